/*
 * Drives DashboardActivity under Robolectric and checks what its toolbar, drawer, banner, menu and
 * coffee entry lead to. The helpers reach drawer rows by adapter position, so every test relies on
 * the row order: 4 rate, 5 share, 6 policy, 7 coffee and 8 the dark switch. Started activities are
 * read from the shadow's queue of started intents, and a target is built from the captured intent
 * when its own behaviour is checked. Shared preferences persist for the length of one test, so the
 * dark flag set by the switch is what later activities read.
 */
package com.syrora.dmghoroskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Ids of the twelve sign images, in order from aries to pisces.
     */
    static final int[] SIGNS = {R.id.aries, R.id.taurus, R.id.gemini, R.id.cancer, R.id.leo, R.id.virgo,
            R.id.libra, R.id.scorpio, R.id.sagitt, R.id.capricorn, R.id.aquarius, R.id.pisces};

    static View drawerItem(Activity activity, int position) {
        // The drawer library's RecyclerView. A row is found only if its view holder is bound,
        // which the setup layout pass provides; otherwise the holder is null and itemView throws.
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, data holds the final color value rather than a reference to it.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void opensWithToolbarDrawerAndSigns() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertNotNull(activity.toolbar);
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // Nine drawer rows, at positions 0 to 8.
        assertEquals(9, items.getAdapter().getItemCount());
        for (int sign : SIGNS) {
            assertTrue(activity.findViewById(sign) instanceof ImageView);
        }
    }

    @Test
    public void darkModeSwitchRestartsDarkAndContainersFollow() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int light = primaryColor(activity);
        CompoundButton darkSwitch = drawerItem(activity, 8).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch);
        darkSwitch.performClick();

        // One click on the switch must store the flag, finish this dashboard and start a new one.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_checked", false));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), restart.getComponent().getClassName());
        DashboardActivity dark = Robolectric.buildActivity(DashboardActivity.class, restart).setup().get();
        int darkColor = ContextCompat.getColor(dark, R.color.colorPrimaryThemeDark);
        assertEquals(darkColor, primaryColor(dark));
        assertTrue(light != darkColor);
        // NumContainer is built after the flag was stored and reads it too, so it shows the same
        // dark primary color.
        assertEquals(darkColor, primaryColor(Robolectric.buildActivity(NumContainer.class).setup().get()));
    }

    @Test
    public void bannerShowsOnceLoaded() {
        // loadAd leaves the banner INVISIBLE; only the stand-in's onAdLoaded makes it visible.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // loadAd puts the AdView into the container as its first and only child.
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void drawerAndMenuItemsStartTheirIntents() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        drawerItem(activity, 4).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.syrora.dmghoroskop", rate.getDataString());

        drawerItem(activity, 5).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share is a chooser whose wrapped send intent carries the store link in its text.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.syrora.dmghoroskop"));

        drawerItem(activity, 6).performClick();
        assertEquals("https://policy.example/page.html", shadowOf(activity).getNextStartedActivity().getDataString());

        NumContainer container = Robolectric.buildActivity(NumContainer.class).setup().get();
        shadowOf(container).clickMenuItem(R.id.oceni_apl);
        assertEquals("market://details?id=com.syrora.dmghoroskop", shadowOf(container).getNextStartedActivity().getDataString());
        shadowOf(container).clickMenuItem(R.id.kontakt);
        Intent mail = shadowOf(container).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@app.example", mail.getData().getSchemeSpecificPart());
        // Home must lead back to the dashboard and finish the container.
        shadowOf(container).clickMenuItem(android.R.id.home);
        assertEquals(DashboardActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
        assertTrue(container.isFinishing());
    }

    @Test
    public void coffeeOpensBuyClassWhichFindsNoStoreAndGrantsNothing() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        drawerItem(activity, 7).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyClass.class.getName(), buy.getComponent().getClassName());

        BuyClass buyClass = Robolectric.buildActivity(BuyClass.class, buy).setup().get();
        // Runs the main-thread work queued by the billing callbacks, so the toast and finish have
        // happened before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(buyClass.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(buyClass.isFinishing());
        // No path reached the thank-you message.
        assertFalse(ShadowToast.showedToast(buyClass.getString(R.string.billing_thanks)));
    }
}
