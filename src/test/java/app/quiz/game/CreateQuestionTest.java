/*
 * Walks the create-question form, opened from the main menu popup, filling one field at a time.
 * Each send must name the first field still missing. expectMessage reads each info dialog and then
 * closes it, so the next send opens a fresh one. Once the form is complete, the email button
 * starts a chooser around a send intent carrying the question text. The web button opens a view
 * intent whose address carries the same text.
 */
package app.quiz.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateQuestionTest {
    private MainActivity activity;
    private View form;

    /** Sends the form and expects the message naming the first missing field, then closes it. */
    private void expectMessage(int message) {
        // While a field is missing, the send button opens an info dialog instead of an email.
        form.findViewById(R.id.emailquestionBTN).performClick();
        AppRunner.idle(1000);
        Fragment info = AppRunner.fragment(activity, "infoDialog");
        assertEquals(activity.getString(message), info.requireArguments().getString("passedText"));
        // The dialog is closed through its yes button so that it does not stay over the form for
        // the next send.
        info.requireView().findViewById(R.id.infoDialogYesIV).performClick();
        AppRunner.idle(1000);
    }

    private void select(int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Idling lets the spinner's selection callback run before the next send.
        AppRunner.idle(500);
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void eachMissingFieldIsNamedThenQuestionIsSentByEmailOrWeb() {
        AppRunner.returningUser().commit();
        activity = AppRunner.start();
        activity.findViewById(R.id.mainmenuIV).performClick();
        activity.mainMenuPopup.getContentView().findViewById(R.id.addquestion_outerRL).performClick();
        AppRunner.idle(1000);
        form = AppRunner.fragment(activity, "createQuestionDialog").requireView();

        // Missing fields are reported in form order: category, question, answers A to C, then the
        // correct answer.
        select(R.id.typeSP, 1);
        expectMessage(R.string.dialog_create_choose_category_message);
        select(R.id.catagorySP, 1);
        expectMessage(R.string.dialog_create_enter_question_message);
        type(R.id.questionET, "Largest planet?");
        expectMessage(R.string.dialog_create_answer_a_message);
        type(R.id.answer_aET, "Mars");
        expectMessage(R.string.dialog_create_answer_b_message);
        type(R.id.answer_bET, "Jupiter");
        expectMessage(R.string.dialog_create_answer_c_message);
        type(R.id.answer_cET, "Venus");
        expectMessage(R.string.dialog_create_choose_correct_answer_message);
        // Ticking B marks Jupiter as the correct answer.
        form.findViewById(R.id.bCB).performClick();

        form.findViewById(R.id.emailquestionBTN).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Each part is bracketed and separated by blank lines, and the correct answer B carries
        // the square-root sign as its mark.
        assertEquals("[" + activity.getString(R.string.catagory_type_one_text) + "]\n\n[Largest planet?]\n\n[A. Mars]\n\n"
                + "[B. Jupiter \u221A]\n\n[C. Venus]", email.getStringExtra(Intent.EXTRA_TEXT));

        form.findViewById(R.id.webquestionBTN).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith(activity.getString(
                R.string.app_user_question_address_string) + "[" + activity.getString(R.string.catagory_type_one_text)));
        // In the web address the blank lines appear as %0A, while the brackets and the mark match
        // the email text.
        assertTrue(web.getDataString().endsWith("[B. Jupiter \u221A]%0A%0A[C. Venus]"));
    }
}
