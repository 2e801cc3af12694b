/*
 * Hosts a one-page tab pager showing a NumCalcFragment, with a themed toolbar and an adaptive
 * banner ad, and receives the chosen number through NumberSelectListener. onCreate applies the
 * theme from "is_checked", posts the ad load until the container has a width, and attaches the
 * pager and tabs. When onNumberSelected gets a non-empty number, it starts CalculatedContainer
 * with that number and closes itself. The AdView made by loadAd follows the activity's pause,
 * resume and destroy. The menu offers home, the store page and an email chooser.
 */
package com.syrora.dmghoroskop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syrora.dmghoroskop.tabs.SlidingTabLayout;

public class NumContainer extends AppCompatActivity implements NumberSelectListener {

    /**
     * Holds the last value passed to onNumberSelected, empty or not.
     */
    String selectedNumber;

    private FrameLayout adContainer;
    /**
     * Stays null until the posted loadAd runs, so the lifecycle methods test it first.
     */
    AdView adView;

    Toolbar toolbar;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    boolean darkMode;
    SharedPreferences prefs;

    /** Determine the adSize based on screen size. */
    private AdSize createAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        // Divides the pixel width by the density and truncates to whole dp. For example, 720 px at
        // density 2.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        // Each call builds a fresh AdView and replaces whatever the container held before.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Hidden but still holding its space until the listener's onAdLoaded() callback shows it.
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
     * getCount() returns 1 and titles are looked up by position, so R.array.number must not be empty.
     */
    class NumberPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Loaded during construction, inside the setAdapter call in onCreate.
         */
        String[] titles =
                getResources().getStringArray(R.array.number);

        public NumberPagerAdapter(androidx.fragment.app.FragmentManager
                                          supportFragmentManager) {
            // Only the visible page's fragment is moved to the resumed state.
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the only one requested, because getCount returns 1. The fragment is
            // created without arguments.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new NumCalcFragment();
            }

            return fragment;
        }

    }
    /**
     * An empty or null number is only stored. A non-empty one starts CalculatedContainer with the
     * number under "life_num", the same key LifeNumberFragment reads from its arguments. finish
     * keeps this activity off the back stack.
     */
    @Override
    public void onNumberSelected(String number) {
        selectedNumber = number;
        if (selectedNumber!=null && !selectedNumber.isEmpty()) {
            Intent intent = new Intent(this, CalculatedContainer.class);
            intent.putExtra("life_num", selectedNumber);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, or the layout
        // would inflate with the manifest theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        darkMode = prefs.getBoolean("is_checked", false);
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);

        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            // Enables the up arrow, which onOptionsItemSelected handles as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new NumberPagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the banner only if loadAd has created one.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ids are checked one after another, and false is returned no matter which item was
        // chosen.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Returns to DashboardActivity. CLEAR_TOP drops the activities above an existing
            // dashboard instance, and finish removes this activity.
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        if (id == R.id.oceni_apl) {
            // Opens the store app through the market scheme. If no app can handle it, the
            // ActivityNotFoundException falls back to the store web page.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        }

        if (id == R.id.kontakt) {
            // The mailto URI with ACTION_SENDTO limits the targets to email apps. The chooser
            // shows them, with an empty subject and body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "contact@app.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Pošalji Email..."));
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Lifecycle forwarding to the banner, guarded for the period before loadAd has run.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

}
