/*
 * Shows the sign name, date text and description stored for one sign, found in the descript table
 * by the "tag" argument. onCreateView inflates the layout, binds the three text views and opens
 * the database through a new helper. onActivityCreated, which the lifecycle calls after it, runs
 * the query, closes the helper and fills the views. An arguments Bundle is required, because
 * getArguments() is used without a null check.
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

public class DescriptFragment extends Fragment {

    HoroskopDatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;

    TextView signView;
    TextView dateView;
    TextView descView;

    String tag;

    String sign;
    String date1;
    String desc1;


    public DescriptFragment() {}


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        tag = getArguments().getString("tag");

        // A null or empty tag skips the query, and the views are then set from the fields as they
        // stand, which are null unless set before.
        if(!(tag == null || tag.isEmpty())) {

            cursor = database.rawQuery("SELECT * FROM descript WHERE sign = ?", new String[]{tag});
            cursor.moveToFirst();

            // Only the first matching row is read; any further rows for the same sign are ignored.
            if (cursor.moveToFirst()) {

                this.sign = cursor.getString(cursor.getColumnIndex("sign"));
                this.date1 = cursor.getString(cursor.getColumnIndex("date1"));
                this.desc1 = cursor.getString(cursor.getColumnIndex("desc1"));

            }

            cursor.close();
        }

        // The helper is closed here, right after the query, and this happens even when the query
        // was skipped.
        if(dbHelper != null){
            dbHelper.close();
        }

        signView.setText(sign);
        dateView.setText(date1);
        descView.setText(desc1);

        setHasOptionsMenu(true);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_descript, container, false);

        dbHelper = new HoroskopDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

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
