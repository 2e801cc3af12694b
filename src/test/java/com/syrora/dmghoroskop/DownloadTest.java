/*
 * Robolectric tests of the dashboard's daily horoscope download, run against the local
 * HoroscopeSite server. The class starts that server once and sets the JVM proxy properties so the
 * app's HTTP goes to it. Each test builds a resumed DashboardActivity, fires a connectivity
 * broadcast and checks the progress bar, the sign icons, the default SharedPreferences and any
 * alert. The server and proxy settings are static and shared by every test, so they must be in
 * place before the first broadcast and are cleared only after the last test.
 */
package com.syrora.dmghoroskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import site.HoroscopeSite;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Shared by all tests in the class: set in startSite and stopped in stopSite.
     */
    static HttpServer site;

    /** The app's URLs stay as written: the JVM's proxy setting points them at the stand-in. */
    @BeforeClass
    public static void startSite() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // for the proxy setting; the texts path is relative to the working directory.
        site = HoroscopeSite.start(0, Paths.get("stubs/site/horoscopes.txt"));
        // These properties are JVM-wide, so every HTTP connection made during this class's tests
        // is sent to the local server until stopSite clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    }

    @AfterClass
    public static void stopSite() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        site.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Delivers the broadcast alone, so downloads that finish at once can't hide their progress bar yet. */
    static void connectivityChanged(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // runOneTask runs only the next queued main-looper task, so tasks the receiver posts stay
        // queued and the test can inspect the state in between.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static String today() {
        // Today in the pattern the tests expect under "oldDate", using the JVM's default time
        // zone.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
    }

    /** A resumed dashboard that has downloaded today's horoscopes. */
    static DashboardActivity downloaded() throws InterruptedException {
        // setup() creates, starts and resumes the activity; no connectivity broadcast has been
        // delivered yet, so no download has begun.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        connectivityChanged(activity);
        // Returns once the activity's pendingRequests counter has dropped to 0.
        DatabaseJobsTest.waitFor(() -> activity.pendingRequests == 0);
        return activity;
    }

    @Test
    public void downloadsAllFourPagesOnceADay() throws InterruptedException {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Before any broadcast no download is running, so the bar is hidden.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        connectivityChanged(activity);
        // Right after the receiver runs, the bar shows and the sign icons stay disabled until the
        // downloads end.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertFalse(activity.findViewById(R.id.aries).isEnabled());
        DatabaseJobsTest.waitFor(() -> activity.pendingRequests == 0);

        assertEquals(View.GONE, activity.progressBar.getVisibility());
        for (int sign : DashboardActivityTest.SIGNS) {
            assertTrue(activity.findViewById(sign).isEnabled());
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(today(), prefs.getString("oldDate", null));
        assertEquals("Ribe", prefs.getString("pisces_day_sign", null));
        // The expected daily text puts each heading and its paragraph on separate lines and leaves
        // a blank line between sections.
        assertEquals("Ljubav\nPartner traži više pažnje nego obično.\n\nPosao\nSmela ideja nailazi na podršku šefa.\n\n"
                + "Zdravlje\nEnergije imate napretek, ali ne preterujte.", prefs.getString("aries_day_sign_desc", null));
        assertTrue(prefs.getString("leo_week_sign_desc", "").startsWith("Kreativna nedelja"));
        assertTrue(prefs.getString("virgo_month_sign_desc", "").startsWith("Mesec za red"));
        assertTrue(prefs.getString("pisces_month_love_sign_desc", "").startsWith("Romantičan i nežan"));
        // "aries_day" holds the daily page's date line, which HoroscopeSite.period writes with the
        // same d.M.yyyy. pattern.
        assertEquals(new SimpleDateFormat("d.M.yyyy.", Locale.US).format(new Date()), prefs.getString("aries_day", null));

        // The same day, a new resume downloads nothing.
        prefs.edit().remove("aries_day_sign_desc").commit();
        // "oldDate" now equals today, so the receiver starts no request; the key removed just
        // above stays absent, which shows nothing was written again.
        connectivityChanged(activity);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(prefs.contains("aries_day_sign_desc"));

        // A stored day before today downloads again.
        prefs.edit().putString("oldDate", "2001/01/01").commit();
        connectivityChanged(activity);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // The receiver updates "oldDate" at once, before any download has answered.
        assertEquals(today(), prefs.getString("oldDate", null));
        // Waiting for the key and for the counter keeps the downloads from running past the end of
        // the test.
        DatabaseJobsTest.waitFor(() -> prefs.contains("aries_day_sign_desc") && activity.pendingRequests == 0);
    }

    @Test
    public void offlineShowsAnAlertThatClosesItselfAndKeepsSignsClosed() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        connectivityChanged(activity);
        assertEquals(activity.getString(R.string.no_net_alert), DatabaseJobsTest.latestAlertMessage());
        Dialog alert = ShadowDialog.getLatestDialog();
        // Together the two idles advance 3100 ms, so the alert closes itself after more than 2900
        // ms and no later than 3100 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(alert.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(alert.isShowing());
        // Offline, "oldDate" is never written, so the next online broadcast still downloads.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(activity).getString("oldDate", null));

        // Never downloaded: a sign icon shows an alert instead of the sign's screen.
        activity.findViewById(R.id.leo).performClick();
        assertEquals(activity.getString(R.string.no_net), DatabaseJobsTest.latestAlertMessage());
        // Clicking the sign starts no activity when nothing was downloaded.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signIconOpensItsFourHoroscopes() throws InterruptedException {
        DashboardActivity activity = downloaded();
        activity.findViewById(R.id.leo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The leo icon puts the extra "e" with the value "e" into the intent.
        assertEquals("e", intent.getStringExtra("e"));
        FragmentContainer sign = Robolectric.buildActivity(FragmentContainer.class, intent).setup().get();
        ViewPager pager = sign.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page order in the pager: day, week, month, then month love, matched by index to the
        // expected opening texts.
        Class<?>[] pages = {HoroscopeDayFragment.class, HoroscopeWeekFragment.class, HoroscopeFragment.class, MonthLoveFragment.class};
        String[] expected = {"Ljubav\nVaš šarm je neodoljiv", "Kreativna nedelja", "Sunce vas stavlja", "Romansa kao sa filma"};
        for (int page = 0; page < 4; page++) {
            // Passing false switches pages without scrolling; the idle that follows lets the
            // fragment of that page build its view.
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            View shown = null;
            for (Fragment fragment : sign.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == pages[page]) {
                    // If no fragment of the expected class is attached, shown stays null and the
                    // text lookups below fail.
                    shown = fragment.getView();
                }
            }
            // Each page shows the sign's name "Lav" above its text.
            assertEquals("Lav", DatabaseJobsTest.text(shown, R.id.custom));
            assertTrue(DatabaseJobsTest.text(shown, R.id.customN).startsWith(expected[page]));
        }
    }
}
