/*
 * Shows a number taken from the "life_num" argument together with its description from the numb
 * table of the horoscope database. onCreateView inflates the layout, opens the database and finds
 * the two text views. onActivityCreated then runs the query and fills the views, so it relies on
 * the database and views that onCreateView set up first.
 */
package com.syrora.dmghoroskop;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class LifeNumberFragment extends Fragment {

    TextView numberView;
    TextView descView;

    String number;
    String description;

    HoroskopDatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_calculate, container, false);

        dbHelper = new HoroskopDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        numberView = v.findViewById(R.id.tv_num);
        descView = v.findViewById(R.id.customN);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        number = getArguments().getString("life_num");

        if (number!=null && !number.isEmpty()) {
            // This is a parameterized query on num1. The desc1 of the first matching row is used.
            // With no match, description stays null and the description view is left empty.
            String select = "SELECT desc1 FROM numb WHERE num1 = ?";
            cursor = database.rawQuery(select, new String[]{number});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("desc1");
                description = cursor.getString(index);
            }
            cursor.close();
        }
        // The helper is closed as soon as the single lookup is done, because nothing else in the
        // fragment reads the database afterwards.
        if (dbHelper!=null)
        dbHelper.close();

        numberView.setText(" " + number);
        descView.setText(description);

    }
}
