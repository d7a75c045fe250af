/*
 * Robolectric tests of MainActivity covering start-up, the share menu, the rate prompt, the back
 * key, saving the chosen country and the in-app update request. Each test builds a fresh activity
 * through start(). The rate tests share the process-wide RatingTracker singleton and set its state
 * explicitly before starting the activity.
 */
package com.obdera.dilalkascallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import app.util.PrefsHelper;
import util.RatingTracker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() drives the activity through create, start and resume. Idling the main looper then
     * runs the tasks that were posted during start-up, so callers see the finished screen.
     * SearchTest and StartExample reuse this helper.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsSearchScreenCountsFirstUseAndLoadsAd() {
        MainActivity activity = start();

        assertEquals(0, activity.phoneInput.length());
        assertFalse(activity.countryPicker.getSelectedCountryCode().isEmpty());
        assertTrue(activity.searchButton.isEnabled());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(1, PrefsHelper.readInt("", activity));
        // InterstitialAd.load here calls onAdLoaded before it returns, so the static field is
        // already set when start() returns.
        assertNotNull(MainActivity.interstitialAd);
        // Nothing else is launched on a normal start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareMenuItemStartsChooserWithShareText() {
        MainActivity activity = start();

        // The share action is wired to the action_settings menu id.
        shadowOf(activity).clickMenuItem(R.id.action_settings);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share Intent under EXTRA_INTENT, and that Intent's text is
        // share_notifications formatted with the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_notifications, activity.getPackageName()),
                share.getStringExtra(""));
    }

    /**
     * Sets the tracker so that the prompt is enabled with exactly five exits counted, starts the
     * activity, presses the given button of the rate dialog and idles so the click's work runs.
     * The file wiped first is not the tracker's "rating_tracker" file, which is why the tracker is
     * reset through its own methods.
     */
    private static MainActivity startWithRatePrompt(RatingTracker tracker, int button) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().commit();
        // Zeroes the count so that the five recordExit calls below leave it at exactly 5.
        tracker.remindLater();
        tracker.setShouldShow(true);
        for (int i = 0; i < 5; i++) {
            tracker.recordExit();
        }
        MainActivity activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void ratePromptAfterFiveUses() {
        RatingTracker tracker = RatingTracker.getInstance(RuntimeEnvironment.getApplication());

        // With the count at 0, no prompt should appear.
        tracker.remindLater();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // Rate now: the prompt is switched off and the store Intent points at this package.
        MainActivity activity = startWithRatePrompt(tracker, AlertDialog.BUTTON_POSITIVE);
        assertFalse(tracker.shouldShow());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith(activity.getPackageName()));

        // Declining also switches the prompt off for good.
        startWithRatePrompt(tracker, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(tracker.shouldShow());

        // Later: the prompt stays enabled but the count restarts at 0, so five more exits are
        // needed.
        startWithRatePrompt(tracker, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(tracker.shouldShow());
        assertEquals(0, tracker.getLaunchCount());
    }

    @Test
    public void backKeyCountsOneUse() {
        MainActivity activity = start();
        RatingTracker tracker = RatingTracker.getInstance(activity);
        int uses = tracker.getLaunchCount();

        // A back key-down counts as one exit; for example, a count of 2 becomes 3.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(uses + 1, tracker.getLaunchCount());
    }

    @Test
    public void chosenCountryIsSaved() {
        MainActivity activity = start();

        // Choosing a country saves its name code at once, with no further step needed.
        activity.countryPicker.setCountryForNameCode("FR");

        assertEquals("FR", activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
    }

    // The store's own fake update manager, handed to MainActivity in place of the store's, which finds no
    // Play Store under Robolectric. It keeps the request code that MainActivity asks for the update with.
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Stays 0 until MainActivity starts the update flow. It is static so the test can read it
         * after start().
         */
        static int requestCode;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            FakeAppUpdateManager manager = new FakeAppUpdateManager(context) {
                @Override
                public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int code) {
                    requestCode = code;
                    return super.startUpdateFlowForResult(info, type, activity, code);
                }
            };
            // Reports version code 2 as available with immediate updates allowed, so
            // MainActivity's update check finds an update and starts the flow.
            manager.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
            return manager;
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void availableUpdateIsRequested() {
        MainActivity activity = start();
        // MainActivity asks for the update with request code 1.
        assertEquals(1, ShadowAppUpdateManagerFactory.requestCode);

        // Feeding back RESULT_OK under the same code 1 makes MainActivity show a toast.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
