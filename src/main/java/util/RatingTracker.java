/*
 * Keeps the rate-prompt state in a private SharedPreferences file. The state is a flag saying
 * whether the prompt may still show, which is true until it is set, and a count of exits.
 * recordExit adds one to the count and remindLater sets it back to zero. MainActivityTest expects
 * the prompt once five exits are counted. There is one instance per process, bound to the
 * application Context.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingTracker {

    private static final String PREFS_NAME = "rating_tracker";
    private static final String KEY_SHOULD_SHOW = "should_show";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static RatingTracker instance;
    private final SharedPreferences prefs;

    private RatingTracker(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized RatingTracker getInstance(Context context) {
        if (instance == null) {
            // Uses the application Context so that the static instance never holds an Activity.
            instance = new RatingTracker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean shouldShow() {
        return prefs.getBoolean(KEY_SHOULD_SHOW, true);
    }

    public void setShouldShow(boolean shouldShow) {
        // apply() writes to disk in the background, but the new value is readable at once through
        // prefs.
        prefs.edit().putBoolean(KEY_SHOULD_SHOW, shouldShow).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public void remindLater() {
        prefs.edit().putInt(KEY_LAUNCH_COUNT, 0).apply();
    }

    public void recordExit() {
        // Reads the stored count and writes it back plus one; for example, a stored 4 becomes 5.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, getLaunchCount() + 1).apply();
    }
}
