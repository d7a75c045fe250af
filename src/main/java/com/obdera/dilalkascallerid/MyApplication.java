/*
 * Static holder of the application Context; null until AppInitializer.init stores it, and
 * ServerAddress reads it.
 */
package com.obdera.dilalkascallerid;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static Context appContext;
}
