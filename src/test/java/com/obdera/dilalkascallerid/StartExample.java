/*
 * Reuses MainActivityTest.start(), then waits until the search button is enabled again or 10 s
 * have passed. A failure inside a posted task ends the wait but not the printing. It then prints
 * the visible state and asserts nothing.
 */
package com.obdera.dilalkascallerid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The README's start example, not a test: starts MainActivity under Robolectric, types -Dnumber (if given)
// into the number field, taps Search and prints what the screen then shows.
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = MainActivityTest.start();
        // Without -Dnumber the field stays empty, so the search only shows the empty-field toast.
        activity.phoneInput.setText(System.getProperty("number", ""));
        activity.searchButton.performClick();
        try {
            // 400 × 25 ms gives a 10 s limit; the button stays disabled while a search is running.
            for (int i = 0; i < 400 && !activity.searchButton.isEnabled(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (RuntimeException e) {
            System.out.println("The search stopped: " + e);
        }
        System.out.println("Field:   " + activity.phoneInput.getText());
        System.out.println("Country: " + activity.countryPicker.getSelectedCountryName()
                + " (+" + activity.countryPicker.getSelectedCountryCode() + ")");
        System.out.println("Button:  " + activity.searchButton.getText() + (activity.searchButton.isEnabled() ? "" : " (busy)"));
        RecyclerView list = activity.pullLoadMoreView.getRecyclerView();
        // getChildCount counts the row views that are laid out, not adapter items, so it can be
        // smaller than the number of results.
        System.out.println("Rows:    " + (list.getVisibility() == View.VISIBLE ? list.getChildCount() : "list hidden")
                + (activity.emptyView.getVisibility() == View.VISIBLE ? ", no match" : ""));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.textView_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.textView_number)).getText());
        }
        // The lookup's own list, which can hold rows even when the screen shows none.
        System.out.println("Found by the lookup: " + activity.results.size());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast:   " + ShadowToast.getTextOfLatestToast());
        }
        // Lists every dialog shown during the run, not only the last one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog:  " + dialog.getClass().getSimpleName());
        }
    }
}
