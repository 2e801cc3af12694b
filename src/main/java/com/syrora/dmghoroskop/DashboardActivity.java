/*
 * Runs the main horoscope screen: twelve sign icons, a side drawer, an adaptive banner ad and a
 * download of horoscope text at most once per calendar day. While the activity is in the
 * foreground, a connectivity receiver compares the stored fetch date with today. When a new day
 * has begun, it starts four parallel AsyncTasks that scrape web pages with Jsoup and write the
 * text into the default SharedPreferences under per-sign keys. The tasks share the pendingRequests
 * counter, and the task that brings it to zero hides the progress bar and re-enables the icons
 * that showLoading disabled. Icon taps and drawer items open other activities or dialogs, and the
 * theme switch stores a flag and recreates the activity.
 */
package com.syrora.dmghoroskop;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Serves as the click listener for all twelve sign icons, so onClick dispatches on the id of the
 * tapped view instead of using one listener per icon.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Default SharedPreferences, assigned in networkReceiver on each connectivity broadcast and
     * read again in onClick; it holds the oldDate key that records the day the latest download
     * batch was started.
     */
    SharedPreferences prefs;
    /**
     * Editor for prefs, recreated together with it in networkReceiver; writes go through apply, so
     * they are committed to disk asynchronously.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Points at the same default preferences file as prefs, but is used only for the is_checked
     * theme flag, which onCreate reads and drawerListener writes.
     */
    SharedPreferences themePrefs;

    /**
     * Shown together with progressLabel by showLoading, and hidden together with it when the last
     * download task finishes.
     */
    ProgressBar progressBar;
    TextView progressLabel;
    Toolbar toolbar;

    /**
     * savedDate and todayDate hold yyyy/MM/dd strings, so comparing them as strings gives
     * chronological order: every field is zero-padded and the fields run from year down to day, so
     * month 09 sorts before month 10.
     */
    String savedDate;
    String todayDate;
    /**
     * Shared by networkReceiver and DailyHoroscopeTask; each replaces it with a fresh instance of
     * the same pattern before formatting.
     */
    DateFormat dateFormat;
    Date currentDate;
    Date startDate;
    Date dailyDate;
    /**
     * Read once in onCreate from is_checked; it selects the activity theme, the drawer icon set
     * and every dialog style, so a change only shows after restartActivity.
     */
    boolean darkTheme;

    /**
     * Holds whichever dialog was created last by showAlert, showThemedAlert or a picker; the
     * auto-close runnables read this field when they fire.
     */
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;

    /**
     * The twelve sign icons are bound to this activity in onCreate, disabled by showLoading and
     * re-enabled together once pendingRequests reaches zero.
     */
    ImageView ariesIcon;
    ImageView taurusIcon;
    ImageView geminiIcon;
    ImageView cancerIcon;
    ImageView leoIcon;
    ImageView virgoIcon;
    ImageView libraIcon;
    ImageView scorpioIcon;
    ImageView sagittariusIcon;
    ImageView capricornIcon;
    ImageView aquariusIcon;
    ImageView piscesIcon;

    // Number of horoscope downloads still running before the sign icons are enabled again
    int pendingRequests = 4;

    /**
     * Replaced by a new AdView on every loadAd call; it stays null until the posted loadAd in
     * onCreate has run, which is why onDrawerOpened checks it.
     */
    AdView adView;
    /**
     * Frame that holds the banner; its laid-out width sets the adaptive ad width in getAdSize.
     */
    private FrameLayout adContainer;

    /**
     * Built once in onCreate from the DrawerBuilder; the item click listener is attached after
     * build.
     */
    private Drawer drawer = null;

    /**
     * Items get identifiers 1 to 8 in onCreate, and the drawer click listener switches on those
     * same numbers, so an identifier and its case must change together.
     */
    PrimaryDrawerItem featuresItem;
    PrimaryDrawerItem compareItem;
    PrimaryDrawerItem numerologyItem;
    PrimaryDrawerItem tarotItem;
    PrimaryDrawerItem rateItem;
    PrimaryDrawerItem shareItem;
    PrimaryDrawerItem privacyItem;
    PrimaryDrawerItem coffeeItem;
    /**
     * Theme switch with identifier 9; drawerListener matches that number to store the flag.
     */
    SwitchDrawerItem darkModeItem;

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the dashboard is
     * in the foreground. It decides whether today's download batch still has to run, or warns that
     * there is no network.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Treats any active network as connected; it does not test whether pages are
            // reachable, so the tasks can still fail and end with nothing stored.
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean connected = activeNetwork != null;

            // Preferences and editor are fetched again on every broadcast; this is where prefs
            // first gets a value for onClick to read.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefsEditor = prefs.edit();
            // Fixed-width pattern with Locale.US so the digits and their order stay the same
            // whatever the device locale, which the string comparison below depends on.
            dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            startDate = new Date();
            currentDate = new Date();
            // Null on the first run, before any batch has ever been started.
            savedDate = prefs.getString("oldDate", null);

            if (connected) {
                // First run: today is recorded as the fetch date, then the loading state is shown
                // and all four downloads start.
                if (savedDate == null || savedDate.isEmpty()) {
                    savedDate = dateFormat.format(startDate);
                    prefsEditor.putString("oldDate", savedDate);
                    prefsEditor.apply();
                    showLoading();
                    loadHoroscopes();
                } else {
                    todayDate = dateFormat.format(currentDate);
                    // Equal strings mean a batch already started today, so nothing is downloaded
                    // again.
                    if (savedDate.compareTo(todayDate) == 0) {
                        // horoscopes were already fetched today
                    } else if (savedDate.compareTo(todayDate) < 0) {
                        // The new date is written before the tasks run, so any later broadcast on
                        // the same day takes the equal branch whether or not the downloads
                        // succeeded.
                        prefsEditor.putString("oldDate", todayDate);
                        prefsEditor.apply();
                        showLoading();
                        loadHoroscopes();
                    }
                }
            } else {
                // DialogLeftLight is passed as the window animation, while showThemedAlert picks
                // the light or dark dialog theme on its own.
                showThemedAlert(R.style.DialogLeftLight, getResources().getString(R.string.no_net_alert));
                // Close the alert automatically after a short delay
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        // Only clicks while the dialog is still visible; pressing the negative
                        // button dismisses it, which in turn fires the dismiss listener.
                        if (dialog.isShowing()) {
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                        }
                    }
                };
                // If the user closes the alert first, the pending runnable is removed so it cannot
                // fire later against the dialog field, which may by then point at another dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handler.removeCallbacks(r);
                    }
                });
                // Closes the offline alert after 3000 ms unless it was dismissed earlier.
                handler.postDelayed(r, 3000);
            }
            // Re-arms the counter after a finished batch. The tasks' onPostExecute calls are
            // queued on the main thread and run only after onReceive returns, so a batch started
            // above still begins counting down from 4.
            if(pendingRequests == 0) {
                pendingRequests = 4;
            }
        }
    };

    /**
     * Reacts to switch toggles in the drawer; only the dark mode switch has a listener attached,
     * so each call stores the new theme flag.
     */
    private OnCheckedChangeListener drawerListener = new OnCheckedChangeListener() {

        public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton compoundButton, boolean checked) {
            // Same default preferences file that onCreate reads is_checked from.
            themePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor themePrefsEditor = themePrefs.edit();

            // Identifier 9 is the one given to darkModeItem in onCreate.
            if (drawerItem.getIdentifier() == 9) {
                themePrefsEditor.putBoolean("is_checked", checked);
                themePrefsEditor.apply();
                // Recreating the activity is what applies the new theme, because setTheme takes
                // effect only before the views are inflated in onCreate.
                restartActivity();
            }

            if (drawerItem instanceof Nameable) {
            }
        }
    };

    /**
     * Downloads the monthly page and stores, per sign, a title and a description under keys ending
     * in _month_sign and _month_sign_desc, plus the first date text under aries_month. Page
     * elements are matched to signs purely by their order, from aries to pisces.
     */
    class MonthlyHoroscopeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fetched over plain http on the background thread.
         */
        String url = "http://www.astrolook.com/mesecni.shtml";
        Document document;

        String ariesDesc;
        String taurusDesc;
        String geminiDesc;
        String cancerDesc;
        String leoDesc;
        String virgoDesc;
        String libraDesc;
        String scorpioDesc;
        String sagittDesc;
        String capricornDesc;
        String aquariusDesc;
        String piscesDesc;

        /**
         * Built when the task is constructed in loadHoroscopes on the main thread; every put is
         * collected in this one editor and committed once at the end.
         */
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        /**
         * One-based position counters for the date, title and text-block loops; position n maps to
         * the nth sign.
         */
        int counter = 0;
        int counterTwo = 0;
        int counterThree = 0;

        protected Void doInBackground(Void... params) {
            try {
                // Jsoup's get blocks until the page is downloaded and parsed, so it must stay in
                // doInBackground; any network or parse error jumps to the empty catch.
                document = Jsoup.connect(url).get();

                // Only the first .horoscope-date element is stored; the counter keeps running over
                // the rest without writing them.
                Elements dates = document.select(".horoscope-date");
                for (Element link : dates) {
                    counter += 1;
                    if (counter == 1) {
                        editor.putString("aries_month", link.text());
                    }
                }

                // Titles are assigned by position: the first goes to aries, the twelfth to pisces,
                // and a thirteenth or later is ignored. If the page has fewer than twelve, the
                // remaining signs keep whatever value they had from an earlier run.
                Elements titles = document.select(".block-title");
                for (Element link : titles) {
                    counterTwo += 1;
                    if (counterTwo == 1) {
                        editor.putString("aries_month_sign", link.text());
                    } else if (counterTwo == 2) {
                        editor.putString("taurus_month_sign", link.text());
                    } else if (counterTwo == 3) {
                        editor.putString("gemini_month_sign", link.text());
                    } else if (counterTwo == 4) {
                        editor.putString("cancer_month_sign", link.text());
                    } else if (counterTwo == 5) {
                        editor.putString("leo_month_sign", link.text());
                    } else if (counterTwo == 6) {
                        editor.putString("virgo_month_sign", link.text());
                    } else if (counterTwo == 7) {
                        editor.putString("libra_month_sign", link.text());
                    } else if (counterTwo == 8) {
                        editor.putString("scorpio_month_sign", link.text());
                    } else if (counterTwo == 9) {
                        editor.putString("sagitt_month_sign", link.text());
                    } else if (counterTwo == 10) {
                        editor.putString("capricorn_month_sign", link.text());
                    } else if (counterTwo == 11) {
                        editor.putString("aquarius_month_sign", link.text());
                    } else if (counterTwo == 12) {
                        editor.putString("pisces_month_sign", link.text());
                    }
                }

                // Each .text-block supplies its second child element, index 1, as the description.
                // A block with fewer than two children throws, which ends parsing of it and every
                // later block.
                Elements textBlocks = document.select(".text-block");
                for (Element link : textBlocks) {
                    counterThree += 1;
                    if (counterThree == 1) {
                        ariesDesc = link.child(1).text();
                        editor.putString("aries_month_sign_desc", ariesDesc);
                    } else if (counterThree == 2) {
                        taurusDesc = link.child(1).text();
                        editor.putString("taurus_month_sign_desc", taurusDesc);
                    } else if (counterThree == 3) {
                        geminiDesc = link.child(1).text();
                        editor.putString("gemini_month_sign_desc", geminiDesc);
                    } else if (counterThree == 4) {
                        cancerDesc = link.child(1).text();
                        editor.putString("cancer_month_sign_desc", cancerDesc);
                    } else if (counterThree == 5) {
                        leoDesc = link.child(1).text();
                        editor.putString("leo_month_sign_desc", leoDesc);
                    } else if (counterThree == 6) {
                        virgoDesc = link.child(1).text();
                        editor.putString("virgo_month_sign_desc", virgoDesc);
                    } else if (counterThree == 7) {
                        libraDesc = link.child(1).text();
                        editor.putString("libra_month_sign_desc", libraDesc);
                    } else if (counterThree == 8) {
                        scorpioDesc = link.child(1).text();
                        editor.putString("scorpio_month_sign_desc", scorpioDesc);
                    } else if (counterThree == 9) {
                        sagittDesc = link.child(1).text();
                        editor.putString("sagitt_month_sign_desc", sagittDesc);
                    } else if (counterThree == 10) {
                        capricornDesc = link.child(1).text();
                        editor.putString("capricorn_month_sign_desc", capricornDesc);
                    } else if (counterThree == 11) {
                        aquariusDesc = link.child(1).text();
                        editor.putString("aquarius_month_sign_desc", aquariusDesc);
                    } else if (counterThree == 12) {
                        piscesDesc = link.child(1).text();
                        editor.putString("pisces_month_sign_desc", piscesDesc);
                    }
                }
            } catch (Exception e) {
            }
            // Reached after a normal run and after any caught exception; every put made before a
            // failure is still saved by the apply below, so a half-parsed page leaves partly
            // updated keys.
            counter = 0;
            counterTwo = 0;
            counterThree = 0;
            // A single asynchronous commit for everything this task collected.
            editor.apply();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the four tasks decrement pendingRequests one after
            // another without racing. Starting from 4, the fourth task to finish brings it to 0
            // and unlocks the screen, whichever task that is.
            pendingRequests -= 1;
            if (pendingRequests == 0) {
                progressBar.setVisibility(View.GONE);
                progressLabel.setVisibility(View.GONE);
                ariesIcon.setEnabled(true);
                taurusIcon.setEnabled(true);
                geminiIcon.setEnabled(true);
                cancerIcon.setEnabled(true);
                leoIcon.setEnabled(true);
                virgoIcon.setEnabled(true);
                libraIcon.setEnabled(true);
                scorpioIcon.setEnabled(true);
                sagittariusIcon.setEnabled(true);
                capricornIcon.setEnabled(true);
                aquariusIcon.setEnabled(true);
                piscesIcon.setEnabled(true);
            }
        }

        /**
         * Adds nothing to AsyncTask's default; the loading state is set by showLoading before the
         * tasks start.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same scraping steps as MonthlyHoroscopeTask against the weekly page; its keys use _week in
     * place of _month, so the two tasks never overwrite each other.
     */
    class WeeklyHoroscopeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weekly page, fetched over plain http on the background thread.
         */
        String url = "http://www.astrolook.com/sedmicni.shtml";
        Document document;

        String ariesDesc;
        String taurusDesc;
        String geminiDesc;
        String cancerDesc;
        String leoDesc;
        String virgoDesc;
        String libraDesc;
        String scorpioDesc;
        String sagittDesc;
        String capricornDesc;
        String aquariusDesc;
        String piscesDesc;

        /**
         * Created on the main thread when loadHoroscopes builds the task; committed once at the
         * end of doInBackground.
         */
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        int counter = 0;
        int counterTwo = 0;
        int counterThree = 0;

        protected Void doInBackground(Void... params) {
            try {
                document = Jsoup.connect(url).get();

                // As in the monthly task, only the first date element is stored, here under
                // aries_week.
                Elements dates = document.select(".horoscope-date");
                for (Element link : dates) {
                    counter += 1;
                    if (counter == 1) {
                        editor.putString("aries_week", link.text());
                    }
                }

                // Positional mapping of up to twelve titles from aries to pisces; any title past
                // the twelfth is skipped.
                Elements titles = document.select(".block-title");
                for (Element link : titles) {
                    counterTwo += 1;
                    if (counterTwo == 1) {
                        editor.putString("aries_week_sign", link.text());
                    } else if (counterTwo == 2) {
                        editor.putString("taurus_week_sign", link.text());
                    } else if (counterTwo == 3) {
                        editor.putString("gemini_week_sign", link.text());
                    } else if (counterTwo == 4) {
                        editor.putString("cancer_week_sign", link.text());
                    } else if (counterTwo == 5) {
                        editor.putString("leo_week_sign", link.text());
                    } else if (counterTwo == 6) {
                        editor.putString("virgo_week_sign", link.text());
                    } else if (counterTwo == 7) {
                        editor.putString("libra_week_sign", link.text());
                    } else if (counterTwo == 8) {
                        editor.putString("scorpio_week_sign", link.text());
                    } else if (counterTwo == 9) {
                        editor.putString("sagitt_week_sign", link.text());
                    } else if (counterTwo == 10) {
                        editor.putString("capricorn_week_sign", link.text());
                    } else if (counterTwo == 11) {
                        editor.putString("aquarius_week_sign", link.text());
                    } else if (counterTwo == 12) {
                        editor.putString("pisces_week_sign", link.text());
                    }
                }

                // Uses child index 1 of each block; a block with a single child throws and stops
                // the loop for the remaining signs.
                Elements textBlocks = document.select(".text-block");
                for (Element link : textBlocks) {
                    counterThree += 1;
                    if (counterThree == 1) {
                        ariesDesc = link.child(1).text();
                        editor.putString("aries_week_sign_desc", ariesDesc);
                    } else if (counterThree == 2) {
                        taurusDesc = link.child(1).text();
                        editor.putString("taurus_week_sign_desc", taurusDesc);
                    } else if (counterThree == 3) {
                        geminiDesc = link.child(1).text();
                        editor.putString("gemini_week_sign_desc", geminiDesc);
                    } else if (counterThree == 4) {
                        cancerDesc = link.child(1).text();
                        editor.putString("cancer_week_sign_desc", cancerDesc);
                    } else if (counterThree == 5) {
                        leoDesc = link.child(1).text();
                        editor.putString("leo_week_sign_desc", leoDesc);
                    } else if (counterThree == 6) {
                        virgoDesc = link.child(1).text();
                        editor.putString("virgo_week_sign_desc", virgoDesc);
                    } else if (counterThree == 7) {
                        libraDesc = link.child(1).text();
                        editor.putString("libra_week_sign_desc", libraDesc);
                    } else if (counterThree == 8) {
                        scorpioDesc = link.child(1).text();
                        editor.putString("scorpio_week_sign_desc", scorpioDesc);
                    } else if (counterThree == 9) {
                        sagittDesc = link.child(1).text();
                        editor.putString("sagitt_week_sign_desc", sagittDesc);
                    } else if (counterThree == 10) {
                        capricornDesc = link.child(1).text();
                        editor.putString("capricorn_week_sign_desc", capricornDesc);
                    } else if (counterThree == 11) {
                        aquariusDesc = link.child(1).text();
                        editor.putString("aquarius_week_sign_desc", aquariusDesc);
                    } else if (counterThree == 12) {
                        piscesDesc = link.child(1).text();
                        editor.putString("pisces_week_sign_desc", piscesDesc);
                    }
                }
            } catch (Exception e) {
            }
            // Counters are reset and the editor applied whether parsing finished or an exception
            // was swallowed.
            counter = 0;
            counterTwo = 0;
            counterThree = 0;
            editor.apply();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Same shared countdown as the other three tasks; only the task that brings it to zero
            // hides the progress bar and enables the icons.
            pendingRequests -= 1;
            if (pendingRequests == 0) {
                progressBar.setVisibility(View.GONE);
                progressLabel.setVisibility(View.GONE);
                ariesIcon.setEnabled(true);
                taurusIcon.setEnabled(true);
                geminiIcon.setEnabled(true);
                cancerIcon.setEnabled(true);
                leoIcon.setEnabled(true);
                virgoIcon.setEnabled(true);
                libraIcon.setEnabled(true);
                scorpioIcon.setEnabled(true);
                sagittariusIcon.setEnabled(true);
                capricornIcon.setEnabled(true);
                aquariusIcon.setEnabled(true);
                piscesIcon.setEnabled(true);
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Downloads the daily page. Besides the first date and the per-sign titles, it builds each
     * description from six child elements laid out as three pairs, and it records the day this
     * task ran under first_date_async.
     */
    class DailyHoroscopeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Daily page, fetched over plain http on the background thread.
         */
        String url = "http://www.astrolook.com/dnevni.shtml";
        Document document;
        String dateText;

        String ariesDesc;
        String taurusDesc;
        String geminiDesc;
        String cancerDesc;
        String leoDesc;
        String virgoDesc;
        String libraDesc;
        String scorpioDesc;
        String sagittDesc;
        String capricornDesc;
        String aquariusDesc;
        String piscesDesc;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        int counter = 0;
        int counterTwo = 0;
        int counterThree = 0;

        protected Void doInBackground(Void... params) {
            // Replaces the activity's shared dateFormat and dailyDate from the background thread
            // before formatting today's date.
            dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            dailyDate = new Date();
            dateText = dateFormat.format(dailyDate);
            // Put before the network call, so first_date_async is saved by the final apply even
            // when the download or parsing fails.
            editor.putString("first_date_async", dateText);

            try {
                document = Jsoup.connect(url).get();

                // Only the first date element is kept, stored under aries_day.
                Elements dates = document.select(".horoscope-date");
                for (Element link : dates) {
                    counter += 1;
                    if (counter == 1) {
                        editor.putString("aries_day", link.text());
                    }
                }

                // Titles map by position to the twelve _day_sign keys, from aries to pisces.
                Elements titles = document.select(".block-title");
                for (Element link : titles) {
                    counterTwo += 1;
                    if (counterTwo == 1) {
                        editor.putString("aries_day_sign", link.text());
                    } else if (counterTwo == 2) {
                        editor.putString("taurus_day_sign", link.text());
                    } else if (counterTwo == 3) {
                        editor.putString("gemini_day_sign", link.text());
                    } else if (counterTwo == 4) {
                        editor.putString("cancer_day_sign", link.text());
                    } else if (counterTwo == 5) {
                        editor.putString("leo_day_sign", link.text());
                    } else if (counterTwo == 6) {
                        editor.putString("virgo_day_sign", link.text());
                    } else if (counterTwo == 7) {
                        editor.putString("libra_day_sign", link.text());
                    } else if (counterTwo == 8) {
                        editor.putString("scorpio_day_sign", link.text());
                    } else if (counterTwo == 9) {
                        editor.putString("sagitt_day_sign", link.text());
                    } else if (counterTwo == 10) {
                        editor.putString("capricorn_day_sign", link.text());
                    } else if (counterTwo == 11) {
                        editor.putString("aquarius_day_sign", link.text());
                    } else if (counterTwo == 12) {
                        editor.putString("pisces_day_sign", link.text());
                    }
                }

                // Each daily block must have at least seven children, since indices 1 to 6 are
                // read; a shorter block throws and ends parsing for it and all later signs.
                Elements textBlocks = document.select(".text-block");
                for (Element link : textBlocks) {
                    counterThree += 1;
                    if (counterThree == 1) {
                        // Joins the children as three pairs: a single newline inside each pair and
                        // a blank line between pairs, giving text of the form c1, newline, c2,
                        // blank line, c3, newline, c4, blank line, c5, newline, c6.
                        ariesDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("aries_day_sign_desc", ariesDesc);
                    } else if (counterThree == 2) {
                        taurusDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("taurus_day_sign_desc", taurusDesc);
                    } else if (counterThree == 3) {
                        geminiDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("gemini_day_sign_desc", geminiDesc);
                    } else if (counterThree == 4) {
                        cancerDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("cancer_day_sign_desc", cancerDesc);
                    } else if (counterThree == 5) {
                        leoDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("leo_day_sign_desc", leoDesc);
                    } else if (counterThree == 6) {
                        virgoDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("virgo_day_sign_desc", virgoDesc);
                    } else if (counterThree == 7) {
                        libraDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("libra_day_sign_desc", libraDesc);
                    } else if (counterThree == 8) {
                        scorpioDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("scorpio_day_sign_desc", scorpioDesc);
                    } else if (counterThree == 9) {
                        sagittDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("sagitt_day_sign_desc", sagittDesc);
                    } else if (counterThree == 10) {
                        capricornDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("capricorn_day_sign_desc", capricornDesc);
                    } else if (counterThree == 11) {
                        aquariusDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("aquarius_day_sign_desc", aquariusDesc);
                    } else if (counterThree == 12) {
                        piscesDesc = link.child(1).text() + "\n" + link.child(2).text() + "\n\n" + link.child(3).text() + "\n" + link.child(4).text() + "\n\n" + link.child(5).text() + "\n" + link.child(6).text();
                        editor.putString("pisces_day_sign_desc", piscesDesc);
                    }
                }
            } catch (Exception e) {
            }
            // Reached on success or after the swallowed exception; whatever was put before a
            // failure, including first_date_async, is committed.
            counter = 0;
            counterTwo = 0;
            counterThree = 0;
            editor.apply();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Decrements the shared counter on the main thread; at zero the progress UI is hidden
            // and the icons are enabled again.
            pendingRequests -= 1;
            if (pendingRequests == 0) {
                progressBar.setVisibility(View.GONE);
                progressLabel.setVisibility(View.GONE);
                ariesIcon.setEnabled(true);
                taurusIcon.setEnabled(true);
                geminiIcon.setEnabled(true);
                cancerIcon.setEnabled(true);
                leoIcon.setEnabled(true);
                virgoIcon.setEnabled(true);
                libraIcon.setEnabled(true);
                scorpioIcon.setEnabled(true);
                sagittariusIcon.setEnabled(true);
                capricornIcon.setEnabled(true);
                aquariusIcon.setEnabled(true);
                piscesIcon.setEnabled(true);
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same steps as the monthly task against the love page; keys carry _month_love, so they sit
     * alongside the plain monthly keys without clashing.
     */
    class LoveHoroscopeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Love page, fetched over plain http on the background thread.
         */
        String url = "http://www.astrolook.com/ljubavni.shtml";
        Document document;

        String ariesDesc;
        String taurusDesc;
        String geminiDesc;
        String cancerDesc;
        String leoDesc;
        String virgoDesc;
        String libraDesc;
        String scorpioDesc;
        String sagittDesc;
        String capricornDesc;
        String aquariusDesc;
        String piscesDesc;

        /**
         * Editor created on the main thread at construction and applied once when doInBackground
         * ends.
         */
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        int counter = 0;
        int counterTwo = 0;
        int counterThree = 0;

        protected Void doInBackground(Void... params) {
            try {
                document = Jsoup.connect(url).get();

                // The first date element is stored under aries_month_love; later ones are counted
                // but not stored.
                Elements dates = document.select(".horoscope-date");
                for (Element link : dates) {
                    counter += 1;
                    if (counter == 1) {
                        editor.putString("aries_month_love", link.text());
                    }
                }

                // Titles are assigned in page order to the twelve _month_love_sign keys.
                Elements titles = document.select(".block-title");
                for (Element link : titles) {
                    counterTwo += 1;
                    if (counterTwo == 1) {
                        editor.putString("aries_month_love_sign", link.text());
                    } else if (counterTwo == 2) {
                        editor.putString("taurus_month_love_sign", link.text());
                    } else if (counterTwo == 3) {
                        editor.putString("gemini_month_love_sign", link.text());
                    } else if (counterTwo == 4) {
                        editor.putString("cancer_month_love_sign", link.text());
                    } else if (counterTwo == 5) {
                        editor.putString("leo_month_love_sign", link.text());
                    } else if (counterTwo == 6) {
                        editor.putString("virgo_month_love_sign", link.text());
                    } else if (counterTwo == 7) {
                        editor.putString("libra_month_love_sign", link.text());
                    } else if (counterTwo == 8) {
                        editor.putString("scorpio_month_love_sign", link.text());
                    } else if (counterTwo == 9) {
                        editor.putString("sagitt_month_love_sign", link.text());
                    } else if (counterTwo == 10) {
                        editor.putString("capricorn_month_love_sign", link.text());
                    } else if (counterTwo == 11) {
                        editor.putString("aquarius_month_love_sign", link.text());
                    } else if (counterTwo == 12) {
                        editor.putString("pisces_month_love_sign", link.text());
                    }
                }

                // Child index 1 of each block becomes the description; a missing child aborts the
                // remaining blocks through the catch below.
                Elements textBlocks = document.select(".text-block");
                for (Element link : textBlocks) {
                    counterThree += 1;
                    if (counterThree == 1) {
                        ariesDesc = link.child(1).text();
                        editor.putString("aries_month_love_sign_desc", ariesDesc);
                    } else if (counterThree == 2) {
                        taurusDesc = link.child(1).text();
                        editor.putString("taurus_month_love_sign_desc", taurusDesc);
                    } else if (counterThree == 3) {
                        geminiDesc = link.child(1).text();
                        editor.putString("gemini_month_love_sign_desc", geminiDesc);
                    } else if (counterThree == 4) {
                        cancerDesc = link.child(1).text();
                        editor.putString("cancer_month_love_sign_desc", cancerDesc);
                    } else if (counterThree == 5) {
                        leoDesc = link.child(1).text();
                        editor.putString("leo_month_love_sign_desc", leoDesc);
                    } else if (counterThree == 6) {
                        virgoDesc = link.child(1).text();
                        editor.putString("virgo_month_love_sign_desc", virgoDesc);
                    } else if (counterThree == 7) {
                        libraDesc = link.child(1).text();
                        editor.putString("libra_month_love_sign_desc", libraDesc);
                    } else if (counterThree == 8) {
                        scorpioDesc = link.child(1).text();
                        editor.putString("scorpio_month_love_sign_desc", scorpioDesc);
                    } else if (counterThree == 9) {
                        sagittDesc = link.child(1).text();
                        editor.putString("sagitt_month_love_sign_desc", sagittDesc);
                    } else if (counterThree == 10) {
                        capricornDesc = link.child(1).text();
                        editor.putString("capricorn_month_love_sign_desc", capricornDesc);
                    } else if (counterThree == 11) {
                        aquariusDesc = link.child(1).text();
                        editor.putString("aquarius_month_love_sign_desc", aquariusDesc);
                    } else if (counterThree == 12) {
                        piscesDesc = link.child(1).text();
                        editor.putString("pisces_month_love_sign_desc", piscesDesc);
                    }
                }
            } catch (Exception e) {
            }
            // Counters reset and partial results committed whether or not an exception was caught.
            counter = 0;
            counterTwo = 0;
            counterThree = 0;
            editor.apply();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Fourth of the tasks sharing pendingRequests; whichever finishes last restores the
            // icons.
            pendingRequests -= 1;
            if (pendingRequests == 0) {
                progressBar.setVisibility(View.GONE);
                progressLabel.setVisibility(View.GONE);
                ariesIcon.setEnabled(true);
                taurusIcon.setEnabled(true);
                geminiIcon.setEnabled(true);
                cancerIcon.setEnabled(true);
                leoIcon.setEnabled(true);
                virgoIcon.setEnabled(true);
                libraIcon.setEnabled(true);
                scorpioIcon.setEnabled(true);
                sagittariusIcon.setEnabled(true);
                capricornIcon.setEnabled(true);
                aquariusIcon.setEnabled(true);
                piscesIcon.setEnabled(true);
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Opens TarotDialog with no extras.
     */
    private void openTarot() {
        startActivity(new Intent(this, TarotDialog.class));
    }

    /**
     * Builds an untitled one-button alert with the default theme. alertType is not a layout or
     * theme but a style used for the window animations; the dialog is stored in the dialog field
     * so the caller can attach its auto-close timer.
     */
    private void showAlert(int alertType, String message) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton("OK", null);
        dialog = dialogBuilder.create();
        // Animation attributes are set on the window after create and before show, so the entry
        // animation uses them.
        WindowManager.LayoutParams wmlp =
                dialog.getWindow().getAttributes();
        wmlp.windowAnimations = alertType;
        dialog.show();
    }

    /**
     * Like showAlert, but the dialog theme follows darkTheme, while alertType still only picks the
     * window animation style.
     */
    private void showThemedAlert(int alertType, String message) {
        if (darkTheme) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogLeftDark));
        } else {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogLeftLight));
        }

        dialogBuilder.setTitle("");
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton("OK", null);
        dialog = dialogBuilder.create();
        // Window animation is set before show, as in showAlert.
        WindowManager.LayoutParams wmlp =
                dialog.getWindow().getAttributes();
        wmlp.windowAnimations = alertType;
        dialog.show();
    }

    /**
     * Converts the banner width from pixels to density-independent pixels for the adaptive size.
     * For example, a 1080-pixel wide container at density 2.625 gives 411 dp after the cast
     * truncates.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // A container that has not been laid out yet reports width 0; the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // Asks for the anchored adaptive banner size that fits this width in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Creates a fresh AdView on each call and clears the container first, so only one banner is
     * ever attached. It must run after layout so getAdSize can read the container width, which is
     * why onCreate posts it.
     */
    private void loadAd() {

        adView = new AdView(this);
        // The ad unit id comes from the id string resource.
        adView.setAdUnitId(getString(R.string.id));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Kept invisible until onAdLoaded shows it, so no empty banner space is drawn while
        // loading or after a failed request.
        adView.setVisibility(View.INVISIBLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts all four downloads at once; the count of tasks launched here must equal the value
     * pendingRequests is reset to, or the icons will not be enabled again.
     */
    public void loadHoroscopes() {
        DailyHoroscopeTask dailyTask = new DailyHoroscopeTask();
        // THREAD_POOL_EXECUTOR lets the four tasks run in parallel instead of one after another on
        // AsyncTask's default serial executor.
        dailyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        WeeklyHoroscopeTask weeklyTask = new WeeklyHoroscopeTask();
        weeklyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        MonthlyHoroscopeTask monthlyTask = new MonthlyHoroscopeTask();
        monthlyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        LoveHoroscopeTask loveTask = new LoveHoroscopeTask();
        loveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a dialog with one spinner of sign names and, on OK, opens DescriptContainer with the
     * chosen name. Layout, spinner id and dialog theme all follow darkTheme.
     */
    public void showSignPicker() {
        Spinner spinner;
        View layoutView;

        if (darkTheme) {
            layoutView = getLayoutInflater().inflate(R.layout.caracter_spinner_dark, null);
            spinner = (Spinner) layoutView.findViewById(R.id.spinner_dark);
        } else {
            layoutView = getLayoutInflater().inflate(R.layout.caracter_spinner, null);
            spinner = (Spinner) layoutView.findViewById(R.id.spinner);
        }

        // Sign names come from R.array.signs; the item layout is custom while the dropdown uses
        // the platform layout.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.signs));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        if (darkTheme) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeDarkNoAnim));
        } else {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeLightNoAnim));
        }

        dialogBuilder.setView(layoutView);
        dialogBuilder.setTitle(getString(R.string.choose));
        dialogBuilder.setNegativeButton("Cancel", null);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen name is trimmed before it is sent as the sign extra.
                String sign = spinner.getSelectedItem().toString().trim();
                Intent fragmentIntent = new Intent(DashboardActivity.this, DescriptContainer.class);
                fragmentIntent.putExtra("sign", sign);
                startActivity(fragmentIntent);
            }
        });
        // Stored in the shared dialog field, replacing whatever dialog it held before.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Shows two spinners over the same sign list and, on OK, opens CompareContainer with both
     * choices as sign_one and sign_two; picking the same sign twice is passed through as is.
     */
    public void showComparePicker() {
        Spinner spinnerOne;
        Spinner spinnerTwo;
        View layoutView;

        if (darkTheme) {
            layoutView = getLayoutInflater().inflate(R.layout.compare_spinner_dark, null);
            spinnerOne = (Spinner) layoutView.findViewById(R.id.spinner_one_dark);
            spinnerTwo = (Spinner) layoutView.findViewById(R.id.spinner_two_dark);
        } else {
            layoutView = getLayoutInflater().inflate(R.layout.compare_spinner, null);
            spinnerOne = (Spinner) layoutView.findViewById(R.id.spinner_one);
            spinnerTwo = (Spinner) layoutView.findViewById(R.id.spinner_two);
        }

        // Each spinner gets its own adapter over a separate copy of the sign array, so the two
        // selections stay independent.
        final ArrayAdapter<String> adapterOne = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.signs));
        adapterOne.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOne.setAdapter(adapterOne);

        final ArrayAdapter<String> adapterTwo = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.signs));
        adapterTwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTwo.setAdapter(adapterTwo);

        if (darkTheme) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeDarkNoAnim));
        } else {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeLightNoAnim));
        }

        dialogBuilder.setView(layoutView);
        dialogBuilder.setTitle(getString(R.string.choose_two));
        dialogBuilder.setNegativeButton("Cancel", null);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike showSignPicker, these names are passed without trimming.
                String signOne = spinnerOne.getSelectedItem().toString();
                String signTwo = spinnerTwo.getSelectedItem().toString();

                Intent intent = new Intent(DashboardActivity.this, CompareContainer.class);
                intent.putExtra("sign_one", signOne);
                intent.putExtra("sign_two", signTwo);
                startActivity(intent);
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Sends a plain-text share through the system chooser, then returns the intent that was
     * shared; the drawer caller ignores the return value.
     */
    public Intent shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Probaj Android aplikaciju:\n\"Horoskop\".\nhttps://play.google.com/store/apps/details?id=com.syrora.dmghoroskop";
        // Subject and chooser title are fixed strings in the code, not string resources.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Naslov");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Podeli preko"));

        return sharingIntent;
    }

    /**
     * Starts a new instance and finishes this one, so the new onCreate reads the updated theme
     * flag before any view is inflated.
     */
    public void restartActivity() {
        Intent refresh = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(refresh);
        finish();
    }

    /**
     * Acts only when the progress bar is hidden, so a second call while a batch is loading changes
     * nothing. Disabling the icons stops onClick from opening a sign while its text is still being
     * written.
     */
    public void showLoading() {
        if (progressBar.getVisibility() == View.GONE) {
            // Sets a fixed progress value of 50; no code changes it during the download.
            progressBar.setProgress(50);
            progressBar.setVisibility(View.VISIBLE);
            progressLabel.setVisibility(View.VISIBLE);
            ariesIcon.setEnabled(false);
            taurusIcon.setEnabled(false);
            geminiIcon.setEnabled(false);
            cancerIcon.setEnabled(false);
            leoIcon.setEnabled(false);
            virgoIcon.setEnabled(false);
            libraIcon.setEnabled(false);
            scorpioIcon.setEnabled(false);
            sagittariusIcon.setEnabled(false);
            capricornIcon.setEnabled(false);
            aquariusIcon.setEnabled(false);
            piscesIcon.setEnabled(false);
        }
    }

    /**
     * Opens the detail screen for the tapped sign, or explains that nothing has been downloaded
     * yet. It reads oldDate through prefs, which networkReceiver assigns.
     */
    @Override
    public void onClick(View view) {
        savedDate = prefs.getString("oldDate", null);
        Intent fragmentIntent;

        // No saved date means no batch has ever been started, so there is no stored text to show;
        // a no-network alert appears instead and closes itself after 5000 ms.
        if (savedDate == null || savedDate.isEmpty()) {
            showAlert(R.style.DialogLeftLight, getResources().getString(R.string.no_net));
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                    }
                }
            };
            // Cancels the pending auto-close when the alert is dismissed first, so a later dialog
            // held in the same field is not clicked.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(r);
                }
            });
            handler.postDelayed(r, 5000);
        } else {
            // Each icon opens FragmentContainer with one extra whose key and value are the same
            // letter, from a for aries through l for pisces in zodiac order; an id not listed does
            // nothing.
            switch (view.getId()) {
                case R.id.aries:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("a", "a");
                    startActivity(fragmentIntent);
                    break;
                case R.id.taurus:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("b", "b");
                    startActivity(fragmentIntent);
                    break;
                case R.id.gemini:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("c", "c");
                    startActivity(fragmentIntent);
                    break;
                case R.id.cancer:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("d", "d");
                    startActivity(fragmentIntent);
                    break;
                case R.id.leo:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("e", "e");
                    startActivity(fragmentIntent);
                    break;
                case R.id.virgo:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("f", "f");
                    startActivity(fragmentIntent);
                    break;
                case R.id.libra:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("g", "g");
                    startActivity(fragmentIntent);
                    break;
                case R.id.scorpio:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("h", "h");
                    startActivity(fragmentIntent);
                    break;
                case R.id.sagitt:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("i", "i");
                    startActivity(fragmentIntent);
                    break;
                case R.id.capricorn:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("j", "j");
                    startActivity(fragmentIntent);
                    break;
                case R.id.aquarius:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("k", "k");
                    startActivity(fragmentIntent);
                    break;
                case R.id.pisces:
                    fragmentIntent = new Intent(this, FragmentContainer.class);
                    fragmentIntent.putExtra("l", "l");
                    startActivity(fragmentIntent);
                    break;
            }
        }
    }

    /**
     * Sets the theme, inflates the dashboard, schedules the ad, builds the drawer and binds the
     * twelve icons. The order matters: the theme is set before super.onCreate, and the icons are
     * found only after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be chosen before super.onCreate and setContentView, because views
        // inflated afterwards keep the theme active at that moment.
        themePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        darkTheme = themePrefs.getBoolean("is_checked", false);
        if (darkTheme) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_horoscope);

        progressLabel = (TextView) this.findViewById(R.id.progressBarinsideText);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Both start hidden, which lets showLoading's visibility check succeed the first time a
        // batch starts.
        progressBar.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers loadAd until the container has been laid out and has a real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both branches build the same eight items with identifiers 1 to 8; only the toolbar
        // background call differs, since setBackground exists from Jelly Bean on and
        // setBackgroundDrawable is used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (darkTheme) {
                // The dark theme uses the light icon variants so they stay visible against the
                // dark background.
                featuresItem = new PrimaryDrawerItem().withName(R.string.features).withIcon(R.drawable.ic_feature_light).withIdentifier(1);
                compareItem = new PrimaryDrawerItem().withName(R.string.compare).withIcon(R.drawable.ic_compare_light).withIdentifier(2);
                numerologyItem = new PrimaryDrawerItem().withName(R.string.numerology).withIcon(R.drawable.ic_number_light).withIdentifier(3);
                tarotItem = new PrimaryDrawerItem().withName(R.string.tarot).withIcon(R.drawable.ic_tarot_light).withIdentifier(4);
                rateItem = new PrimaryDrawerItem().withName(R.string.rate).withIcon(R.drawable.ic_rate_light).withIdentifier(5);
                shareItem = new PrimaryDrawerItem().withName(R.string.share).withIcon(R.drawable.ic_share_light).withIdentifier(6);
                privacyItem = new PrimaryDrawerItem().withName(R.string.privacy).withIcon(R.drawable.policy_light).withIdentifier(7);
                coffeeItem = new PrimaryDrawerItem().withName(R.string.coffee).withIcon(R.drawable.ic_cup_light).withIdentifier(8);
                toolbar.setBackground(getResources().getDrawable(R.color.colorPrimaryThemeDark));
            } else {
                featuresItem = new PrimaryDrawerItem().withName(R.string.features).withIcon(R.drawable.ic_feature).withIdentifier(1);
                compareItem = new PrimaryDrawerItem().withName(R.string.compare).withIcon(R.drawable.ic_compare).withIdentifier(2);
                numerologyItem = new PrimaryDrawerItem().withName(R.string.numerology).withIcon(R.drawable.ic_number).withIdentifier(3);
                tarotItem = new PrimaryDrawerItem().withName(R.string.tarot).withIcon(R.drawable.ic_tarot).withIdentifier(4);
                rateItem = new PrimaryDrawerItem().withName(R.string.rate).withIcon(R.drawable.ic_rate).withIdentifier(5);
                shareItem = new PrimaryDrawerItem().withName(R.string.share).withIcon(R.drawable.ic_share).withIdentifier(6);
                privacyItem = new PrimaryDrawerItem().withName(R.string.privacy).withIcon(R.drawable.policy_black).withIdentifier(7);
                coffeeItem = new PrimaryDrawerItem().withName(R.string.coffee).withIcon(R.drawable.ic_cup).withIdentifier(8);
                toolbar.setBackground(getResources().getDrawable(R.color.colorPrimary));
            }
        } else {
            if (darkTheme) {
                featuresItem = new PrimaryDrawerItem().withName(R.string.features).withIcon(R.drawable.ic_feature_light).withIdentifier(1);
                compareItem = new PrimaryDrawerItem().withName(R.string.compare).withIcon(R.drawable.ic_compare_light).withIdentifier(2);
                numerologyItem = new PrimaryDrawerItem().withName(R.string.numerology).withIcon(R.drawable.ic_number_light).withIdentifier(3);
                tarotItem = new PrimaryDrawerItem().withName(R.string.tarot).withIcon(R.drawable.ic_tarot_light).withIdentifier(4);
                rateItem = new PrimaryDrawerItem().withName(R.string.rate).withIcon(R.drawable.ic_rate_light).withIdentifier(5);
                shareItem = new PrimaryDrawerItem().withName(R.string.share).withIcon(R.drawable.ic_share_light).withIdentifier(6);
                privacyItem = new PrimaryDrawerItem().withName(R.string.privacy).withIcon(R.drawable.policy_light).withIdentifier(7);
                coffeeItem = new PrimaryDrawerItem().withName(R.string.coffee).withIcon(R.drawable.ic_cup_light).withIdentifier(8);
                toolbar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimaryThemeDark));
            } else {
                featuresItem = new PrimaryDrawerItem().withName(R.string.features).withIcon(R.drawable.ic_feature).withIdentifier(1);
                compareItem = new PrimaryDrawerItem().withName(R.string.compare).withIcon(R.drawable.ic_compare).withIdentifier(2);
                numerologyItem = new PrimaryDrawerItem().withName(R.string.numerology).withIcon(R.drawable.ic_number).withIdentifier(3);
                tarotItem = new PrimaryDrawerItem().withName(R.string.tarot).withIcon(R.drawable.ic_tarot).withIdentifier(4);
                rateItem = new PrimaryDrawerItem().withName(R.string.rate).withIcon(R.drawable.ic_rate).withIdentifier(5);
                shareItem = new PrimaryDrawerItem().withName(R.string.share).withIcon(R.drawable.ic_share).withIdentifier(6);
                privacyItem = new PrimaryDrawerItem().withName(R.string.privacy).withIcon(R.drawable.policy_black).withIdentifier(7);
                coffeeItem = new PrimaryDrawerItem().withName(R.string.coffee).withIcon(R.drawable.ic_cup).withIdentifier(8);
                toolbar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            }
        }

        // Not selectable, so tapping it toggles the switch without marking it as the current
        // drawer entry; its listener is drawerListener.
        darkModeItem = new SwitchDrawerItem().withName(R.string.day_night).withChecked(darkTheme).withOnCheckedChangeListener(drawerListener).withIdentifier(9).withSelectable(false);

        // Checks the same is_checked flag already used for withChecked above.
        if (themePrefs.getBoolean("is_checked", false)) {
            darkModeItem.withChecked(true);
        }

        DrawerBuilder result = new DrawerBuilder(this);
        // The drawer is attached to the drawer_container view and hooked to the toolbar's
        // hamburger toggle.
        result.withRootView(R.id.drawer_container)
                .withToolbar(toolbar)
                .withDisplayBelowStatusBar(false)
                .withActionBarDrawerToggleAnimated(true)
                .addDrawerItems(
                        featuresItem,
                        compareItem,
                        numerologyItem,
                        tarotItem,
                        rateItem,
                        shareItem,
                        privacyItem,
                        coffeeItem,
                        darkModeItem
                ).withSelectedItem(-1L)
                .withSavedInstance(savedInstanceState)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Hides the banner while the drawer is open; the null check covers the
                        // time before the posted loadAd has run.
                        if (adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Shows the banner again on close, even if no ad has loaded yet.
                        adView.setVisibility(View.VISIBLE);
                    }
                });

        drawer = result.build();
        drawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                Intent intentDrawer;

                // Dispatches on the identifiers set above: 1 sign picker, 2 compare picker, 3
                // NumContainer, 4 tarot, 5 store rating, 6 share, 7 privacy page, 8 BuyClass.
                // Identifier 9, the switch, has no case.
                switch ((int) drawerItem.getIdentifier()) {
                    case 1:
                        showSignPicker();
                        break;
                    case 2:
                        showComparePicker();
                        break;
                    case 3:
                        intentDrawer = new Intent(DashboardActivity.this, NumContainer.class);
                        startActivity(intentDrawer);
                        break;
                    case 4:
                        openTarot();
                        break;
                    case 5:
                        // A market URI built from this package name opens the app's store listing
                        // in an installed store app.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen out of the back stack, and
                        // MULTIPLE_TASK lets it open in its own task.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // Fall back to the store web page when no market app is installed
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                        break;
                    case 6:
                        shareApp();
                        break;
                    case 7:
                        // Opens the privacy page in whatever app handles web URLs.
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/page.html"));
                        startActivity(browse);
                        break;
                    case 8:
                        intentDrawer = new Intent(DashboardActivity.this, BuyClass.class);
                        startActivity(intentDrawer);
                        break;
                }
                // Returning false leaves the click unconsumed, so the drawer handles it in its
                // default way after the case has run.
                return false;
            }
        });

        // Each icon is looked up after setContentView and bound to this activity, so onClick
        // receives all twelve taps.
        ariesIcon = (ImageView) findViewById(R.id.aries);
        ariesIcon.setOnClickListener(this);

        taurusIcon = (ImageView) findViewById(R.id.taurus);
        taurusIcon.setOnClickListener(this);

        geminiIcon = (ImageView) findViewById(R.id.gemini);
        geminiIcon.setOnClickListener(this);

        cancerIcon = (ImageView) findViewById(R.id.cancer);
        cancerIcon.setOnClickListener(this);

        leoIcon = (ImageView) findViewById(R.id.leo);
        leoIcon.setOnClickListener(this);

        virgoIcon = (ImageView) findViewById(R.id.virgo);
        virgoIcon.setOnClickListener(this);

        libraIcon = (ImageView) findViewById(R.id.libra);
        libraIcon.setOnClickListener(this);

        scorpioIcon = (ImageView) findViewById(R.id.scorpio);
        scorpioIcon.setOnClickListener(this);

        sagittariusIcon = (ImageView) findViewById(R.id.sagitt);
        sagittariusIcon.setOnClickListener(this);

        capricornIcon = (ImageView) findViewById(R.id.capricorn);
        capricornIcon.setOnClickListener(this);

        aquariusIcon = (ImageView) findViewById(R.id.aquarius);
        aquariusIcon.setOnClickListener(this);

        piscesIcon = (ImageView) findViewById(R.id.pisces);
        piscesIcon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregistering here pairs with the registration in onResume; calling unregisterReceiver on a
     * receiver that is not registered throws.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the last connectivity intent is delivered
        // right after registering, and the daily date check runs on every resume as well as on
        // each network change.
        this.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
