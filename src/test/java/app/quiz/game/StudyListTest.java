/*
 * Robolectric tests for the study list, the stored STUDY_LIST string that collects words picked
 * from answers. A word is added by long-pressing an answer and tapping the popup's add entry,
 * either in a running Endless game or in the past-questions dialog. The second test then opens the
 * study list and checks that each row menu opens a browser search for the word. It also checks
 * that a right swipe removes the last word and deletes the preference key. Once the list is empty,
 * the study button shows an info message instead of the list.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyListTest {

    @Test
    public void wordFromGameIsAddedToStudyList() {
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        // No user list is stored, and the Endless tile opens the game straight away. The long idle
        // gives it time to load and show a question.
        activity.findViewById(R.id.endlessBTNRL).performClick();
        AppRunner.idle(5000);
        View game = AppRunner.fragment(activity, "clasicGameDialog").requireView();
        // The answer text is read before the long press, so the stored entry can be compared with
        // the word that was on screen.
        String word = ((TextView) game.findViewById(R.id.answer_a_TV)).getText().toString();

        game.findViewById(R.id.answer_a_TV_outerRL).performLongClick();
        GameFragment.answerHintPopup.getContentView().findViewById(R.id.add_studylist_outerRL).performClick();

        // One entry is stored as the word followed by the |@@| separator. The null default makes a
        // missing key fail the comparison.
        assertEquals(word + "|@@|", AppRunner.prefs().getString("STUDY_LIST", null));
    }

    @Test
    public void wordFromPastQuestionIsListedLookedUpAndSwipedAway() {
        AppRunner.returningUser().putString("PAST_QUESTIONS", "Capital of France?|@@|Rome|@@|Paris|@@|Oslo|@@|b|@@|1|%%|")
                .commit();
        MainActivity activity = AppRunner.start();
        activity.findViewById(R.id.mainmenuIV).performClick();
        activity.mainMenuPopup.getContentView().findViewById(R.id.pastgame_outerRL).performClick();
        AppRunner.idle(1000);
        PastQuestionsDialog past = (PastQuestionsDialog) AppRunner.fragment(activity, "pastDialog");
        // The record's key is b, and the long press on answer row B adds "Paris", the word the
        // study list must later show.
        past.pastQuestionsList.getChildAt(0).findViewById(R.id.answer_b_TV_outerRL).performLongClick();
        past.pastQuestionsAdapter.popupWindow.getContentView().findViewById(R.id.add_studylist_outerRL).performClick();
        past.dismiss();
        AppRunner.idle(1000);

        activity.findViewById(R.id.studyIV).performClick();
        AppRunner.idle(1000);
        StudyListDialog study = (StudyListDialog) AppRunner.fragment(activity, "studylistDialog");
        View row = study.studyRecycler.getChildAt(0);
        assertEquals("Paris", ((TextView) row.findViewById(R.id.hotwordTV)).getText().toString());

        // Parallel arrays: the menu entry at index i must open its address prefix followed by the
        // word, with nothing encoded.
        int[] searches = {R.id.wiki_search_outerRL, R.id.wiki_dictionary_outerRL, R.id.google_search_outerRL};
        int[] addresses = {R.string.app_wiki_address_string, R.string.app_wikidictionary_address_string,
                R.string.app_google_address_string};
        for (int i = 0; i < searches.length; i++) {
            // The row menu is opened again on each pass before an entry is tapped.
            row.findViewById(R.id.menuIV).performClick();
            study.studyAdapter.menuPopup.getContentView().findViewById(searches[i]).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(activity.getString(addresses[i]) + "Paris", browser.getDataString());
        }

        swipeRight(study.studyRecycler, row);
        assertEquals(0, study.studyAdapter.getItemCount());
        // Removing the last word deletes the key rather than storing an empty string.
        assertFalse(AppRunner.prefs().contains("STUDY_LIST"));

        study.requireView().findViewById(R.id.closedialogIV).performClick();
        AppRunner.idle(1000);
        activity.findViewById(R.id.studyIV).performClick();
        AppRunner.idle(1000);
        // With the list empty, the study button shows this info message instead of the study list
        // dialog.
        assertEquals(activity.getString(R.string.dialog_addto_studylist_message),
                AppRunner.fragment(activity, "infoDialog").requireArguments().getString("passedText"));
    }

    /** Drags the row to the right across the list and lets the swipe settle. */
    private static void swipeRight(RecyclerView list, View row) {
        long down = SystemClock.uptimeMillis();
        // The drag starts 10 px inside the row's left edge, at its vertical middle, so it lands on
        // that row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getLeft() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of the list width each carry the finger a full width to the right,
        // with events 10 ms apart.
        for (int step = 1; step <= 10; step++) {
            x += list.getWidth() / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y, 0));
        // The idle lets the swipe animation finish and the removal reach the adapter and
        // preferences before the caller asserts.
        AppRunner.idle(2000);
    }
}
