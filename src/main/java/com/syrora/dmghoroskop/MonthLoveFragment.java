/*
 * Shows a monthly love horoscope for one sign, read from the app's default SharedPreferences.
 * onCreateView inflates the shared horoscope layout and binds three text views. onActivityCreated,
 * which the lifecycle calls after it, maps the one-letter "tag" argument to one sign's preference
 * keys and writes their values into those views. The twelve tags "a" through "l" each select one
 * sign, and any other letter leaves the views unchanged. Every read passes "NULL" as the default,
 * so a key that was never stored shows up as that literal word rather than as an empty field.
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

public class MonthLoveFragment extends Fragment {

    /**
     * These are assigned in onCreateView and stay null until it has run. onActivityCreated writes
     * to them without a check, so it relies on that order.
     */
    TextView monthLoveSignView;
    TextView monthLoveView;
    TextView monthLoveDescView;

    String tag;

    /**
     * This public no-argument constructor is what the framework calls when it recreates the
     * fragment, so the sign tag has to travel in the arguments Bundle instead.
     */
    public MonthLoveFragment() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tag = getArguments().getString("tag"); //Тег знака

        // getArguments() must be non-null at this point. A null or empty tag skips all lookups,
        // but the menu flag below is still set.
        if(shPref != null && tag != null && !tag.equals("")) {

            // The twelve checks are separate if statements, but each compares the same tag with a
            // different letter, so at most one runs. For example, tag "h" reads
            // scorpio_month_love_sign for the top view and scorpio_month_love_sign_desc for the
            // bottom one.
            if (tag.equals("a")) {
                monthLoveSignView.setText(shPref.getString("aries_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("aries_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("b")) {
                monthLoveSignView.setText(shPref.getString("taurus_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("taurus_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("c")) {
                monthLoveSignView.setText(shPref.getString("gemini_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("gemini_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("d")) {
                monthLoveSignView.setText(shPref.getString("cancer_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("cancer_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("e")) {
                monthLoveSignView.setText(shPref.getString("leo_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("leo_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("f")) {
                monthLoveSignView.setText(shPref.getString("virgo_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("virgo_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("g")) {
                monthLoveSignView.setText(shPref.getString("libra_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("libra_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("h")) {
                monthLoveSignView.setText(shPref.getString("scorpio_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("scorpio_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("i")) {
                monthLoveSignView.setText(shPref.getString("sagitt_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("sagitt_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("j")) {
                monthLoveSignView.setText(shPref.getString("capricorn_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("capricorn_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("k")) {
                monthLoveSignView.setText(shPref.getString("aquarius_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("aquarius_month_love_sign_desc", "NULL"));
            }

            if (tag.equals("l")) {
                monthLoveSignView.setText(shPref.getString("pisces_month_love_sign", "NULL"));
                monthLoveView.setText(shPref.getString("aries_month_love", "NULL"));
                monthLoveDescView.setText(shPref.getString("pisces_month_love_sign_desc", "NULL"));
            }

        }

        // The fragment asks to add to the options menu whether or not any tag matched.
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This is the same fragment_horoscop layout that HoroscopeDayFragment inflates, so the ids
        // custom, customM and customN here refer to the same three views.
        View v = inflater.inflate(R.layout.fragment_horoscop, container, false);

        monthLoveSignView = (TextView) v.findViewById(R.id.custom);
        monthLoveView = (TextView) v.findViewById(R.id.customM);
        monthLoveDescView = (TextView) v.findViewById(R.id.customN);

        return v;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
