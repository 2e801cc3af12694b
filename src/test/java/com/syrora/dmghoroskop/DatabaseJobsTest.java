/*
 * Runs the app's database-backed flows end to end under Robolectric: splash copying, sign
 * features, compatibility, numerology and both tarot spreads. Most tests first call
 * prepareDatabases so the screens can read horoskop.db and tarot.db without a splash run. They
 * then click through the real screens and follow each started intent with launch, which builds the
 * next activity from it. Texts are read from views by id and alerts from the latest dialog. Tarot
 * answers are checked against card rows read straight from tarot.db, and the card choices travel
 * through shared preferences, which persist for one test.
 */
package com.syrora.dmghoroskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {

    /** Runs the main looper until the condition holds, while background threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; each round first lets the main looper
        // run what background threads posted to it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The splash's work: both databases in place, as the app has them after its start. */
    static void prepareDatabases() {
        Context context = RuntimeEnvironment.getApplication();
        new HoroskopDatabaseHelper(context).createDatabase();
        new TarotDatabaseHelper(context).prepareDatabase();
    }

    static <T extends Activity> T launch(Activity from, Class<T> expected) {
        // Runs queued main-thread work, so a startActivity posted by a click has happened before
        // the intent is read.
        ShadowLooper.idleMainLooper();
        // Takes the oldest started intent not yet read, so calls must follow the order in which
        // the activities were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so its extras reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // The decor view covers the whole window, including views inside pager fragments.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String latestAlertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must still be showing when its message is read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String[] cardRow(Activity activity, String cardNo) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("tarot.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Callers pass the card number without leading zeros, for example a stored "04" as "4".
        try (Cursor cursor = db.rawQuery("SELECT card_name, yes_no_maybe FROM cards WHERE card_no = ?", new String[]{cardNo})) {
            // The first matching row is used; with no match, getString throws.
            cursor.moveToFirst();
            return new String[]{cursor.getString(0), cursor.getString(1)};
        } finally {
            db.close();
        }
    }

    @Test
    public void splashCopiesBothDatabasesAndOpensDashboard() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash copies on a background thread, so the test waits for it to finish instead of
        // checking at once.
        waitFor(splash::isFinishing);
        assertTrue(splash.getDatabasePath("horoskop.db").length() > 0);
        assertTrue(splash.getDatabasePath("tarot.db").length() > 0);
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signFeaturesShowThePickedSign() {
        prepareDatabases();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardActivityTest.drawerItem(dashboard, 0).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.spinner)).setSelection(4);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        DescriptContainer features = launch(dashboard, DescriptContainer.class);
        assertEquals("Lav", text(features, R.id.custom));
        assertEquals("23. jul – 22. avgust", text(features, R.id.customM));
        assertTrue(text(features, R.id.customN).startsWith("Vatreni znak kojim vlada Sunce."));
    }

    @Test
    public void compatibilityShowsThePickedPair() {
        prepareDatabases();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardActivityTest.drawerItem(dashboard, 1).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.spinner_one)).setSelection(1);
        ((Spinner) picker.findViewById(R.id.spinner_two)).setSelection(11);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        CompareContainer compare = launch(dashboard, CompareContainer.class);
        assertEquals("Bik i Ribe", text(compare, R.id.custom));
        assertTrue(text(compare, R.id.customN).startsWith("Bik (zemlja) i Ribe (voda): voda hrani zemlju"));
    }

    @Test
    public void numerologyCalculatesAndShowsTheLifeNumber() {
        prepareDatabases();
        NumContainer numbers = Robolectric.buildActivity(NumContainer.class).setup().get();
        ((TextView) numbers.findViewById(R.id.edDay)).setText("29");
        ((TextView) numbers.findViewById(R.id.edMonth)).setText("12");
        ((TextView) numbers.findViewById(R.id.edYear)).setText("1985");
        numbers.findViewById(R.id.btnCalc).performClick();
        // The calculated life number appears on the same screen before the show button is used.
        assertEquals("1", text(numbers, R.id.tvInt));

        numbers.findViewById(R.id.btnShow).performClick();
        assertTrue(numbers.isFinishing());
        // Show closes NumContainer and starts CalculatedContainer, which prints the number with a
        // leading space.
        CalculatedContainer calculated = launch(numbers, CalculatedContainer.class);
        assertEquals(" 1", text(calculated, R.id.tv_num));
        assertTrue(text(calculated, R.id.customN).startsWith("Broj vođe."));
    }

    @Test
    public void numerologyRefusesWrongInput() {
        NumContainer numbers = Robolectric.buildActivity(NumContainer.class).setup().get();
        numbers.findViewById(R.id.btnShow).performClick();
        // Show before any calculation only raises an alert.
        assertEquals(numbers.getString(R.string.to_calc), latestAlertMessage());

        TextView day = numbers.findViewById(R.id.edDay);
        day.setText("3");
        day.append("2");
        // The day field refuses an edit that would make "32" but accepts one that makes "23", so
        // input is checked as it is typed, not only on calculate.
        assertEquals("3", day.getText().toString());
        Editable typed = ((EditText) day).getText();
        typed.insert(0, "2");
        assertEquals("23", typed.toString());
        typed.clear();
        assertEquals("", typed.toString());

        ((TextView) numbers.findViewById(R.id.edMonth)).setText("5");
        ((TextView) numbers.findViewById(R.id.edYear)).setText("1900");
        // With the day left empty, calculating gives the not_real_num alert and keeps what was
        // typed.
        numbers.findViewById(R.id.btnCalc).performClick();
        assertEquals(numbers.getString(R.string.not_real_num), latestAlertMessage());
        assertEquals("1900", text(numbers, R.id.edYear));
    }

    static TarotContainer askTarot(String answer) {
        TarotDialog dialog = Robolectric.buildActivity(TarotDialog.class).setup().get();
        // rd_y picks yes and rd_n picks no; the answer is stored as state_tarot before
        // TarotContainer starts.
        dialog.findViewById(answer.equals("yes") ? R.id.rd_y : R.id.rd_n).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(answer, PreferenceManager.getDefaultSharedPreferences(dialog).getString("state_tarot", null));
        return launch(dialog, TarotContainer.class);
    }

    @Test
    public void tarotYesNoDrawsOneCardAndAnswers() {
        prepareDatabases();
        // Without a stored state_tarot the screen has no show button.
        assertNull(Robolectric.buildActivity(TarotContainer.class).setup().get().findViewById(R.id.btn_show));
        TarotContainer tarot = askTarot("yes");
        tarot.findViewById(R.id.btn_show).performClick();
        // Show with no card turned only prompts.
        assertEquals(tarot.getString(R.string.choose_prompt), latestAlertMessage());

        tarot.findViewById(R.id.im_two).performClick();
        tarot.findViewById(R.id.btn_show).performClick();
        MeaningContainer meaning = launch(tarot, MeaningContainer.class);

        String card = PreferenceManager.getDefaultSharedPreferences(tarot).getString("second_card", null);
        // A stored card number may carry a leading zero; parseInt strips it before the query.
        String[] row = cardRow(meaning, String.valueOf(Integer.parseInt(card)));
        assertTrue(text(meaning, R.id.t1).contains(row[0]));
        // yes_no_maybe holds "y" or "n"; anything else counts as maybe.
        int answer = row[1].equals("y") ? R.string._yes : row[1].equals("n") ? R.string._no : R.string._maybe;
        assertEquals(meaning.getString(answer), text(meaning, R.id.t1_one));
    }

    @Test
    public void tarotThreeCardsAreTurnedInOrderAndRead() {
        prepareDatabases();
        TarotContainer tarot = askTarot("no");
        // The three-card spread starts with only the first card enabled, so the cards are turned
        // in order.
        assertFalse(tarot.findViewById(R.id.im_two).isEnabled());
        tarot.findViewById(R.id.im_one).performClick();
        tarot.findViewById(R.id.im_two).performClick();
        tarot.findViewById(R.id.btn_show).performClick();
        // Two of three cards turned is not enough to show a reading.
        assertEquals(tarot.getString(R.string.choose_prompt), latestAlertMessage());
        tarot.findViewById(R.id.im_three).performClick();
        tarot.findViewById(R.id.btn_show).performClick();
        MeaningContainer meaning = launch(tarot, MeaningContainer.class);

        String first = PreferenceManager.getDefaultSharedPreferences(tarot).getString("first_card", null);
        String[] row = cardRow(meaning, String.valueOf(Integer.parseInt(first)));
        assertTrue(text(meaning, R.id.t1).contains(row[0]));
        assertTrue(text(meaning, R.id.t3).startsWith(meaning.getString(R.string.meaning_card) + " " + row[0]));
        String influences = text(meaning, R.id.t5);
        // Split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of labels: "aXbXc" split on "X" gives three parts, so two labels.
        assertEquals(2, influences.split(meaning.getString(R.string.influence_card), -1).length - 1);
        // No influence text may come from a missing value.
        assertFalse(influences.contains("null"));
    }

    @Test
    public void tarotReadingFollowsTheCardsElements() {
        prepareDatabases();
        // The Fool (air) with the Emperor (fire, favourable) and the High Priestess (water, neutral).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("first_card", "00").putString("second_card", "04").putString("third_card", "02").commit();
        // fragReact "no" matches the answer that leads to the three-card spread; the cards are
        // preset in preferences, so the reading is fixed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeaningContainer.class).putExtra("fragReact", "no");
        MeaningContainer meaning = Robolectric.buildActivity(MeaningContainer.class, intent).setup().get();

        // The main card's text must end with the summary for one favourable card and one neutral
        // card.
        assertTrue(text(meaning, R.id.t3).endsWith("Jedna karta tiho pomaže: novi početak napreduje korak po korak."));
        String influences = text(meaning, R.id.t5);
        assertTrue(influences.contains("Car\n\nPomaže glavnoj karti: vaš autoritet vam otvara put."));
        assertTrue(influences.endsWith("Visoka sveštenica\n\nBlag uticaj: intuicija ostaje u pozadini."));
    }
}
