/*
 * Handles taps on main-menu popup items. After the click sound, the tapped view's id picks one of
 * four dialogs, each shown under a fixed fragment tag that is checked first so it never opens
 * twice. Once a dialog is shown or nothing matched, the popup is dismissed and the activity's
 * reference to it is cleared.
 */
package app.quiz.game;

import android.view.View;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

public class MenuClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MenuClickListener(MainActivity theActivity){
        activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.playButtonClickSound();
        switch (v.getId()) {
            case R.id.pastgame_outerRL: {
                // Failures while opening a dialog are swallowed, and the popup is still dismissed.
                try {
                    // The past-questions dialog opens only once past questions are saved;
                    // otherwise the tap just closes the popup.
                    if (LocaleSettings.prefs.contains("PAST_QUESTIONS")) {
                        // Returning because the dialog is already showing also skips the popup
                        // dismissal at the end, so the popup stays open.
                        if (activity.getSupportFragmentManager().findFragmentByTag("pastDialog") != null) {
                            // Do not reopen if is already opened
                            return;
                        }
                        PastQuestionsDialog dialog = new PastQuestionsDialog();
                        dialog.show(activity.getSupportFragmentManager(), "pastDialog");
                    }
                } catch (Exception ignored) {
                }
            }
            break;
            case R.id.addquestion_outerRL: {
                try {
                    if (activity.getSupportFragmentManager().findFragmentByTag("createQuestionDialog") != null) {
                        // Do not reopen if is already opened
                        return;
                    }
                    CreateQuestionDialog dialog = new CreateQuestionDialog();
                    dialog.show(activity.getSupportFragmentManager(), "createQuestionDialog");
                } catch (Exception ignored) {
                }
            }
            break;
            case R.id.about_outerRL: {
                try {
                    if (activity.getSupportFragmentManager().findFragmentByTag("aboutDialog") != null) {
                        // Do not reopen if is already opened
                        return;
                    }
                    AboutDialog dialog = new AboutDialog();
                    dialog.show(activity.getSupportFragmentManager(), "aboutDialog");
                } catch (Exception ignored) {
                }
            }
            break;
            case R.id.ttssettings_outerRL: {
                try {
                    if (activity.getSupportFragmentManager().findFragmentByTag("TTSSettingsDialog") != null) {
                        // Do not reopen if is already opened
                        return;
                    }
                    TtsSettingsDialog dialog = TtsSettingsDialog.newInstance(0);
                    dialog.show(activity.getSupportFragmentManager(), "TTSSettingsDialog");
                } catch (Exception ignored) {
                }
            }
            break;
            default:
                break;
        }
        //now dismiss the popup
        activity.mainMenuPopup.dismiss();
        // Nulling the field after dismissal leaves the activity without a popup reference until it
        // creates another.
        activity.mainMenuPopup = null;
    }
}
