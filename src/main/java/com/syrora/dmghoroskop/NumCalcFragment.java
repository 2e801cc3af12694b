/*
 * Turns a day, month and year typed by the user into a single digit by repeated digit summing,
 * then hands that digit to the hosting activity. onCreateView inflates the layout and binds the
 * views. onActivityCreated then reads the theme preference, takes the activity as the
 * NumberSelectListener and wires the two buttons. The calculate button checks the year, computes
 * the digit and keeps it as text in digitSumText. The show button passes that text to the listener
 * and clears it, so each result is sent once. Bad input, or pressing show before calculating,
 * opens an info dialog that closes itself after five seconds.
 */
package com.syrora.dmghoroskop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public class NumCalcFragment extends Fragment {
    EditText dayInput;
    EditText monthInput;
    EditText yearInput;
    Button calcButton;
    Button showButton;
    TextView calculatedView;
    TextView digitSumView;
    int dayValue;
    int monthValue;
    int yearValue;
    int digitSum;
    /**
     * Holds the last result between the calculate click and the show click; null or empty means
     * nothing is waiting to be sent.
     */
    String digitSumText;
    AlertDialog alertDialog;
    AlertDialog.Builder alertBuilder;
    SharedPreferences prefs;
    /**
     * The hosting activity, which receives the result text when the show button is pressed.
     */
    NumberSelectListener resultListener;
    /**
     * Read once from the "is_checked" preference in onActivityCreated; true picks the dark dialog
     * theme and false the light one.
     */
    boolean isChecked;

    /**
     * Builds a new dialog on each call and stores it in alertDialog, which the auto-close
     * runnables and dismiss listeners in the click handlers then use; style is applied as the
     * window animation, not as the theme.
     */
    private void showDialog(int style, String description) {
        if(isChecked) {
            alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogLeftDark));
        }
        else {
            alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogLeftLight));
        }
        alertBuilder.setTitle(getResources().getString(R.string.date));
        alertBuilder.setMessage(description);
        alertBuilder.setNegativeButton("OK", null);
        alertDialog = alertBuilder.create();
        // The animation is set on the created dialog's window before show(), so it also applies to
        // the opening transition.
        alertDialog.getWindow().getAttributes().windowAnimations = style;
        alertDialog.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        isChecked = prefs.getBoolean("is_checked", false);
        // Throws ClassCastException if the object returned by getActivity() does not implement
        // NumberSelectListener.
        resultListener = (NumberSelectListener) getActivity();
        // calcButton and showButton are assigned in onCreateView, so it must have run before this method or
        // these calls throw NullPointerException.
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // The fields are parsed in the order day, month, year, and a failure stops at
                    // that step. Any field not yet parsed keeps the 0 set by the reset at the end
                    // of the previous click.
                    dayValue = Integer.parseInt(dayInput.getText().toString());
                    monthValue = Integer.parseInt(monthInput.getText().toString());
                    yearValue = Integer.parseInt(yearInput.getText().toString());
                } catch (final NumberFormatException e) {
                    // Unparsable input leaves the year at 0, so the range check below rejects it.
                } finally {
                    // Only years 1901 to 2199 pass, so every accepted year has exactly four digits
                    // for the substring calls below.
                    if(yearValue<=1900 || yearValue>=2200) {
                        showDialog(R.style.DialogLeftLight, getResources().getString(R.string.not_real_num));
                        final Handler dialogHandler = new Handler();
                        final Runnable dialogRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Runs 5 seconds after posting. Clicking the negative button
                                // closes the dialog as if OK were pressed, and it is guarded in
                                // case the dialog is already closed.
                                if (alertDialog.isShowing()) {
                                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                                }
                            }
                        };
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface arg0) {
                                // Removes the pending auto-close when the dialog is dismissed.
                                // Otherwise the runnable would still fire and could close a newer
                                // dialog that has since been stored in alertDialog.
                                dialogHandler.removeCallbacks(dialogRunnable);
                            }
                        });
                        dialogHandler.postDelayed(dialogRunnable, 5000);
                    } else {
                        int yearSum=0;
                        int yearSum1=0;
                        int yearSum2=0;
                        int yearSum3=0;
                        int dayInt1 = 0;
                        int dayInt2 = 0;
                        int monthInt1 = 0;
                        int monthInt2 = 0;
                        int daySum;
                        int monthSum;
                                // A two-digit day is split into tens and units: 15 gives 1 + 5 =
                                // 6, while 8 stays 8. Months are handled the same way below.
                                if(dayValue >= 10) {
                                    dayInt1 = Integer.parseInt(Integer.toString(dayValue).substring(0, 1));
                                    dayInt2 = Integer.parseInt(Integer.toString(dayValue).substring(1, 2));
                                    daySum = dayInt1 + dayInt2;
                                }
                                else {
                                    daySum = Integer.parseInt(Integer.toString(dayValue).substring(0, 1));
                                }
                                if(monthValue >= 10) {
                                    monthInt1 = Integer.parseInt(Integer.toString(monthValue).substring(0, 1));
                                    monthInt2 = Integer.parseInt(Integer.toString(monthValue).substring(1, 2));
                                    monthSum = monthInt1 + monthInt2;
                                }
                                else {
                                    monthSum = Integer.parseInt(Integer.toString(monthValue).substring(0, 1));
                                }
                                if(yearValue>1900 && yearValue<2200) {
                                    yearSum1 = Integer.parseInt(Integer.toString(yearValue).substring(0, 1));
                                    yearSum2 = Integer.parseInt(Integer.toString(yearValue).substring(1, 2));
                                    yearSum3 = Integer.parseInt(Integer.toString(yearValue).substring(2, 3));
                                    // Adds all four year digits to daySum and monthSum. For
                                    // 15.08.1987 this is 1+9+8+7 + 6 + 8 = 39.
                                    yearSum = Integer.parseInt(Integer.toString(yearValue).substring(3, 4)) +
                                            yearSum3 + yearSum2 + yearSum1 + daySum + monthSum;
                                }
                                // The first reduction sums the two digits of the total, so 39
                                // becomes 3 + 9 = 12.
                                if(yearSum>=10) {
                                    yearSum1 = Integer.parseInt(Integer.toString(yearSum).substring(0, 1));
                                    yearSum2 = Integer.parseInt(Integer.toString(yearSum).substring(1, 2));
                                    yearSum = yearSum1 + yearSum2;
                                }

                            digitSum = 0;
                            // The second reduction leaves a single digit: 12 becomes 1 + 2 = 3, so
                            // 15.08.1987 yields 3. Totals already below 10 pass through unchanged.
                            if (yearSum >= 10) {
                                 yearSum1 = Integer.parseInt(Integer.toString(yearSum).substring(0, 1));
                                 yearSum2 = Integer.parseInt(Integer.toString(yearSum).substring(1, 2));
                                 yearSum = yearSum1 + yearSum2;
                                 digitSum = yearSum;
                             }
                            else {
                                digitSum = yearSum;
                             }

                            // The result is kept as text for the show button. The input fields are
                            // then cleared, and the keyboard is hidden from whichever view has
                            // focus.
                            digitSumText = String.valueOf(digitSum);
                            calculatedView.setVisibility(View.VISIBLE);
                            digitSumView.setText(String.valueOf(digitSum));
                            dayInput.setText(null);
                            monthInput.setText(null);
                            yearInput.setText(null);
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                    }
                    // Runs after both branches, so every click starts from zero; this reset is
                    // what leaves the year at 0 after a failed parse.
                    dayValue = 0;
                    monthValue = 0;
                    yearValue = 0;
                    digitSum = 0;
                }

            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The text is null before the first calculation and empty after a result has been
                // sent.
                if(digitSumText==null || digitSumText.isEmpty()) {
                    showDialog(R.style.DialogLeftLight, getResources().getString(R.string.to_calc));
                    final Handler dialogHandler = new Handler();
                    final Runnable dialogRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (alertDialog.isShowing()) {
                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                            }
                        }
                    };
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface arg0) {
                            dialogHandler.removeCallbacks(dialogRunnable);
                        }
                    });
                    dialogHandler.postDelayed(dialogRunnable, 5000);
                }
                else {
                    // Hands the result to the activity, then clears both the stored text and the
                    // shown digit. The same result cannot be sent twice without calculating again.
                    resultListener.onNumberSelected(digitSumText);
                    digitSumText = "";
                    digitSumView.setText(digitSumText);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.num_calc_frag, container, false);
        dayInput = (EditText) view.findViewById(R.id.edDay);
        monthInput = (EditText) view.findViewById(R.id.edMonth);
        yearInput = (EditText) view.findViewById(R.id.edYear);
        // Only day and month get a range filter here; the year is checked in the calculate handler
        // instead.
        dayInput.setFilters(new InputFilter[] {new InputRangeFilter("1", "31")});
        monthInput.setFilters(new InputFilter[] {new InputRangeFilter("1", "12")});

        calcButton = (Button) view.findViewById(R.id.btnCalc);
        showButton = (Button) view.findViewById(R.id.btnShow);
        calculatedView = (TextView) view.findViewById(R.id.tvCalculated);
        digitSumView = (TextView) view.findViewById(R.id.tvInt);

        // The result label stays hidden until the first successful calculation makes it visible.
        calculatedView.setVisibility(View.GONE);

        return view;
    }
}
