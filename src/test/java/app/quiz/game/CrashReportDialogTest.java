/*
 * Checks the crash-report path from hand-over to email. A report placed in the static home intent
 * is shown in a crash dialog once MainActivity regains focus. Its email button hands the same text
 * to a send chooser and closes the dialog.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportDialogTest {

    @Test
    public void handedOverReportIsShownAndSentByEmail() {
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        // The game hands a report over in the home intent; MainActivity opens it on regaining focus.
        LocaleSettings.homeIntent = new Intent("com_crash_report").putExtra("REPORTDATA", "**** Start of Report ***");
        AppRunner.regainFocus(activity);

        DialogFragment dialog = (DialogFragment) AppRunner.fragment(activity, "crashDialog");
        TextView message = dialog.requireView().findViewById(R.id.messageTV);
        assertEquals("**** Start of Report ***", message.getText().toString());
        // The home intent is cleared once read, so the report is not opened again on the next
        // focus.
        assertNull(LocaleSettings.homeIntent);

        dialog.requireView().findViewById(R.id.emailreportBTN).performClick();
        AppRunner.idle(500);
        // The started activity is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("**** Start of Report ***", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sending the report also dismisses the crash dialog.
        assertNull(AppRunner.fragment(activity, "crashDialog"));
    }
}
