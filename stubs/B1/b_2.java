// Stand-in for the ad SDK's interstitial load callback.
package B1;

public abstract class b_2 {

    public void a(o1.m_2 loadError) {
    }

    public void b(Object ad) {
    }
}
