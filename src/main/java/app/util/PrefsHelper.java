/*
 * Reads and writes string preferences in one private SharedPreferences file, opened through
 * MyApplication.appContext and cached in the static prefs field; integers are stored as strings
 * and parsed back on read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.dilalkascallerid.MyApplication;

public abstract class PrefsHelper {
    public static  String prefsName =StringDecoder.decode("", "");

    public static SharedPreferences prefs = null;

    static String settingsTag =StringDecoder.decode("", "");

    public static int readInt(String settingKey, Context context) {
        Context app = MyApplication.appContext;
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        int value;
        try {
            // Any failure gives 0, such as a stored string or the fallback default that is not a
            // whole number.
            value = Integer.parseInt(prefs.getString(settingKey, StringDecoder.decode("", "")));
        } catch (Exception e) {
            value = 0;
        }

        return value;
    }

    public static void writeString(String key, String str, Context context) {
        Context app = MyApplication.appContext;

        // الأمان: تأكد من تهيئة المتغير الثابت
        if (prefs == null) {
            // readInt reopens prefs on every call, while this method only fills it when it is
            // still null.
            prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, str);
        // commit writes synchronously before returning, so a readInt that follows sees the new
        // value.
        editor.commit();

        // تجهيز نص السجل دون طباعته
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(str);
    }
}
