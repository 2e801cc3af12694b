/*
 * Splash screen that prepares the horoscope and tarot databases on a worker thread and then opens
 * DashboardActivity. onCreate sets the layout, starts Mobile Ads initialization and calls
 * prepareDatabases. The worker shows the progress bar through the UI thread, creates, opens and
 * closes each database in turn, and posts the navigation once the horoscope step has set dbReady.
 * A failure in either database step throws an Error on the worker thread, so the navigation is
 * never posted.
 */
package com.syrora.dmghoroskop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    HoroskopDatabaseHelper horoskopDb;
    TarotDatabaseHelper tarotDb;

    ProgressBar progressBar;

    /**
     * Written on the worker thread and read inside the runnable it posts to the UI thread. It
     * becomes true only after the horoscope database has been created, opened and closed without
     * an exception.
     */
    private boolean dbReady = false;

    /**
     * Must run after setContentView, because the worker looks up the progress bar in the inflated
     * layout.
     */
    private void prepareDatabases() {

        new Thread() {
            @Override
            public void run() {

                progressBar = ((ProgressBar) findViewById(R.id.progressBar));
                // Views may be changed only on the UI thread, which runs this before the
                // navigation posted below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(50);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });

                horoskopDb = new HoroskopDatabaseHelper(getApplicationContext());
                tarotDb = new TarotDatabaseHelper(getApplicationContext());

                // Create, open and close run in that order for the horoscope database. Any
                // exception here is turned into an Error that ends the worker before the tarot
                // step.
                try {
                    horoskopDb.createDatabase();
                    horoskopDb.openDatabase();
                    if (horoskopDb != null) {
                        horoskopDb.close();
                        // Only the horoscope database sets dbReady. The tarot step has no effect on
                        // it.
                        dbReady = true;
                    }
                } catch (Exception sqle) {
                    throw new Error("Unable to create database");
                }

                // The tarot database goes through prepareDatabase, then open and close. Its
                // exceptions also become an Error, which stops the navigation from being posted.
                try {
                    tarotDb.prepareDatabase();
                    tarotDb.openDatabase();
                    if (tarotDb != null) {
                        tarotDb.close();
                    }
                } catch (Exception sqle) {
                    throw new Error("Unable to create database");
                }

                try {
                    // Navigation runs on the UI thread. finish removes the splash, so Back from
                    // the dashboard does not return here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dbReady) {
                                progressBar.setVisibility(View.GONE);
                                Intent mainIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        }
                    });
                    Thread.sleep(300);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view);

        // Initialize the Mobile Ads SDK.
        com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        prepareDatabases();
    }
}
