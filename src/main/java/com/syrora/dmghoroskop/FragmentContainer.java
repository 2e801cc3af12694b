/*
 * Positions 0, 1 and 2 get HoroscopeDayFragment, HoroscopeWeekFragment and HoroscopeFragment, and
 * every later position gets MonthLoveFragment; each receives the sign letter as "tag".
 */
package com.syrora.dmghoroskop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One sign's daily, weekly, monthly and love horoscopes. DashboardActivity names the sign by a
 * letter from "a" (aries) to "l" (pisces) that is both the key and the value of its one extra.
 */
public class FragmentContainer extends PagerContainer {

    @Override
    int titlesArray() {
        return R.array.horoscope;
    }

    @Override
    Fragment page(int position) {
        String tag = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key is not looked up by name; with the single extra the loop yields its value,
            // and with no extras tag stays null and is passed on as null.
            for (String key : extras.keySet()) {
                tag = extras.getString(key);
            }
        }

        Fragment fragment;
        if (position == 0) {
            fragment = new HoroscopeDayFragment();
        } else if (position == 1) {
            fragment = new HoroscopeWeekFragment();
        } else if (position == 2) {
            fragment = new HoroscopeFragment();
        } else {
            fragment = new MonthLoveFragment();
        }
        return withArgument(fragment, "tag", tag);
    }
}
