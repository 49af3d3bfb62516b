package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Game screen state. The static fields are shared by every instance, so a value set while one game
 * runs is still there for the next.
 */
public class GameFragment extends b.j.d.l {
    public static List<BingoCell> bingoMarkedCells;
    public static boolean isYellow;
    public static boolean isPurple;
    public ImageView answerIconA;
    public ImageView answerIconB;
    public Animation blinkAnimation2;
    public ImageView answerIconC;
    public TextView timerText;
    public TextView countB;
    public TextView countC;
    public ImageView avatarImage;
    public RelativeLayout boardPanel;
    public TextView questionText;
    public ImageView hintButton;
    public TextView categoryText;
    public RelativeLayout backgroundLayer;
    public TextView ellipsisText;
    public TextView bonusText;
    public RelativeLayout altSlotLayout;
    public ImageView optionImage;
    public TextToSpeech speechEngine;
    public ImageView centerBadge;
    public TextView bottomText;
    public ImageView nextPlayerImage;
    public RelativeLayout answerLayoutA;
    public RelativeLayout answerLayoutB;
    public RelativeLayout catchUpWrapper;
    public RelativeLayout answerLayoutC;
    public RelativeLayout answerPanel;
    public RelativeLayout bottomPanel2;
    public ImageView bottomRightIcon;
    public String accentColorHex;
    public LinearLayout answerRow;
    public TextToSpeech tts;
    public ImageView backgroundImage;
    public ProgressBar loadingBar;
    public ImageView cardBack;
    public ImageView backgroundImage2;
    public LinearLayout answerLayout1;
    public ImageView cardImage1;
    public ImageView cardBack2;
    public ImageView matchedIcon;
    public ImageView randomColorIcon;
    public ImageView hintImage;
    public Drawable defaultDrawable;
    public RelativeLayout topPanel;
    public List<Card> players;
    public LinearLayout rowOne;
    public LinearLayout answerLabelRowLayout;
    public GestureDetector gestureDetector;
    public LinearLayout answerRow2;
    public LinearLayout bingoTopLayout;
    public ArrayList<Integer> answerIndices;
    public TextView pointsText2;
    public ArrayList<Integer> answerOrder;
    public LinearLayout avatarRowLayout;
    public ArrayList<Integer> idsD;
    public ImageView answerIcon;
    public ImageView closeIcon;
    public final Random random = new Random();
    public final List<Integer> answerIds = new ArrayList<>();
    /**
     * Used twice: multiplied by the player count for the request in loadRound, and as the combined
     * count at which showAnswerFeedback2 ends a round.
     */
    public int maxTime = 10;
    public String currentText = "";
    public boolean ttsEnabled = false;
    public boolean answered = false;
    /**
     * Stays -1 until loadRound reaches the end of its setup; an exception there leaves it
     * unchanged.
     */
    public int currentIndex = -1;
    public int choiceCount = -1;
    public int streak = 0;
    /**
     * Expected to be "a", "b" or "c"; any other value gets no highlight and no blink.
     */
    public String selectedAnswer = "";  // What the Player tapped
    public String correctChoice = "";
    public boolean answered2 = false;
    public boolean answered3 = false;
    public boolean ttsReady = false;
    public boolean paused = false;
    public int bonusMultiplier = 3;
    public int comboCount = 1;
    public int hintCount = 3;
    public int flagRoundCount = 0;
    public boolean isGreen = false;
    public boolean isRed = false;
    public int currentLevel = 1;
    public int delayMs = 10;
    public boolean isTeal = false;
    public boolean forward = true;
    public int hintLimit = 3;
    public int rowCount = 1;
    public int colCount = 1;
    public int roundNumber = 1;
    public int attempts = 1;
    public int maxAttempts = 1;
    public int groupIndex = 1;
    public boolean bonusA = false;
    public boolean bonusB = false;
    public boolean addPlaceholder = false;
    public int activePanel = 1;
    public int correctCount2 = 0;
    public int streak2 = 0;
    public int targetId = -1;
    public boolean aiEnabled = false;
    public boolean aiSpeedBoost = false;
    public boolean aiWaiting = false;
    public boolean flipping = false;
    /**
     * loadRound redraws this on every call, from 80 to 100.
     */
    public int overlayAlpha = 80;

    /**
     * One named entry in players. The helpers change attempts and count; score is never changed
     * here.
     */
    public static class Card {
        public final String name;
        public int score;
        public int count;
        public int attempts;

        public Card(String name, int score, int count, int attempts) {
            this.name = name;
            this.score = score;
            this.count = count;
            this.attempts = attempts;
        }

        /**
         * Post-increment: returns the value before this call and leaves attempts one higher, e.g.
         * 0 is returned and attempts becomes 1.
         */
        public static int nextAttempt(Card card) {
            return card.attempts++;
        }

        public static int getCount(Card card) {
            return card.count;
        }

        /**
         * Raises count, not score, and returns the count before the raise, e.g. count 4 returns 4
         * and becomes 5.
         */
        public static int addScore(Card card) {
            return card.count++;
        }

        public static String getName(Card card) {
            return card.name;
        }
    }

    /**
     * Grid cell with its screen bounds and its row and column indices.
     */
    public static class Cell {
        public final Rect bounds;
        public final int row;
        public final int column;

        public Cell(Rect bounds, int row, int column) {
            this.bounds = bounds;
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Moves one of two tokens from its cell to the next. answerOrder and idsD are parallel lists:
     * the entry equal to targetId gives the start cell, and idsD at the same index gives the
     * destination. Both hold numbers one above the index findCellPosition takes.
     */
    public final void animateMove() {
        try {
            int startX = -1;
            int startY = -1;
            int endX = -1;
            int endY = -1;
            // If targetId is not in answerOrder, all coordinates stay -1 and the moved token's
            // position is set to -1.
            int nextPosition = -1;

            // Find the moving token's current cell and the cell it moves to
            for (int i = 0; i < answerOrder.size(); i++) {
                if (targetId == answerOrder.get(i)) {
                    int[] startPos = findCellPosition(answerOrder.get(i) - 1);
                    startX = startPos[0];
                    startY = startPos[1];

                    int[] endPos = findCellPosition(idsD.get(i) - 1);
                    endX = endPos[0];
                    endY = endPos[1];

                    nextPosition = idsD.get(i);
                    break;
                }
            }
            // Capture the values for use in the runnable
            final int finalTarget = nextPosition;
            // The anonymous Runnable may read only effectively final locals, so the results are
            // copied here.
            final int fx = startX, fy = startY;
            final int tx = endX, ty = endY;

            // Delay the actions using the Handler
            final Handler handler = new Handler(Looper.getMainLooper());
            // Runs on the main looper because views are animated. The 1000 ms wait plus the 500 ms
            // animation means the move ends 1.5 s after this call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Path mPath = new Path();
                    mPath.moveTo(fx, fy);
                    mPath.lineTo(tx, ty);
                    ObjectAnimator animator;

                    // correctCount2 and streak2 hold the positions of the two tokens. The check
                    // runs after the delay, so it sees their values at that time; if both sit on
                    // targetId, only backgroundImage moves.
                    if (correctCount2 == targetId) {
                        // Animates X and Y together along the straight path from the start cell to
                        // the end cell.
                        animator = ObjectAnimator.ofFloat(backgroundImage, View.X, View.Y, mPath);
                        correctCount2 = finalTarget;
                    } else {
                        animator = ObjectAnimator.ofFloat(backgroundImage2, View.X, View.Y, mPath);
                        streak2 = finalTarget;
                    }
                    // Add listener to handle animation events
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Play the sound when the animation starts
                            try {
                                if (MainActivity.soundLoaded && MainActivity.soundEffects) {
                                    // Plays once at full volume on both channels, priority 1, no
                                    // loop, normal rate.
                                    MainActivity.soundPool.play(MainActivity.goDownSound, 1f, 1f, 1, 0, 1f);
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                super.onAnimationEnd(animation);
                                mPath.close();
                                // Both tokens share a cell
                                if (correctCount2 == streak2) {
                                    showCombinedAvatar();
                                }
                                // Runs whether or not the tokens met; an exception from
                                // showCombinedAvatar skips it.
                                switchPanel();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    animator.setDuration(500);  // Set the duration of the animation
                    animator.start();  // Start the animation
                }
            }, 1000);

        } catch (Exception ignore) {
        }
    }

    /**
     * Rebuilds players from currentText, split on "|%%|". The second part holds player names
     * separated by "|@@|". The third part starts with an integer passed to loadQuestions. A
     * missing part or a non-numeric value throws, and the catch below silently abandons the rest
     * of the setup.
     */
    public final void loadRound() {
        try {
            // Clear the existing list
            if (players != null) {
                this.players.clear();

                // Release the old list (helps with garbage collection)
                this.players = null;
            }
            // nextInt(21) yields 0 to 20, so the result spans 80 to 100 with both ends included.
            overlayAlpha = new Random().nextInt(21) + 80; // Random value between 80 and 100

            // Create and populate a new list
            this.players = new ArrayList<>();
            // Parse the string and populate the new list
            String[] parts = currentText.split(Pattern.quote("|%%|"));

            boolean aiInjectedComparison = isYellow;

            if (!aiInjectedComparison) {
                boardPanel.setVisibility(View.VISIBLE);
                // Pattern.quote is needed because "|" is the regex alternation sign. Unquoted, the
                // pattern also matches the empty string and would break the text at every
                // character.
                String[] playersParts = parts[1].split(Pattern.quote("|@@|"));

                for (int i = 0; i < playersParts.length; i++) {
                    this.players.add(new Card(playersParts[i], 0, 0, 0));
                }

                // Despite the name, this holds the screen orientation, read once for the whole
                // round.
                int version = A().getConfiguration().orientation;

                // e.g. two names and a maxTime of 10 give 20.
                int betweenPoints = this.players.size() * maxTime;
                choiceCount = this.players.size();

                String[] questionParts = parts[2].split(Pattern.quote("|@@|"));
                loadQuestions(Integer.parseInt(questionParts[0]), betweenPoints);

                // The first true flag wins, checked in this order; e.g. isGreen and isRed both set
                // gives 2. With none set, case 1 is used.
                int modeToBeLaunched = isGreen ? 2 : isRed ? 3 : isTeal ? 4 : isPurple ? 5 : aiWaiting ? 6 : 1;

                switch (modeToBeLaunched) {
                    case 1:
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(b.f.e.a.d(q0(), R.drawable.app_land_blue_bg));
                        } else {
                            backgroundLayer.setBackground(b.f.e.a.d(q0(), R.drawable.app_port_blue_bg));
                        }
                        this.avatarImage.setImageBitmap(loadAvatar(players.get(0).name));
                        startSpinner();
                        break;
                    case 2:
                        questionText.setBackground(b.f.e.a.d(q0(), R.drawable.question_green_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_land_green_bg));
                        } else {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_port_green_bg));
                        }
                        this.avatarImage.setImageBitmap(loadAvatar(players.get(0).name));
                        startSpinner();
                        break;
                    case 3:
                        answered = false;
                        boardPanel.setVisibility(View.GONE);
                        catchUpWrapper.setVisibility(View.VISIBLE);
                        // Each counter is reset together with the text that shows it, so field and
                        // label start equal.
                        bonusMultiplier = 1;
                        timerText.setText(String.valueOf(1));
                        comboCount = 1;
                        countB.setText(String.valueOf(1));
                        hintCount = 1;
                        countC.setText(String.valueOf(1));
                        showOpponent();
                        questionText.setBackground(b.f.e.a.d(q0(), R.drawable.question_red_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_land_red_bg));
                        } else {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_port_red_bg));
                        }
                        this.bottomRightIcon.setImageBitmap(loadAvatar(players.get(0).name));
                        // Keeps the avatar drawable as set for this round.
                        defaultDrawable = bottomRightIcon.getDrawable();

                        answerRow2.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackOccupiedColor));
                        break;
                    case 4:
                        boardPanel.setVisibility(View.GONE);
                        altSlotLayout.setVisibility(View.VISIBLE);
                        answered = false;
                        bonusA = false;
                        bonusB = false;
                        bonusMultiplier = 1;
                        timerText.setText(String.valueOf(1));
                        comboCount = 1;
                        countB.setText(String.valueOf(1));
                        hintCount = 1;
                        countC.setText(String.valueOf(1));
                        // With addPlaceholder, these three counters start at 0 and the opponent is
                        // shown; otherwise they are set to 1 further down. The two checks must
                        // stay in step.
                        if (addPlaceholder) {
                            attempts = 0;
                            colCount = 0;
                            groupIndex = 0;
                            showOpponent();
                        }

                        questionText.setBackground(b.f.e.a.d(q0(), R.drawable.question_teal_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_land_teal_bg));
                        } else {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_port_teal_bg));
                        }
                        this.centerBadge.setImageBitmap(loadAvatar(players.get(0).name));
                        this.centerBadge.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.pusher_bg));
                        forward = true;
                        hintLimit = 3;
                        rowCount = 1;
                        roundNumber = 1;
                        maxAttempts = 1;
                        if (!addPlaceholder) {
                            attempts = 1;
                            colCount = 1;
                            groupIndex = 1;
                        }

                        if (!addPlaceholder) {
                            // Needs at least two names. With one, the exception ends the load
                            // here, and correctChoice, currentIndex and the points text keep their
                            // old values.
                            this.nextPlayerImage.setImageBitmap(loadAvatar(players.get(1).name));
                            if (ttsEnabled && !ttsReady) {
                                initTts();
                            }
                        }
                        break;
                    case 5:
                        boardPanel.setVisibility(View.GONE);
                        answerRow.setVisibility(View.GONE);

                        // Cases 5 and 6 differ only in the flag that decides whether the opponent
                        // is shown.
                        if (aiSpeedBoost) {
                            showOpponent();
                        }

                        questionText.setBackground(b.f.e.a.d(q0(), R.drawable.question_purple_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_land_purple_bg));
                        } else {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_port_purple_bg));
                        }
                        break;
                    case 6:
                        boardPanel.setVisibility(View.GONE);
                        answerRow.setVisibility(View.GONE);

                        if (flipping) {
                            showOpponent();
                        }

                        questionText.setBackground(b.f.e.a.d(q0(), R.drawable.question_purple_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_land_purple_bg));
                        } else {
                            backgroundLayer.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.app_port_purple_bg));
                        }
                        break;

                    default:
                        break;
                }

                // In every mode the first name is the first expected choice.
                correctChoice = players.get(0).name;
                currentIndex = 0;
                pointsText2.setText(A().getString(R.string.zero_points_text));

            } else {
                // This mode uses one placeholder card instead of the names from currentText.
                this.players.add(new Card("AINAME_PLACEHOLDER", 0, 0, 0));
                int version = A().getConfiguration().orientation;

                if (version == Configuration.ORIENTATION_LANDSCAPE) {
                    backgroundLayer.setBackground(b.f.e.a.d(q0(), R.drawable.app_land_yellow_bg));
                } else {
                    backgroundLayer.setBackground(b.f.e.a.d(q0(), R.drawable.app_port_yellow_bg));
                }

                questionText.setBackground(b.f.e.a.d(q0(), R.drawable.question_yellow_bg));

                bottomPanel2.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // New params replace the panel's earlier rules: full width, directly under topRL.
                params.addRule(RelativeLayout.BELOW, R.id.topRL);
                answerPanel.setLayoutParams(params);

                // The starting text is set only while flagRoundCount is 0.
                if (flagRoundCount == 0) {
                    bonusText.setText(A().getString(R.string.starting_percent_text));

                }
                // Fixed request of 8, with -1 in place of the player-based value used in the other
                // modes.
                loadQuestions(8, -1);
                if (ttsEnabled && !ttsReady) {
                    initTts();
                }


                correctChoice = players.get(0).name;
                currentIndex = 0;
                if (LocaleSettings.hideHintIcon) {
                    // INVISIBLE rather than GONE keeps the button's space, so the row does not
                    // shift.
                    hintButton.setVisibility(View.INVISIBLE);
                } else {
                    hintButton.setVisibility(View.VISIBLE);
                }

                bonusText.setVisibility(View.VISIBLE);

                answerIconA.setVisibility(View.INVISIBLE);
                answerIconC.setVisibility(View.INVISIBLE);
                answerIconB.setVisibility(View.INVISIBLE);

                timerText.setVisibility(View.INVISIBLE);
                countB.setVisibility(View.INVISIBLE);
                countC.setVisibility(View.INVISIBLE);

            }
        } catch (
                Exception ignore) {
        }
    }

    /**
     * Marks the chosen answer and blinks it. After 2 s it adds a point to the active player, and 1
     * s later it either ends the round or moves on. An early return in this block also skips both
     * delayed steps and the blink.
     */
    public final void showAnswerFeedback2() {
        try {
            if (blinkAnimation2 != null) {
                blinkAnimation2.cancel();
                // Cancelled first so a blink from an earlier answer does not overlap the new one.
                blinkAnimation2 = null;
            }
            if (ttsEnabled && this.tts != null) {
                this.tts.stop();
            }
            if (this.paused) {
                return;
            }
            if (MainActivity.DICTIONARY_TEXT) {
                return;
            }
            this.answered3 = true;
            if (this.selectedAnswer.equals("a")) {
                if (LocaleSettings.RTL) {
                    this.answerLayoutA.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutA.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }
            if (this.selectedAnswer.equals("b")) {
                if (LocaleSettings.RTL) {
                    this.answerLayoutB.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutB.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }
            if (this.selectedAnswer.equals("c")) {
                if (LocaleSettings.RTL) {
                    this.answerLayoutC.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutC.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }


        } catch (Exception ignore) {
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            try {
                // DICTIONARY_TEXT is checked again at each delayed step because it can change
                // while waiting.
                if (MainActivity.DICTIONARY_TEXT) {
                    return;
                }
                // Any activePanel other than 1 scores the second card, so that case needs at least
                // two players.
                if (this.activePanel == 1) {
                    Card.addScore(this.players.get(0));
                } else {
                    Card.addScore(this.players.get(1));
                }
                final Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.postDelayed(() -> {
                    try {
                        if (MainActivity.DICTIONARY_TEXT) {
                            return;
                        }
                        // The round ends when the two counts together reach maxTime, e.g. 6 and 4
                        // with maxTime 10. With fewer than two cards this throws, and the catch
                        // below still updates scores and finishes the round.
                        if (players.get(0).count + players.get(1).count >= maxTime) {

                            updateUsersScores();

                            // End of the round
                            streak = 0;
                            answered2 = false;
                            try {
                                // Clear the existing list
                                this.players.clear();

                                // Release the old list (helps with garbage collection)
                                this.players = null;
                            } catch (Exception ignore) {
                            }

                            // Create and populate a new list
                            this.players = new ArrayList<>();

                            // Parse the string and populate the new list
                            String[] parts = currentText.split(Pattern.quote("|%%|"));
                            String[] questionParts = parts[2].split(Pattern.quote("|@@|"));
                            String[] playersParts = parts[1].split(Pattern.quote("|@@|"));

                            for (String player : playersParts) {
                                this.players.add(new Card(player, 0, 0, 0));
                            }

                            // The placeholder is appended after the names, so indices 0 and 1
                            // still hold the named players.
                            if (aiSpeedBoost) {
                                this.players.add(new Card("AINAME_PLACEHOLDER", 0, 0, 0));
                            }

                            resetQuestionUi();
                            finishRound(this);
                            loadQuestions(Integer.parseInt(questionParts[0]), maxTime);
                        } else {
                            // With aiEnabled, a round that has not ended is left as is here.
                            if (!aiEnabled) {

                                resetQuestionUi();
                                finishRound(this);
                            }
                        }

                    } catch (Exception ignored) {
                        // Any failure in this step still scores and finishes the round.
                        updateScores(this);
                        finishRound(this);

                    }
                }, 1000);
            } catch (Exception ignore) {
                updateScores(this);
                finishRound(this);
            }
        }, 2000);

        try {

            // Five passes (one run plus 4 repeats) of 250 ms from half to full opacity take about
            // 1.25 s, ending before the 2 s scoring step.
            blinkAnimation2 = new AlphaAnimation(0.5f, 1.0f);

            blinkAnimation2.setDuration(250);

            blinkAnimation2.setStartOffset(20);

            blinkAnimation2.setRepeatMode(Animation.RESTART);

            blinkAnimation2.setRepeatCount(4);

            // Applies the 0.5 alpha during the 20 ms start offset, so the view does not show at
            // full opacity first.
            blinkAnimation2.setFillBefore(true);

            blinkAnimation2.setInterpolator(new LinearInterpolator());


            if (this.selectedAnswer.equals("a")) {
                answerLayoutA.startAnimation(blinkAnimation2);
            }
            if (this.selectedAnswer.equals("b")) {
                answerLayoutB.startAnimation(blinkAnimation2);
            }
            if (this.selectedAnswer.equals("c")) {
                answerLayoutC.startAnimation(blinkAnimation2);
            }

        } catch (Exception ignore) {
        }

    }

    /**
     * Does nothing once tts is set. speechEngine is shut down right after a successful init, so it
     * is not kept. In this method the loading bar is hidden only on the second branch's failure
     * path.
     */
    public final void initTts() {
        if (this.tts == null) {

            try {
                this.loadingBar.setVisibility(View.VISIBLE);
                // Which callback runs depends only on whether GAME_VOICE_DATA exists in prefs, not
                // on its value.
                if (LocaleSettings.prefs.contains("GAME_VOICE_DATA")) {
                    speechEngine = new TextToSpeech(i(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                try {
                                    onTtsReady(GameFragment.this);
                                } catch (Exception ignore) {
                                }
                                speechEngine.shutdown();
                            } else {
                                try {
                                    // Don't show a second info dialog
                                    if (q0().s().H("infoDialog") != null) {
                                        return;
                                    }
                                    InfoDialogFragment.newInstance(A().getString(R.string.dialog_info_tts_noengine_error_message), "", A().getString(R.string.dialog_info_tts_noengine_error_title), -1).K0(q0().s(), "infoDialog");
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    });
                } else {
                    speechEngine = new TextToSpeech(i(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                try {
                                    // The value is written only when absent, so a -1 stored by an
                                    // earlier failed init stays.
                                    if (!LocaleSettings.prefs.contains("CLASSIC_USE_TTS")) {
                                        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", 1);
                                        // commit writes synchronously and blocks until the value
                                        // is stored.
                                        LocaleSettings.prefsEditor.commit();
                                    }
                                    startSpeech(GameFragment.this, -1.0f, -1.0f);
                                } catch (Exception ignore) {
                                }
                                speechEngine.shutdown();
                            } else {
                                try {
                                    loadingBar.setVisibility(View.GONE);
                                    // Records -1 for CLASSIC_USE_TTS, then resets the icon, its
                                    // tint and its background.
                                    LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", -1);
                                    LocaleSettings.prefsEditor.commit();
                                    answerIcon.setImageResource(R.drawable.parselogo_top);
                                    LocaleSettings.applyTint(answerIcon, accentColorHex);
                                    LocaleSettings.setIconBackground(answerIcon, 2131165472);
                                    // Don't show a second info dialog
                                    if (q0().s().H("infoDialog") != null) {
                                        return;
                                    }
                                    InfoDialogFragment.newInstance(A().getString(R.string.dialog_info_tts_noengine_error_message), "", A().getString(R.string.dialog_info_tts_noengine_error_title), -1).K0(q0().s(), "infoDialog");
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    });
                }
            } catch (Exception ignore) {
            }

        }
    }

    /**
     * True only when every marked cell is highlighted. An empty list, a null list or any exception
     * mid-loop also gives true.
     */
    public final boolean allPlayersFinished() {
        try {
            for (int x = 0; x < bingoMarkedCells.size(); x++) {
                if (bingoMarkedCells.get(x).isHighlighted == false) {
                    return false;
                }
            }
        } catch (Exception ignore) {
        }
        return true;
    }

}
