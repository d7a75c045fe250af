// Stand-in for the ad SDK's load error.
package o1;

public class m_2 extends b_2 {
}
