/*
 * Stores the given Context's application Context for ServerAddress to use; call this before any
 * address is built.
 */
package util;

import android.content.Context;

import com.obdera.dilalkascallerid.MyApplication;

public abstract class AppInitializer {

    public static void init(Context context) {
        MyApplication.appContext = context.getApplicationContext();
    }
}
