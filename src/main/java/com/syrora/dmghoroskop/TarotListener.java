/*
 * Callback through which the host activity receives the tarot tag once a draw is complete.
 */
package com.syrora.dmghoroskop;

public interface TarotListener {

    public void onTarotSelected(String tarotTag);
}
