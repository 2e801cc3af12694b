/*
 * Runs the app under Robolectric from its splash screen to the dashboard and prints what the
 * dashboard shows. SplashActivity runs until it finishes; the intent it started is used to build
 * DashboardActivity, which then gets a connectivity broadcast. Once its downloads are done or it
 * has opened a dialog, the local site is stopped and the toolbar title, drawer items, sign icon
 * states, any showing alert and the stored Aries text are printed.
 */
package com.syrora.dmghoroskop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import site.HoroscopeSite;

/**
 * Starts the app as Android would, under Robolectric, and prints what the dashboard shows. Not a
 * test: run it with mvn test -Dtest=StartApp. The horoscope website stand-in runs alongside, and
 * the JVM's proxy setting points the app's downloads at it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port, and the proxy properties send the app's HTTP to it; they are
        // left set after the run.
        HttpServer site = HoroscopeSite.start(0, Paths.get("stubs/site/horoscopes.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DatabaseJobsTest.waitFor(splash::isFinishing);
        // Building the dashboard from the intent the splash started gives it the same extras it
        // would get on a device.
        Intent next = shadowOf(splash).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        dashboard.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The dialog condition also ends the wait for an offline run, which shows an alert instead
        // of downloading.
        DatabaseJobsTest.waitFor(() -> dashboard.pendingRequests == 0 || dashboard.dialog != null);
        // Stopped before printing, so what is printed comes only from downloads finished by this
        // point.
        site.stop(0);

        System.out.println("Toolbar: " + dashboard.toolbar.getTitle());
        RecyclerView items = dashboard.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            // Requires every drawer item to implement Nameable; any other item type makes this
            // cast throw ClassCastException.
            Nameable item = (Nameable) ((FastAdapter<?>) items.getAdapter()).getItem(i);
            System.out.println("Drawer item " + (i + 1) + ": " + item.getName().getText(dashboard));
        }
        for (int sign : DashboardActivityTest.SIGNS) {
            View icon = dashboard.findViewById(sign);
            System.out.println("Sign " + icon.getContentDescription() + (icon.isEnabled() ? ": enabled" : ": disabled"));
        }
        Dialog alert = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was created, and a closed alert is skipped.
        if (alert != null && alert.isShowing()) {
            System.out.println("Alert: " + ((TextView) alert.findViewById(android.R.id.message)).getText());
        }
        // The default shows up when the daily download did not store the Aries text.
        System.out.println("Aries today: " + PreferenceManager.getDefaultSharedPreferences(dashboard)
                .getString("aries_day_sign_desc", "(not downloaded)"));
    }
}
