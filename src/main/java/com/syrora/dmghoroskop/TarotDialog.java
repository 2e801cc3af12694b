/*
 * Dialog-themed activity for a yes or no choice stored in the "state_tarot" preference. onCreate
 * applies the dialog theme, checks the radio button that matches the stored value, and wires the
 * four buttons. The radio listeners change only the in-memory selectedTarot. OK writes
 * selectedTarot to the preference and reopens TarotContainer, while Cancel finishes without
 * saving.
 */
package com.syrora.dmghoroskop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class TarotDialog extends AppCompatActivity {

    SharedPreferences statePrefs;
    SharedPreferences editorPrefs;
    SharedPreferences.Editor editor;

    SharedPreferences themePrefs;
    boolean darkMode;

    /**
     * Holds the pending choice, either the stored value or the last radio button tapped. It is
     * written to the preference only by OK.
     */
    String selectedTarot = null;

    Button okButton;
    Button cancelButton;
    RadioButton yesButton;
    RadioButton noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        darkMode = themePrefs.getBoolean("is_checked", false);
        if (darkMode) {
            setTheme(R.style.MyAlertDialogStyleDark);
        } else {
            setTheme(R.style.MyAlertDialogStyleLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_dialog);

        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);

        statePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to "no" when the preference was never written.
        selectedTarot = statePrefs.getString("state_tarot", "no");

        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        yesButton = findViewById(R.id.rd_y);
        noButton = findViewById(R.id.rd_n);

        // matches tests the whole string against the pattern, so only exactly "yes" checks the yes
        // button. Any other stored value, including the default "no", checks the no button.
        if (selectedTarot!=null && !selectedTarot.isEmpty() && selectedTarot.matches("yes")) {
            yesButton.setChecked(true);
            noButton.setChecked(false);
        } else {
            yesButton.setChecked(false);
            noButton.setChecked(true);
        }


        // Each radio listener records its value and unchecks the other button itself, keeping the
        // two buttons exclusive.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTarot = "yes";
                noButton.setChecked(false);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTarot = "no";
                yesButton.setChecked(false);
            }
        });

        //Ok button save result
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = editorPrefs.edit();
                // apply updates the in-memory preferences at once, so TarotContainer's onCreate
                // reads the new value even before the disk write completes.
                editor.putString("state_tarot", selectedTarot).apply();

                // With CLEAR_TOP and the standard launch mode, an existing TarotContainer below
                // this dialog is finished and recreated. This makes its onCreate read the new
                // "state_tarot" value.
                Intent intent = new Intent(TarotDialog.this, TarotContainer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //Cancel button return to previous state
        cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Closes the dialog without writing, so the stored "state_tarot" is
                            // unchanged.
                            finish();
                            }
        });

    }

}
