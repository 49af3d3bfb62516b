package app.quiz.game;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import b.j.d.l;
import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameFragment extends l {
    public static List<RectIndex> rectIndices;
    public static boolean countAskedQuestions;
    public static boolean twoPlayerMode;
    public ImageView optionsBackgroundImage;
    public String currentQuestionRaw;
    public TextView infoTextView;
    public TextView headerTextView;
    public GameCursorLayout cursorLayout;
    public TextView questionTextView;
    public TextView labelTextView;
    public TextToSpeech ttsProbe;
    public RelativeLayout thirdOptionContainer;
    public RelativeLayout overlayLayout;
    public ImageView iconImageView;
    public TextView optionOneText;
    public TextView optionTwoText;
    public TextView optionThreeText;
    public ImageView flagImageView;
    public ScrollView questionScrollView;
    public RelativeLayout elementCardLayout;
    public LinearLayout elementSymbolLayout;
    public TextView elementNumberText;
    public TextView elementTypeText;
    public TextView elementSymbolText;
    public TextView elementNameText;
    public CardView flagCard;
    public ImageView leftImageView;
    public ImageView rightImageView;
    public String iconColor;
    public ArrayList<String> questions;
    public ArrayList<String> extraQuestions;
    public TextToSpeech tts;
    public ProgressBar ttsProgress;
    public ImageView topImageView;
    public ImageView bottomImageView;
    public ImageView badgeImageView;
    public FrameLayout animationOverlay;
    public List<Player> players;
    public ArrayList<String> askedQuestions;
    public ValueAnimator overlayAnimator;
    public String flagCode;
    public LinearLayout footerLayout;
    public String elementData;
    public MediaPlayer mediaPlayer;
    public LinearLayout headerLayout;
    public ImageView backgroundImageView;
    public TextView questionNumberText;
    public ImageView timerImage;
    public RelativeLayout rootLayout;
    public LinearLayout topBarLayout;
    public ArrayList<Integer> usedIndices;
    public ImageView ttsToggleImage;
    public LinearLayout bottomBarLayout;
    public ArrayList<Integer> shuffledIndices;
    public final Random random = new Random();
    public boolean ttsEnabled = false;
    public boolean firstJokerUsed = false;
    public boolean secondJokerUsed = false;
    public int currentPlayer = -1;
    public int questionIndex = 0;
    public String answerKey = "";
    public String speechText = "";
    public String headerText = "";
    public boolean resultPending = false;
    public CountDownTimer countDownTimer = null;
    public boolean resumeAfterEffect = false;
    public int questionType = -1;
    public boolean isTrueFalse = false;
    public boolean ttsReady = false;
    public boolean answerLocked = false;
    public int askedQuestionCount = 0;
    public boolean timedMode = false;
    public boolean answerShown = false;
    public boolean roundFinished = false;
    public String lastAnswer = "";
    public boolean skipNextSpeech = false;
    public boolean teamMode = false;
    public boolean firstTeamTurn = true;
    public int activePlayer = 1;
    public boolean soundEnabled = true;
    public int roundNumber = 0;
    public int correctAnswers = 0;
    public int wrongAnswers = 0;
    public int selectedOption = -1;
    public boolean duelMode = false;
    public int duelTurn = 1;

    /**
     * Score and counters for one participant; the name is fixed at construction.
     */
    public static class Player {
        public final String name;
        public int score;
        public int questionCount;
        public int correctCount;

        public Player(String name, int score, int questionCount, int correctCount) {
            this.name = name;
            this.score = score;
            this.questionCount = questionCount;
            this.correctCount = correctCount;
        }

        /**
         * Returns the count before the increment.
         */
        public static int incrementCorrect(Player player) {
            return player.correctCount++;
        }

        public static int getQuestionCount(Player player) {
            return player.questionCount;
        }

        /**
         * Returns the count before the increment.
         */
        public static int incrementQuestionCount(Player player) {
            return player.questionCount++;
        }

        public static String getName(Player player) {
            return player.name;
        }
    }

    public final void showNextQuestion(boolean pickRandom) {
        // Bail out when the fragment is no longer attached
        try {
            q0().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_one);
        } catch (Exception e) {
            return;
        }
        try {
            if (countAskedQuestions) {
                askedQuestionCount++;
            }
            if (AppConfig.cursorMode) {
                // The pointer is re-enabled on every question because true/false questions turn it
                // off.
                GameCursorLayout.pointerEnabled = true;
            }
            if (pickRandom) {
                try {
                    // With one or no extra questions nextInt throws, and the catch falls back to
                    // the sequential list.
                    int randomIndex = new Random().nextInt(extraQuestions.size() - 1);
                    String picked = currentQuestionRaw = extraQuestions.get(randomIndex);
                    askedQuestions.add(picked);
                } catch (Exception e) {
                    // The fallback neither advances questionIndex nor records the question as
                    // asked.
                    currentQuestionRaw = questions.get(questionIndex);
                }
                // In timed mode any running countdown is cancelled and dropped before the new
                // question. The timer image becomes five when an engine exists, ten otherwise.
                if (timedMode) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (ttsEnabled && ttsReady) {
                        if (tts != null) {
                            timerImage.setImageResource(com.melsatia.quizoff.R.drawable.five);
                        } else {
                            timerImage.setImageResource(com.melsatia.quizoff.R.drawable.ten);
                        }
                    }
                }
            } else {
                // Past the end of the list, the add fails silently and the get below throws to the
                // outer catch before questionIndex advances.
                try {
                    askedQuestions.add(questions.get(questionIndex));
                } catch (Exception e) {}
                currentQuestionRaw = questions.get(questionIndex);
                questionIndex++;
            }
            // Fields: question, option one, option two, option three, answer, type
            String[] fields = currentQuestionRaw.split(Pattern.quote("|@@|"));
            // The record must split into at least six fields, with the type last. For example
            // "What?|@@|A|@@|B|@@|C|@@|B|@@|1" gives type 1. A short record or a non-numeric type
            // throws to the outer catch, which reports code 240, and nothing below runs.
            int type = Integer.parseInt(fields[5]);
            questionType = type;
            // Visibility 4 is INVISIBLE, so the question area keeps its space while flag and
            // element questions show their cards instead.
            if (type != 1 && type != 2) {
                questionTextView.setVisibility(4);
            } else {
                // Posted so it runs after this method returns; it reads questionType when it runs,
                // not when it was posted.
                questionTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (GameFragment.this.questionType == 2) {
                                GameFragment.this.speechText = GameFragment.this.A().getString(com.melsatia.quizoff.R.string.app_trueorfalse_string)
                                        + " " + fields[0];
                            } else {
                                GameFragment.this.speechText = fields[0];
                            }
                            // Collect the keywords marked with #@#...#@#
                            ArrayList keywords = new ArrayList<>();
                            Matcher matcher = Pattern.compile("#@#(.*?)#@#").matcher(fields[0]);
                            while (matcher.find()) {
                                keywords.add(matcher.group(1));
                            }
                            // In cursor mode the markers are stripped and no spans or links are
                            // added.
                            if (!AppConfig.cursorMode) {
                                if (!keywords.isEmpty()) {
                                    SpannableString spannable = null;
                                    // The marker-free text is built and wrapped only on the first
                                    // pass; later passes just add spans for the next keyword to
                                    // that same SpannableString. The text view and speech text
                                    // therefore hold every keyword marked so far.
                                    for (int k = 0; k < keywords.size(); k++) {
                                        String[] pieces = fields[0].split(Pattern.quote("#@#"));
                                        StringBuilder builder = new StringBuilder();
                                        for (String piece : pieces) {
                                            builder.append(piece);
                                        }
                                        if (spannable == null) {
                                            spannable = new SpannableString(builder.toString());
                                        }
                                        String keyword = (String) keywords.get(k);
                                        int start = spannable.toString().indexOf(keyword);
                                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE and StyleSpan(3) is
                                        // bold italic. For "Capital of #@#France#@#?" the shown
                                        // text is "Capital of France?", and the keyword spans 11
                                        // to 17.
                                        spannable.setSpan(new StyleSpan(3), start, keyword.length() + start, 33);
                                        spannable.setSpan(new KeywordClickSpan(new WeakReference<>(GameFragment.this.i()), GameFragment.this.getLinkColor(),
                                                GameFragment.this.getLinkPressedColor()), start, keyword.length() + start, 33);
                                        GameFragment.this.questionTextView.setText(spannable);
                                        if (GameFragment.this.questionType == 2) {
                                            GameFragment.this.speechText = GameFragment.this.A()
                                                    .getString(com.melsatia.quizoff.R.string.app_trueorfalse_string)
                                                    + " " + spannable.toString();
                                        } else {
                                            GameFragment.this.speechText = spannable.toString();
                                        }
                                        GameFragment.this.questionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                        // A transparent highlight stops the pressed link from
                                        // tinting the text background.
                                        GameFragment.this.questionTextView.setHighlightColor(0);
                                    }
                                } else {
                                    GameFragment.this.questionTextView.setText(fields[0]);
                                }
                            } else {
                                GameFragment.this.speechText = fields[0].replaceAll("#@#", "");
                                GameFragment.this.questionTextView.setText(GameFragment.this.speechText);
                            }
                            GameFragment.this.questionTextView.setVisibility(0);
                        } catch (Exception e) {
                            // This runs later on the UI thread, outside the outer try, so failures
                            // here are caught and logged with code 205 on their own.
                            GameFragment.logError(GameFragment.this, e, 205);
                        }
                    }
                });
            }
            if (questionType == 3) {
                // getIdentifier returns 0 when no drawable matches the code.
                String drawableName = String.format("prefix_%s", flagCode = fields[0]);
                int identifier = q0().getResources().getIdentifier(drawableName, "drawable", q0().getPackageName());
                questionTextView.setText("");
                // nextInt(3) yields 0, 1 or 2, which select phrasing strings one, two and three.
                int variant = new Random().nextInt(3);
                speechText = variant != 0
                        ? variant != 1
                        ? variant != 2
                        ? q0().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_four)
                        : q0().getResources()
                        .getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_three)
                        : q0().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_two)
                        : q0().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_one);
                // The flag card is shown only after the next layout pass. The listener removes
                // itself so it fires once per question, and it is registered before the image is
                // set so the layout caused by the new image is caught.
                flagImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        GameFragment.this.flagImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        GameFragment.this.flagCard.setVisibility(0);
                    }
                });
                flagImageView.setImageResource(identifier);
            } else {
                flagCard.setVisibility(8);
            }
            if (questionType == 4) {
                // Element data: number, category, symbol, name
                String[] element = fields[0].split(Pattern.quote("|$$|"));
                elementData = fields[0];
                // Only categories "1" to "10" restyle the card; any other value keeps the colours
                // of the previous element question.
                if (element[1].equals("1")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_one));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_alkali_metal_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(),
                            com.melsatia.quizoff.R.drawable.elements_alkali_metal_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_alkali_metal_inner_color));
                }
                if (element[1].equals("2")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_two));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_alkaline_earth_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(),
                            com.melsatia.quizoff.R.drawable.elements_alkaline_earth_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(),
                            com.melsatia.quizoff.R.color.elements_alkaline_earth_inner_color));
                }
                if (element[1].equals("3")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_three));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_transition_metal_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(),
                            com.melsatia.quizoff.R.drawable.elements_transition_metal_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(),
                            com.melsatia.quizoff.R.color.elements_transition_metal_inner_color));
                }
                if (element[1].equals("4")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_four));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_basic_metal_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_basic_metal_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_basic_metal_inner_color));
                }
                if (element[1].equals("5")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_five));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_metalloid_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_metalloid_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_metalloid_inner_color));
                }
                if (element[1].equals("6")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_six));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_nonmetal_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_nonmetal_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_nonmetal_inner_color));
                }
                if (element[1].equals("7")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_seven));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_halogen_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_halogen_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_halogen_inner_color));
                }
                if (element[1].equals("8")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_eight));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_noble_gas_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_noble_gas_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_noble_gas_inner_color));
                }
                if (element[1].equals("9")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_nine));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_lanthanide_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_lanthanide_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_lanthanide_inner_color));
                }
                if (element[1].equals("10")) {
                    elementTypeText.setText(A().getString(com.melsatia.quizoff.R.string.app_element_typename_ten));
                    elementCardLayout.setBackground(b.f.e.a.d(q0(), com.melsatia.quizoff.R.drawable.elements_actinide_bg));
                    elementSymbolLayout.setBackground(b.f.e.a.b_2.b(q0(), com.melsatia.quizoff.R.drawable.elements_actinide_symbol_bg));
                    elementSymbolText.setTextColor(b.f.e.a.c_2.a(q0(), com.melsatia.quizoff.R.color.elements_actinide_inner_color));
                }
                elementSymbolText.setText(element[2]);
                elementNameText.setText(element[3]);
                elementNumberText.setText(element[0]);
                elementCardLayout.setVisibility(0);
                // A "?" symbol means the player is asked for the symbol of the named element.
                if (element[2].equals("?")) {
                    speechText = A().getString(com.melsatia.quizoff.R.string.app_element_symbol_question_one) + " " + element[3]
                            + "?";
                } else if (element[2].length() == 2) {
                    // Spell a two-letter symbol letter by letter for speech
                    char firstLetter = element[2].charAt(0);
                    char secondLetter = element[2].charAt(1);
                    String spelledFirst = String.valueOf(firstLetter) + " ";
                    // A two-letter symbol is spoken with a space between its letters, so "Na"
                    // becomes "N a" before the question text.
                    String spelled = spelledFirst + String.valueOf(secondLetter);
                    speechText = spelled + A().getString(com.melsatia.quizoff.R.string.app_element_symbol_question_two);
                } else {
                    speechText = element[2] + A().getString(com.melsatia.quizoff.R.string.app_element_symbol_question_three);
                }
            } else {
                elementCardLayout.setVisibility(8);
            }
            answerKey = fields[4];
            int currentType = questionType;
            // Type 2 shows True/False, hides the third option and leaves the block. Types 1, 3 and
            // 4 fill all three options from fields 1 to 3. Any other type leaves the options as
            // the last question set them.
            setupOptions: {
                if (currentType != 1) {
                    if (currentType == 2) {
                        AppConfig.setBackgroundDrawable(optionsBackgroundImage, 2131165472);
                        isTrueFalse = true;
                        optionOneText.post(new Runnable() {
                            @Override
                            public void run() {
                                GameFragment fragment = GameFragment.this;
                                fragment.optionOneText.setText(fragment.A().getString(com.melsatia.quizoff.R.string.app_true_string));
                            }
                        });
                        optionTwoText.post(new Runnable() {
                            @Override
                            public void run() {
                                GameFragment fragment = GameFragment.this;
                                fragment.optionTwoText.setText(fragment.A().getString(com.melsatia.quizoff.R.string.app_false_string));
                            }
                        });
                        // INVISIBLE keeps the third option's layout space.
                        thirdOptionContainer.setVisibility(4);
                        if (AppConfig.cursorMode) {
                            // The pointer stays off for true/false until the next question
                            // re-enables it.
                            GameCursorLayout.pointerEnabled = false;
                        }
                        break setupOptions;
                    }
                    if (currentType != 3 && currentType != 4) {
                        break setupOptions;
                    }
                }
                optionOneText.post(new Runnable() {
                    @Override
                    public void run() {
                        GameFragment.this.optionOneText.setText(fields[1]);
                    }
                });
                optionTwoText.post(new Runnable() {
                    @Override
                    public void run() {
                        GameFragment.this.optionTwoText.setText(fields[2]);
                    }
                });
                thirdOptionContainer.setVisibility(0);
                optionThreeText.post(new Runnable() {
                    @Override
                    public void run() {
                        GameFragment.this.optionThreeText.setText(fields[3]);
                    }
                });
            }
            headerTextView.post(new Runnable() {
                @Override
                @SuppressLint("SetTextI18n")
                public void run() {
                    GameFragment fragment = GameFragment.this;
                    fragment.headerTextView.setText(fragment.headerText);
                    GameFragment current = GameFragment.this;
                    // questionCount counts questions already asked, so 0 shows "Q1". currentPlayer
                    // must be a valid index by the time this runs; its initial -1 is not.
                    String label = "Q" + (current.players.get(current.currentPlayer).questionCount + 1);
                    GameFragment.this.questionNumberText.setText(label);
                    GameFragment.refreshStatus(GameFragment.this);
                    GameFragment self = GameFragment.this;
                    // With speech on the timer is not started here, only its image is reset.
                    if (self.timedMode) {
                        if (!self.ttsEnabled) {
                            GameFragment.startTimer(self);
                        } else {
                            self.timerImage.setImageResource(com.melsatia.quizoff.R.drawable.five);
                        }
                    }
                }
            });
            // Each new question starts scrolled to the top.
            questionScrollView.smoothScrollTo(0, 0);
            questionTextView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        GameFragment.this.questionTextView.scrollTo(0, 0);
                        if (GameFragment.this.ttsEnabled && GameFragment.this.ttsReady) {
                            if (GameFragment.this.tts != null) {
                                // skipNextSpeech suppresses exactly one utterance and is then
                                // reset.
                                if (!GameFragment.this.skipNextSpeech) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("utteranceId", "TTS_ID");
                                    // Queue mode 0 is QUEUE_FLUSH, so any speech still playing is
                                    // dropped. The utterance id matches the one used for the
                                    // double-tap repeat.
                                    GameFragment.this.tts.speak(GameFragment.this.speechText, 0, bundle, "TTS_ID");
                                } else {
                                    GameFragment.this.skipNextSpeech = false;
                                }
                            } else {
                                // A null engine while marked ready clears the ready flag and
                                // rebuilds the engine; this question is not spoken.
                                GameFragment.this.ttsReady = false;
                                GameFragment.this.recreateTts();
                            }
                        }
                    } catch (Exception e) {}
                }
            });
            updateControls();
            if (AppConfig.cursorMode) {
                if (countAskedQuestions) {
                    cursorLayout.setPointerToCenter(5);
                } else {
                    cursorLayout.setPointerToCenter(6);
                }
                cursorLayout.invalidate();
            }
        } catch (Exception e) {
            onError(e, 240);
        }
    }

    /**
     * Releases sound and animation, then runs any pending resume or round finish. Errors are
     * swallowed so it can be called in any state.
     */
    public final void stopEffects() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // Cleared after release so a repeated call skips the player.
                mediaPlayer = null;
            }
            // Listeners are removed before cancel so the cancel and end callbacks that cancel()
            // fires never reach them.
            if (overlayAnimator != null && overlayAnimator.isRunning()) {
                overlayAnimator.removeAllListeners();
                overlayAnimator.cancel();
            }
            animationOverlay.setVisibility(8);
            if (resumeAfterEffect) {
                resumePlayback();
            }
            // A pending result finishes the round with code 1 once the effect is stopped.
            if (resultPending) {
                finishRound(1, "");
            }
        } catch (Exception e) {}
    }

    /**
     * Matches by Rect.equals, which compares all four edges, and returns the first match. Returns
     * -1 when nothing matches or the list is null.
     */
    public int indexForRect(Rect rect) {
        int i = 0;
        try {
            for (; i < rectIndices.size(); i++) {
                if (rectIndices.get(i).rect.equals(rect)) {
                    return rectIndices.get(i).index;
                }
            }
        } catch (Exception e) {}
        return -1;
    }

    /**
     * Worked values: no joker gives 10, one joker 7, both 4. Both joker flags are cleared before
     * any player is looked up, so a failed lookup still uses them up.
     */
    public final void addScore() {
        // 10 points, minus 3 for each joker used
        int points = 10;
        try {
            if (firstJokerUsed) {
                firstJokerUsed = false;
                points = 7;
            }
            if (secondJokerUsed) {
                secondJokerUsed = false;
                points -= 3;
            }
            // Modes are checked in the order team, duel, two-player, single. In the first three,
            // index 0 is the first team or player and index 1 the second.
            if (teamMode) {
                if (firstTeamTurn) {
                    Player.incrementCorrect(players.get(0));
                    players.get(0).score += points;
                } else {
                    Player.incrementCorrect(players.get(1));
                    players.get(1).score += points;
                }
            } else if (duelMode) {
                if (duelTurn == 1) {
                    Player.incrementCorrect(players.get(0));
                    players.get(0).score += points;
                } else {
                    Player.incrementCorrect(players.get(1));
                    players.get(1).score += points;
                }
            } else if (twoPlayerMode) {
                if (activePlayer == 1) {
                    Player.incrementCorrect(players.get(0));
                    players.get(0).score += points;
                } else {
                    Player.incrementCorrect(players.get(1));
                    players.get(1).score += points;
                }
            } else {
                Player.incrementCorrect(players.get(currentPlayer));
                players.get(currentPlayer).score += points;
            }
        } catch (Exception e) {}
    }

    /**
     * The bitwise test also handles negatives: -3 & 1 is 1, so -3 counts as odd, while -3 % 2 is
     * -1.
     */
    public final boolean isOdd(int value) {
        return (value & 1) != 0;
    }

    /**
     * Speech controls for the toggle image: a double tap repeats the question, a single tap
     * switches speech on or off.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Repeat the current question aloud
            try {
                if (GameFragment.this.ttsEnabled) {
                    if (GameFragment.this.tts != null) {
                        // Stopped first so the repeat starts from the beginning instead of
                        // queuing.
                        GameFragment.this.tts.stop();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("utteranceId", "TTS_ID");
                    GameFragment.this.tts.speak(GameFragment.this.speechText, 0, bundle, "TTS_ID");
                }
            } catch (Exception e) {}
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Toggle text-to-speech once an engine is confirmed to be available
            try {
                MainActivity.notifyTap();
                GameFragment.this.ttsProgress.setVisibility(0);
                // A new probe engine is created on every tap; speech is toggled only inside its
                // init callback.
                GameFragment.this.ttsProbe = new TextToSpeech(GameFragment.this.i(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // Status 0 is TextToSpeech.SUCCESS. Any other status turns speech off and
                        // shows the no-engine dialog.
                        if (status == 0) {
                            try {
                                // The flag flips only once an engine has initialized, so a failed
                                // probe never turns speech on.
                                GameFragment.this.ttsEnabled = !GameFragment.this.ttsEnabled;
                                if (GameFragment.this.ttsEnabled) {
                                    GameFragment.enableTts(GameFragment.this);
                                    GameFragment.this.ttsToggleImage.setImageResource(2131165955);
                                    AppConfig.applyIconColor(GameFragment.this.ttsToggleImage, GameFragment.this.iconColor);
                                    // The choice is stored as 1 or 0 under CLASSIC_USE_TTS and
                                    // written by the commit below.
                                    AppConfig.prefsEditor.putInt("CLASSIC_USE_TTS", 1);
                                } else {
                                    GameFragment.this.ttsProgress.setVisibility(8);
                                    if (GameFragment.this.tts != null) {
                                        GameFragment.this.tts.shutdown();
                                        GameFragment.this.tts = null;
                                        GameFragment.this.ttsReady = false;
                                        GameFragment.this.ttsEnabled = false;
                                    }
                                    GameFragment.this.ttsToggleImage.setImageResource(2131165955);
                                    AppConfig.applyIconColor(GameFragment.this.ttsToggleImage, GameFragment.this.iconColor);
                                    AppConfig.setBackgroundDrawable(GameFragment.this.ttsToggleImage, 2131165472);
                                    AppConfig.prefsEditor.putInt("CLASSIC_USE_TTS", 0);
                                    GameFragment.refreshIcon(GameFragment.this, GameFragment.this.ttsToggleImage);
                                    // Turning speech off in timed mode starts the timer here,
                                    // because the header step starts it only when speech is off.
                                    if (GameFragment.this.timedMode) {
                                        GameFragment.startTimer(GameFragment.this);
                                    }
                                }
                                AppConfig.prefsEditor.commit();
                            } catch (Exception e) {}
                            // The probe is shut down after use; the engine that speaks questions
                            // is held in tts.
                            GameFragment.this.ttsProbe.shutdown();
                        } else {
                            try {
                                GameFragment.this.ttsProgress.setVisibility(8);
                                GameFragment.this.ttsReady = false;
                                GameFragment.this.ttsEnabled = false;
                                // An existing dialog with this tag prevents a second one on
                                // repeated taps.
                                if (GameFragment.this.q0().s().H("infoDialog") != null) {
                                    return;
                                }
                                InfoDialog.newInstance(GameFragment.this.A()
                                        .getString(com.melsatia.quizoff.R.string.dialog_info_tts_noengine_error_message),
                                        "",
                                        GameFragment.this.A()
                                        .getString(com.melsatia.quizoff.R.string.dialog_info_tts_noengine_error_title),
                                        -1).K0(GameFragment.this.q0().s(), "infoDialog");
                            } catch (Exception e) {}
                        }
                    }
                });
            } catch (Exception e) {}
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true from onDown keeps the detector following the gesture, which tap and
            // double-tap detection need.
            return true;
        }
    }
}
