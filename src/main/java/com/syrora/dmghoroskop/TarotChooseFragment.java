/*
 * Runs a tarot draw in which the user taps face-down card images to reveal cards, then presses a
 * button to pass the result on. onCreateView binds the views. onActivityCreated runs after it: it
 * reads the "tarot_tag" argument, shuffles the shared card array and sets click listeners for
 * either a one-card draw (tag "yes") or a three-card draw revealed in order. Each revealed card's
 * number is saved to the default SharedPreferences under first_card, second_card or third_card.
 * Once pickedCount reaches 1, the show button passes the tag to the host activity through
 * TarotListener; before that it shows a themed prompt that closes itself after five seconds.
 */
package com.syrora.dmghoroskop;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TarotChooseFragment extends Fragment {

    public TarotChooseFragment() {
    }

    TextView firstCardText, labelOne, labelThree, labelFive, secondCardText, thirdCardText;
    TarotListener listener;
    ImageView imageOne, imageTwo, imageThree;
    Button showButton;
    String tarotTag;
    /**
     * Set to 1 only when the last card of the current draw is revealed; the show button checks it
     * and resets it to 0 after notifying the listener.
     */
    int pickedCount;
    boolean darkTheme;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    int firstCardImage, secondCardImage, thirdCardImage;
    String firstCardName, secondCardName, thirdCardName;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    /**
     * Drawable ids of the 22 cards, card00 to card21; the draws shuffle this array in place, so
     * its order changes with each setup.
     */
    Integer[] cardImages = {
            R.drawable.card00, R.drawable.card01, R.drawable.card02, R.drawable.card03, R.drawable.card04, R.drawable.card05,
            R.drawable.card06, R.drawable.card07, R.drawable.card08, R.drawable.card09, R.drawable.card10, R.drawable.card11,
            R.drawable.card12, R.drawable.card13, R.drawable.card14, R.drawable.card15, R.drawable.card16, R.drawable.card17,
            R.drawable.card18, R.drawable.card19, R.drawable.card20, R.drawable.card21};

    /**
     * Relies on onCreateView having already bound every view field, since the listeners and
     * visibility changes below use those fields directly.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments, or getArguments() returns null and this
        // line throws; if the tag is missing, tarotTag is null, no cards are set up and the show
        // button does nothing.
        tarotTag = bundle.getString("tarot_tag");
        // Whatever getActivity() returns must implement TarotListener, or this cast throws
        // ClassCastException.
        listener = (TarotListener) getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once here; showDialog uses it to choose the dark or light dialog style.
        darkTheme = preferences.getBoolean("is_checked", false);
        preferencesEditor = preferences.edit();
        if (tarotTag != null && !tarotTag.isEmpty()) {
            // matches() has to match the whole string, so only exactly "yes" selects the one-card
            // draw.
            if (tarotTag.matches("yes")) {
                // Arrays.asList is backed by cardImages, so shuffling the list reorders the field
                // array itself.
                List<Integer> cards = Arrays.asList(cardImages);
                Collections.shuffle(cards);
                secondCardImage = cards.get(0);
                imageTwo.setVisibility(View.VISIBLE);
                imageOne.setVisibility(View.INVISIBLE);
                imageThree.setVisibility(View.INVISIBLE);
                firstCardText.setVisibility(View.INVISIBLE);
                thirdCardText.setVisibility(View.INVISIBLE);
                labelOne.setVisibility(View.INVISIBLE);
                labelThree.setVisibility(View.INVISIBLE);
                labelFive.setVisibility(View.INVISIBLE);
                imageTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageTwo.setImageResource(secondCardImage);
                        // setText(int) treats the drawable id as a resource id and shows the text
                        // the resources return for it, which the next lines read back.
                        secondCardText.setText(secondCardImage);
                        // The single card is the whole draw, so revealing it unlocks the show
                        // button.
                        pickedCount = 1;
                        secondCardName = secondCardText.getText().toString();
                        // The resource path ends in "cardNN.png"; keep only the number
                        String secondCard = secondCardName.substring(secondCardName.lastIndexOf("/") + 1).replace(".png", "").replace("card", "");
                        preferencesEditor.putString("second_card", secondCard);
                        preferencesEditor.apply();
                    }
                });
            } else {
                // Only the first card starts tappable, and each click enables the next one, so the
                // cards are revealed left to right.
                imageTwo.setEnabled(false);
                imageThree.setEnabled(false);
                List<Integer> cards = Arrays.asList(cardImages);
                Collections.shuffle(cards);
                // Taking the first three entries of the shuffled list gives three different cards.
                firstCardImage = cards.get(0);
                secondCardImage = cards.get(1);
                thirdCardImage = cards.get(2);
                imageOne.setVisibility(View.VISIBLE);
                imageTwo.setVisibility(View.VISIBLE);
                imageThree.setVisibility(View.VISIBLE);
                labelThree.setVisibility(View.VISIBLE);
                labelOne.setVisibility(View.VISIBLE);
                labelFive.setVisibility(View.VISIBLE);
                imageOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageOne.setImageResource(firstCardImage);
                        firstCardText.setText(firstCardImage);
                        firstCardName = firstCardText.getText().toString();
                        // For example, "card07.png" becomes "07", which is stored as first_card.
                        String first = firstCardName.substring(firstCardName.lastIndexOf("/") + 1).replace(".png", "").replace("card", "");
                        preferencesEditor.putString("first_card", first);
                        preferencesEditor.apply();
                        // Disables this card so it can't be revealed twice, then passes the turn
                        // to the second card.
                        imageOne.setEnabled(false);
                        if (imageOne.isEnabled() != true) {
                            imageTwo.setEnabled(true);
                            imageOne.setEnabled(false);
                        }
                    }
                });

                imageTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageTwo.setImageResource(secondCardImage);
                        secondCardText.setText(secondCardImage);
                        secondCardName = secondCardText.getText().toString();
                        String second = secondCardName.substring(secondCardName.lastIndexOf("/") + 1).replace(".png", "").replace("card", "");
                        preferencesEditor.putString("second_card", second);
                        preferencesEditor.apply();
                        imageTwo.setEnabled(false);
                        if (imageTwo.isEnabled() != true) {
                            // The third card becomes tappable only after the second has been
                            // revealed.
                            imageThree.setEnabled(true);
                            imageOne.setEnabled(false);
                        }
                    }
                });
                imageThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageThree.setImageResource(thirdCardImage);
                        thirdCardText.setText(thirdCardImage);
                        // Revealing the third card completes the three-card draw.
                        pickedCount = 1;
                        thirdCardName = thirdCardText.getText().toString();
                        String third = thirdCardName.substring(thirdCardName.lastIndexOf("/") + 1).replace(".png", "").replace("card", "");
                        preferencesEditor.putString("third_card", third);
                        preferencesEditor.apply();
                        // All three images end up disabled, so no further card can be revealed in
                        // this draw.
                        imageThree.setEnabled(false);
                        if (imageThree.isEnabled() != true) {
                            imageTwo.setEnabled(false);
                            imageOne.setEnabled(false);
                        }

                    }
                });
            }
        }

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tarotTag != null && !tarotTag.isEmpty()) {
                    // Until the draw is complete, pressing the button shows the prompt instead of
                    // notifying the listener.
                    if (pickedCount == 1) {
                        listener.onTarotSelected(tarotTag);
                        pickedCount = 0;
                    } else {
                        // The style passed here is used as the window animation; showDialog picks
                        // the dialog theme itself from darkTheme.
                        showDialog(R.style.DialogLeftLight, getResources().getString(R.string.choose_prompt));
                        final Handler handler = new Handler();
                        // Closes the prompt automatically after a few seconds
                        final Runnable r = new Runnable() {
                            public void run() {
                                // Clicking the OK button of a dialog that is still open dismisses
                                // it, just as a user tap would.
                                if (dialog.isShowing()) {
                                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    negativeButton.performClick();
                                }
                            }
                        };
                        // Cancels the pending timer when the dialog closes for any reason, so the
                        // runnable doesn't fire after an early OK tap.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                handler.removeCallbacks(r);
                            }
                        });
                        // 5 * 1000 = 5000 milliseconds before the prompt closes itself.
                        handler.postDelayed(r, 5 * 1000);
                    }
                }
            }
        });

    }


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_tarot, container, false);
        imageOne = (ImageView) view.findViewById(R.id.im_one);
        imageTwo = (ImageView) view.findViewById(R.id.im_two);
        imageThree = (ImageView) view.findViewById(R.id.im_three);
        labelOne = (TextView) view.findViewById(R.id.t1);
        labelThree = (TextView) view.findViewById(R.id.t3);
        labelFive = (TextView) view.findViewById(R.id.t5);
        showButton = (Button) view.findViewById(R.id.btn_show);
        firstCardText = (TextView) view.findViewById(R.id.tv_inv_one);
        secondCardText = (TextView) view.findViewById(R.id.tv_inv_two);
        thirdCardText = (TextView) view.findViewById(R.id.tv_inv_three);
        // Each new view starts a fresh draw with the show button locked.
        pickedCount = 0;
        return view;
    }

    /**
     * Builds and shows a new dialog on each call and stores it in the dialog field, which the
     * auto-close runnable and the dismiss listener read; animation is a style resource used for
     * the window animation.
     */
    private void showDialog(int animation, String message) {
        if (darkTheme) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogLeftDark));
        } else {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogLeftLight));
        }
        String title = getResources().getString(R.string.date);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // With a null listener, OK simply dismisses the dialog.
        dialogBuilder.setNegativeButton("OK", null);
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = animation;
        dialog.show();
    }

}
