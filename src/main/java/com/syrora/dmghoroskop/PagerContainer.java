/*
 * Builds a tabbed pager screen for any subclass that supplies titlesArray and page. onCreate sets
 * the theme, toolbar and ad container and posts the banner load until the container has a width.
 * It then attaches PagesAdapter to the ViewPager before handing the pager to SlidingTabLayout,
 * which reads the adapter's count and titles. PagesAdapter asks the subclass for its titles once,
 * when it is created, and for a new fragment whenever the pager needs a page. The AdView made by
 * loadAd is paused, resumed and destroyed with the activity.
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

/**
 * The screen that FragmentContainer, DescriptContainer, CompareContainer and CalculatedContainer
 * share, built like NumContainer: the theme from "is_checked", a toolbar with up, tabs over the
 * pages, a banner and the main menu. A subclass names the page titles and builds the pages from
 * its intent's extras.
 */
public abstract class PagerContainer extends AppCompatActivity {

    /**
     * Holds only the banner; loadAd clears it before adding a new AdView.
     */
    private FrameLayout adContainer;
    /**
     * Null until the posted loadAd runs, which is why the lifecycle methods check it.
     */
    AdView adView;

    Toolbar toolbar;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    boolean darkMode;
    SharedPreferences prefs;

    /** The string array with one title per page. */
    abstract int titlesArray();

    /** The fragment shown at this position, with its arguments set. */
    abstract Fragment page(int position);

    /** Determine the adSize based on screen size. */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float adWidthPixels = adContainer.getWidth();
        // A container not laid out yet falls back to the screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The ad size call takes dp: 1080 px at density 2.625 gives 411.4, which the cast cuts to
        // 411.
        int adWidth = (int) (adWidthPixels / outMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id));

        adContainer.removeAllViews();
        adContainer.addView(adView);
        // An AdView needs its size set before it loads.
        adView.setAdSize(createAdSize());
        adView.loadAd(new AdRequest.Builder().build());

        // Hidden until the listener's onAdLoaded() callback shows it.
        adView.setVisibility(View.INVISIBLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    class PagesAdapter extends FragmentStatePagerAdapter {
        /**
         * Read when the adapter is constructed, so the number of titles fixes the number of pages
         * for the pager's lifetime.
         */
        String[] titles = getResources().getStringArray(titlesArray());

        public PagesAdapter(androidx.fragment.app.FragmentManager supportFragmentManager) {
            // Only the visible page's fragment reaches RESUMED; its neighbours stay at STARTED.
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when it needs a new instance, so page must
            // build a new fragment on each call rather than hand back a shared one.
            return page(position);
        }
    }

    /** Sets one string argument on a new page. */
    static Fragment withArgument(Fragment fragment, String key, String value) {
        Bundle args = new Bundle();
        // Replaces any arguments the fragment had; this must happen before the fragment is added
        // to a manager.
        args.putString(key, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the layout inflates with it.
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
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so that the container is laid out and getWidth() is known.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });

        viewPager = findViewById(R.id.pager);
        // The adapter must be set before setViewPager, which builds one tab per adapter page and
        // reads the adapter directly.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.sliding_tabs);
        // Must come before setViewPager, which reads the flag when it builds the tabs.
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up returns to an existing dashboard by clearing the activities above it, and this screen
        // finishes, as the menu test checks.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        if (id == R.id.oceni_apl) {
            // Opens the store app's page for this package; if no app handles market links, the web
            // store page is opened instead.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        }

        if (id == R.id.kontakt) {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the subject and
            // body start empty.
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
        // adView may still be null if the posted loadAd has not run, for example when the screen
        // is paused or destroyed before its first layout.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
