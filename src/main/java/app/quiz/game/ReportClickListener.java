/*
 * Turns a tap on a past-question row into a report. The question and its answers are rendered
 * twice: once with real newlines for an email body, and once with "%0A" breaks for use in a URL.
 * The correct option is marked with a " √" suffix. The item's index picks the layout: three
 * answers, two answers, a flag-image question with a message prefix, or a chemical-element
 * question rebuilt from its "|$$|"-separated text. Both strings go as arguments to a
 * ReportDialogFragment tagged "reportDialog", which reads them under the same keys. Any exception,
 * such as a bad cast or a malformed question, is swallowed, and then no dialog appears.
 */
package app.quiz.game;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.regex.Pattern;

public class ReportClickListener implements View.OnClickListener {

    public final PastQuestionsAdapter adapter;
    /**
     * The row position captured when the listener was created. The item is looked up by this
     * position at click time, not at bind time.
     */
    public final int position;
    /**
     * The view holder whose displayed question and answer texts are copied into the report.
     */
    public final PastQuestionsAdapter.PastQuestionViewHolder holder;

    public ReportClickListener(PastQuestionsAdapter adapter,
                               int position,
                               PastQuestionsAdapter.PastQuestionViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MainActivity.playButtonClickSound();
        try {
            // The item's link holds the correct option letter, compared with "a", "b" and "c". A
            // null link throws on equals and is swallowed, so no report opens.
            String key = adapter.items.get(position).link;
            // Selects which switch case formats the text. A value outside 1 to 4 leaves both
            // strings empty, but the dialog still opens.
            int gameQuestionType = adapter.items.get(position).index;

            //emailExtra uses real line breaks, webExtra uses %0A since it is appended to a URL
            String emailExtra = "";
            String webExtra = "";

            switch (gameQuestionType) {
                case 1:
                    emailExtra += holder.questionText.getText();
                    emailExtra += "\n";
                    emailExtra += "\n";
                    emailExtra += "A. " + holder.answerAText.getText();
                    // Only the option whose letter equals the key gets the " √" mark. A key
                    // outside "a" to "c" marks no option.
                    emailExtra += key.equals("a") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "B. " + holder.answerBText.getText();
                    emailExtra += key.equals("b") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "C. " + holder.answerCText.getText();
                    emailExtra += key.equals("c") ? " \u221a" : "";

                    webExtra += holder.questionText.getText();
                    webExtra += "%0A";
                    webExtra += "%0A";
                    webExtra += "A. " + holder.answerAText.getText();
                    webExtra += key.equals("a") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "B. " + holder.answerBText.getText();
                    webExtra += key.equals("b") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "C. " + holder.answerCText.getText();
                    webExtra += key.equals("c") ? " \u221a" : "";
                    break;

                // Two-option questions: option C is never added, even if its view holds text.
                case 2:
                    emailExtra += holder.questionText.getText();
                    emailExtra += "\n";
                    emailExtra += "\n";
                    emailExtra += "A. " + holder.answerAText.getText();
                    emailExtra += key.equals("a") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "B. " + holder.answerBText.getText();
                    emailExtra += key.equals("b") ? " \u221a" : "";

                    webExtra += holder.questionText.getText();
                    webExtra += "%0A";
                    webExtra += "%0A";
                    webExtra += "A. " + holder.answerAText.getText();
                    webExtra += key.equals("a") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "B. " + holder.answerBText.getText();
                    webExtra += key.equals("b") ? " \u221a" : "";
                    break;

                case 3: //Flags Questions
                    // Flag questions start with a localized message text, then the question text
                    // with ".webp" and a closing double quote appended.
                    emailExtra += adapter.context.getResources().getString(R.string.report_flags_message_text);
                    emailExtra += holder.questionText.getText();
                    emailExtra += ".webp" + "\"";
                    emailExtra += "\n";
                    emailExtra += "\n";
                    emailExtra += "A. " + holder.answerAText.getText();
                    emailExtra += key.equals("a") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "B. " + holder.answerBText.getText();
                    emailExtra += key.equals("b") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "C. " + holder.answerCText.getText();
                    emailExtra += key.equals("c") ? " \u221a" : "";

                    webExtra += adapter.context.getResources().getString(R.string.report_flags_message_text);
                    webExtra += holder.questionText.getText();
                    webExtra += ".webp" + "\"";
                    webExtra += "%0A";
                    webExtra += "%0A";
                    webExtra += "A. " + holder.answerAText.getText();
                    webExtra += key.equals("a") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "B. " + holder.answerBText.getText();
                    webExtra += key.equals("b") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "C. " + holder.answerCText.getText();
                    webExtra += key.equals("c") ? " \u221a" : "";
                    break;

                case 4: //Chemical Elements
                    // Pattern.quote makes "|$$|" a literal separator, so '|' and '$' are not read
                    // as regex syntax. Only parts 2 and 3 are used. Fewer than four parts throws
                    // out of bounds, which is swallowed, and no dialog opens.
                    String[] chemQuestions = holder.questionText.getText().toString().split(Pattern.quote("|$$|"));

                    String chemValue;
                    // With parts ["x", "y", "?", "Iron"], part 2 is "?" and the line becomes "What
                    // is the chemical element symbol for Iron". With ["x", "y", "Fe", "Iron"] it
                    // becomes "Fe is the chemical element symbol for?".
                    if (chemQuestions[2].equals("?")) {
                        chemValue = "What is the chemical element symbol for " + chemQuestions[3];
                    } else {
                        chemValue = chemQuestions[2] + " is the chemical element symbol for?";
                    }
                    // The newline joined to chemValue plus the next one leave a blank line,
                    // matching the other cases.
                    emailExtra += chemValue + "\n";
                    emailExtra += "\n";
                    emailExtra += "A. " + holder.answerAText.getText();
                    emailExtra += key.equals("a") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "B. " + holder.answerBText.getText();
                    emailExtra += key.equals("b") ? " \u221a" : "";
                    emailExtra += "\n";
                    emailExtra += "C. " + holder.answerCText.getText();
                    emailExtra += key.equals("c") ? " \u221a" : "";

                    webExtra += chemValue;
                    webExtra += "%0A";
                    webExtra += "%0A";
                    webExtra += "A. " + holder.answerAText.getText();
                    webExtra += key.equals("a") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "B. " + holder.answerBText.getText();
                    webExtra += key.equals("b") ? " \u221a" : "";
                    webExtra += "%0A";
                    webExtra += "C. " + holder.answerCText.getText();
                    webExtra += key.equals("c") ? " \u221a" : "";
                    break;
            }

            // This assumes the adapter's context is an AppCompatActivity. Any other context throws
            // ClassCastException, which the catch swallows.
            AppCompatActivity activity = (AppCompatActivity) adapter.context;
            // The tag lookup stops repeated taps from stacking several report dialogs.
            if (activity.getSupportFragmentManager().findFragmentByTag("reportDialog") == null) {
                ReportDialogFragment rdf = new ReportDialogFragment();
                Bundle args = new Bundle();
                // These keys must match the ones ReportDialogFragment reads from its arguments in
                // onViewCreated.
                args.putString("passedWebExtra", webExtra);
                args.putString("passedEmailExtra", emailExtra);
                rdf.setArguments(args);
                rdf.show(activity.getSupportFragmentManager(), "reportDialog");
            }
        } catch (Exception ignored) {}
    }
}
