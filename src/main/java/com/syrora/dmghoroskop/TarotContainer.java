/*
 * Hosts a tab pager that shows a TarotChooseFragment only when the "state_tarot" preference holds
 * a non-empty value, and no page otherwise. onCreate applies the theme and reads that preference
 * before attaching the adapter. It also posts the adaptive banner load and passes the stored value
 * to the fragment as "tarot_tag". A tarot chosen through TarotListener is forwarded to
 * MeaningContainer as the "fragReact" extra, and this activity finishes. Up navigation behaves
 * like Back instead of reopening the dashboard.
 */
package com.syrora.dmghoroskop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class TarotContainer extends AppCompatActivity implements TarotListener {

    /**
     * Arguments for the TarotChooseFragment. It is filled at the end of onCreate and read by
     * getItem only when the pager asks for the page.
     */
    Bundle tarotArgs;

    /**
     * Holds the last value given to onTarotSelected.
     */
    String reactedTag;
    /**
     * Holds the "state_tarot" preference, or "" when none is stored. TarotDialog stores "yes" or
     * "no", and either one counts as non-empty here.
     */
    String savedTarot;

    private FrameLayout adContainer;
    /**
     * Remains null until the posted loadAd runs, hence the checks in the lifecycle methods.
     */
    AdView adView;

    Toolbar toolbar;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    boolean darkMode;
    SharedPreferences themePrefs;
    SharedPreferences tarotPrefs;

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
        // Pixels are divided by density and truncated to dp. For example, 1440 px at density 3.5
        // gives 411.4, which becomes 411.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadAd() {
        // A fresh AdView is created and replaces any earlier child of the container.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // The banner keeps its space while hidden and appears only when the listener's onAdLoaded()
        // callback runs.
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
     * getCount and getItem both depend on savedTarot, so savedTarot must be read before this
     * adapter is attached.
     */
    class TarotPagerAdapter extends FragmentStatePagerAdapter {
        String[] titles =
                getResources().getStringArray(R.array.tarot);

        public TarotPagerAdapter(androidx.fragment.app.FragmentManager
                                         supportFragmentManager) {
            // Only the page on screen has its fragment resumed.
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // With no saved "state_tarot" value there is no page at all.
            return savedTarot != null && !savedTarot.isEmpty() ? 1 : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Called only for existing pages, so R.array.tarot needs an entry at index 0 whenever
            // savedTarot is non-empty.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // Repeats getCount's test, so a null fragment is returned only for positions the pager
            // never requests.
            if (position == 0 && savedTarot!=null && !savedTarot.isEmpty()) {
                fragment = new TarotChooseFragment();
                fragment.setArguments(tarotArgs);
            }

            return fragment;
        }

    }

    /**
     * Null or empty selections are ignored. Otherwise MeaningContainer starts with the value under
     * "fragReact" and turns it into its TarotFragment's "tag" argument. finish drops this activity
     * from the back stack.
     */
    @Override
    public void onTarotSelected(String tarot) {
        reactedTag = tarot;
        Log.e("frag react ", "react "+reactedTag);

        if (reactedTag!=null && !reactedTag.isEmpty()) {
            Intent intent = new Intent(this, MeaningContainer.class);
            intent.putExtra("fragReact", reactedTag);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen from "is_checked" before super.onCreate and setContentView so the
        // layout is inflated with it.
        themePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        darkMode = themePrefs.getBoolean("is_checked", false);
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
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tarotPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read before setAdapter. For example, after TarotDialog saves "no", savedTarot is "no",
        // getCount returns 1 and the fragment receives "no" as "tarot_tag".
        savedTarot = tarotPrefs.getString("state_tarot", "");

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
        viewPager.setAdapter(new TarotPagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);

        tarotArgs = new Bundle();

        // When no value is stored, the Bundle stays empty, but no page is shown in that case
        // either.
        if (savedTarot!=null && !savedTarot.isEmpty()) {
            tarotArgs.putString("tarot_tag", savedTarot);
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
        if (adView != null) {
            // Frees the banner if loadAd has created it.
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch is tested in turn, and the method returns false in all cases.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up works like Back here and returns to whichever activity lies below.
            onBackPressed();
        }

        if (id == R.id.oceni_apl) {
            // The market scheme opens the store app. When no activity handles it, the caught
            // ActivityNotFoundException opens the store web page instead.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        }

        if (id == R.id.kontakt) {
            // Only email apps answer ACTION_SENDTO with a mailto URI. The chooser lists them, and
            // the subject and body are empty.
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

        // Forwards pause and resume to the banner once it exists.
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
