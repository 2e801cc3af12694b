package com.syrora.dmghoroskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void opensWithToolbarDrawerAndSigns() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertNotNull(activity.toolbar);
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        assertEquals(9, items.getAdapter().getItemCount());
        ImageView aries = activity.findViewById(R.id.aries);
        assertNotNull(aries);
    }
}
