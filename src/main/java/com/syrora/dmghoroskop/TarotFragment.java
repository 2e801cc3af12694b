/*
 * Shows the reading for a tarot spread whose card numbers are stored as strings in the default
 * SharedPreferences under "first_card", "second_card" and "third_card". onCreateView parses them
 * and picks the spread from the "tag" argument: "yes" gives a one-card yes/no answer from the
 * second card, anything else a three-card reading, and then calls showCards. showCards reads rows
 * of the cards table through TarotDatabaseHelper. For three cards it maps each card number to an
 * element letter with cardElement, turns pairs of elements into a relation letter with
 * combineElements, and uses those letters as the names of the text columns to read.
 */
package com.syrora.dmghoroskop;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public class TarotFragment extends Fragment {

    SharedPreferences preferences;
    TextView textViewOne;
    TextView textViewThree;
    TextView textViewFive;
    TextView textYesNoQ;
    /**
     * Raw preference strings, parsed into the int_* card numbers in onCreateView.
     */
    String firstCard, secondCard, thirdCard;
    String yes_no_maybe;
    String columnName;
    /**
     * Built up in showCards and reset at the start of each call.
     */
    String strMeaningHtml="";
    String tag;
    int int_first_card_no,int_second_card_no, int_third_card_no;
    /**
     * 1 means the yes/no spread, 3 the three-card spread; with no tag it stays 3 and all three
     * card numbers keep their default 0.
     */
    int spread_type=3;
    View view;

    /**
     * Maps a card number 0 to 21 to one of four element letters: "A" for 6 cards, "W" for 5, "F"
     * for 6 and "E" for 5. A number outside the cases keeps the initial "E". Each result is a
     * string literal, which the reference comparisons in combineElements rely on.
     */
    private String cardElement(int iCardId){
        String strElement="E";

        switch(iCardId){
            case 0: //0 Fool
            case 1: //I Magician
            case 6: //VI Lovers
            case 11: //XI Strength
            case 10: //X Wheel of fortune
            case 17: //XVII Star
                strElement="A";
                break;

            case 2: //II High priestess
            case 7: //VII Chariot
            case 18: //XVIII Moon
            case 13: //XIII Death
            case 12: //XII Hanged man
                strElement="W";
                break;

            case 4: //IV Emperor
            case 14: //XIV Temperance
            case 8: //VIII Justice
            case 16: //XVI Tower
            case 19: //XIX Sun
            case 20: //XX Judgement
                strElement="F";
                break;

            case 21: //XXI World
            case 9: //IX Hermit
            case 3: //III Empress
            case 5: //V Pope (Heirophant)
            case 15: //XV Devil
                strElement="E";
                break;

            default:
                break;
        }

        return strElement;
    }

    /**
     * Compares by reference, so the arguments must be the literals returned by cardElement;
     * an equal string built elsewhere fails every test and is treated like "E". For example, ("A",
     * "F") gives "F" and ("F", "W") gives "U". The result is always one of "S", "F", "U" or "N".
     */
    private String combineElements(String element1, String element2) {
        String result="";

        // Each outer branch fixes element1, and its inner chain is the whole branch, so the next
        // else binds to the outer if. The table is symmetric: A with F and W with E favor, F with
        // W and A with E are unfavorable, F with E and A with W are neutral, whatever the order.
        if(element1=="F")
            if(element2=="F") result="S";  //Same
            else if(element2=="A") result="F";  //Favors
            else if(element2=="W") result="U"; //Unfavorable
            else result="N"; //Neutral

        else if(element1=="A")
            if(element2=="A") result="S";  //Same
            else if(element2=="F") result="F";  //Favors
            else if(element2=="E") result="U"; //Unfavorable
            else result="N"; //Neutral

        else if(element1=="W")
            if(element2=="W") result="S";  //Same
            else if(element2=="E") result="F";  //Favors
            else if(element2=="F") result="U"; //Unfavorable
            else result="N"; //Neutral

        else
            if(element2=="E") result="S";  //Same
            else if(element2=="W") result="F";  //Favors
            else if(element2=="A") result="U"; //Unfavorable
            else result="N"; //Neutral

        return result;
    }

    /**
     * Joins two relation letters into a three-letter column name, with "O" in the middle for col 1
     * and in front for col 2 or 3. It tries both orders against a comma-wrapped list, so only a
     * whole entry matches. Col 1's list holds every unordered pair of S, F, U and N, so two
     * letters from combineElements always give a name; for example ("F", "N") fails as "FON" and
     * returns "NOF". Any other col, or no match, gives "".
     */
    private String buildColumnName(Integer col, String e1, String e2) {
        String result="";

        if(col==1){
            if(",UON,UOF,NOF,UOU,SOU,FOF,SOF,NON,SON,SOS,".contains(e1 + "O" + e2))
                result=e1+"O"+e2;
            else if(",UON,UOF,NOF,UOU,SOU,FOF,SOF,NON,SON,SOS,".contains(e2 + "O" + e1))
                result=e2+"O"+e1;

        } else if(col==2 || col==3) {
            if(",ONU,OUN,OFU,OUF,ONF,OFN,OUS,OUU,OFS,OFF,ONS,ONN,OSS,".contains("O" + e1 + e2))
                result="O"+e1+e2;
            else if(",ONU,OUN,OFU,OUF,ONF,OFN,OUS,OUU,OFS,OFF,ONS,ONN,OSS,".contains("O" + e2 + e1))
                result="O"+e2+e1;
        }

        return result;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public TarotFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.meaning_tarot, container,false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        firstCard = preferences.getString("first_card",null);
        secondCard = preferences.getString("second_card",null);
        thirdCard = preferences.getString("third_card",null);

        textViewOne = (TextView) view.findViewById(R.id.t1);
        textViewThree = (TextView) view.findViewById(R.id.t3);
        textViewFive = (TextView) view.findViewById(R.id.t5);
        textYesNoQ = (TextView) view.findViewById(R.id.t1_one);
        // Hidden by default and shown only for the yes/no spread below.
        textYesNoQ.setVisibility(View.GONE);

        // The fragment must be created with an arguments Bundle, or this call fails.
        tag = getArguments().getString("tag");
        if(tag!=null && !tag.isEmpty()){
            // matches takes a regular expression, so the whole tag must be exactly "yes".
            if(tag.matches("yes")){
                spread_type=1;
                // Only the second card is parsed here. Integer.valueOf throws on a missing or
                // non-numeric preference, and this happens outside showCards' catch.
                int_second_card_no = Integer.valueOf(secondCard);
                textYesNoQ.setVisibility(View.VISIBLE);
            } else {
                spread_type=3;
                int_first_card_no = Integer.valueOf(firstCard);
                int_second_card_no = Integer.valueOf(secondCard);
                int_third_card_no = Integer.valueOf(thirdCard);
            }
        }

        showCards();

        return view;
    }

    public void showCards(){
        TarotDatabaseHelper dbHelper = null;
        Cursor cursor;
        Cursor cursor_two;
        Cursor cursor_three;
        Cursor cursor_four;
        String element;
        strMeaningHtml="";

        try {
            dbHelper = new TarotDatabaseHelper(getActivity());
            dbHelper.openDatabase();

            String databaseQuery;
            yes_no_maybe = "";

            // The yes/no spread reads the second card's row; the three-card spread starts with the
            // first card's row.
            if(spread_type == 1) { // yes_no q
                databaseQuery="SELECT card_name, element, astro, yes_no_maybe, general FROM cards where card_no="+int_second_card_no;
            } else {
                databaseQuery="SELECT card_name, element, astro, yes_no_maybe, general FROM cards where card_no="+int_first_card_no;
            }

            cursor = dbHelper.query(databaseQuery);

            cursor.moveToFirst();
            if (cursor != null) {
                element = "<b>" + getString(R.string.answer_first) + " " + cursor.getString(cursor.getColumnIndex("card_name")) + "</b>";
                element += "<br><br>" + getString(R.string.element) + ": " + cursor.getString(cursor.getColumnIndex("element"));
                element += "<br>" + getString(R.string.astro) + ": " + cursor.getString(cursor.getColumnIndex("astro"));
                element += "<br><br>" + getString(R.string.general) + ": " + cursor.getString(cursor.getColumnIndex("general"));
                textViewOne.setText(Html.fromHtml(element));

                yes_no_maybe = cursor.getString(cursor.getColumnIndex("yes_no_maybe"));
            }
            cursor.close();

            // "y" shows yes, "n" shows no, and any other stored value shows maybe.
            if(spread_type == 1) { // yes_no q
                // инициализация данных
                if(yes_no_maybe.equals("y")) {
                    textYesNoQ.setText(R.string._yes);
                } else if (yes_no_maybe.equals("n")) {
                    textYesNoQ.setText(R.string._no);
                } else {
                    textYesNoQ.setText(R.string._maybe);
                }
            } else {
                // Relation of the first card to each of the others, joined into one column name.
                // For example, first 0 ("A"), second 19 ("F") and third 12 ("W") give "F" and "N",
                // and the name is "NOF".
                columnName = buildColumnName(1,combineElements(cardElement(int_first_card_no), cardElement(int_second_card_no)),combineElements(cardElement(int_first_card_no), cardElement(int_third_card_no)));

                Log.e("SQL STR ", "str_Name "+ columnName);
                strMeaningHtml="";
                // Reads the first card's text from the column chosen by its relations to both
                // other cards.
                cursor_two = dbHelper.query("SELECT general, card_name, " + columnName + " FROM cards where card_no="+int_first_card_no);
                cursor_two.moveToFirst();
                if (cursor_two != null) {
                    element = "<b>" + getString(R.string.meaning_card)+" " + cursor_two.getString(cursor_two.getColumnIndex("card_name")) + "</b>";
                    int iIndex = cursor_two.getColumnIndex(columnName);
                    element += "<br><br>" + cursor_two.getString(iIndex);
                    strMeaningHtml=element;
                    textViewThree.setText(Html.fromHtml(element));
                }
                cursor_two.close();
                // The influence column is named by the bare relation letter of this card's element
                // against the first card's; for example 19 ("F") against 0 ("A") gives "F".
                columnName = combineElements(cardElement(int_second_card_no), cardElement(int_first_card_no));
                databaseQuery="SELECT card_name, "+columnName+" FROM cards where card_no="+int_second_card_no;
                cursor_three = dbHelper.query(databaseQuery);
                cursor_three.moveToFirst();
                if (cursor_three != null) {
                    // Overwrites the first card's text, which has already been put into
                    // textViewThree.
                    strMeaningHtml = "<b>" + getString(R.string.influence_card)+" " + cursor_three.getString(cursor_three.getColumnIndex("card_name")) + "</b>";
                    int iIndex = cursor_three.getColumnIndex(columnName);
                    // A null text in that column leaves only the card's heading.
                    if(cursor_three.getString(iIndex)!=null) {
                        element = "<br><br>" + cursor_three.getString(iIndex);
                    } else {
                        element = "";
                    }

                    strMeaningHtml+=element;
                }
                cursor_three.close();
                columnName = combineElements(cardElement(int_third_card_no), cardElement(int_first_card_no));
                databaseQuery="SELECT card_name, "+columnName+" FROM cards where card_no="+int_third_card_no;
                cursor_four = dbHelper.query(databaseQuery);
                cursor_four.moveToFirst();
                if (cursor_four != null) {
                    // The third card's heading and text are appended after the second card's.
                    strMeaningHtml += "<br><br><b>" + getString(R.string.influence_card)+" " + cursor_four.getString(cursor_four.getColumnIndex("card_name")) + "</b>";
                    int iIndex = cursor_four.getColumnIndex(columnName);
                    if(cursor_four.getString(iIndex)!=null) {
                        element = "<br><br>" + cursor_four.getString(iIndex);
                    } else {
                        element = "";
                    }

                    strMeaningHtml+=element;
                }
                cursor_four.close();

                // textViewFive shows both influence texts together.
                textViewFive.setText(Html.fromHtml(strMeaningHtml));
            }
        } catch (Exception e) {
            // Any failure, such as no row for a card number making getString throw, ends the
            // method here; views already set keep their new text.
            Log.e("tarot meaning", "cards not read", e);
        } finally {
            // Closes the helper on every path; it is still null only if its constructor threw.
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
}
