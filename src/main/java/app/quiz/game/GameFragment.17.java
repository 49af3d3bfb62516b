package app.quiz.game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;

public class GameFragment extends b.j.d.l {

    /**
     * Static, so shared by every GameFragment instance for the life of the process.
     */
    public static List<Cell> hotspots;
    public static boolean isYellow;
    public static boolean isPurple;
    public AlphaAnimation blinkAnimation;
    public RelativeLayout leftPanel;
    public RelativeLayout centerPanel;
    public Runnable hideTask;
    public RelativeLayout bottomPanel;
    public RelativeLayout thirdPanel;
    public ImageView dropIcon;
    public ImageView thirdMedalImage;
    public RelativeLayout boardLayout2;
    public TextView firstName;
    public ImageView avatarImage;
    public TextView secondNameText;
    public GameCursorLayout cursorLayout;
    public TextView categoryText;
    public ImageView firstAvatar;
    public ImageView secondAvatar;
    public TextView titleText;
    public ImageView checkIcon;
    public RelativeLayout banner;
    public TextView firstPointsText;
    public TextView secondPointsText;
    public TextView thirdPointsText;
    public ImageView closeIcon;
    public RelativeLayout answerLayoutA;
    public ImageView firstCardBg;
    public RelativeLayout answerLayoutB;
    public ImageView answerImage;
    public RelativeLayout answerLayoutC;
    public ImageView bronzeBgImage;
    public ImageView closeIcon2;
    public TextToSpeech tts;
    public ImageView ballImage;
    public ImageView ballImage2;
    public LinearLayout rowOne;
    public FrameLayout frameLeft;
    public ImageView dropImage;
    public FrameLayout overlayLayout;
    public ImageView bottomLeftIcon;
    public Runnable refreshTask;
    public List<Card> players;
    public Drawable diceDrawable;
    public LinearLayout bottomRow;
    public LinearLayout bingoTopLayout;
    public LinearLayout buttonRowB;
    public ArrayList<Integer> answerOrder;
    public ArrayList<Integer> answerIndices;
    public LinearLayout avatarRowLayout;
    public ArrayList<Integer> firstCells;
    public LinearLayout sideRowLayout;
    public ArrayList<Integer> secondCells;
    public ImageView backgroundImage2;
    public final Random random = new Random();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Integer> indexList = new ArrayList<>();
    public boolean ttsEnabled = false;
    public boolean awaitingAnswer = true;
    /**
     * Stays -1 until set. showResults compares it with 2 and 3 to decide how many places to fill.
     */
    public int choiceCount = -1;
    public boolean bingoMode = false;
    public CountDownTimer countdownTimer = null;
    public boolean ttsReady = false;
    public boolean isGreen = false;
    public boolean isRed = false;
    public boolean answered = false;
    public String ballLabel = "";
    public boolean isTeal = false;
    public int activePanel = 1;
    public int lastHintId = 0;
    public boolean gameStarted = false;
    public boolean aiWaiting = false;
    public boolean bingoDone = false;
    public boolean isHidden = false;
    public boolean flipping = false;
    public boolean celebrating = false;
    public Handler delayHandler = null;

    /**
     * Per-player score and answer tallies. The name is fixed; score and counts are changed in
     * place.
     */
    public static class Card {
        public final String name;
        public int score;
        public int correctCount;
        public int wrongCount;

        public Card(String name, int score, int correctCount, int wrongCount) {
            this.name = name;
            this.score = score;
            this.correctCount = correctCount;
            this.wrongCount = wrongCount;
        }

        /**
         * Returns the count before incrementing, like card.wrongCount++.
         */
        public static int postIncrementWrongCount(Card card) {
            return card.wrongCount++;
        }

        public static int getCorrectCount(Card card) {
            return card.correctCount;
        }

        /**
         * Returns the count before incrementing, like card.correctCount++.
         */
        public static int postIncrementCorrectCount(Card card) {
            return card.correctCount++;
        }

        public static String getName(Card card) {
            return card.name;
        }
    }

    /**
     * Shows the result panel on the UI thread. Mode 1 ranks all players; mode 2 shows one winner
     * given by name. Any other mode only stops the countdown and bumps the review counter. Every
     * failure is caught and ignored, so a bad view or a short player list leaves the panel partly
     * filled instead of throwing.
     */
    public final void showResults(final int mode, final String name) {
        try {
            awaitingAnswer = true;
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            try {
                // The counter defaults to -1, so the first call stores 0. Every call adds one,
                // whatever the mode.
                int lastReviewTimeSec = LocaleSettings.prefs.getInt("APP_REVIEW_COUNTER_INT", -1);
                LocaleSettings.prefsEditor.putInt("APP_REVIEW_COUNTER_INT", (lastReviewTimeSec + 1));
                LocaleSettings.prefsEditor.commit();
            } catch (Exception ex) {
            }
            switch (mode) {
                case 1:
                    leftPanel.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                leftPanel.requestLayout();
                                if (LocaleSettings.flagTwo) {
                                    // Integer division runs before the multiply, so the width
                                    // moves in whole hundredths of the screen. A 1080 px screen
                                    // gives 1080 / 100 = 10, times 70 = 700 px, not 756. flagTwo
                                    // selects 70 percent; otherwise 90 is used.
                                    leftPanel.getLayoutParams().width = getScreenWidth() / 100 * 70;
                                } else {
                                    leftPanel.getLayoutParams().width = getScreenWidth() / 100 * 90;
                                }
                                // Sorts the highest score first. Collections.sort is stable, so
                                // tied players keep their earlier order, and that order decides
                                // which tied player fills the first panel.
                                Collections.sort(players, new Comparator<Card>() {
                                    @Override
                                    public int compare(Card lhs, Card rhs) {
                                        return Integer.compare(rhs.score, lhs.score);
                                    }
                                });
                                firstName.setText(players.get(0).name);
                                firstPointsText.setText(String.valueOf(players.get(0).score));

                                try {
                                    firstAvatar.setImageBitmap(loadAvatar(players.get(0).name));
                                } catch (Exception e) {
                                }

                                centerPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Removed on the first call, so the height is copied once,
                                        // after centerPanel has been measured. Left registered, it
                                        // would run again on every layout pass.
                                        centerPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        firstCardBg.requestLayout();
                                        firstCardBg.getLayoutParams().height = centerPanel.getMeasuredHeight();
                                    }
                                });
                                // 1 when the top scores are tied
                                int maxIndex = 0;
                                // The choiceCount branches read players.get(1) and players.get(2)
                                // outside their inner try. players must hold at least choiceCount
                                // entries. Otherwise the exception ends this Runnable, and
                                // frameLeft, the animation and speech are skipped.
                                if (choiceCount == 2) {
                                    secondNameText.setText(players.get(1).name);
                                    secondPointsText.setText(String.valueOf(players.get(1).score));
                                    // Avatar loading shares this try with the medal images. If
                                    // loadAvatar throws, the medal images for this place are not
                                    // set.
                                    try {
                                        secondAvatar.setImageBitmap(loadAvatar(players.get(1).name));

                                        if (players.get(1).score == players.get(0).score) {
                                            answerImage.setImageResource(R.drawable.gold_bg);
                                            dropIcon.setImageResource(R.drawable.gold_star);
                                            maxIndex = 1;
                                        } else {
                                            answerImage.setImageResource(R.drawable.silver_bg);
                                            dropIcon.setImageResource(R.drawable.silver_star);
                                        }
                                    } catch (Exception e) {
                                    }
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    bottomPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            bottomPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            answerImage.requestLayout();
                                            answerImage.getLayoutParams().height = bottomPanel.getMeasuredHeight();
                                        }
                                    });
                                }
                                if (choiceCount >= 3) {
                                    secondNameText.setText(players.get(1).name);
                                    secondPointsText.setText(String.valueOf(players.get(1).score));
                                    try {
                                        secondAvatar.setImageBitmap(loadAvatar(players.get(1).name));
                                    } catch (Exception e) {
                                    }
                                    categoryText.setText(players.get(2).name);
                                    thirdPointsText.setText(String.valueOf(players.get(2).score));
                                    try {
                                        checkIcon.setImageBitmap(loadAvatar(players.get(2).name));

                                        if (players.get(1).score == players.get(0).score) {
                                            answerImage.setImageResource(R.drawable.gold_bg);
                                            dropIcon.setImageResource(R.drawable.gold_star);
                                            maxIndex = 1;
                                        } else {
                                            answerImage.setImageResource(R.drawable.silver_bg);
                                            dropIcon.setImageResource(R.drawable.silver_star);
                                        }
                                        // The list is sorted by descending score, so score 2 can
                                        // equal score 0 only if it also equals score 1. These
                                        // nested tests therefore cover every tie: third place gets
                                        // gold when all three tie, silver when it ties second
                                        // only, and bronze otherwise.
                                        if (players.get(2).score == players.get(1).score) {
                                            if (players.get(2).score == players.get(0).score) {
                                                bronzeBgImage.setImageResource(R.drawable.gold_bg);
                                                thirdMedalImage.setImageResource(R.drawable.gold_star);
                                            } else {
                                                bronzeBgImage.setImageResource(R.drawable.silver_bg);
                                                thirdMedalImage.setImageResource(R.drawable.silver_star);
                                            }
                                        } else {
                                            bronzeBgImage.setImageResource(R.drawable.bronze_bg);
                                            thirdMedalImage.setImageResource(R.drawable.bronz_star);
                                        }
                                    } catch (Exception e) {
                                    }
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    bottomPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            bottomPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            answerImage.requestLayout();
                                            answerImage.getLayoutParams().height = bottomPanel.getMeasuredHeight();
                                        }
                                    });
                                    thirdPanel.setVisibility(View.VISIBLE);
                                    thirdPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            thirdPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            bronzeBgImage.requestLayout();
                                            bronzeBgImage.getLayoutParams().height = thirdPanel.getMeasuredHeight();
                                        }
                                    });
                                }
                                frameLeft.setVisibility(View.VISIBLE);
                                // Posted so that bringToFront runs after the visibility change has
                                // been processed. With flagTwo, the cursor layer is then raised
                                // above frameLeft.
                                frameLeft.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLeft.bringToFront();
                                        frameLeft.invalidate();

                                        if (LocaleSettings.flagTwo) {
                                            setupCursor(GameFragment.this);
                                            cursorLayout.bringToFront();
                                        }
                                    }
                                });
                                // Only mode 1 updates the stored user scores; mode 2 skips this
                                // step.
                                updateUsersScores();
                                handleBackPress(GameFragment.this);
                                // Grows leftPanel from nothing to full size about its centre in
                                // 500 ms. fillBefore and fillAfter hold scale 0 before the start
                                // and full size after the end.
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(500);
                                scaleAnimation.setFillBefore(true);
                                scaleAnimation.setFillAfter(true);
                                leftPanel.startAnimation(scaleAnimation);
                                if (ttsEnabled) {
                                    if (ttsReady == true) {
                                        if (tts != null) {
                                            Bundle bundle = new Bundle();
                                            // The same "TTS_NEXT" id goes in the bundle and as the
                                            // utterance id. QUEUE_FLUSH drops any speech still
                                            // queued.
                                            bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS_NEXT");
                                            // A maxIndex of 1 (top two tied) announces a draw
                                            // instead of a winner name.
                                            if (maxIndex == 0) {
                                                tts.speak(A().getString(R.string.app_the_winner_is_string) + " " + players.get(0).name, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
                                            } else {
                                                tts.speak(A().getString(R.string.app_its_a_draw_string), TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ae) {
                            }
                        }
                    });
                    break;

                case 2:
                    leftPanel.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                leftPanel.requestLayout();
                                if (LocaleSettings.flagTwo) {
                                    leftPanel.getLayoutParams().width = getScreenWidth() / 100 * 70;
                                } else {
                                    leftPanel.getLayoutParams().width = getScreenWidth() / 100 * 90;
                                }
                                boardLayout2.setVisibility(View.INVISIBLE);
                                // For the name "AINAME_PLACEHOLDER", the panel shows ballLabel and
                                // diceDrawable instead of a stored user's name and avatar, and
                                // speech reads ballLabel as well.
                                if (name.equals("AINAME_PLACEHOLDER")) {
                                    firstName.setText(ballLabel);
                                } else {
                                    firstName.setText(name);
                                }
                                // The points always come from players.get(0), even when a name is
                                // passed, so players needs at least one entry here too.
                                firstPointsText.setText(String.valueOf(players.get(0).score));
                                try {
                                    if (!name.equals("AINAME_PLACEHOLDER")) {
                                        firstAvatar.setImageBitmap(loadAvatar(name));
                                    } else {
                                        firstAvatar.setImageDrawable(diceDrawable);
                                    }
                                } catch (Exception ignored) {
                                }

                                centerPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        centerPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        firstCardBg.requestLayout();
                                        firstCardBg.getLayoutParams().height = centerPanel.getMeasuredHeight();
                                    }
                                });
                                frameLeft.setVisibility(View.VISIBLE);
                                frameLeft.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLeft.bringToFront();
                                        frameLeft.invalidate();
                                        if (LocaleSettings.flagTwo) {
                                            setupCursor(GameFragment.this);
                                            cursorLayout.bringToFront();
                                        }
                                    }
                                });
                                handleBackPress(GameFragment.this);
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(500);
                                scaleAnimation.setFillBefore(true);
                                scaleAnimation.setFillAfter(true);
                                leftPanel.startAnimation(scaleAnimation);
                                if (ttsEnabled) {
                                    if (ttsReady == true) {
                                        if (tts != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS_NEXT");
                                            if (name.equals("AINAME_PLACEHOLDER")) {
                                                tts.speak(A().getString(R.string.app_the_winner_is_string) + " " + ballLabel, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
                                            } else {
                                                tts.speak(A().getString(R.string.app_the_winner_is_string) + " " + name, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ae) {
                            }
                        }
                    });
                    break;
            }
        } catch (Exception e) {
        }
    }

    public final void highlightWrongAnswer(final int buttonId) {
        try {
            final Handler dHandler = new Handler(Looper.getMainLooper());
            // The highlight is applied 100 ms later on the main thread. This Handler is local, so
            // the post cannot be removed through mainHandler or delayHandler.
            dHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Checked when the Runnable runs, not when it is posted; if
                        // MainActivity.unusedFlag is set by then, no highlight is drawn.
                        if (MainActivity.unusedFlag) {
                            return;
                        }
                        // buttonId 1 to 3 map to answer layouts A to C; any other id changes
                        // nothing. flagOne picks the _rtl background variant.
                        switch (buttonId) {
                            case 1:
                                if (LocaleSettings.flagOne) {
                                    answerLayoutA.setBackground(b.f.e.a.d(q0(), R.drawable.incorrect_answer_bg_rtl));
                                } else {
                                    answerLayoutA.setBackground(b.f.e.a.d(q0(), R.drawable.incorrect_answer_bg));
                                }
                                break;
                            case 2:
                                if (LocaleSettings.flagOne) {
                                    answerLayoutB.setBackground(b.f.e.a.d(q0(), R.drawable.incorrect_answer_bg_rtl));
                                } else {
                                    answerLayoutB.setBackground(b.f.e.a.d(q0(), R.drawable.incorrect_answer_bg));
                                }

                                break;

                            case 3:
                                if (LocaleSettings.flagOne) {
                                    answerLayoutC.setBackground(b.f.e.a.d(q0(), R.drawable.incorrect_answer_bg_rtl));
                                } else {
                                    answerLayoutC.setBackground(b.f.e.a.d(q0(), R.drawable.incorrect_answer_bg));

                                }
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    /**
     * Spins avatarImage one full turn in 1000 ms. Once the spin ends, TTS is started if it is
     * enabled and not ready yet.
     */
    public final void startSpinner() {
        try {
            RotateAnimation rotateAnimation = new android.view.animation.RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (ttsEnabled) {
                            if (ttsReady == false) {
                                initTts();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);
            avatarImage.startAnimation(rotateAnimation);
        } catch (Exception ex) {
            // The same TTS start runs if building the animation throws, so speech setup does not
            // depend on the spinner.
            if (ttsEnabled) {
                if (ttsReady == false) {
                    initTts();
                }
            }
        }
    }

    /**
     * Queues the next BingoDrawTask on mainHandler after delay milliseconds. Does nothing while
     * isHidden, after bingoDone, or while both flipping and celebrating are set.
     */
    public final void scheduleNextRound(final int delay) {
        try {
            if (isHidden) {
                return;
            }
            // Only the combination skips scheduling; flipping or celebrating alone still queues
            // the next draw.
            if (flipping && celebrating) {
                return;
            }
            if (bingoDone == true) {
                return;
            }
            gameStarted = false;
            // Removing before posting keeps at most one refreshTask pending on mainHandler.
            // Repeated calls restart the delay instead of stacking draws.
            mainHandler.removeCallbacks(refreshTask);
            if (refreshTask == null) {
                // Created once and reused, so removeCallbacks above matches the same Runnable
                // instance on later calls.
                refreshTask = new BingoDrawTask(this);
            }
            if (gameStarted == false) {
                mainHandler.postDelayed(refreshTask, delay);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the left and top of the first hotspot whose column equals cellId. Returns {0, 0}
     * when none matches or hotspots is not set.
     */
    public final int[] getSlotPosition(int cellId) {
        int[] result = new int[2];
        try {
            for (int i = 0; i < hotspots.size(); i++) {
                if (hotspots.get(i).column == cellId) {
                    result[0] = hotspots.get(i).bounds.left;
                    result[1] = hotspots.get(i).bounds.top;
                    return result;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public final void applyBackground() {
        try {
            backgroundImage2.setVisibility(View.VISIBLE);
            if (isYellow) {
                backgroundImage2.setBackground(b.f.e.a.d(q0(), R.drawable.gradient_animation_yellow));
            }
            if (isGreen) {
                backgroundImage2.setBackground(b.f.e.a.d(q0(), R.drawable.gradient_animation_green));
            }
            if (isRed) {
                backgroundImage2.setBackground(b.f.e.a.d(q0(), R.drawable.gradient_animation_red));
            }
            if (isTeal) {
                backgroundImage2.setBackground(b.f.e.a.d(q0(), R.drawable.gradient_animation_teal));
            }
            // The checks run in order and each one overwrites the last, so purple (or aiWaiting)
            // wins over teal, red, green and yellow. With no flag set, the previous background
            // stays.
            if (isPurple || aiWaiting) {
                backgroundImage2.setBackground(b.f.e.a.d(q0(), R.drawable.gradient_animation_purple));
            }
            // The blink is built only once per fragment and never while purple or aiWaiting. Its
            // alpha runs 0.1 to 0.8 over 6000 ms and back, forever. Later calls neither restart it
            // nor add a second one.
            if (blinkAnimation == null) {
                if (!isPurple) {
                    if (!aiWaiting) {
                        blinkAnimation = new AlphaAnimation(0.1f, 0.8f);
                        blinkAnimation.setDuration(6000);
                        blinkAnimation.setStartOffset(0);
                        blinkAnimation.setFillAfter(false);
                        blinkAnimation.setRepeatCount(Animation.INFINITE);
                        blinkAnimation.setRepeatMode(Animation.REVERSE);
                        backgroundImage2.startAnimation(blinkAnimation);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final Bitmap loadAvatar(String name) {
        AssetManager mgr = q0().getAssets();
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            // Stored users: entries split by "|%%|", name and avatar by "|@@|", avatar kind and file by "|$$|"
            String userList = LocaleSettings.prefs.getString("USERS_LIST", "error");
            for (String userListItem : Objects.requireNonNull(userList).split(Pattern.quote("|%%|"))) {
                String[] pairs = userListItem.split(Pattern.quote("|@@|"));
                if ((pairs[0]).equals(name)) {
                    String avatarName = pairs[1];
                    String[] details = avatarName.split(Pattern.quote("|$$|"));
                    if ((details[0]).equals("1")) {
                        in = mgr.open("avatars/" + details[1]);
                        bitmap = BitmapFactory.decodeStream(in);
                    } else {
                        try {
                            File file = new File(LocaleSettings.cacheDir, details[1]);
                            FileInputStream stream = new FileInputStream(file);
                            bitmap = BitmapFactory.decodeStream(stream);
                            break;
                        } catch (FileNotFoundException f) {
                        }
                    }
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    public final void cancelTimers() {
        try {
            // gameStarted is set first, so the round counts as started even if removing the
            // callbacks throws.
            gameStarted = true;
            // delayHandler must already be set here. While it is null, the exception is caught
            // before the next line runs, and refreshTask stays queued on mainHandler.
            delayHandler.removeCallbacks(hideTask);
            mainHandler.removeCallbacks(refreshTask);
        } catch (Exception e) {
        }
    }

}
