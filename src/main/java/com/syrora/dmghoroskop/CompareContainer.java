/*
 * Builds each page as a CompareFragment whose arguments carry the two sign extras renamed to
 * "signTag_one" and "signTag_two"; position is ignored, so every tab shows the same pair.
 */
package com.syrora.dmghoroskop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * How the two signs passed as "sign_one" and "sign_two" get along.
 */
public class CompareContainer extends PagerContainer {

    @Override
    int titlesArray() {
        return R.array.compare;
    }

    @Override
    Fragment page(int position) {
        Bundle args = new Bundle();
        args.putString("signTag_one", getIntent().getStringExtra("sign_one"));
        args.putString("signTag_two", getIntent().getStringExtra("sign_two"));
        Fragment fragment = new CompareFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
