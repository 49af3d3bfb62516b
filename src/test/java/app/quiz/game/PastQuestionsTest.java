/*
 * Robolectric tests for the past-questions dialog, fed by a PAST_QUESTIONS string stored before
 * launch and opened through the main menu popup. The first test checks how each row shows the
 * question, its options and the correct option, and what text the report button hands to the
 * report dialog. The second test walks the report dialog: sending without a reason only raises an
 * info dialog, while sending with a reason starts an email chooser or a browser view and closes
 * the report.
 */
package app.quiz.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PastQuestionsTest {
    /**
     * Two records ending in |%%|. The second has an empty third option and the key a, and it is
     * the row expected to hide option C.
     */
    private static final String LAST_GAME = "Capital of France?|@@|Rome|@@|Paris|@@|Oslo|@@|b|@@|1|%%|"
            + "The sun is a star.|@@|True|@@|False|@@||@@|a|@@|2|%%|";

    private MainActivity activity;

    /** Opens the past questions from the main menu, on the questions of the last game. */
    private PastQuestionsDialog openPastQuestions() {
        // The commit must come before start, so the activity reads the stored questions as it
        // launches.
        AppRunner.returningUser().putString("PAST_QUESTIONS", LAST_GAME).commit();
        activity = AppRunner.start();
        activity.findViewById(R.id.mainmenuIV).performClick();
        activity.mainMenuPopup.getContentView().findViewById(R.id.pastgame_outerRL).performClick();
        AppRunner.idle(1000);
        return (PastQuestionsDialog) AppRunner.fragment(activity, "pastDialog");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean isKey(View row, int containerId) {
        // Drawables loaded from the same resource share one ConstantState. Comparing states
        // therefore tells whether a background came from the correct-answer resource, without
        // comparing instances.
        return row.findViewById(containerId).getBackground().getConstantState() == ContextCompat.getDrawable(activity,
                R.drawable.pastanswers_abc_correct_bg).getConstantState();
    }

    @Test
    public void lastGameQuestionsAreListedWithOptionsKeyAndReportButton() {
        PastQuestionsDialog past = openPastQuestions();

        // Row 0 is laid out at once, so getChildAt is enough here. Row 1 needs the scroll and
        // holder lookup below before its view exists.
        View abc = past.pastQuestionsList.getChildAt(0);
        assertEquals("Capital of France?", text(abc, R.id.pastquestionTV));
        assertArrayEquals(new String[]{"Rome", "Paris", "Oslo"}, new String[]{text(abc, R.id.pastanswer_A_TV),
                text(abc, R.id.pastanswer_B_TV), text(abc, R.id.pastanswer_C_TV)});
        assertTrue(isKey(abc, R.id.pastanswer_B_OuterRL) && !isKey(abc, R.id.pastanswer_A_OuterRL));
        past.pastQuestionsList.scrollToPosition(1);
        AppRunner.idle(1000);
        View trueFalse = past.pastQuestionsList.findViewHolderForAdapterPosition(1).itemView;
        // The text is checked against the app's string resource, not against the stored option.
        assertEquals(activity.getString(R.string.app_true_string), text(trueFalse, R.id.pastanswer_A_TV));
        assertEquals(View.GONE, trueFalse.findViewById(R.id.pastanswer_C_OuterRL).getVisibility());
        assertTrue(isKey(trueFalse, R.id.pastanswer_A_OuterRL));

        past.pastQuestionsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reportBTN).performClick();
        AppRunner.idle(1000);
        assertEquals("Capital of France?\n\nA. Rome\nB. Paris \u221a\nC. Oslo", AppRunner.fragment(activity,
                "reportDialog").requireArguments().getString("passedEmailExtra"));
    }

    @Test
    public void reportNeedsReasonThenGoesByEmailOrWeb() {
        PastQuestionsDialog past = openPastQuestions();
        View reportButton = past.pastQuestionsList.getChildAt(0).findViewById(R.id.reportBTN);
        reportButton.performClick();
        AppRunner.idle(1000);
        View report = AppRunner.fragment(activity, "reportDialog").requireView();

        // The spinner still holds its first position, which counts as no reason. The tap must open
        // the info dialog and start no activity.
        report.findViewById(R.id.emailreportBTN).performClick();
        AppRunner.idle(1000);
        assertEquals(activity.getString(R.string.dialog_info_choose_reason_message),
                AppRunner.fragment(activity, "infoDialog").requireArguments().getString("passedText"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The info dialog is closed before the spinner is changed, so the next tap reaches the
        // report dialog.
        AppRunner.fragment(activity, "infoDialog").requireView().findViewById(R.id.infoDialogYesIV).performClick();
        AppRunner.idle(1000);

        // Spinner position 1 is expected to show this reason string. It is also the text the email
        // body must end with.
        String reason = activity.getString(R.string.report_reasons_two_text);
        ((Spinner) report.findViewById(R.id.reasonsSP)).setSelection(1);
        AppRunner.idle(1000);
        report.findViewById(R.id.emailreportBTN).performClick();
        // The started intent is a chooser, and the real SEND intent sits in its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"reports@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("C. Oslo\n\n" + reason));
        AppRunner.idle(1000);
        // A successful send dismisses the report dialog, so a new one must be opened for the web
        // path.
        assertNull(AppRunner.fragment(activity, "reportDialog"));

        reportButton.performClick();
        AppRunner.idle(1000);
        // The reopened dialog has a fresh spinner, so the reason is chosen again before the web
        // button is tapped.
        report = AppRunner.fragment(activity, "reportDialog").requireView();
        ((Spinner) report.findViewById(R.id.reasonsSP)).setSelection(1);
        AppRunner.idle(1000);
        report.findViewById(R.id.webreportBTN).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web address is the report address followed by the report text, with each newline
        // encoded as %0A.
        assertTrue(web.getDataString().startsWith(activity.getString(R.string.app_report_address_string)
                + "Capital of France?%0A%0AA. Rome"));
    }
}
