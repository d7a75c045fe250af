// Stand-in for a library start called with the app's id; which library it is can't be told from its use.
package D3;

import android.content.Context;

public abstract class b_2 {

    public static void d(Context context, String appId) {
    }
}
