// Stand-in for the store's in-app update manager factory. The store answers "no update" (1);
// only a test's own call to setUpdateAvailability may make it answer "available" (2).
package U2;

import android.content.Context;

public abstract class c_2 {

    static int updateAvailability = 1;

    public static void setUpdateAvailability(int availability) {
        updateAvailability = availability;
    }

    public static b_2 a(Context context) {
        return new b_2();
    }
}
