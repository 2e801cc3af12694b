/*
 * Hosts a one-page tab pager whose page is a TarotFragment, under a themed toolbar with an
 * adaptive banner ad below. onCreate picks the theme from the "is_checked" preference, sets up the
 * toolbar and posts the ad load until the ad container is laid out. It then attaches the pager and
 * tabs and turns the incoming intent extra into the fragment's "tag" argument. The AdView that
 * loadAd creates is then paused, resumed and destroyed along with the activity. The options menu
 * goes home, to the store page or to an email chooser.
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

public class MeaningContainer extends AppCompatActivity {

    /**
     * Holds the string form of the last intent extra visited in onCreate. It stays null when the
     * intent carries no extras.
     */
    String tag;

    /**
     * Argument Bundle for the TarotFragment. getItem reads this field when the pager asks for the
     * page, not when the adapter is built.
     */
    Bundle fragmentArgs;
    Bundle extras;
    Object lastExtra;

    private FrameLayout adContainer;
    /**
     * Stays null until the posted loadAd runs, which is why onPause, onResume and onDestroy check
     * it.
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
        // Converts pixels to density-independent units and truncates. For example, a 1080 px
        // container at density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        // A new AdView is created on each call. removeAllViews drops any earlier banner so that
        // the container holds only this one.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // INVISIBLE still reserves the banner's space. The banner becomes visible only when the
        // listener's onAdLoaded() callback runs.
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
     * getCount() returns 1 and titles are read by position, so R.array.tarot needs at least one entry.
     */
    class MeaningPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Loaded when the adapter is constructed, which happens inside the setAdapter call in
         * onCreate.
         */
        String[] titles =
                getResources().getStringArray(R.array.tarot);

        public MeaningPagerAdapter(androidx.fragment.app.FragmentManager
                                           supportFragmentManager) {
            // With this behavior only the current page's fragment reaches the resumed state.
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

            // Since getCount returns 1, only position 0 is requested. It receives the fragmentArgs
            // field as it stands at that moment.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new TarotFragment();
                fragment.setArguments(fragmentArgs);
            }

            return fragment;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it. A true "is_checked" selects the dark theme.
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
            // Shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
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
        viewPager.setAdapter(new MeaningPagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);

        fragmentArgs = new Bundle();

        extras = getIntent().getExtras();
        //get reacted intent
        if (extras != null) {
            // Bundle key order is not defined, so with several extras tag is the string of
            // whichever one is visited last. TarotContainer sends only "fragReact", so tag becomes
            // the selected tarot value.
            for (String key : extras.keySet()) {
                lastExtra = extras.get(key);
                tag = lastExtra.toString();
            }
        }

        // Without a non-empty tag the Bundle stays empty and the fragment gets no "tag" argument.
        if (tag!=null && !tag.isEmpty()) {
            fragmentArgs.putString("tag", tag);
        }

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
        // Releases the banner created by loadAd. It is skipped if the posted load never ran.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each id is tested by its own if, and the method returns false for every id, including
        // handled ones.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing DashboardActivity
            // in the task. finish then closes this activity too.
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        if (id == R.id.oceni_apl) {
            // Tries the store app's market scheme first. If no activity handles it, the
            // ActivityNotFoundException is caught and the store web page opens instead.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        }

        if (id == R.id.kontakt) {
            // ACTION_SENDTO with a mailto URI is answered only by email apps. The subject and body
            // start empty, and the chooser lets the user pick the app.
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

        // Pause and resume are forwarded to the banner, but only once loadAd has created it.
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
