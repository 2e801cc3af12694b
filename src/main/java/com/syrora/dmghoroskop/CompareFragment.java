/*
 * Shows a stored comparison text for a pair of signs whose tags arrive in the arguments under
 * "signTag_one" and "signTag_two". onCreateView runs first: it inflates the layout, binds the two
 * text views and opens the database through a new helper. onActivityCreated then looks up the pair
 * in the compared table, closes the helper and fills the views. The fragment needs an arguments
 * Bundle, because getArguments() is used without a null check.
 */
package com.syrora.dmghoroskop;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CompareFragment extends Fragment {

    HoroskopDatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;

    TextView signView;
    TextView descView;

    String tagOne;
    String tagTwo;

    String sign1;
    String sign2;
    String desc1;



    public CompareFragment() {}


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        tagOne = getArguments().getString("signTag_one");
        tagTwo = getArguments().getString("signTag_two");

        String sign1 = String.valueOf(tagOne);
        String sign2 = String.valueOf(tagTwo);

        if(!(tagOne == null || tagOne.isEmpty())|| !(tagTwo == null || tagTwo.isEmpty())) {

            // The pair is matched in the given order, so a row stored with sign1 X and sign2 Y is
            // found only when tagOne is X and tagTwo is Y.
            cursor = database.rawQuery("SELECT * FROM compared WHERE sign1 = ? AND sign2 = ?", new String[]{sign1, sign2});
            cursor.moveToFirst();

            // When no row matches, the fields keep their current values, which are null unless
            // they were set earlier.
            if (cursor.moveToFirst()) {

                this.sign1 = cursor.getString(cursor.getColumnIndex("sign1"));
                this.sign2 = cursor.getString(cursor.getColumnIndex("sign2"));
                this.desc1 = cursor.getString(cursor.getColumnIndex("desc1"));

            }

            cursor.close();
        }

        // Closing the helper also closes the database it returned, so the database stays open only
        // from onCreateView until this point.
        if(dbHelper != null){
            dbHelper.close();
        }

        signView.setText(this.sign1 + " i " + this.sign2);
        descView.setText(desc1);

        setHasOptionsMenu(true);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_compare, container, false);

        dbHelper = new HoroskopDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        signView = (TextView) v.findViewById(R.id.custom);
        descView = (TextView) v.findViewById(R.id.customN);

        return v;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
