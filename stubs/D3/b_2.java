// Stand-in for the ad SDK's start: there is no SDK to start.
package D3;

import android.content.Context;

public abstract class b_2 {

    public static void d(Context context, String appId) {
    }
}
