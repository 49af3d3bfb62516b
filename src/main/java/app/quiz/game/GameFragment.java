package app.quiz.game;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.Q_BINGO_BOTTOM_VIEW;
import com.melsatia.quizoff.Q_BINGO_TOP_VIEW;
import com.melsatia.quizoff.SNL_VIEW;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class GameFragment extends b.j.d.l {

    public static class Player {
        public final String name;
        public int index;
        public int score;
        public int rounds;

        public Player(String name, int index, int score, int rounds) {
            this.name = name;
            this.index = index;
            this.score = score;
            this.rounds = rounds;
        }

        /**
         * Post-increment: the caller gets the count from before the call. For example, 2 is
         * returned and rounds becomes 3.
         */
        public static int incrementRounds(Player player) {
            return player.rounds++;
        }

        public static int getScore(Player player) {
            return player.score;
        }

        /**
         * Like incrementRounds, this returns the score before the increment, so a score of 0
         * returns 0 and leaves 1.
         */
        public static int incrementScore(Player player) {
            return player.score++;
        }

        public static String getName(Player player) {
            return player.name;
        }
    }

    public static class Cell {
        public final Rect bounds;
        public final int row;
        public final int column;

        public Cell(Rect rect, int i, int i2) {
            this.bounds = rect;
            this.row = i;
            this.column = i2;
        }
    }

    public static class BingoCell {
        public final Rect loc;
        public final int number;
        public final int row;
        public final int textColor;
        public boolean selected;
        public boolean clickable;

        public BingoCell(Rect rect, int i, int i2, int i3, boolean z, boolean z2) {
            this.loc = rect;
            this.number = i;
            this.row = i2;
            this.textColor = i3;
            this.selected = z;
            this.clickable = z2;
        }
    }
    /**
     * Static fields belong to the class, so their contents are shared by every fragment instance
     * and outlive any single one.
     */
    public static PopupWindow popupWindow;
    public static PopupWindow secondPopupWindow;
    public static List<Cell> cells;
    public static List<BingoCell> bingoCells;
    public static List<BingoCell> otherBingoCells;
    public static Bitmap cachedBitmap1;
    public static Bitmap cachedBitmap2;
    public static Bitmap cachedBitmap3;
    public static Bitmap cachedBitmap4;
    public static boolean globalFlag1;
    public static boolean globalFlag2;
    public static boolean globalFlag3;
    public ImageView statusImage1;
    public AlphaAnimation blinkAnimation;
    public ImageView statusImage2;
    public Animation questionAnimation;
    public RelativeLayout snlLayout;
    public ImageView statusImage3;
    public RelativeLayout questionPanel1;
    public String questionTitle;
    public SNL_VIEW snlView;
    public RelativeLayout questionPanel2;
    public Runnable delayedTask;
    public RelativeLayout questionPanel3;
    public Rect snlBounds;
    public RelativeLayout questionPanel4;
    public Set<Integer> snlPositions;
    public ImageView dialogImage1;
    public ImageView questionImage1;
    public TextView infoText1;
    public ImageView snlImage1;
    public Button dialogButton1;
    public ImageView questionImage2;
    public TextView infoText2;
    public RelativeLayout wheelLayout;
    public ImageView snlImage2;
    public Button dialogButton2;
    public TextView avatarText;
    public TextView questionText1;
    public TextView infoText3;
    public ImageView snlImage3;
    public Button dialogButton3;
    public ImageView headerImage;
    public TextView questionText2;
    public RelativeLayout infoPanel1;
    public ImageView snlImage4;
    public GameCursorLayout cursorLayout;
    public TextView headerText1;
    public TextView questionText3;
    public ImageView infoImage1;
    public ImageView snlImage5;
    public TextView headerText2;
    public ImageView questionImage3;
    public RelativeLayout infoPanel2;
    public ImageView snlImage6;
    public ImageView dialogImage2;
    public TextView headerText3;
    public ImageView questionImage4;
    public TextView infoText4;
    public RelativeLayout wheelPanel1;
    public ImageView snlImage7;
    public ImageView dialogImage3;
    public TextView headerText4;
    public ImageView questionImage5;
    public ImageView wheelImage1;
    public ImageView snlImage8;
    public RelativeLayout headerPanel1;
    public TextView questionText4;
    public ImageView wheelImage2;
    public ImageView snlImage9;
    public TextToSpeech secondSpeech;
    public RelativeLayout headerPanel2;
    public TextView questionText5;
    public ImageView wheelImage3;
    public ImageView snlImage10;
    public RelativeLayout headerPanel3;
    public TextView questionText6;
    public ImageView wheelImage4;
    public ImageView snlImage11;
    public RelativeLayout headerPanel4;
    public ImageView questionImage6;
    public ImageView wheelImage5;
    public ImageView snlImage12;
    public RelativeLayout headerPanel5;
    public ImageView questionImage7;
    public RelativeLayout infoPanel3;
    public ImageView wheelImage6;
    public Set<Integer> snlSelected;
    public RelativeLayout headerPanel6;
    public ImageView questionImage8;
    public RelativeLayout infoPanel4;
    public GestureDetector snlGestureDetector;
    public TextView headerText5;
    public ImageView infoImage2;
    public TextView headerText6;
    public ImageView infoImage3;
    public TextView headerText7;
    public ImageView questionImage9;
    public ImageView infoImage4;
    public ScrollView contentScroll;
    public ImageView infoImage5;
    public RelativeLayout headerPanel7;
    public RelativeLayout questionPanel5;
    public ImageView infoImage6;
    public LinearLayout bingoRow1;
    public FrameLayout headerFrame1;
    public LinearLayout questionRow;
    public ImageView infoImage7;
    public LinearLayout bingoRow2;
    public FrameLayout headerFrame2;
    public TextView questionText7;
    public ImageView slotImage1;
    public RelativeLayout bingoPanel1;
    public FrameLayout headerFrame3;
    public TextView questionText8;
    public ImageView slotImage2;
    public RelativeLayout bingoPanel2;
    public RelativeLayout contentLayout;
    public TextView questionText9;
    public ImageView slotImage3;
    public TextView questionText10;
    public ImageView slotImage4;
    public CardView questionCard;
    public ImageView slotImage5;
    public ImageView wheelImage7;
    public String questionData;
    public ImageView slotImage6;
    public ArrayList<String> questionList;
    public LinearLayout questionLayout;
    public ImageView slotImage7;
    public ImageView wheelImage8;
    public ImageView bingoImage1;
    public ArrayList<String> answerList;
    public TextToSpeech speech;
    public ImageView slotImage8;
    public ImageView wheelImage9;
    public Q_BINGO_TOP_VIEW bingoTopView;
    public ProgressBar loadingBar;
    public ImageView slotImage9;
    public ImageView wheelImage10;
    public LinearLayout bingoRow3;
    public ImageView slotImage10;
    public ImageView wheelImage11;
    public GestureDetector bingoTopGestureDetector;
    public FrameLayout questionFrame1;
    public ImageView slotImage11;
    public ImageView wheelImage12;
    public Q_BINGO_BOTTOM_VIEW bingoBottomView;
    public FrameLayout questionFrame2;
    public ImageView slotImage12;
    public ImageView wheelImage13;
    public GestureDetector bingoBottomGestureDetector;
    public FrameLayout questionFrame3;
    public Drawable slotDrawable1;
    public RelativeLayout wheelPanel2;
    public Runnable bingoRunnable;
    public List<Player> players;
    public ArrayList<String> optionList;
    public Drawable slotDrawable2;
    public RelativeLayout wheelPanel3;
    public ValueAnimator progressAnimator;
    public String quizText4;
    public LinearLayout slotLayout1;
    public ImageView answerImage1;
    public String quizText5;
    public LinearLayout slotLayout2;
    public ImageView answerImage2;
    public ImageView detailImage1;
    public LinearLayout slotLayout3;
    public int snlValue2;
    public MediaPlayer mediaPlayer;
    public GestureDetector gestureDetector;
    public LinearLayout slotLayout4;
    public ImageView bingoImage2;
    public RelativeLayout answerPanel1;
    public LinearLayout slotLayout5;
    public ImageView bingoImage3;
    public ImageView answerImage3;
    public TextView secondAvatarText;
    public LinearLayout slotLayout6;
    public FrameLayout bingoFrame;
    public TextView answerText;
    public RelativeLayout detailPanel1;
    public LinearLayout slotLayout7;
    public ArrayList<Integer> snlValues1;
    public LinearLayout bingoRow4;
    public ImageView answerImage4;
    public TextView detailText;
    public LinearLayout slotLayout8;
    public ArrayList<Integer> snlValues2;
    public RelativeLayout detailPanel2;
    public LinearLayout slotLayout9;
    public ArrayList<Integer> snlValues3;
    public LinearLayout slotLayout10;
    public ArrayList<Integer> snlValues4;
    public ImageView iconImage;
    public RelativeLayout answerPanel2;
    public LinearLayout slotLayout11;
    public ArrayList<Integer> snlValues5;
    public ImageView spinnerImage;
    public ImageView answerImage5;
    public ImageView detailImage2;
    public LinearLayout slotLayout12;
    public ArrayList<Integer> snlValues6;
    /**
     * There are 35 colour strings, so any index into this array must stay within 0 to 34.
     */
    public final String[] colors = {"#cc3300", "#ff9966", "#ffcc00", "#99cc33", "#339900", "#fe0000", "#fdfe02", "#0bff01",
            "#011efe", "#fe00f6", "#d11141", "#00b159", "#00aedb", "#f37735", "#ffc425", "#008744", "#0057e7",
            "#ff7400", "#d62d20", "#ffa700", "#7bc043", "#f37736", "#0000ff", "#e90052", "#f20505", "#f9d70b",
            "#1db954", "#9600ff", "#4900ff", "#ff00c1", "#00ff9f", "#001eff", "#bd00ff", "#f3ea5f", "#0392cf"};
    public final Random random = new Random();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Integer> cellIds = new ArrayList<>();
    public Handler timerHandler = null;
    public Handler questionHandler = null;
    public Handler answerHandler = null;
    public int countdownSeconds = 10;
    public String currentText = "";
    public boolean isActive = false;
    public boolean quizFlag1 = false;
    public boolean quizFlag2 = false;
    public boolean quizFlag3 = false;
    public boolean quizFlag4 = true;
    public int quizValue1 = -1;
    public int quizValue2 = -1;
    public int quizValue3 = 0;
    public String quizText1 = "";
    public String quizText2 = "";
    public String quizText3 = "";
    public boolean quizFlag5 = false;
    public boolean quizFlag6 = false;
    public int quizValue4 = 10;
    public CountDownTimer countDownTimer = null;
    public boolean quizFlag7 = false;
    public int quizValue5 = -1;
    public boolean quizFlag8 = false;
    public boolean isLoading = false;
    public boolean quizFlag9 = false;
    public Animation answerAnimation = null;
    public boolean quizFlag10 = false;
    public boolean quizFlag11 = true;
    public boolean avatarHighlighted = false;
    public int quizValue6 = 3;
    public int quizValue7 = 1;
    public int quizValue8 = 3;
    public int quizValue9 = 0;
    public int quizValue10 = 0;
    public boolean quizFlag12 = false;
    public boolean resumePending = false;
    public boolean quizFlag14 = false;
    public boolean wheelFlag1 = false;
    public String wheelText1 = "";
    public String wheelText2 = "";
    /**
     * Starts at 4, which spinSelectedSlot does not animate; only slots 5 to 12 spin.
     */
    public int selectedSlot = 4;
    public int wheelValue1 = 1;
    public boolean wheelFlag2 = false;
    public boolean wheelFlag3 = false;
    public String wheelText3 = "";
    public int wheelValue2 = 10;
    public boolean wheelFlag4 = false;
    public boolean wheelFlag5 = false;
    public boolean wheelFlag6 = true;
    public int wheelValue3 = 3;
    public String wheelText4 = "";
    public int wheelValue4 = 1;
    public int wheelValue5 = 1;
    public int wheelValue6 = 1;
    public int wheelValue7 = 1;
    public int wheelValue8 = 1;
    public int wheelValue9 = 1;
    public boolean wheelFlag7 = false;
    public boolean wheelFlag8 = false;
    public boolean wheelFlag9 = false;
    public int snlValue1 = 1;
    public boolean snlFlag1 = true;
    public int firstStepCounter = 0;
    public int secondStepCounter = 0;
    public int snlValue3 = 0;
    public int snlValue4 = -1;
    public int stepCount = -1;
    public boolean snlFlag2 = false;
    public boolean snlFlag3 = false;
    public int snlValue5 = -1;
    public int snlValue6 = -1;
    public boolean bingoFlag1 = false;
    public boolean bingoFlag2 = false;
    public int bingoValue1 = -1;
    public String bingoText = "";
    public boolean bingoFlag3 = false;
    public int bingoValue2 = -1;
    public boolean bingoFlag4 = false;
    public boolean bingoFlag5 = false;
    public boolean bingoFlag6 = false;
    public int bingoValue3 = -1;
    public boolean bingoFlag7 = false;
    public boolean bingoFlag8 = false;
    public boolean bingoFlag9 = false;
    public int bingoValue4 = 1;
    public Animation bingoInAnimation = null;
    public Handler delayedHandler = null;
    public boolean bingoFlag10 = false;
    public int dialogValue1 = 1;
    public int dialogValue2 = 80;

    public static ImageView getSlotImage6(GameFragment gameFragment) {
        return gameFragment.slotImage6;
    }

    /**
     * Setters of this kind return the value they store, so a call can be used as an expression.
     */
    public static List setPlayers(GameFragment gameFragment, List players) {
        gameFragment.players = players;
        return players;
    }

    public static LinearLayout getSlotLayout6(GameFragment gameFragment) {
        return gameFragment.slotLayout6;
    }

    // Spins the slot image that belongs to the currently selected slot (5 to 12).
    public static void spinSelectedSlot(GameFragment gameFragment) {
        try {
            // Pivot type 1 is relative to the view itself, so 0.5 and 0.5 rotate around the image
            // centre. The view makes one full turn in 1000 ms and keeps its end state because of
            // setFillAfter.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            animation.setAnimationListener(new SlotSpinListener(gameFragment));
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000L);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            // Any other value, including the initial 4, starts no animation, so SlotSpinListener
            // is never triggered for it.
            switch (gameFragment.selectedSlot) {
                case 5:
                    gameFragment.slotImage5.startAnimation(animation);
                    break;
                case 6:
                    gameFragment.slotImage6.startAnimation(animation);
                    break;
                case 7:
                    gameFragment.slotImage7.startAnimation(animation);
                    break;
                case 8:
                    gameFragment.slotImage8.startAnimation(animation);
                    break;
                case 9:
                    gameFragment.slotImage9.startAnimation(animation);
                    break;
                case 10:
                    gameFragment.slotImage10.startAnimation(animation);
                    break;
                case 11:
                    gameFragment.slotImage11.startAnimation(animation);
                    break;
                case 12:
                    gameFragment.slotImage12.startAnimation(animation);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
    }

    public static ImageView getSlotImage7(GameFragment gameFragment) {
        return gameFragment.slotImage7;
    }

    public static boolean getWheelFlag2(GameFragment gameFragment) {
        return gameFragment.wheelFlag2;
    }

    public static LinearLayout getSlotLayout7(GameFragment gameFragment) {
        return gameFragment.slotLayout7;
    }

    public static boolean setWheelFlag2(GameFragment gameFragment, boolean value) {
        gameFragment.wheelFlag2 = value;
        return value;
    }

    public static ImageView getSlotImage8(GameFragment gameFragment) {
        return gameFragment.slotImage8;
    }

    public static boolean getWheelFlag3(GameFragment gameFragment) {
        return gameFragment.wheelFlag3;
    }

    public static LinearLayout getSlotLayout8(GameFragment gameFragment) {
        return gameFragment.slotLayout8;
    }

    public static boolean setWheelFlag3(GameFragment gameFragment, boolean value) {
        gameFragment.wheelFlag3 = value;
        return value;
    }

    public static ImageView getSlotImage9(GameFragment gameFragment) {
        return gameFragment.slotImage9;
    }

    public static void spinSpinnerImage(GameFragment gameFragment) {
        try {
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            animation.setAnimationListener(new SpinnerAnimationListener(gameFragment));
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000L);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            // A null spinnerImage throws here and takes the catch path.
            gameFragment.spinnerImage.startAnimation(animation);
        } catch (Exception e) {
            // The animation listener would have continued the game; do it directly instead.
            if (gameFragment.isActive && !gameFragment.isLoading) {
                gameFragment.continueAfterSpin();
            }
        }
    }

    public static LinearLayout getSlotLayout9(GameFragment gameFragment) {
        return gameFragment.slotLayout9;
    }

    public static int getCountdownSeconds(GameFragment gameFragment) {
        return gameFragment.countdownSeconds;
    }

    public static ImageView getSlotImage10(GameFragment gameFragment) {
        return gameFragment.slotImage10;
    }

    public static void callRefreshScores(GameFragment gameFragment) {
        gameFragment.refreshScores();
    }

    public static LinearLayout getSlotLayout10(GameFragment gameFragment) {
        return gameFragment.slotLayout10;
    }

    public static int setQuizValue3(GameFragment gameFragment, int value) {
        gameFragment.quizValue3 = value;
        return value;
    }

    public static ImageView getSlotImage11(GameFragment gameFragment) {
        return gameFragment.slotImage11;
    }

    public static boolean setQuizFlag5(GameFragment gameFragment, boolean value) {
        gameFragment.quizFlag5 = value;
        return value;
    }

    // Restores the stored voice settings, falling back to the default voice when none are usable.
    public static void initSpeech(GameFragment gameFragment) {
        // The stored value holds six fields joined by "|@@|": engine, language, voice name, rate,
        // pitch, and a flag where 1 means use the default voice.
        if (GameSettings.prefs.contains("GAME_VOICE_DATA")) {
            String voiceData = GameSettings.prefs.getString("GAME_VOICE_DATA", "error");
            // A stored value equal to the getString fallback "error" is treated the same as having
            // no stored settings.
            if (!Objects.requireNonNull(voiceData).equals("error")) {
                try {
                    // Pattern.quote is needed because split takes a regex, where | means
                    // alternation; unquoted, "|@@|" would also match the empty string and split
                    // between every character.
                    String[] parts = voiceData.split(Pattern.quote("|@@|"));
                    String engine = parts[0];
                    String voiceLanguage = parts[1];
                    String voiceName = parts[2];
                    float speechRate = Float.parseFloat(parts[3]);
                    float speechPitch = Float.parseFloat(parts[4]);
                    // Fewer than six fields, or a rate, pitch or flag that is not a number, throws
                    // and lands in the catch below, which falls back to the default voice.
                    if (Integer.parseInt(parts[5]) == 1) {
                        // Pitch is passed first, then rate, the reverse of the order they are
                        // stored in.
                        gameFragment.initDefaultSpeech(speechPitch, speechRate);
                    } else {
                        VoiceInitListener listener = new VoiceInitListener(gameFragment, engine, voiceName, voiceLanguage, speechRate, speechPitch);
                        gameFragment.speech = new TextToSpeech(gameFragment.i(), listener, engine);
                    }
                } catch (Exception e) {
                    // Every fallback path passes -1 for both pitch and rate.
                    gameFragment.initDefaultSpeech(-1.0F, -1.0F);
                }
            } else {
                gameFragment.initDefaultSpeech(-1.0F, -1.0F);
            }
        } else {
            gameFragment.initDefaultSpeech(-1.0F, -1.0F);
        }
    }

    public static LinearLayout getSlotLayout11(GameFragment gameFragment) {
        return gameFragment.slotLayout11;
    }

    public static String getCurrentText(GameFragment gameFragment) {
        return gameFragment.currentText;
    }

    public static Bitmap callLoadBitmap(GameFragment gameFragment, String path) {
        return gameFragment.loadBitmap(path);
    }

    public static ImageView getSlotImage12(GameFragment gameFragment) {
        return gameFragment.slotImage12;
    }

    public static void callRefreshBoard(GameFragment gameFragment) {
        gameFragment.refreshBoard();
    }

    public static void hideCursorForDialog(GameFragment gameFragment) {
        // Outside cursor mode this method does nothing.
        if (GameSettings.cursorMode) {
            gameFragment.cursorLayout.setPointerVisible(false);
            gameFragment.cursorLayout.invalidate();
            // Each call registers a fresh layout listener on each of the two buttons.
            gameFragment.dialogButton2.getViewTreeObserver().addOnGlobalLayoutListener(new SecondButtonLayoutListener(gameFragment));
            gameFragment.dialogButton1.getViewTreeObserver().addOnGlobalLayoutListener(new FirstButtonLayoutListener(gameFragment));
            try {
                // CursorRunnable runs on the main thread 500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new CursorRunnable(gameFragment), 500L);
            } catch (Exception e) {}
        }
    }

    public static LinearLayout getSlotLayout12(GameFragment gameFragment) {
        return gameFragment.slotLayout12;
    }

    public static void finishQuestion(GameFragment gameFragment, boolean reset) {
        try {
            // 0 is View.VISIBLE and 8 is View.GONE. The loading bar is hidden only while the
            // fragment is active and still loading.
            if (gameFragment.isActive && gameFragment.isLoading && gameFragment.loadingBar.getVisibility() == 0) {
                gameFragment.loadingBar.setVisibility(8);
            }
            gameFragment.contentScroll.setVisibility(8);
            if (reset) {
                gameFragment.resetQuestion();
            }
            // Player 1 is checked first, so if both players meet their win condition, player 1 is
            // shown as the winner.
            if (gameFragment.hasFirstPlayerWon()) {
                gameFragment.showWinner(1);
            } else if (gameFragment.hasSecondPlayerWon()) {
                gameFragment.showWinner(2);
            } else {
                // Cleared only when nobody has won, just before the next step is scheduled 100 ms
                // later.
                gameFragment.bingoFlag6 = false;
                gameFragment.nextStepDelayed(100);
            }
        } catch (Exception e) {}
    }

    public static void onContinueClicked(GameFragment gameFragment) {
        try {
            // The click sound plays before anything else, so it is heard even if the rest of the
            // handling throws.
            if (MainActivity.soundEnabled && MainActivity.soundLoaded) {
                MainActivity.soundPool.play(MainActivity.clickSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
            }
            if (gameFragment.resumePending) {
                gameFragment.resumePending = false;
                // In cursor mode the pending flag is cleared, but resumeGame is not called from
                // here.
                if (!GameSettings.cursorMode) {
                    gameFragment.resumeGame();
                }
            } else {
                gameFragment.dismissPrompt();
            }
        } catch (Exception e) {}
    }

    public static int getWheelValue1(GameFragment gameFragment) {
        return gameFragment.wheelValue1;
    }

    public static void callProcessTurn(GameFragment gameFragment, int first, int second) {
        gameFragment.processTurn(first, second);
    }

    public static String setWheelText3(GameFragment gameFragment, String text) {
        gameFragment.wheelText3 = text;
        return text;
    }

    public static int getSelectedSlot(GameFragment gameFragment) {
        return gameFragment.selectedSlot;
    }

    public static void scheduleDelayedTask(GameFragment gameFragment) {
        try {
            // The task and handler are created once and reused, so removeCallbacks below can find
            // an earlier posting of the same task.
            if (gameFragment.delayedTask == null) {
                gameFragment.delayedTask = new DelayedRunnable(gameFragment);
            }
            if (gameFragment.delayedHandler == null) {
                gameFragment.delayedHandler = new Handler(Looper.getMainLooper());
            }
            // Removing first keeps at most one run pending. Each call restarts the 1400 ms wait,
            // so quick repeated calls end in a single run 1.4 s after the last call.
            gameFragment.delayedHandler.removeCallbacks(gameFragment.delayedTask);
            gameFragment.delayedHandler.postDelayed(gameFragment.delayedTask, 1400L);
        } catch (Exception e) {}
    }

    public static Drawable getSlotDrawable2(GameFragment gameFragment) {
        return gameFragment.slotDrawable2;
    }

    public static void callInitDefaultSpeech(GameFragment gameFragment, float first, float second) {
        gameFragment.initDefaultSpeech(first, second);
    }

    public static void startBingoInAnimation(GameFragment gameFragment) {
        try {
            // The animation is built only once. Orientation 2 (landscape) picks the from-top
            // animation at that moment, and later orientation changes keep that first choice.
            if (gameFragment.bingoInAnimation == null) {
                if (gameFragment.A().getConfiguration().orientation == 2) {
                    gameFragment.bingoInAnimation = AnimationUtils.loadAnimation(gameFragment.i(), com.melsatia.quizoff.R.anim.bingo_in_from_top);
                } else {
                    gameFragment.bingoInAnimation = AnimationUtils.loadAnimation(gameFragment.i(), com.melsatia.quizoff.R.anim.bingo_in_from_left);
                }
                gameFragment.bingoInAnimation.setAnimationListener(new BingoInListener(gameFragment));
            }
            gameFragment.bingoFrame.startAnimation(gameFragment.bingoInAnimation);
        } catch (Exception e) {
            // If the animation cannot start, the game still moves on after 1500 ms, unless
            // bingoFlag3 is set.
            if (!gameFragment.bingoFlag3) {
                gameFragment.nextStepDelayed(1500);
            }
        }
    }

    public static Drawable setSlotDrawable2(GameFragment gameFragment, Drawable drawable) {
        gameFragment.slotDrawable2 = drawable;
        return drawable;
    }

    public static void resetAvatarTextStyle(GameFragment gameFragment) {
        try {
            gameFragment.avatarText.setTextAppearance(android.R.style.TextAppearance_Large);
            gameFragment.avatarText.setTextColor(b.f.e.a.b(gameFragment.q0(), com.melsatia.quizoff.R.color.gameAvatarOuterTextColor));
            // Style 1 is Typeface.BOLD.
            gameFragment.avatarText.setTypeface(gameFragment.avatarText.getTypeface(), 1);
            gameFragment.avatarText.invalidate();
            gameFragment.secondAvatarText.setTextAppearance(android.R.style.TextAppearance_Large);
            gameFragment.secondAvatarText.setTextColor(b.f.e.a.c_2.a(gameFragment.q0(), com.melsatia.quizoff.R.color.gameAvatarOuterTextColor));
            // The typeface is taken from avatarText, so both texts end up with the same face.
            gameFragment.secondAvatarText.setTypeface(gameFragment.avatarText.getTypeface(), 1);
            gameFragment.secondAvatarText.invalidate();
            // Set before refreshAvatars runs.
            gameFragment.avatarHighlighted = false;
            gameFragment.refreshAvatars();
        } catch (Exception e) {}
    }

    public static ImageView getStatusImage1(GameFragment gameFragment) {
        return gameFragment.statusImage1;
    }

    public static void callReportError(GameFragment gameFragment, Exception e, int code) {
        gameFragment.reportError(e, code);
    }

    public static void spinView(GameFragment gameFragment, ImageView view) {
        try {
            // This is the same spin as the other helpers but has no listener, so nothing follows
            // when it ends.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000L);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } catch (Exception e) {}
    }

    public static ImageView getStatusImage2(GameFragment gameFragment) {
        return gameFragment.statusImage2;
    }

    public static int getQuizValue1(GameFragment gameFragment) {
        return gameFragment.quizValue1;
    }

    public static boolean getWheelFlag6(GameFragment gameFragment) {
        return gameFragment.wheelFlag6;
    }

    public static ImageView getStatusImage3(GameFragment gameFragment) {
        return gameFragment.statusImage3;
    }

    public static int setQuizValue1(GameFragment gameFragment, int value) {
        gameFragment.quizValue1 = value;
        return value;
    }

    public static boolean setWheelFlag6(GameFragment gameFragment, boolean value) {
        gameFragment.wheelFlag6 = value;
        return value;
    }

    // Posts one step task every 25 ms for each of the stepCount steps.
    public static void startTokenSteps(GameFragment gameFragment, int player) {
        try {
            // Both counters are reset before any step is posted, because the step runnables only
            // run later.
            gameFragment.secondStepCounter = 0;
            gameFragment.firstStepCounter = 0;
            Handler handler = new Handler(Looper.getMainLooper());
            int step = 1;
            if (player == 1) {
                // Step n is posted n * 25 ms ahead. For example, a stepCount of 4 gives runs at
                // 25, 50, 75 and 100 ms. A stepCount of 0 or the initial -1 posts nothing.
                for (; step <= gameFragment.stepCount; step++) {
                    handler.postDelayed(new FirstStepRunnable(gameFragment), step * 25);
                }
            } else {
                for (; step <= gameFragment.stepCount; step++) {
                    handler.postDelayed(new SecondStepRunnable(gameFragment), step * 25);
                }
            }
            // These run at once, before the first posted step at 25 ms.
            gameFragment.refreshBoard();
            gameFragment.refreshScores();
        } catch (Exception e) {}
    }

    public static void addRootLayoutListener(GameFragment gameFragment) {
        try {
            // Every call adds another listener to contentLayout.
            gameFragment.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(gameFragment));
        } catch (Exception e) {}
    }

    public static boolean getWheelFlag9(GameFragment gameFragment) {
        return gameFragment.wheelFlag9;
    }
}
