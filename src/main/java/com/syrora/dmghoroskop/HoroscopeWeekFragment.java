/*
 * Fills three text views with stored weekly texts for the sign named in the fragment's arguments.
 * onCreateView inflates fragment_horoscop and binds custom, customM and customN;
 * onActivityCreated, which the framework calls after it, reads the "tag" argument and the default
 * shared preferences and writes the texts. This class only reads those preferences and never
 * writes them.
 */
package com.syrora.dmghoroskop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

/**
 * Shows the weekly horoscope for one sign, chosen by the single-letter "tag" argument. The texts
 * are read from shared preferences.
 */
public class HoroscopeWeekFragment extends Fragment {

    /**
     * Bound in onCreateView and written in onActivityCreated; they are null until onCreateView has
     * run.
     */
    TextView signText, weekText, descText;
    /**
     * Kept from the arguments; only the sign blocks below read it.
     */
    String tag;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The views bound in onCreateView are written here, so it must already have run.
        super.onActivityCreated(savedInstanceState);
        // getActivity is non-null here because the fragment is attached to its activity when this
        // callback runs.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Bundle bundle = getArguments();
        // getArguments is null for an instance created without setArguments, and this line would
        // then throw; the pager containers always set arguments through withArgument.
        tag = bundle.getString("tag");
        // Tags "a" to "l" map to the twelve signs in order, aries to pisces. A null, empty or
        // other tag leaves the three texts unchanged.
        if (tag != null && !tag.equals("")) {
            if (preferences != null) {
                // The tags are distinct, so at most one of these blocks runs. Each block reads
                // "<sign>_week_sign" and "<sign>_week_sign_desc". A key that was never stored
                // shows the literal text "NULL". Names such as "sagitt" must match the keys
                // exactly as they were stored.
                if (tag.equals("a")) {
                    signText.setText(preferences.getString("aries_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("aries_week_sign_desc", "NULL"));
                }
                if (tag.equals("b")) {
                    signText.setText(preferences.getString("taurus_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("taurus_week_sign_desc", "NULL"));
                }
                if (tag.equals("c")) {
                    signText.setText(preferences.getString("gemini_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("gemini_week_sign_desc", "NULL"));
                }
                if (tag.equals("d")) {
                    signText.setText(preferences.getString("cancer_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("cancer_week_sign_desc", "NULL"));
                }
                if (tag.equals("e")) {
                    signText.setText(preferences.getString("leo_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("leo_week_sign_desc", "NULL"));
                }
                if (tag.equals("f")) {
                    signText.setText(preferences.getString("virgo_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("virgo_week_sign_desc", "NULL"));
                }
                if (tag.equals("g")) {
                    signText.setText(preferences.getString("libra_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("libra_week_sign_desc", "NULL"));
                }
                if (tag.equals("h")) {
                    signText.setText(preferences.getString("scorpio_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("scorpio_week_sign_desc", "NULL"));
                }
                if (tag.equals("i")) {
                    signText.setText(preferences.getString("sagitt_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("sagitt_week_sign_desc", "NULL"));
                }
                if (tag.equals("j")) {
                    signText.setText(preferences.getString("capricorn_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("capricorn_week_sign_desc", "NULL"));
                }
                if (tag.equals("k")) {
                    signText.setText(preferences.getString("aquarius_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("aquarius_week_sign_desc", "NULL"));
                }
                if (tag.equals("l")) {
                    signText.setText(preferences.getString("pisces_week_sign", "NULL"));
                    weekText.setText(preferences.getString("aries_week", "NULL"));
                    descText.setText(preferences.getString("pisces_week_sign_desc", "NULL"));
                }
            }
        }
        // Asks the host activity to include this fragment in its options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated sets these three views, so they must be bound before it runs.
        View view = inflater.inflate(R.layout.fragment_horoscop, container, false);
        // The casts require these ids to be TextViews in fragment_horoscop; any other view type
        // throws ClassCastException.
        signText = (TextView) view.findViewById(R.id.custom);
        weekText = (TextView) view.findViewById(R.id.customM);
        descText = (TextView) view.findViewById(R.id.customN);
        return view;
    }

    @Override
    public void onDestroy() {
        // Adds nothing to the default teardown.
        super.onDestroy();
    }

}
