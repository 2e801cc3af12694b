/*
 * Callback that hands a chosen number string to its implementer.
 */
package com.syrora.dmghoroskop;

public interface NumberSelectListener {

    void onNumberSelected(String number);

}
