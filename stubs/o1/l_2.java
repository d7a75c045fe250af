// Stand-in for the ad SDK's full-screen callback: b() closed, c(error) failed to show, e() shown.
package o1;

public abstract class l_2 {

    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
