/*
 * Shows one zodiac sign's monthly horoscope, read from the default SharedPreferences. onCreateView
 * inflates the layout and keeps its three TextViews in fields. onActivityCreated runs after it,
 * reads the "tag" argument and uses it to pick the preference keys whose values fill those views.
 * Each of the letters "a" to "l" selects one sign's "_month_sign" and "_month_sign_desc" keys,
 * while the month text comes from "aries_month" for every letter. A missing key shows the text
 * "NULL".
 */
package com.syrora.dmghoroskop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public class HoroscopeFragment extends Fragment {

    /**
     * Set in onCreateView and filled in onActivityCreated, which relies on onCreateView having run
     * first so these are not null.
     */
    TextView signText;
    TextView monthText, descText;
    /**
     * One letter taken from the fragment's arguments that chooses which sign's keys are read.
     */
    String tag;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay even though it does nothing.
     */
    public HoroscopeFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The fragment must be created with an arguments Bundle; getArguments() returns null
        // otherwise and this call fails.
        tag = getArguments().getString("tag");
        // A tag outside "a" to "l" passes this check but matches no branch, so the views keep
        // whatever text the layout gave them.
        if (preferences != null && tag != null && !tag.equals("")) {

            // The tests are separate ifs, but a tag equals at most one letter, so at most one
            // block runs; for example "c" reads "gemini_month_sign", "aries_month" and
            // "gemini_month_sign_desc".
            if (tag.equals("a")) {
                signText.setText(preferences.getString("aries_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("aries_month_sign_desc", "NULL"));
            }
            if (tag.equals("b")) {
                signText.setText(preferences.getString("taurus_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("taurus_month_sign_desc", "NULL"));
            }
            if (tag.equals("c")) {
                signText.setText(preferences.getString("gemini_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("gemini_month_sign_desc", "NULL"));
            }
            if (tag.equals("d")) {
                signText.setText(preferences.getString("cancer_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("cancer_month_sign_desc", "NULL"));
            }
            if (tag.equals("e")) {
                signText.setText(preferences.getString("leo_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("leo_month_sign_desc", "NULL"));
            }
            if (tag.equals("f")) {
                signText.setText(preferences.getString("virgo_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("virgo_month_sign_desc", "NULL"));
            }
            if (tag.equals("g")) {
                signText.setText(preferences.getString("libra_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("libra_month_sign_desc", "NULL"));
            }
            if (tag.equals("h")) {
                signText.setText(preferences.getString("scorpio_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("scorpio_month_sign_desc", "NULL"));
            }
            if (tag.equals("i")) {
                signText.setText(preferences.getString("sagitt_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("sagitt_month_sign_desc", "NULL"));
            }
            if (tag.equals("j")) {
                signText.setText(preferences.getString("capricorn_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("capricorn_month_sign_desc", "NULL"));
            }
            if (tag.equals("k")) {
                signText.setText(preferences.getString("aquarius_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("aquarius_month_sign_desc", "NULL"));
            }
            if (tag.equals("l")) {
                signText.setText(preferences.getString("pisces_month_sign", "NULL"));
                monthText.setText(preferences.getString("aries_month", "NULL"));
                descText.setText(preferences.getString("pisces_month_sign_desc", "NULL"));
            }
        }

        // Runs whatever the tag, declaring that this fragment takes part in the host's options
        // menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_horoscop, container, false);

        // инициализация данных
        signText = (TextView) view.findViewById(R.id.custom);
        monthText = (TextView) view.findViewById(R.id.customM);
        descText = (TextView) view.findViewById(R.id.customN);

        return view;
    }

    /**
     * Only defers to the superclass; the fragment holds nothing of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
