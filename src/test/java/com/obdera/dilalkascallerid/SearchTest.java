/*
 * Robolectric tests of the search button. The first test runs a number search against a local
 * LookupServer on the app's configured port and polls the main looper until the results arrive.
 * The other tests check the toasts for an empty field and for no network, and the share dialog
 * that appears on the fourth tap.
 */
package com.obdera.dilalkascallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void numberSearchGetsMatchesFromLookupServer() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // Three known numbers; the server answers with the numbers that start with the typed
        // digits.
        Path numbers = Files.createTempFile("numbers", ".txt");
        Files.write(numbers, Arrays.asList("0501234567", "0559876543", "0501239999"));
        // Uses the port from R.string.server_address so that the app's own requests reach this
        // server, which listens only on loopback.
        int port = Uri.parse(activity.getString(R.string.server_address)).getPort();
        HttpServer server = lookup.LookupServer.start(port, numbers);
        try {
            // Kept so the test can check that a search shows the loaded ad and loads a new one.
            InterstitialAd shownAd = MainActivity.interstitialAd;
            activity.phoneInput.setText("050123");
            activity.searchButton.performClick();
            assertNotSame(shownAd, MainActivity.interstitialAd);
            assertNotNull(MainActivity.interstitialAd);

            // The lookup's rows are kept; the next step needs randomString(), whose alphabet is a hidden string
            // (empty with the stand-in decoder), so it throws: see README, "What stays broken".
            assertThrows(IllegalArgumentException.class, () -> {
                // Polls up to 200 × 25 ms, which is 5 s. Each idle runs tasks posted to the main
                // thread, and that is where the expected exception surfaces.
                for (int i = 0; i < 200 && activity.results.isEmpty(); i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            });
            // The prefix "050123" keeps 0501234567 and 0501239999 in file order and drops
            // 0559876543.
            assertEquals(Arrays.asList("0501234567", "0501239999"),
                    activity.results.stream().map(SearchResult::getNumber).collect(java.util.stream.Collectors.toList()));
        } finally {
            // stop(0) frees the port at once, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void searchWithEmptyFieldOrNoNetworkShowsToast() {
        MainActivity activity = MainActivityTest.start();

        // The field is still empty, so the try_no toast appears before any network check.
        activity.searchButton.performClick();
        assertEquals(activity.getString(R.string.try_no), ShadowToast.getTextOfLatestToast());

        // A null active network makes NetworkUtil.isConnected false, which gives the net toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.phoneInput.setText("0501");
        activity.searchButton.performClick();
        assertEquals(activity.getString(R.string.net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourthTapAsksToShareAndItsButtonShares() {
        MainActivity activity = MainActivityTest.start();
        // With no network, taps never reach the server; they are only counted, and the fourth one
        // opens the share dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.phoneInput.setText("0501");
        for (int i = 0; i < 3; i++) {
            activity.searchButton.performClick();
        }
        assertEquals(null, ShadowDialog.getLatestDialog());

        activity.searchButton.performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming opens the share chooser and resets the tap count to 0.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, activity.tapCount);
    }
}
