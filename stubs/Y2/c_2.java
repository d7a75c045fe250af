// Stand-in for the store's in-app review manager factory.
package Y2;

import android.content.Context;

public abstract class c_2 {

    public static b_2 a(Context context) {
        return new b_2();
    }
}
