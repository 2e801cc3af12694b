/*
 * Shows a day horoscope for one sign, read from the app's default SharedPreferences rather than
 * from the database. onCreateView inflates the shared horoscope layout and binds three text views.
 * onActivityCreated, which runs after it, maps the one-letter "tag" argument to a set of
 * preference keys and writes their values into those views. Each of the tags "a" through "l"
 * selects one sign's keys, and any other tag leaves the views as inflated. Every lookup falls back
 * to the literal text "NULL" when its key is not stored.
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

public class HoroscopeDayFragment extends Fragment {

    /**
     * These are bound in onCreateView and written in onActivityCreated, and they stay null until
     * onCreateView has run.
     */
    TextView signView;
    TextView dateView;
    TextView descView;

    String tag;

    /**
     * This public no-argument constructor is what the framework uses when it recreates the
     * fragment, so the tag has to come through the arguments Bundle.
     */
    public HoroscopeDayFragment() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tag = getArguments().getString("tag"); //Тег знака

        // getArguments() must be non-null here. A null or empty tag skips every lookup but still
        // reaches setHasOptionsMenu.
        if(shPref != null && tag != null && !tag.equals("")) {

            // Each check compares the same tag with a different letter, so at most one block runs.
            // For example, tag "c" reads gemini_day_sign and gemini_day_sign_desc.
            if (tag.equals("a")) {
                signView.setText(shPref.getString("aries_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("aries_day_sign_desc", "NULL"));
            }

            if (tag.equals("b")) {
                signView.setText(shPref.getString("taurus_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("taurus_day_sign_desc", "NULL"));
            }

            if (tag.equals("c")) {
                signView.setText(shPref.getString("gemini_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("gemini_day_sign_desc", "NULL"));
            }

            if (tag.equals("d")) {
                signView.setText(shPref.getString("cancer_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("cancer_day_sign_desc", "NULL"));
            }

            if (tag.equals("e")) {
                signView.setText(shPref.getString("leo_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("leo_day_sign_desc", "NULL"));
            }

            if (tag.equals("f")) {
                signView.setText(shPref.getString("virgo_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("virgo_day_sign_desc", "NULL"));
            }

            if (tag.equals("g")) {
                signView.setText(shPref.getString("libra_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("libra_day_sign_desc", "NULL"));
            }

            if (tag.equals("h")) {
                signView.setText(shPref.getString("scorpio_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("scorpio_day_sign_desc", "NULL"));
            }

            if (tag.equals("i")) {
                signView.setText(shPref.getString("sagitt_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("sagitt_day_sign_desc", "NULL"));
            }

            if (tag.equals("j")) {
                signView.setText(shPref.getString("capricorn_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("capricorn_day_sign_desc", "NULL"));
            }

            if (tag.equals("k")) {
                signView.setText(shPref.getString("aquarius_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("aquarius_day_sign_desc", "NULL"));
            }

            if (tag.equals("l")) {
                signView.setText(shPref.getString("pisces_day_sign", "NULL"));
                dateView.setText(shPref.getString("aries_day", "NULL"));
                descView.setText(shPref.getString("pisces_day_sign_desc", "NULL"));
            }

        }

        // The fragment is marked as adding to the options menu whether or not a tag matched.
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // MonthLoveFragment inflates the same fragment_horoscop layout, so both fragments bind the
        // same ids: custom, customM and customN.
        View v = inflater.inflate(R.layout.fragment_horoscop, container, false);

        signView = (TextView) v.findViewById(R.id.custom);
        dateView = (TextView) v.findViewById(R.id.customM);
        descView = (TextView) v.findViewById(R.id.customN);

        return v;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
