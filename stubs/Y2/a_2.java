// Stand-in for the store's review info.
package Y2;

public class a_2 {
}
