package com.syrora.dmghoroskop;

import android.text.InputFilter;
import android.text.Spanned;

@SuppressWarnings("WeakerAccess")
public class InputRangeFilter implements InputFilter {

    private int minValue;
    private int maxValue;

    public InputRangeFilter(String minValue, String maxValue) {

        // Throws NumberFormatException for non-numeric bounds.
        this.minValue = Integer.parseInt(minValue);
        this.maxValue = Integer.parseInt(maxValue);

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        try {
            // The candidate is the old text with dest's span from dstart to dend replaced by the
            // new characters. For example, "1" followed by typing "5" is checked as 15.
            String candidate = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // An emptied field is allowed, so the value can be deleted and typed anew.
            if (candidate.isEmpty() || isInRange(minValue, maxValue, Integer.parseInt(candidate)))
                return null;
        } catch (NumberFormatException ignored) {}

        // Returning "" rejects the edit. Text that is not a number or overflows int is rejected
        // too.
        return "";
    }

    private boolean isInRange(int bound1, int bound2, int value) {
        // Accepts bounds given in either order.
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }

}
