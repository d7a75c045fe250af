/*
 * Provides two network helpers: a connectivity check and a blocking HTTP GET whose body is read by
 * MainActivity.readStream. Because the GET blocks, Android requires it to run off the main thread.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.dilalkascallerid.MainActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that case counts as not
        // connected.
        return network != null && network.isConnected();
    }

    // An HTTP GET that returns the body, or "" when it fails, so that the caller's JSON parse fails.
    public static String fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 5 s. The 33 s read timeout applies to each read, not to the
            // whole transfer, so a slow but steady body can take longer.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(33000);
            // getInputStream throws an IOException for an HTTP error status such as 404 or 500, so
            // those replies also give "".
            return MainActivity.readStream(new BufferedInputStream(conn.getInputStream()));
        } catch (IOException e) {
            return "";
        } finally {
            // Runs after either return, so the connection is released on success and on failure
            // alike.
            if (conn != null) conn.disconnect();
        }
    }
}
