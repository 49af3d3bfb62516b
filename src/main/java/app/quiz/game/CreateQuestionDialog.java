/*
 * Shows a full-screen dialog where a user writes a quiz question, picks a category and a question
 * type, fills in the answers and marks one as correct, then sends it either as a URI opened with
 * ACTION_VIEW or as an email through a chooser. The type spinner drives the form: the prompt entry
 * hides the form and wipes all input, the three-answer type enables all answer fields, and the
 * true/false type fills and locks A and B and hides C. isFormValid gates both send buttons and
 * reports the first problem in an info dialog. The views are looked up in onViewCreated and read
 * later by the listeners and by onResume. A window-focus listener reacts to
 * LocaleSettings.settingsIntent by scrolling to or focusing the first incomplete field, or by
 * scrolling to the top after a missing-category warning.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;

public class CreateQuestionDialog extends DialogFragment {
    /**
     * Display text of the chosen type entry, or "" after the prompt entry is chosen; questionType,
     * not this string, is what the rest of the class branches on.
     */
    public String selectedType;
    /**
     * Display text of the chosen category, or "" while the prompt entry is selected; isFormValid
     * treats "" as no category. The web button rewrites '&' to "%26" in this field itself before
     * building its URI.
     */
    public String selectedCategory;
    public ScrollView formScroll;
    public RelativeLayout formContainer;
    public RelativeLayout messageContainer;
    public EditText answerAInput;
    public EditText answerBInput;
    public EditText answerCInput;
    public EditText questionInput;
    public AppCompatSpinner typeSpinner;
    public AppCompatSpinner categorySpinner;
    // -1: no type chosen, 1: three answers, 2: true/false
    public int questionType = -1;
    public CheckBox answerACheck;
    public CheckBox answerBCheck;
    public CheckBox answerCCheck;
    public RelativeLayout answerAContainer;
    public RelativeLayout answerBContainer;
    public RelativeLayout answerCContainer;
    /**
     * Set only by isFormValid when the category is missing, and consumed by the window-focus
     * listener, which then scrolls the form to the top instead of focusing a field.
     */
    public boolean scrollResetPending = false;

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one message at a
     * time: category, question, the three answers (type 1 only), then a correct answer. For type 2
     * the answer text checks are skipped because A and B are filled with fixed text; only A or B
     * needs to be checked. Example: type 2, category and question filled, no box checked → the
     * first five checks pass, the type 1 check is skipped, and the type 2 check shows the
     * choose-correct-answer message and returns false.
     */
    public boolean isFormValid(){
        if (selectedCategory.equals("")){
            showInfoDialog(getResources().getString(R.string.dialog_create_choose_category_message));
            // Only this failure raises the flag, so after this message the focus listener scrolls
            // the form back to the top, where the category spinner sits.
            scrollResetPending = true;
            return false;
        }
        if (isEmpty(questionInput)){
            showInfoDialog(getResources().getString(R.string.dialog_create_enter_question_message));
            return false;
        }
        if (isEmpty(answerAInput) && questionType == 1){
            showInfoDialog(getResources().getString(R.string.dialog_create_answer_a_message));
            return false;
        }
        if (isEmpty(answerBInput) && questionType == 1){
            showInfoDialog(getResources().getString(R.string.dialog_create_answer_b_message));
            return false;
        }
        if (isEmpty(answerCInput) && questionType == 1){
            showInfoDialog(getResources().getString(R.string.dialog_create_answer_c_message));
            return false;
        }
        if (questionType == 1 && !answerACheck.isChecked() && !answerBCheck.isChecked() && !answerCCheck.isChecked()){
            showInfoDialog(getResources().getString(R.string.dialog_create_choose_correct_answer_message));
            return false;
        }
        if (questionType == 2 && !answerACheck.isChecked() && !answerBCheck.isChecked()){
            showInfoDialog(getResources().getString(R.string.dialog_create_choose_correct_answer_message));
            return false;
        }
        return true;
    }

    /**
     * Trims first, so text of only spaces or newlines counts as empty; requireNonNull throws if
     * the field returns null text.
     */
    public final boolean isEmpty(EditText editText) {
        return Objects.requireNonNull(editText.getText()).toString().trim().length() == 0;
    }
    /**
     * The tag lookup keeps repeated taps on a send button from stacking several info dialogs. Any
     * exception, such as requireActivity throwing while the fragment is detached, is swallowed,
     * and the message is then simply not shown.
     */
    public final void showInfoDialog(String text){
        try {
            if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                return;
            }
            InfoDialogFragment.newInstance(text, "", getResources().getString(R.string.dialog_info_default_title), 4).show(requireActivity().getSupportFragmentManager(), "infoDialog");
        } catch (Exception ignored) {
        }
    }
    /**
     * setStyle only takes effect when called before the dialog is built, which is why it is done
     * here rather than in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.customDialogTheme);
    }


    /**
     * The transparent window background lets the inflated layout's own background show instead of
     * the default dialog frame. requestFeature must run before the window's content is set; any
     * failure is ignored, and the layout is still inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);
            }
        } catch (Exception e) {
        }
        return inflater.inflate(R.layout.dialog_create_question_fragment, container);
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only when state is being restored: LocaleSettings' static fields are filled again before
        // later code reads them. designWidth falls back to 72 when the key is absent. A parse or
        // other error is ignored and leaves the earlier values.
        if (savedInstanceState != null){
            try {
                LocaleSettings.initDimensions(new WeakReference<>(getContext()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth =  Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            } catch (Exception ignored) {
            }
        }
        // Starts with no category so that isFormValid rejects the form until the category listener
        // stores a real entry.
        selectedCategory = "";
        formContainer = view.findViewById(R.id.widget_outerRL);
        formScroll = view.findViewById(R.id.createSV);
        messageContainer = view.findViewById(R.id.create_message_outerRL);
        TextView messageText = view.findViewById(R.id.createmessageTV);
        // Full hyphenation, plus the high-quality break strategy on Q and later (where LineBreaker
        // exists), lets long words in the message text wrap across lines.
        messageText.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            messageText.setBreakStrategy(LineBreaker.BREAK_STRATEGY_HIGH_QUALITY);
        }

        questionInput = view.findViewById(R.id.questionET);
        // The existing filters are copied into an array one slot longer and the length filter goes
        // in the last slot, so filters already on the field are kept. Example: one existing filter
        // gives a new array of length 2 with the LengthFilter at index 1.
        InputFilter[] inputFilters = questionInput.getFilters();
        InputFilter[] currentFilters = new InputFilter[inputFilters.length + 1];
        System.arraycopy(inputFilters, 0, currentFilters, 0, inputFilters.length);
        final int maxLength = getResources().getInteger(R.integer.question_max_length);
        currentFilters[inputFilters.length] = new InputFilter.LengthFilter(maxLength);
        questionInput.setFilters(currentFilters);
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Because the LengthFilter caps the text at maxLength, this fires once the
                    // text reaches the cap. Example: with a limit of 200, typing the 200th
                    // character shows "200 " followed by the limit message as the field's error.
                    if (charSequence.toString().length() >= maxLength){
                        questionInput.setError(maxLength + " " + getResources().getString(R.string.app_character_limit_message_str));
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable o) {
            }
        });

        answerAInput = view.findViewById(R.id.answer_aET);
        answerBInput = view.findViewById(R.id.answer_bET);
        answerCInput = view.findViewById(R.id.answer_cET);
        // Each answer field gets its own watcher holding that field, so the length error is shown
        // on the field that was edited.
        answerAInput.addTextChangedListener(new AnswerLengthWatcher(answerAInput));
        answerBInput.addTextChangedListener(new AnswerLengthWatcher(answerBInput));
        answerCInput.addTextChangedListener(new AnswerLengthWatcher(answerCInput));
        answerAContainer = view.findViewById(R.id.create_A_OuterRL);
        answerBContainer = view.findViewById(R.id.create_B_OuterRL);
        answerCContainer = view.findViewById(R.id.create_C_OuterRL);


        ImageView closeIV = view.findViewById(R.id.addquestionDialogNoIV);
        // Dismisses through getDialog, which throws if the dialog is already gone; no form data is
        // kept.
        closeIV.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            Objects.requireNonNull(getDialog()).dismiss();
        });


        Button newQuestionBTN = view.findViewById(R.id.newquestionBTN);
        // Resetting the type spinner to its prompt entry lets its listener clear the form; the
        // category spinner is reset as well, so the category display matches the "" value that
        // listener stores.
        newQuestionBTN.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            typeSpinner.setSelection(0);
            categorySpinner.setSelection(0);
        });

        Button webQuestionBTN = view.findViewById(R.id.webquestionBTN);
        webQuestionBTN.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (isFormValid()) {
                try {
                    String emailText = requireActivity().getResources().getString(R.string.app_user_question_address_string);
                    // The category is not passed through Uri.encode, so '&' is encoded by hand;
                    // the replacement is written back to selectedCategory.
                    selectedCategory = selectedCategory.replace("&", "%26");
                    emailText += "[" + selectedCategory + "]";
                    emailText += "%0A";
                    emailText += "%0A";
                    emailText += "[" + Uri.encode(questionInput.getText().toString()) + "]";
                    emailText += "%0A";
                    emailText += "%0A";
                    emailText += "[A. " + Uri.encode(answerAInput.getText().toString());
                    if (answerACheck.isChecked()) {
                        emailText += " \u221A]";
                    } else {
                        emailText += "]";
                    }
                    emailText += "%0A";
                    emailText += "%0A";
                    emailText += "[B. " + Uri.encode(answerBInput.getText().toString());
                    if (answerBCheck.isChecked()) {
                        emailText += " \u221A]";
                    } else {
                        emailText += "]";
                    }
                    if (questionType == 1) {
                        emailText += "%0A";
                        emailText += "%0A";
                        emailText += "[C. " + Uri.encode(answerCInput.getText().toString());
                        if (answerCCheck.isChecked()) {
                            emailText += " \u221A]";
                        } else {
                            emailText += "]";
                        }
                    }
                    // ACTION_VIEW lets whichever app handles the URI's scheme open it; if none
                    // does, the exception is ignored and nothing visible happens.
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                    emailIntent.setData(Uri.parse(emailText));
                    requireActivity().startActivity(emailIntent);
                } catch (Exception ignored) {
                }
            }
        });

        Button emailQuestionBTN = view.findViewById(R.id.emailquestionBTN);
        // Same layout as the web button, but with real newlines and no encoding, since the text
        // travels as an intent extra rather than inside a URI.
        emailQuestionBTN.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (isFormValid()) {
                try {
                    String emailText = "[" + selectedCategory + "]";
                    emailText += "\n";
                    emailText += "\n";
                    emailText += "[" + questionInput.getText().toString() + "]";
                    emailText += "\n";
                    emailText += "\n";
                    emailText += "[A. " + answerAInput.getText().toString();
                    if (answerACheck.isChecked()) {
                        emailText += " \u221A]";
                    } else {
                        emailText += "]";
                    }
                    emailText += "\n";
                    emailText += "\n";
                    emailText += "[B. " + answerBInput.getText().toString();
                    if (answerBCheck.isChecked()) {
                        emailText += " \u221A]";
                    } else {
                        emailText += "]";
                    }
                    if (questionType == 1) {
                        emailText += "\n";
                        emailText += "\n";
                        emailText += "[C. " + answerCInput.getText().toString();
                        if (answerCCheck.isChecked()) {
                            emailText += " \u221A]";
                        } else {
                            emailText += "]";
                        }
                    }

                    // The SENDTO intent with a bare "mailto:" is set as the selector, so the
                    // chooser offers only apps that handle mailto, while the SEND intent carries
                    // the recipient, subject and body.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, "QuizOff User Question");
                    email.putExtra(Intent.EXTRA_TEXT, emailText);
                    email.setSelector(emailIntent);
                    requireActivity().startActivity(Intent.createChooser(email, "Send email..."));
                } catch (Exception ignored) {
                }
            }
        });

        answerACheck = view.findViewById(R.id.aCB);
        // Forcing this box on means a second tap on a checked box does not uncheck it; clearing
        // the other two makes the three boxes behave as a single choice. The correct-answer
        // background moves to this row, and the other rows get the plain background.
        answerACheck.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            answerACheck.setChecked(true);
            answerAContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_correct_bg));
            answerBContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
            answerCContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
            answerBCheck.setChecked(false);
            answerCCheck.setChecked(false);
        });

        answerBCheck = view.findViewById(R.id.bCB);
        answerBCheck.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            answerBCheck.setChecked(true);
            answerBContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_correct_bg));
            answerAContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
            answerCContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
            answerACheck.setChecked(false);
            answerCCheck.setChecked(false);
        });

        answerCCheck = view.findViewById(R.id.cCB);
        answerCCheck.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            answerCCheck.setChecked(true);
            answerCContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_correct_bg));
            answerAContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
            answerBContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
            answerACheck.setChecked(false);
            answerBCheck.setChecked(false);
        });

        RelativeLayout catagorySpinnerOuterRL = view.findViewById(R.id.catagoryspinnerOuterRL);
        // Tapping anywhere on the surrounding row opens the spinner's list, not only the spinner
        // itself.
        catagorySpinnerOuterRL.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                categorySpinner.performClick();
            } catch (Exception ignored) {
            }
        });

        RelativeLayout typespinnerOuterRL = view.findViewById(R.id.typespinnerOuterRL);
        typespinnerOuterRL.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                typeSpinner.performClick();
            } catch (Exception ignored) {
            }
        });

        // Entry order is prompt, three-answer type, true/false type; the listener matches entries
        // by their text, not by position.
        typeSpinner = view.findViewById(R.id.typeSP);
        List<String> list_item = new ArrayList<>();
        list_item.add(getResources().getString(R.string.spinner_type_choose_text));
        list_item.add(getResources().getString(R.string.spinner_type_one_text));
        list_item.add(getResources().getString(R.string.spinner_type_two_text));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), R.layout.type_spinner_item, list_item);
        typeSpinner.setAdapter(arrayAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting the prompt text takes the else branch, which resets the whole form.
                if (!adapterView.getItemAtPosition(i).toString().equals(getResources().getString(R.string.spinner_type_choose_text))) {
                    selectedType = adapterView.getItemAtPosition(i).toString();
                    // True/false: A and B get fixed true and false text and are disabled so they
                    // cannot be edited, C is emptied and hidden, and the form text checks for
                    // answers no longer apply.
                    if (selectedType.equals(getResources().getString(R.string.spinner_type_two_text))){
                        questionType = 2;
                        messageContainer.setVisibility(View.GONE);
                        answerCContainer.setVisibility(View.GONE);
                        answerAInput.setText(getResources().getString(R.string.app_true_string));
                        answerBInput.setText(getResources().getString(R.string.app_false_string));
                        answerCInput.setText("");
                        answerAInput.setEnabled(false);
                        answerBInput.setEnabled(false);
                    } else {
                        messageContainer.setVisibility(View.GONE);
                        questionType = 1;
                        answerAInput.setText("");
                        answerBInput.setText("");
                        answerCInput.setText("");
                        answerAInput.setEnabled(true);
                        answerBInput.setEnabled(true);
                        answerCContainer.setVisibility(View.VISIBLE);
                    }
                    // On every type change the correct-answer marks and row highlights are
                    // cleared, since an earlier choice may point at a row whose text was just
                    // replaced.
                    formContainer.setVisibility(View.VISIBLE);
                    answerACheck.setChecked(false);
                    answerBCheck.setChecked(false);
                    answerCCheck.setChecked(false);

                    answerAContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
                    answerBContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
                    answerCContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
                    questionInput.requestFocus();
                } else {
                    // Back to the prompt: the form is hidden, the message shown, and every text
                    // field, check box and highlight reset, including selectedCategory, whatever
                    // the category spinner still shows.
                    formContainer.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                    questionType = -1;
                    selectedCategory = "";
                    selectedType = "";
                    questionInput.setText("");
                    answerAInput.setText("");
                    answerBInput.setText("");
                    answerCInput.setText("");
                    answerAInput.setEnabled(true);
                    answerBInput.setEnabled(true);
                    answerCInput.setEnabled(true);
                    answerACheck.setChecked(false);
                    answerBCheck.setChecked(false);
                    answerCCheck.setChecked(false);

                    answerAContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
                    answerBContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
                    answerCContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_bg));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Entry 0 is the prompt; choosing it stores "" so isFormValid reports a missing category.
        categorySpinner = view.findViewById(R.id.catagorySP);
        categorySpinner.setFocusable(true);
        List<String> list_item0 = new ArrayList<>();
        list_item0.add(getResources().getString(R.string.catagory_type_choose_text));
        list_item0.add(getResources().getString(R.string.catagory_type_one_text));
        list_item0.add(getResources().getString(R.string.catagory_type_two_text));
        list_item0.add(getResources().getString(R.string.catagory_type_three_text));
        list_item0.add(getResources().getString(R.string.catagory_type_four_text));
        list_item0.add(getResources().getString(R.string.catagory_type_five_text));
        ArrayAdapter<String> arrayAdapter0 = new ArrayAdapter<>(requireActivity(), R.layout.category_spinner_item, list_item0);
        categorySpinner.setAdapter(arrayAdapter0);
        // Only stores the choice; nothing else on the form depends on the category.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!adapterView.getItemAtPosition(i).toString().equals(getResources().getString(R.string.catagory_type_choose_text))) {
                    selectedCategory = adapterView.getItemAtPosition(i).toString();
                } else {
                    selectedCategory = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        // Back still cancels the dialog, but a touch outside it does not, so a stray tap does not
        // lose the form.
        getDialog().setCanceledOnTouchOutside(false);

        // When the window regains focus after a pending intent, scroll to and focus the first incomplete field
        try {
            requireView().getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    // Runs only when the window regains focus while LocaleSettings.settingsIntent is
                    // set. Both branches clear it, so each intent is handled once.
                    if (hasFocus && LocaleSettings.settingsIntent != null) {
                        if (scrollResetPending) {
                            scrollResetPending = false;
                            LocaleSettings.settingsIntent = null;
                            // The scroll and the clearing of focus run on the main thread after
                            // 200 ms rather than at once inside the focus callback.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    formScroll.smoothScrollTo(0, 0);
                                    questionInput.clearFocus();
                                    answerAInput.clearFocus();
                                    answerBInput.clearFocus();
                                    answerCInput.clearFocus();
                                }
                            }, 200);
                        } else {

                            // Only the "update_focus" action moves focus or scrolls; for any other
                            // action the intent is just cleared below.
                            if (Objects.requireNonNull(LocaleSettings.settingsIntent.getAction()).equals("update_focus")) {
                                // Picks the first empty field in the order question, A, B, then C
                                // (C only when not true/false). If that field already has focus,
                                // the form is scrolled to it; otherwise it is only given focus,
                                // leaving the scroll to the system.
                                if (isEmpty(questionInput)) {
                                    if (questionInput.isFocused()) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                formScroll.smoothScrollTo(0, 0);
                                            }
                                        }, 200);
                                    } else {
                                        questionInput.requestFocus();
                                    }
                                } else if (isEmpty(answerAInput)) {
                                    if (answerAInput.isFocused()) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Scroll target is half the screen height plus the
                                                // field's bottom edge within its parent. Example:
                                                // heightPixels 1920 gives 960; with the field's
                                                // bottom at 300 the form scrolls to y = 1260.
                                                DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
                                                int halfScreenHeight = displayMetrics.heightPixels / 2;
                                                formScroll.smoothScrollTo(0, halfScreenHeight + answerAInput.getBottom());
                                            }
                                        }, 200);
                                    } else {
                                        answerAInput.requestFocus();
                                    }
                                } else if (isEmpty(answerBInput)) {
                                    if (answerBInput.isFocused()) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
                                                int halfScreenHeight = displayMetrics.heightPixels / 2;
                                                formScroll.smoothScrollTo(0, halfScreenHeight + answerBInput.getBottom());
                                            }
                                        }, 200);
                                    } else {
                                        answerBInput.requestFocus();
                                    }
                                } else if (isEmpty(answerCInput) && questionType != 2) {
                                    if (answerCInput.isFocused()) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
                                                int halfScreenHeight = displayMetrics.heightPixels / 2;
                                                formScroll.smoothScrollTo(0, halfScreenHeight + answerCInput.getBottom());
                                            }
                                        }, 200);
                                    } else {
                                        answerCInput.requestFocus();
                                    }
                                }
                                // Independent of the chain above, so when no correct answer is
                                // marked the form is also scrolled near answer B, at once rather
                                // than after a delay.
                                if (questionType == 1 && !answerACheck.isChecked() && !answerBCheck.isChecked() && !answerCCheck.isChecked()) {
                                    DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
                                    int halfScreenHeight = displayMetrics.heightPixels / 2;
                                    formScroll.smoothScrollTo(0, halfScreenHeight + answerBInput.getBottom());
                                }
                                if (questionType == 2 && !answerACheck.isChecked() && !answerBCheck.isChecked()) {
                                    DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
                                    int halfScreenHeight = displayMetrics.heightPixels / 2;
                                    formScroll.smoothScrollTo(0, halfScreenHeight + answerBInput.getBottom());
                                }
                            }
                            // Cleared whatever the action was, so the same intent does not trigger
                            // this again on the next focus change.
                            LocaleSettings.settingsIntent = null;
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Row highlights are set only by the check-box click listeners, so on resume the highlight is
     * applied again to whichever box is checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (answerACheck.isChecked()) {
            answerAContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_correct_bg));
        }
        if (answerBCheck.isChecked()) {
            answerBContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_correct_bg));
        }
        if (answerCCheck.isChecked()) {
            answerCContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pastanswers_abc_correct_bg));
        }
        // Type 1 focuses the first empty field among question, A, B and C; type 2 checks only the
        // question because A and B hold fixed text; with no type chosen nothing is focused.
        if (questionType == 1) {
            if (isEmpty(questionInput)){
                questionInput.requestFocus();
            } else if (isEmpty(answerAInput)){
                answerAInput.requestFocus();
            } else if (isEmpty(answerBInput)){
                answerBInput.requestFocus();
            } else if (isEmpty(answerCInput)){
                answerCInput.requestFocus();
            }
        }
        if (questionType == 2) {
            if (isEmpty(questionInput)){
                questionInput.requestFocus();
            }
        }
    }

    @Override
    public void onStart() {
        // Done in onStart because the dialog's window exists by then; it is stretched to fill the
        // screen on every start.
        super.onStart();
        if (getDialog() != null) {
            Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Inner class so it can read the fragment's resources; the limit is looked up on every change
     * rather than stored.
     */
    public class AnswerLengthWatcher implements TextWatcher {
        public final EditText input;

        public AnswerLengthWatcher(EditText input) {
            this.input = input;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // getResources throws once the fragment is detached; the exception is ignored, and the
            // error is then not shown.
            try {
                final int maxLength = getResources().getInteger(R.integer.answers_max_length);
                // Example: with an answer limit of 50, the error appears when the text reaches 50
                // characters and stays set until the field's error is cleared.
                if (charSequence.toString().length() >= maxLength){
                    input.setError(maxLength + " " + getResources().getString(R.string.app_character_limit_message_str));
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void afterTextChanged(Editable o) {
        }
    }
}
