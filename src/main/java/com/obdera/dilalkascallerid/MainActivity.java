/*
 * Runs a number-and-name lookup screen: the user types a number or a name, picks a country and
 * gets matches from remote services in a pull-to-load list. A search starts either with
 * PrefixSearchTask for digit-only input, which parses a JSON list and then always chains to
 * InitialSearchTask, or with InitialSearchTask directly. InitialSearchTask posts through
 * fetchFromSearchApi and then chains to FallbackSearchTask or ExtendedSearchTask, or filters the
 * names and binds a fresh ResultAdapter. The tasks share the results list and the offset,
 * pageNumber, idList and nextCursor fields, so their order decides what gets sent and shown.
 * onCreate also drives the rating prompt, the review and update flows, and a static interstitial
 * ad that is reloaded after each dismissal.
 */
package com.obdera.dilalkascallerid;

import util.AppInitializer;
import util.NetworkUtil;
import app.util.PrefsHelper;
import util.QueryEncoder;
import util.RatingTracker;
import util.SearchResult;
import app.util.StopWordFilter;
import app.util.StringDecoder;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.hbb20.CountryCodePicker;
import com.marozzi.roundbutton.RoundButton;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced at each final bind. PagedSearchTask and ResponseParseTask only call
     * notifyDataSetChanged on it, so an earlier search must have bound an adapter before a page
     * loads.
     */
    static ResultAdapter resultAdapter;
    private static final String appId = StringDecoder.decode("", "");
    /**
     * Set when loadInterstitial succeeds and cleared on load failure or once shown, so null means
     * no ad is ready; every show site checks for null first.
     */
    public static InterstitialAd interstitialAd;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Shown by showLoadingAd and dismissed by that method's delayed runnable before the ad
     * appears.
     */
    public static ProgressDialog progressDialog;
    public PullLoadMoreRecyclerView pullLoadMoreView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shared by every task: new searches clear it, the fetch methods and parse tasks append to it,
     * and the final step filters it in place and hands it to the adapter.
     */
    List<SearchResult> results = new ArrayList<>();
    String endpoint = "";
    String pendingToken = "";
    /**
     * fetchFromFallback overwrites this with the cursor field of each entry it accepts, so it
     * holds the last accepted entry's cursor. A non-empty value is one of the conditions for
     * chaining an ExtendedSearchTask, and it is appended to the fallback body when that call asks
     * for more.
     */
    String nextCursor = "";
    /**
     * Built up by fetchFromPrimary from a separator and one field of each accepted entry. It is
     * reset at the start of a fresh request and sent as the tail of the body on extended and paged
     * requests.
     */
    String idList = "";
    boolean loading = false;
    LinearLayout emptyView;
    EditText phoneInput;
    CountryCodePicker countryPicker;
    RoundButton searchButton;
    /**
     * Drives the search-button ad cadence. An even value shows a ready ad and then increments. An
     * odd value only increments. If no ad is loaded at an even value, the counter stays put, so
     * the next tap tries again.
     */
    int adCounter = 0;
    int retryCount = 3;
    /**
     * Reset to 1 on each new search and raised by each load-more. The value before the increment
     * decides whether a loading ad runs first.
     */
    int pageNumber = 1;
    /**
     * Counts searches started from the button. Taps one to three run searches and move it from 0
     * to 3. On the fourth tap it reads 3, so the share dialog opens and blocked is raised.
     */
    int tapCount = 0;
    /**
     * While set to 1, button taps start no search. Only the share dialog's confirm button puts it
     * and tapCount back to 0.
     */
    int blocked = 0;
    /**
     * Reset to 0 by each new search and raised by 40 on each load-more. It is appended to the
     * name-search URL, so the third page requests offset 80.
     */
    int offset = 0;
    ReviewManager reviewManager;

    /**
     * Asks the update manager for update info and passes it to handleAppUpdate only on success;
     * failures are ignored. It runs from onCreate when no review is requested, at the end of
     * either review path, and on every onResume.
     */
    private void checkForAppUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(info -> handleAppUpdate(appUpdateManager, info));
    }

    /**
     * Joins lines with no separator, so a body of "a\nb" becomes "ab"; this is harmless for JSON.
     * It decodes with the platform default charset and closes the stream it was given.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader bo = new BufferedReader(new InputStreamReader(is));
        String output = "";
        String line;
        while ((line = bo.readLine()) != null) {
            output = output + line;
        }
        is.close();
        return output;
    }

    /**
     * Builds the three-way rating prompt. Rate opens the store page and turns off further prompts
     * through RatingTracker. No thanks turns them off without opening anything. Later dismisses
     * the dialog and asks the tracker to remind later.
     */
    private AlertDialog buildDialog(String title, String msg) {
        return new AlertDialog.Builder(this).setPositiveButton(getString(R.string.rate),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int id) {
                        openStorePage(MainActivity.this);
                        RatingTracker.getInstance(getApplicationContext()).setShouldShow(false);
                    }
                }).setNegativeButton(getString(R.string.no_thanks),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int id) {
                        RatingTracker.getInstance(getApplicationContext()).setShouldShow(false);
                    }
                }).setNeutralButton(getString(R.string.later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        RatingTracker.getInstance(getApplicationContext()).remindLater();
                    }
                })
                .setMessage(msg).setTitle(title).create();
    }

    /**
     * Used to seed the country picker when no country was saved. The network country code is
     * upper-cased so the picker's name-code lookup matches it, for example "us" becomes "US".
     */
    public static String getCountryIso(Context context) {
        return ((TelephonyManager) context.getSystemService(StringDecoder.decode("",
                ""))).getNetworkCountryIso().toUpperCase();
    }

    /**
     * Ignores the review outcome and always continues to the update check, so the two flows run
     * one after the other.
     */
    private void onReviewFlowFinished(Task<Void> task) {
        checkForAppUpdate();
    }

    /**
     * Launches the review sheet only when the request succeeded. On failure it goes straight to
     * the update check, so both paths end in checkForAppUpdate.
     */
    private void onReviewInfoRequested(Task<ReviewInfo> request) {
        if (request.isSuccessful()) launchReview(request.getResult());
        else {
            checkForAppUpdate();
        }
    }

    /**
     * Loads an interstitial with the unit id from resources into the static field. The attached
     * callback reloads after each dismissal and clears the field as soon as the ad is shown, so a
     * used ad is never shown twice and a fresh one replaces it. The context is captured by the
     * callbacks for that reload.
     */
    public static void loadInterstitial(Context context) {
        InterstitialAd.load(
                context,
                context.getString(R.string.interstitial_ad),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        super.onAdLoaded(ad);
                        // This default callback stays in place until showAdThenOpen replaces it
                        // with its own.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {


                                        loadInterstitial(context);

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        // Clearing here makes every null check skip the used ad
                                        // until the reload in the dismissal callback finishes.
                                        interstitialAd = null;

                                    }

                                });

                    }

                });

    }

    /**
     * Removes a decoded substring from the given package name and appends the rest to a decoded
     * URI base. It then starts an intent limited to one handling package. A missing handler and
     * any other failure, such as an unparsable name, both end in a short toast instead of a crash.
     */
    private void openPackageLink(String packageName) {
        try {
            String pkg = packageName.replace(StringDecoder.decode("",
                            "")
                    , "");
            Uri uri = Uri.parse(StringDecoder.decode("",
                    "") + pkg);
            Intent intent = new Intent(StringDecoder.decode("",
                    ""), uri);
            intent.setPackage(StringDecoder.decode("",
                    ""));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, StringDecoder.decode("",
                    ""), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, StringDecoder.decode("",
                    ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When an ad is ready, replaces its callback so the link opens after the ad closes or after a
     * failed show. Otherwise it opens the link at once. Because the callback is replaced, the
     * clear-on-show logic from loadInterstitial no longer runs, so this callback clears the field
     * and reloads on dismissal itself.
     */
    private void showAdThenOpen(final String packageName) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    openPackageLink(packageName);
                    interstitialAd = null;
                    loadInterstitial(MainActivity.this);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    openPackageLink(packageName);
                }
            });
            interstitialAd.show(MainActivity.this);
        } else {
            openPackageLink(packageName);
        }
    }


    /**
     * Reads two counters from private preferences and shows the rating dialog only when the
     * tracker still allows prompts, the launch count is at least 5 and the two counters do not sum
     * to 2. For example, 1 + 1 suppresses the dialog, while 0 + 0 lets it show. It runs once per
     * onCreate.
     */
    private void checkRatingDialog() {
        SharedPreferences sp = getSharedPreferences(
                StringDecoder.decode("",
                        ""), Context.MODE_PRIVATE);
        int pref_addr_count = sp.getInt(StringDecoder.decode("", ""), 0);
        int pref_addr_list = sp.getInt(StringDecoder.decode("", ""), 0);
        int blocked_numbers = pref_addr_count + pref_addr_list;

        Boolean should_show = RatingTracker.getInstance(getApplicationContext()).shouldShow();
        int times_shown = RatingTracker.getInstance(getApplicationContext()).getLaunchCount();
        Boolean contacts_synced = (blocked_numbers != 2);
        if (should_show && times_shown >= 5 && contacts_synced) {
            AlertDialog dialog = buildDialog(getString(R.string.rate_app), getString(R.string.please_rate));
            dialog.show();
        }
    }

    /**
     * Appends a decoded suffix to a secure-settings value. If that value is null, string
     * concatenation yields "null" plus the suffix. The result goes into the query strings of the
     * initial, extended and paged searches.
     */
    public String getDeviceKey() {
        return Settings.Secure.getString(getContentResolver(), StringDecoder.decode("", ""))
                + StringDecoder.decode("", "");
    }

    /**
     * Its result goes into the POST body built by fetchFromPrimary.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), StringDecoder.decode("", ""));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // phoneInput must be found before the pull-load and button listeners are set, because they
        // read it. countryPicker is assigned further down, which works because those listeners
        // only read it when they fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        phoneInput = findViewById(R.id.phone_number);
        getSupportActionBar().setElevation(0.0F);


        D3.b_2.d(this, appId);
        checkRatingDialog();
        AppInitializer.init(this);


        // Counts activity creations in preferences. When the new count is exactly 3 or 6 (for
        // example, a stored 2 becomes 3), the review flow runs and ends in an update check; any
        // other count goes straight to the update check.
        int appUsage = PrefsHelper.readInt(StringDecoder.decode("", ""), this);
        appUsage++;
        PrefsHelper.writeString(StringDecoder.decode("", ""), appUsage + "", this);

        if (appUsage == 3 || appUsage == 6)
            requestReview();
        else
            checkForAppUpdate();


        // Preloads an interstitial so the first search tap or list tap can already show one.
        loadInterstitial(this);

        // The pull-load view owns the RecyclerView, so the list is reached through it rather than
        // by its own id.
        pullLoadMoreView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        results = new ArrayList<SearchResult>();
        recyclerView = pullLoadMoreView.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.noMatch);

        endpoint = ServerAddress.base();

        pullLoadMoreView.setLinearLayout();
        pullLoadMoreView.setFooterViewTextColor(R.color.white);
        pullLoadMoreView.setFooterViewText(getText(R.string.label_label));

        // Pull-to-refresh is switched off, but onRefresh below still runs the same query routing
        // as the search button if it is triggered.
        pullLoadMoreView.setPullRefreshEnable(false);
        pullLoadMoreView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

                // Starts a fresh search when online. Spaces are stripped before the digit test, so
                // "0100 123" counts as digits and goes to a prefix lookup. The lookup endpoint is
                // chosen by comparing the picker's country code with two decoded codes. Any other
                // input goes to InitialSearchTask. An empty field also passes isDigitsOnly.
                if (NetworkUtil.isConnected(MainActivity.this)) {
                    results.clear();
                    offset = 0;
                    hideKeyboard();
                    if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                        if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                            new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                        } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                            new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                        } else {
                            new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                        }

                    } else {
                        new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());

                    }
                } else {
                    Toast.makeText(MainActivity.this, getText(R.string.net),
                            Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onLoadMore() {

                // Loads the next page when online. Every third load-more shows a loading ad first:
                // starting from 1, the first two calls only raise pageNumber to 2 and 3, and the
                // third sees 3 % 3 == 0. The offset then moves forward by 40 and PagedSearchTask
                // fetches the page.
                if (NetworkUtil.isConnected(MainActivity.this)) {
                    // This local string shadows the blocked field. It collects the id of each
                    // current row followed by a decoded separator.
                    String blocked = "";
                    for (int k = 0; k < results.size(); k++) {
                        blocked = blocked + results.get(k).getId() + StringDecoder.decode("", "");

                    }

                    if (pageNumber % 3 == 0) {
                        showLoadingAd();
                        pageNumber++;
                    } else {
                        pageNumber++;
                    }
                    offset += 40;
                    hideKeyboard();
                    new PagedSearchTask().execute(StringDecoder.decode("", "")
                            + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode() + StringDecoder.decode("", ""));
                } else {
                    Toast.makeText(MainActivity.this, getText(R.string.net),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        searchButton = findViewById(R.id.btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast. Otherwise the share gate is checked first,
                // and a tap that opens the dialog sets blocked, so the check below skips the
                // search on that same tap.
                if (phoneInput.length() != 0) {

                    if (tapCount == 3) {
                        blocked = 1;
                        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText(getString(R.string.getting_numbers))
                                .setContentText(getString(R.string.share_down))
                                .setConfirmText(getString(R.string.share_down_yes))
                                .setCustomImage(R.drawable.ic_dialog_yes)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog dialog) {
                                        dialog.cancel();
                                        tapCount = 0;
                                        blocked = 0;
                                        shareApp(MainActivity.this);
                                    }
                                }).show();
                    }

                    boolean isNetAvailable = NetworkUtil.isConnected(MainActivity.this);
                    // tapCount is raised even when offline, so offline taps also move toward the
                    // share gate.
                    if (blocked == 0) {
                        tapCount++;
                        if (isNetAvailable) {
                            searchButton.startAnimation();
                            searchButton.setEnabled(false);
                            results.clear();
                            hideKeyboard();
                            // offset and pageNumber go back to their starting values so the paging
                            // that follows counts from this search.
                            offset = 0;
                            pageNumber = 1;
                            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                    new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                    new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else {
                                    new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                }
                            } else {
                                new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                            }

                            // Shows the ready interstitial on every other started search. With an
                            // ad always loaded, taps 1, 3 and 5 show one and taps 2 and 4 do not.
                            if (adCounter % 2 == 0) {
                                if (interstitialAd != null) {
                                    interstitialAd.show(MainActivity.this);
                                    adCounter++;
                                }
                            } else {
                                adCounter++;
                            }
                        } else
                            Toast.makeText(getApplication(), getString(R.string.net), Toast.LENGTH_LONG).show();
                    }

                } else
                    Toast.makeText(getApplication(), getString(R.string.try_no), Toast.LENGTH_LONG).show();

            }
        });

        // Looked up after the listeners above are registered; they only read it when they run.
        countryPicker = findViewById(R.id.spinner);

        // When the device language matches the decoded code, the picker's labels switch to its
        // Arabic set.
        if (Locale.getDefault().getLanguage().equals(StringDecoder.decode("", ""))) {

            countryPicker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        }

        // Restores the saved country. If the stored value equals the decoded default, the network
        // country is used instead. Both the current and the default selection are set, so the
        // picker starts and resets on the same country.
        SharedPreferences prefsChecker = getSharedPreferences(StringDecoder.decode("",
                ""), MODE_PRIVATE);
        String countryPref = prefsChecker.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        if (countryPref.equals(StringDecoder.decode("", ""))) {
            countryPicker.setCountryForNameCode(getCountryIso(this));
            countryPicker.setDefaultCountryUsingNameCode(getCountryIso(this));

        } else {
            countryPicker.setCountryForNameCode(countryPref);
            countryPicker.setDefaultCountryUsingNameCode(countryPref);
        }

        // Saves the name code on every change, so the next onCreate restores the same country.
        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                SharedPreferences.Editor prefsEditor = getSharedPreferences(StringDecoder.decode("",
                        ""), MODE_PRIVATE).edit();
                prefsEditor.putString(StringDecoder.decode("", ""),
                        countryPicker.getSelectedCountryNameCode());
                prefsEditor.apply();
            }
        });
    }


    /**
     * Starts an immediate update only when an update is available and that type is allowed.
     * Request code 1 is the one onActivityResult checks. If the flow cannot be launched, the
     * exception is caught and no flow starts.
     */
    public void handleAppUpdate(AppUpdateManager manager, AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Request the update.
            if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 1);
                } catch (IntentSender.SendIntentException e) {
                    String errorMessage = StringDecoder.decode("", "") + e;
                }
            }
        }
    }

    /**
     * Depends on reviewManager having been set by requestReview. That is always true here, because
     * a ReviewInfo only reaches this method through that request's callback.
     */
    public void launchReview(ReviewInfo info) {
        reviewManager
                .launchReviewFlow(this, info)
                .addOnCompleteListener(task -> onReviewFlowFinished(task));
    }

    /**
     * The field must be set before the request completes, because launchReview reads it from the
     * completion path.
     */
    public void requestReview() {
        reviewManager = ReviewManagerFactory.create(this);
        ReviewManagerFactory.create(this)
                .requestReviewFlow()
                .addOnCompleteListener(request -> onReviewInfoRequested(request));
    }

    /**
     * Handles digit-only searches. It clears results, hides the list, fetches the lookup URL off
     * the main thread and then parses the JSON. Whatever the parse outcome, it always chains
     * InitialSearchTask, so number searches collect rows from both services into one list.
     */
    public class PrefixSearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pageNumber = 1;
            results.clear();
            hideKeyboard();
            loading = false;
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            return NetworkUtil.fetch(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // org.json's getString throws on a missing key instead of returning null, so the
                // early return below is never taken. A missing key, a null body or malformed JSON
                // all fall into the catch, which keeps the rows parsed so far and goes on to the
                // chaining call.
                JSONObject response = new JSONObject(result);
                JSONArray list;
                if (response.getString(StringDecoder.decode("",
                        "")) == null) {
                    return;
                }
                list = new JSONArray(response.getString(StringDecoder.decode("", "")));
                JSONObject jsonobject;
                for (int i = 0; i < list.length(); i++) {
                    jsonobject = list.getJSONObject(i);
                    // The numeric id is prefixed with a space. The country name and code come from
                    // the current picker selection, not from the response.
                    results.add(new SearchResult(
                            " " + jsonobject.getInt(StringDecoder.decode("", "")),
                            jsonobject.getString(StringDecoder.decode("", "")),
                            jsonobject.getString(StringDecoder.decode("", "")),
                            "" + countryPicker.getSelectedCountryName(),
                            "" + countryPicker.getSelectedCountryCode()));

                }

            } catch (Exception e) {

            }
            // Runs after the try block whatever the parse result, so the second stage of a number
            // search always happens.
            new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
        }
    }

    /**
     * The shared second stage for every search. It posts through fetchFromSearchApi without the
     * accumulated id list, then decides whether to chain a name search, chain an extended fetch,
     * or finish by filtering and binding the results.
     */
    public class InitialSearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hideKeyboard();
            // After a PrefixSearchTask the list already holds rows, so paging state is only reset
            // when starting from an empty list.
            if (results.isEmpty()) {
                pageNumber = 1;
                loading = false;
            }
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            // The fetch adds rows through runOnUiThread. Those posts reach the main looper before
            // this task's result message, so they are already in results when onPostExecute runs.
            fetchFromSearchApi(params[0], false);
            return StringDecoder.decode("", "");
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            boolean isNumeric = TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""));

            // For the decoded country code with non-digit input, the name-search service runs next
            // at the current offset. That task then makes the same extend-or-finish choice.
            if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", "")) && !isNumeric) {
                new FallbackSearchTask().execute(ServerAddress.nameSearch() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()) + StringDecoder.decode("", "") + offset);
            } else if (results.size() < 8 && (!pendingToken.equals("") || !nextCursor.equals("")) && results.size() != 0) {
                new ExtendedSearchTask().execute(StringDecoder.decode("",
                        "")
                        + randomString() + StringDecoder.decode("", "")
                        + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode() + StringDecoder.decode("",
                        ""));
            } else {
                // Finishing step: shows the empty view when nothing was found, restores the search
                // button and ends the pull-load spinner.
                if (results.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                searchButton.revertAnimation();
                searchButton.setEnabled(true);
                pullLoadMoreView.setPullLoadMoreCompleted();

                // Removes rows whose name is blank once stop words are stripped and stores the
                // stripped name on the others. Iterator.remove is used so the list can shrink
                // during the loop without a ConcurrentModificationException.
                Iterator<SearchResult> it = results.iterator();
                while (it.hasNext()) {
                    SearchResult entry = it.next();
                    String numbers = entry.getName();
                    String name = StopWordFilter.removeStopWords(numbers);
                    if (StopWordFilter.isBlankAfterFilter(numbers)) {
                        it.remove();
                    } else {
                        entry.setName(name);
                    }
                }

                // A new adapter is built on the filtered list. In its click listener, the two
                // sentinel positions route to the ad-then-open path and the plain ad path; any
                // other value indexes results.
                resultAdapter = new ResultAdapter(MainActivity.this, results);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(resultAdapter);

                resultAdapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, String type) {
                        // A row tap copies that row's number into the input and searches it again.
                        // When the number contains the row's prefix, the prefix and a decoded
                        // substring are removed first. Only PrefixSearchTask clears results, so
                        // the InitialSearchTask path adds to the rows already shown.
                        if (position == 900000000) {
                            showAdThenOpen(type);
                        } else if (position == 800000000) {
                            if (interstitialAd != null) {
                                interstitialAd.show(MainActivity.this);
                            }
                        } else {
                            searchButton.startAnimation();
                            searchButton.setEnabled(false);
                            hideKeyboard();

                            if (results.get(position).getNumber().contains(results.get(position).getPrefix())) {
                                phoneInput.setText(results.get(position).getNumber().replace(results.get(position).getPrefix(), "").replace(StringDecoder.decode("", ""), ""));
                                retryCount = 3;
                                if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                    if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else {
                                        new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    }

                                } else {
                                    new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                                }
                            } else {
                                phoneInput.setText(results.get(position).getNumber());
                                retryCount = 3;
                                if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                    if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else {
                                        new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    }

                                } else {
                                    new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                                }
                            }

                            // Each row-driven search also shows a ready interstitial, with no
                            // cadence counter.
                            if (interstitialAd != null) {
                                interstitialAd.show(MainActivity.this);
                            }

                        }

                    }
                });
            }
        }
    }

    /**
     * Asks for more rows with the accumulated id list attached. It never chains, so a search
     * extends at most once before the list is filtered and bound.
     */
    public class ExtendedSearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Passing true makes fetchFromPrimary append idList and makes fetchFromFallback append
            // nextCursor.
            fetchFromSearchApi(params[0], true);
            return StringDecoder.decode("", "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            searchButton.revertAnimation();
            searchButton.setEnabled(true);
            pullLoadMoreView.setPullLoadMoreCompleted();
            // Same stop-word filtering as in InitialSearchTask: rows that become blank are
            // dropped, and the others keep the stripped name.
            Iterator<SearchResult> it = results.iterator();
            while (it.hasNext()) {
                SearchResult entry = it.next();
                String numbers = entry.getName();
                String name = StopWordFilter.removeStopWords(numbers);
                if (StopWordFilter.isBlankAfterFilter(numbers)) {
                    it.remove();
                } else {
                    entry.setName(name);
                }
            }

            resultAdapter = new ResultAdapter(MainActivity.this, results);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(resultAdapter);

            resultAdapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, String type) {
                    if (position == 900000000) {
                        showAdThenOpen(type);
                    } else if (position == 800000000) {
                        if (interstitialAd != null) {
                            interstitialAd.show(MainActivity.this);
                        }
                    } else {
                        searchButton.startAnimation();
                        searchButton.setEnabled(false);
                        hideKeyboard();
                        if (results.get(position).getNumber().contains(results.get(position).getPrefix())) {
                            phoneInput.setText(results.get(position).getNumber().replace(results.get(position).getPrefix(), "").replace(StringDecoder.decode("", ""), ""));
                            retryCount = 3;
                            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                    new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                    new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else {
                                    new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                }

                            } else {
                                new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                            }
                        } else {
                            phoneInput.setText(results.get(position).getNumber());
                            retryCount = 3;
                            if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                    new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                    new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                } else {
                                    new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                }

                            } else {
                                new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                            }
                        }
                        if (interstitialAd != null) {
                            interstitialAd.show(MainActivity.this);
                        }

                    }

                }
            });
        }
    }

    /**
     * Parses the name-search response, then makes the same extend-or-finish choice as
     * InitialSearchTask, without the name-search branch.
     */
    public class FallbackSearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            return NetworkUtil.fetch(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                JSONObject apiResponse = new JSONObject(result);
                JSONArray apiList;
                if (apiResponse.getString(StringDecoder.decode("", "")) == null) {
                    return;
                }
                apiList = new JSONArray(apiResponse.getString(StringDecoder.decode("", "")));
                JSONObject apiEntry;
                for (int i = 0; i < apiList.length(); i++) {
                    apiEntry = apiList.getJSONObject(i);
                    // Entries whose field starts with either of the two decoded prefixes are
                    // skipped. The id is the loop index, so skipped entries leave gaps, for
                    // example ids 0, 2, 3 when entry 1 is skipped.
                    if (!apiEntry.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", "")) && !apiEntry.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", ""))) {
                        results.add(new SearchResult(
                                i + "",
                                apiEntry.getString(StringDecoder.decode("", "")),
                                apiEntry.getString(StringDecoder.decode("", "")),
                                "" + countryPicker.getSelectedCountryName(),
                                "" + countryPicker.getSelectedCountryCode()));
                    }
                }
            } catch (Exception e) {
            }

            // Same condition as in InitialSearchTask: extend only when the row count is between 1
            // and 7 and a token or cursor is present.
            if (results.size() < 8 && (!pendingToken.equals("") || !nextCursor.equals("")) && results.size() != 0) {
                new ExtendedSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode() + StringDecoder.decode("", ""));
            } else {
                if (results.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                searchButton.revertAnimation();
                searchButton.setEnabled(true);
                pullLoadMoreView.setPullLoadMoreCompleted();

                Iterator<SearchResult> iter = results.iterator();
                while (iter.hasNext()) {
                    SearchResult entry = iter.next();
                    String numbers = entry.getName();
                    String text = StopWordFilter.removeStopWords(numbers);
                    if (StopWordFilter.isBlankAfterFilter(numbers)) {
                        iter.remove();
                    } else {
                        entry.setName(text);
                    }
                }

                resultAdapter = new ResultAdapter(MainActivity.this, results);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(resultAdapter);

                resultAdapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, String type) {
                        if (position == 900000000) {
                            showAdThenOpen(type);
                        } else if (position == 800000000) {
                            if (interstitialAd != null) {
                                interstitialAd.show(MainActivity.this);
                            }
                        } else {
                            searchButton.startAnimation();
                            searchButton.setEnabled(false);
                            hideKeyboard();
                            if (results.get(position).getNumber().contains(results.get(position).getPrefix())) {

                                phoneInput.setText(results.get(position).getNumber().replace(results.get(position).getPrefix(), "").replace(StringDecoder.decode("", ""), ""));
                                retryCount = 3;
                                if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                    if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else {
                                        new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    }

                                } else {
                                    new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                                }
                            } else {
                                phoneInput.setText(results.get(position).getNumber());
                                retryCount = 3;
                                if (TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""))) {
                                    if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.firstCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", ""))) {
                                        new PrefixSearchTask().execute(ServerAddress.secondCountryLookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    } else {
                                        new PrefixSearchTask().execute(ServerAddress.lookup() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()));
                                    }

                                } else {
                                    new InitialSearchTask().execute(StringDecoder.decode("", "") + randomString() + StringDecoder.decode("", "") + getDeviceKey() + StringDecoder.decode("", "") + phoneInput.getText().toString().trim() + StringDecoder.decode("", "") + countryPicker.getSelectedCountryCode());
                                }
                            }
                            if (interstitialAd != null) {
                                interstitialAd.show(MainActivity.this);
                            }

                        }

                    }
                });
            }
        }
    }

    /**
     * Fetches the next page with the accumulated ids and then either chains a name-search page at
     * the new offset or refreshes the existing adapter.
     */
    public class PagedSearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Rows arrive through runOnUiThread before onPostExecute runs, so the refresh below
            // already sees them.
            fetchFromSearchApi(params[0], true);
            return StringDecoder.decode("", "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            boolean isNumeric = TextUtils.isDigitsOnly(phoneInput.getText().toString().replace(" ", ""));

            // Uses the same country-and-input test as InitialSearchTask, so the name-search pages
            // follow the path the first search took.
            if (countryPicker.getSelectedCountryCode().equals(StringDecoder.decode("", "")) && !isNumeric) {
                new ResponseParseTask().execute(ServerAddress.nameSearch() + StringDecoder.decode("", "") + QueryEncoder.encode(StringDecoder.decode("", ""), phoneInput.getText().toString().trim()) + StringDecoder.decode("", "") + offset);
            } else {
                // Only notifies the adapter. Rows added by this page are not passed through the
                // stop-word filter.
                resultAdapter.notifyDataSetChanged();
                pullLoadMoreView.setPullLoadMoreCompleted();

            }
        }
    }

    /**
     * Appends one name-search page to results. It uses the same prefix filter as
     * FallbackSearchTask, and ids restart from the loop index on each page.
     */
    public class ResponseParseTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyView.setVisibility(View.GONE);
            hideKeyboard();

        }

        @Override
        protected String doInBackground(String... params) {

            return NetworkUtil.fetch(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject apiResponse = new JSONObject(result);
                JSONArray apiList;
                if (apiResponse.getString(StringDecoder.decode("", "")) == null) {
                    return;
                }
                apiList = new JSONArray(apiResponse.getString(StringDecoder.decode("", "")));
                JSONObject apiEntry;
                for (int i = 0; i < apiList.length(); i++) {
                    apiEntry = apiList.getJSONObject(i);
                    if (!apiEntry.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", "")) && !apiEntry.getString(StringDecoder.decode("", "")).startsWith(StringDecoder.decode("", ""))) {
                        results.add(new SearchResult(
                                i + "",
                                apiEntry.getString(StringDecoder.decode("", "")),
                                apiEntry.getString(StringDecoder.decode("", "")),
                                "" + countryPicker.getSelectedCountryName(),
                                "" + countryPicker.getSelectedCountryCode()));
                    }

                }

            } catch (Exception e) {
            }

            // The view is refreshed only when the list holds rows; with none, the spinner is not
            // marked complete here.
            if (results.size() != 0) {
                resultAdapter.notifyDataSetChanged();
                pullLoadMoreView.setPullLoadMoreCompleted();
                emptyView.setVisibility(View.GONE);
            }

        }
    }


    /**
     * The single entry point the tasks use for the POST search, which delegates to
     * fetchFromPrimary.
     */
    public void fetchFromSearchApi(String d, boolean addToList) {

        fetchFromPrimary(d, addToList);
    }

    /**
     * POSTs to the fallback service with a 5 s connect timeout and a 33 s read timeout. The body
     * is the task's query string, with nextCursor appended when b is true. It reads a JSON object
     * holding an array. Any failure is printed and the rows added so far are kept, and the
     * connection is always disconnected.
     */
    public void fetchFromFallback(String d, boolean b) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ServerAddress.fallbackSearch());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode("", ""));
            OutputStream os = null;
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(33000);
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            // Appending the cursor makes the service continue from the last accepted entry of the
            // previous call.
            if (b) {

                writer.write(d + nextCursor);
            } else {
                writer.write(d);
            }
            writer.flush();
            writer.close();
            os.close();
            InputStream is = new BufferedInputStream(conn.getInputStream());
            String response = readStream(is);
            if (response != null && !response.equalsIgnoreCase("")) {
                JSONObject json = new JSONObject(response);

                JSONArray apiList;
                apiList = json.getJSONArray(StringDecoder.decode("", ""));
                String nextToken = json.optString(StringDecoder.decode("", ""));

                JSONObject apiEntry;
                // Stops at the first entry whose field contains the decoded marker, so later
                // entries in the same response are dropped. A non-object entry yields null from
                // optJSONObject, and the exception that follows ends the loop through the catch.
                for (int j = 0; j <= apiList.length() - 1; j++) {
                    apiEntry = apiList.optJSONObject(j);
                    String gg = apiEntry.optString(StringDecoder.decode("", ""));

                    // nextCursor is updated for every accepted entry, so after the loop it holds
                    // the cursor of the last one.
                    if (!gg.contains(StringDecoder.decode("", ""))) {
                        nextCursor = apiEntry.optString(StringDecoder.decode("", ""));
                        final SearchResult found = new SearchResult(
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")));
                        // The row is added on the main thread so the list is never changed from
                        // this worker thread.
                        runOnUiThread(() -> results.add(found));
                    } else {

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }

    }

    /**
     * POSTs its own body to the primary service and uses d only to pass it on to
     * fetchFromFallback. The body is built from the input, a settings id, a random string and the
     * country code, plus idList when b is true. With the same timeouts as the fallback, it parses
     * entries, records their ids and adds rows, then decides whether the fallback also runs.
     */
    public void fetchFromPrimary(String d, boolean b) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(ServerAddress.search());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode("", ""));
            OutputStream os = null;
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(33000);
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            // Extended and paged requests send the ids gathered so far.
            if (b) {

                writer.write(StringDecoder.decode("", "") +
                        phoneInput.getText().toString().trim() +
                        StringDecoder.decode("", "") +
                        getAndroidId() +
                        StringDecoder.decode("", "") +
                        randomString() +
                        StringDecoder.decode("", "") +
                        countryPicker.getSelectedCountryCode() +
                        StringDecoder.decode("", "") +
                        idList);
            } else {
                // A fresh request starts a new id list, so ids from the previous search are not
                // sent again.
                idList = "";
                writer.write(StringDecoder.decode("", "") +
                        phoneInput.getText().toString().trim() +
                        StringDecoder.decode("", "") +
                        getAndroidId() +
                        StringDecoder.decode("", "") +
                        randomString() +
                        StringDecoder.decode("", "") +
                        countryPicker.getSelectedCountryCode() +
                        StringDecoder.decode("", ""));
            }
            writer.flush();
            writer.close();
            os.close();
            InputStream is = new BufferedInputStream(conn.getInputStream());
            String response = readStream(is);
            // An empty body returns here. finally still disconnects, but the trailing fallback
            // call is skipped.
            if (response == null || response.equalsIgnoreCase("")) {
                return;
            } else {
                JSONObject json = new JSONObject(response);

                JSONArray apiList;
                apiList = json.getJSONArray(StringDecoder.decode("", ""));
                String nextToken = json.optString(StringDecoder.decode("", ""));
                JSONObject apiEntry;
                for (int j = 0; j <= apiList.length() - 1; j++) {
                    apiEntry = apiList.optJSONObject(j);
                    String gg = apiEntry.optString(StringDecoder.decode("", ""));

                    // Entries containing the decoded marker are skipped and the loop continues.
                    // The fallback loop stops at such an entry instead.
                    if (!gg.contains(StringDecoder.decode("", ""))) {

                        // Each accepted entry extends the id list that later extended and paged
                        // requests send back.
                        idList = idList + StringDecoder.decode("", "") + apiEntry.optString(StringDecoder.decode("", ""));

                        final SearchResult found = new SearchResult(
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")),
                                apiEntry.optString(StringDecoder.decode("", "")));
                        runOnUiThread(() -> results.add(found));
                    }
                }
            }
        } catch (SocketTimeoutException e) {

            // A timeout ends the fetch here without trying the fallback; rows added before it stay
            // in results.
            String report = StringDecoder.decode("", "") + StringDecoder.decode("",
                    "");
            return;
        } catch (Exception e) {

            // Any other failure, including a bad URL, a connection error or bad JSON, moves on to
            // the fallback service with the same arguments.
            String errorMessage = StringDecoder.decode("", "");
            String errorDetails = StringDecoder.decode("", "") + e.getMessage();
            fetchFromFallback(d, b);
            return;

        } finally {
            if (conn != null) conn.disconnect();
        }
        // Reached only when the try block finishes normally, so after a successful primary fetch
        // the fallback also adds its rows.
        fetchFromFallback(d, b);
    }

    /**
     * Also hides the empty view. Every search start calls this, so an old no-match message
     * disappears. The keyboard is hidden only when some view has focus.
     */
    public void hideKeyboard() {
        emptyView.setVisibility(View.GONE);
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token to pass, so only the empty view is
        // hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode("", ""));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tries the first decoded intent action with this app's package name appended to a URI base.
     * If no activity can handle it, the catch retries with a second URI base.
     */
    public void openStorePage(Context context) {
        final String appPackageName = getPackageName();

        try {
            startActivity(new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // An ActivityNotFoundException from this retry is not caught and propagates to the
            // caller.
            startActivity(new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + appPackageName)));
        }
    }

    /**
     * Builds a chooser for a text share whose message includes this app's package name through a
     * formatted string resource. Any exception is swallowed, so a missing share target does
     * nothing.
     */
    public void shareApp(Context context) {
        final String appPackageName = getPackageName();
        try {

            Intent shareIntent = new Intent(StringDecoder.decode("", ""));
            shareIntent.setType(StringDecoder.decode("", ""));
            shareIntent.putExtra(StringDecoder.decode("", ""),
                    getString(R.string.sharing_description));
            String shareMessage = getString(R.string.share_notifications,
                    appPackageName);
            shareIntent.putExtra(StringDecoder.decode("", ""), shareMessage);
            startActivity(Intent.createChooser(shareIntent, StringDecoder.decode("", "")));
        } catch (Exception e) {
        }
    }

    /**
     * Returns 8 characters, each picked uniformly from a decoded alphabet with a new Random. Each
     * request embeds a fresh value, so two identical searches still send different bodies.
     */
    public String randomString() {

        char[] chars = StringDecoder.decode("", "").toCharArray();

        StringBuilder sb = new StringBuilder(8);
        Random random = new Random();
        for (int i = 0; i < 8; i++) {

            // nextInt(length) gives an index from 0 to length - 1, so every pick stays inside the
            // array.
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();

    }

    /**
     * Acts only when an ad is ready. It shows an indeterminate dialog, then two seconds later
     * dismisses it and shows the ad.
     */
    public void showLoadingAd() {

        if (interstitialAd != null) {

            try {
                progressDialog = ProgressDialog.show(MainActivity.this, "", StringDecoder.decode("", ""), true);
            } catch (Exception e) {

            }

            // The Handler is tied to the main looper because this runs on the UI thread, so the
            // runnable can touch views.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Checked again because the ad may have been shown or cleared during the 2000
                    // ms delay.
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                    }
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Records the back press with RatingTracker and then lets the default handling run, so the
     * activity still closes as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            {
                RatingTracker.getInstance(getApplicationContext()).recordExit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens the share chooser and then falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            shareApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 1 matches the update flow started in handleAppUpdate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent returns here, so the update toast only appears when data comes
        // back. When it does, the toast shows whatever the result code.
        if (data == null) {
            return;
        } else if (requestCode == 1) {
            Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                String updateMessage = StringDecoder.decode("", "") + resultCode;
            }
        }
    }

    /**
     * Checks for updates on every resume. Because onResume follows onCreate, a fresh launch runs
     * the check twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkForAppUpdate();
    }
}
