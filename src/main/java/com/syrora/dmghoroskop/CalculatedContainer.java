/*
 * Every page, whatever its position, is a LifeNumberFragment given the intent's life number
 * string; the titles come from R.array.number.
 */
package com.syrora.dmghoroskop;

import androidx.fragment.app.Fragment;

/**
 * The meaning of the life number that NumContainer passes as "life_num".
 */
public class CalculatedContainer extends PagerContainer {

    @Override
    int titlesArray() {
        return R.array.number;
    }

    @Override
    Fragment page(int position) {
        return withArgument(new LifeNumberFragment(), "life_num", getIntent().getStringExtra("life_num"));
    }
}
