/*
 * Every page is a DescriptFragment whose "tag" argument is the intent's "sign" extra; position is
 * ignored, and the titles come from R.array.descript.
 */
package com.syrora.dmghoroskop;

import androidx.fragment.app.Fragment;

/**
 * The features of the sign passed as "sign", the name from R.array.signs.
 */
public class DescriptContainer extends PagerContainer {

    @Override
    int titlesArray() {
        return R.array.descript;
    }

    @Override
    Fragment page(int position) {
        return withArgument(new DescriptFragment(), "tag", getIntent().getStringExtra("sign"));
    }
}
