// Stand-in for the ad SDK's ad error.
package o1;

public class b_2 {
}
