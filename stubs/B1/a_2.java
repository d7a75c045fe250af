// Stand-in for the ad SDK's interstitial ad: it loads at once and "shows" by telling its screen callback
// that it was shown and then closed. No ad is fetched or drawn.
package B1;

import android.app.Activity;
import android.content.Context;

public class a_2 {

    private o1.l_2 screenCallback;

    public static void b(Context context, String adUnitId, o1.g_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void c(o1.l_2 callback) {
        screenCallback = callback;
    }

    public void e(Activity activity) {
        if (screenCallback != null) {
            screenCallback.e();
            screenCallback.b();
        }
    }
}
