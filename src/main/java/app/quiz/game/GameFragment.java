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
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.BitmapFactory;
import android.speech.tts.Voice;
import android.view.View;
import android.view.animation.ScaleAnimation;
import androidx.core.content.ContextCompat;
import com.melsatia.quizoff.R;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.ViewTreeObserver;
import android.view.Window;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import android.graphics.Path;
import android.speech.tts.UtteranceProgressListener;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.graphics.drawable.AnimationDrawable;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import java.text.DecimalFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Comparator;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import java.util.regex.Matcher;

// Game screen: gesture listeners for the two players' boards and small data holders.
/**
 * Most static helpers take the fragment as an explicit argument and catch every exception, so a
 * failing step silently ends only that helper.
 *
 * Runs one quiz turn after an answer. It highlights the chosen row, credits a player, moves two
 * pieces along a six-slot board, and starts a new round or shows the mascot when a limit or edge
 * is hit.
 *
 * Lays out the numbered board and the bottom bingo card, and ends the round.
 *
 * One fragment drives every game mode. The static flags pick the mode and are checked in a fixed
 * order: isYellow, then isGreen, isRed, isTeal, then isPurple or aiWaiting (both get the
 * purple look), and otherwise blue. Keep this order the same wherever the mode picks colours or
 * drawables, or the same game will be styled two different ways.
 *
 * Game screen state. The static fields are shared by every instance, so a value set while one game
 * runs is still there for the next.
 *
 * Game screen logic: level-up checks against the stored player list, answer share bars, question
 * validation, overlays and crash reports.
 *
 * This class moves through the players list in order using currentIndex. It tracks per-card counts
 * against maxTime and drives each question through timed, posted steps on the main looper.
 */
public class GameFragment extends DialogFragment {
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
    /**
     * The fields from here down are instance state that onStart, animateJump and initSpeech read from
     * their callbacks. Those callbacks see whatever value the field holds when they fire, not the
     * value at the time of scheduling.
     */
    public final Random random = new Random();
    /**
     * Bound to the main looper. FlipRunnable1 is removed from it in T.
     */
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
        return gameFragment.hintIcon;
    }

    /**
     * Setters of this kind return the value they store, so a call can be used as an expression.
     */
    public static List setPlayers(GameFragment gameFragment, List players) {
        gameFragment.players = players;
        return players;
    }

    public static LinearLayout getSlotLayout6(GameFragment gameFragment) {
        return gameFragment.bottomRow;
    }

    // Spins the slot image that belongs to the currently selected slot (5 to 12).
    public static void spinSelectedSlot(GameFragment gameFragment) {
        try {
            // Pivot type 1 is relative to the view itself, so 0.5 and 0.5 rotate around the image
            // centre. The view makes one full turn in 1000 ms and keeps its end state because of
            // setFillAfter.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            animation.setAnimationListener(new SpinnerAnimationListener(gameFragment));
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000L);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            // Any other value, including the initial 4, starts no animation, so SlotSpinListener
            // is never triggered for it.
            switch (gameFragment.gridSize) {
                case 5:
                    gameFragment.answerImageB.startAnimation(animation);
                    break;
                case 6:
                    gameFragment.hintIcon.startAnimation(animation);
                    break;
                case 7:
                    gameFragment.centerIcon.startAnimation(animation);
                    break;
                case 8:
                    gameFragment.trackEightImage.startAnimation(animation);
                    break;
                case 9:
                    gameFragment.hintIcon2.startAnimation(animation);
                    break;
                case 10:
                    gameFragment.bingoMarkB.startAnimation(animation);
                    break;
                case 11:
                    gameFragment.closeIcon.startAnimation(animation);
                    break;
                case 12:
                    gameFragment.closeIcon2.startAnimation(animation);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
    }

    public static ImageView getSlotImage7(GameFragment gameFragment) {
        return gameFragment.centerIcon;
    }

    public static boolean getWheelFlag2(GameFragment gameFragment) {
        return gameFragment.wheelFlag2;
    }

    public static LinearLayout getSlotLayout7(GameFragment gameFragment) {
        return gameFragment.buttonRowB;
    }

    public static boolean setWheelFlag2(GameFragment gameFragment, boolean value) {
        gameFragment.wheelFlag2 = value;
        return value;
    }

    public static ImageView getSlotImage8(GameFragment gameFragment) {
        return gameFragment.trackEightImage;
    }

    public static boolean getWheelFlag3(GameFragment gameFragment) {
        return gameFragment.wheelFlag3;
    }

    public static LinearLayout getSlotLayout8(GameFragment gameFragment) {
        return gameFragment.footLayout;
    }

    public static boolean setWheelFlag3(GameFragment gameFragment, boolean value) {
        gameFragment.wheelFlag3 = value;
        return value;
    }

    public static ImageView getSlotImage9(GameFragment gameFragment) {
        return gameFragment.hintIcon2;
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
            gameFragment.avatarImage.startAnimation(animation);
        } catch (Exception e) {
            // The animation listener would have continued the game; do it directly instead.
            if (gameFragment.ttsEnabled && !gameFragment.ttsReady) {
                gameFragment.initTts();
            }
        }
    }

    public static LinearLayout getSlotLayout9(GameFragment gameFragment) {
        return gameFragment.bannerLayout;
    }

    public static int getCountdownSeconds(GameFragment gameFragment) {
        return gameFragment.countdownSeconds;
    }

    public static ImageView getSlotImage10(GameFragment gameFragment) {
        return gameFragment.bingoMarkB;
    }

    public static void callRefreshScores(GameFragment gameFragment) {
        gameFragment.resetQuestionState();
    }

    public static LinearLayout getSlotLayout10(GameFragment gameFragment) {
        return gameFragment.avatarRowLayout;
    }

    public static int setQuizValue3(GameFragment gameFragment, int value) {
        gameFragment.quizValue3 = value;
        return value;
    }

    public static ImageView getSlotImage11(GameFragment gameFragment) {
        return gameFragment.closeIcon;
    }

    public static boolean setQuizFlag5(GameFragment gameFragment, boolean value) {
        gameFragment.quizFlag5 = value;
        return value;
    }

    // Restores the stored voice settings, falling back to the default voice when none are usable.
    public static void initSpeech(GameFragment gameFragment) {
        // The stored value holds six fields joined by "|@@|": engine, voice name, language, rate,
        // pitch, and a flag where 1 means use the default voice.
        if (LocaleSettings.prefs.contains("GAME_VOICE_DATA")) {
            String voiceData = LocaleSettings.prefs.getString("GAME_VOICE_DATA", "error");
            // A stored value equal to the getString fallback "error" is treated the same as having
            // no stored settings.
            if (!Objects.requireNonNull(voiceData).equals("error")) {
                try {
                    // Pattern.quote is needed because split takes a regex, where | means
                    // alternation; unquoted, "|@@|" would also match the empty string and split
                    // between every character.
                    String[] parts = voiceData.split(Pattern.quote("|@@|"));
                    String engine = parts[0];
                    String voiceLanguage = parts[2];
                    String voiceName = parts[1];
                    float speechRate = Float.parseFloat(parts[3]);
                    float speechPitch = Float.parseFloat(parts[4]);
                    // Fewer than six fields, or a rate, pitch or flag that is not a number, throws
                    // and lands in the catch below, which falls back to the default voice.
                    if (Integer.parseInt(parts[5]) == 1) {
                        // Pitch is passed first, then rate, the reverse of the order they are
                        // stored in.
                        gameFragment.initSpeech(speechPitch, speechRate);
                    } else {
                        SpeechInitListener listener = new SpeechInitListener(gameFragment, engine, voiceLanguage, voiceName, speechRate, speechPitch);
                        gameFragment.tts = new TextToSpeech(gameFragment.getContext(), listener, engine);
                    }
                } catch (Exception e) {
                    // Every fallback path passes -1 for both pitch and rate.
                    gameFragment.initSpeech(-1.0F, -1.0F);
                }
            } else {
                gameFragment.initSpeech(-1.0F, -1.0F);
            }
        } else {
            gameFragment.initSpeech(-1.0F, -1.0F);
        }
    }

    public static LinearLayout getSlotLayout11(GameFragment gameFragment) {
        return gameFragment.bonusRow;
    }

    public static String getCurrentText(GameFragment gameFragment) {
        return gameFragment.currentText;
    }

    public static Bitmap callLoadBitmap(GameFragment gameFragment, String path) {
        return gameFragment.loadAvatar(path);
    }

    public static ImageView getSlotImage12(GameFragment gameFragment) {
        return gameFragment.closeIcon2;
    }

    public static void callRefreshBoard(GameFragment gameFragment) {
        gameFragment.refreshBoard();
    }

    public static void hideCursorForDialog(GameFragment gameFragment) {
        // Outside cursor mode this method does nothing.
        if (LocaleSettings.isTv) {
            gameFragment.cursorLayout.setPointerVisible(false);
            gameFragment.cursorLayout.invalidate();
            // Each call registers a fresh layout listener on each of the two buttons.
            gameFragment.leftButton.getViewTreeObserver().addOnGlobalLayoutListener(new CursorCenterListener(gameFragment));
            gameFragment.replayButton.getViewTreeObserver().addOnGlobalLayoutListener(new LegacyCursorCenterOnLayout(gameFragment));
            try {
                // CursorRunnable runs on the main thread 500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new PointerResetTask(gameFragment), 500L);
            } catch (Exception e) {}
        }
    }

    public static LinearLayout getSlotLayout12(GameFragment gameFragment) {
        return gameFragment.hintRow;
    }

    public static void finishQuestion(GameFragment gameFragment, boolean reset) {
        try {
            // 0 is View.VISIBLE and 8 is View.GONE. The loading bar is hidden only while the
            // fragment is active and still loading.
            if (gameFragment.ttsEnabled && gameFragment.ttsReady && gameFragment.loadingBar.getVisibility() == 0) {
                gameFragment.loadingBar.setVisibility(View.GONE);
            }
            gameFragment.contentScroll.setVisibility(View.GONE);
            if (reset) {
                gameFragment.resetQuestionState();
            }
            // Player 1 is checked first, so if both players meet their win condition, player 1 is
            // shown as the winner.
            if (gameFragment.isBoardComplete()) {
                gameFragment.announceBall(1);
            } else if (gameFragment.allPlayersFinished()) {
                gameFragment.announceBall(2);
            } else {
                // Cleared only when nobody has won, just before the next step is scheduled 100 ms
                // later.
                gameFragment.isHidden = false;
                gameFragment.scheduleNextRound(100);
            }
        } catch (Exception e) {}
    }

    public static void onContinueClicked(GameFragment gameFragment) {
        try {
            // The click sound plays before anything else, so it is heard even if the rest of the
            // handling throws.
            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                MainActivity.soundPool.play(MainActivity.buttonClickSound, 1.0F, 1.0F, 1, 0, 1.0F);
            }
            if (gameFragment.resumeAfterEffect) {
                gameFragment.resumeAfterEffect = false;
                // In cursor mode the pending flag is cleared, but resumeGame is not called from
                // here.
                if (!LocaleSettings.isTv) {
                    gameFragment.resumePlayback();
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
        gameFragment.ballLabel = text;
        return text;
    }

    public static int getSelectedSlot(GameFragment gameFragment) {
        return gameFragment.gridSize;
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
        return gameFragment.diceDrawable;
    }

    public static void callInitDefaultSpeech(GameFragment gameFragment, float first, float second) {
        gameFragment.initSpeech(first, second);
    }

    public static void startBingoInAnimation(GameFragment gameFragment) {
        try {
            // The animation is built only once. Orientation 2 (landscape) picks the from-top
            // animation at that moment, and later orientation changes keep that first choice.
            if (gameFragment.bingoInAnimation == null) {
                if (gameFragment.getResources().getConfiguration().orientation == 2) {
                    gameFragment.bingoInAnimation = AnimationUtils.loadAnimation(gameFragment.getContext(), com.melsatia.quizoff.R.anim.bingo_in_from_top);
                } else {
                    gameFragment.bingoInAnimation = AnimationUtils.loadAnimation(gameFragment.getContext(), com.melsatia.quizoff.R.anim.bingo_in_from_left);
                }
                gameFragment.bingoInAnimation.setAnimationListener(new AnimationSoundListener(gameFragment));
            }
            gameFragment.bingoBallOuter.startAnimation(gameFragment.bingoInAnimation);
        } catch (Exception e) {
            // If the animation cannot start, the game still moves on after 1500 ms, unless
            // gameStarted is set.
            if (!gameFragment.gameStarted) {
                gameFragment.scheduleNextRound(1500);
            }
        }
    }

    public static Drawable setSlotDrawable2(GameFragment gameFragment, Drawable drawable) {
        gameFragment.diceDrawable = drawable;
        return drawable;
    }

    public static void resetAvatarTextStyle(GameFragment gameFragment) {
        try {
            gameFragment.avatarText.setTextAppearance(android.R.style.TextAppearance_Large);
            gameFragment.avatarText.setTextColor(ContextCompat.getColor(gameFragment.requireActivity(), com.melsatia.quizoff.R.color.gameAvatarOuterTextColor));
            // Style 1 is Typeface.BOLD.
            gameFragment.avatarText.setTypeface(gameFragment.avatarText.getTypeface(), 1);
            gameFragment.avatarText.invalidate();
            gameFragment.secondAvatarText.setTextAppearance(android.R.style.TextAppearance_Large);
            gameFragment.secondAvatarText.setTextColor(ContextCompat.getColor(gameFragment.requireActivity(), com.melsatia.quizoff.R.color.gameAvatarOuterTextColor));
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
        gameFragment.sendCrashReport(e, code);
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
                    handler.postDelayed(new HighlightStepTask(gameFragment), step * 25);
                }
            } else {
                for (; step <= gameFragment.stepCount; step++) {
                    handler.postDelayed(new SecondHighlightStepTask(gameFragment), step * 25);
                }
            }
            // These run at once, before the first posted step at 25 ms.
            gameFragment.refreshBoard();
            gameFragment.refreshScores();
        } catch (Exception e) {}
    }

    public static void addRootLayoutListener(GameFragment gameFragment) {
        try {
            // Every call adds another listener to rootLayout.
            gameFragment.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PositionSyncListener(gameFragment));
        } catch (Exception e) {}
    }

    public static boolean getWheelFlag9(GameFragment gameFragment) {
        return gameFragment.wheelFlag9;
    }
	/**
	 * Static bitmaps shared by every instance; applyBoardStyle shows one of them according to
	 * activeBoard.
	 */
	public static Bitmap bingoTopBitmap;
	public static Bitmap bingoBottomBitmap;
	public TextView timerText;
	public TextView countC;
	public TextView countB;
	public TextView questionText;
	public RelativeLayout answersOuter;
	public ImageView answerIcon;
	public ImageView anchorImage;
	public ImageView cardBack;
	public ImageView bottomLeftIcon;
	public RelativeLayout answerLayoutA;
	public ImageView centerBadge;
	public RelativeLayout answerLayoutB;
	public ImageView answerIcon2;
	public RelativeLayout answerLayoutC;
	public ImageView backgroundImage;
	public TextView bodyText;
	public ImageView backgroundImage2;
	public ImageView answerImageB;
	public ImageView answerImageB2;
	public RelativeLayout rootLayout;
	public RelativeLayout altSlotLayout;
	public ImageView answerAUserImage;
	public FrameLayout frameTop;
	public LinearLayout avatarRowLayout;
	public ImageView answerBUserImage;
	public FrameLayout frameLeft;
	public TextView atomicNumberText;
	public ImageView answerImageA;
	public RelativeLayout bingoBoardLayout;
	public FrameLayout frameCenter;
	public TextView elementTypeText;
	public ImageView startIcon;
	public RelativeLayout bottomLayoutB;
	public TextView answerCText;
	public ImageView answerCUserImage;
	public TextView bonusCount;
	public CardView cardView;
	public ImageView hintIcon2;
	public String flagCode;
	public LinearLayout rowOne;
	public ImageView bingoBoardImage;
	public TextToSpeech tts;
	public ImageView anchorIcon;
	public ImageView bannerIcon;
	public LinearLayout bingoTopLayout;
	public ImageView congratsBgOne;
	public ImageView bingoMarkLeft;
	public FrameLayout frameCenter2;
	public ImageView bingoMarkRight;
	public FrameLayout overlayLayout;
	public FrameLayout frameBottom;
	public Drawable defaultDrawable;
	public List<Card> players;
	public Drawable diceDrawable;
	public ValueAnimator pulseAnimator;
	public String firstLabel;
	public LinearLayout answerRow;
	public ImageView progressArrow;
	public String secondLabel;
	public ImageView bonusBOrigin;
	public LinearLayout answerRow2;
	public MediaPlayer soundPlayer;
	public LinearLayout buttonRow;
	public RelativeLayout congratsOuter;
	public ImageView congratsAvatarImage;
	public TextView congratsAvatarText;
	public LinearLayout bonusRow;
	public ArrayList<Integer> answerIndices;
	public ImageView countdownImage;
	public ArrayList<Integer> answerOrder;
	public LinearLayout answerRowTop;
	public ArrayList<Integer> calledNumbers;
	public LinearLayout answerRowBottom;
	public ArrayList<Integer> correctAnswersB;
	public ImageView blinkImage;
	public final List<Integer> answerIds = new ArrayList<>();
    /**
     * These handlers are only cleared in T when the purple mode is on.
     */
	public Handler animHandler = null;
	public Handler mainHandler2 = null;
	public boolean ttsEnabled = false;
	public boolean answered = false;
    /**
     * -1 means no entry is current yet. players.get(-1) throws, so it must be set before
     * showScoreAnimation reads the score.
     * Stays -1 until loadRound reaches the end of its setup; an exception there leaves it
     * unchanged.
     */
	public int currentIndex = -1;
    /**
     * Stays -1 until set. showResults compares it with 2 and 3 to decide how many places to fill.
     */
	public int choiceCount = -1;
	public int streak = 0;
    /**
     * Holds "a", "b" or "c" to pick the answer row. An empty value matches no row.
     * Expected to be "a", "b" or "c"; any other value gets no highlight and no blink.
     * Expected to be "a", "b" or "c". The empty default matches no case in updateBarLayout.
     */
	public String selectedAnswer = "";
    /**
     * The correct letter of the shown question. It starts empty.
     */
	public String answerKey = "";
	public String categoryKey = "";
	public boolean answered2 = false;
	public boolean answered3 = false;
	public CountDownTimer countdownTimer = null;
	public boolean ttsReady = false;
	public boolean busy = false;
    /**
     * paused is cleared at the end of onStart and just before a green round reveals its answer, so it
     * never survives a resume.
     */
	public boolean paused = false;
	public int bonusMultiplier = 3;
	public int comboCount = 1;
	public int hintCount = 3;
	public boolean awaitingTap = false;
	public boolean answerSubmitted = false;
	public String categoryName = "";
	public int delayMs = 10;
	public boolean aiOpponentActive = false;
	public boolean isTeal = false;
	public int roundNumber = 1;
	public int colCount = 1;
	public int rowCount = 1;
	public int attempts = 1;
	public int maxAttempts = 1;
	public int groupIndex = 1;
	public boolean bonusA = false;
	public boolean bonusB = false;
	public int playerOneCell = 0;
	public int playerTwoCell = 0;
	public int lastHintId = 0;
	public int targetId = -1;
	public boolean dragging = false;
	public boolean animating = false;
	public boolean aiSpeedBoost = false;
	/**
	 * -1 means no move is pending; selectAnswer sets 1 or 2 and finishRound resets it.
	 */
	public int answerType = -1;
	public String avatarName = "";
	public boolean aiWaiting = false;
	public boolean autoAdvance = false;
	public int activeBoard = 1;

	public static int getScore(GameFragment game)
	{
		return game.roundNumber;
	}

	public static int getLevel(GameFragment game)
	{
		return game.colCount;
	}

	public static int getTotalQuestions(GameFragment game)
	{
		return game.rowCount;
	}

	public static int getAttempts(GameFragment game)
	{
		return game.attempts;
	}

	public static int getMaxAttempts(GameFragment game)
	{
		return game.maxAttempts;
	}

	public static int getRoundNumber(GameFragment game)
	{
		return game.groupIndex;
	}

	public static boolean isBonusA(GameFragment game)
	{
		return game.bonusA;
	}

	public static boolean isSoundEnabled(GameFragment game)
	{
		return game.bonusB;
	}

	public static TextView getTimerText(GameFragment game)
	{
		return game.timerText;
	}

	public static TextView getScoreText(GameFragment game)
	{
		return game.countC;
	}

	public static TextView getCountB(GameFragment game)
	{
		return game.countB;
	}

	public static String getQuestionType(GameFragment game)
	{
		return game.answerKey;
	}

	public static Drawable getDefaultDrawable(GameFragment game)
	{
		return game.defaultDrawable;
	}

	public static ImageView getLeftBadge(GameFragment game)
	{
		return game.answerIcon;
	}

	public static ImageView getLeftAvatar(GameFragment game)
	{
		return game.anchorImage;
	}

	public static ImageView getRightBadge(GameFragment game)
	{
		return game.cardBack;
	}

	public static ImageView getSideIcon(GameFragment game)
	{
		return game.ballImage2;
	}

	public static ImageView getCenterBadge(GameFragment game)
	{
		return game.centerBadge;
	}

	public static ImageView getMenuIcon(GameFragment game)
	{
		return game.bottomRightIcon;
	}

	public static ImageView getProfileIcon(GameFragment game)
	{
		return game.answerImageA;
	}

	public static boolean isEndReached(GameFragment game)
	{
		return game.isTeal;
	}

	public static boolean isGameRunning(GameFragment game)
	{
		return game.answered;
	}

	public static ImageView getStartIcon(GameFragment game)
	{
		return game.bottomLeftIcon;
	}

	public static boolean isHintShown(GameFragment game)
	{
		return game.aiWaiting;
	}

	public static int getBonusMultiplier(GameFragment game)
	{
		return game.bonusMultiplier;
	}

	public static int getComboCount(GameFragment game)
	{
		return game.comboCount;
	}

	public static int getHintCount(GameFragment game)
	{
		return game.hintCount;
	}

	public static int setDelayMs(GameFragment game, int n)
	{
		game.delayMs = n;
		return n;
	}

	public static int setBonusMultiplier(GameFragment game, int n)
	{
		game.bonusMultiplier = n;
		return game.bonusMultiplier;
	}

	public static boolean setGameRunning(GameFragment game, boolean b)
	{
		game.answered = b;
		return game.answered;
	}

	public static LinearLayout getCenterPanel(GameFragment game)
	{
		return game.buttonRow;
	}

	// Track cells 1, 2, 4 and 5 (onViewCreated binds the twelve cells), and the catcher state read
	// by AnswerRevealTask.
	public static LinearLayout getResultRowA(GameFragment game)
	{
		return game.rowOne;
	}

	public static LinearLayout getTopPanel(GameFragment game)
	{
		return game.optionRowTwo;
	}

	public static LinearLayout getRightPanel(GameFragment game)
	{
		return game.answerRow2;
	}

	public static ImageView getPointerImage(GameFragment game)
	{
		return game.answerImageB;
	}

	public static LinearLayout getBottomPanel(GameFragment game)
	{
		return game.answerLayout;
	}

	public static Drawable getSelectedBackground(GameFragment game)
	{
		return game.diceDrawable;
	}

	public static int getStage(GameFragment game)
	{
		return game.currentLevel;
	}

	public static int getPhase(GameFragment game)
	{
		return game.gridSize;
	}

	public static String getPlayerName(GameFragment game)
	{
		return game.currentUser;
	}

	public static boolean isBonusActive(GameFragment game)
	{
		return game.bonusActive;
	}

	public static boolean setBonusActive(GameFragment game, boolean b)
	{
		game.bonusActive = b;
		return b;
	}

	public static boolean isFrozen(GameFragment game)
	{
		return game.catchUpLocked;
	}

	public static boolean setFrozen(GameFragment game, boolean b)
	{
		game.catchUpLocked = b;
		return b;
	}

	public static void refreshLayout(GameFragment game)
	{
		game.updateUsersScores();
	}

	public static List<Card> getQuestionList(GameFragment game)
	{
		return game.players;
	}

	public static void layoutCells(GameFragment game, int categoryId, int round)
	{
		game.prepareQuestions(categoryId, round);
	}

	public static int getMaxTime(GameFragment game)
	{
		return game.maxTime;
	}

	public static int getSelectedIndex(GameFragment game)
	{
		return game.currentIndex;
	}

	public static int setSelectedIndex(GameFragment game, int n)
	{
		game.currentIndex = n;
		return n;
	}

	public static int setAttempts(GameFragment game, int n)
	{
		game.streak = n;
		return n;
	}

	public static boolean setHintShown(GameFragment game, boolean b)
	{
		game.answered2 = b;
		return b;
	}

	// Cliff-edge track: single-player flag, direction, position and the two far cells.
	public static boolean isLocked(GameFragment game)
	{
		return game.addPlaceholder;
	}

	public static boolean isSfxOn(GameFragment game)
	{
		return game.forward;
	}

	public static boolean setSfxOn(GameFragment game, boolean b)
	{
		game.forward = b;
		return b;
	}

	public static int getLives(GameFragment game)
	{
		return game.hintLimit;
	}

	public static ImageView getAnswerIconA(GameFragment game)
	{
		return game.answerIconA2;
	}

	public static ImageView getAnswerIconB(GameFragment game)
	{
		return game.answerIconB2;
	}

	// Lifeline icons: ask, swap and fifty-fifty.
	public static ImageView getHintIcon(GameFragment game)
	{
		return game.answerIconA;
	}

	public static ImageView getBonusIcon(GameFragment game)
	{
		return game.answerIconC;
	}

	public static ImageView getTimerIcon(GameFragment game)
	{
		return game.answerIconB;
	}

	public static boolean setActive(GameFragment game, boolean b)
	{
		game.active = b;
		return b;
	}

	public static void resetLifelines(GameFragment game)
	{
		game.hintBadge.setText(String.valueOf(game.bonusMultiplier));
		game.swapBadge.setText(String.valueOf(game.comboCount));
		game.countB.setText(String.valueOf(game.hintCount));
	}

	public static int setComboCount(GameFragment game, int n)
	{
		game.comboCount = n;
		return game.comboCount;
	}

	public static int setHintCount(GameFragment game, int n)
	{
		game.hintCount = n;
		return game.hintCount;
	}

	public static String getStatusText(GameFragment game)
	{
		return game.categoryName;
	}

	public static String setAvatarName(GameFragment game, String s)
	{
		game.avatarName = s;
		return game.avatarName;
	}

	/**
	 * Loads "avatars/<name>.webp" from assets. Returns null when the asset cannot be opened or
	 * cannot be decoded. The stream is closed in finally, even after the early return.
	 */
	public static Bitmap openAvatarAsset(GameFragment game, String name)
	{
		Bitmap bitmap = null;
		InputStream stream = null;

		try
		{
			try
			{
				stream = game.requireActivity().getAssets().open("avatars/" + name + ".webp");
			}
			catch (IOException ignored)
			{
				return bitmap;
			}

			bitmap = BitmapFactory.decodeStream(stream);
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}

		return bitmap;
	}

	public static void playRoundEnd(GameFragment game)
	{
		// Does nothing while paused or while MainActivity.gameDestroyed is set.
		if (!game.paused && !MainActivity.gameDestroyed)
		{
			game.answerSubmitted = true;

			try
			{
				if (MainActivity.useAudio && MainActivity.soundLoaded)
				{
					MainActivity.soundPool.play(MainActivity.userAnswerSound, 1.0F, 1.0F, 1, 0, 1.0F);
				}

				if (game.ttsEnabled && game.tts != null)
				{
					game.tts.stop();
				}

			}
			catch (Exception ex)
			{
			}

			(new Handler(Looper.getMainLooper())).postDelayed(new RandomFlashTask(game), 2000L);
			(new Handler(Looper.getMainLooper())).postDelayed(new AnswerRevealTask(game), 3000L);
		}
	}

	public static void setInputEnabled(GameFragment game, boolean b)
	{
		game.showNextQuestion(b);
	}

	public static void stopBlink(GameFragment game)
	{
		try
		{
			if (game.blinkAnimation != null)
			{
				game.blinkAnimation.cancel();
				// Clearing the reference makes a repeat call skip cancel. INVISIBLE keeps the
				// image's layout space.
				game.blinkAnimation = null;
			}

			game.blinkImage.setVisibility(View.INVISIBLE);
		}
		catch (Exception ex)
		{
		}
	}

	public static void checkAnswer(GameFragment game, int choice)
	{
		try
		{
			boolean isCorrect;
			// Choices 1, 2 and 3 match "a", "b" and "c". Any other choice counts as wrong, with no
			// highlight and no sound.
			switch (choice)
			{
				case 1:
					if (game.answerKey.equals("a"))
					{
						game.addScore();
						game.showScoreAnimation();
						isCorrect = true;
					}
					else
					{
						isCorrect = false;
						game.highlightWrongAnswer(1);
						game.playFeedbackSound();
					}
					break;
				case 2:
					if (game.answerKey.equals("b"))
					{
						game.addScore();
						game.showScoreAnimation();
						isCorrect = true;
					}
					else
					{
						isCorrect = false;
						game.highlightWrongAnswer(2);
						game.playFeedbackSound();
					}
					break;
				case 3:
					if (game.answerKey.equals("c"))
					{
						game.addScore();
						game.showScoreAnimation();
						isCorrect = true;
					}
					else
					{
						isCorrect = false;
						game.highlightWrongAnswer(3);
						game.playFeedbackSound();
					}
					break;
				default:
					isCorrect = false;
			}

			// autoAdvance is cleared before the turn moves on.
			game.autoAdvance = false;
			game.showCorrectAnswer(isCorrect);
		}
		catch (Exception ex)
		{
			// Any exception, including a null answerKey, still advances the turn as a wrong
			// answer.
			game.showCorrectAnswer(false);
		}
	}

	public static void scheduleReveal(GameFragment game, final int player, final int steps)
	{
		try
		{
			if (!MainActivity.gameDestroyed)
			{
				if (player == 1)
				{
					// Every stepper gets the same final position, computed once as start plus
					// steps. For example, a start of 4 and 3 steps gives a target of 7, with
					// steppers posted at 0, 250 and 500 ms. With zero or negative steps nothing is
					// posted.
					final int target = game.playerOneCell + steps;

					for(int i = 0; i < steps; ++i)
					{
						// Player 1 steps run on mainHandler2 and all others on animHandler. Both
						// fields start as null, and if one is still null the exception is caught
						// and no step is scheduled.
						game.mainHandler2.postDelayed(new StepAnimationRunnable(game, target, player), (long)(i * 250));
					}
				}
				else
				{

					final int target = game.playerTwoCell + steps;
					for(int i = 0; i < steps; ++i)
					{
						game.animHandler.postDelayed(new PathStepper(game, target, player), (long)(i * 250));
					}

				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void startCountdown(GameFragment game)
	{
		try
		{
			// A countdown starts only while countdownTimer is null, so calling this again while a
			// timer is held does nothing.
			if (game.countdownTimer == null)
			{
				game.countdownImage.setVisibility(View.VISIBLE);
				if (game.ttsEnabled)
				{
					game.countdownSeconds = 5;
					game.countdownImage.setImageResource(R.drawable.five);
				}
				else
				{
					game.countdownSeconds = 10;
					game.countdownImage.setImageResource(R.drawable.ten);
				}

				// The timer runs for 12000 ms with a tick every 1000 ms, so up to 12 ticks, which
				// is longer than either displayed start of 5 or 10 seconds.
				game.countdownTimer = new GameCountdownTimer(game, 12000L, 1000L).start();
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void selectAnswer(GameFragment game, int player)
	{
		try
		{
			int cell;
			if (player == 1)
			{
				cell = game.playerOneCell;
				// The lists are checked in this order and the first match wins, so a position in
				// more than one list uses the earliest branch. answerType 1 or 2 is left set for
				// finishRound.
				if (game.answerIndices.contains(cell))
				{
					game.targetId = cell;
					game.answerType = 1;
					game.applyPanelTheme();
				}
				else if (game.correctAnswersB.contains(cell))
				{
					game.targetId = cell;
					game.answerType = 2;
					game.applyPanelTheme();
				}
				else if (game.answerOrder.contains(cell))
				{
					game.targetId = cell;
					game.animateMove();
				}
				else
				{
					// When neither list matches and both players share one position, the combined
					// avatar is shown before the panel switches.
					if (cell == game.playerTwoCell)
					{
						game.showCombinedAvatar();
					}
					game.switchPanel();
				}
			}
			else
			{
				cell = game.playerTwoCell;
				if (game.answerIndices.contains(cell))
				{
					game.targetId = cell;
					game.answerType = 1;
					game.applyPanelTheme();
				}
				else if (game.correctAnswersB.contains(cell))
				{
					game.targetId = cell;
					game.answerType = 2;
					game.applyPanelTheme();
				}
				else if (game.answerOrder.contains(cell))
				{
					game.targetId = cell;
					game.animateMove();
				}
				else
				{
					if (game.playerOneCell == cell)
					{
						game.showCombinedAvatar();
					}

					game.switchPanel();
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void markCellFound(GameFragment game, int n)
	{
		try
		{
			// Side 1 marks the left cell and sets dragging. Every other value marks the right cell
			// and sets animating. showAnswerResult clears these flags again.
			if (n == 1)
			{
				LocaleSettings.setLayeredBackground(game.bingoMarkLeft, R.drawable.pb);
				game.dragging = true;
			}
			else
			{
				LocaleSettings.setLayeredBackground(game.bingoMarkRight, R.drawable.pb);
				game.animating = true;
			}

			if (MainActivity.soundLoaded && MainActivity.useAudio)
			{
				MainActivity.soundPool.play(MainActivity.jailLockSound, 1.0F, 1.0F, 1, 0, 1.0F);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void revealCell(GameFragment game, int n, String s)
	{
		game.showResults(n, s);
	}

	public static void refreshBoard(GameFragment game)
	{
		game.stopEffects();
	}

	public static void rotateView(GameFragment game, TextView view)
	{
		try
		{
			// Mode 1 with 0.5 turns the view once around its own centre. Going from 360 to 0 makes
			// the turn counterclockwise, and fillAfter keeps the end state.
			RotateAnimation animation = new RotateAnimation(360.0F, 0.0F, 1, 0.5F, 1, 0.5F);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(1000L);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		catch (Exception ex)
		{
		}
	}

	public static void bounceLayout(GameFragment game, RelativeLayout layout)
	{
		try
		{
			// Shrinks the layout to 70% over 500 ms with no reverse, so it stays small unless the
			// end listener or later code restores it.
			PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(RelativeLayout.SCALE_X, 1.0F, 0.7F);
			PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(RelativeLayout.SCALE_Y, 1.0F, 0.7F);
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout, p1, p2);
			animator.addListener(new AnimatorEndCleaner(game));
			animator.setRepeatCount(0);
			animator.setDuration(500L);
			animator.start();
		}
		catch (Exception ex)
		{
		}
	}

	public static void showAnswerResult(GameFragment game, int n)
	{
		if (n == 1)
		{
			try
			{
				game.bingoMarkLeft.setImageBitmap(game.loadAvatar(game.players.get(0).name));
				game.dragging = false;
			}
			catch (Exception ex)
			{
				// If the first player's avatar fails to load, this returns before switchPanel and
				// dragging stays true. For the other side a failed image is ignored and the panel
				// still switches.
				return;
			}
		}
		else
		{
			try
			{
				// With aiSpeedBoost the right mark shows diceDrawable instead of players[1]'s
				// avatar.
				if (game.aiSpeedBoost)
				{
					game.bingoMarkRight.setImageDrawable(game.diceDrawable);
				}
				else
				{
					game.bingoMarkRight.setImageBitmap(game.loadAvatar(game.players.get(1).name));
				}
			}
			catch (Exception ex)
			{
			}

			try
			{
				game.animating = false;
			}
			catch (Exception ex)
			{
				return;
			}
		}

		try
		{
			game.switchPanel();
			if (MainActivity.soundLoaded && MainActivity.useAudio)
			{
				MainActivity.soundPool.play(MainActivity.goUpSound, 1.0F, 1.0F, 1, 0, 1.0F);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void setVoiceByName(GameFragment game, String s)
	{
		// "3rdParty" leaves the current voice as it is. Otherwise the first voice whose name
		// matches exactly is chosen. With no match, or a null tts, the voice is unchanged.
		if (!s.equals("3rdParty"))
		{
			try
			{
				Iterator iterator = game.tts.getVoices().iterator();

				while(iterator.hasNext())
				{
					Voice voice = (Voice)iterator.next();
					if (voice.getName().equals(s))
					{
						game.tts.setVoice(voice);
						return;
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	public static void startRound(GameFragment game)
	{
		try
		{
			if (LocaleSettings.isTv)
			{
				game.cursorLayout.setPointerVisible(false);
				game.cursorLayout.invalidate();
			}

			game.awaitingTap = true;
			game.overlayLayout.setVisibility(View.VISIBLE);
			game.overlayLayout.post(new BringToFrontTask(game));

			game.pulseAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
			// Repeats without end at 2 s per cycle, so it keeps running until something cancels
			// pulseAnimator.
			game.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
			game.pulseAnimator.setInterpolator(new LinearInterpolator());
			game.pulseAnimator.setDuration(2000L);
			game.pulseAnimator.addUpdateListener(new AnimationHeightListener(game));
			game.pulseAnimator.start();

			try
			{
				game.congratsAvatarText.setText(game.categoryKey + " " + game.getResources().getString(R.string.app_bonus_points));

				try
				{
					// currentIndex starts at -1, and an out-of-range index fails here. The avatar
					// is skipped but the scale animation still runs.
					game.congratsAvatarImage.setImageBitmap(game.loadAvatar(game.players.get(game.currentIndex).name));
				}
				catch (Exception ex)
				{
				}

				// Scales from 0 to full size around the view's centre over 1 s. fillBefore holds
				// the view at scale 0 until the animation starts.
				ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
				animation.setDuration(1000L);
				animation.setFillBefore(true);
				animation.setFillAfter(true);
				animation.setAnimationListener(new RotateOnAnimationEnd(game));
				game.congratsOuter.startAnimation(animation);
			}
			catch (Exception ignored0)
			{
			}

			game.playIntroSound();
		}
		catch (Exception ignored)
		{
		}
	}

	public static void finishRound(GameFragment game)
	{
		try
		{
			// The loading bar is hidden only once TTS is enabled and ready.
			if (game.ttsEnabled && game.ttsReady && game.loadingBar.getVisibility() == View.VISIBLE)
			{
				game.loadingBar.setVisibility(View.GONE);
			}

			if (LocaleSettings.isTv)
			{
				game.cursorLayout.setPointerVisible(false);
				game.cursorLayout.invalidate();
			}

			game.contentScroll.setVisibility(View.GONE);
			// answerType is read once and reset to -1, so the same move is not replayed next
			// round. 1 animates the cursor to the target and 2 animates the line.
			if (game.answerType == 2)
			{
				game.animateLine();
				game.answerType = -1;
			}
			else if (game.answerType == 1)
			{
				game.animateJump();
				game.answerType = -1;
			}
			else
			{
				if (game.playerOneCell == game.playerTwoCell)
				{
					game.showCombinedAvatar();
				}

				game.switchPanel();
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void applyBoardStyle(GameFragment game)
	{
		try
		{
			// Board 1 uses the top bitmap with green backgrounds, and every other value uses the
			// bottom bitmap with red ones. isRtl picks the _rtl answer backgrounds.
			if (game.activeBoard == 1)
			{
				game.bingoBoardImage.setImageBitmap(bingoTopBitmap);
				game.bingoBoardLayout.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.bingo_top_bg));
				game.questionText.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.question_green_bg));
				if (LocaleSettings.isRtl)
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
				}
				else
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg));
				}
			}
			else
			{
				game.bingoBoardImage.setImageBitmap(bingoBottomBitmap);
				game.bingoBoardLayout.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.bingo_bottom_bg));
				game.questionText.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.question_red_bg));
				if (LocaleSettings.isRtl)
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
				}
				else
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
				}
			}

			// TTS is started only when enabled and not yet ready, so repeat calls do not start it
			// again.
			if (game.ttsEnabled && !game.ttsReady)
			{
				game.initTts();
			}

			game.showNextQuestion(false);
			game.contentScroll.setVisibility(View.VISIBLE);
			game.contentScroll.bringToFront();
			// Pending timers are cancelled before the automatic opponent's answer is scheduled.
			game.cancelTimers();
			// The automatic opponent answers after a random delay of one to three seconds
			if (game.autoAdvance && !game.paused && !MainActivity.gameDestroyed)
			{
				// nextInt(2001) yields 0 to 2000, so the delay is 1000 to 3000 ms inclusive.
				int delay = (new Random()).nextInt(2001) + 1000;
				(new Handler(Looper.getMainLooper())).postDelayed(new RandomAnswerPicker(game), (long)delay);
			}
		}
		catch (Exception ex)
		{
		}
	}
    /**
     * Static, so it is shared across instances and outlives the fragment; openMenuPopup replaces
     * it and the menu clicks null it.
     * These are static, so each popup is shared by every instance and survives the screen being
     * recreated.
     */
    public static PopupWindow answerHintPopup;
    /**
     * Static cell list searched by findCellRect and findCellPosition.
	 * Static, so every instance shares it. resetBoard replaces it on each call.
     * Static, so shared by every GameFragment instance for the life of the process.
     */
    public static List<Cell> hotspots;
    public RelativeLayout bottomBar;
    public RelativeLayout anchorContainer;
    public ImageView answerIconB2;
    /**
     * Holds the colors handed out by pickUniqueColor.
     */
    public Set<Integer> selectedCells;
    public ImageView answerImage;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView statusIcon;
    public LinearLayout optionRowTwo;
    public LinearLayout answerRowTwo;
    public int palettePosition;
    public LinearLayout buttonRowB;
    public LinearLayout answerLayout;
    public TextView tabOneLabel;
    public RelativeLayout answerPanel3;
    public ImageView bottomRightIcon;
    public TextView tabTwoLabel;
    public LinearLayout originalParentLayout;
    public RelativeLayout metricsCard;
    public LinearLayout row5TabletWrap;
    public RelativeLayout leftFlipper;
    public ImageView hintIcon;
    public ImageView jokerIcon;
    public boolean awaitingAnswer = true;
    /**
     * Set by the first back press and cleared 2 seconds later.
     */
    public boolean exitRequested = false;
    public Animation flashAnimation = null;
    public boolean animationsEnabled = true;
    public String currentUser = "";
    public int gridSize = 4;
    public int currentLevel = 1;
    public boolean titleAlternator = false;
    public boolean bingoEnabled = false;
    public int roundCount = 3;
    /**
     * Compared with answerKey to detect a repeat. This method never assigns it.
     */
    public String lastAnswer = "";
    public boolean addPlaceholder = false;
    public boolean isSoundOn = true;
    /**
     * -1 until set.
     */
    public int totalRows = -1;
    public boolean aiEnabled = false;
    /**
     * One player's name and counters. Only name is fixed after construction.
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
         * Post-increment: the value before the increase is returned. Attempts 2 returns 2 and
         * leaves 3.
         */
        public static int incrementAttempts(Card card) {
            return card.attempts++;
        }

        public static int getCount(Card card) {
            return card.count;
        }

        /**
         * Post-increment as well: count 0 returns 0 and leaves 1.
         */
        public static int incrementCount(Card card) {
            return card.count++;
        }

        public static String getName(Card card) {
            return card.name;
        }

        /**
         * Post-increment: returns the value before this call and leaves attempts one higher, e.g.
         * 0 is returned and attempts becomes 1.
         */
        public static int nextAttempt(Card card) {
            return card.attempts++;
        }

        /**
         * Raises count, not score, and returns the count before the raise, e.g. count 4 returns 4
         * and becomes 5.
         */
        public static int addScore(Card card) {
            return card.count++;
        }
    }


    /**
     * row is the key that findCellRect and findCellPosition match on; they do not read column.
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

    public static class BingoCell {
        public final Rect bounds;
        public final int number;
        public final int column;
        public final int textColor;
        public boolean selected;
        public boolean isHighlighted;

        public BingoCell(Rect bounds, int number, int column, int textColor, boolean selected,
                         boolean isHighlighted) {
            this.bounds = bounds;
            this.number = number;
            this.column = column;
            this.textColor = textColor;
            this.selected = selected;
            this.isHighlighted = isHighlighted;
        }
    }

    /**
     * Scores choice 1, 2 or 3 against answerKey "a", "b" or "c". answerType goes back to -1
     * only when it is 1 and the pick is wrong, or 2 and the pick is right. Any other choice skips
     * scoring but still clears aiEnabled and shows feedback.
     */
    public static void selectOption(GameFragment fragment, int answerChoice) {
        try {
            switch (answerChoice) {
                case 1:
                    if (LocaleSettings.isTv) {
                        // Pointer targets 7, 8 and 9 pair with choices 1, 2 and 3.
                        fragment.cursorLayout.setPointerToCenter(7);
                    }
                    if (!fragment.answerKey.equals("a")) {
                        fragment.highlightWrongAnswer(1);
                        fragment.playFeedbackSound();
                        if (fragment.answerType == 1) {
                            fragment.answerType = -1;
                        }
                    } else {
                        fragment.addScore();
                        fragment.showScoreAnimation();
                        if (fragment.answerType == 2) {
                            fragment.answerType = -1;
                        }
                    }
                    break;
                case 2:
                    if (LocaleSettings.isTv) {
                        fragment.cursorLayout.setPointerToCenter(8);
                    }
                    if (!fragment.answerKey.equals("b")) {
                        fragment.highlightWrongAnswer(2);
                        fragment.playFeedbackSound();
                        if (fragment.answerType == 1) {
                            fragment.answerType = -1;
                        }
                    } else {
                        fragment.addScore();
                        fragment.showScoreAnimation();
                        if (fragment.answerType == 2) {
                            fragment.answerType = -1;
                        }
                    }
                    break;
                case 3:
                    if (LocaleSettings.isTv) {
                        fragment.cursorLayout.setPointerToCenter(9);
                    }
                    if (!fragment.answerKey.equals("c")) {
                        fragment.highlightWrongAnswer(3);
                        fragment.playFeedbackSound();
                        if (fragment.answerType == 1) {
                            fragment.answerType = -1;
                        }
                    } else {
                        fragment.addScore();
                        fragment.showScoreAnimation();
                        if (fragment.answerType == 2) {
                            fragment.answerType = -1;
                        }
                    }
                    break;
            }
            fragment.aiEnabled = false;
            fragment.showAnswerFeedback2();
        } catch (Exception e) {
            // Feedback is shown even when scoring throws, so the round can still move on;
            // aiEnabled keeps its value on this path.
            fragment.showAnswerFeedback2();
        }
    }

    /**
     * Nothing is scheduled while paused or when MainActivity.gameDestroyed is set, and any exception
     * drops this reveal silently.
     */
    public static void scheduleTip(GameFragment fragment) {
        try {
            if (!fragment.paused && !MainActivity.gameDestroyed) {
                // Run the next reveal after 2 to 4 seconds
                int delayMillis = new Random().nextInt(2001) + 2000;
                // nextInt(2001) gives 0 to 2000, so the delay is 2000 to 4000 ms inclusive.
                new Handler(Looper.getMainLooper()).postDelayed(() -> chooseOption(fragment, new Random().nextInt(3) + 1), delayMillis);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the menu into the static answerHintPopup but does not display it. If the context has
     * been collected, get() returns null and the catch leaves answerHintPopup unchanged.
     */
    public static void openMenuPopup(String word, WeakReference<Context> contextRef) {
        try {
            LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.game_menu, null);
            RelativeLayout studyListRL = popupView.findViewById(R.id.add_studylist_outerRL);
            RelativeLayout wikiSearchRL = popupView.findViewById(R.id.wiki_search_outerRL);
            RelativeLayout wikiDictionaryRL = popupView.findViewById(R.id.wiki_dictionary_outerRL);
            RelativeLayout googleSearchRL = popupView.findViewById(R.id.google_search_outerRL);
            RelativeLayout divider1RL = popupView.findViewById(R.id.divideroneRL);
            RelativeLayout divider2RL = popupView.findViewById(R.id.dividertwoRL);

            // toHexString drops leading zeros, so the string has eight digits only when the alpha
            // byte is at least 0x10.
            String menuIconColor = "#" + Integer.toHexString(ContextCompat.getColor(contextRef.get(), R.color.menuIconColor));
            ImageView menuTabImage = popupView.findViewById(R.id.studyIV);

            LocaleSettings.applyColorFilter(menuTabImage, menuIconColor);
            // UNSPECIFIED lets the content report its natural width, which sizes every row below.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            answerHintPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            answerHintPopup.setOutsideTouchable(true);

            answerHintPopup.setFocusable(true);
            answerHintPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int outerWidth = answerHintPopup.getContentView().getMeasuredWidth();
            // Divides before multiplying, so a 257 px width gives 25 * 8 = 200 px dividers, about
            // 80% of the rows.
            int innerWidth = answerHintPopup.getContentView().getMeasuredWidth() / 10 * 8;
            studyListRL.getLayoutParams().width = outerWidth;
            wikiSearchRL.getLayoutParams().width = outerWidth;
            wikiDictionaryRL.getLayoutParams().width = outerWidth;
            googleSearchRL.getLayoutParams().width = outerWidth;
            divider1RL.getLayoutParams().width = innerWidth;
            divider2RL.getLayoutParams().width = innerWidth;

            View.OnClickListener itemListener = v -> {
                MainActivity.playButtonClickSound();
                int viewId = v.getId();
                MainActivity.playButtonClickSound();
                switch (viewId) {
                    case R.id.add_studylist_outerRL:
                        try {
                            // New entries go in front of the stored study list
                            String studyList = word.trim() + "|@@|";
                            // Example: word " cat " with stored "dog|@@|" gives "cat|@@|dog|@@|".
                            // Duplicates are not checked, and the "error" default marks a value to
                            // drop.
                            if (LocaleSettings.prefs.contains("STUDY_LIST")) {
                                String storedList = LocaleSettings.prefs.getString("STUDY_LIST", "error");
                                if (!Objects.requireNonNull(storedList).equals("error")) {
                                    studyList = studyList + storedList;
                                }
                            }
                            LocaleSettings.prefsEditor.putString("STUDY_LIST", studyList.trim());
                            // commit blocks until the write finishes, so the list is stored before
                            // the popup closes.
                            LocaleSettings.prefsEditor.commit();
                        } catch (Exception ignored) {
                        }
                        break;

                    case R.id.google_search_outerRL:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(contextRef.get().getResources().getString(R.string.app_google_address_string) + Uri.encode(word)));
                            contextRef.get().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        break;

                    case R.id.wiki_dictionary_outerRL:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(contextRef.get().getResources().getString(R.string.app_wikidictionary_address_string) + Uri.encode(word)));
                            contextRef.get().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        break;

                    case R.id.wiki_search_outerRL:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(contextRef.get().getResources().getString(R.string.app_wiki_address_string) + Uri.encode(word)));
                            contextRef.get().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        break;

                    default:
                        break;
                }
                // Every item, including unknown ids, closes the popup and clears the static
                // reference.
                answerHintPopup.dismiss();
                answerHintPopup = null;
            };
            studyListRL.setOnClickListener(itemListener);
            wikiSearchRL.setOnClickListener(itemListener);
            wikiDictionaryRL.setOnClickListener(itemListener);
            googleSearchRL.setOnClickListener(itemListener);
        } catch (Exception e) {
        }
    }

    /**
     * switcher 1 flies the second player's avatar, or diceDrawable when addPlaceholder is set,
     * from answerIconB2; 2 and 3 fly the first player's avatar from anchorImage. Other values
     * leave the start at (0, 0) and end without showResults.
     */
    public static void showMascot(GameFragment fragment, int switcher) {
        try {
            int statusBarHeight;
            int resourceId = fragment.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = fragment.getResources().getDimensionPixelSize(resourceId);
            } else {
                // Without the platform dimen the landing point ignores the status bar.
                statusBarHeight = 0;
            }
            int[] location = new int[2];
            fragment.answerIcon2.getLayoutParams().width = fragment.anchorImage.getWidth();
            fragment.answerIcon2.getLayoutParams().height = fragment.anchorImage.getHeight();
            if (switcher == 1) {
                if (fragment.addPlaceholder) {
                    fragment.answerIcon2.setImageDrawable(fragment.diceDrawable);
                } else {
                    fragment.answerIcon2.setImageBitmap(fragment.loadAvatar(fragment.players.get(1).name));
                }
                fragment.answerIconB2.getLocationOnScreen(location);
            }

            if (switcher == 2 || switcher == 3) {
                fragment.answerIcon2.setImageBitmap(fragment.loadAvatar(fragment.players.get(0).name));
                fragment.anchorImage.getLocationOnScreen(location);
            }

            int x;
            if (LocaleSettings.isTv) {
                if (!LocaleSettings.isRtl) {
                    x = location[0] - (int) (LocaleSettings.dpUnit * 48);
                } else {
                    // With isRtl the translation is measured from the right edge: screen 1080,
                    // icon 120, start 900 gives 900 - 1080 + 120 = -60. isTv shifts the start
                    // by a further 48dp either way.
                    x = location[0] - fragment.getScreenWidth() + fragment.answerIcon2.getLayoutParams().width + (int) (LocaleSettings.dpUnit * 48);
                }
            } else if (!LocaleSettings.isRtl) {
                x = location[0];
            } else {
                x = location[0] - fragment.getScreenWidth() + fragment.answerIcon2.getLayoutParams().width;
            }

            float y = location[1];

            fragment.answerIcon2.setTranslationX(x);
            fragment.answerIcon2.setTranslationY(y);
            // Drop the avatar from its spot to the bottom of the screen while spinning it
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator;
            if (LocaleSettings.isTv) {
                animator = ObjectAnimator.ofFloat(fragment.answerIcon2, View.TRANSLATION_Y, y,
                        fragment.getScreenHeight() - fragment.anchorImage.getHeight() - statusBarHeight - LocaleSettings.dpUnit * 76.0F);
            } else {
                animator = ObjectAnimator.ofFloat(fragment.answerIcon2, View.TRANSLATION_Y, y,
                        fragment.getScreenHeight() - fragment.anchorImage.getHeight() - statusBarHeight);
            }
            animator.setInterpolator(new OvershootInterpolator());
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(fragment.answerIcon2, View.ROTATION, 0f, 360f);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fragment.answerIcon2.setVisibility(View.INVISIBLE);
                    switch (switcher) {
                        case 1:
                            // The name reported is not the one on the avatar: switcher 1 reports
                            // the first player, 2 the second, 3 the placeholder name.
                            fragment.showResults(2, fragment.players.get(0).name);
                            break;
                        case 2:
                            fragment.showResults(2, fragment.players.get(1).name);
                            break;
                        case 3:
                            fragment.showResults(2, "AINAME_PLACEHOLDER");
                            break;
                    }
                }
            });
            // One 3000 ms duration drives both the fall and the full turn, so they finish
            // together.
            animatorSet.setDuration(3000);
            animatorSet.play(rotationAnimator).with(animator);

            fragment.answerIcon2.setVisibility(View.VISIBLE);
            animatorSet.start();
        } catch (Exception e) {
            // Without animation the same names are reported, so results still appear if any view
            // step fails.
            fragment.answerIcon2.setVisibility(View.GONE);

            if (switcher == 1) {
                fragment.showResults(2, fragment.players.get(0).name);
            }
            if (switcher == 2) {
                fragment.showResults(2, fragment.players.get(1).name);
            }
            if (switcher == 3) {
                fragment.showResults(2, "AINAME_PLACEHOLDER");
            }
        }
    }

    /**
     * Same scoring as selectOption, but it records lastAnswer, leaves answerType and aiEnabled as
     * they are, and ends with showAnswerFeedback instead of showAnswerFeedback2.
     */
    public static void chooseOption(GameFragment fragment, int answerOption) {
        try {
            switch (answerOption) {
                case 1:
                    if (LocaleSettings.isTv) {
                        fragment.cursorLayout.setPointerToCenter(7);
                    }
                    if (!fragment.answerKey.equals("a")) {
                        fragment.highlightWrongAnswer(1);
                        fragment.playFeedbackSound();
                    } else {
                        fragment.addScore();
                        fragment.showScoreAnimation();
                    }
                    fragment.lastAnswer = "a";
                    break;
                case 2:
                    if (LocaleSettings.isTv) {
                        fragment.cursorLayout.setPointerToCenter(8);
                    }
                    if (!fragment.answerKey.equals("b")) {
                        fragment.highlightWrongAnswer(2);
                        fragment.playFeedbackSound();
                    } else {
                        fragment.addScore();
                        fragment.showScoreAnimation();
                    }
                    fragment.lastAnswer = "b";
                    break;
                case 3:
                    if (LocaleSettings.isTv) {
                        fragment.cursorLayout.setPointerToCenter(9);
                    }
                    if (!fragment.answerKey.equals("c")) {
                        fragment.highlightWrongAnswer(3);
                        fragment.playFeedbackSound();
                    } else {
                        fragment.addScore();
                        fragment.showScoreAnimation();
                    }
                    fragment.lastAnswer = "c";
                    break;
            }
            fragment.showAnswerFeedback();
        } catch (Exception e) {
            fragment.showAnswerFeedback();
        }
    }

    // Picks `count` distinct random entries that decode into six valid fields
    public final void loadQuestions(String data, ArrayList<String> entries, int count) {
        try {
            entries.clear();
            // entries is overwritten; String.split drops trailing empty strings, so a trailing
            // "|%%|" adds no empty entry.
            Collections.addAll(entries, data.split(Pattern.quote("|%%|")));
            HashSet<String> usedIndexes = new HashSet<>();
            int repeats = 0;
            int failures = 0;
            for (int i = 0; i < count; i++) {
                // nextInt(entries.size() - 1) draws 0 to size-2, so the last split entry is never
                // chosen; with 30 entries, indexes run 0 to 28. With fewer than two entries
                // nextInt throws and the outer catch ends loading with nothing added.
                int index = new Random().nextInt(entries.size() - 1);
                // Indexes are tracked as strings; add returns false for a repeat draw, which goes
                // to the repeat branch instead of decoding.
                if (usedIndexes.add(String.valueOf(index))) {
                    try {
                        String decoded = AesDecryptor.decrypt(entries.get(index));
                        String[] parts = decoded.split(Pattern.quote("|@@|"));
                        if (parts.length == 6) {
                            if (isValidQuestion(parts)) {
                                // Accepted questions go to answerList, not to entries, which
                                // only holds the raw split data.
                                answerList.add(decoded.trim());
                                continue;
                            }
                            if (++failures >= count) {
                                sendCrashReport("Generic Data Error", 40);
                                return;
                            }
                            // A failed index is released so it can be drawn again; each retry
                            // still counts toward failures, and after count failures loading stops
                            // with a report.
                            usedIndexes.remove(String.valueOf(index));
                        } else {
                            if (++failures >= count) {
                                sendCrashReport("Generic Length Error", 50);
                                // A length error past the limit reports and moves on to the next
                                // slot rather than returning, so each later length error reports
                                // again.
                                continue;
                            }
                            usedIndexes.remove(String.valueOf(index));
                        }
                    } catch (Exception e) {
                        if (++failures >= count) {
                            sendCrashReport(e, 120);
                            return;
                        }
                        usedIndexes.remove(String.valueOf(index));
                    }
                } else {
                    repeats++;
                    // repeats is never reset, so once the total number of repeat draws reaches the
                    // entry count, the used set is cleared and this slot is skipped without retry;
                    // answerList can then end up with fewer than count items.
                    if (repeats >= entries.size()) {
                        usedIndexes.clear();
                        continue;
                    }
                }
                // Retry this slot
                i--;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each returned color is added to selectedCells, so picks stay distinct until the palette runs
     * out. After more than 100 retries, or on any exception, it returns the first palette entry
     * even if already used; recursion stays near 102 frames.
     */
    public int pickUniqueColor(int depth) {
        try {
            Random random = new Random();
            int color = Color.parseColor(colors[random.nextInt(colors.length)]);

            if (selectedCells.add(color)) {
                return color;
            }
            if (depth > 100) {
                return Color.parseColor(colors[0]);
            }
            return pickUniqueColor(depth + 1);
        } catch (Exception e) {
            return Color.parseColor(colors[0]);
        }
    }

    public int pickRandomQuestion() {
        // cellCount must be at least 2; with 50 cells this returns 1 to 49, never 0. The default -1
        // makes nextInt throw.
        return random.nextInt(cellCount - 1) + 1;
    }

    /**
     * Matches location against Cell.row; returns an empty Rect when nothing matches or hotspots is
     * unset.
     */
    public Rect findCellRect(int location) {
        try {
            for (int i = 0; i < hotspots.size(); i++) {
                if (hotspots.get(i).row == location) {
                    return hotspots.get(i).bounds;
                }
            }
        } catch (Exception e) {
            return new Rect();
        }
        return new Rect();
    }

    public final int[] findCellPosition(int cellNumber) {
        int[] topCorner = new int[2];
        try {
            for (int i = 0; i < hotspots.size(); i++) {
                // cellNumber is zero-based here and compared one higher against Cell.row; no match
                // or an error gives {0, 0}.
                if (hotspots.get(i).row == cellNumber + 1) {
                    topCorner[0] = hotspots.get(i).bounds.left;
                    topCorner[1] = hotspots.get(i).bounds.top;
                    return topCorner;
                }
            }
        } catch (Exception e) {
            return topCorner;
        }
        return topCorner;
    }

    /**
     * requireActivity throws when the fragment is not attached.
     */
    public int getScreenHeight() {
        return requireActivity().getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return requireActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keep the orientation the dialog was opened in
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The USER variants still allow the reversed landscape or portrait when the device
            // sensor and user setting permit.
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                try {
                    // A second back press within two seconds closes the dialog
                    if (GameFragment.this.exitRequested) {
                        super.onBackPressed();
                        return;
                    }
                    GameFragment.this.exitRequested = true;
                    Toast.makeText(GameFragment.this.getContext(),
                            GameFragment.this.getResources().getString(R.string.app_exit_message),
                            Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> GameFragment.this.exitRequested = false, 2000L);
                } catch (Exception e) {
                    // If the toast fails, default back handling still runs so the dialog can
                    // close.
                    super.onBackPressed();
                }
            }
        };
    }

    public void showErrorAndClose() {
        Toast.makeText(requireActivity(), "Sorry there was an error!", Toast.LENGTH_LONG).show();
        // requireNonNull throws if the fragment has no dialog, so call this only while the dialog
        // exists.
        Objects.requireNonNull(getDialog()).dismiss();
    }
    /**
     * These flags are static, so every GameFragment instance shares them.
     */
    // Mode flags, set from the passed extra
    /**
     * This field is static, so every instance shares it.
     */
    public static boolean isYellow;
    /**
     * isPurple is static, so it is shared by every GameFragment instance and keeps its value after
     * this fragment is gone.
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean isPurple;
    public LinearLayout footerLayout;
    public FrameLayout frameContainer;
    public ImageView answerIconC2;
    public ImageView answerIconD2;
    public ArrayList<String> answeredHistory;
    public LinearLayout answersLayout;
    public LinearLayout scoreLayout;
    public ArrayList<Integer> shownIndices;
    public TextView pointsText2;
    public LinearLayout headerLayout;
    public ArrayList<Integer> usedIndices;
    /**
     * maxTime starts at 10 questions per free round. Category 8 overwrites it with 54 or 18.
     * Used twice: multiplied by the player count for the request in loadRound, and as the combined
     * count at which showAnswerFeedback2 ends a round.
     * A card's count and attempts are compared to this limit to end its turn.
     */
    public int maxTime = 10;
    public boolean hasWon = false;
    public int correctCount = 0;
    public boolean isAnswered = false;
    public int countdown = 10;
    public boolean finished = false;
    public boolean firstRun = true;
    public int selectedIndex = -1;

    /**
     * Immutable record of a rectangle with an index and a value. All fields are fixed at
     * construction.
     */
    public static class BoundsEntry {
        public final Rect bounds;
        public final int index;
        public final int value;

        public BoundsEntry(Rect bounds, int index, int value) {
            this.bounds = bounds;
            this.index = index;
            this.value = value;
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public final void prepareQuestions(int categoryId, int round) {
        try {
            // Ids 1–7 pick one asset and history key each, and 8 builds a mixed set. Any other id
            // leaves stream null before readStream, whose failure reports code 11.
            if (categoryId != 8) {
                Set<String> set = new HashSet<>();
                ArrayList<String> items = new ArrayList<>();

                InputStream stream = null;

                if (categoryId == 1) {
                    try {
                        AssetManager assets = requireActivity().getAssets();
                        // Only category 1 reads a different asset for non-pro users. The other
                        // categories use one asset for everyone.
                        if (!LocaleSettings.isProUser()) { stream = assets.open("f_000_1"); } else { stream = assets.open("000_1"); }
                        if (LocaleSettings.prefs.contains("RANDOM_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("RANDOM_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        // Load failures report 100 + categoryId, e.g. 104 for category 4.
                        sendCrashReport(ex, 101);
                        return;
                    }
                }

                if (categoryId == 2) {
                    try {
                        AssetManager assets2 = requireActivity().getAssets();
                        stream = assets2.open("000_2");
                        if (LocaleSettings.prefs.contains("SCIENCE_AND_NATURE_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("SCIENCE_AND_NATURE_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 102);
                        return;
                    }
                }

                if (categoryId == 3) {
                    try {
                        AssetManager assets3 = requireActivity().getAssets();
                        stream = assets3.open("000_3");
                        if (LocaleSettings.prefs.contains("MUSIC_AND_ENTERTAINMENT_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 103);
                        return;
                    }
                }

                if (categoryId == 4) {
                    try {
                        AssetManager assets4 = requireActivity().getAssets();
                        stream = assets4.open("000_4");
                        if (LocaleSettings.prefs.contains("GEOGRAPHY_AND_WORLD_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 104);
                        return;
                    }
                }

                if (categoryId == 5) {
                    try {
                        AssetManager assets5 = requireActivity().getAssets();
                        stream = assets5.open("000_5");
                        if (LocaleSettings.prefs.contains("ART_AND_BOOKS_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("ART_AND_BOOKS_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 105);
                        return;
                    }
                }

                if (categoryId == 6) {
                    try {
                        AssetManager assets6 = requireActivity().getAssets();
                        stream = assets6.open("000_6");
                        if (LocaleSettings.prefs.contains("FLAGS_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("FLAGS_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 106);
                        return;
                    }
                }

                if (categoryId == 7) {
                    try {
                        AssetManager assets7 = requireActivity().getAssets();
                        stream = assets7.open("000_7");
                        if (LocaleSettings.prefs.contains("ELEMENTS_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("ELEMENTS_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 107);
                        return;
                    }
                }

                String encrypted;
                try {
                    encrypted = readStream(stream);
                } catch (Exception ex) {
                    sendCrashReport("Generic Stream Error", 11);
                    return;
                }
                // Pattern.quote is required because '|' is regex alternation. Unquoted, the split
                // would break on every character.
                Collections.addAll(items, encrypted.split(Pattern.quote("|%%|")));

                // optionList is nulled here and rebuilt only at the option loop. Any early return
                // in between leaves it null.
                if (optionList != null) {
                    optionList.clear();
                    optionList = null;
                }

                if (answerList != null) {
                    answerList.clear();
                    answerList = null;
                }
                answerList = new ArrayList<>();
                questionIndex = 0;
                if (answeredHistory == null) {
                    answeredHistory = new ArrayList<>();
                } else {
                    answeredHistory.clear();
                }

                int i;
                int invalidCountLocal = 0;

                // Free mode builds choiceCount times maxTime questions, e.g. 3 × 10 = 30. While
                // choiceCount is still -1 the loop never runs and answerList stays empty.
                if (!LocaleSettings.isProUser()) {
                    // Free: choiceCount rounds of maxTime questions, history reset every round
                    for (int r = 0; r < choiceCount; r++) {
                        set.clear();
                        for (int attempts = 0; attempts < maxTime; attempts++) {
                            // nextInt throws if items has fewer than two entries. That happens
                            // outside the inner try, so it reaches the outer handler, which clears
                            // all stored history.
                            String idx = String.valueOf(new java.util.Random().nextInt(items.size() - 1));
                            // A duplicate index gives back its attempt, so each round still
                            // collects maxTime distinct indices.
                            if (set.contains(idx) || !set.add(idx)) {
                                attempts--;
                                continue;
                            }
                            try {
                                String raw = AesDecryptor.decrypt(items.get(Integer.parseInt(idx)));
                                // A question needs exactly six fields separated by the literal
                                // "|@@|". Other counts are rejected and charged to the failure
                                // budget.
                                String[] parts = raw.split(Pattern.quote("|@@|"));
                                if (parts.length == 6) {
                                    if (isValidQuestion(parts)) answerList.add(raw.trim());
                                    else { invalidCountLocal++; if (invalidCountLocal >= round) { sendCrashReport("Generic Data Error", 10); return; } set.remove(idx); attempts--; }
                                } else {
                                    invalidCountLocal++; if (invalidCountLocal >= round) { sendCrashReport("Generic Length Error", 20); return; } set.remove(idx); attempts--;
                                }
                            } catch (Exception ex) {
                                invalidCountLocal++; if (invalidCountLocal >= round) { sendCrashReport(ex, 110); return; } set.remove(idx); attempts--;
                            }
                        }
                    }
                } else {
                    // Pro: draw round questions, skipping indices already used in this category
                    if (set.size() > Math.round(items.size() - 200)) {
                        set.clear();
                    }
                    // skipLocal counts repeated draws. Once it reaches items.size() the history is
                    // dropped, so the loop cannot spin forever on an exhausted pool.
                    int skipLocal = 0;
                    for (i = 0; i < round; i++) {
                        String idx = String.valueOf(new java.util.Random().nextInt(items.size() - 1));
                        if (set.contains(idx)) {
                            if (++skipLocal >= items.size()) set.clear();
                            i--; continue;
                        }
                        if (!set.add(idx)) {
                            if (++skipLocal >= items.size()) set.clear();
                            i--; continue;
                        }
                        try {
                            String raw = AesDecryptor.decrypt(items.get(Integer.parseInt(idx)));
                            String[] parts = raw.split(Pattern.quote("|@@|"));
                            if (parts.length == 6) {
                                // A valid item skips the i-- at the end of the loop. Every
                                // rejected draw retries the same slot.
                                if (isValidQuestion(parts)) { answerList.add(raw.trim()); continue; }
                                if (++invalidCountLocal >= round) { sendCrashReport("Generic Data Error", 40); return; }
                                set.remove(idx);
                            } else {
                                if (++invalidCountLocal >= round) { sendCrashReport("Generic Length Error", 50); continue; }
                                set.remove(idx);
                            }
                        } catch (Exception ex) {
                            if (++invalidCountLocal >= round) { sendCrashReport(ex, 120); return; }
                            set.remove(idx);
                        }
                        i--;
                    }
                    try {
                        LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                        // Only non-empty sets are written, under the same key that was read for
                        // this category at the start. apply() saves in the background.
                        if (categoryId == 1 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("RANDOM_CATEGORY", set);
                        if (categoryId == 2 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("SCIENCE_AND_NATURE_CATEGORY", set);
                        if (categoryId == 3 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", set);
                        if (categoryId == 4 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", set);
                        if (categoryId == 5 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("ART_AND_BOOKS_CATEGORY", set);
                        if (categoryId == 6 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("FLAGS_CATEGORY", set);
                        if (categoryId == 7 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("ELEMENTS_CATEGORY", set);
                        LocaleSettings.prefsEditor.apply();
                    } catch (Exception ignored) {}
                }

                int optInvalid = 0;
                optionList = new ArrayList<>();
                // The 15 option entries are drawn without the history set, so they can repeat each
                // other or answerList. choiceCount is their failure budget; when it is negative,
                // the first bad entry aborts.
                for (int o = 0; o < 15; o++) {
                    int idx2 = new java.util.Random().nextInt(items.size() - 1);
                    try {
                        String raw = AesDecryptor.decrypt(items.get(idx2));
                        String[] parts = raw.split(Pattern.quote("|@@|"));
                        if (parts.length == 6) {
                            if (isValidQuestion(parts)) { optionList.add(raw.trim()); continue; }
                            optInvalid++; if (optInvalid >= choiceCount) { sendCrashReport("Generic Data Error", 70); return; }
                        } else {
                            optInvalid++; if (optInvalid >= choiceCount) { sendCrashReport("Generic Length Error", 80); return; }
                        }
                    } catch (Exception ex) {
                        if (++optInvalid >= choiceCount) { sendCrashReport(ex, 90); return; }
                    }
                    o--;
                }
                items.clear();
            }
            if (categoryId == 8) {
                ArrayList<String> allItems;
                try {
                    // Mixed mode: 54 questions for pro users, 18 otherwise
                    if (LocaleSettings.isProUser()) {
                        // maxTime is reused here as the mixed-mode question count. Any later code
                        // that reads maxTime sees 54 or 18, not the default 10.
                        maxTime = 54;
                    } else {
                        maxTime = 18;
                    }
                    allItems = new ArrayList<>();
                    if (answerList != null) {
                        answerList.clear();
                        answerList = null;
                    }
                    answerList = new ArrayList<>();
                    questionIndex = 0;
                    if (answeredHistory == null) {
                        answeredHistory = new ArrayList<>();
                    } else {
                        answeredHistory.clear();
                    }

                    try {
                        AssetManager spinAssets = requireActivity().getAssets();
                        InputStream spinFile1;
                        InputStream spinFile2;
                        InputStream spinFile3;
                        InputStream spinFile4;
                        InputStream spinFile5;
                        InputStream spinFile6;
                        InputStream spinFile7;
                        if (LocaleSettings.isProUser()) {
                            // 10 from each of 000_1..5, 2 from 000_6/7 = 54
                            spinFile1 = spinAssets.open("000_1");
                            loadQuestions(readStream(spinFile1), allItems, 10);
                            spinFile1.close();
                            spinFile2 = spinAssets.open("000_2");
                            loadQuestions(readStream(spinFile2), allItems, 10);
                            spinFile2.close();
                            spinFile3 = spinAssets.open("000_3");
                            loadQuestions(readStream(spinFile3), allItems, 10);
                            spinFile3.close();
                            spinFile4 = spinAssets.open("000_4");
                            loadQuestions(readStream(spinFile4), allItems, 10);
                            spinFile4.close();
                            spinFile5 = spinAssets.open("000_5");
                            loadQuestions(readStream(spinFile5), allItems, 10);
                            spinFile5.close();
                            spinFile6 = spinAssets.open("000_6");
                            loadQuestions(readStream(spinFile6), allItems, 2);
                            spinFile6.close();
                            spinFile7 = spinAssets.open("000_7");
                            loadQuestions(readStream(spinFile7), allItems, 2);
                            spinFile7.close();
                        } else {
                            // 18 from the free pack
                            spinFile1 = spinAssets.open("f_000_1");
                            loadQuestions(readStream(spinFile1), allItems, 18);
                            spinFile1.close();
                        }
                        // Mix the categories
                        Collections.shuffle(answerList);
                    } catch (Exception ex) {
                        sendCrashReport("Generic Stream Error", 18);
                        return;
                    }
                } catch (Exception ex) {
                    sendCrashReport(ex, 180);
                    return;
                }
            }
            // No question is shown while isPurple or aiWaiting is set. The caller must then show
            // it once that state ends.
            if (!isPurple && !aiWaiting) showNextQuestion(false);
        } catch (Exception ex) {
            // Drop the stored question history so the next load starts clean
            try {
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.prefsEditor.remove("RANDOM_CATEGORY");
                LocaleSettings.prefsEditor.remove("SCIENCE_AND_NATURE_CATEGORY");
                LocaleSettings.prefsEditor.remove("MUSIC_AND_ENTERTAINMENT_CATEGORY");
                LocaleSettings.prefsEditor.remove("GEOGRAPHY_AND_WORLD_CATEGORY");
                LocaleSettings.prefsEditor.remove("ART_AND_BOOKS_CATEGORY");
                LocaleSettings.prefsEditor.remove("FLAGS_CATEGORY");
                LocaleSettings.prefsEditor.remove("ELEMENTS_CATEGORY");
                LocaleSettings.prefsEditor.commit();
                sendCrashReport(ex, 140);
            } catch (Throwable ignored) {}
        }
    }

    public final void playIntroSound() {
        try {
            if (!MainActivity.useAudio) {
                // Sound off: start after a fixed delay
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                        () -> refreshBoard(GameFragment.this), 8000);
                return;
            }
            soundPlayer = MediaPlayer.create(getContext(), com.melsatia.quizoff.R.raw.da_iawn);
            if (soundPlayer != null) {
                soundPlayer.setLooping(false);
                soundPlayer.start();
                // Returning true marks the error as handled, so the completion listener does not
                // also fire. refreshBoard then runs only once.
                soundPlayer.setOnErrorListener((mp, what, extra) -> {
                    refreshBoard(GameFragment.this);
                    return true;
                });
                soundPlayer.setOnCompletionListener(mp -> refreshBoard(GameFragment.this));
            }
        } catch (Exception ignored) {
            // Releases the player if creating or starting it threw, so no MediaPlayer is left
            // holding resources.
            stopEffects();
        }
    }

    public final void showScoreAnimation() {
        // Nothing is played or animated while gameDestroyed is set, and correctCount is not updated.
        if (MainActivity.gameDestroyed) return;
        try {
            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                // Arguments are left/right volume 1.0, priority 1, loop 0 (play once) and normal
                // rate 1.0.
                MainActivity.soundPool.play(MainActivity.correctSound, 1.0f, 1.0f, 1, 0, 1.0f);
            }
            // Only games with isYellow set count correct answers here.
            if (GameFragment.isYellow) correctCount++;

            Animation slideIn = AnimationUtils.loadAnimation(getContext(), com.melsatia.quizoff.R.anim.slide_in);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation anim) {}
                @Override public void onAnimationRepeat(Animation anim) {}

                @Override
                public void onAnimationEnd(Animation anim) {
                    try {
                        // The score is read when the slide-in ends, not when it starts. A
                        // currentIndex of -1 throws, and the exception is swallowed, leaving the
                        // old text.
                        String ptsText = players.get(currentIndex).score + " " +
                                GameFragment.this.getResources().getString(com.melsatia.quizoff.R.string.pts_text);
                        pointsText2.setText(ptsText);
                        Animation slideOut = AnimationUtils.loadAnimation(GameFragment.this.getContext(), com.melsatia.quizoff.R.anim.slide_out);
                        pointsText2.startAnimation(slideOut);
                    } catch (Exception ignored) {}
                }
            });
            pointsText2.startAnimation(slideIn);
            shrinkTextIfEllipsized();
            // hasWon and the spinner are set right after the slide-in starts, before the points
            // text changes.
            hasWon = true;
            startSpinner();
        } catch (Exception ignored) {}
    }

    /** Plays the wrong-answer sound. */
    public final void playFeedbackSound() {
        // Skipped entirely while gameDestroyed is set, the same as the correct-answer path.
        if (MainActivity.gameDestroyed) return;
        try {
            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                MainActivity.soundPool.play(MainActivity.wrongAnswerSound, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } catch (Exception ignored) {}
    }

	/**
	 * This field is static, so it is shared by all instances. The click handler dismisses it and
	 * nulls it after every item that does not return early.
	 */
	public static PopupWindow menuPopup;
	public ImageView greenHintIcon;
	public ImageView purpleHintIcon;
	public ImageView yellowHintIcon;
	public TextView greenHintCountText;
	public TextView yellowHintCountText;
	public TextView purpleHintCountText;
	public ImageView leftIcon;
	public RelativeLayout answerContainerA;
	public ImageView rightIcon;
	public RelativeLayout answerContainerB;
	public RelativeLayout answerContainerC;
	public RelativeLayout answerButtonA;
	public RelativeLayout answerButtonB;
	public RelativeLayout answerButtonC;
	public TextView answerAText;
	public TextView answerBText;
	public ImageView answerAUserCatcherImage;
	public ImageView answerBUserCatcherImage;
	public ImageView answerCUserCatcherImage;
	public FrameLayout adContainer;
	public ImageView topIcon;
	public ImageView bottomIcon;
	public ImageView centerIcon;
	public String flagName;
	public ImageView overlayImage;
	public ArrayList<Integer> numberList;
	public boolean greenHintActive = false;
	public boolean purpleHintActive = false;
	public boolean yellowHintActive = false;
	public boolean yellowHintPending = true;
	public String correctAnswer = "";
    /**
     * -1 matches no question type, so updateBarLayout assigns no shares until it is set.
     */
	public int questionType = -1;
	public boolean hintInProgress = false;
	public boolean animationEnabled = true;
	public int greenHintCount = 3;
	public int yellowHintCount = 1;
	public int purpleHintCount = 3;
	public boolean greenMode = false;
	public boolean redMode = false;
	public boolean userMarksShown = false;
	public boolean tealMode = false;
	public int progressCount = 0;
	public boolean purpleTheme = false;

	/*
	 * Builds the in-game popup menu (report question, TTS settings, animation toggle).
	 */
	public void buildMenuPopup() {
		try {
			View menuView = ((LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.report_menu, null);
			RelativeLayout reportLayout = (RelativeLayout) menuView.findViewById(R.id.reportquestion_outerRL);
			RelativeLayout ttsSettingsLayout = (RelativeLayout) menuView.findViewById(R.id.ttssettings_outerRL);
			RelativeLayout animationLayout = (RelativeLayout) menuView.findViewById(R.id.animationmenu_outerRL);
			RelativeLayout dividerLayout = (RelativeLayout) menuView.findViewById(R.id.divideroneRL);
			TextView ttsSettingsText = (TextView) menuView.findViewById(R.id.ttssettingsTV);
			TextView animationText = (TextView) menuView.findViewById(R.id.animationmenuTV);
			// The label names what a tap will do, so an enabled animation shows the "off" string.
			if (animationEnabled) {
				animationText.setText(requireActivity().getResources().getString(R.string.app_menu_animation_off_string));
			} else {
				animationText.setText(requireActivity().getResources().getString(R.string.app_menu_animation_on_string));
			}
			TextView reportText = (TextView) menuView.findViewById(R.id.reportquestionTV);
			RelativeLayout ttsDividerLayout = (RelativeLayout) menuView.findViewById(R.id.ttssettingsdividerRL);
			RelativeLayout reportDividerLayout = (RelativeLayout) menuView.findViewById(R.id.reportdividerRL);
			// These entries only look disabled. Taps still reach the listener, which ignores them
			// while isGreen is set.
			if (isGreen) {
				// Report and TTS entries are shown disabled in this mode
				dividerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.menuDisabledTextColor));
				ttsSettingsText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.menuDisabledTextColor));
				ttsDividerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.menuDisabledTextColor));
				ttsSettingsLayout.setBackground(null);
				reportText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.menuDisabledTextColor));
				reportDividerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.menuDisabledTextColor));
				reportLayout.setBackground(null);
			}
			// Measuring with unspecified specs gives a width before the popup is ever shown. Every
			// row is then forced to that width, and the divider gets 80% of it. Integer division
			// happens first: 259 / 10 * 8 = 200, not 207.
			menuView.measure(0, 0);
			(menuPopup = new PopupWindow(menuView, -2, -2, true)).setOutsideTouchable(true);
			menuPopup.setFocusable(true);
			menuPopup.setBackgroundDrawable(new ColorDrawable(0));
			int measuredWidth = menuPopup.getContentView().getMeasuredWidth();
			ttsSettingsLayout.getLayoutParams().width = measuredWidth;
			animationLayout.getLayoutParams().width = measuredWidth;
			reportLayout.getLayoutParams().width = measuredWidth;
			// The divider gets 80% of the measured width, computed as (width / 10) * 8.
			dividerLayout.getLayoutParams().width = measuredWidth / 10 * 8;
			View.OnClickListener menuClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					MainActivity.playButtonClickSound();
					int id = clicked.getId();
					if (id == R.id.animationmenu_outerRL) {
						try {
							// The toggle is persisted under USE_GAME_ANIMATION. Turning it off
							// stops the blink, and turning it on reapplies the background.
							if (GameFragment.this.animationEnabled) {
								GameFragment.this.animationEnabled = false;
								GameFragment.this.animationsEnabled = false;
								GameFragment.stopBlink(GameFragment.this);
								LocaleSettings.prefsEditor.putBoolean("USE_GAME_ANIMATION", false);
							} else {
								GameFragment.this.animationEnabled = true;
								GameFragment.this.animationsEnabled = true;
								GameFragment.this.applyBackground();
								LocaleSettings.prefsEditor.putBoolean("USE_GAME_ANIMATION", true);
							}
							LocaleSettings.prefsEditor.commit();
						} catch (Exception e) {
						}
					} else if (id == R.id.reportquestion_outerRL) {
						try {
							// Returning here also skips the dismiss at the end of onClick, so in
							// isGreen the popup stays open after tapping report or TTS settings.
							if (GameFragment.this.isGreen) {
								return;
							}
							// correctAnswer holds "a", "b" or "c", and only the matching option
							// gets the marker appended. When it is empty, no option is marked.
							String correct = GameFragment.this.correctAnswer;
							String mark = " \u00c3\u00a2\u00cb\u2020\u00c5\u00a1";
							int type = GameFragment.this.questionType;
							String webText = "";
							String emailText;
							// Types 1, 3 and 4 list three options and type 2 lists two. Any other
							// type leaves both texts empty, but the dialog still opens.
							if (type == 1) {
								String question = GameFragment.this.questionText.getText().toString();
								emailText = question + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "\n"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
								// The web copy writes line breaks as %0A, the URL-encoded newline,
								// while the email copy uses real newlines.
								webText = question + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "%0A"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
							} else if (type == 2) {
								String question = GameFragment.this.questionText.getText().toString();
								emailText = question + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "");
								webText = question + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "");
							} else if (type == 3) {
								// Flag questions reference the flag image file
								String header = GameFragment.this.getResources().getString(R.string.report_flags_message_text)
										+ GameFragment.this.flagName + ".webp\"";
								emailText = header + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "\n"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
								webText = header + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "%0A"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
							} else if (type == 4) {
								// Pattern.quote is required because "|" and "$" are regex
								// metacharacters, and an unquoted "|" would split on empty
								// matches. The data needs at least 3 fields, or 4 when field 2 is
								// "?". With fewer, an index exception is caught, no dialog opens
								// and the popup is still dismissed. Example: "x|$$|y|$$|?|$$|Iron"
								// gives the prompt "What is the chemical element symbol for Iron".
								String[] parts = GameFragment.this.questionData.split(Pattern.quote("|$$|"));
								String prompt;
								// A "?" in field 2 means the symbol is being asked, and field 3
								// then holds the element name. Otherwise field 2 is the symbol
								// shown.
								if (parts[2].equals("?")) {
									prompt = "What is the chemical element symbol for " + parts[3];
								} else {
									prompt = parts[2] + " is the chemical element symbol for?";
								}
								emailText = prompt + "\n\n"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "\n"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "\n"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
								webText = prompt + "%0A%0A"
										+ "A. " + GameFragment.this.answerAText.getText() + (correct.equals("a") ? mark : "") + "%0A"
										+ "B. " + GameFragment.this.answerBText.getText() + (correct.equals("b") ? mark : "") + "%0A"
										+ "C. " + GameFragment.this.answerCText.getText() + (correct.equals("c") ? mark : "");
							} else {
								emailText = "";
							}
							// The tag lookup stops repeated taps from stacking a second report
							// dialog. This early return likewise leaves the popup open.
							if (GameFragment.this.requireActivity().getSupportFragmentManager().findFragmentByTag("reportDialog") != null) {
								return;
							}
							ReportDialogFragment reportDialog = new ReportDialogFragment();
							Bundle bundle = new Bundle();
							// These keys are how the dialog receives its two texts.
							bundle.putString("passedWebExtra", webText);
							bundle.putString("passedEmailExtra", emailText);
							reportDialog.setArguments(bundle);
							reportDialog.show(GameFragment.this.requireActivity().getSupportFragmentManager(), "reportDialog");
						} catch (Exception e) {
						}
					} else if (id == R.id.ttssettings_outerRL) {
						try {
							if (GameFragment.this.isGreen) {
								return;
							}
							// Any speech in progress is stopped before the settings dialog opens.
							if (GameFragment.this.ttsEnabled && GameFragment.this.tts != null) {
								GameFragment.this.tts.stop();
							}
							if (GameFragment.this.requireActivity().getSupportFragmentManager().findFragmentByTag("TTSSettingsDialog") != null) {
								return;
							}
							TtsSettingsDialog.newInstance(1).show(GameFragment.this.requireActivity().getSupportFragmentManager(), "TTSSettingsDialog");
						} catch (Exception e) {
						}
					}
					GameFragment.menuPopup.dismiss();
					GameFragment.menuPopup = null;
				}
			};
			animationLayout.setOnClickListener(menuClickListener);
			ttsSettingsLayout.setOnClickListener(menuClickListener);
			reportLayout.setOnClickListener(menuClickListener);
		} catch (Exception e) {}
	}

	/*
	 * Restores hint icons, answer rows and answer button backgrounds for the next question.
	 */
	public final void resetQuestionState() {
		// Any exception ends the reset silently, so views after the failing step keep their
		// previous state.
		try {
			if (bonusMultiplier > 0) {
				greenHintActive = false;
				answerIconA.setImageResource(2131165298);
				String hexColor = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameGreenIconsColor));
				LocaleSettings.applyColorFilter(answerIconA, hexColor);
				hintBadge.setText(String.valueOf(bonusMultiplier));
			}
			if (hintCount > 0) {
				purpleHintActive = false;
				answerIconB.setImageResource(2131165386);
				String hexColor = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gamePurpleIconsColor));
				LocaleSettings.applyColorFilter(answerIconB, hexColor);
				countB.setText(String.valueOf(hintCount));
			}
			// answered3 (the reveal's tap lock) is cleared whatever the hint counts are.
			answered3 = false;
			isTrueFalse = false;
			if (answered) {
				answered = false;
				yellowHintActive = false;
				answerIconC.setImageResource(2131165943);
				String hexColor = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameYellowIconsColor));
				LocaleSettings.applyColorFilter(answerIconC, hexColor);
				swapBadge.setText(String.valueOf(comboCount));
			}
			// Clearing correctAnswer means a report made before the next answer is known marks no
			// option.
			correctAnswer = "";
			answerContainerA.setVisibility(View.VISIBLE);
			answerContainerB.setVisibility(View.VISIBLE);
			answerContainerC.setVisibility(View.VISIBLE);
			// The user marks are hidden only in isRed. In other modes they keep their
			// visibility.
			if (isRed) {
				answerAUserImage.setVisibility(View.INVISIBLE);
				answerAUserCatcherImage.setVisibility(View.INVISIBLE);
				answerBUserImage.setVisibility(View.INVISIBLE);
				answerBUserCatcherImage.setVisibility(View.INVISIBLE);
				answerCUserImage.setVisibility(View.INVISIBLE);
				answerCUserCatcherImage.setVisibility(View.INVISIBLE);
				userMarksShown = false;
			}
			// Background precedence runs isYellow, then isGreen, isRed and isTeal, then blue
			// unless isPurple or aiWaiting is set, and purple otherwise. Each colour has an RTL
			// variant chosen by LocaleSettings.isRtl.
			if (!isYellow) {
				if (isGreen) {
					if (LocaleSettings.isRtl) {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
					} else {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_green_bg));
					}
				} else if (isRed) {
					if (LocaleSettings.isRtl) {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
					} else {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
					}
				} else if (isTeal) {
					if (LocaleSettings.isRtl) {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_teal_bg_rtl));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_teal_bg_rtl));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_teal_bg_rtl));
					} else {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_teal_bg));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_teal_bg));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_teal_bg));
					}
				} else if (!isPurple && !aiWaiting) {
					if (LocaleSettings.isRtl) {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
					} else {
						answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg));
						answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg));
						answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg));
					}
				} else if (LocaleSettings.isRtl) {
					answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_purple_bg_rtl));
					answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_purple_bg_rtl));
					answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_purple_bg_rtl));
				} else {
					answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_purple_bg));
					answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_purple_bg));
					answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_purple_bg));
				}
			} else if (LocaleSettings.isRtl) {
				answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_yellow_bg_rtl));
				answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_yellow_bg_rtl));
				answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_yellow_bg_rtl));
			} else {
				answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_yellow_bg));
				answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_yellow_bg));
				answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_yellow_bg));
			}
			// The flag is false before updateAnswerState runs.
			answerSubmitted = false;
			updateBarLayout(false);
		} catch (Exception e) {}
	}
    public Animation blinkAnimation2;
    /**
     * A piece is only placed when its whole footprint rectangle lies inside this.
     */
    public Rect boardBounds;
    /**
     * Cells already claimed by placed pieces. A failed Set.add is how every placement detects a
     * collision.
     */
    public Set<Integer> pressedCells;
    public ImageView rightDownPieceImage1, leftDownPieceImage2, rightDownPieceImage3, leftDownPieceImage4
            , longPieceImage, wideRightDownPieceImage, wideLeftDownPieceImage, firstSingleImage, secondSingleImage;
    public ImageView copsOneImage, copsTwoImage, bingoNumberImage, answerIcon6;
    public RelativeLayout boardLayout2;
    public TextView questionNumberText;
    public LinearLayout hintRow, bannerLayout;
    public Runnable FlipRunnable1;
    /**
     * Pixel size of one cell. Footprints and neighbour offsets are whole multiples of it.
     */
    public int cellSize;
    public ArrayList<Integer> secondCells, firstCells, placedFirstCells, placedSecondCells;
    public boolean isGreen = false, isRed = false;
    public int answerCount = 4;
    /**
     * true credits players[0] and raises hintLimit on a repeated answer. false credits players[1]
     * and lowers it.
     */
    public boolean forward = true;
    public int boardCoordinates2 = 3;
    public int firstSingleCell = -1, secondSingleCell = -1;
    public boolean gameStarted = false, bingoDone = false, flipping = false, celebrating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Set Transparent Background for Dialog Fragment
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestFeature throws once window content exists. The catch keeps that from
                // stopping inflation.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);
            }
        } catch (Exception ignored) {
        }

        // The TV layout is picked when LocaleSettings.isTv is set, and the phone layout otherwise.
        if (LocaleSettings.isTv) {
            return inflater.inflate(R.layout.dialog_classic_game_fragment_tv, container);
        } else {
            return inflater.inflate(R.layout.dialog_classic_game_fragment, container);
        }

    }

    /**
     * Stores answeredHistory under PAST_QUESTIONS with "|%%|" after each entry. ["a","b"] is
     * stored as "a|%%|b|%%|", and an empty history stores an empty string. trim only removes
     * whitespace, so the trailing separator stays.
     */
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public void gatherPastQuestions() {
        try {
            String jointStringPrefs = "";

            // Joining previous Answered Question
            for (int i = 0; i < answeredHistory.size(); i++) {
                jointStringPrefs = jointStringPrefs + answeredHistory.get(i) + "|%%|";
            }

            // Storing it into prefs;
            LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
            LocaleSettings.prefsEditor.putString("PAST_QUESTIONS", jointStringPrefs.trim());
            // commit writes synchronously, so the value is on disk before teardown goes on.
            LocaleSettings.prefsEditor.commit();

        } catch (Exception ignored) {
        }
    }

    /**
     * Adds each player's attempts to the stored win count and count to the loss count in
     * USERS_LIST. Records are separated by "|%%|" and fields by "|@@|" in the order name, a
     * two-part field joined by "|$$|", "wins|$$|losses", and two more fields. For example,
     * "Ann|@@|x|$$|y|@@|3|$$|1|@@|p|@@|q" with attempts 2 and count 1 becomes
     * "Ann|@@|x|$$|y|@@|5|$$|2|@@|p|@@|q". Records for anyone not playing are copied unchanged.
     */
    public final void updateUsersScores() {
        try {

            List<String> usersPlaying = new ArrayList<>();

            for (int i = 0; i < players.size(); i++) {
                usersPlaying.add(players.get(i).name);
            }
            String USERS_LIST = LocaleSettings.prefs.getString("USERS_LIST", "error");
            // The separators are quoted because "|" and "$" are regex metacharacters. String.split
            // drops trailing empty strings, so the trailing "|%%|" that every stored record ends
            // with does not produce an empty record.
            String[] PREFS_ADDAVATAR = Objects.requireNonNull(USERS_LIST).split(Pattern.quote("|%%|"));
            String joinedAvatars = "";

            for (String s : PREFS_ADDAVATAR) {

                String[] AVATAR_DETAILS = s.split(Pattern.quote("|@@|"));

                if (usersPlaying.contains(AVATAR_DETAILS[0])) {

                    //Updating users playing;
                    for (int i = 0; i < players.size(); i++) {
                        if (players.get(i).name.equals(AVATAR_DETAILS[0])) {
                            String TmpAVATAR_DETAILS_0 = AVATAR_DETAILS[0];   //Name
                            // Only the first two "|$$|" parts of this field are written back.
                            String[] TmpAVATAR_DETAILS_1 = AVATAR_DETAILS[1].split(Pattern.quote("|$$|"));
                            String TmpAVATAR_DETAILS_1_0 = TmpAVATAR_DETAILS_1[0] + "|$$|";
                            String TmpAVATAR_DETAILS_1_1 = TmpAVATAR_DETAILS_1_0 + TmpAVATAR_DETAILS_1[1];
                            String TmpAVATAR_DETAILS_2 = AVATAR_DETAILS[2]; //Scores
                            String TmpAVATAR_DETAILS_3 = AVATAR_DETAILS[3];
                            String TmpAVATAR_DETAILS_4 = AVATAR_DETAILS[4];
                            String[] TmpAVATAR_DETAILS_SCORES = TmpAVATAR_DETAILS_2.split(Pattern.quote("|$$|"));  // Score split;
                            int wins = Integer.parseInt(TmpAVATAR_DETAILS_SCORES[0]); // Score Win Count;
                            int losses = Integer.parseInt(TmpAVATAR_DETAILS_SCORES[1]); // Score Lose Count;

                            wins = wins + players.get(i).attempts;
                            losses = losses + players.get(i).count;

                            //Appending to String
                            String TmpAVATAR_DETAILS_WINS_LOSS_1 = TmpAVATAR_DETAILS_0 + "|@@|";
                            String TmpAVATAR_DETAILS_WINS_LOSS_2 = TmpAVATAR_DETAILS_WINS_LOSS_1 + TmpAVATAR_DETAILS_1_1;
                            String TmpAVATAR_DETAILS_WINS_LOSS_3 = TmpAVATAR_DETAILS_WINS_LOSS_2 + "|@@|";
                            String TmpAVATAR_DETAILS_WINS_LOSS_4 = TmpAVATAR_DETAILS_WINS_LOSS_3 + (wins + "|$$|" + losses);
                            String TmpAVATAR_DETAILS_WINS_LOSS_5 = TmpAVATAR_DETAILS_WINS_LOSS_4 + "|@@|";
                            String TmpAVATAR_DETAILS_WINS_LOSS_6 = TmpAVATAR_DETAILS_WINS_LOSS_5 + TmpAVATAR_DETAILS_3;
                            String TmpAVATAR_DETAILS_WINS_LOSS_7 = TmpAVATAR_DETAILS_WINS_LOSS_6 + "|@@|";
                            // Rebuilt records end with "|%%|" like the copied ones, so every
                            // record in the stored list is terminated the same way.
                            joinedAvatars = joinedAvatars + TmpAVATAR_DETAILS_WINS_LOSS_7 + TmpAVATAR_DETAILS_4 + "|%%|";

                        }
                    }


                } else {
                    joinedAvatars = joinedAvatars + s + "|%%|";  //Join the List
                }
            }

            // prefsEditor is not created in this method, so it must already be set;
            // gatherPastQuestions sets it. A malformed record, with too few fields or a
            // non-numeric score, throws before this line, and then nothing is written.
            LocaleSettings.prefsEditor.putString("USERS_LIST", joinedAvatars);
            LocaleSettings.prefsEditor.commit();

        } catch (Exception ignored) {
        }
    }

    /**
     * Grows the layout from 70% to full size over 500 ms. In TV mode it also shows the cursor
     * pointer and centres it, using 16 for playerTwoOuter and 15 for any other layout.
     */
    public final void popInLayout(RelativeLayout layout) {
        try {
            // Scale the layout up from 70% to full size
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.7f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.7f, 1.0f));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        animation.removeAllListeners();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            animator.setRepeatCount(0);
            animator.setDuration(500);
            animator.start();

            if (LocaleSettings.isTv) {
                cursorLayout.setPointerVisible(true);
                if (layout == playerTwoOuter) {
                    cursorLayout.setPointerToCenter(16);
                } else {
                    cursorLayout.setPointerToCenter(15);
                }
                cursorLayout.invalidate();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // This runs first because the whole teardown sits in one try. History is still saved
            // if a later step throws.
            gatherPastQuestions();

            // In cream mode, if the game is still waiting and bingo is not done, the pending
            // FlipRunnable1 is removed and gameStarted is set.
            if (aiWaiting && !bingoDone) {
                if (!gameStarted) {
                    gameStarted = true;
                    mainHandler.removeCallbacks(FlipRunnable1);
                }
            }

            // The extra handlers are only cleared in the purple mode.
            if (isPurple) {
                if (mainHandler2 != null) {
                    mainHandler2.removeCallbacksAndMessages(null);
                }
                if (animHandler != null) {
                    animHandler.removeCallbacksAndMessages(null);
                }
                if (timerHandler != null) {
                    timerHandler.removeCallbacksAndMessages(null);
                }
            }

            MainActivity.gameDestroyed = true;
            // Lifts the orientation lock so the activity can rotate again after the game closes.
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            if (blinkAnimation2 != null) {
                blinkAnimation2.cancel();
                blinkAnimation2 = null;
            }

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            // Listeners are removed before cancel because cancel delivers cancel and end callbacks
            // to any listeners still attached.
            if (pulseAnimator != null && pulseAnimator.isRunning()) {
                pulseAnimator.removeAllListeners();
                pulseAnimator.cancel();
            }

            // stop is only called while playing. release always frees the player, and nulling it
            // keeps the released player from being used again.
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                }
                soundPlayer.release();
                soundPlayer = null;
            }

            // shutdown frees the engine, and the instance cannot speak again, so the field is
            // cleared.
            if (tts != null) {
                tts.shutdown();
                tts = null;
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Shrinks avatarText and questionNumberText in up to two steps. After a layout pass plus 500
     * ms, an ellipsized last line switches both to Medium. One more pass plus 500 ms, still
     * ellipsized, switches them to Small. Nothing smaller is tried, and nothing is done once the
     * game is won.
     */
    public final void shrinkTextIfEllipsized() {
        try {

            if (hasWon) {
                return;
            }

            // Wait for the layout to be laid out
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed at once because onGlobalLayout fires on every layout
                    // pass and would otherwise post the check again each time.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Give an extra 500ms to ensure text layout is final
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                Layout layout = avatarText.getLayout();
                                if (layout != null) {
                                    int lines = layout.getLineCount();
                                    if (lines > 0) {
                                        // A nonzero ellipsis count on the last line means the text
                                        // was cut off.
                                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                        if (ellipsisCount > 0) {
                                            // setTextAppearance also applies the style's text
                                            // colour and style, so the colour and bold typeface
                                            // are set again afterwards.
                                            avatarText.setTextAppearance(android.R.style.TextAppearance_Medium);
                                            avatarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
                                            avatarText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                            avatarText.invalidate();

                                            questionNumberText.setTextAppearance(android.R.style.TextAppearance_Medium);
                                            questionNumberText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
                                            questionNumberText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                            questionNumberText.invalidate();

                                            addRootLayoutListener(GameFragment.this);

                                            // Wait for the layout to be laid out
                                            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                    // Give an extra 500ms to ensure text layout is final
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {

                                                                Layout layout = avatarText.getLayout();
                                                                if (layout != null) {
                                                                    int lines = layout.getLineCount();
                                                                    if (lines > 0) {
                                                                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                                                        if (ellipsisCount > 0) {
                                                                            avatarText.setTextAppearance(android.R.style.TextAppearance_Small);
                                                                            avatarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
                                                                            avatarText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                                                            avatarText.invalidate();

                                                                            questionNumberText.setTextAppearance(android.R.style.TextAppearance_Small);
                                                                            questionNumberText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
                                                                            questionNumberText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                                                            questionNumberText.invalidate();

                                                                            addRootLayoutListener(GameFragment.this);

                                                                        }
                                                                    }
                                                                }
                                                            } catch (Exception ignored) {}
                                                        }
                                                    }, 500);
                                                }
                                            });


                                        }
                                    }
                                }
                            } catch (Exception ignored) {}
                        }
                    }, 500);
                }
            });

        } catch (Exception ignored) {
        }
    }

    // Places the first single-cell item on a free random cell, giving up after 100 tries
    public void placeFirstSingle(int attempt) {
        try {
            int cell = pickRandomQuestion();
            // Each retry recurses with attempt + 1, so this limit also bounds the recursion depth.
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            // Set.add returns false for a cell already taken, so a collision draws a new random
            // cell instead of overlapping.
            if (pressedCells.add(cell)) {
                int[] position = getSlotPosition(cell);
                firstSingleImage.setX(position[0]);
                firstSingleImage.setY(position[1]);
                firstSingleImage.setVisibility(View.VISIBLE);
                firstSingleCell = cell;
            } else {
                placeFirstSingle(attempt + 1);
            }
        } catch (Exception ignored) {
        }
    }

    // Places the second single-cell item on a free random cell, giving up after 100 tries
    public void placeSecondSingle(int attempt) {
        try {
            int cell = pickRandomQuestion();
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            if (pressedCells.add(cell)) {
                int[] position = getSlotPosition(cell);
                secondSingleImage.setX(position[0]);
                secondSingleImage.setY(position[1]);
                secondSingleImage.setVisibility(View.VISIBLE);
                secondSingleCell = cell;
            } else {
                placeSecondSingle(attempt + 1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * All four lists grow together, so index i in firstCells pairs with index i in secondCells.
     */
    public void addCellPair(int first, int second) {
        try {
            firstCells.add(first);
            answerIndices.add(second);
            correctAnswersB.add(first);
            calledNumbers.add(second);
        } catch (Exception ignored) {
        }
    }

    // Piece covering its own cell and the cell one right and two down
    public void placePieceRightDown(int attempt, int type) {
        try {
            int cell = pickRandomQuestion();
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            int[] position = getSlotPosition(cell);
            // The footprint is 2 cells wide and 3 tall from the anchor's slot. The whole rectangle
            // must lie inside boardBounds before any cell is claimed.
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 2, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                // The partner cell is the anchor shifted one cell right and two down. With
                // cellSize 100, the anchor rect (0,0,100,100) maps to (100,200,200,300), and
                // indexOfRect turns that back into a cell index.
                int otherCell = indexForRect(new Rect(cellRect.left + cellSize, cellRect.top + cellSize * 2
                        , cellRect.right + cellSize, cellRect.bottom + cellSize * 2));
                // Both cells must be free; if either add fails, placement retries from a new
                // anchor.
                if (pressedCells.add(cell) && pressedCells.add(otherCell)) {
                    int[] piecePosition = getSlotPosition(cell);
                    // Only types 1 and 3 show an image here, but any other type still claims and
                    // records the cells.
                    if (type == 1) {
                        rightDownPieceImage1.setX(piecePosition[0]);
                        rightDownPieceImage1.setY(piecePosition[1]);
                        rightDownPieceImage1.setVisibility(View.VISIBLE);
                    }
                    if (type == 3) {
                        rightDownPieceImage3.setX(piecePosition[0]);
                        rightDownPieceImage3.setY(piecePosition[1]);
                        rightDownPieceImage3.setVisibility(View.VISIBLE);
                    }
                    addCellPair(cell, otherCell);
                } else {
                    placePieceRightDown(attempt + 1, type);
                }
            } else {
                placePieceRightDown(attempt + 1, type);
            }
        } catch (Exception ignored) {
        }
    }

    // Piece covering the cell one right and the cell two down
    public void placePieceLeftDown(int attempt, int type) {
        try {
            int cell = pickRandomQuestion();
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            int[] position = getSlotPosition(cell);
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 2, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                // The anchor only positions the image. The cells checked and recorded are the one
                // to its right and the one two rows below.
                int rightCell = indexForRect(new Rect(cellRect.left + cellSize, cellRect.top
                        , cellRect.right + cellSize, cellRect.bottom));
                int lowerCell = indexForRect(new Rect(cellRect.left, cellRect.top + cellSize * 2
                        , cellRect.right, cellRect.bottom + cellSize * 2));
                if (pressedCells.add(rightCell) && pressedCells.add(lowerCell)) {
                    int[] piecePosition = getSlotPosition(cell);
                    // Only types 2 and 4 show an image here.
                    if (type == 2) {
                        leftDownPieceImage2.setX(piecePosition[0]);
                        leftDownPieceImage2.setY(piecePosition[1]);
                        leftDownPieceImage2.setVisibility(View.VISIBLE);
                    }
                    if (type == 4) {
                        leftDownPieceImage4.setX(piecePosition[0]);
                        leftDownPieceImage4.setY(piecePosition[1]);
                        leftDownPieceImage4.setVisibility(View.VISIBLE);
                    }
                    addCellPair(rightCell, lowerCell);
                } else {
                    placePieceLeftDown(attempt + 1, type);
                }
            } else {
                placePieceLeftDown(attempt + 1, type);
            }
        } catch (Exception ignored) {
        }
    }

    // Piece in a 3x3 area covering the cell one right and the cell two down
    public void placeWidePieceLeftDown(int attempt) {
        try {
            int cell = pickRandomQuestion();
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            int[] position = getSlotPosition(cell);
            // The footprint is 3 by 3, so the anchor needs two more columns of room than the
            // 2-wide pieces.
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 3, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                int rightCell = indexForRect(new Rect(cellRect.left + cellSize, cellRect.top
                        , cellRect.right + cellSize, cellRect.bottom));
                int lowerCell = indexForRect(new Rect(cellRect.left, cellRect.top + cellSize * 2
                        , cellRect.right, cellRect.bottom + cellSize * 2));
                if (pressedCells.add(rightCell) && pressedCells.add(lowerCell)) {
                    int[] piecePosition = getSlotPosition(cell);
                    wideLeftDownPieceImage.setX(piecePosition[0]);
                    wideLeftDownPieceImage.setY(piecePosition[1]);
                    wideLeftDownPieceImage.setVisibility(View.VISIBLE);
                    recordMarker(rightCell, lowerCell);
                } else {
                    placeWidePieceLeftDown(attempt + 1);
                }
            } else {
                placeWidePieceLeftDown(attempt + 1);
            }
        } catch (Exception ignored) {
        }
    }

    // Piece in a 3x3 area covering the cell one right and the cell two right and two down
    public void placeWidePieceRightDown(int attempt) {
        try {
            int cell = pickRandomQuestion();
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            int[] position = getSlotPosition(cell);
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 3, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                int rightCell = indexForRect(new Rect(cellRect.left + cellSize, cellRect.top
                        , cellRect.right + cellSize, cellRect.bottom));
                // This piece's second cell is two right and two down, where the left-down piece
                // uses the cell straight below.
                int lowerCell = indexForRect(new Rect(cellRect.left + cellSize * 2, cellRect.top + cellSize * 2
                        , cellRect.right + cellSize * 2, cellRect.bottom + cellSize * 2));
                if (pressedCells.add(rightCell) && pressedCells.add(lowerCell)) {
                    int[] piecePosition = getSlotPosition(cell);
                    wideRightDownPieceImage.setX(piecePosition[0]);
                    wideRightDownPieceImage.setY(piecePosition[1]);
                    wideRightDownPieceImage.setVisibility(View.VISIBLE);
                    recordMarker(rightCell, lowerCell);
                } else {
                    placeWidePieceRightDown(attempt + 1);
                }
            } else {
                placeWidePieceRightDown(attempt + 1);
            }
        } catch (Exception ignored) {
        }
    }

    // Piece in a 5x3 area covering its own cell and the cell four right and two down
    public void placeLongPiece(int attempt) {
        try {
            int cell = pickRandomQuestion();
            if (attempt > 100) {
                showErrorAndClose();
                return;
            }
            int[] position = getSlotPosition(cell);
            // The footprint is 5 cells wide and 3 tall. With cellSize 80, the anchor rect
            // (160,0,240,80) gives the partner rect (480,160,560,240).
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 5, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                int otherCell = indexForRect(new Rect(cellRect.left + cellSize * 4, cellRect.top + cellSize * 2
                        , cellRect.right + cellSize * 4, cellRect.bottom + cellSize * 2));
                if (pressedCells.add(cell) && pressedCells.add(otherCell)) {
                    int[] piecePosition = getSlotPosition(cell);
                    longPieceImage.setX(piecePosition[0]);
                    longPieceImage.setY(piecePosition[1]);
                    longPieceImage.setVisibility(View.VISIBLE);
                    recordMarker(cell, otherCell);
                } else {
                    placeLongPiece(attempt + 1);
                }
            } else {
                placeLongPiece(attempt + 1);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Timers are only cancelled while the cream-mode game is waiting and has not started
            // or finished.
            if (aiWaiting && !bingoDone && !gameStarted) {
                cancelTimers();
            }

            if (animationsEnabled) {
                try {
                    if (blinkAnimation != null) {
                        blinkAnimation.cancel();
                        blinkAnimation = null;
                    }
                    backgroundImage2.setVisibility(View.INVISIBLE);
                } catch (Exception ignored) {
                }
            }

            // stop only halts current speech and keeps the engine, unlike the shutdown done in T.
            if (tts != null) {
                tts.stop();
            }

            // The countdown is cancelled on pause only in the green mode.
            if (isGreen && countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } catch (Exception ignored) {
        }
        // Set outside the try so the fragment counts as paused even if a cleanup step throws.
        paused = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static flags outlive an instance, so all mode flags are reset before the extra is
        // read. Otherwise a previous game's mode would carry over.
        isGreen = false;
        isYellow = false;
        isRed = false;
        isTeal = false;
        isPurple = false;
        aiWaiting = false;

        Bundle bundle = requireArguments();
        // The first "|%%|" field picks the mode. A missing extra, or an unknown first field, falls
        // to the default theme. Modes 5, 7 and 8 read passedExtra[1], so their extra must have a
        // second field.
        String[] passedExtra = bundle.getString("passedExtra", "").split(Pattern.quote("|%%|"));
        // Keeps the whole unsplit extra, not just the mode field.
        currentText = bundle.getString("passedExtra", "");
        // Style 1: dialog without title
        switch (passedExtra[0]) {
            case "2": // Green theme
                isGreen = true;
                setStyle(1, R.style.customGameGreenDialogTheme);
                break;
            case "3": // Yellow theme
                isYellow = true;
                setStyle(1, R.style.customGameYellowDialogTheme);
                break;
            case "4": // Red theme
                isRed = true;
                setStyle(1, R.style.customGameRedDialogTheme);
                break;
            case "5": // Teal theme
                isTeal = true;
                String[] passedExtra5 = passedExtra[1].split(Pattern.quote("|@@|"));
                // Only one entry after the mode
                if (passedExtra5.length == 1) {
                    addPlaceholder = true;
                }
                setStyle(1, R.style.customGameTealDialogTheme);
                break;
            case "7": // Purple theme
                isPurple = true;
                String[] passedExtra7 = passedExtra[1].split(Pattern.quote("|@@|"));
                // Only one entry after the mode
                if (passedExtra7.length == 1) {
                    aiSpeedBoost = true;
                }
                setStyle(1, R.style.customGamePurpleDialogTheme);
                break;
            case "8": // Cream theme
                aiWaiting = true;
                String[] passedExtra8 = passedExtra[1].split(Pattern.quote("|@@|"));
                // Only one entry after the mode
                if (passedExtra8.length == 1) {
                    flipping = true;
                    celebrating = true;
                }
                setStyle(1, R.style.customGameCreamDialogTheme);
                break;

            default: // Default theme
                setStyle(1, R.style.customGameDialogTheme);
                break;
        }
    }

    /**
     * These are static, so drawn and marked bingo cells outlive the fragment. Replay and player
     * swap clear them before they rebuild the boards.
     */
    public static List<BingoCell> bingoDrawnCells;

    public static List<BingoCell> bingoMarkedCells;

    public ImageView arrowIcon, crownIcon, badgeIcon;

    public Q_BINGO_BOTTOM_VIEW bottomBoardView;

    public ArrayList<Integer> idsD;

    public boolean audioReady = false;


    /**
     * Places the badge at a random question slot whose 3x4-cell area fits inside the board. It
     * claims two cells: one 2 cells right and one 3 cells down. A failed try recurses with a new
     * random slot. Past 100 attempts it shows the error and stops, so there are at most 101
     * placement tries.
     */
    public void placeMarkerP(int attempts) {
        try {
            int questionIndex = pickRandomQuestion();

            if (attempts > 100) {
                showErrorAndClose();
                return;
            }
            int[] pos = getSlotPosition(questionIndex);
            // Footprint check, for example with cellSize 50 and slot (100, 200): area is (100,
            // 200, 250, 400).
            Rect area = new Rect(pos[0], pos[1], pos[0] + cellSize * 3, pos[1] + cellSize * 4);

            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(questionIndex);

                Rect iconRect1 = new Rect(
                        cellRect.left + cellSize * 2,
                        cellRect.top,
                        cellRect.right + cellSize * 2,
                        cellRect.bottom);
                int badge1 = indexForRect(iconRect1);

                Rect iconRect2 = new Rect(
                        cellRect.left,
                        cellRect.top + cellSize * 3,
                        cellRect.right,
                        cellRect.bottom + cellSize * 3);
                int badge2 = indexForRect(iconRect2);

                // Both cells must be new to the set. Because of the short-circuit, the second add
                // runs only when the first succeeded.
                if (pressedCells.add(badge1) && pressedCells.add(badge2)) {
                    int[] pos2 = getSlotPosition(questionIndex);
                    badgeIcon.setX(pos2[0]);
                    badgeIcon.setY(pos2[1]);
                    badgeIcon.setVisibility(View.VISIBLE);
                    recordMarker(badge1, badge2);
                } else {
                    placeMarkerP(attempts + 1);
                }
            } else {
                placeMarkerP(attempts + 1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Like placeMarkerP, but with a 2x5 footprint. The first claimed value is the question index
     * itself, not a looked-up cell. The second cell is 1 cell right and 4 down.
     */
    public void placeMarkerM(int attempts) {
        try {

            int questionIndex = pickRandomQuestion();

            if (attempts > 100) {
                showErrorAndClose();
                return;
            }
            int[] pos = getSlotPosition(questionIndex);
            Rect area = new Rect(pos[0], pos[1], pos[0] + cellSize * 2, pos[1] + cellSize * 5);

            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(questionIndex);

                int marker = questionIndex;
                Rect markerRect2 = new Rect(
                        cellRect.left + cellSize,
                        cellRect.top + cellSize * 4,
                        cellRect.right + cellSize,
                        cellRect.bottom + cellSize * 4);
                int badge2 = indexForRect(markerRect2);

                if (pressedCells.add(marker) && pressedCells.add(badge2)) {
                    int[] pos2 = getSlotPosition(questionIndex);
                    crownIcon.setX(pos2[0]);
                    crownIcon.setY(pos2[1]);
                    crownIcon.setVisibility(View.VISIBLE);
                    recordMarker(marker, badge2);
                } else {
                    placeMarkerM(attempts + 1);
                }
            } else {
                placeMarkerM(attempts + 1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Board 1 uses bingoDrawnCells and bingoTopView. Any other value uses bingoMarkedCells and
     * bingoBottomView. With selectedIndex still -1, get() throws and the exception is swallowed,
     * so nothing is marked.
     */
    public final void markSelectedCell() {
        try {
            if (activeBoard == 1) {
                bingoDrawnCells.get(selectedIndex).isHighlighted = true;
                if (MainActivity.soundLoaded && MainActivity.useAudio) {
                    MainActivity.soundPool.play(MainActivity.bingoCoverSound, 1f, 1f, 1, 0, 1f);
                }
                bingoTopView.invalidate();
                // Removes by value, not by position, so the boxed Integer is required. A plain int
                // would call remove(int index).
                answerIds.remove(Integer.valueOf(bingoDrawnCells.get(selectedIndex).number));
            } else {
                bingoMarkedCells.get(selectedIndex).isHighlighted = true;

                if (MainActivity.soundLoaded && MainActivity.useAudio) {
                    MainActivity.soundPool.play(MainActivity.bingoCoverSound, 1f, 1f, 1, 0, 1f);
                }
                bingoBottomView.invalidate();
                answerIds.remove(Integer.valueOf(bingoMarkedCells.get(selectedIndex).number));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Like placeMarkerP, but with a 5x3 footprint. It claims cells 4 right and 2 down.
     */
    public void placeMarkerL(int attempts) {
        try {

            int questionIndex = pickRandomQuestion();

            if (attempts > 100) {
                showErrorAndClose();
                return;
            }
            int[] pos = getSlotPosition(questionIndex);
            Rect area = new Rect(pos[0], pos[1], pos[0] + cellSize * 5, pos[1] + cellSize * 3);

            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(questionIndex);

                Rect iconRect1 = new Rect(
                        cellRect.left + cellSize * 4,
                        cellRect.top,
                        cellRect.right + cellSize * 4,
                        cellRect.bottom);
                int badge1 = indexForRect(iconRect1);

                Rect iconRect2 = new Rect(
                        cellRect.left,
                        cellRect.top + cellSize * 2,
                        cellRect.right,
                        cellRect.bottom + cellSize * 2);
                int badge2 = indexForRect(iconRect2);

                if (pressedCells.add(badge1) && pressedCells.add(badge2)) {
                    int[] pos2 = getSlotPosition(questionIndex);
                    arrowIcon.setX(pos2[0]);
                    arrowIcon.setY(pos2[1]);
                    arrowIcon.setVisibility(View.VISIBLE);
                    recordMarker(badge1, badge2);
                } else {
                    placeMarkerL(attempts + 1);
                }
            } else {
                placeMarkerL(attempts + 1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels any earlier blink and stops speech first. When paused or MainActivity.gameDestroyed is
     * set, the return leaves the method, so no follow-up is posted and no blink starts.
     */
    public final void showCorrectAnswer(final boolean bonusAll) {
        try {

            // stop any running blink animation
            if (blinkAnimation2 != null) {
                blinkAnimation2.cancel();
                blinkAnimation2 = null;
            }

            // stop tts if it was playing
            if ((ttsEnabled && tts != null)) {
                tts.stop();
            }

            // This check comes before answered3 is set, so a paused call leaves the answer state
            // unchanged.
            if (paused) return;

            if (MainActivity.gameDestroyed) return;

            answered3 = true;

            // highlight the correct answer
            if (answerKey.equals("a")) {
                if (LocaleSettings.isRtl) {
                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg));
                }
            }
            if (answerKey.equals("b")) {
                if (LocaleSettings.isRtl) {
                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg));
                }
            }
            if (answerKey.equals("c")) {
                if (LocaleSettings.isRtl) {
                    answerLayoutC.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutC.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg));
                }
            }

        } catch (Exception ignored) {
        }
        // move on after two seconds
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            public void run() {
                // State can change during the 2 s delay, so the flags are checked again before
                // moving on.
                if (paused) return;
                if (MainActivity.gameDestroyed) return;

                if (bingoDone) {
                    return;
                }

                // With bonusAll, the selected cell is covered instead of starting the next round.
                if (bonusAll) {
                    markSelectedCell();
                } else {
                    scheduleNextRound(100);
                }
                new DelayedAdvance(GameFragment.this, true).run();
            }
        }, 2000);

        // kick off a blink animation
        try {
            // Kept in the field so the next call can cancel it before a new one starts.
            blinkAnimation2 = new AlphaAnimation(0.5f, 1);

            blinkAnimation2.setDuration(250);
            blinkAnimation2.setStartOffset(20);
            blinkAnimation2.setRepeatMode(Animation.RESTART);
            // A repeat count of 4 gives five passes of 250 ms each.
            blinkAnimation2.setRepeatCount(4);
            blinkAnimation2.setFillBefore(true);
            blinkAnimation2.setInterpolator(new LinearInterpolator());

            if (answerKey.equals("a")) {
                answerLayoutA.startAnimation(blinkAnimation2);
            }
            if (answerKey.equals("b")) {
                answerLayoutB.startAnimation(blinkAnimation2);
            }
            if (answerKey.equals("c")) {
                answerLayoutC.startAnimation(blinkAnimation2);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * answerOrder and idsD receive one entry each per placed marker.
     */
    public void recordMarker(int cellIndex, int overlayIndex) {
        try {
            answerOrder.add(cellIndex);
            idsD.add(overlayIndex);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
            // resume the round if it was waiting and the game is not over yet
            if (aiWaiting && !bingoDone) {
                if (gameStarted) {
                    if (audioReady) {
                        scheduleNextRound(100);
                    }
                }
            }

            // Only runs when animations are enabled.
            if (animationsEnabled) applyBackground();

        } catch (Exception ignored) {
        }
        // clear the pause flag so the question flow resumes
        paused = false;
    }
    public AlphaAnimation fadeAnimation;
    public TextView playerOneNameText;
    public TextView playerTwoNameText;
    public ImageView mascotImage;
    public RelativeLayout resultLayout;
    public TextView titleText;
    public RelativeLayout bonusLayout;
    public ImageView backButton;
    public RelativeLayout timerLayout;
    public TextView counterText;
    public ImageView soundButton;
    public LinearLayout answersContainer;
    public TextView answerTextA;
    public TextView answerTextB;
    public ImageView playerOneAvatar;
    public TextView answerTextC;
    public TextView hintCountText;
    public ImageView playerTwoAvatar;
    public ArrayList<String> questionIds;
    public LinearLayout hintsContainer;
    public ImageView closeButton;
    public ImageView shareButton;
    public ImageView questionImage;
    public LinearLayout pusherContainer;
    public RelativeLayout loadingLayout;
    public TextView statusText;
    public RelativeLayout popupLayout;
    public ImageView resultImage;
    public int previousQuestionType = -1;
    public int questionCounter = 0;
    public String explanationText = "";
    public int pendingIndex = -1;
    public int roundIndex = 0;
    public boolean hintsActive = false;
    /**
     * Starts at 3 and changes by one on each repeated answer.
     */
    public int hintLimit = 3;



    /**
     * Shows which answer was chosen, then after 2 s credits the turn and after a further 1 s
     * updates the board. Exceptions in each stage are caught and end that stage with no message.
     */
    public final void showAnswerFeedback() {
        try {
            // The previous blink is cancelled and cleared so a new call never leaves the old one
            // running on another answer row.
            if (blinkAnimation != null) {
                blinkAnimation.cancel();
                blinkAnimation = null;
            }
            // Speech is stopped only when ttsEnabled is set and an engine exists.
            if (ttsEnabled) {
                if (tts != null) {
                    tts.stop();
                }
            }
            // Returning here skips both the delayed turn handling and the blink. A paused or
            // flagged call does no more than cancel the old blink and stop speech.
            if (MainActivity.gameDestroyed) return;
            if (paused) return;

            // answered3 is set before any highlight is drawn. An exception while drawing still
            // leaves it true, and the delayed handler is still posted.
            answered3 = true;
            // Only "a", "b" and "c" are matched. Any other value highlights no row and starts no
            // blink, but the delayed turn handling still runs.
            if (answerKey.equals("a")) {
                if (LocaleSettings.isRtl) {

                    // When LocaleSettings.isRtl is set, the mirrored correct_answer_bg_rtl is used
                    // in place of correct_answer_bg.
                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }
            if (answerKey.equals("b")) {
                if (LocaleSettings.isRtl) {
                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }
            if (answerKey.equals("c")) {
                if (LocaleSettings.isRtl) {
                    answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }


        } catch (Exception e) {
        }
        // After the highlight, count the turn and then move the pusher board
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is checked again because it may change during the 2000 ms wait.
                    if (MainActivity.gameDestroyed) return;
                    // hintLimit moves only when this answer matches the previous one. It rises
                    // while forward is true and falls otherwise, with no bound applied here.
                    if (lastAnswer.equals(answerKey)) {
                        if (forward) {
                            hintLimit++;
                        } else
                            hintLimit--;
                    }
                    // forward decides which of the first two players is credited. The list must
                    // hold at least two cards. incrementCount's return value is not used.
                    if (forward)
                        Card.incrementCount(players.get(0));
                    else
                        Card.incrementCount(players.get(1));



                    // The board moves one second after the count is taken, so the highlight and
                    // the count show before the pieces change.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Checked once more after the extra 1000 ms. The board update runs
                                // about 3 seconds after this method is called.
                                if (MainActivity.gameDestroyed) return;
                                boolean leftTemp = false;
                                boolean rightTemp = false;


                                // Board positions run left to right as leftAvatar, leftBadge,
                                // centerBadge, rightBadge, answerIconA, answerIconB (0 to 5). For
                                // a value n, the first card's piece goes in slot n-1 and the
                                // second card's piece in slot n. For example, 3 puts the first
                                // card on centerBadge and the second on rightBadge. Arrow cases do
                                // not fall through, so only one case runs.
                                switch (getLives(GameFragment.this)) {
                                    // At 6 only the first card is on the board, in the last slot.
                                    // leftTemp marks that edge, and the board update ends in the
                                    // else branch that calls showMascot.
                                    case 6 -> {
                                        (getAnswerIconB(GameFragment.this)).setImageBitmap(
                                                callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                        GameFragment.this).get(0)).name));
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        leftTemp = true;
                                        rightTemp = false;
                                    }
                                    case 5 -> {

                                        (getAnswerIconA(GameFragment.this)).setImageBitmap(callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        // When isLocked is true, the second piece shows the
                                        // drawable from getSelectedBackground, not a bitmap loaded
                                        // from the second card's name.
                                        if (isLocked(GameFragment.this)) {
                                            (getAnswerIconB(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getAnswerIconB(GameFragment.this)).setImageBitmap(
                                                    callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        // With the flag on, the second card's slot gets pusher_bg
                                        // and the first card's slot is unselected. With it off,
                                        // the reverse holds. Cases 4 to 1 keep this same rule for
                                        // their own pair of slots.
                                        if (isSfxOn(GameFragment.this)) {
                                            (getAnswerIconB(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getAnswerIconB(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 4 -> {
                                        (getRightBadge(GameFragment.this)).setImageBitmap(callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getAnswerIconA(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getAnswerIconA(GameFragment.this)).setImageBitmap(
                                                    callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }

                                        if (isSfxOn(GameFragment.this)) {
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 3 -> {
                                        (getCenterBadge(GameFragment.this)).setImageBitmap(
                                                callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                        GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getRightBadge(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getRightBadge(GameFragment.this)).setImageBitmap(
                                                    callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        if (isSfxOn(GameFragment.this)) {
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 2 -> {
                                        (getLeftBadge(GameFragment.this)).setImageBitmap(callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getCenterBadge(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getCenterBadge(GameFragment.this)).setImageBitmap(
                                                    callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }

                                        if (isSfxOn(GameFragment.this)) {
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 1 -> {

                                        (getLeftAvatar(GameFragment.this)).setImageBitmap(callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getLeftBadge(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getLeftBadge(GameFragment.this)).setImageBitmap(
                                                    callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        if (isSfxOn(GameFragment.this)) {
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getLeftAvatar(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getLeftAvatar(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    ContextCompat.getDrawable(requireActivity(),
                                                            R.drawable.pusher_unselected_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    // At 0 only the second card remains, in slot 0, and slot 1
                                    // turns into a cliff edge. rightTemp marks this edge, so no
                                    // new round is started.
                                    case 0 -> {
                                        if (isLocked(GameFragment.this)) {
                                            (getLeftAvatar(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getLeftAvatar(GameFragment.this)).setImageBitmap(
                                                    callLoadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        leftTemp = false;
                                        rightTemp = true;
                                    }
                                }


                                // Repaints every slot outside the two occupied ones. Slots left of
                                // the pair get backward_cliffedge_192 and slots right of it get
                                // forward_cliffedge_192. For 3, slots 0 and 1 are backward and
                                // slots 4 and 5 are forward. This has no case 0; the first switch
                                // already painted slot 1 for that value.
                                switch (getLives(GameFragment.this)) {
                                    case 1 -> {
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 2 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 3 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 4 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 5 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 6 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));
                                    }
                                    default -> {
                                    }
                                }
                                // This flag picks which of the two pieces is painted with
                                // pusher_bg. It is flipped only after painting, so the next call
                                // highlights the other piece. It also selects which getter set
                                // feeds the counters below.
                                setSfxOn(GameFragment.this, !(isSfxOn(GameFragment.this)));

                                // This is checked after the flip, so it fires only on calls where
                                // the flag has just turned off. It also requires isLocked and that
                                // neither edge was reached. Under those conditions selection index
                                // 1 is set and a tip is scheduled.
                                if (!isSfxOn(GameFragment.this) && isLocked(GameFragment.this) && !
                                        leftTemp && !rightTemp) {

                                    setSelectedIndex(GameFragment.this, 1);

                                    scheduleTip(GameFragment.this);


                                }
                                // The flag picks the source for each counter: totalQuestions, score
                                // and maxAttempts, or level, attempts and roundNumber. Each
                                // value is shown and also stored through its setter, so the later
                                // "<= 0" checks read what is on screen.
                                if (isSfxOn(GameFragment.this)) {
                                    (getTimerText(GameFragment.this)).setText(
                                            String.valueOf(getTotalQuestions(GameFragment.this)));
                                    setBonusMultiplier(GameFragment.this,
                                            getTotalQuestions(GameFragment.this));

                                    (getScoreText(GameFragment.this)).setText(
                                            String.valueOf(getScore(GameFragment.this)));
                                    setComboCount(GameFragment.this,
                                            getScore(GameFragment.this));
                                    setGameRunning(GameFragment.this, isBonusA(GameFragment.this));
                                    (getCountB(GameFragment.this)).setText(
                                            String.valueOf(getMaxAttempts(GameFragment.this)));

                                    setHintCount(GameFragment.this, getMaxAttempts(GameFragment.this));
                                } else {
                                    (getTimerText(GameFragment.this)).setText(
                                            String.valueOf(getLevel(GameFragment.this)));
                                    setBonusMultiplier(GameFragment.this,
                                            getLevel(GameFragment.this));

                                    (getScoreText(GameFragment.this)).setText(
                                            String.valueOf(getAttempts(GameFragment.this)));
                                    setComboCount(GameFragment.this, getAttempts(GameFragment.this));
                                    setGameRunning(GameFragment.this, isSoundEnabled(GameFragment.this));
                                    (getCountB(GameFragment.this)).setText(
                                            String.valueOf(getRoundNumber(GameFragment.this)));
                                    setHintCount(GameFragment.this, getRoundNumber(GameFragment.this));
                                }
                                // setActive is called only when the flag just copied from the
                                // speech or sound getter is false.
                                if (!isGameRunning(GameFragment.this)) {

                                    setActive(GameFragment.this, true);


                                }
                                // Neither edge was reached, so play goes on. Either a new round is
                                // built, or the board stays and input is turned off.
                                if (!leftTemp && !rightTemp) {
                                    // The round restarts once the two cards' counts together reach
                                    // getMaxTime. For example, counts 3 and 2 with a limit of 5
                                    // take this branch. Only the first two entries are read, so
                                    // the list needs at least two.
                                    if (((Card) getQuestionList(GameFragment.this)
                                            .get(0)).count +
                                            ((Card) (getQuestionList(
                                                    GameFragment.this)).get(1)).count >=
                                            getMaxTime(GameFragment.this)) {

                                        refreshLayout(GameFragment.this);
                                        // Attempts and the hint flag are cleared before the card
                                        // list is rebuilt. The old cards are dropped, so both
                                        // counts restart at zero.
                                        setAttempts(GameFragment.this, 0);
                                        setHintShown(GameFragment.this, false);
                                        try {
                                            if (getQuestionList(GameFragment.this) != null) {
                                                getQuestionList(
                                                        GameFragment.this).clear();
                                                // The tallies are set to null here and then replaced
                                                // with a new empty list just below. Either way the
                                                // round starts with a fresh list.
                                                setPlayers(GameFragment.this, null);
                                            }

                                        } catch (Exception ignored) {
                                        }
                                        setPlayers(GameFragment.this, new ArrayList<>());

                                        String string = getCurrentText(GameFragment.this);

                                        // Pattern.quote is required because '|' is regex
                                        // alternation. Unquoted, "|%%|" also matches the empty
                                        // string and would split between every character. The text
                                        // needs at least three "|%%|" parts, e.g.
                                        // "x|%%|Ann|@@|Bob|%%|4|@@|y".
                                        String[] mainParts = string.split(
                                                (Pattern.quote("|%%|")));


                                        // This must be read before mainParts is reassigned two
                                        // lines below. After that point index 2 refers to the name
                                        // list, not the original split.
                                        String userString = mainParts[2];

                                        String[] userParts = userString.split(
                                                (Pattern.quote("|@@|")));

                                        // Each "|@@|" piece of the second part becomes one new
                                        // Card. For "Ann|@@|Bob", that gives two cards named Ann
                                        // and Bob, all counters zero.
                                        mainParts = mainParts[1].split(
                                                (Pattern.quote("|@@|")));



                                        for (String s : mainParts) {

                                            getQuestionList(GameFragment.this).add(
                                                    new Card(s, 0,
                                                            0, 0));

                                        }

                                        // In locked mode one extra card is appended after the
                                        // parsed names, so the list holds one more entry than the
                                        // text lists.
                                        if (isLocked(GameFragment.this)) {
                                            (getQuestionList(GameFragment.this)).add(
                                                    new Card(
                                                            "AINAME_PLACEHOLDER",
                                                            0, 0, 0));

                                        }

                                        callRefreshScores(GameFragment.this);

                                        // Each icon is given a layered background once its counter
                                        // reaches zero or below. The pairs are bonusMultiplier to
                                        // hintIcon, comboCount to bonusIcon, and hintCount to
                                        // timerIcon.
                                        if (getBonusMultiplier(GameFragment.this) <= 0) {
                                            LocaleSettings.setLayeredBackground(getHintIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getComboCount(GameFragment.this) <= 0) {
                                            LocaleSettings.setLayeredBackground(getBonusIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getHintCount(GameFragment.this) <= 0) {
                                            LocaleSettings.setLayeredBackground(getTimerIcon(GameFragment.this),
                                                    2131165472);
                                        }


                                        // The first "|@@|" piece of the third part must be a plain
                                        // integer. For "4|@@|y", layoutCells receives 4 and the
                                        // current getMaxTime value.
                                        layoutCells(GameFragment.this, Integer.parseInt(userParts[0]),
                                                getMaxTime(GameFragment.this));

                                    } else {
                                        // The count limit is not reached, so the board is kept and
                                        // the rows are reset and the icons refreshed.
                                        callRefreshScores(GameFragment.this);
                                        if (getBonusMultiplier(GameFragment.this) <= 0) {
                                            LocaleSettings.setLayeredBackground(getHintIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getComboCount(GameFragment.this) <= 0) {
                                            LocaleSettings.setLayeredBackground(getBonusIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getHintCount(GameFragment.this) <= 0) {
                                            LocaleSettings.setLayeredBackground(getTimerIcon(GameFragment.this),
                                                    2131165472);
                                        }
                                        // The rows were reset above; the next question is shown.
                                        setInputEnabled(GameFragment.this, false);

                                    }
                                } else {
                                    // An edge was reached. showMascot gets 1 for the leftTemp
                                    // edge, 3 in locked mode at the other edge, and 2 otherwise.
                                    refreshLayout(GameFragment.this);
                                    if (leftTemp) {
                                        showMascot(GameFragment.this, 1);
                                    } else if (isLocked(GameFragment.this)) {
                                        showMascot(GameFragment.this, 3);
                                    } else {
                                        showMascot(GameFragment.this, 2);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }, 1000);
                } catch (Exception ignored) {
                }
            }
        }, 2000);

        try {
            // Fades from half to full opacity over 250 ms, played 5 times in total because of
            // repeat count 4. With the 20 ms offset it ends well before the 2000 ms callback.
            blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
            blinkAnimation.setDuration(250);
            // Each play waits 20 ms before the fade begins.
            blinkAnimation.setStartOffset(20);
            blinkAnimation.setRepeatMode(Animation.RESTART);
            blinkAnimation.setRepeatCount(4);
            // Fill-before applies the 0.5 alpha during the start offset, so the row dims at once.
            blinkAnimation.setFillBefore(true);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            // The same animation object is started on the chosen row. It is kept in blinkAnimation
            // so the next call can cancel it.
            if (answerKey.equals("a")) {
                answerLayoutA.startAnimation(
                        blinkAnimation);
            }

            if (answerKey.equals("b")) {

                answerLayoutB.startAnimation(
                        blinkAnimation);
            }
            if (answerKey.equals("c")) {


                answerLayoutC.startAnimation(
                        blinkAnimation);
            }
        } catch (
                Exception e) {
        }


    }
	public static Bitmap counterBitmap2;
	public RelativeLayout boardLayout;
	public RelativeLayout backgroundLayer;
	public ImageView cardSlot1;
	public ImageView cardSlot2;
	public ImageView cardSlot3;
	public ImageView cardSlot4;
	public ImageView markerSix;
	public ImageView gemIcon;
	public ImageView frameImage;
	public ImageView logoImage;
	public ImageView titleImage;
	public ImageView shadowImage;
	public ImageView diceImage;
	public ImageView cardImage1;
	public ImageView cardThumb1;
	public ImageView cardThumb2;
	public ImageView badgeImageTwo;
	public LinearLayout chatLayout;
	public LinearLayout leftPanel2;
	public LinearLayout infoLayout;
	public boolean bonusActive = false;
	public boolean autoPlay = false;
	public String ballLabel = "";
    /**
     * In animateJump, an activePanel of 1 lets player one's token move. Any other value always
     * moves player two.
     */
	public int activePanel = 1;
	/**
	 * Stays -1 until resetBoard runs, then holds rows x cols capped at 100.
	 */
	public int cellCount = -1;

	public void resetBoard() {

		try {
			if (mainHandler2 == null) {
				mainHandler2 = new Handler(Looper.getMainLooper());
			}
			if (animHandler == null) {
				animHandler = new Handler(Looper.getMainLooper());
			}
			if (timerHandler == null) {
				timerHandler = new Handler(Looper.getMainLooper());
			}
			// Pending runnables from the previous round are dropped, so none of them fire against
			// the rebuilt board.
			mainHandler2.removeCallbacksAndMessages(null);
			animHandler.removeCallbacksAndMessages(null);
			timerHandler.removeCallbacksAndMessages(null);

			if (aiSpeedBoost) {
				int d = getResources().getIdentifier("dice_6",
						"drawable", "com.melsatia.quizoff");
				diceImage.setImageResource(d);
			}

			isSoundOn = true;
			aiEnabled = false;
			activePanel = -1;
			cardImage1.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.GONE);
			badgeImageTwo.setVisibility(View.GONE);
			selectedCells.clear();
			pressedCells.clear();
			playerOneCell = 0;
			playerTwoCell = 0;
			int or = getResources()
					.getConfiguration().orientation;

			if (LocaleSettings.isTv) {
				if (or == Configuration.ORIENTATION_LANDSCAPE) {
					// The board is always eight cells across its short side. Example, portrait
					// width 1080 with dpUnit 3: (1080 - 288) / 8 = 99 px. The margin is truncated
					// to int after it is multiplied.
					cellSize = (getScreenHeight() - lastHintId - (int)(LocaleSettings.dpUnit * 54)) / 8;
				} else {
					cellSize = (getScreenWidth() - (int)(LocaleSettings.dpUnit * 96)) / 8;
				}
			} else {
				if (or == Configuration.ORIENTATION_LANDSCAPE) {
					cellSize = (getScreenHeight() - lastHintId) / 8;
				} else {
					cellSize = getScreenWidth() / 8;
				}
			}

			// A cellSize of zero throws here. The outer catch then skips the rest of the reset.
			int rows = boardLayout.getHeight() / cellSize;
			int cols = boardLayout.getWidth() / cellSize;
			cardImage1.getLayoutParams().width = cellSize;
			cardImage1.getLayoutParams().height = cellSize;
			backgroundImage.getLayoutParams().width = cellSize;
			backgroundImage.getLayoutParams().height = cellSize;
			badgeImageTwo.getLayoutParams().width = cellSize;
			badgeImageTwo.getLayoutParams().height = cellSize;
			copsOneImage.getLayoutParams().width = cellSize;
			copsOneImage.getLayoutParams().height = cellSize;
			copsTwoImage.getLayoutParams().width = cellSize;
			copsTwoImage.getLayoutParams().height = cellSize;
			RelativeLayout.LayoutParams lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);

			cardSlot1.setLayoutParams(lpcard);
			cardSlot1.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);

			cardSlot2.setLayoutParams(lpcard);
			cardSlot2.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);
			cardSlot3.setLayoutParams(lpcard);
			cardSlot3.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 3);

			cardSlot4.setLayoutParams(lpcard);
			cardSlot4.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 5, cellSize * 3);

			longPieceImage.setLayoutParams(lpcard);
			longPieceImage.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 5, cellSize * 3);
			arrowIcon.setLayoutParams(lpcard);
			arrowIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 2, cellSize * 5);
			crownIcon.setLayoutParams(lpcard);
			crownIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 3, cellSize * 3);
			markerSix.setLayoutParams(lpcard);
			markerSix.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 3, cellSize * 3);
			gemIcon.setLayoutParams(lpcard);
			gemIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));
			lpcard = new RelativeLayout.LayoutParams(
					cellSize * 3, cellSize * 4);
			badgeIcon.setLayoutParams(lpcard);
			badgeIcon.setColorFilter(new PorterDuffColorFilter(
					pickUniqueColor(0), PorterDuff.Mode.MULTIPLY));

			// Avatar loading has its own catch, so a missing second player (index 1) leaves the
			// images unset without aborting the layout.
			try {
				if (!aiSpeedBoost) {
					cardImage1.setImageBitmap(loadAvatar(players.get(0).name));
					cardThumb1.setImageBitmap(loadAvatar(players.get(0).name));
					backgroundImage
							.setImageBitmap(loadAvatar(players.get(1).name));
					cardThumb2.setImageBitmap(loadAvatar(players.get(1).name));
				} else {
					cardImage1.setImageBitmap(loadAvatar(players.get(0).name));
					cardThumb1.setImageBitmap(loadAvatar(players.get(0).name));
				}
			} catch (Exception ex) {
			}
			try {
				// This must run before animating is cleared below, or the dice image would never
				// be applied.
				if (animating) {
					if (aiSpeedBoost) {
						cardThumb2.setImageDrawable(diceDrawable);
					}
				}
			} catch (Exception exd) {
			}
			dragging = false;
			animating = false;

			if (or == Configuration.ORIENTATION_LANDSCAPE) {
				if (LocaleSettings.isTv) {
					float bgw = LocaleSettings.dpUnit * 100;
					int calCol = cellSize * cols;
					float den = backgroundLayer.getWidth() - bgw;
					// calCol is promoted to float, so this is the share of the usable width the
					// board columns fill. Example: 8 x 100 px / (1000 - 12) gives 0.8097 after
					// rounding to 4 significant digits. The chat panel gets the remaining 0.1903,
					// so the two weights always sum to 1.
					float num = calCol / den;
					float value = 100.00F;
					float prec = num * value / 100;
					float wset = BigDecimal.valueOf(prec)
							.round(new MathContext(4, RoundingMode.HALF_UP))
							.setScale(4, RoundingMode.HALF_UP)
							.floatValue();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT, wset);
					leftPanel2.setLayoutParams(lp);
					lp = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.MATCH_PARENT,
							1.00F - wset);
					chatLayout.setLayoutParams(lp);
				} else {
					float bgw = LocaleSettings.dpUnit * 4;
					int calCol = cellSize * cols;
					float den = backgroundLayer.getWidth() - bgw;
					float num = calCol / den;
					float value = 100.00F;
					float prec = num * value / 100;
					float wset = BigDecimal.valueOf(prec)
							.round(new MathContext(4, RoundingMode.HALF_UP))
							.setScale(4, RoundingMode.HALF_UP)
							.floatValue();

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.MATCH_PARENT, wset);
					leftPanel2.setLayoutParams(lp);
					lp = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.MATCH_PARENT,
							1.00F - wset);

					chatLayout.setLayoutParams(lp);

				}

			} else {

				float bgh = LocaleSettings.dpUnit * 4 ;
				float bgl = (float) (cellSize * rows);
				float den = ((View) leftPanel2.getParent()).getHeight() - bgh;
				// Same split along the height in portrait: the board rows' share goes to
				// leftPanel2 and the rest to chatLayout.
				float num = bgl / (float) den;
				float value = 100;
				float prec = num * value / 100;
				float hset = BigDecimal.valueOf((double) prec)
						.round(new MathContext(4, RoundingMode.HALF_UP))
						.setScale(4, RoundingMode.HALF_UP)
						.floatValue();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, hset);
				leftPanel2.setLayoutParams(lp);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						0, 1.00F - hset);
				chatLayout.setLayoutParams(lp);
			}
			int cnt = rows * cols;
			this.cellCount = cnt;
			if (this.cellCount > 100) {
				this.cellCount = 100;
			}
			hotspots = new ArrayList<>();
			int y = 0;
			int sIndZ = -1;
			// Cells count down from the top; odd rows run in the opposite direction.
			for (int row = 0; row < rows; ++row) {
				int x = 0;
				for (int col = 0; col < cols; ++col) {
					int color;
					if (!isOdd(row)) {
						if (!isOdd(col)) {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.board_even_color_dark);
						} else {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.board_even_color_light);
						}
						// Clearing the start marker on even rows makes the next odd row compute
						// its own start instead of carrying on from the previous one.
						sIndZ = -1;

						// Squares numbered above 100 get no hotspot. On boards with more than 100
						// cells the top cells stay blank.
						if (cnt <= 100) {
							// The second argument is the square number and the third is the fill
							// colour, despite the Cell parameter names.
							hotspots.add(new Cell(new Rect(x, y, x + cellSize, y
									+ cellSize), cnt, color));
						}
					} else {
						if (sIndZ == -1) {
							// At the first cell of an odd row, cnt still holds that row's highest
							// number, so the row starts at cnt - (cols - 1) and climbs. With
							// 10x10: row 0 is 100..91 left to right, row 1 is 81..90, and the last
							// row (odd) is 1..10.
							sIndZ = cnt - (cols - 1);
						}
						if (!isOdd(col)) {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.board_odd_color_light);
						} else {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.board_odd_color_dark);
						}

						if (cnt <= 100) {
							hotspots.add(new Cell(new Rect(x, y, x + cellSize, y
									+ cellSize), sIndZ, color));
						}
						sIndZ++;
					}
					x = x + cellSize;
					cnt--;
				}
				y = y + cellSize;

			}

			this.boardBounds = new Rect(0, 0, cols * cellSize, rows * cellSize);

			// Existing lists are emptied in place; only missing ones are allocated.
			if (answerOrder != null) {
				answerOrder.clear();
			} else {
				answerOrder = new ArrayList<>(6);
			}
			if (idsD != null) {
				idsD.clear();
			} else {
				idsD = new ArrayList<>(6);
			}
			if (firstCells != null) {
				firstCells.clear();
			} else {
				firstCells = new ArrayList<>(4);
			}
			if (answerIndices != null) {
				answerIndices.clear();
			} else {
				answerIndices = new ArrayList<>(4);
			}
			if (correctAnswersB != null) {
				correctAnswersB.clear();
			} else {
				correctAnswersB = new ArrayList<>(4);
			}
			if (calledNumbers != null) {
				calledNumbers.clear();
			} else {
				calledNumbers = new ArrayList<>(4);
			}
			placePieceLeftDown(0, 2);
			placePieceRightDown(0, 3);
			placePieceLeftDown(0, 4);
			placePieceRightDown(0, 1);
			placeWidePieceLeftDown(0);
			placeMarkerL(0);
			placeMarkerM(0);
			placeWidePieceRightDown(0);
			// The two extra pieces are placed only when the board has more than 64 numbered cells.
			if (this.cellCount > 64) {
				placeLongPiece(0);
				placeMarkerP(0);
			}

			placeFirstSingle(0);
			placeSecondSingle(0);
			// postInvalidate is used so the redraw is queued after the hotspots are rebuilt,
			// whatever thread calls this.
			this.snlView.postInvalidate();
		} catch (Exception ex) {
		}
	}

	public final void announceBall(int i) {
		try {
			// Timers are stopped and bingoDone is set before scores and results, so no queued tick
			// runs after the round has ended.
			cancelTimers();
			bingoDone = true;
			updateUsersScores();

			// Player 1 wins as the first player. Any other value names the second player, or the
			// placeholder name when flipping is set.
			if (i == 1) {
				showResults(2, players.get(0).name);
			} else {
				if (flipping) {
					showResults(2, "AINAME_PLACEHOLDER");
				} else {
					showResults(2, players.get(1).name);
				}
			}
		} catch (Exception ex) {
		}
	}

	public void buildBottomBoard() {

		try {
			int or = getResources().getConfiguration().orientation;

			int rows;
			int cols;

			// The card is always 12 cells: 3 wide and 4 high in landscape, 4 wide and 3 high
			// otherwise.
			if (or == Configuration.ORIENTATION_LANDSCAPE) {
				cols = 3;
				rows = 4;
			} else {
				cols = 4;
				rows = 3;
			}
			int rowH = bingoBottomView.getHeight() / rows;
			int colH = bingoBottomView.getWidth() / cols;
			int x;
			int y;
			if (!flipping) {
				bingoBottomBitmap = loadAvatar(players.get(1).name);
			} else {
				bingoBottomBitmap = BitmapFactory.decodeResource(getResources(),
						com.melsatia.quizoff.R.drawable.trans_192);
			}
			counterBitmap2 = BitmapFactory.decodeResource(getResources(),
					com.melsatia.quizoff.R.drawable.bottom_bingo_counter);
			// Both bitmaps are sized from the smaller of row height and column width. If the
			// margin makes that size zero or negative, createScaledBitmap throws. The catch then
			// leaves bingoMarkedCells as it was.
			if (colH > rowH) {
				bingoBottomBitmap = Bitmap.createScaledBitmap(bingoBottomBitmap,
						rowH - (int) (LocaleSettings.dpUnit * 32),
						rowH - (int) (LocaleSettings.dpUnit * 32) , false);
				counterBitmap2 = Bitmap.createScaledBitmap(counterBitmap2,
						rowH - (int) (LocaleSettings.dpUnit * 10),
						rowH - (int) (LocaleSettings.dpUnit * 10) , false);
			} else {
				bingoBottomBitmap = Bitmap.createScaledBitmap(bingoBottomBitmap,
						colH - (int) (LocaleSettings.dpUnit * 32),
						colH - (int) (LocaleSettings.dpUnit * 32), false);
				counterBitmap2 = Bitmap.createScaledBitmap(counterBitmap2,
						colH - (int) (LocaleSettings.dpUnit * 32),
						colH - (int) (LocaleSettings.dpUnit * 32), false);
			}
			bingoMarkedCells = new ArrayList<>();

			List<Integer> numbers = new ArrayList<>();

			// The numbers 1..90 are shuffled and the first 12 are dealt in order, so no number
			// appears twice on the card.
			for (int i = 1; i <= 90; i++) {
				numbers.add(i);
			}

			Collections.shuffle(numbers);

			List<Integer> usedNumbers = new ArrayList<>();
			int idx = 0;
			x = 0;
			y = 0;
			for (int row = 0; row < rows; row++) {
				x = 0;
				for (int col = 0; col < cols; col++) {
					int color;
					int color1;
					if (!isOdd(row)) {
						if (!isOdd(col)) {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_dark);
							color1 = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_light);
						} else {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_light);
							color1 = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_even_color_dark);
						}
						// Every cell starts unmarked. The two colours are taken from the opposite
						// shades, so a cell contrasts with its neighbours.
						bingoMarkedCells.add(new BingoCell(new Rect(x, y, x + colH, y
								+ rowH), numbers.get(idx), color, color1, false, false));
					} else {
						if (!isOdd(col)) {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_light);
							color1 = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_dark);
						} else {
							color = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_dark);
							color1 = ContextCompat.getColor(requireActivity(),
									com.melsatia.quizoff.R.color.bottom_board_odd_color_light);
						}
						bingoMarkedCells.add(new BingoCell(new Rect(x, y, x + colH, y
								+ rowH), numbers.get(idx), color, color1, false, false));
					}
					usedNumbers.add(numbers.get(idx));
					answerIds.add(numbers.get(idx));
					idx++;
					x = x+colH;
				}
				y = y+rowH;
			}

			// One card number starts out marked and is no longer called.
			int picM = (int) usedNumbers.get(random.nextInt(12));

			for (int x1 = 0 ; x1 < bingoMarkedCells.size();x1++) {
				if (bingoMarkedCells.get(x1).number == picM) {
					bingoMarkedCells.get(x1).selected = true;
					bingoMarkedCells.get(x1).isHighlighted = true;
					// The cast to Integer makes this remove(Object), which drops the first entry
					// equal to the number. Without it, remove(int) would treat the number as a
					// list position and delete the wrong entry, or throw for numbers past the end.
					answerIds.remove((Integer) bingoMarkedCells.get(x1).number);
					break;
				}
			}

			// Two extra random numbers join the calls.
			for (int i = 0; i < 2; i++) {
				// Values range from 1 to 90. They may repeat each other, a card number, or the
				// pre-marked number.
				int add = random.nextInt(90) + 1;
				answerIds.add(add);
			}
		} catch (Exception exp) {
		}
	}
    public ImageView answerIconA;
    public ImageView answerIconB;
    public ImageView answerIconC;
    public String accentColorHex;
    public ImageView optionImage2;

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.gameDestroyed = false;

        try {
            // Everything up to the pause check runs only when getDialog() is non-null. Any exception inside
            // is swallowed, so the remaining steps of this block are skipped silently.
            if (getDialog() != null) {

                try {
                    if (ttsEnabled) {
                        // This engine only probes whether speech is available. On success it is
                        // shut down at once, and speaking goes through the separate tts engine
                        // created in initSpeech.
                        speechEngine = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                            @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
                            @Override
                            public void onInit(int status) {

                                if (status == TextToSpeech.SUCCESS) {
                                    speechEngine.shutdown();
                                } else {
                                    // If the engine is unavailable, disable TTS and persist the disabled state.
                                    try {
                                        loadingBar.setVisibility(View.GONE);
                                        optionImage2.setImageResource(R.drawable.eyebrow);
                                        LocaleSettings.applyColorFilter(optionImage2, accentColorHex);
                                        LocaleSettings.setLayeredBackground(optionImage2, R.drawable.border_with_filled_bg);
                                        // commit() writes synchronously, which is why
                                        // ApplySharedPref is suppressed. A stored CLASSIC_USE_TTS
                                        // of -1 records the disabled state for later launches.
                                        LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                                        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                                        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", -1);
                                        LocaleSettings.prefsEditor.commit();

                                        // The in-memory flags are cleared only when tts exists,
                                        // and tts is set to null so later code cannot speak on a
                                        // shut-down engine.
                                        if (tts != null) {
                                            tts.shutdown();
                                            tts = null;
                                            ttsReady = false;
                                            ttsEnabled = false;
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }


                            }
                        });
                    }
                } catch (Exception ignored) {

                }

                // requireNonNull throws when the window is null. The outer catch then skips the
                // background and the paused-answer resume below.
                Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if(animationsEnabled)
                    applyBackground();

                // A paused green round reveals its answer once on resume. paused is cleared first
                // so a second pass through here does not reveal it again.
                if (paused && isGreen) {

                    paused = false;
                    revealAnswer();
                }

            }
        } catch (Exception ignored) {

        }

        try {
            // Every listener below is one-shot and reads positions only after layout. Each cursor
            // point therefore stays at its previous value until that view has been laid out.
            if (LocaleSettings.isTv) {

                // Read each target view's on-screen position (after layout) into
                // cursorLayout's Rect scratch objects, then store a point for it
                // in the matching PointF. The same pattern repeats for every slot.
                crateIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        crateIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        crateIcon.getDrawingRect(cursorLayout.scratchRect1);
                        // Convert the view rectangle into global (screen) coordinates.
                        crateIcon.getLocationOnScreen(location);
                        // getDrawingRect gives view-local bounds, so shifting by the screen
                        // location makes the Rect global. For example, a view 80x40 at screen
                        // (100, 200) becomes Rect(100, 200, 180, 240), and its center is (140,
                        // 220).
                        cursorLayout.scratchRect1.offset(location[0], location[1]);
                        // Slot 1 point: the center of the crateIcon view.
                        cursorLayout.slot1Point.set(
                                cursorLayout.scratchRect1.left + (cursorLayout.scratchRect1.width() / 2f),
                                cursorLayout.scratchRect1.top + (cursorLayout.scratchRect1.height() / 2f));
                    }
                });
                optionImage2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        optionImage2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        optionImage2.getDrawingRect(cursorLayout.scratchRect2);
                        // Convert the view rectangle into global (screen) coordinates.
                        optionImage2.getLocationOnScreen(location);
                        cursorLayout.scratchRect2.offset(location[0], location[1]);
                        // Slot 2 point: the center of the optionImage2 view.
                        cursorLayout.slot2Point.set(
                                cursorLayout.scratchRect2.left + (cursorLayout.scratchRect2.width() / 2f),
                                cursorLayout.scratchRect2.top + (cursorLayout.scratchRect2.height() / 2f));
                    }
                });
                answerIconA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerIconA.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerIconA.getDrawingRect(cursorLayout.scratchRect3);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerIconA.getLocationOnScreen(location);
                        cursorLayout.scratchRect3.offset(location[0], location[1]);
                        // Slot 3 point: the center of the answerIconA view.
                        cursorLayout.slot3Point.set(
                                cursorLayout.scratchRect3.left + (cursorLayout.scratchRect3.width() / 2f),
                                cursorLayout.scratchRect3.top + (cursorLayout.scratchRect3.height() / 2f));
                    }
                });
                answerIconB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerIconB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        // Here scratchRect4 pairs with slot5Point, and below scratchRect5 pairs
                        // with slot4Point. Keep each Rect with its own view when renumbering,
                        // because the Rects are shared scratch space.
                        answerIconB.getDrawingRect(cursorLayout.scratchRect4);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerIconB.getLocationOnScreen(location);
                        cursorLayout.scratchRect4.offset(location[0], location[1]);
                        // Slot 5 point: the center of the answerIconB view.
                        cursorLayout.slot5Point.set(
                                cursorLayout.scratchRect4.left + (cursorLayout.scratchRect4.width() / 2f),
                                cursorLayout.scratchRect4.top + (cursorLayout.scratchRect4.height() / 2f));
                    }
                });
                answerIconC.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerIconC.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerIconC.getDrawingRect(cursorLayout.scratchRect5);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerIconC.getLocationOnScreen(location);
                        cursorLayout.scratchRect5.offset(location[0], location[1]);
                        // Slot 4 point: the center of the answerIconC view.
                        cursorLayout.slot4Point.set(
                                cursorLayout.scratchRect5.left + (cursorLayout.scratchRect5.width() / 2f),
                                cursorLayout.scratchRect5.top + (cursorLayout.scratchRect5.height() / 2f));
                    }
                });

                // isRed, isPurple, isTeal and the default branch are exclusive. Only one of them
                // writes scratchRect6 and slot6Point, and only the isPurple branch fills slots 15
                // and 16.
                if (isRed) {
                    catchUpWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("ApplySharedPref")
                        @Override
                        public void onGlobalLayout() {
                            // Remove this listener first so it does not run again after future layout passes.
                            catchUpWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] location = new int[2];
                            catchUpWrapper.getDrawingRect(cursorLayout.scratchRect6);
                            // Convert the view rectangle into global (screen) coordinates.
                            catchUpWrapper.getLocationOnScreen(location);
                            cursorLayout.scratchRect6.offset(location[0], location[1]);
                            // Slot 6 point: the center of the catchUpWrapper view.
                            cursorLayout.slot6Point.set(
                                    cursorLayout.scratchRect6.left + (cursorLayout.scratchRect6.width() / 2f),
                                    cursorLayout.scratchRect6.top + (cursorLayout.scratchRect6.height() / 2f));
                        }
                    });
                } else {
                    if (isPurple) {

                        playerOneOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onGlobalLayout() {
                                // Remove this listener first so it does not run again after future layout passes.
                                playerOneOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] location = new int[2];
                                playerOneOuter.getDrawingRect(cursorLayout.scratchRect13);
                                // Convert the view rectangle into global (screen) coordinates.
                                playerOneOuter.getLocationOnScreen(location);
                                // The 56 is in raw pixels with no density scaling. For example, a
                                // panel at screen x 0 with width 400 gives x = 344, and it covers
                                // a different share of the panel on screens of other densities.
                                cursorLayout.scratchRect13.offset(location[0], location[1]);
                                // Slot 15 point: 56 px in from the bottom-right corner of the playerOneOuter view.
                                cursorLayout.slot15Point.set(
                                        cursorLayout.scratchRect13.left + cursorLayout.scratchRect13.width() - 56,
                                        cursorLayout.scratchRect13.top + cursorLayout.scratchRect13.height() - 56);
                            }
                        });
                        playerTwoOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onGlobalLayout() {
                                // Remove this listener first so it does not run again after future layout passes.
                                playerTwoOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] location = new int[2];
                                playerTwoOuter.getDrawingRect(cursorLayout.scratchRect14);
                                // Convert the view rectangle into global (screen) coordinates.
                                playerTwoOuter.getLocationOnScreen(location);
                                cursorLayout.scratchRect14.offset(location[0], location[1]);
                                // Slot 16 point: 56 px in from the bottom-right corner of the playerTwoOuter view.
                                cursorLayout.slot16Point.set(
                                        cursorLayout.scratchRect14.left + cursorLayout.scratchRect14.width() - 56,
                                        cursorLayout.scratchRect14.top + cursorLayout.scratchRect14.height() - 56);
                            }
                        });
                    } else {
                        if (isTeal) {
                            altSlotLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("ApplySharedPref")
                                @Override
                                public void onGlobalLayout() {
                                    // Remove this listener first so it does not run again after future layout passes.
                                    altSlotLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int[] location = new int[2];
                                    altSlotLayout.getDrawingRect(cursorLayout.scratchRect6);
                                    // Convert the view rectangle into global (screen) coordinates.
                                    altSlotLayout.getLocationOnScreen(location);
                                    cursorLayout.scratchRect6.offset(location[0], location[1]);
                                    // Slot 6 point: the center of the altSlotLayout view.
                                    cursorLayout.slot6Point.set(
                                            cursorLayout.scratchRect6.left + (cursorLayout.scratchRect6.width() / 2f),
                                            cursorLayout.scratchRect6.top + (cursorLayout.scratchRect6.height() / 2f));
                                }
                            });
                        } else {
                            // Waits for rootLayout's layout, then measures boardPanel.
                            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("ApplySharedPref")
                                @Override
                                public void onGlobalLayout() {
                                    // Remove this listener first so it does not run again after future layout passes.
                                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // The listener is attached to rootLayout but measures
                                    // boardPanel. boardPanel is therefore read only once the whole
                                    // root has laid out, and removal must target rootLayout's
                                    // observer.
                                    int[] location = new int[2];
                                    boardPanel.getDrawingRect(cursorLayout.scratchRect6);
                                    // Convert the view rectangle into global (screen) coordinates.
                                    boardPanel.getLocationOnScreen(location);
                                    cursorLayout.scratchRect6.offset(location[0], location[1]);
                                    // Slot 6 point: the center of the main board panel.
                                    cursorLayout.slot6Point.set(
                                            cursorLayout.scratchRect6.left + (cursorLayout.scratchRect6.width() / 2f),
                                            cursorLayout.scratchRect6.top + (cursorLayout.scratchRect6.height() / 2f));
                                }
                            });
                        }
                    }
                }

                // Slot 7 point (answerARow).
                answerARow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerARow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerARow.getDrawingRect(cursorLayout.scratchRect7);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerARow.getLocationOnScreen(location);
                        cursorLayout.scratchRect7.offset(location[0], location[1]);
                        cursorLayout.slot7Point.set(
                                cursorLayout.scratchRect7.left + (cursorLayout.scratchRect7.width() / 2f),
                                cursorLayout.scratchRect7.top + (cursorLayout.scratchRect7.height() / 2f));
                    }
                });

                // Slot 8 point (answerBRow).
                answerBRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerBRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerBRow.getDrawingRect(cursorLayout.scratchRect8);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerBRow.getLocationOnScreen(location);
                        cursorLayout.scratchRect8.offset(location[0], location[1]);
                        cursorLayout.slot8Point.set(
                                cursorLayout.scratchRect8.left + (cursorLayout.scratchRect8.width() / 2f),
                                cursorLayout.scratchRect8.top + (cursorLayout.scratchRect8.height() / 2f));
                    }
                });

                // Slot 9 point (answerCRow).
                answerCRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerCRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerCRow.getDrawingRect(cursorLayout.scratchRect9);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerCRow.getLocationOnScreen(location);
                        cursorLayout.scratchRect9.offset(location[0], location[1]);
                        cursorLayout.slot9Point.set(
                                cursorLayout.scratchRect9.left + (cursorLayout.scratchRect9.width() / 2f),
                                cursorLayout.scratchRect9.top + (cursorLayout.scratchRect9.height() / 2f));
                    }
                });
            }
        } catch (Exception ignored) {
        }

        // This runs even when either try block above failed, so a resumed fragment never stays
        // paused.
        paused = false;

    }

    // When the landed cell starts a jump, animates the current token to the jump's end cell.
    public final void animateJump() {
        try {
            int fromX = -1;
            int fromY = -1;
            int toX = -1;
            int toY = -1;
            int targetCell = -1;
            for (int index = 0; index < answerIndices.size(); index++) {
                // Cells are numbered from 1 and cellPosition takes a 0-based index, hence the -1
                // on both ends. For example, a jump from cell 12 to cell 30 reads findCellPosition(11)
                // and findCellPosition(29). The Integer is unboxed, so values are compared, and only
                // the first matching jump is used.
                if (targetId == answerIndices.get(index)) {
                    int[] from = findCellPosition(answerIndices.get(index) - 1);
                    fromX = from[0];
                    fromY = from[1];
                    int[] to = findCellPosition(firstCells.get(index) - 1);
                    toX = to[0];
                    toY = to[1];
                    targetCell = firstCells.get(index);
                    break;
                }
            }
            // These copies are final so the delayed Runnable can capture them.
            final int startX = fromX;
            final int startY = fromY;
            final int endX = toX;
            final int endY = toY;
            final int target = targetCell;

            // The move starts one second after this call and lasts 500 ms (set below). Anything
            // reading token positions in between already sees the updated cell, because the
            // position field changes when the Runnable starts, not when the animation ends.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Path path = new Path();
                    path.moveTo(startX, startY);
                    path.lineTo(endX, endY);
                    ObjectAnimator animator;
                    // Player one moves only when its position equals targetId and activePanel is
                    // 1. In every other case player two's token moves, even if player one also
                    // sits on targetId.
                    if (playerOneCell == targetId && activePanel == 1) {
                        // With two properties and a Path, the animator drives X and Y together
                        // along the path. Here the path is a single straight segment from start to
                        // end.
                        animator = ObjectAnimator.ofFloat(playerOneToken, View.X, View.Y, path);
                        // The position is updated before the animation runs, so the end listener
                        // compares both players on their final cells.
                        playerOneCell = target;
                    } else {
                        animator = ObjectAnimator.ofFloat(playerTwoToken, View.X, View.Y, path);
                        playerTwoCell = target;
                    }
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                super.onAnimationEnd(animation);
                                path.close();
                                // Equal positions after the move trigger handleSharedCell before
                                // finishMove, and this order is kept on every completed jump.
                                if (playerOneCell == playerTwoCell) {
                                    showCombinedAvatar();
                                }
                                switchPanel();
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            try {
                                if (MainActivity.useAudio && MainActivity.soundLoaded) {
                                    // The play arguments are full left and right volume, priority
                                    // 1, loop 0 (play once), and normal rate. The sound is skipped
                                    // unless sound is enabled and the pool has finished loading.
                                    MainActivity.soundPool.play(MainActivity.moveSound, 1.0F, 1.0F, 1, 0, 1.0F);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    animator.setDuration(500L);
                    animator.start();
                }
            }, 1000L);
        } catch (Exception ignored) {
        }
    }

    // Initialize the Text-to-Speech engine and speak speechText.
    public final void initSpeech(final float ttsPitchConstant, final float ttsSpeedConstant) {
        try {
            TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int initStatus) {
                    if (initStatus == TextToSpeech.SUCCESS) {
                        try {
                            // Any failure while choosing the voice's locale is swallowed, so
                            // speech proceeds with the engine's current language.
                            tts.setLanguage(tts.getVoice().getLocale());
                        } catch (Exception ignored) {

                        }
                        try {
                            // -1 is the "not configured" value. Rate and pitch are applied only
                            // when both are set, so one valid value with the other at -1 leaves
                            // both at engine defaults.
                            if (ttsPitchConstant != -1f && ttsSpeedConstant != -1f) {
                                tts.setSpeechRate(ttsSpeedConstant);
                                tts.setPitch(ttsPitchConstant);
                            }
                            // ttsReady becomes true before the listener is attached and before
                            // speaking, even if rate and pitch were left at defaults.
                            ttsReady = true;
                            if(ttsEnabled && isGreen) {

                                anchorIcon.setImageResource(R.drawable.five);
                                anchorIcon.setVisibility(View.VISIBLE);
                            }

                            // The listener is attached before speak() so the start, done and error
                            // callbacks for this utterance are not missed.
                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {

                                    // Speech has started, so hide the loading bar.
                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadingBar.setVisibility(View.GONE);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    // Only the utterance with id "TTS_ID" starts the countdown.
                                    // This string must match the id passed to speak() below.
                                    if (utteranceId.equals("TTS_ID")) {
                                        requireActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    // Starts the countdown only if the game is green.
                                                    if (isGreen)
                                                        startCountdown(GameFragment.this);
                                                } catch (Exception ignored) {

                                                }
                                            }
                                        });


                                    }
                                }

                                @Override
                                public void onError(String utteranceId) {

                                    // An error only hides the loading bar, and no countdown
                                    // starts, so a failed utterance leaves the round waiting.
                                    requireActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadingBar.setVisibility(View.GONE);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });

                                }
                            });

                            Bundle params = new Bundle();
                            // The id is given both in the Bundle and as the utteranceId argument,
                            // with the same value in each. QUEUE_FLUSH drops anything still
                            // queued, so a new call replaces speech already in progress.
                            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS_ID");
                            tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, params, "TTS_ID");
                        } catch (Exception ignored) {

                        }
                    }
                }
            };
            // The tts field is assigned here, before onInit can run, and onInit reads tts through
            // the field. A second call replaces the field without shutting down the previous
            // engine.
            tts = new TextToSpeech(getContext(), ttsInitListener);

        } catch (Exception ignored) {

        }
    }
    public int playerOnePosition = 0;
    public int playerTwoPosition = 0;
    public int moveCount = 0;
    /**
     * landedCell starts at -1, and animateJump looks it up in jumpStartCells.
     */
    public int landedCell = -1;
    public String pendingText = "";
    /**
     * jumpStartCells and jumpEndCells are parallel lists. Index i in both describes one jump, so
     * they must stay the same length and order.
     */
    public ArrayList<Integer> jumpStartCells;
    public ArrayList<Integer> jumpEndCells;
    public RelativeLayout dimPanel;
    public RelativeLayout boardPanel;
    public RelativeLayout catchUpWrapper;
    public RelativeLayout answerARow;
    public RelativeLayout answerBRow;
    public RelativeLayout answerCRow;
    public TextToSpeech speechEngine;
    public ImageView crateIcon;
    public ImageView playerOneToken;
    public ImageView playerTwoToken;
    public ImageView optionIcon;
    public ImageView markerIcon;
    public ImageView helpIcon;
    public ImageView closeIcon;
    public ImageView diceIcon;
    public ImageView turnIcon;
    public ImageView scoreIcon;
    public ImageView bonusIcon;
    public ImageView resultIcon;

    public LinearLayout optionsContainer;
    public LinearLayout boardRow1;
    public LinearLayout boardRow2;
    public LinearLayout boardRow3;
    public LinearLayout boardRow4;
    public LinearLayout boardRow5;
    public LinearLayout boardRow6;
    public LinearLayout boardRow7;
    public LinearLayout boardRow8;
    public int diceValue;
    public ImageView audioButton;
    public TextView answerLabelB;
    public ImageView ribbonIcon;
    public ImageView questionCompImage;
    public ImageView hintIcon1;
    public int level = 1;

    public final void animateLine() {
        try {


            int x1 = -1, y1 = -1, x2 = -1, y2 = -1, targetCell = -1;
            for (int i = 0; i < correctAnswersB.size(); i++) {
                // correctAnswersB and calledNumbers are parallel lists. The first entry equal to
                // targetId picks the pair, and its partner in calledNumbers is the cell the piece
                // moves to.
                if (targetId == correctAnswersB.get(i)) {
                    // get cell index
                    int[] coordinates2 = findCellPosition(correctAnswersB.get(i) - 1);
                    x1 = coordinates2[0];
                    y1 = coordinates2[1];
                    coordinates2 = findCellPosition(calledNumbers.get(i) - 1);
                    x2 = coordinates2[0];
                    y2 = coordinates2[1];

                    targetCell = calledNumbers.get(i);
                    break;
                }
            }
            // If no entry matches targetId, every coordinate and the destination stay -1. The path
            // is then a zero-length move at (-1, -1), and -1 is stored as the new cell.
            // These final copies are needed because the delayed Runnable captures them.
            final int sx = x1;
            final int sy = y1;
            final int ex = x2;
            final int ey = y2;
            final int target = targetCell;


            Handler handler = new Handler(Looper.getMainLooper());
            // The move starts one second after this call and runs on the main looper, since it
            // animates views.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Path path = new Path();

                    path.moveTo(sx, sy);

                    path.lineTo(ex, ey);

                    // Create an animator based on the path
                    ObjectAnimator animator;
                    // The card moves only while playerOneCell still equals targetId on panel 1. In
                    // every other case backgroundImage moves instead, and the destination cell is
                    // written to the counter for whichever view moved.
                    if (playerOneCell == targetId && activePanel == 1) {
                        animator = ObjectAnimator.ofFloat(cardImage1, View.X, View.Y, path);
                        playerOneCell = target;
                    } else {
                        animator = ObjectAnimator.ofFloat(backgroundImage, View.X, View.Y, path);
                        playerTwoCell = target;
                    }
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator s) {
                            try {
                                super.onAnimationEnd(s);

                                path.close();
                                // This runs after the 500 ms move, so both counters already hold
                                // their updated cells when compared.
                                if (playerOneCell == playerTwoCell) {
                                    showCombinedAvatar();
                                }
                                // This is called whether or not the positions match, so every move
                                // ends with a panel switch.
                                switchPanel();

                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator s) {
                            try {
                                // The sound plays only once it has loaded and audio is switched
                                // on.
                                if (MainActivity.soundLoaded && MainActivity.useAudio) {
                                    MainActivity.soundPool.play(MainActivity.goUpSound, 1, 1,
                                            1, 0, 1f);
                                }

                            } catch (Exception ignored) {
                            }
                        }

                    });

                    animator.setDuration(500);
                    animator.start();

                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    public final void setupControls(View view) {

        try {

            bingoBoardImage = view.findViewById(R.id.extraquestionuserIV);
            RelativeLayout bingoButtonsLayout = view.findViewById(R.id.extraSNLBINGObuttonsOuterRL);
            bingoButtonsLayout.setVisibility(View.VISIBLE);


            audioButton = view.findViewById(R.id.extraplayaudioIV);
            audioButton.setBackground(ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.small_rounded_buttons_neutral_bg));

            LocaleSettings.setScaledPadding(audioButton, 4, 4, 4, 4);

            // Both states use the same icon and tint, and the off state is shown only by the gray
            // strike overlay.
            if (MainActivity.useAudio) {
                audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                LocaleSettings.applyColorFilter(audioButton, accentColorHex);

            } else {
                audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                LocaleSettings.applyColorFilter(audioButton, accentColorHex);
                LocaleSettings.setLayeredBackground(audioButton, R.drawable.dark_overlay_strike_gray_24);
            }

            audioButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onClick(View v) {
                    MainActivity.playButtonClickSound();
                    // The flag flips before the icon is redrawn, so the branch below shows the new
                    // state.
                    MainActivity.useAudio = !MainActivity.useAudio;


                    if (MainActivity.useAudio) {
                        audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                        LocaleSettings.applyColorFilter(audioButton, accentColorHex);
                        // The preference is stored as 1 for on and 0 for off.
                        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_AUDIO", 1);
                    } else {
                        audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                        LocaleSettings.applyColorFilter(audioButton, accentColorHex);
                        LocaleSettings.setLayeredBackground(audioButton, R.drawable.dark_overlay_strike_gray_24);
                        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_AUDIO", 0);
                    }
                    // commit() writes synchronously, so the choice is on disk before the click
                    // handler returns. This is why ApplySharedPref is suppressed.
                    LocaleSettings.prefsEditor.commit();

                    spinView(GameFragment.this, audioButton);
                }
            });

            ribbonIcon = view.findViewById(R.id.extrattsIV);
            ribbonIcon.setBackground(ContextCompat.getDrawable(
                    requireActivity(), R.drawable.small_rounded_buttons_neutral_bg));

            LocaleSettings.setScaledPadding(ribbonIcon, 4, 4, 4, 4);

            if (ttsEnabled) {
                ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                LocaleSettings.applyColorFilter(ribbonIcon, accentColorHex);

            } else {
                ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                LocaleSettings.applyColorFilter(ribbonIcon, accentColorHex);
                LocaleSettings.setLayeredBackground(ribbonIcon, R.drawable.dark_overlay_strike_gray_24);
            }
            ribbonIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onClick(View s) {
                    try {
                        MainActivity.playButtonClickSound();

                        loadingBar.setVisibility(View.VISIBLE);
                        // a temporary engine checks that TTS is available before toggling it
                        speechEngine = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    try {
                                        ttsEnabled = !ttsEnabled;
                                        if (ttsEnabled) {
                                            spinView(GameFragment.this, ribbonIcon);
                                            initTts();

                                            ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                                            LocaleSettings.applyColorFilter(ribbonIcon, accentColorHex);
                                            LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", 1);

                                        } else {
                                            // The loading bar is hidden here only when turning
                                            // off. The turn-on path does not hide it here.
                                            loadingBar.setVisibility(View.GONE);

                                            // The engine is released and its flags cleared only if
                                            // one exists. ttsEnabled is already false at this
                                            // point.
                                            if (tts != null) {
                                                tts.shutdown();
                                                tts = null;
                                                ttsReady = false;
                                                ttsEnabled = false;
                                            }
                                            ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                                            LocaleSettings.applyColorFilter(ribbonIcon, accentColorHex);
                                            LocaleSettings.setLayeredBackground(ribbonIcon, R.drawable.dark_overlay_strike_gray_24);
                                            LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", 0);

                                            spinView(GameFragment.this, ribbonIcon);

                                        }
                                        LocaleSettings.prefsEditor.commit();
                                    } catch (Exception ignored) {

                                    }
                                    // This sits outside the inner try, so the temporary engine is
                                    // shut down even if the toggle throws.
                                    speechEngine.shutdown();
                                } else {
                                    // Initialization error.
                                    try {
                                        // On failure both flags are reset in memory, and the
                                        // stored preference is left unchanged.
                                        loadingBar.setVisibility(View.GONE);

                                        // reset settings
                                        ttsReady = false;
                                        ttsEnabled = false;

                                        // A fragment already tagged "infoDialog" means the dialog
                                        // is showing, so no second copy is added.
                                        if (requireActivity()
                                                .getSupportFragmentManager()
                                                .findFragmentByTag("infoDialog") != null) {
                                            return; // Already showing
                                        }

                                        InfoDialogFragment.newInstance(
                                                        getResources().getString(R.string.dialog_info_tts_noengine_error_message),
                                                        "",
                                                        getResources().getString(R.string.dialog_info_tts_noengine_error_title),
                                                        -1)
                                                .show(
                                                        requireActivity().getSupportFragmentManager(),
                                                        "infoDialog");

                                    } catch (Exception ignored) {
                                    }
                                }

                            }
                        });
                    } catch (Exception ignored) {
                    }
                }

            });




        } catch (Exception ignored) {
        }
    }
    /**
     * diceRolled is static. The purple setup sets it back to false, and the first tap on either
     * player sets it to true.
     */
    public static boolean diceRolled;
    public RelativeLayout firstCard, bottomPanel, centerPanel, firstPointsOuter, answerPanel, borderLayout, bottomPanel2, playerOneOuter, playerTwoOuter, avatarWrapper, avatarPlaceholder;
    public LinearLayout snlButtonsLayout, avatarRow, snlBoardLayout, bottomRow, bingoOuterLayout, footLayout;
    public FrameLayout answerCProgressFrame, bingoBallOuter;
    public ImageView bingoSwapImage, dropIcon, ladderOneImage, thirdMedalImage, ladderTwoImage, ladderThreeImage, avatarImage, ladderFourImage, hintButton, snakeOneImage, firstAvatar, snakeTwoImage, boltIcon, snakeThreeImage, checkIcon, snakeFourImage, snakeFiveImage, snakeSixImage, firstCardBg, answerIconA2, bronzeBgImage, answerACatcherImage, answerBCatcherImage, answerCCatcherImage, ballImage2, trackEightImage, playerOneImage, playerTwoImage, bingoMarkB, snlPlayerOneImage, snlPlayerTwoImage, closeIcon2, playersOverlayImage, congratsBgTwo, bingoBallImage, nextPlayerAvatarImage, bg;
    public TextView hintBadge, swapBadge, firstName, pointsText, answerLabelA, answerLabelC, bonusText, firstPointsText, secondPointsText, categoryText, elementSymbolText;
    public Button leftButton, replayButton, answerButton;
    public GestureDetector bingoTopGesture, bingoBottomGesture, askGesture;
    public ArrayList<Integer> drawnNumbers;

    @Override
    @SuppressLint({"CommitPrefEdits", "ClickableViewAccessibility", "ApplySharedPref"})
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // On restore the shared style state is rebuilt before anything reads it. designWidth is
        // parsed from a string preference that defaults to "72". A bad value is ignored and the
        // field keeps whatever value it had.
        if (savedInstanceState != null) {
            try {
                LocaleSettings.initDimensions(new WeakReference<>(getContext()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth = Integer.parseInt(
                        Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            } catch (Exception ignored) {
            }
        }

        ttsReady = false;

        // Preferences and the editor are fetched again here in every case, so they exist even when
        // the restore block above failed partway.
        LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();

        try {
            // Each category key gets an empty string set only when the key is missing, so stored
            // sets are never overwritten. apply runs once, and only if something was added.
            boolean updateCategories = false;

            if (!LocaleSettings.prefs.contains("RANDOM_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("RANDOM_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!LocaleSettings.prefs.contains("SCIENCE_AND_NATURE_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("SCIENCE_AND_NATURE_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!LocaleSettings.prefs.contains("MUSIC_AND_ENTERTAINMENT_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!LocaleSettings.prefs.contains("GEOGRAPHY_AND_WORLD_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!LocaleSettings.prefs.contains("ART_AND_BOOKS_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("ART_AND_BOOKS_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!LocaleSettings.prefs.contains("FLAGS_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("FLAGS_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!LocaleSettings.prefs.contains("ELEMENTS_CATEGORY")) {
                LocaleSettings.prefsEditor.putStringSet("ELEMENTS_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (updateCategories) {
                LocaleSettings.prefsEditor.apply();
            }
        } catch (Exception ignored) {
        }

        // A missing key means TTS is off. A stored int of 1 means on, and any other value means
        // off.
        if (LocaleSettings.prefs.contains("CLASSIC_USE_TTS")) {
            ttsEnabled = LocaleSettings.prefs.getInt("CLASSIC_USE_TTS", 1) == 1;
        } else {
            ttsEnabled = false;
        }

        // With no stored value, animationEnabled keeps its current value instead of falling back
        // to a default.
        if (LocaleSettings.prefs.contains("USE_GAME_ANIMATION")) {
            animationEnabled = LocaleSettings.prefs.getBoolean("USE_GAME_ANIMATION", true);
        }
        animationsEnabled = animationEnabled;

        // Same rule as TTS: a missing key means off, and only 1 means on.
        if (LocaleSettings.prefs.contains("CLASSIC_USE_AUDIO")) {
            MainActivity.useAudio = LocaleSettings.prefs.getInt("CLASSIC_USE_AUDIO", 1) == 1;
        } else {
            MainActivity.useAudio = false;
        }

        backgroundLayer = view.findViewById(R.id.root_layout);
        boardPanel = view.findViewById(R.id.wrapperRL);
        altSlotLayout = view.findViewById(R.id.cliffedgewrapperRL);
        catchUpWrapper = view.findViewById(R.id.catchupwrapperRL);
        answerPanel = view.findViewById(R.id.bottomRL);

        // The accent colour is "#" followed by the ARGB int in hex. An opaque colour gives eight
        // digits, so 0xFF2196F3 becomes "#ff2196f3". The colour filters and popups below use this
        // string.
        if (isYellow) {
            accentColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameIconsYellowColor));
        } else if (isGreen) {
            accentColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameIconsGreenColor));
        } else if (isRed) {
            accentColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameIconsRedColor));
        } else if (isTeal) {
            accentColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameIconsTealColor));
        } else if (isPurple || aiWaiting) {
            accentColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameIconsPurpleColor));
        } else {
            accentColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameIconsBlueColor));
        }

        // cursorLayout is only looked up when isTv is set. Every later use of it is behind the
        // same check.
        if (LocaleSettings.isTv) {
            cursorLayout = view.findViewById(R.id.quizcursorLayout);
        }

        avatarText = view.findViewById(R.id.avatarTV);
        avatarImage = view.findViewById(R.id.avatarIV);

        rootLayout = view.findViewById(R.id.avatarOuterRL);

        // Only the green mode has its own avatar background. Every other mode uses the blue one.
        if (isGreen) {
            rootLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.avatar_rl_green_bg));
        } else {
            rootLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.avatar_rl_blue_bg));
        }

        loadingBar = view.findViewById(R.id.gamettsProgressBar);

        bannerIcon = view.findViewById(R.id.questionvisualIV);
        bannerIcon.setClipToOutline(true);
        cardView = view.findViewById(R.id.questionvisualCardView);

        frameCenter = view.findViewById(R.id.nextplayerFadeOuterFL);
        answerPanel3 = view.findViewById(R.id.nextplayerOuterRL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(LocaleSettings.radiiAll);

        if (isYellow) {
            drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersYellowColor));
        } else if (isGreen) {
            drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersGreenColor));
        } else if (isRed) {
            drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersRedColor));
        } else if (isTeal) {
            drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersTealColor));
        } else if (isPurple || aiWaiting) {
            drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersPurpleColor));
        } else {
            drawable.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersBlueColor));
        }

        // The stroke is cut to an int after the multiply, so a dpUnit of 2.75 gives 8 px.
        drawable.setStroke((int) (3 * LocaleSettings.dpUnit), ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        answerPanel3.setBackground(drawable);
        RelativeLayout answerHeader = view.findViewById(R.id.nextplayertopRL);
        GradientDrawable headerDrawable = new GradientDrawable();
        headerDrawable.setShape(GradientDrawable.RECTANGLE);
        headerDrawable.setCornerRadii(LocaleSettings.radiiTop);
        headerDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        answerHeader.setBackground(headerDrawable);
        nextPlayerAvatarImage = view.findViewById(R.id.nextplayeravatarIV);
        String avatarColorHex = "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
        progressArrow = view.findViewById(R.id.questionsmenuIV);
        LocaleSettings.applyColorFilter(progressArrow, avatarColorHex);

        // The popup is prepared before its measured size is read. Its right edge lines up with the
        // arrow's right edge, and it sits above the arrow by its own height plus a gap. For
        // example, an arrow at x=900 that is 90 px wide, with a 400 px wide popup, puts the popup
        // at x=590.
        progressArrow.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                buildMenuPopup();
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int popupHeight = menuPopup.getContentView().getMeasuredHeight();
                int popupWidth = menuPopup.getContentView().getMeasuredWidth();
                menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth + progressArrow.getMeasuredWidth(),
                        location[1] - popupHeight - 32 * (int) LocaleSettings.strokeWidth);
            } catch (Exception ignored) {
            }
        });

        leftButton = view.findViewById(R.id.quitBTN);
        leftButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                Objects.requireNonNull(getDialog()).dismiss();
            } catch (Exception ignored) {
            }
        });

        // Replay always sets questionIndex and answerSubmitted back to their start values. After
        // that, each mode resets its own state. The AI bingo branch is checked before purple here,
        // and the branch order decides which reset runs when both flags are set.
        replayButton = view.findViewById(R.id.replaygameBTN);
        replayButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                frameLeft.setVisibility(View.GONE);
                questionIndex = 0;
                answerSubmitted = false;

                // Bingo: the round is loaded first. Then the markers, drawn cells and piece moves
                // are cleared, both boards are rebuilt and redrawn, and the next round is
                // scheduled.
                if (aiWaiting) {
                    resetQuestionState();
                    loadRound();
                    gameStarted = false;
                    errorCode = -1;
                    bingoDone = false;
                    bingoBallRolling = false;
                    markerNumber = -1;
                    answerIds.clear();
                    autoAdvance = false;
                    isHidden = false;
                    bingoDrawnCells.clear();
                    bingoMarkedCells.clear();
                    buildBoard();
                    buildBottomBoard();
                    bingoTopView.invalidate();
                    bingoBottomView.invalidate();
                    scheduleNextRound(100);
                } else if (isPurple) {
                    resetQuestionState();
                    loadRound();
                    resetBoard();
                    popInLayout(playerOneOuter);
                    popInLayout(playerTwoOuter);
                } else if (isTeal) {
                    // Cliff-edge track: each mode sets the lifeline counters itself (ask =
                    // bonusMultiplier, swap = comboCount, fifty-fifty = hintCount). This one
                    // resets all three to 1, then the three backward and three forward slot
                    // images.
                    answerIcon2.setVisibility(View.GONE);
                    bonusMultiplier = 1;
                    comboCount = 1;
                    hintCount = 1;
                    resetQuestionState();
                    anchorImage.setImageResource(R.drawable.backward_cliffedge_192);
                    answerIcon.setImageResource(R.drawable.backward_cliffedge_192);
                    centerBadge.setImageResource(R.drawable.backward_cliffedge_192);
                    cardBack.setImageResource(R.drawable.forward_cliffedge_192);
                    answerIconA2.setImageResource(R.drawable.forward_cliffedge_192);
                    answerIconB2.setImageResource(R.drawable.forward_cliffedge_192);
                    loadRound();
                } else if (isRed) {
                    // Track reset: slot one goes back to the question mark, slots two to eleven to
                    // forward arrows and slot twelve to the finish flag. All twelve rows get the
                    // track colour again. currentLevel and gridSize must be set before loadRound,
                    // which comes last.
                    bonusMultiplier = 1;
                    comboCount = 1;
                    hintCount = 1;
                    resetQuestionState();
                    answerImageA.setImageResource(R.drawable.qmark);
                    rowOne.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    ballImage2.setImageResource(R.drawable.forward_192);
                    optionRowTwo.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    bottomLeftIcon.setImageResource(R.drawable.forward_192);
                    buttonRow.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    bottomRightIcon.setImageResource(R.drawable.forward_192);
                    answerRow2.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    answerImageB.setImageResource(R.drawable.forward_192);
                    answerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    hintIcon.setImageResource(R.drawable.forward_192);
                    bottomRow.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    centerIcon.setImageResource(R.drawable.forward_192);
                    buttonRowB.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    trackEightImage.setImageResource(R.drawable.forward_192);
                    footLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    hintIcon2.setImageResource(R.drawable.forward_192);
                    bannerLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    bingoMarkB.setImageResource(R.drawable.forward_192);
                    avatarRowLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    closeIcon.setImageResource(R.drawable.forward_192);
                    bonusRow.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    closeIcon2.setImageResource(R.drawable.finish_flag_192);
                    hintRow.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackBackgroundColor));
                    currentLevel = 1;
                    gridSize = 4;
                    loadRound();
                } else {
                    // Classic mode gets three asks, one swap and three fifty-fifty uses.
                    bonusMultiplier = 3;
                    comboCount = 1;
                    hintCount = 3;
                    resetQuestionState();
                    resetLifelines(this);
                    loadRound();
                }
            } catch (Exception ignored) {
            }
        });

        // Next-player button. The avatar is loaded inside its own try, so a missing avatar or
        // player still lets the question be shown. Lifelines reset to 3/1/3 before
        // showNextQuestion(false).
        answerButton = view.findViewById(R.id.nextplayerBTN);
        answerButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.globalDarkIconsColor));
        answerButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                frameCenter.setVisibility(View.GONE);

                try {
                    avatarImage.setImageBitmap(loadAvatar(players.get(currentIndex).name));
                    startSpinner();
                } catch (Exception ignored) {
                }

                bonusMultiplier = 3;
                comboCount = 1;
                hintCount = 3;
                resetQuestionState();
                resetLifelines(this);
                showNextQuestion(false);
            } catch (Exception ignored) {
            }
        });

        boardLayout2 = view.findViewById(R.id.winnermainOuterRL);
        GradientDrawable outerShape = new GradientDrawable();
        outerShape.setShape(GradientDrawable.RECTANGLE);
        outerShape.setCornerRadii(LocaleSettings.radiiAll);

        if (isYellow) {
            outerShape.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersYellowColor));
        } else if (isGreen) {
            outerShape.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersGreenColor));
        } else if (isRed) {
            outerShape.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersRedColor));
        } else if (isTeal) {
            outerShape.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersTealColor));
        } else if (isPurple || aiWaiting) {
            outerShape.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersPurpleColor));
        } else {
            outerShape.setColor(ContextCompat.getColor(requireActivity(), R.color.gameWinnersBlueColor));
        }

        outerShape.setStroke((int) (3 * LocaleSettings.dpUnit), ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        boardLayout2.setBackground(outerShape);
        RelativeLayout actionsContainer = view.findViewById(R.id.winnerbuttonsOuterRL);
        GradientDrawable actionsShape = new GradientDrawable();
        actionsShape.setShape(GradientDrawable.RECTANGLE);
        actionsShape.setCornerRadii(LocaleSettings.radiiBottom);
        actionsShape.setColor(ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        actionsContainer.setBackground(actionsShape);
        frameLeft = view.findViewById(R.id.winnerFadeOuterFL);

        firstCard = view.findViewById(R.id.winnerfirstRL);
        bottomPanel = view.findViewById(R.id.winnersecondRL);
        centerPanel = view.findViewById(R.id.winnerthirdRL);

        firstPointsText = view.findViewById(R.id.firstpointsTV);
        secondPointsText = view.findViewById(R.id.secondpointsTV);
        categoryText = view.findViewById(R.id.thirdpointsTV);

        answerARow = view.findViewById(R.id.answer_a_RL);
        answerBRow = view.findViewById(R.id.answer_b_RL);
        answerCRow = view.findViewById(R.id.answer_c_RL);

        // When isRtl is set, the three answer rows take the _rtl backgrounds. The progress
        // frames below get the same swap.
        if (LocaleSettings.isRtl) {
            answerARow.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_bg_rtl));
            answerBRow.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_bg_rtl));
            answerCRow.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_bg_rtl));
        }

        answerAText = view.findViewById(R.id.answer_a_TV);
        answerBText = view.findViewById(R.id.answer_b_TV);
        answerCText = view.findViewById(R.id.answer_c_TV);

        answerLabelA = view.findViewById(R.id.a_TV);
        answerLabelB = view.findViewById(R.id.b_TV);
        answerLabelC = view.findViewById(R.id.c_TV);

        firstCardBg = view.findViewById(R.id.goldbgIV);
        firstCardBg.setClipToOutline(true);
        answerImage = view.findViewById(R.id.silverbgIV);
        answerImage.setClipToOutline(true);
        bronzeBgImage = view.findViewById(R.id.bronzebgIV);
        bronzeBgImage.setClipToOutline(true);

        firstName = view.findViewById(R.id.firstnameTV);
        answerText = view.findViewById(R.id.secondnameTV);
        pointsText = view.findViewById(R.id.thirdnameTV);

        firstName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameFirstWinnerextColor));
        answerText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameSecondWinnerextColor));
        pointsText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameThirdWinnerextColor));

        firstAvatar = view.findViewById(R.id.firstavatarIV);
        boltIcon = view.findViewById(R.id.secondavatarIV);
        checkIcon = view.findViewById(R.id.thirdavatarIV);

        dropIcon = view.findViewById(R.id.secondmedalIV);
        thirdMedalImage = view.findViewById(R.id.thirdmedalIV);

        firstPointsOuter = view.findViewById(R.id.firstpointsouterRL);
        GradientDrawable firstPointsDrawable = new GradientDrawable();
        firstPointsDrawable.setShape(GradientDrawable.RECTANGLE);
        firstPointsDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.first_second_third_outer_color));
        firstPointsDrawable.setCornerRadii(LocaleSettings.radiiAll);
        firstPointsOuter.setBackground(firstPointsDrawable);

        RelativeLayout secondPointsOuter = view.findViewById(R.id.secondpointsouterRL);
        GradientDrawable secondPointsDrawable = new GradientDrawable();
        secondPointsDrawable.setShape(GradientDrawable.RECTANGLE);
        secondPointsDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.first_second_third_outer_color));
        secondPointsDrawable.setCornerRadii(LocaleSettings.radiiAll);
        secondPointsOuter.setBackground(secondPointsDrawable);

        RelativeLayout thirdPointsOuter = view.findViewById(R.id.thirdpointsouterRL);
        GradientDrawable thirdPointsDrawable = new GradientDrawable();
        thirdPointsDrawable.setShape(GradientDrawable.RECTANGLE);
        thirdPointsDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.first_second_third_outer_color));
        thirdPointsDrawable.setCornerRadii(LocaleSettings.radiiAll);
        thirdPointsOuter.setBackground(thirdPointsDrawable);

        questionText = tvQuestion = view.findViewById(R.id.questionTV);

        // Full hyphenation is always applied. The high-quality break strategy is only applied on Q
        // and later.
        questionText.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            questionText.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }

        int questionLinkColor = ContextCompat.getColor(requireActivity(), R.color.game_questions_link_color);
        questionText.setLinkTextColor(questionLinkColor);
        // The question text scrolls inside itself. The touch listeners further down decide whether
        // the outer scroll view or this text view gets the drag.
        questionText.setMovementMethod(new ScrollingMovementMethod());

        answerRow = view.findViewById(R.id.buttonsOuterLL);
        answersOuter = view.findViewById(R.id.answersOuterRL);
        answerLayoutA = view.findViewById(R.id.answer_a_TV_outerRL);
        answerLayoutB = view.findViewById(R.id.answer_b_TV_outerRL);
        answerLayoutC = view.findViewById(R.id.answer_c_TV_outerRL);
        RelativeLayout questionOuter = rowQuestion = bingoBoardLayout = view.findViewById(R.id.questionOuterRL);
        // These are the system metrics for the whole display, not this view. The division comes
        // first, so with 2340 px, 2340 / 100 = 23, and 23 * 43 = 989 rather than 1006. The split
        // is 43% for isTv in yellow, 28% for isTv otherwise, and 33% when isTv is off.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (LocaleSettings.isTv) {
            if (isYellow) {
                questionOuter.getLayoutParams().height = (metrics.heightPixels / 100) * 43;
            } else {
                questionOuter.getLayoutParams().height = (metrics.heightPixels / 100) * 28;
            }
        } else {
            questionOuter.getLayoutParams().height = (metrics.heightPixels / 100) * 33;
        }
        bottomLayoutB = view.findViewById(R.id.elementsouterRL);
        avatarRow = view.findViewById(R.id.middlestrapLL);

        atomicNumberText = view.findViewById(R.id.elementnumberTV);
        elementTypeText = view.findViewById(R.id.elementtypeTV);
        elementSymbolText = view.findViewById(R.id.elementsymbolTV);
        bodyText = view.findViewById(R.id.elementnameTV);

        crateIcon = view.findViewById(R.id.playaudioIV);
        LocaleSettings.setScaledPadding(crateIcon, 4, 4, 4, 4);
        LocaleSettings.setSquareSize(crateIcon, 90);
        answerIconA = view.findViewById(R.id.askIV);
        LocaleSettings.setScaledPadding(answerIconA, 4, 4, 4, 4);
        LocaleSettings.setSquareSize(answerIconA, 90);

        answerIconC = view.findViewById(R.id.swapIV);
        LocaleSettings.setScaledPadding(answerIconC, 4, 4, 4, 4);
        LocaleSettings.setSquareSize(answerIconC, 90);
        answerIconC.setImageResource(2131165943);
        LocaleSettings.applyColorFilter(answerIconC, accentColorHex);

        answerIconB = view.findViewById(R.id.fiftyfiftyIV);
        LocaleSettings.setScaledPadding(answerIconB, 4, 4, 4, 4);
        LocaleSettings.setSquareSize(answerIconB, 90);

        optionImage2 = view.findViewById(R.id.ttsIV);
        LocaleSettings.setScaledPadding(optionImage2, 4, 4, 4, 4);
        LocaleSettings.setSquareSize(optionImage2, 90);

        bonusText = view.findViewById(R.id.percentageTV);

        hintButton = view.findViewById(R.id.emdlessmenuIV);
        LocaleSettings.setScaledPadding(hintButton, 10, 10, 10, 10);
        LocaleSettings.setSquareSize(hintButton, 70);
        hintButton.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_yellow_bg));
        LocaleSettings.applyMutableColorFilter(hintButton, accentColorHex);
        // This uses the same menu popup as the arrow above. Its horizontal position is computed
        // from progressArrow's width, so both buttons place the popup the same way.
        hintButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                buildMenuPopup();
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int popupHeight = menuPopup.getContentView().getMeasuredHeight();
                int popupWidth = menuPopup.getContentView().getMeasuredWidth();
                menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth + progressArrow.getMeasuredWidth(),
                        location[1] - popupHeight - 32 * (int) LocaleSettings.strokeWidth);
            } catch (Exception ignored) {
            }
        });

        // The TTS button works through a gesture detector instead of a click listener. Whatever
        // the detector returns decides whether the touch is consumed.
        askGesture = new GestureDetector(getContext(), new TapGestureListener());
        optionImage2.setOnTouchListener((v, event) -> askGesture.onTouchEvent(event));

        hintBadge = view.findViewById(R.id.askbadgeTV);
        swapBadge = view.findViewById(R.id.swapbadgeTV);
        countB = view.findViewById(R.id.fiftyfiftybadgeTV);

        contentScroll = scrollContent = view.findViewById(R.id.mainSV);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isRed) {
                contentScroll.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.vertical_scrollview_red_thumb));
            } else if (isYellow) {
                contentScroll.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.vertical_scrollview_yellow_thumb));
            } else if (isGreen) {
                contentScroll.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.vertical_scrollview_green_thumb));
            } else if (isTeal) {
                contentScroll.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.vertical_scrollview_teal_thumb));
            } else if (isPurple || aiWaiting) {
                contentScroll.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.vertical_scrollview_purple_thumb));
            } else {
                contentScroll.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.vertical_scrollview_blue_thumb));
            }
        }

        congratsBgOne = view.findViewById(R.id.congrats_bg_one);
        congratsBgTwo = view.findViewById(R.id.congrats_bg_two);
        overlayLayout = view.findViewById(R.id.congratsFL);
        bottomPanel2 = view.findViewById(R.id.middleRL);

        if (isTeal) {
            anchorImage = view.findViewById(R.id.posonecliffIV);
            answerIcon = view.findViewById(R.id.postwocliffIV);
            centerBadge = view.findViewById(R.id.posthreecliffIV);
            cardBack = view.findViewById(R.id.posfourcliffIV);
            answerIconA2 = view.findViewById(R.id.posfivecliffIV);
            answerIconB2 = view.findViewById(R.id.possixcliffIV);
            answerIcon2 = view.findViewById(R.id.userdropIV);
        }

        if (isRed) {
            answerAUserImage = view.findViewById(R.id.answerAuserImageIV);
            answerACatcherImage = view.findViewById(R.id.answerAcatcherImageIV);
            answerBUserImage = view.findViewById(R.id.answerBuserImageIV);
            answerBCatcherImage = view.findViewById(R.id.answerBcatcherImageIV);
            answerCUserImage = view.findViewById(R.id.answerCuserImageIV);
            answerCCatcherImage = view.findViewById(R.id.answerCcatcherImageIV);

            answerAUserImage.setVisibility(View.INVISIBLE);
            answerACatcherImage.setVisibility(View.INVISIBLE);
            answerBUserImage.setVisibility(View.INVISIBLE);
            answerBCatcherImage.setVisibility(View.INVISIBLE);
            answerCUserImage.setVisibility(View.INVISIBLE);
            answerCCatcherImage.setVisibility(View.INVISIBLE);

            answerImageA = view.findViewById(R.id.posoneIV);
            ballImage2 = view.findViewById(R.id.postwoIV);
            bottomLeftIcon = view.findViewById(R.id.posthreeIV);
            bottomRightIcon = view.findViewById(R.id.posfourIV);
            answerImageB = view.findViewById(R.id.posfiveIV);
            hintIcon = view.findViewById(R.id.possixIV);
            centerIcon = view.findViewById(R.id.possevenIV);
            trackEightImage = view.findViewById(R.id.poseightIV);
            hintIcon2 = view.findViewById(R.id.posnineIV);
            bingoMarkB = view.findViewById(R.id.postenIV);
            closeIcon = view.findViewById(R.id.poselevenIV);
            closeIcon2 = view.findViewById(R.id.postwelveIV);

            rowOne = view.findViewById(R.id.posoneLL);
            optionRowTwo = view.findViewById(R.id.postwoLL);
            buttonRow = view.findViewById(R.id.posthreeLL);
            answerRow2 = view.findViewById(R.id.posfourLL);
            answerLayout = view.findViewById(R.id.posfiveLL);
            bottomRow = view.findViewById(R.id.possixLL);
            buttonRowB = view.findViewById(R.id.possevenLL);
            footLayout = view.findViewById(R.id.poseightLL);
            bannerLayout = view.findViewById(R.id.posnineLL);
            avatarRowLayout = view.findViewById(R.id.postenLL);
            bonusRow = view.findViewById(R.id.poselevenLL);
            hintRow = view.findViewById(R.id.postwelveLL);
        }

        anchorIcon = view.findViewById(R.id.fivesecondsIV);
        congratsAvatarImage = view.findViewById(R.id.congratsavatarIV);
        congratsAvatarText = view.findViewById(R.id.congratavatarTV);
        frameTop = view.findViewById(R.id.a_pb);
        adContainer = view.findViewById(R.id.b_pb);
        answerCProgressFrame = view.findViewById(R.id.c_pb);

        if (LocaleSettings.isRtl) {
            frameTop.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_pb_bg_rtl));
            adContainer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_pb_bg_rtl));
            answerCProgressFrame.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_pb_bg_rtl));
        }

        congratsOuter = view.findViewById(R.id.congratsOuterRL);
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setShape(GradientDrawable.RECTANGLE);
        shape3.setCornerRadii(LocaleSettings.radiiAll);
        shape3.setColor(ContextCompat.getColor(requireActivity(), R.color.playerOuterShapeColor));
        shape3.setStroke((int) (3 * LocaleSettings.dpUnit), ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        congratsOuter.setBackground(shape3);

        // The question text scrolls on its own; the outer scroll view takes the touch back when touched directly.
        contentScroll.setOnTouchListener((v, event) -> {
            questionText.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });

        // Returning false leaves the event to the text view, so its own scrolling still happens
        // after the parent is told not to intercept.
        questionText.setOnTouchListener((v, event) -> {
            questionText.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        answerLabelA.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameABCTextColor));
        answerLabelB.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameABCTextColor));
        answerLabelC.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameABCTextColor));

        // Give the A/B/C labels their rows' heights and one common width.
        answersOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first pass, so the labels are sized once.
                // Later layout changes do not sync them again.
                answersOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                answerLabelA.getLayoutParams().height = answerARow.getMeasuredHeight();
                int widthA = answerLabelA.getMeasuredWidth();

                answerLabelB.getLayoutParams().height = answerBRow.getMeasuredHeight();
                int widthB = answerLabelB.getMeasuredWidth();

                answerLabelC.getLayoutParams().height = answerCRow.getMeasuredHeight();
                int widthC = answerLabelC.getMeasuredWidth();

                // All three labels take the widest label's width. Widths of 40, 52 and 47 give 52
                // each.
                int maxWidth = Math.max(widthA, Math.max(widthB, widthC));

                answerLabelA.getLayoutParams().width = maxWidth;
                answerLabelB.getLayoutParams().width = maxWidth;
                answerLabelC.getLayoutParams().width = maxWidth;
            }
        });

        // The flag flips first and is then stored with commit, which writes synchronously. Off is
        // shown as the same icon with an extra layered background.
        crateIcon.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            MainActivity.useAudio = !MainActivity.useAudio;

            if (MainActivity.useAudio) {
                crateIcon.setImageResource(2131165299);
                LocaleSettings.applyColorFilter(crateIcon, accentColorHex);
                LocaleSettings.prefsEditor.putInt("CLASSIC_USE_AUDIO", 1);
            } else {
                crateIcon.setImageResource(2131165299);
                LocaleSettings.applyColorFilter(crateIcon, accentColorHex);
                LocaleSettings.setLayeredBackground(crateIcon, 2131165472);
                LocaleSettings.prefsEditor.putInt("CLASSIC_USE_AUDIO", 0);
            }

            LocaleSettings.prefsEditor.commit();
            spinView(this, crateIcon);
        });

        // Ask lifeline. It is refused while an ask is already pending, after an answer is
        // submitted, or on the cliff-edge track when moving backward with a placeholder. The
        // purple and bingo modes never use it.
        answerIconA.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (greenHintActive || answerSubmitted) {
                return;
            }
            if (isTeal && !forward && addPlaceholder) {
                return;
            }

            if (!isPurple && !aiWaiting) {
                // The count is decremented before the check. Only a count still at zero or above
                // goes on to update the badge and mark the ask as pending.
                bonusMultiplier--;
                if (bonusMultiplier < 0) return;

                hintBadge.setText(String.valueOf(bonusMultiplier));
                LocaleSettings.setLayeredBackground(answerIconA, 2131165472);

                greenHintActive = true;
                updateBarLayout(true);

                spinView(this, answerIconA);
                rotateView(this, hintBadge);

                // On the cliff-edge track each direction keeps its own tally: forward uses
                // rowCount and backward uses colCount.
                if (isTeal) {
                    if (forward) {
                        rowCount--;
                    } else {
                        colCount--;
                    }
                }
            }
        });

        // Swap lifeline. It is allowed in every mode. Setting answered after the new question is
        // shown limits it to one swap per question.
        answerIconC.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (answered || answerSubmitted) {
                return;
            }
            if (isTeal && !forward && addPlaceholder) {
                return;
            }

            comboCount--;
            if (comboCount < 0) return;

            swapBadge.setText(String.valueOf(comboCount));
            LocaleSettings.setLayeredBackground(answerIconC, 2131165472);

            // Both pending-lifeline flags are cleared before the new question is shown, so ask and
            // fifty-fifty become usable on it.
            greenHintActive = false;
            purpleHintActive = false;
            resetQuestionState();
            showNextQuestion(true);

            answered = true;

            spinView(this, answerIconC);
            rotateView(this, swapBadge);

            // Cliff-edge track: forward spends roundNumber and sets bonusA, and backward
            // spends attempts and sets bonusB.
            if (isTeal) {
                if (forward) {
                    roundNumber--;
                    bonusA = true;
                } else {
                    attempts--;
                    bonusB = true;
                }
            }
        });

        // Fifty-fifty lifeline. It is refused while one is pending, after an answer is submitted,
        // or on a true/false question (isTrueFalse).
        answerIconB.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (purpleHintActive || answerSubmitted || isTrueFalse) {
                return;
            }
            if (isTeal && !forward && addPlaceholder) {
                return;
            }

            hintCount--;
            if (hintCount < 0) return;

            countB.setText(String.valueOf(hintCount));

            LocaleSettings.setLayeredBackground(answerIconB, 2131165472);

            purpleHintActive = true;

            spinView(this, answerIconB);
            rotateView(this, countB);

            if (isTeal) {
                if (forward) {
                    maxAttempts--;
                } else {
                    groupIndex--;
                }
            }

            // 0 or 1 picks which of the two wrong rows to hide. With "b" correct, 1 hides A and 0
            // hides C. If answerKey is not "a", "b" or "c", no row is hidden, but the count
            // has already been spent.
            int nextInt = new Random().nextInt(2);
            // When isTv is set, this static flag turns off the cursor's auto-advance for every
            // GameCursorLayout.
            if (LocaleSettings.isTv) {
                GameCursorLayout.autoAdvanceEnabled = false;
            }

            // Hide one of the two wrong answers at random.
            if (answerKey.equals("a")) {
                if (nextInt == 1) {
                    answerBRow.setVisibility(View.GONE);
                } else {
                    answerCRow.setVisibility(View.GONE);
                }
            } else if (answerKey.equals("b")) {
                if (nextInt == 1) {
                    answerARow.setVisibility(View.GONE);
                } else {
                    answerCRow.setVisibility(View.GONE);
                }
            } else if (answerKey.equals("c")) {
                if (nextInt == 1) {
                    answerARow.setVisibility(View.GONE);
                } else {
                    answerBRow.setVisibility(View.GONE);
                }
            }
        });

        // Tapping answer A. The mode branches run in the order teal, bingo, purple, red, then
        // classic. Index 1 means row A in highlightWrongAnswer.
        answerLayoutA.setOnClickListener(v -> {
            if (answerSubmitted || answered3) {
                return;
            }
            if (isTeal) {
                if (!forward && addPlaceholder) {
                    return;
                }
                if (!answerKey.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                } else {
                    addScore();
                    showScoreAnimation();
                }
                // lastAnswer must be recorded before showAnswerFeedback runs.
                lastAnswer = "a";
                showAnswerFeedback();
            } else if (aiWaiting) {
                // While the computer answers its question (autoAdvance), taps are ignored.
                if (autoAdvance) {
                    return;
                }
                boolean isCorrect;
                if (!answerKey.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                    isCorrect = false;
                } else {
                    addScore();
                    showScoreAnimation();
                    isCorrect = true;
                }
                if (isCorrect) {
                    showCorrectAnswer(true);
                } else {
                    showCorrectAnswer(false);
                }
            } else if (isPurple) {
                if (aiEnabled) {
                    return;
                }
                if (!answerKey.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                    // answerType is cleared to -1 only in two cases: a wrong answer when it is 1,
                    // or a right answer when it is 2. Any other value is kept.
                    if (answerType == 1) {
                        answerType = -1;
                    }
                } else {
                    addScore();
                    showScoreAnimation();
                    if (answerType == 2) {
                        answerType = -1;
                    }
                }
                showAnswerFeedback2();
            } else if (isRed) {
                // Red track: a wrong pick is not highlighted and only a right pick scores. The
                // chosen row shows the player image, and categoryName must be set before
                // playRoundEnd.
                if (!catchUpLocked) {
                    if (answerKey.equals("a")) {
                        addScore();
                    }

                    answerAUserImage.setImageDrawable(defaultDrawable);
                    answerAUserImage.setVisibility(View.VISIBLE);
                    categoryName = "a";

                    playRoundEnd(this);
                }
            } else {
                if (!answerKey.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                } else {
                    addScore();
                    showScoreAnimation();
                }
                revealAnswer();
            }
        });

        // A long press shows the full answer text in a popup, placed 32 px right of the row and 32
        // px above the popup's own height. When isTv is set, the long press is consumed and
        // nothing is shown.
        answerLayoutA.setOnLongClickListener(v -> {
            if (LocaleSettings.isTv) {
                return true;
            }

            openMenuPopup(answerAText.getText().toString(), new WeakReference<>(getContext()));
            int[] popupCoordinates = new int[2];
            v.getLocationInWindow(popupCoordinates);
            int popupHeight = answerHintPopup.getContentView().getMeasuredHeight();
            answerHintPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    popupCoordinates[0] + 32,
                    popupCoordinates[1] - popupHeight - 32);
            return true;
        });

        // Same flow as answer A, using letter "b", index 2 and row B's user image.
        answerLayoutB.setOnClickListener(v -> {
            if (answerSubmitted || answered3) {
                return;
            }
            if (isTeal) {
                if (!forward && addPlaceholder) {
                    return;
                }
                if (!answerKey.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                } else {
                    addScore();
                    showScoreAnimation();
                }
                lastAnswer = "b";
                showAnswerFeedback();
            } else if (aiWaiting) {
                if (autoAdvance) {
                    return;
                }
                boolean isCorrect;
                if (!answerKey.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                    isCorrect = false;
                } else {
                    addScore();
                    showScoreAnimation();
                    isCorrect = true;
                }
                if (isCorrect) {
                    showCorrectAnswer(true);
                } else {
                    showCorrectAnswer(false);
                }
            } else if (isPurple) {
                if (aiEnabled) {
                    return;
                }
                if (!answerKey.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                    if (answerType == 1) {
                        answerType = -1;
                    }
                } else {
                    addScore();
                    showScoreAnimation();
                    if (answerType == 2) {
                        answerType = -1;
                    }
                }
                showAnswerFeedback2();
            } else if (isRed) {
                if (!catchUpLocked) {
                    if (answerKey.equals("b")) {
                        addScore();
                    }

                    answerBUserImage.setImageDrawable(defaultDrawable);
                    answerBUserImage.setVisibility(View.VISIBLE);
                    categoryName = "b";

                    playRoundEnd(this);
                }
            } else {
                if (!answerKey.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                } else {
                    addScore();
                    showScoreAnimation();
                }
                revealAnswer();
            }
        });

        // Same long-press popup as answer A, for row B's text.
        answerLayoutB.setOnLongClickListener(v -> {
            if (LocaleSettings.isTv) {
                return true;
            }

            openMenuPopup(answerBText.getText().toString(), new WeakReference<>(getContext()));
            int[] popupCoordinates = new int[2];
            v.getLocationInWindow(popupCoordinates);
            int popupHeight = answerHintPopup.getContentView().getMeasuredHeight();
            answerHintPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    popupCoordinates[0] + 32,
                    popupCoordinates[1] - popupHeight - 32);
            return true;
        });

        // Same flow as answer A, using letter "c", index 3 and row C's user image.
        answerLayoutC.setOnClickListener(v -> {
            if (answerSubmitted || answered3) {
                return;
            }
            if (isTeal) {
                if (!forward && addPlaceholder) {
                    return;
                }
                if (!answerKey.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                } else {
                    addScore();
                    showScoreAnimation();
                }
                lastAnswer = "c";
                showAnswerFeedback();
            } else if (aiWaiting) {
                if (autoAdvance) {
                    return;
                }
                boolean isCorrect;
                if (!answerKey.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                    isCorrect = false;
                } else {
                    addScore();
                    showScoreAnimation();
                    isCorrect = true;
                }
                if (isCorrect) {
                    showCorrectAnswer(true);
                } else {
                    showCorrectAnswer(false);
                }
            } else if (isPurple) {
                if (aiEnabled) {
                    return;
                }
                if (!answerKey.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                    if (answerType == 1) {
                        answerType = -1;
                    }
                } else {
                    addScore();
                    showScoreAnimation();
                    if (answerType == 2) {
                        answerType = -1;
                    }
                }
                showAnswerFeedback2();
            } else if (isRed) {
                if (!catchUpLocked) {
                    if (answerKey.equals("c")) {
                        addScore();
                    }

                    answerCUserImage.setImageDrawable(defaultDrawable);
                    answerCUserImage.setVisibility(View.VISIBLE);
                    categoryName = "c";

                    playRoundEnd(this);
                }
            } else {
                if (!answerKey.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                } else {
                    addScore();
                    showScoreAnimation();
                }
                revealAnswer();
            }
        });

        // Same long-press popup as answer A, for row C's text.
        answerLayoutC.setOnLongClickListener(v -> {
            if (LocaleSettings.isTv) {
                return true;
            }

            openMenuPopup(answerCText.getText().toString(), new WeakReference<>(getContext()));
            int[] popupCoordinates = new int[2];
            v.getLocationInWindow(popupCoordinates);
            int popupHeight = answerHintPopup.getContentView().getMeasuredHeight();
            answerHintPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    popupCoordinates[0] + 32,
                    popupCoordinates[1] - popupHeight - 32);
            return true;
        });

        if (isYellow) {
            optionImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_yellow_bg));
        } else if (isGreen) {
            optionImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_green_bg));
        } else if (isRed) {
            optionImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_red_bg));
        } else if (isTeal) {
            optionImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_teal_bg));
        } else if (isPurple || aiWaiting) {
            optionImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_purple_bg));
        } else {
            optionImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_blue_bg));
        }

        // TTS off is shown by adding the layered background to the same icon.
        if (ttsEnabled) {
            optionImage2.setImageResource(2131165955);
            LocaleSettings.applyColorFilter(optionImage2, accentColorHex);
        } else {
            optionImage2.setImageResource(2131165955);
            LocaleSettings.applyColorFilter(optionImage2, accentColorHex);
            LocaleSettings.setLayeredBackground(optionImage2, 2131165472);
        }

        if (isYellow) {
            crateIcon.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_yellow_bg));
        } else if (isGreen) {
            crateIcon.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_green_bg));
        } else if (isRed) {
            crateIcon.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_red_bg));
        } else if (isTeal) {
            crateIcon.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_teal_bg));
        } else if (isPurple || aiWaiting) {
            crateIcon.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_purple_bg));
        } else {
            crateIcon.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.small_rounded_buttons_blue_bg));
        }

        // Audio uses the same icon in both states. Off adds the layered background, matching the
        // toggle above.
        if (MainActivity.useAudio) {
            crateIcon.setImageResource(2131165299);
            LocaleSettings.applyColorFilter(crateIcon, accentColorHex);
        } else {
            crateIcon.setImageResource(2131165299);
            LocaleSettings.applyColorFilter(crateIcon, accentColorHex);
            LocaleSettings.setLayeredBackground(crateIcon, 2131165472);
        }

        avatarText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
        bg = view.findViewById(R.id.bgIV);
        // The same views under the names applyBackground and stopBlink, the cliff-edge round's
        // second player and applyPanelTheme read them by.
        backgroundImage2 = blinkImage = bg;
        nextPlayerImage = cardBack;
        ivProgress = loadingBar;
        pointsText2 = view.findViewById(R.id.pointsTV);

        // The same views and values under the names nextPlayer, showResults, the countdown, the
        // speech toggle and the Endless question count read them by.
        layoutOverlayFrame = frameCenter;
        layoutPanel3 = answerPanel3;
        tvPoints = pointsText2;
        ivNextPlayerAvatar = nextPlayerAvatarImage;
        thirdPanel = centerPanel;
        secondNameText = answerText;
        secondAvatar = boltIcon;
        countdownImage = anchorIcon;
        timerImage = anchorIcon;
        ttsProgress = loadingBar;
        ttsToggleImage = optionImage2;
        iconColor = accentColorHex;
        tvBonusText = bonusText;
        timedMode = isGreen;
        countAskedQuestions = isYellow;
        animationOverlay = overlayLayout;

        // A visible frame top of zero is taken to mean no status bar, so the height becomes 0. An
        // identifier of 0 means the dimension was not found, and the previous height is kept.
        try {
            Rect rect = new Rect();
            requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.top != 0) {
                int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    lastHintId = getResources().getDimensionPixelSize(identifier);
                }
            } else {
                lastHintId = 0;
            }
        } catch (Exception ignored) {
        }

        // The same views under the names showNextQuestion, resetQuestionState, showResults and the
        // track loaders read them by.
        questionTextView = questionText;
        headerTextView = avatarText;
        questionScrollView = contentScroll;
        flagImageView = bannerIcon;
        flagCard = cardView;
        elementCardLayout = bottomLayoutB;
        elementNumberText = atomicNumberText;
        elementNameText = bodyText;
        elementSymbolLayout = avatarRow;
        optionOneText = answerAText;
        optionTwoText = answerBText;
        optionThreeText = answerCText;
        thirdOptionContainer = answerCRow;
        optionsBackgroundImage = answerIconB;
        answerContainerA = answerARow;
        answerContainerB = answerBRow;
        answerContainerC = answerCRow;
        answerAUserCatcherImage = answerACatcherImage;
        answerBUserCatcherImage = answerBCatcherImage;
        answerCUserCatcherImage = answerCCatcherImage;
        timerText = hintBadge;
        countC = swapBadge;
        answerCProgress = answerCProgressFrame;
        leftPanel = boardLayout2;

        // The first round is loaded here. The question scroll view is shown except in the purple
        // and bingo modes, which hide it after layout.
        resetQuestionState();
        loadRound();
        if (!isPurple && !aiWaiting) {
            contentScroll.setVisibility(View.VISIBLE);
        }

        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        avatarWrapper = view.findViewById(R.id.avatarwrapperRL);
        avatarPlaceholder = view.findViewById(R.id.avatarplaceholderRL);
        questionNumberText = view.findViewById(R.id.questionnumberTV);
        secondAvatarText = questionNumberText;
        questionNumberText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gameAvatarOuterTextColor));
        shrinkTextIfEllipsized();

        // The purchase prompt appears only in yellow mode on a version that is not full. If a
        // dialog tagged "infoDialog" already exists, the return ends setup at this point. The
        // bingo, board and window-focus wiring below is then skipped.
        if (!LocaleSettings.isProUser() && isYellow) {
            try {
                if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                    return;
                }
                InfoDialogFragment.newInstance(getResources().getString(R.string.buy_app_now_message), "",
                        getResources().getString(R.string.dialog_info_default_title), -1)
                        .show(requireActivity().getSupportFragmentManager(), "infoDialog");
            } catch (Exception ignored) {
            }
        }

        if (aiWaiting) {
            view.findViewById(R.id.qbingoFL).setVisibility(View.VISIBLE);
            bingoNumberImage = view.findViewById(R.id.bingoballnumberIV);
            // The player swap is offered only while bingoSwapHidden is false. The first ball roll
            // hides it as well.
            if (!bingoSwapHidden) {
                bingoSwapImage = view.findViewById(R.id.bingoswapIV);
                bingoSwapImage.setVisibility(View.VISIBLE);
                bingoSwapImage.setOnClickListener(v -> {
                    if (!bingoBallRolling) {
                        try {
                            resetQuestionState();
                            // Swap the two players and keep the third section of the game settings.
                            currentText = "8|%%|" + players.get(1).name + "|@@|" + players.get(0).name + "|@@|" + "|%%|"
                                    + currentText.split(Pattern.quote("|%%|"))[2].split(Pattern.quote("|@@|"))[0];
                            loadRound();
                            bingoDrawnCells.clear();
                            bingoMarkedCells.clear();
                            answerIds.clear();
                            buildBoard();
                            buildBottomBoard();
                            bingoTopView.invalidate();
                            bingoBottomView.invalidate();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            bingoBallImage = view.findViewById(R.id.bingoballIV);
            bingoBallImage.setOnClickListener(v -> {
                if (!bingoBallRolling) {
                    // This flag blocks both a second roll and a player swap until it is cleared.
                    bingoBallRolling = true;
                    ImageView swapImage = bingoSwapImage;
                    if (swapImage != null && swapImage.getVisibility() == View.VISIBLE) {
                        bingoSwapImage.setVisibility(View.GONE);
                    }
                    scheduleNextRound(100);
                }
            });
            bingoBallOuter = view.findViewById(R.id.bingoballOuterFL);
            bingoOuterLayout = view.findViewById(R.id.bingoOuterLL);
            bingoTopView = view.findViewById(R.id.Q_BINGO_TOP_VIEW);
            bingoTopLayout = view.findViewById(R.id.bingotopLL);
            bingoTopGesture = new GestureDetector(requireActivity(), new FirstTileTouchListener());
            bingoTopView.setOnTouchListener((v, event) -> bingoTopGesture.onTouchEvent(event));
            bingoBottomView = view.findViewById(R.id.Q_BINGO_BOTTOM_VIEW);
            bingoBottomGesture = new GestureDetector(requireActivity(), new SecondTileTouchListener());
            bingoBottomView.setOnTouchListener((v, event) -> bingoBottomGesture.onTouchEvent(event));
            // The computer's move: it taps the called number on its own (bottom) card, as a player
            // does. BingoDrawTask posts it after each draw against the computer.
            FlipRunnable1 = () -> {
                for (BingoCell cell : bingoMarkedCells) {
                    if (cell.number == errorCode && !cell.isHighlighted) {
                        long now = android.os.SystemClock.uptimeMillis();
                        bingoBottomView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                                cell.bounds.exactCenterX(), cell.bounds.exactCenterY(), 0));
                        return;
                    }
                }
            };
            setupControls(view);
            // After the first layout, the board modes hide the answer button row and the middle
            // panel. They then pin the bottom panel under topRL and hide the question scroll view.
            // The listener removes itself, so this runs once.
            contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        answerRow.setVisibility(View.GONE);
                        bottomPanel2.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, R.id.topRL);
                        answerPanel.setLayoutParams(params);
                        borderLayout = view.findViewById(R.id.borderRL);
                        borderLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.bingo_top_bg));
                        contentScroll.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }
            });
            try {
                // Both bingo boards are built only after the top layout has been laid out for the
                // first time.
                bingoTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            bingoTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            buildBoard();
                            buildBottomBoard();
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }

        if (isPurple) {
            try {
                diceRolled = false;
                view.findViewById(R.id.snlFL).setVisibility(View.VISIBLE);
                selectedCells = new HashSet<>();
                pressedCells = new HashSet<>();
                snlButtonsLayout = chatLayout = view.findViewById(R.id.snlbuttonsOuterLL);
                snlBoardLayout = leftPanel2 = view.findViewById(R.id.snlboardOuterLL);
                playerOneImage = cardThumb1 = bingoMarkLeft = view.findViewById(R.id.playeroneIV);
                playerTwoImage = cardThumb2 = bingoMarkRight = view.findViewById(R.id.playertwoIV);
                snlPlayerOneImage = cardImage1 = playerOneToken = ivSlotAnimStatic = view.findViewById(R.id.snlplayeroneIV);
                snlPlayerTwoImage = backgroundImage = playerTwoToken = ivCardCopy = view.findViewById(R.id.snlplayertwoIV);
                playersOverlayImage = badgeImageTwo = ivBadge2 = view.findViewById(R.id.playersoverlayIV);
                playerOneOuter = layoutDimPanel = view.findViewById(R.id.playerOneOuterRL);
                playerTwoOuter = layoutPanel2 = view.findViewById(R.id.playerTwoOuterRL);
                diceImage = view.findViewById(R.id.diceIV);
                // Swapping players with the dice is only possible in a two-player game, and only
                // before the first roll.
                if (!aiSpeedBoost) {
                    diceImage.setOnClickListener(v -> {
                        if (!diceRolled) {
                            try {
                                resetQuestionState();
                                // Swap the two players and keep the third section of the game settings.
                                currentText = "7|%%|" + players.get(1).name + "|@@|" + players.get(0).name + "|@@|" + "|%%|"
                                        + currentText.split(Pattern.quote("|%%|"))[2].split(Pattern.quote("|@@|"))[0];
                                resetQuestionState();
                                loadRound();
                                resetBoard();
                                popInLayout(playerOneOuter);
                                popInLayout(playerTwoOuter);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
                ladderOneImage = cardSlot1 = rightDownPieceImage1 = view.findViewById(R.id.ladderoneIV);
                ladderTwoImage = cardSlot2 = leftDownPieceImage2 = view.findViewById(R.id.laddertwoIV);
                ladderThreeImage = cardSlot3 = rightDownPieceImage3 = view.findViewById(R.id.ladderthreeIV);
                ladderFourImage = cardSlot4 = leftDownPieceImage4 = view.findViewById(R.id.ladderfourIV);
                snakeOneImage = longPieceImage = view.findViewById(R.id.snakeoneIV);
                snakeTwoImage = arrowIcon = view.findViewById(R.id.snaketwoIV);
                snakeThreeImage = crownIcon = view.findViewById(R.id.snakethreeIV);
                snakeFourImage = markerSix = wideLeftDownPieceImage = view.findViewById(R.id.snakefourIV);
                snakeFiveImage = gemIcon = wideRightDownPieceImage = view.findViewById(R.id.snakefiveIV);
                snakeSixImage = badgeIcon = view.findViewById(R.id.snakesixIV);
                copsOneImage = firstSingleImage = view.findViewById(R.id.copsoneIV);
                copsTwoImage = secondSingleImage = view.findViewById(R.id.copstwoIV);
                boardLayout = view.findViewById(R.id.boardOuter);
                setupControls(view);
                snlView = view.findViewById(R.id.drawingSNL_VIEW);
                snlGestureDetector = new GestureDetector(requireActivity(), new DoubleTapListener());
                snlView.setOnTouchListener((v, event) -> snlGestureDetector.onTouchEvent(event));
                // Player one's turn. diceRolled is set before the guards run, so the swap is
                // disabled even when this tap is then refused. The tap is refused when: aiSpeedBoost
                // is set and the computer is playing; it is player two's turn (isSoundOn false) and
                // player one has moved; or panel 1 is already active.
                playerOneOuter.setOnClickListener(v -> {
                    if (LocaleSettings.isTv) {
                        cursorLayout.setPointerVisible(false);
                        cursorLayout.invalidate();
                    }
                    if (!aiSpeedBoost && !diceRolled) {
                        // The six face is looked up by name. An identifier of 0 means it was not
                        // found.
                        int identifier = getResources().getIdentifier("dice_6", "drawable", "com.melsatia.quizoff");
                        diceImage.setImageResource(identifier);
                    }
                    diceRolled = true;
                    if (aiSpeedBoost && aiEnabled) {
                        return;
                    }
                    if (!isSoundOn && playerOneCell != 0) {
                        return;
                    }
                    if (activePanel == 1) {
                        return;
                    }
                    activePanel = 1;
                    try {
                        Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.shake);
                        animation.setAnimationListener(new DiceAnimationListener(this, animation));
                        diceImage.startAnimation(animation);
                    } catch (Exception ignored) {
                    }
                });
                // Player two's turn. Against the computer, taps are ignored while it is player one's
                // turn (isSoundOn). An accepted tap gives the turn back to player one.
                playerTwoOuter.setOnClickListener(v -> {
                    if (LocaleSettings.isTv) {
                        cursorLayout.setPointerVisible(false);
                        cursorLayout.invalidate();
                    }
                    if (!aiSpeedBoost && !diceRolled) {
                        int identifier = getResources().getIdentifier("dice_6", "drawable", "com.melsatia.quizoff");
                        diceImage.setImageResource(identifier);
                    }
                    diceRolled = true;
                    if (aiSpeedBoost && isSoundOn) {
                        return;
                    }
                    if (isSoundOn && playerTwoCell != 0) {
                        return;
                    }
                    if (activePanel == 2) {
                        return;
                    }
                    isSoundOn = true;
                    activePanel = 2;
                    try {
                        Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.shake);
                        animation.setAnimationListener(new DiceAnimationListener2(this, animation));
                        diceImage.startAnimation(animation);
                    } catch (Exception ignored) {
                    }
                });
                contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            answerRow.setVisibility(View.GONE);
                            bottomPanel2.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.BELOW, R.id.topRL);
                            answerPanel.setLayoutParams(params);
                            borderLayout = view.findViewById(R.id.borderRL);
                            borderLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.snakes_bg));
                            contentScroll.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                });
                // The snakes and ladders board is reset once the board layout has been laid out
                // for the first time.
                boardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            boardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resetBoard();
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }

        try {
            // These intents are left pending in static fields and handled when the window regains
            // focus. While a board intent is pending, this callback returns before the voice
            // intent is looked at.
            requireView().getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
                if (hasFocus) {
                    Intent boardIntent = LocaleSettings.aboutIntent;
                    if (boardIntent != null) {
                        if (Objects.requireNonNull(boardIntent.getAction()).equals("com_create_new_board")) {
                            LocaleSettings.aboutIntent = null;
                            try {
                                buildBoard();
                                resetBoard();
                                popInLayout(playerOneOuter);
                                popInLayout(playerTwoOuter);
                            } catch (Exception ignored) {
                            }
                        }
                        return;
                    }
                    Intent voiceIntent = LocaleSettings.helpIntent;
                    if (voiceIntent != null && Objects.equals(voiceIntent.getAction(), "update_voice")) {
                        try {
                            // TTS is shut down and recreated only if it is switched on. The
                            // pending voice intent is cleared even when the restart fails.
                            if (tts != null) {
                                tts.shutdown();
                                tts = null;
                            }
                            if (ttsEnabled) {
                                initTts();
                            }
                        } catch (Exception ignored) {
                        }
                        LocaleSettings.helpIntent = null;
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
    public TextView ellipsisText;
    public ImageView optionImage;
    public TextView bottomText;
    public ImageView nextPlayerImage;
    public LinearLayout answerLayout1;
    public ImageView cardBack2;
    public ImageView matchedIcon;
    public ImageView randomColorIcon;
    public ImageView hintImage;
    public RelativeLayout topPanel;
    public LinearLayout answerLabelRowLayout;  // What the Player tapped
    public String correctChoice = "";
    public int flagRoundCount = 0;
    /**
     * loadRound redraws this on every call, from 80 to 100.
     * updateBarLayout reads this as a percent chance, not as an alpha.
     */
    public int overlayAlpha = 80;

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

                    // playerOneCell and playerTwoCell hold the positions of the two tokens. The check
                    // runs after the delay, so it sees their values at that time; if both sit on
                    // targetId, only cardImage1 moves.
                    if (playerOneCell == targetId) {
                        // Animates X and Y together along the straight path from the start cell to
                        // the end cell.
                        animator = ObjectAnimator.ofFloat(cardImage1, View.X, View.Y, mPath);
                        playerOneCell = finalTarget;
                    } else {
                        animator = ObjectAnimator.ofFloat(backgroundImage, View.X, View.Y, mPath);
                        playerTwoCell = finalTarget;
                    }
                    // Add listener to handle animation events
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Play the sound when the animation starts
                            try {
                                if (MainActivity.soundLoaded && MainActivity.useAudio) {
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
                                if (playerOneCell == playerTwoCell) {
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
                int version = getResources().getConfiguration().orientation;

                // e.g. two names and a maxTime of 10 give 20.
                int betweenPoints = this.players.size() * maxTime;
                choiceCount = this.players.size();

                String[] questionParts = parts[2].split(Pattern.quote("|@@|"));
                prepareQuestions(Integer.parseInt(questionParts[0]), betweenPoints);

                // The first true flag wins, checked in this order; e.g. isGreen and isRed both set
                // gives 2. With none set, case 1 is used.
                int modeToBeLaunched = isGreen ? 2 : isRed ? 3 : isTeal ? 4 : isPurple ? 5 : aiWaiting ? 6 : 1;

                switch (modeToBeLaunched) {
                    case 1:
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_blue_bg));
                        } else {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_blue_bg));
                        }
                        this.avatarImage.setImageBitmap(loadAvatar(players.get(0).name));
                        startSpinner();
                        break;
                    case 2:
                        questionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_green_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_green_bg));
                        } else {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_green_bg));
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
                        questionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_red_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_red_bg));
                        } else {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_red_bg));
                        }
                        this.bottomRightIcon.setImageBitmap(loadAvatar(players.get(0).name));
                        // Keeps the avatar drawable as set for this round.
                        defaultDrawable = bottomRightIcon.getDrawable();

                        answerRow2.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackOccupiedColor));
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

                        questionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_teal_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_teal_bg));
                        } else {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_teal_bg));
                        }
                        this.centerBadge.setImageBitmap(loadAvatar(players.get(0).name));
                        this.centerBadge.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_bg));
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

                        questionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_purple_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_purple_bg));
                        } else {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_purple_bg));
                        }
                        break;
                    case 6:
                        boardPanel.setVisibility(View.GONE);
                        answerRow.setVisibility(View.GONE);

                        if (flipping) {
                            showOpponent();
                        }

                        questionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_purple_bg));
                        if (version == Configuration.ORIENTATION_LANDSCAPE) {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_purple_bg));
                        } else {
                            backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_purple_bg));
                        }
                        break;

                    default:
                        break;
                }

                // In every mode the first name is the first expected choice.
                correctChoice = players.get(0).name;
                currentIndex = 0;
                pointsText2.setText(getResources().getString(R.string.zero_points_text));

            } else {
                // This mode uses one placeholder card instead of the names from currentText.
                this.players.add(new Card("AINAME_PLACEHOLDER", 0, 0, 0));
                int version = getResources().getConfiguration().orientation;

                if (version == Configuration.ORIENTATION_LANDSCAPE) {
                    backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_land_yellow_bg));
                } else {
                    backgroundLayer.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.app_port_yellow_bg));
                }

                questionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_yellow_bg));

                bottomPanel2.setVisibility(View.GONE);
                // No avatar is loaded for the placeholder card, so its avatar area is hidden and
                // the header does not show the placeholder's name.
                rootLayout.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // New params replace the panel's earlier rules: full width, directly under topRL.
                params.addRule(RelativeLayout.BELOW, R.id.topRL);
                answerPanel.setLayoutParams(params);

                // The starting text is set only while flagRoundCount is 0.
                if (flagRoundCount == 0) {
                    bonusText.setText(getResources().getString(R.string.starting_percent_text));

                }
                // Fixed request of 8, with -1 in place of the player-based value used in the other
                // modes.
                prepareQuestions(8, -1);
                if (ttsEnabled && !ttsReady) {
                    initTts();
                }


                correctChoice = players.get(0).name;
                currentIndex = 0;
                if (LocaleSettings.isTv) {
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
            if (MainActivity.gameDestroyed) {
                return;
            }
            this.answered3 = true;
            if (this.answerKey.equals("a")) {
                if (LocaleSettings.isRtl) {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }
            if (this.answerKey.equals("b")) {
                if (LocaleSettings.isRtl) {
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }
            if (this.answerKey.equals("c")) {
                if (LocaleSettings.isRtl) {
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }


        } catch (Exception ignore) {
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            try {
                // gameDestroyed is checked again at each delayed step because it can change
                // while waiting.
                if (MainActivity.gameDestroyed) {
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
                        if (MainActivity.gameDestroyed) {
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

                            resetQuestionState();
                            finishRound(this);
                            prepareQuestions(Integer.parseInt(questionParts[0]), maxTime);
                        } else {
                            // With aiEnabled, a round that has not ended is left as is here.
                            if (!aiEnabled) {

                                resetQuestionState();
                                finishRound(this);
                            }
                        }

                    } catch (Exception ignored) {
                        // Any failure in this step still scores and finishes the round.
                        callRefreshScores(this);
                        finishRound(this);

                    }
                }, 1000);
            } catch (Exception ignore) {
                callRefreshScores(this);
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


            if (this.answerKey.equals("a")) {
                answerLayoutA.startAnimation(blinkAnimation2);
            }
            if (this.answerKey.equals("b")) {
                answerLayoutB.startAnimation(blinkAnimation2);
            }
            if (this.answerKey.equals("c")) {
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
                    speechEngine = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                try {
                                    initSpeech(GameFragment.this);
                                } catch (Exception ignore) {
                                }
                                speechEngine.shutdown();
                            } else {
                                try {
                                    // Don't show a second info dialog
                                    if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                                        return;
                                    }
                                    InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_info_tts_noengine_error_message), "", getResources().getString(R.string.dialog_info_tts_noengine_error_title), -1).show(requireActivity().getSupportFragmentManager(), "infoDialog");
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    });
                } else {
                    speechEngine = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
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
                                    callInitDefaultSpeech(GameFragment.this, -1.0f, -1.0f);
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
                                    LocaleSettings.applyColorFilter(answerIcon, accentColorHex);
                                    LocaleSettings.setLayeredBackground(answerIcon, 2131165472);
                                    // Don't show a second info dialog
                                    if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                                        return;
                                    }
                                    InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_info_tts_noengine_error_message), "", getResources().getString(R.string.dialog_info_tts_noengine_error_title), -1).show(requireActivity().getSupportFragmentManager(), "infoDialog");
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
    public static Bitmap counterBitmap;

    /**
     * True only when every cell is highlighted. An empty list also gives true, and so does any
     * exception, such as bingoDrawnCells still being null before buildBoard has run.
     */
    public final boolean isBoardComplete() {
        try {
                for (int i = 0; i < bingoDrawnCells.size(); i++) {

                    if (!bingoDrawnCells.get(i).isHighlighted) {
                        return false;
                    }

                }

            return true;


        } catch (Exception e) {
        }
        return true;
    }


    public void showOpponent() {
        try {


            // The flag is only ever set here, never cleared, and only when speech is enabled,
            // ready and constructed.
            if(ttsEnabled && ttsReady && tts != null ) {
                aiOpponentActive = true;
            }

            View containerOpp = LayoutInflater.from(requireActivity()).inflate(R.layout.ai_opponent_box, null);
            backgroundLayer.addView(containerOpp);

            TextView nameTextOpp = containerOpp.findViewById(R.id.aiopponentnameTV);

            RelativeLayout rlbg = containerOpp.findViewById(R.id.aiopponentbackgroundRL);

            // Later checks override earlier ones. aiWaiting wins over purple, and purple wins over
            // teal.
            if(isTeal) {
                rlbg.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.cliffedgeopponent_bg));
            }

            if(isPurple) {
                rlbg.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.snakesandladdersopponent_bg));
            }
            if(aiWaiting) {
                rlbg.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.snakesandladdersopponent_bg));
            }

            RelativeLayout rl = containerOpp.findViewById(R.id.aiopponentrootRL);
            RelativeLayout rlMain = containerOpp.findViewById(R.id.aiopponentmainRL);

            // The main panel fills the inflated box and is centred in it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rlMain.setLayoutParams(params);

            ImageView imgAvatar = containerOpp.findViewById(R.id.avatarIV);

            rl.setVisibility(View.VISIBLE);

            imgAvatar.setBackgroundResource(R.drawable.images_slideshow);

            // The avatar background must be an animation-list drawable, or this cast throws. The
            // box was already added above, so the outer catch would leave it attached with no
            // reveal scheduled.
            AnimationDrawable mAnimBG = (AnimationDrawable) imgAvatar.getBackground();
                imgAvatar.setVisibility(View.VISIBLE);

                try {
                    if (MainActivity.soundLoaded && MainActivity.useAudio) {
                        // A loop count of 1 repeats the tick once after the first play. The stream
                        // id is kept so the reveal can stop it early.
                        MainActivity.noSoundId = MainActivity.soundPool.play(MainActivity.tickSound, 1.0f, 1.0f, 1, 1, 1f);
                    }
                    }
                    catch(Exception e){

                    }
            mAnimBG.start();
            Handler cssHandler = new Handler(Looper.getMainLooper());
            Runnable cssRunnable = new Runnable() {
                @Override
                public void run() {
                        try {
                            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                                // Stops the tick started before the delay, even if it is still
                                // repeating.
                                MainActivity.soundPool.stop(MainActivity.noSoundId);
                                }
                        }
                        catch(Exception e){

                        }
                        try {
                            if (MainActivity.useAudio) {
                        Handler chmHandler = new Handler(Looper.getMainLooper());
                        Runnable chmRunnable = new Runnable() {
                            @Override
                            public void run() {try {
                                if (MainActivity.soundLoaded ) {
                                    MainActivity.soundPool.play(MainActivity.catcherSound, 1.0f, 1.0f, 1, 0, 1f);
                                    }
                            }
                            catch(Exception e){

                            }
                            }
                        };
                        // The catcher sound follows 250 ms after the tick stops. It needs useAudio
                        // when scheduled and soundLoaded when it fires.
                        chmHandler.postDelayed(chmRunnable, 250);
                            }
                        }
                        catch(Exception e){

                        }
                    try {
                        mAnimBG.stop();


                    // The frame the slideshow stopped on picks the opponent
                    Drawable currentImage = mAnimBG.getCurrent();

                    // Frames are matched by reference. If none matches, -1 falls to the default
                    // case and no opponent name, level or avatar is set.
                    int currentFrame = -1;

                    for (int i = 0; i < mAnimBG.getNumberOfFrames(); i++) {

                        if (mAnimBG.getFrame(i) == currentImage) {
                            currentFrame = i;
                            break;
                        }
                    }

                    // Each frame index fixes one opponent, and frames past 15 set nothing. The
                    // catcher level takes the higher of its two values when the end is reached,
                    // the purple mode is on or a hint is shown; frame 0, for example, gives 20
                    // instead of 10.
                    switch (currentFrame) {
                        case 0:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_zero_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_zero_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 20);
                            } else {
                                setDelayMs(GameFragment.this, 10);
                            }
                            setAvatarName(GameFragment.this, "samantha");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.samantha));

                            break;
                        case 1:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_one_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_one_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 28);
                            } else {
                                setDelayMs(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "richard");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.richard));

                            break;
                        case 2:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_two_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_two_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 36);
                            } else {
                                setDelayMs(GameFragment.this, 18);
                            }
                            setAvatarName(GameFragment.this, "liliana");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.liliana));

                            break;
                        case 3:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_three_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_three_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 32);
                            } else {
                                setDelayMs(GameFragment.this, 16);
                            }
                            setAvatarName(GameFragment.this, "fernando");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.fernando));

                            break;
                        case 4:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_four_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_four_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 12);
                            } else {
                                setDelayMs(GameFragment.this, 6);
                            }
                            setAvatarName(GameFragment.this, "maya");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.maya));

                            break;
                        case 5:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_five_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_five_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 36);
                            } else {
                                setDelayMs(GameFragment.this, 18);
                            }
                            setAvatarName(GameFragment.this, "aiguo");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.aiguo));

                            break;
                        case 6:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_six_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_six_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 32);
                            } else {
                                setDelayMs(GameFragment.this, 16);
                            }
                            setAvatarName(GameFragment.this, "abigail");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.abigail));

                            break;
                        case 7:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_seven_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_seven_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 20);
                            } else {
                                setDelayMs(GameFragment.this, 10);
                            }
                            setAvatarName(GameFragment.this, "aiden");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.aiden));

                            break;
                        case 8:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_eight_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_eight_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 20);
                            } else {
                                setDelayMs(GameFragment.this, 10);
                            }
                            setAvatarName(GameFragment.this, "barbara");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.barbara));

                            break;
                        case 9:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_nine_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_nine_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 28);
                            } else {
                                setDelayMs(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "simon");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.simon));

                            break;
                        case 10:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_ten_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_ten_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 26);
                            } else {
                                setDelayMs(GameFragment.this, 12);
                            }
                            setAvatarName(GameFragment.this, "ibrahim");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.ibrahim));

                            break;
                        case 11:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_eleven_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_eleven_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 26);
                            } else {
                                setDelayMs(GameFragment.this, 12);
                            }
                            setAvatarName(GameFragment.this, "aaliyah");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.aaliyah));

                            break;
                        case 12:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_twelve_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_twelve_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 29);
                            } else {
                                setDelayMs(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "youssef");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.youssef));

                            break;
                        case 13:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_thirteen_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_thirteen_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 29);
                            } else {
                                setDelayMs(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "irina");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.irina));

                            break;
                        case 14:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_fourteen_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_fourteen_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 29);
                            } else {
                                setDelayMs(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "kija");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.kija));

                            break;
                        case 15:
                            nameTextOpp.setText(getResources().getString(R.string.catcher_fifteen_string));
                            setWheelText3(GameFragment.this, getResources().getString(R.string.catcher_fifteen_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setDelayMs(GameFragment.this, 29);
                            } else {
                                setDelayMs(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "jin");
                            setSlotDrawable2(GameFragment.this, ContextCompat.getDrawable(requireActivity(), R.drawable.jin));

                            break;
                        default:
                            break;
                    }

                        // The opponent box stays on screen 3 seconds after the reveal before it is
                        // removed and the mode-specific update runs.
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                                backgroundLayer.removeView(containerOpp);
                                                if(isTeal) {
                                                    // In teal mode a placeholder card joins players only
                                                    // when addPlaceholder is set. The purple and
                                                    // aiWaiting branches always add one.
                                                    if (addPlaceholder) {
                                                        players.add(new Card("AINAME_PLACEHOLDER", 0, 0,0));
                                                    }

                                                    cardBack.setImageDrawable(diceDrawable);
                                                    cardBack.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.pusher_unselected_bg));

                                                }
                                                else if(isPurple && aiSpeedBoost){
                                                    players.add(new Card("AINAME_PLACEHOLDER", 0, 0,0));
                                                    bingoMarkRight.setImageBitmap(openAvatarAsset(GameFragment.this, avatarName));
                                                    backgroundImage.setImageBitmap(openAvatarAsset(GameFragment.this, avatarName));

                                                }
                                                else if(aiWaiting && flipping){
                                                    players.add(new Card("AINAME_PLACEHOLDER", 0, 0,0));
                                                    bingoBottomBitmap = openAvatarAsset(GameFragment.this, avatarName);

                                                    // The size comes from counterBitmap2, which must
                                                    // already be set. The scaled bitmap is then drawn by
                                                    // bingoBottomView after the invalidate below.
                                                    bingoBottomBitmap = Bitmap.createScaledBitmap(bingoBottomBitmap, counterBitmap2.getWidth() - (int) (LocaleSettings.dpUnit * 32), counterBitmap2.getHeight() - (int) (LocaleSettings.dpUnit * 32), false);

                                                    bingoBottomView.invalidate();
                                                    celebrating = false;
                                                    // A ball tapped while the box showed drew nothing: draw it now.
                                                    if (bingoBallRolling) scheduleNextRound(100);
                                                }
                                                else {

                                                    answerImageA.setImageDrawable(diceDrawable);
                                                    rowOne.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.trackOccupiedColor));

                                                }
                                                // Speech is skipped in purple and aiWaiting modes. A
                                                // null engine clears readiness and is rebuilt, and
                                                // an enabled but unready engine is initialised
                                                // again.
                                                if (!(isPurple || aiWaiting)) {
                                                        if (ttsEnabled && ttsReady) {
                                                            if (tts != null) {
                                                                String utteranceId = "TTS_ID";
                                                                Bundle ttsBundle = new Bundle();
                                                                ttsBundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                                                                // QUEUE_FLUSH drops any utterance still pending, so
                                                                // speechText is spoken at once.
                                                                tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, ttsBundle, utteranceId);
                                                            } else {
                                                                ttsReady = false;
                                                                initTts();
                                                            }
                                                        } else if (ttsEnabled) {
                                                            initTts();
                                                        }
                                                    }
                                            }
                                    catch(Exception e){

                                    }
                                        }
                                    };
                        handler.postDelayed( runnable, 3*1000);
                            }
                    catch(Exception e){

                    }
                }
            };

            // Reveal the opponent after 2 to 4 seconds
            int delayInterval = new Random().nextInt(2000 + 1) + 2000;
                    cssHandler.postDelayed( cssRunnable, delayInterval);

                            }
            catch (Exception e){}

        }



     public void buildBoard() {
        try {
final int columnCount;
final int rowCount;

int currentOrientation = getResources().getConfiguration().orientation;


// Both orientations give 12 cells: landscape is 3 columns by 4 rows, portrait is 4 by 3.
if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
    columnCount = 3;
    rowCount = 4;
}
else
{
    columnCount = 4;
    rowCount = 3;
}

        // This reads the laid-out size of bingoTopView, so it must run after layout. At size 0 the
        // cells are 0 px, createScaledBitmap gets a negative size and throws, and the outer catch
        // leaves the board unbuilt.
        int viewHeight = bingoTopView.getHeight();
        int viewWidth = bingoTopView.getWidth();

        int cellHeight;
        int cellWidth;

        // Integer division, so leftover pixels stay uncovered at the edge. For example, 1000 / 3
        // gives 333 and leaves 1 px.
        cellHeight = viewHeight / rowCount;
        cellWidth =  viewWidth / columnCount;

            // Requires players to hold at least one entry. Otherwise get(0) throws and the board
            // is not built.
            bingoTopBitmap = loadAvatar(players.get(0).name);

            counterBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.top_bingo_counter);


        // Bitmaps are scaled to the shorter cell side so they stay square and fit the cell. The
        // counter keeps a 10-unit margin in this branch but 32 units in the other.
        if(cellWidth > cellHeight){
            // The margin is truncated after multiplying, so a unit of 2.75 gives 88 px.
            bingoTopBitmap = Bitmap.createScaledBitmap(bingoTopBitmap, cellHeight - (int) (LocaleSettings.dpUnit * 32), cellHeight - (int) (LocaleSettings.dpUnit * 32), false);
            counterBitmap = Bitmap.createScaledBitmap(counterBitmap, cellHeight - (int) (LocaleSettings.dpUnit * 10), cellHeight - (int) (LocaleSettings.dpUnit * 10), false);

        }
        else{
            bingoTopBitmap = Bitmap.createScaledBitmap(bingoTopBitmap, cellWidth - (int) (LocaleSettings.dpUnit * 32), cellWidth - (int) (LocaleSettings.dpUnit * 32), false);
            counterBitmap = Bitmap.createScaledBitmap(counterBitmap, cellWidth - (int) (LocaleSettings.dpUnit * 32), cellWidth - (int) (LocaleSettings.dpUnit * 32), false);


        }

        // This is a static list, replaced on each build and shared by every instance.
        // isBoardComplete reads it.
        bingoDrawnCells = new ArrayList<>();
                ArrayList<Integer> number = new ArrayList<Integer>();
        // Numbers 1 to 90 are shuffled and only the first 12 are used, so every cell number is
        // distinct and the lucky-number match below finds exactly one cell.
        for (int i = 1; i <= 90; i++)
                {
                    number.add(i);
                }

        Collections.shuffle(number);


        ArrayList<Integer> numbersAdded = new ArrayList<Integer>();

        int index = 0;

        int top = 0;

        // Cells are laid out row by row, left to right, taking shuffled numbers in that order. top
        // and left advance by whole cell sizes.
        for (int i = 0; i < rowCount; i++) {
            int left = 0;

            for (int j = 0; j < columnCount; j++) {
            // Checkerboard colouring: row parity picks the even or odd palette, and column parity
            // swaps fill and text colours within it.
            if(!isOdd(i)) {
                if(!isOdd(j)) {

                    bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), ContextCompat.getColor(requireActivity(), R.color.top_board_even_color_dark), ContextCompat.getColor(requireActivity(), R.color.top_board_even_color_light), false, false));

                }
                else {
                    bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), ContextCompat.getColor(requireActivity(), R.color.top_board_even_color_light), ContextCompat.getColor(requireActivity(), R.color.top_board_even_color_dark), false, false));

                }
            }
            else{
                if(!isOdd(j)) {
                bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), ContextCompat.getColor(requireActivity(), R.color.top_board_odd_color_light), ContextCompat.getColor(requireActivity(), R.color.top_board_odd_color_dark), false, false));

                }
                else {
                    bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), ContextCompat.getColor(requireActivity(), R.color.top_board_odd_color_dark), ContextCompat.getColor(requireActivity(), R.color.top_board_odd_color_light), false, false));

                }
            }

                numbersAdded.add(number.get(index));
                // answerIds is appended to, not cleared, so numbers from an earlier build remain
                // in it.
                answerIds.add(number.get(index));
                left += cellWidth;
                index++;

            }
            top += cellHeight;
        }

        // One random cell of the board starts out already marked
        int luckyNumber;

        // This relies on the board holding exactly 12 cells. Both orientations give 3x4 or 4x3, so
        // nextInt(12) always indexes numbersAdded in bounds, and changing the grid means changing
        // this bound too.
        luckyNumber = numbersAdded.get(random.nextInt(12));
        for (int i = 0; i < bingoDrawnCells.size(); i++) {

                    if (bingoDrawnCells.get(i).number == luckyNumber) {
                        bingoDrawnCells.get(i).selected = true;
                        bingoDrawnCells.get(i).isHighlighted = true;
                        // Integer.valueOf makes this List.remove(Object), which removes the number
                        // itself. A bare int would remove by position and could drop another entry
                        // or throw.
                        answerIds.remove(Integer.valueOf(bingoDrawnCells.get(i).number));
                        break;
                    }

        }



    }


        catch(Exception e){


        }
        }

    /**
     * Compares each stored player's saved level with the level its score earns. On the first entry
     * that differs, it raises the saved level by one and shows the level-up box unless
     * LocaleSettings.isTv is set. Entries are separated by "|%%|" and fields by "|@@|", with the
     * name at 0, the score at 2 and the saved level at 4.
     */
    public void checkLevelUp() {

        String savedData = LocaleSettings.prefs.getString("USERS_LIST", "error");
        // With nothing saved, the list is the single entry "error". Parse or index errors in a
        // matching entry are not caught here and leave this method.
        String [] _data = Objects.requireNonNull(savedData).split(Pattern.quote("|%%|"));
        boolean levelChanged = false;

        for (String _d : _data) {

            String [] __data = _d.split(Pattern.quote("|@@|"));

            for (int i = 0; i < players.size(); i++) {

                String player = players.get(i).name;

                if (player.equals(__data[0])) {

                    String score = __data[2];
                    // Only the part before the first "|$$|" is read as the numeric score.
                    String [] __score = score.split(Pattern.quote("|$$|"));
                    int scr = Integer.parseInt(__score[0]);
                    String playerLevel = __data[4];
                    int levelSaveAfter = Integer.parseInt(playerLevel);

                    // get playerLevel from score
                    int playerLevelByScore = 1;
                    // Thresholds are strict: 10 stays level 1 and 11 is level 2. A score of 130 is
                    // level 6, and anything above 300 is level 9.
                    if (scr > 10) {
                        playerLevelByScore = 2;
                        if (scr > 20) {
                            playerLevelByScore = 3;
                            if (scr > 40) {
                                playerLevelByScore = 4;
                                if (scr > 75) {
                                    playerLevelByScore = 5;
                                    if (scr > 120) {
                                        playerLevelByScore = 6;
                                        if (scr > 150) {
                                            playerLevelByScore = 7;
                                            if (scr > 200) {
                                                playerLevelByScore = 8;
                                                if (scr > 300) {
                                                    playerLevelByScore = 9;
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }


                    if (playerLevelByScore != levelSaveAfter) {


                        // raise the saved level of the player in prefs
                        try {
                            String playerdata, newDataSet = "";
                            playerdata = LocaleSettings.prefs.getString("USERS_LIST", "error");
                            // If no list is stored, nothing is written.
                            if (!playerdata.equals("error")) {
                                String[] dataSet = playerdata.split(Pattern.quote("|%%|"));
                                StringBuilder newData = new StringBuilder();

                                // a broken entry stops the update without saving
                                for (String ds : dataSet) {
                                    String[] __ds = ds.split(Pattern.quote("|@@|"));
                                    // Every entry with this name is raised, so players with
                                    // duplicate names all move up together.
                                    if (__ds[0].equals(player)) {
                                        // Only fields 0 to 4 are written back, so anything after
                                        // field 4 in this entry is dropped.
                                        String newDs = __ds[0];
                                        newDs += "|@@|";
                                        newDs += __ds[1];
                                        newDs += "|@@|";
                                        newDs += __ds[2];
                                        newDs += "|@@|";
                                        newDs += __ds[3];
                                        newDs += "|@@|";
                                        int newLev = Integer.parseInt(__ds[4]);
                                        // The stored level rises by exactly one per call, not to
                                        // playerLevelByScore, so a player two levels ahead of the
                                        // saved value needs two calls to catch up.
                                        ++newLev;
                                        newDs += String.valueOf(newLev);


                                        newData.append(newDs);
                                        // Every entry, the last included, gets a trailing
                                        // separator. String.split drops the trailing empty string,
                                        // so reading the list back still yields only real entries.
                                        newData.append("|%%|");
                                    } else {
                                        newData.append(ds);
                                        newData.append("|%%|");
                                    }
                                }


                                // trim removes whitespace only, so the trailing separator stays in
                                // the saved value.
                                newDataSet = newData.toString().trim();

                                try {
                                    LocaleSettings.prefsEditor.putString("USERS_LIST", newDataSet);
                                    // commit writes synchronously, and its result is not checked.
                                    LocaleSettings.prefsEditor.commit();
                                } catch (Exception ex) {
                                }
                            }


                        } catch (Exception ex) {
                        }

                        // Keeps the local level in step with the value just saved, so the box
                        // shows the new level.
                        ++levelSaveAfter;


                        // The level is saved whether or not the box is shown.
                        if (!LocaleSettings.isTv) {

                            try {

                                // Corner radii
                                float topRight = LocaleSettings.strokeWidth * 16.0F;
                                float topLeft = LocaleSettings.strokeWidth * 16.0F;
                                float bottomRight = LocaleSettings.strokeWidth * 16.0F;
                                float bottomLeft = LocaleSettings.strokeWidth * 16.0F;

                                // setCornerRadii takes x and y pairs for top-left, top-right,
                                // bottom-right and bottom-left. All radii are equal, so the
                                // variable names do not change the result.
                                final float[] outerR = new float[] {topRight, topRight, topLeft, topLeft, bottomRight, bottomRight, bottomLeft, bottomLeft};

                                // lead_1 is the gold frame, lead_2 silver and lead_3 bronze.
                                GradientDrawable gd_avatar_lead_1 = new GradientDrawable();
                                gd_avatar_lead_1.setShape(GradientDrawable.RECTANGLE);
                                gd_avatar_lead_1.setCornerRadii(outerR);
                                // The cast applies to strokeWidth before the multiply, so a width
                                // of 2.75 gives a stroke of 2 * 3 = 6 px, not 8.
                                gd_avatar_lead_1.setStroke( (int)LocaleSettings.strokeWidth * 3, ContextCompat.getColor(requireActivity(), R.color.globalDarkIconsColor));
                                gd_avatar_lead_1.setColor(ContextCompat.getColor(requireActivity(), R.color.leaderboardAvatarGoldColor));


                                GradientDrawable gd_avatar_lead_2 = new GradientDrawable();
                                gd_avatar_lead_2.setShape(GradientDrawable.RECTANGLE);
                                gd_avatar_lead_2.setCornerRadii(outerR);
                                gd_avatar_lead_2.setStroke( (int)LocaleSettings.strokeWidth * 3, ContextCompat.getColor(requireActivity(), R.color.globalDarkIconsColor));
                                gd_avatar_lead_2.setColor(ContextCompat.getColor(requireActivity(), R.color.leaderboardAvatarSilverColor));


                                GradientDrawable gd_avatar_lead_3 = new GradientDrawable();
                                gd_avatar_lead_3.setShape(GradientDrawable.RECTANGLE);
                                gd_avatar_lead_3.setCornerRadii(outerR);
                                gd_avatar_lead_3.setStroke( (int)LocaleSettings.strokeWidth * 3, ContextCompat.getColor(requireActivity(), R.color.globalDarkIconsColor));
                                gd_avatar_lead_3.setColor(ContextCompat.getColor(requireActivity(), R.color.leaderboardAvatarBronzeColor));


                                LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View v = inflater.inflate(R.layout.level_up_box, null);
                                backgroundLayer.addView(v);
                                RelativeLayout avatar_outerRL = v.findViewById(R.id.levelAfatarOuterRL);
                                RelativeLayout rootRL = v.findViewById(R.id.levelrootRL);
                                final RelativeLayout mainRL = v.findViewById(R.id.levelmainRL);
                                RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                // -1 is RelativeLayout.TRUE.
                                lparam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                mainRL.setLayoutParams(lparam);


                                // A failure here leaves the box without its avatar or badge, but
                                // the buttons below are still wired.
                                try {
                                    ImageView avaIV = v.findViewById(R.id.levelavatarIV);
                                    avaIV.setImageBitmap(loadAvatar(player));
                                    ImageView avaLevelIV = v.findViewById(R.id.avatarlevelIV);
                                    // Levels 1 to 3 get the bronze frame, 4 to 6 silver and 7 to 9
                                    // gold. Any other level keeps the inflated background and
                                    // badge.
                                    switch (levelSaveAfter) {
                                        case 1:
                                        case 2:
                                        case 3:
                                            avatar_outerRL.setBackground(gd_avatar_lead_3);
                                            break;

                                        case 4:
                                        case 5:
                                        case 6:
                                            avatar_outerRL.setBackground(gd_avatar_lead_2);
                                            break;

                                        case 7:
                                        case 8:
                                        case 9:
                                            avatar_outerRL.setBackground(gd_avatar_lead_1);
                                            break;

                                    }

                                    // Within a tier the drawable suffix falls as the level rises:
                                    // level 1 gets b_s_3 and level 3 gets b_s_1.
                                    switch (levelSaveAfter) {
                                        case 1:
                                            avaLevelIV.setImageResource(R.drawable.b_s_3);
                                            break;

                                        case 2:
                                            avaLevelIV.setImageResource(R.drawable.b_s_2);
                                            break;

                                        case 3:
                                            avaLevelIV.setImageResource(R.drawable.b_s_1);
                                            break;

                                        case 4:
                                            avaLevelIV.setImageResource(R.drawable.s_s_3);
                                            break;

                                        case 5:
                                            avaLevelIV.setImageResource(R.drawable.s_s_2);
                                            break;

                                        case 6:
                                            avaLevelIV.setImageResource(R.drawable.s_s_1);
                                            break;

                                        case 7:
                                            avaLevelIV.setImageResource(R.drawable.g_s_3);
                                            break;

                                        case 8:
                                            avaLevelIV.setImageResource(R.drawable.g_s_2);
                                            break;

                                        case 9:
                                            avaLevelIV.setImageResource(R.drawable.g_s_1);
                                            break;

                                    }
                                } catch (Exception ex) {

                                }

                                try {

                                    ImageView closeIV = v.findViewById(R.id.closedialogIV);


                                    closeIV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            MainActivity.playButtonClickSound();
                                            try {
                                                backgroundLayer.removeView(v);
                                            } catch (Exception ex) {}
                                        }
                                    });


                                    ImageView shareIV = v.findViewById(R.id.shareIV);

                                    shareIV.setOnClickListener(new ShareClickListener(GameFragment.this, v));


                                    ImageView facebookIV = v.findViewById(R.id.facebookIV);

                                    facebookIV.setOnClickListener(new FacebookShareClick(GameFragment.this, v));


                                    ImageView tweetIV = v.findViewById(R.id.tweetIV);


                                    tweetIV.setOnClickListener(new TweetClick(GameFragment.this, v));


                                    final RelativeLayout _levelOuterRL = v.findViewById(R.id.levelOuterRL);
                                    // This is posted so the box is sized after it is attached. The
                                    // root is shown only after the width is set, so the box never
                                    // appears at its inflated width.
                                    _levelOuterRL.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            _levelOuterRL.requestLayout();

                                            // 60% of screen width in landscape, 90% otherwise
                                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                // Integer division happens before scaling, so a 1080
                                                // px screen gives 10 * 60 = 600 px here and 900 px
                                                // below, not 648 and 972.
                                                _levelOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 60);
                                            } else {
                                                _levelOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 90);
                                            }
                                            rootRL.setVisibility(View.VISIBLE);
                                            // Raised here, after the results panel's own posted
                                            // bringToFront, so the box is not covered by it.
                                            rootRL.bringToFront();
                                        }
                                    });



                                } catch (Exception ex) {}
                            } catch (Exception ex) {}

                        }

                        levelChanged = true;
                    }
                }
            }

            // stop after the entry whose level changed
            if (levelChanged) return;
        }
    }

    public final void updateBarLayout(boolean showBars) {


        if (showBars) {
            try {

                // This draws 1 to 100, so the test below holds overlayAlpha percent of the time.
                // With the default of 80, four rounds in five give the main share to the selected
                // answer.
                int activateBonusBars = new Random().nextInt(100) + 1;


                int a1, a2, a3;
                a1 = 0;
                a2 = 0;
                a3 = 0;
                int lowerBound = 40;
                int upperBound = 100;

                // mainShare is 40 to 100 inclusive, which leaves a remainder of 0 to 60.
                int mainShare = new Random().nextInt((upperBound - lowerBound) + 1) + lowerBound;

                int upperBound2 = 100 - mainShare;

                if (activateBonusBars <= overlayAlpha) { // the selected answer gets the main share

                    int minBonus = 35;

                    int a1_bonus, bon_01 = minBonus;
                    // nextInt needs a positive bound. When mainShare is 100, the other bars both
                    // get 0.
                    if (upperBound2 > 0) {
                        a1_bonus = new Random().nextInt(upperBound2) + 1;
                        // A draw above 35 keeps bon_01 at 35 and gives a1_bonus the excess, so
                        // mainShare 40 with a draw of 50 gives 40, 35 and 15. A draw of 35 or less
                        // goes to bon_01 and the rest of the remainder goes to a1_bonus, so
                        // mainShare 70 with a draw of 10 gives 70, 10 and 20.
                        if (a1_bonus > minBonus) {

                            a1_bonus -= minBonus;

                        } else {

                            bon_01 = a1_bonus;

                            a1_bonus = upperBound2 - a1_bonus;

                        }
                    } else {
                        a1_bonus = 0;
                        bon_01 = 0;
                    }


                    // Types 1, 3 and 4 have three bars. Type 2 has two, and its second bar gets
                    // both remainder parts. A answerKey other than a, b or c leaves every
                    // share at 0.
                    if (questionType == 1 || questionType == 3 || questionType == 4) {
                        if (answerKey.equals("a")) {

                            a1 = mainShare;
                            a2 = bon_01;
                            a3 = a1_bonus;
                        }

                        if (answerKey.equals("b")) {

                            a1 = bon_01;
                            a2 = mainShare;
                            a3 = a1_bonus;
                        }

                        if (answerKey.equals("c")) {

                            a1 = bon_01;
                            a2 = a1_bonus;
                            a3 = mainShare;
                        }
                    }

                    if (questionType == 2) {

                        if (answerKey.equals("a")) {

                            a1 = mainShare;
                            a2 = (bon_01+a1_bonus);
                        }

                        if (answerKey.equals("b")) {

                            a1 = (bon_01+a1_bonus);
                            a2 = mainShare;

                        }
                    }


                } else { // another answer gets the main share


                    // In this branch the main share goes to an answer other than the selected one:
                    // a goes to b, b to c, and c to b. With two answers it goes to the other
                    // answer.
                    int minBonus = 35;

                    int a1_bonus, bon_01 = minBonus;
                    if (upperBound2 > 0) {

                        a1_bonus = new Random().nextInt(upperBound2) + 1;
                        if (a1_bonus > minBonus) {

                            a1_bonus -= minBonus;

                        } else {

                            bon_01 = a1_bonus;

                            a1_bonus = upperBound2 - a1_bonus;

                        }
                    } else {
                        a1_bonus = 0;
                        bon_01 = 0;
                    }

                    if (questionType == 1 || questionType == 3 || questionType == 4) {
                        if (answerKey.equals("a")) {

                            a1 = bon_01;
                            a2 = mainShare;
                            a3 = a1_bonus;
                        }

                        if (answerKey.equals("b")) {

                            a1 = a1_bonus;
                            a2 = bon_01;
                            a3 = mainShare;
                        }

                        if (answerKey.equals("c")) {

                            a1 = bon_01;
                            a2 = mainShare;
                            a3 = a1_bonus;
                        }
                    }

                    if (questionType == 2) {

                        if (answerKey.equals("a")) {

                            a1 = (bon_01+a1_bonus);
                            a2 = mainShare;
                        }

                        if (answerKey.equals("b")) {

                            a1 = mainShare;
                            a2 = (bon_01+a1_bonus);

                        }
                    }


                }




                // a1 is reassigned above, so the Runnable needs a final copy.
                final int _a1 = a1;
                // This is posted so the rows are measured before the bar is sized. The bar width
                // is the share as a percent of the answer width, so 800 px with a share of 45
                // gives 360 px.
                answerARow.post(new Runnable() {
                    @Override
                    public void run() {
                        frameTop.requestLayout();

                        frameTop.getLayoutParams().height = answerARow.getMeasuredHeight();
                        int newWidth = 0;
                        newWidth = Math.round((answerLayoutA.getMeasuredWidth() / 100.0F) * _a1);

                        frameTop.getLayoutParams().width = newWidth;

                        frameTop.setVisibility(View.VISIBLE);

                    }
                });


                final int _a2 = a2;
                answerBRow.post(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.requestLayout();

                        adContainer.getLayoutParams().height = answerBRow.getMeasuredHeight();
                        int newWidth = 0;
                        newWidth = Math.round((answerLayoutB.getMeasuredWidth() / 100.0F) * _a2);

                        adContainer.getLayoutParams().width = newWidth;

                        adContainer.setVisibility(View.VISIBLE);

                    }
                });


                // The C bar is sized only for three-answer types. For type 2 it keeps whatever
                // visibility it had.
                if ((questionType == 1) || (questionType == 3) || (questionType == 4)) {

                    final int _a3 = a3;
                    answerCRow.post(new Runnable() {
                        @Override
                        public void run() {
                            answerCProgress.requestLayout();

                            answerCProgress.getLayoutParams().height = answerCRow.getMeasuredHeight();
                            int newWidth = 0;
                            newWidth = Math.round((answerLayoutC.getMeasuredWidth() / 100.0F) * _a3);

                            answerCProgress.getLayoutParams().width = newWidth;

                            answerCProgress.setVisibility(View.VISIBLE);

                        }
                    });

                }




            } catch (Exception ex) {}
        } else {

            // frameTop, adContainer and answerCProgress are the bars for answers A, B and C.
            frameTop.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            answerCProgress.setVisibility(View.GONE);
        }


    }

    /**
     * Field 0 is not checked. Fields 1 to 3 are compared ignoring case and surrounding spaces,
     * field 4 must be a, b or c in either case, and field 5 must be 1 to 4. Fewer than six fields
     * or a non-numeric field 5 returns false through the catch.
     */
    public final boolean isValidQuestion(String [] _data) {
        boolean isValid = true;
        try {

            int cans = Integer.parseInt(_data[5]);
            if ((cans != 1) && (cans != 2) && (cans != 3) && (cans != 4)) {

                // Invalid 1
                isValid = false;

            } else {



                String _a1 = _data[1].toLowerCase().trim();
                String _a2 = _data[2].toLowerCase().trim();
                String _a3 = _data[3].toLowerCase().trim();
                String _a4 = _data[4].toLowerCase().trim();

                if ((!_a4.equals("a")) && (!_a4.equals("b")) && (!_a4.equals("c"))) {

                    // Invalid 2
                    isValid = false;

                } else {


                    // Mode 2 follows the opposite rule.
                    if (cans != 2) { // answers must differ

                        if (_a1.equals(_a2)) {

                            isValid = false;
                        }

                        if (_a1.equals(_a3)) {

                            isValid = false;
                        }

                        if (_a2.equals(_a3)) {

                            isValid = false;
                        }

                    } else { // answers must all match


                        if ((_a1.equals(_a2)) && (_a1.equals(_a3))) {

                            // All Valid

                        } else {

                            // Invalid 3
                            isValid = false;
                        }
                    }

                }

            }

        } catch (Exception ex) {


            isValid = false;
        }

        return isValid;

    }

    /**
     * Shows the awsome_box overlay on backgroundLayer with the same close, share, Facebook and
     * tweet buttons as the level-up box, and saves nothing. Any failure while building it is
     * swallowed, possibly after the view has already been added.
     */
    public void showAwesomeBox() {

        try {

            LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.awsome_box, null);
            backgroundLayer.addView(v);
            RelativeLayout rootRL = v.findViewById(R.id.awsomrootRL);
            RelativeLayout mainRL = v.findViewById(R.id.awsomemainRL);
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lparam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mainRL.setLayoutParams(lparam);


            ImageView closeIV = v.findViewById(R.id.closedialogIV);

            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();
                    try {
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            ImageView shareIV = v.findViewById(R.id.shareIV);

            shareIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();

                    try {
                        Intent mainIntent;
                        mainIntent = new Intent();
                        mainIntent.setAction(Intent.ACTION_SEND);
                        mainIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_share_maxscore_string));
                        mainIntent.setType("text/plain");
                        startActivity(mainIntent);

                        // As in the level-up box, the overlay closes only if launching does not
                        // throw.
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            ImageView facebookIV = v.findViewById(R.id.facebookIV);

            facebookIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();

                    try {
                        Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_facebook_url_string)));
                        startActivity(mainIntent);
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            ImageView tweetIV = v.findViewById(R.id.tweetIV);

            tweetIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();
                    try {
                        Uri uri = Uri.parse(getResources().getString(R.string.app_tweet_maxscore_string));
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            final RelativeLayout _awesomeOuterRL = v.findViewById(R.id.awsomeOuterRL);
            _awesomeOuterRL.post(new Runnable() {
                @Override
                public void run() {
                    _awesomeOuterRL.requestLayout();

                    // 60% of screen width in landscape, 90% otherwise
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // As in the level-up box, dividing by 100 first truncates, so 1080 px
                        // becomes 600 px or 900 px.
                        _awesomeOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 60);
                    } else {
                        _awesomeOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 90);
                    }
                    rootRL.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception ex) {}
    }

    /**
     * Every line, the last included, ends with "\n" in the result, so "\r\n" endings become "\n"
     * and an empty stream gives "". This reads with the platform default charset and closes is.
     */
    public String readStream(InputStream is) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String s = "";
        while ((s = bufferedReader.readLine()) != null) {
            sb.append(s);
            sb.append("\n");
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Builds the report 100 ms later on the main thread, wherever it was called from, and stores
     * it in LocaleSettings.homeIntent. Nothing here sends it.
     */
    public final void sendCrashReport(final Exception _ex, final int loc) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                try {

                    StringBuilder sb = new StringBuilder();
                    sb.append("**** Start of Report ***");
                    sb.append('\n');
                    sb.append('\n');
                    sb.append("Version Code ");
                    sb.append("1040074");
                    sb.append('\n');
                    sb.append("Mode = ");
                    sb.append(questionType);
                    sb.append('\n');
                    sb.append("Location = ");
                    sb.append(loc);
                    sb.append('\n');

                    String theQuestion = "null error two";



                    try {

                        String [] _data = answerData.split(Pattern.quote("|@@|"));
                        // The placeholder texts mark which step failed: a wrong field count, a
                        // wrong part count, or an exception before either.
                        if (_data.length == 6) {
                            theQuestion = _data[0];

                            // Types 1 to 3 join the "#@#" pieces with spaces, leaving a trailing
                            // space. Other types keep the first of exactly four "|$$|" parts.
                            if ((questionType == 1) || (questionType == 2) || (questionType == 3)) {
                                String [] _sp = theQuestion.split(Pattern.quote("#@#"));
                                StringBuilder _sb = new StringBuilder();
                                for (String _s : _sp) {
                                    _sb.append(_s);
                                    _sb.append(" ");
                                }
                                theQuestion = _sb.toString();
                            } else {
                                String [] _sp = theQuestion.split(Pattern.quote("|$$|"));
                                if (_sp.length == 4) {
                                    theQuestion = _sp[0];
                                } else {
                                    theQuestion = "null elements error";
                                }
                            }

                        } else {

                            theQuestion = "null error";
                        }

                    } catch (Exception ex) {}


                    // The marker after the question is added only when answered is set.
                    if (answered){
                        sb.append("Question = ");
                        sb.append(theQuestion);
                        sb.append("\u00c3\u201a\u00c2\u00ae\u00c3\u201a\u00c2\u00ae");
                    } else {
                        sb.append("Question = ");
                        sb.append(theQuestion);
                    }

                    sb.append('\n');
                    sb.append('\n');
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    _ex.printStackTrace(printWriter);
                    sb.append(writer.toString());

                    printWriter.close();
                    sb.append('\n');
                    sb.append("**** End of Report ***");
                    LocaleSettings.homeIntent = new Intent("com_crash_report");
                    LocaleSettings.homeIntent.putExtra("REPORTDATA", sb.toString());

                    // homeIntent is set before this call, so a null getDialog() still leaves the report in
                    // place.
                    Objects.requireNonNull(getDialog()).dismiss();
                } catch (Exception ex) {
                }
            }
        }, 100);

    }




    public ImageView questionImageIV;
    public String answerData;
    public FrameLayout answerCProgress;
    public ImageView answerImageC;
    public ImageView winnerIcon;
    public Drawable backgroundDrawable;
    public RelativeLayout topLayer;
    public LinearLayout bumperLayout;
    public ImageView imageBad;
    public LinearLayout buttonRowOne;
    public TextView tvQuestion;
    public ImageView ivAudioBtn;
    public TextView tvBonusText;
    public ImageView ivRibbon;
    public RelativeLayout layoutOptions1;
    public ImageView ivAnswerImage;
    public RelativeLayout layoutOptions2;
    public RelativeLayout layoutOptions3;
    public RelativeLayout layoutAnswer1;
    public ImageView ivCard;
    public RelativeLayout layoutAnswer2;
    public RelativeLayout layoutAnswer3;
    public ScrollView scrollContent;
    public RelativeLayout layoutContent;
    public RelativeLayout rowQuestion;
    public ImageView ivBingoCell;
    public ImageView ivSlotAnimStatic;
    public ProgressBar ivProgress;
    public ImageView ivCardCopy;
    public ImageView answerIcon3;
    public ImageView ivHint2;
    public ImageView ivBadge2;
    public FrameLayout layoutOverlayFrame;
    public RelativeLayout layoutDimPanel;
    public RelativeLayout layoutPanel2;
    public LinearLayout layoutScoreRow;
    public ImageView ivMarkLeft;
    public LinearLayout layoutButtons;
    public LinearLayout layoutAvatarPreview;
    public LinearLayout layoutBottomSection;
    public ImageView ivMarkRight;
    public TextView tvPoints;
    public RelativeLayout layoutPanel3;
    public LinearLayout layoutFooter;
    public ImageView ivNextPlayerAvatar;
    public ImageView ivBackground;
    public boolean extraRound = false;
    public int columnCount = -1;
    public int questionNumber = 1;

    // Merges both player tokens into one image placed on their shared cell
    public final void showCombinedAvatar() {
        try {
            BitmapDrawable drawable = (BitmapDrawable) ivSlotAnimStatic.getDrawable();
            // Both tokens are scaled to 98 px and drawn into the quadrants of a 196 px transparent
            // canvas. The first goes top-right at (98, 0) and the second bottom-left at (0, 98).
            Bitmap icon = Bitmap.createScaledBitmap(drawable.getBitmap(), 98, 98, false);

            BitmapDrawable drawable2 = (BitmapDrawable) ivCardCopy.getDrawable();
            Bitmap icon2 = Bitmap.createScaledBitmap(drawable2.getBitmap(), 98, 98, false);

            Bitmap newIcon = Bitmap.createBitmap(196, 196, Bitmap.Config.ARGB_8888);
            newIcon.eraseColor(0);

            Canvas c = new Canvas(newIcon);
            c.drawBitmap(icon, 98.0f, 0.0f, null);
            c.drawBitmap(icon2, 0.0f, 98.0f, null);

            this.ivBadge2.setImageBitmap(newIcon);
            // The scaled copies are recycled only after being drawn into newIcon.
            icon.recycle();
            icon2.recycle();

            int[] coords = findCellPosition(this.playerOneCell - 1);
            int itemLeft = coords[0];
            int itemTop = coords[1];

            this.ivBadge2.setX(itemLeft);
            this.ivBadge2.setY(itemTop);

            // The single tokens are hidden only after the combined badge is placed. A failure
            // earlier in the try block leaves both tokens showing.
            this.ivSlotAnimStatic.setVisibility(View.GONE);
            this.ivCardCopy.setVisibility(View.GONE);
            this.ivBadge2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public final void sendCrashReport(String str, int i) {
        // The report is built 100 ms later on the main thread. It reads whatever questionType,
        // answered and answerData hold at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("**** Start of Report ***");
                    sb.append('\n');
                    sb.append('\n');
                    sb.append("Version Code 1040074");
                    sb.append('\n');
                    sb.append("Mode = ");
                    sb.append(GameFragment.this.questionType);
                    sb.append('\n');
                    sb.append("Location = ");
                    sb.append(i);
                    sb.append('\n');

                    String qText = "null error two";
                    try {
                        // Pattern.quote is needed because "|" and "$" are regex metacharacters. A
                        // bare "|@@|" would split on empty matches.
                        String[] split = GameFragment.this.answerData.split(Pattern.quote("|@@|"));
                        // Only data with exactly six fields is used. Each fallback string records
                        // which check failed, and a null answerData leaves "null error two".
                        if (split.length == 6) {
                            if (GameFragment.this.questionType == 1 || GameFragment.this.questionType == 2 || GameFragment.this.questionType == 3) {
                                // For types 1 to 3, the pieces are joined with a trailing space,
                                // so "A#@#B" becomes "A B ".
                                String[] parts = split[0].split(Pattern.quote("#@#"));
                                StringBuilder sb2 = new StringBuilder();
                                for (String part : parts) {
                                    sb2.append(part);
                                    sb2.append(" ");
                                }
                                qText = sb2.toString();
                            } else {
                                String[] parts2 = split[0].split(Pattern.quote("|$$|"));
                                // Other types need exactly four parts, and only the first part is
                                // kept.
                                if (parts2.length == 4) {
                                    qText = parts2[0];
                                } else {
                                    qText = "null elements error";
                                }
                            }
                        } else {
                            qText = "null error";
                        }
                    } catch (Exception e) {
                    }

                    if (GameFragment.this.answered) {
                        sb.append("Question = ");
                        sb.append(qText);
                        sb.append("\u00c3\u201a\u00c2\u00ae\u00c3\u201a\u00c2\u00ae");
                    } else {
                        sb.append("Question = ");
                        sb.append(qText);
                    }

                    sb.append('\n');
                    sb.append("Message = ");
                    sb.append(str);
                    sb.append('\n');
                    sb.append('\n');
                    sb.append("**** End of Report ***");

                    // The report is only stored in a shared field for other code to pick up.
                    LocaleSettings.homeIntent = new Intent("com_crash_report");
                    LocaleSettings.homeIntent.putExtra("REPORTDATA", sb.toString());

                    // If getDialog() is null, the exception comes after the report has already been stored,
                    // so the report survives.
                    Objects.requireNonNull(GameFragment.this.getDialog()).dismiss();
                } catch (Exception e) {
                }
            }
        }, 100L);
    }

    public final void switchPanel() {
        try {
            // Panel 1 mutes sound and hands control to the AI when speed boost is on. The other
            // panel turns both back on.
            if (this.activePanel == 1) {
                popInLayout(this.layoutPanel2);
                this.isSoundOn = false;
                if (this.aiSpeedBoost) {
                    this.aiEnabled = true;
                    // With aiSpeedBoost, timerHandler must be non-null here. Otherwise aiEnabled
                    // is already true when the exception is swallowed, and no auto-click gets
                    // scheduled.
                    this.timerHandler.postDelayed(new AutoClickTask(this), 1000L);
                }
            } else {
                popInLayout(this.layoutDimPanel);
                if (this.aiSpeedBoost) {
                    this.aiEnabled = false;
                }
                this.isSoundOn = true;
            }
        } catch (Exception e) {
        }
    }

    public final void nextPlayer() {
        this.awaitingAnswer = true;
        // The old countdown is cancelled before the index moves, so it cannot fire against the
        // next player.
        CountDownTimer countDownTimer = this.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countdownTimer = null;
        }
        this.extraRound = false;

        // currentIndex starts at -1, so the first call selects the card at index 0. This line is
        // outside any try block, so stepping past the last card throws to the caller.
        this.currentIndex++;
        this.correctChoice = this.players.get(this.currentIndex).name;

        String str = getResources().getString(R.string.zero_points_text);
        this.tvPoints.setText(str);

        try {
            Bitmap u = loadAvatar(this.players.get(this.currentIndex).name);
            this.ivNextPlayerAvatar.setImageBitmap(u);
        } catch (Exception e) {
        }

        this.answerButton.setText(this.correctChoice);
        this.layoutOverlayFrame.setVisibility(View.VISIBLE);

        this.layoutOverlayFrame.post(new Runnable() {
            @Override
            public void run() {
                GameFragment.this.layoutOverlayFrame.bringToFront();
                GameFragment.this.layoutOverlayFrame.invalidate();
            }
        });

        if (this.ttsEnabled && this.ttsReady) {
            if (this.tts != null) {
                Bundle bundle = new Bundle();
                bundle.putString("utteranceId", "TTS_NEXT");
                // Queue mode 0 flushes the queue, so this announcement cuts off any speech still
                // playing. The same id goes in the bundle and the utterance id argument.
                this.tts.speak(getResources().getString(R.string.app_next_player_is) + " " + this.correctChoice, 0, bundle, "TTS_NEXT");
            } else {
                // When tts is missing, the engine is rebuilt but this announcement is lost and not
                // replayed.
                this.ttsReady = false;
                initTts();
            }
        }

        this.layoutPanel3.post(new Runnable() {
            @Override
            public void run() {
                GameFragment.this.layoutPanel3.requestLayout();
                if (LocaleSettings.isTv) {
                    // The integer division runs first. A screen 1919 px wide gives 19 * 70 = 1330,
                    // not 1343.
                    GameFragment.this.layoutPanel3.getLayoutParams().width = (GameFragment.this.getScreenWidth() / 100) * 70;
                } else {
                    GameFragment.this.layoutPanel3.getLayoutParams().width = (GameFragment.this.getScreenWidth() / 100) * 80;
                }
            }
        });

        if (LocaleSettings.isTv) {
            this.cursorLayout.setPointerVisible(false);
            this.cursorLayout.invalidate();
            this.answerButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint({"ApplySharedPref"})
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the cursor target is
                    // computed only once per nextPlayer call.
                    GameFragment.this.answerButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] iArr = new int[2];
                    GameFragment gameFragment = GameFragment.this;
                    gameFragment.answerButton.getDrawingRect(gameFragment.cursorLayout.scratchRect12);
                    GameFragment.this.answerButton.getLocationOnScreen(iArr);
                    GameFragment.this.cursorLayout.scratchRect12.offset(iArr[0], iArr[1]);
                    // Point the cursor at the center of the button's on-screen bounds
                    GameCursorLayout gameCursorLayout = GameFragment.this.cursorLayout;
                    PointF pointF = gameCursorLayout.slot12Point;
                    Rect rect = gameCursorLayout.scratchRect12;
                    pointF.x = rect.width() / 2.0f + rect.left;
                    pointF.y = rect.height() / 2.0f + rect.top;
                }
            });
            try {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Slot 12 is the slot the layout listener above fills in. This relies
                            // on that layout pass finishing within 500 ms.
                            GameFragment.this.cursorLayout.setPointerToCenter(12);
                            GameFragment.this.cursorLayout.invalidate();
                        } catch (Exception e) {
                        }
                    }
                }, 500L);
            } catch (Exception e) {
            }
        }
    }

    public final void slideInQuestion() {
        try {
            if (MainActivity.useAudio) {
                try {
                    if (MainActivity.soundLoaded) {
                        // The arguments are full left and right volume, priority 1, no loop and
                        // normal rate.
                        MainActivity.soundPool.play(MainActivity.wooshSound, 1.0f, 1.0f, 1, 0, 1.0f);
                    }
                } catch (Exception e) {
                }
            }
            // The animation is cached on first use, so its direction follows the RTL setting at
            // that time. Later RTL changes are ignored.
            if (this.flashAnimation == null) {
                if (LocaleSettings.isRtl) {
                    this.flashAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right);
                } else {
                    this.flashAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_left);
                }
            }
            this.layoutContent.startAnimation(this.flashAnimation);
        } catch (Exception e) {
        }
    }


    public final void applyPanelTheme() {
        try {
            // Panel 1 uses the first token with red backgrounds, and any other value uses the
            // second token with blue ones. Each has a mirrored drawable for RTL.
            if (this.activePanel == 1) {
                this.bingoBoardImage.setImageDrawable(this.ivSlotAnimStatic.getDrawable());
                this.rowQuestion.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.snl_top_bg));
                this.tvQuestion.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_red_bg));

                if (LocaleSettings.isRtl) {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
                } else {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_red_bg));
                }
            } else {
                this.bingoBoardImage.setImageDrawable(this.ivCardCopy.getDrawable());
                this.rowQuestion.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.snl_bottom_bg));
                this.tvQuestion.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.question_bg));

                if (LocaleSettings.isRtl) {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
                } else {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg));
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg));
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.answers_abc_tv_buttons_blue_bg));
                }
            }

            // Setting up the next question waits 1 s after the theme switch.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (GameFragment.this.ttsEnabled && !GameFragment.this.ttsReady) {
                            GameFragment.this.initTts();
                        }
                        GameFragment.this.showNextQuestion(false);
                        GameFragment.this.scrollContent.setVisibility(View.VISIBLE);
                        GameFragment.this.scrollContent.bringToFront();

                        boolean showedProgress = false;
                        if (LocaleSettings.isTv) {
                            // Progress is shown only if it was not already visible. The delayed
                            // task hides it only in that case, so it never hides progress shown
                            // elsewhere.
                            if (GameFragment.this.ivProgress.getVisibility() != View.VISIBLE) {
                                GameFragment.this.ivProgress.setVisibility(View.VISIBLE);
                                showedProgress = true;
                            }

                            final boolean progressShownHere = showedProgress;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressShownHere) {
                                        GameFragment.this.ivProgress.setVisibility(View.GONE);
                                    }

                                    // An empty scratchRect15 means the cursor targets have not
                                    // been measured yet.
                                    if (!GameFragment.this.cursorLayout.scratchRect15.isEmpty()) {
                                        try {
                                            GameFragment.this.cursorLayout.setPointerToCenter(19);
                                            GameFragment.this.cursorLayout.invalidate();
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        // Cursor targets not collected yet: gather them once the views are laid out
                                        GameFragment gameFragment = GameFragment.this;
                                        try {
                                            gameFragment.answerARow.getViewTreeObserver().addOnGlobalLayoutListener(new CursorCenterOnLayout(gameFragment));
                                            gameFragment.answerBRow.getViewTreeObserver().addOnGlobalLayoutListener(new CursorCenterOnLayoutB(gameFragment));
                                            gameFragment.answerCRow.getViewTreeObserver().addOnGlobalLayoutListener(new CursorCenterOnLayoutC(gameFragment));
                                            gameFragment.audioButton.getViewTreeObserver().addOnGlobalLayoutListener(new CursorCenterOnLayout2(gameFragment));
                                            gameFragment.ribbonIcon.getViewTreeObserver().addOnGlobalLayoutListener(new AltCursorCenterOnLayout(gameFragment));
                                            gameFragment.bingoBoardImage.getViewTreeObserver().addOnGlobalLayoutListener(new CursorCenterAndPointer(gameFragment));
                                        } catch (Exception e2) {
                                        }
                                    }
                                }
                            }, 500L);
                        }

                        if (GameFragment.this.aiEnabled) {
                            GameFragment gameFragment = GameFragment.this;
                            // The AI does not answer while either this fragment or the activity is
                            // paused.
                            if (!gameFragment.paused && !MainActivity.gameDestroyed) {
                                // nextInt(2001) returns 0 to 2000, so the AI answers between 2000
                                // and 4000 ms, both ends included.
                                int delay = new Random().nextInt(2001) + 2000;
                                new Handler(Looper.getMainLooper()).postDelayed(new RandomRevealer(gameFragment), (long) delay);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, 1000L);
        } catch (Exception e2) {
        }
    }

    public final void revealAnswer() {
        try {
            Animation animation = this.blinkAnimation2;
            if (animation != null) {
                animation.cancel();
                this.blinkAnimation2 = null;
            }
            CountDownTimer countDownTimer = this.countdownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                this.countdownTimer = null;
            }
            if (this.ttsEnabled) {
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
            }
            // When paused, this returns after the timer, blink and speech are stopped but before
            // answered3 is set. The delayed advance is never scheduled, so the game does not move
            // on by itself.
            if (this.paused) {
                return;
            }
            this.answered3 = true;

            if (this.answerKey.equals("a")) {
                if (LocaleSettings.isRtl) {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }

            if (this.answerKey.equals("b")) {
                if (LocaleSettings.isRtl) {
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }

            if (this.answerKey.equals("c")) {
                if (LocaleSettings.isRtl) {
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.correct_answer_bg));
                }
            }

            Card.incrementCount(this.players.get(this.currentIndex));

            if (isYellow) {
                // This is float division, so a zero flagRoundCount produces no exception. For
                // example, 7 correct out of 9 gives 77.777…, formatted as "77.8", and the label
                // becomes "Q3 77.8%".
                float f = this.correctCount * 100.0f / this.flagRoundCount;

                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // HALF_EVEN sends exact ties to the even digit, so 12.25 becomes "12.2" and not
                // "12.3".
                decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
                String formatted = decimalFormat.format(f);

                String qLabel = ("Q" + this.questionNumber) + " " + formatted;

                // Whole extremes drop the decimal, giving "100%" and "0%". Any value that rounds
                // to "0.0", such as 0.04, also shows as "0%".
                if (formatted.equals("100.0")) {
                    qLabel = ("Q" + this.questionNumber) + " " + "100";
                }
                if (formatted.equals("0.0")) {
                    qLabel = ("Q" + this.questionNumber) + " " + "0";
                }

                String finalText = qLabel + "%";

                this.tvBonusText.setText(finalText);
                // The question number only advances in the isYellow mode.
                this.questionNumber++;
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each reveal adds exactly one to count, so this equality check assumes
                        // count starts at or below maxTime. A card already past it never ends its
                        // turn here and keeps getting questions.
                        if (GameFragment.this.players.get(GameFragment.this.currentIndex).count == GameFragment.this.maxTime) {
                            if (GameFragment.isYellow) {
                                GameFragment.this.questionIndex = 0;
                                GameFragment.this.resetQuestionState();
                                GameFragment.this.loadRound();
                                return;
                            }

                            if (GameFragment.this.currentIndex == GameFragment.this.choiceCount - 1) {
                                GameFragment.this.answered2 = true;
                                // A card whose attempts also equal maxTime earns a 200-point bonus
                                // and starts a new round. Otherwise, the last card in turn order
                                // ends the game with results.
                                if (GameFragment.this.players.get(GameFragment.this.currentIndex).attempts == GameFragment.this.maxTime) {
                                    Card c = GameFragment.this.players.get(GameFragment.this.currentIndex);
                                    c.score += 200;
                                    GameFragment.startRound(GameFragment.this);
                                } else {
                                    GameFragment.this.showResults(1, "");
                                }
                            } else {
                                // This branch handles a card that is not last in turn order. A
                                // full score still earns the bonus, and extraRound marks the round
                                // as an extra one. Otherwise the turn passes to the next card.
                                if (GameFragment.this.players.get(GameFragment.this.currentIndex).attempts == GameFragment.this.maxTime) {
                                    Card c2 = GameFragment.this.players.get(GameFragment.this.currentIndex);
                                    c2.score += 200;
                                    GameFragment.this.extraRound = true;
                                    GameFragment.startRound(GameFragment.this);
                                } else {
                                    GameFragment.this.nextPlayer();
                                }
                            }
                        } else {
                            // The card has not used up its questions yet, so the same player gets
                            // another question.
                            GameFragment.this.resetQuestionState();
                            GameFragment.this.showNextQuestion(false);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 3000L);

            this.blinkAnimation2 = new AlphaAnimation(0.5f, 1.0f);
            this.blinkAnimation2.setDuration(250L);
            this.blinkAnimation2.setStartOffset(20L);
            // Repeat mode 1 restarts the animation, and a repeat count of 4 means five runs of 250
            // ms. The blink ends well before the 3-second advance.
            this.blinkAnimation2.setRepeatMode(Animation.RESTART);
            this.blinkAnimation2.setRepeatCount(4);
            this.blinkAnimation2.setFillBefore(true);
            this.blinkAnimation2.setInterpolator(new LinearInterpolator());

            // Only the values "a", "b" and "c" get a highlight and a blink. Any other
            // answerKey leaves every answer row unchanged.
            if (this.answerKey.equals("a")) {
                this.answerLayoutA.startAnimation(this.blinkAnimation2);
            }
            if (this.answerKey.equals("b")) {
                this.answerLayoutB.startAnimation(this.blinkAnimation2);
            }
            if (this.answerKey.equals("c")) {
                this.answerLayoutC.startAnimation(this.blinkAnimation2);
            }
        } catch (Exception e) {
        }
    }
    public RelativeLayout leftPanel;
    public Runnable hideTask;
    public RelativeLayout thirdPanel;
    public TextView secondNameText;
    public ImageView secondAvatar;
    public RelativeLayout banner;
    public TextView thirdPointsText;
    public ImageView ballImage;
    public ImageView dropImage;
    public Runnable refreshTask;
    public LinearLayout sideRowLayout;
    public final List<Integer> indexList = new ArrayList<>();
    public boolean bingoMode = false;
    public boolean isHidden = false;
    public Handler delayHandler = null;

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
                                if (LocaleSettings.isTv) {
                                    // Integer division runs before the multiply, so the width
                                    // moves in whole hundredths of the screen. A 1080 px screen
                                    // gives 1080 / 100 = 10, times 70 = 700 px, not 756. isTv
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
                                    pointsText.setText(players.get(2).name);
                                    categoryText.setText(String.valueOf(players.get(2).score));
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
                                // been processed. With isTv, the cursor layer is then raised
                                // above frameLeft.
                                frameLeft.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLeft.bringToFront();
                                        frameLeft.invalidate();

                                        if (LocaleSettings.isTv) {
                                            hideCursorForDialog(GameFragment.this);
                                            cursorLayout.bringToFront();
                                        }
                                    }
                                });
                                // Only mode 1 updates the stored user scores; mode 2 skips this
                                // step.
                                updateUsersScores();
                                GameFragment.this.checkLevelUp();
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
                                                tts.speak(getResources().getString(R.string.app_the_winner_is_string) + " " + players.get(0).name, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
                                            } else {
                                                tts.speak(getResources().getString(R.string.app_its_a_draw_string), TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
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
                                if (LocaleSettings.isTv) {
                                    leftPanel.getLayoutParams().width = getScreenWidth() / 100 * 70;
                                } else {
                                    leftPanel.getLayoutParams().width = getScreenWidth() / 100 * 90;
                                }
                                firstPointsOuter.setVisibility(View.INVISIBLE);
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
                                        if (LocaleSettings.isTv) {
                                            hideCursorForDialog(GameFragment.this);
                                            cursorLayout.bringToFront();
                                        }
                                    }
                                });
                                GameFragment.this.checkLevelUp();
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
                                                tts.speak(getResources().getString(R.string.app_the_winner_is_string) + " " + ballLabel, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
                                            } else {
                                                tts.speak(getResources().getString(R.string.app_the_winner_is_string) + " " + name, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_NEXT");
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
                        // MainActivity.gameDestroyed is set by then, no highlight is drawn.
                        if (MainActivity.gameDestroyed) {
                            return;
                        }
                        // buttonId 1 to 3 map to answer layouts A to C; any other id changes
                        // nothing. isRtl picks the _rtl background variant.
                        switch (buttonId) {
                            case 1:
                                if (LocaleSettings.isRtl) {
                                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.incorrect_answer_bg_rtl));
                                } else {
                                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.incorrect_answer_bg));
                                }
                                break;
                            case 2:
                                if (LocaleSettings.isRtl) {
                                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.incorrect_answer_bg_rtl));
                                } else {
                                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.incorrect_answer_bg));
                                }

                                break;

                            case 3:
                                if (LocaleSettings.isRtl) {
                                    answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.incorrect_answer_bg_rtl));
                                } else {
                                    answerLayoutC.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.incorrect_answer_bg));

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
     * Returns the left and top of the first hotspot whose row equals cellId. Returns {0, 0}
     * when none matches or hotspots is not set.
     */
    public final int[] getSlotPosition(int cellId) {
        int[] result = new int[2];
        try {
            for (int i = 0; i < hotspots.size(); i++) {
                if (hotspots.get(i).row == cellId) {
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
                backgroundImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_animation_yellow));
            }
            if (isGreen) {
                backgroundImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_animation_green));
            }
            if (isRed) {
                backgroundImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_animation_red));
            }
            if (isTeal) {
                backgroundImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_animation_teal));
            }
            // The checks run in order and each one overwrites the last, so purple (or aiWaiting)
            // wins over teal, red, green and yellow. With no flag set, the previous background
            // stays.
            if (isPurple || aiWaiting) {
                backgroundImage2.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_animation_purple));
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
        AssetManager mgr = requireActivity().getAssets();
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
                            in = stream;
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
    public static boolean countAskedQuestions;
    public static boolean twoPlayerMode;
    public ImageView optionsBackgroundImage;
    public String currentQuestionRaw;
    public TextView infoTextView;
    public TextView headerTextView;
    public TextView questionTextView;
    public TextView labelTextView;
    public TextToSpeech ttsProbe;
    public RelativeLayout thirdOptionContainer;
    public ImageView iconImageView;
    public TextView optionOneText;
    public TextView optionTwoText;
    public TextView optionThreeText;
    public ImageView flagImageView;
    public ScrollView questionScrollView;
    public RelativeLayout elementCardLayout;
    public LinearLayout elementSymbolLayout;
    public TextView elementNumberText;
    public TextView elementNameText;
    public CardView flagCard;
    public ImageView leftImageView;
    public ImageView rightImageView;
    public String iconColor;
    public ArrayList<String> questions;
    public ArrayList<String> extraQuestions;
    public ProgressBar ttsProgress;
    public ImageView topImageView;
    public ImageView bottomImageView;
    public ImageView badgeImageView;
    public FrameLayout animationOverlay;
    public ArrayList<String> askedQuestions;
    public ValueAnimator overlayAnimator;
    public String elementData;
    public ImageView backgroundImageView;
    public ImageView timerImage;
    public LinearLayout topBarLayout;
    public ImageView ttsToggleImage;
    public LinearLayout bottomBarLayout;
    public ArrayList<Integer> shuffledIndices;
    public boolean firstJokerUsed = false;
    public boolean secondJokerUsed = false;
    public int currentPlayer = -1;
    public int questionIndex = 0;
    public String speechText = "";
    public String headerText = "";
    public boolean resultPending = false;
    public boolean resumeAfterEffect = false;
    public boolean isTrueFalse = false;
    public boolean answerLocked = false;
    public int askedQuestionCount = 0;
    public boolean timedMode = false;
    public boolean answerShown = false;
    public boolean roundFinished = false;
    public boolean skipNextSpeech = false;
    public boolean teamMode = false;
    public boolean firstTeamTurn = true;
    public int activePlayer = 1;
    public boolean soundEnabled = true;
    public int correctAnswers = 0;
    public int wrongAnswers = 0;
    public int selectedOption = -1;
    public boolean duelMode = false;
    public int duelTurn = 1;

    public final void showNextQuestion(boolean pickRandom) {
        // Bail out when the fragment is no longer attached
        try {
            requireActivity().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_one);
        } catch (Exception e) {
            return;
        }
        try {
            if (countAskedQuestions) {
                flagRoundCount++;
            }
            if (LocaleSettings.isTv) {
                // The pointer is re-enabled on every question because true/false questions turn it
                // off.
                GameCursorLayout.autoAdvanceEnabled = true;
            }
            if (pickRandom) {
                try {
                    // With one or no extra questions nextInt throws, and the catch falls back to
                    // the sequential list.
                    int randomIndex = new Random().nextInt(optionList.size() - 1);
                    String picked = currentQuestionRaw = optionList.get(randomIndex);
                    answeredHistory.add(picked);
                } catch (Exception e) {
                    // The fallback neither advances questionIndex nor records the question as
                    // asked.
                    currentQuestionRaw = answerList.get(questionIndex);
                }
                // In timed mode any running countdown is cancelled and dropped before the new
                // question. The timer image becomes five when an engine exists, ten otherwise.
                if (timedMode) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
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
                    answeredHistory.add(answerList.get(questionIndex));
                } catch (Exception e) {}
                currentQuestionRaw = answerList.get(questionIndex);
                questionIndex++;
            }
            answerData = currentQuestionRaw;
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
                questionTextView.setVisibility(View.INVISIBLE);
            } else {
                // Posted so it runs after this method returns; it reads questionType when it runs,
                // not when it was posted.
                questionTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (GameFragment.this.questionType == 2) {
                                GameFragment.this.speechText = GameFragment.this.getResources().getString(com.melsatia.quizoff.R.string.app_trueorfalse_string)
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
                            if (!LocaleSettings.isTv) {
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
                                        spannable.setSpan(new UserNameSpan(new WeakReference<>(GameFragment.this.getContext()), GameFragment.this.getScreenWidth(),
                                                GameFragment.this.getScreenHeight()), start, keyword.length() + start, 33);
                                        GameFragment.this.questionTextView.setText(spannable);
                                        if (GameFragment.this.questionType == 2) {
                                            GameFragment.this.speechText = GameFragment.this.getResources()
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
                            GameFragment.this.questionTextView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // This runs later on the UI thread, outside the outer try, so failures
                            // here are caught and logged with code 205 on their own.
                            GameFragment.callReportError(GameFragment.this, e, 205);
                        }
                    }
                });
            }
            if (questionType == 3) {
                // getIdentifier returns 0 when no drawable matches the code.
                String drawableName = String.format("prefix_%s", flagCode = fields[0]);
                flagName = flagCode;
                int identifier = requireActivity().getResources().getIdentifier(drawableName, "drawable", requireActivity().getPackageName());
                questionTextView.setText("");
                // nextInt(3) yields 0, 1 or 2, which select phrasing strings one, two and three.
                int variant = new Random().nextInt(3);
                speechText = variant != 0
                        ? variant != 1
                        ? variant != 2
                        ? requireActivity().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_four)
                        : requireActivity().getResources()
                        .getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_three)
                        : requireActivity().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_two)
                        : requireActivity().getResources().getString(com.melsatia.quizoff.R.string.app_this_flag_belongs_string_one);
                // The flag card is shown only after the next layout pass. The listener removes
                // itself so it fires once per question, and it is registered before the image is
                // set so the layout caused by the new image is caught.
                flagImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        GameFragment.this.flagImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        GameFragment.this.flagCard.setVisibility(View.VISIBLE);
                    }
                });
                flagImageView.setImageResource(identifier);
            } else {
                flagCard.setVisibility(View.GONE);
            }
            if (questionType == 4) {
                // Element data: number, category, symbol, name
                String[] element = fields[0].split(Pattern.quote("|$$|"));
                elementData = fields[0];
                questionData = elementData;
                // Only categories "1" to "10" restyle the card; any other value keeps the colours
                // of the previous element question.
                if (element[1].equals("1")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_one));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_alkali_metal_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(),
                            com.melsatia.quizoff.R.drawable.elements_alkali_metal_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_alkali_metal_inner_color));
                }
                if (element[1].equals("2")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_two));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_alkaline_earth_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(),
                            com.melsatia.quizoff.R.drawable.elements_alkaline_earth_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(),
                            com.melsatia.quizoff.R.color.elements_alkaline_earth_inner_color));
                }
                if (element[1].equals("3")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_three));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_transition_metal_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(),
                            com.melsatia.quizoff.R.drawable.elements_transition_metal_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(),
                            com.melsatia.quizoff.R.color.elements_transition_metal_inner_color));
                }
                if (element[1].equals("4")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_four));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_basic_metal_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_basic_metal_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_basic_metal_inner_color));
                }
                if (element[1].equals("5")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_five));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_metalloid_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_metalloid_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_metalloid_inner_color));
                }
                if (element[1].equals("6")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_six));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_nonmetal_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_nonmetal_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_nonmetal_inner_color));
                }
                if (element[1].equals("7")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_seven));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_halogen_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_halogen_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_halogen_inner_color));
                }
                if (element[1].equals("8")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_eight));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_noble_gas_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_noble_gas_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_noble_gas_inner_color));
                }
                if (element[1].equals("9")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_nine));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_lanthanide_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_lanthanide_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_lanthanide_inner_color));
                }
                if (element[1].equals("10")) {
                    elementTypeText.setText(getResources().getString(com.melsatia.quizoff.R.string.app_element_typename_ten));
                    elementCardLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_actinide_bg));
                    elementSymbolLayout.setBackground(ContextCompat.getDrawable(requireActivity(), com.melsatia.quizoff.R.drawable.elements_actinide_symbol_bg));
                    elementSymbolText.setTextColor(ContextCompat.getColor(requireActivity(), com.melsatia.quizoff.R.color.elements_actinide_inner_color));
                }
                elementSymbolText.setText(element[2]);
                elementNameText.setText(element[3]);
                elementNumberText.setText(element[0]);
                elementCardLayout.setVisibility(View.VISIBLE);
                // A "?" symbol means the player is asked for the symbol of the named element.
                if (element[2].equals("?")) {
                    speechText = getResources().getString(com.melsatia.quizoff.R.string.app_element_symbol_question_one) + " " + element[3]
                            + "?";
                } else if (element[2].length() == 2) {
                    // Spell a two-letter symbol letter by letter for speech
                    char firstLetter = element[2].charAt(0);
                    char secondLetter = element[2].charAt(1);
                    String spelledFirst = String.valueOf(firstLetter) + " ";
                    // A two-letter symbol is spoken with a space between its letters, so "Na"
                    // becomes "N a" before the question text.
                    String spelled = spelledFirst + String.valueOf(secondLetter);
                    speechText = spelled + getResources().getString(com.melsatia.quizoff.R.string.app_element_symbol_question_two);
                } else {
                    speechText = element[2] + getResources().getString(com.melsatia.quizoff.R.string.app_element_symbol_question_three);
                }
            } else {
                elementCardLayout.setVisibility(View.GONE);
            }
            answerKey = fields[4];
            correctAnswer = answerKey;
            int currentType = questionType;
            // Type 2 shows True/False, hides the third option and leaves the block. Types 1, 3 and
            // 4 fill all three options from fields 1 to 3. Any other type leaves the options as
            // the last question set them.
            setupOptions: {
                if (currentType != 1) {
                    if (currentType == 2) {
                        LocaleSettings.setLayeredBackground(optionsBackgroundImage, 2131165472);
                        isTrueFalse = true;
                        optionOneText.post(new Runnable() {
                            @Override
                            public void run() {
                                GameFragment fragment = GameFragment.this;
                                fragment.optionOneText.setText(fragment.getResources().getString(com.melsatia.quizoff.R.string.app_true_string));
                            }
                        });
                        optionTwoText.post(new Runnable() {
                            @Override
                            public void run() {
                                GameFragment fragment = GameFragment.this;
                                fragment.optionTwoText.setText(fragment.getResources().getString(com.melsatia.quizoff.R.string.app_false_string));
                            }
                        });
                        // INVISIBLE keeps the third option's layout space.
                        thirdOptionContainer.setVisibility(View.INVISIBLE);
                        if (LocaleSettings.isTv) {
                            // The pointer stays off for true/false until the next question
                            // re-enables it.
                            GameCursorLayout.autoAdvanceEnabled = false;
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
                thirdOptionContainer.setVisibility(View.VISIBLE);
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
                    fragment.headerTextView.setText(fragment.correctChoice);
                    GameFragment current = GameFragment.this;
                    // questionCount counts questions already asked, so 0 shows "Q1". currentIndex
                    // must be a valid index by the time this runs.
                    String label = "Q" + (current.players.get(current.currentIndex).count + 1);
                    GameFragment.this.questionNumberText.setText(label);
                    GameFragment.resetAvatarTextStyle(GameFragment.this);
                    GameFragment self = GameFragment.this;
                    // With speech on the timer is not started here, only its image is reset.
                    if (self.timedMode) {
                        if (!self.ttsEnabled) {
                            GameFragment.startCountdown(self);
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
                                GameFragment.this.initTts();
                            }
                        }
                    } catch (Exception e) {}
                }
            });
            updateControls();
            if (LocaleSettings.isTv) {
                if (countAskedQuestions) {
                    cursorLayout.setPointerToCenter(5);
                } else {
                    cursorLayout.setPointerToCenter(6);
                }
                cursorLayout.invalidate();
            }
        } catch (Exception e) {
            sendCrashReport(e, 240);
        }
    }

    /**
     * Releases sound and animation, then runs any pending resume or round finish. Errors are
     * swallowed so it can be called in any state.
     */
    public final void stopEffects() {
        try {
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                }
                soundPlayer.release();
                // Cleared after release so a repeated call skips the player.
                soundPlayer = null;
            }
            // Listeners are removed before cancel so the cancel and end callbacks that cancel()
            // fires never reach them.
            if (pulseAnimator != null && pulseAnimator.isRunning()) {
                pulseAnimator.removeAllListeners();
                pulseAnimator.cancel();
            }
            animationOverlay.setVisibility(View.GONE);
            if (extraRound) {
                resumePlayback();
            }
            // A pending result finishes the round with code 1 once the effect is stopped.
            if (answered2) {
                showResults(1, "");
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
            for (; i < hotspots.size(); i++) {
                if (hotspots.get(i).bounds.equals(rect)) {
                    return hotspots.get(i).row;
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
            if (greenHintActive) {
                greenHintActive = false;
                points = 7;
            }
            if (purpleHintActive) {
                purpleHintActive = false;
                points -= 3;
            }
            // Modes are checked in the order team, duel, two-player, single. In the first three,
            // index 0 is the first team or player and index 1 the second.
            if (isTeal) {
                if (forward) {
                    Card.incrementAttempts(players.get(0));
                    players.get(0).score += points;
                } else {
                    Card.incrementAttempts(players.get(1));
                    players.get(1).score += points;
                }
            } else if (aiWaiting) {
                if (activeBoard == 1) {
                    Card.incrementAttempts(players.get(0));
                    players.get(0).score += points;
                } else {
                    Card.incrementAttempts(players.get(1));
                    players.get(1).score += points;
                }
            } else if (isPurple) {
                if (activePanel == 1) {
                    Card.incrementAttempts(players.get(0));
                    players.get(0).score += points;
                } else {
                    Card.incrementAttempts(players.get(1));
                    players.get(1).score += points;
                }
            } else {
                Card.incrementAttempts(players.get(currentIndex));
                players.get(currentIndex).score += points;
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
                MainActivity.playButtonClickSound();
                GameFragment.this.ttsProgress.setVisibility(View.VISIBLE);
                // A new probe engine is created on every tap; speech is toggled only inside its
                // init callback.
                GameFragment.this.ttsProbe = new TextToSpeech(GameFragment.this.getContext(), new TextToSpeech.OnInitListener() {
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
                                    GameFragment.this.initTts();
                                    GameFragment.this.ttsToggleImage.setImageResource(2131165955);
                                    LocaleSettings.applyColorFilter(GameFragment.this.ttsToggleImage, GameFragment.this.iconColor);
                                    // The choice is stored as 1 or 0 under CLASSIC_USE_TTS and
                                    // written by the commit below.
                                    LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", 1);
                                } else {
                                    GameFragment.this.ttsProgress.setVisibility(View.GONE);
                                    if (GameFragment.this.tts != null) {
                                        GameFragment.this.tts.shutdown();
                                        GameFragment.this.tts = null;
                                        GameFragment.this.ttsReady = false;
                                        GameFragment.this.ttsEnabled = false;
                                    }
                                    GameFragment.this.ttsToggleImage.setImageResource(2131165955);
                                    LocaleSettings.applyColorFilter(GameFragment.this.ttsToggleImage, GameFragment.this.iconColor);
                                    LocaleSettings.setLayeredBackground(GameFragment.this.ttsToggleImage, 2131165472);
                                    LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", 0);
                                    GameFragment.spinView(GameFragment.this, GameFragment.this.ttsToggleImage);
                                    // Turning speech off in timed mode starts the timer here,
                                    // because the header step starts it only when speech is off.
                                    if (GameFragment.this.timedMode) {
                                        GameFragment.startCountdown(GameFragment.this);
                                    }
                                }
                                LocaleSettings.prefsEditor.commit();
                            } catch (Exception e) {}
                            // The probe is shut down after use; the engine that speaks questions
                            // is held in tts.
                            GameFragment.this.ttsProbe.shutdown();
                        } else {
                            try {
                                GameFragment.this.ttsProgress.setVisibility(View.GONE);
                                GameFragment.this.ttsReady = false;
                                GameFragment.this.ttsEnabled = false;
                                // An existing dialog with this tag prevents a second one on
                                // repeated taps.
                                if (GameFragment.this.requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                                    return;
                                }
                                InfoDialogFragment.newInstance(GameFragment.this.getResources()
                                        .getString(com.melsatia.quizoff.R.string.dialog_info_tts_noengine_error_message),
                                        "",
                                        GameFragment.this.getResources()
                                        .getString(com.melsatia.quizoff.R.string.dialog_info_tts_noengine_error_title),
                                        -1).show(GameFragment.this.requireActivity().getSupportFragmentManager(), "infoDialog");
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
    public TextView messageText;
    public ImageView mainImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public ImageView topImage;
    public ImageView bottomImage;
    public ImageView centerImage;
    public ImageView badgeImage;
    public ImageView markerImage;
    public ImageView tokenImage;
    public ImageView pointerImage;
    public Drawable highlightDrawable;
    public int errorCode = -1;

    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true claims the down event, so the rest of the gesture, double taps included,
         * can reach this listener.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // When both counters are positive, a double tap asks for confirmation in a dialog.
            // Otherwise it resets the question and the board right away.
            if (playerOneCell > 0 && playerTwoCell > 0) {
                try {
                    // The tag lookup stops repeated double taps from stacking dialogs. It must
                    // match the tag used in K0 below.
                    if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                        return true;
                    }
                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                            GameFragment.this.getResources().getString(R.string.dialog_info_reset_snl_message),
                            "",
                            GameFragment.this.getResources().getString(R.string.dialog_info_default_title),
                            6);
                    dialog.show(requireActivity().getSupportFragmentManager(), "infoDialog");
                    return true;
                } catch (Exception ex) {
                }
            } else {
                try {
                    resetQuestionState();
                    resetBoard();
                    popInLayout(playerOneOuter);
                    popInLayout(playerTwoOuter);
                } catch (Exception ex) {
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    public class SecondTileTouchListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            try {
                // While hidden, every tap is ignored but still reported as handled.
                if (isHidden) {
                    return true;
                }

                // bingoMarkedCells is static and shared by all instances. If it is null or the
                // work throws, the catch swallows it and the tap is dropped.
                for (int i = 0; i < bingoMarkedCells.size(); i++) {
                    BingoCell cell = bingoMarkedCells.get(i);
                    // A tap counts only when the cell's number equals errorCode and the touch
                    // point, truncated to int, falls inside the cell's bounds.
                    if (cell.number == errorCode
                            && cell.bounds.contains((int) e.getX(), (int) e.getY())) {
                        // Board and index are set before markSelectedCell or applyBoardStyle is
                        // called.
                        activeBoard = 2;
                        selectedIndex = i;
                        // Cleared to -1 so later taps on these cells no longer match unless a cell
                        // holds -1.
                        errorCode = -1;

                        // nextInt(2) yields only 0 or 1: 0 hides the boards and restyles them, 1
                        // marks the chosen cell.
                        int choice = random.nextInt(2);
                        if (choice == 0) {
                            isHidden = true;
                            // The computer's card: its question is answered by RandomAnswerPicker.
                            autoAdvance = flipping;
                            applyBoardStyle(GameFragment.this);
                            return true;
                        }
                        if (choice != 1) {
                            return true;
                        }

                        markSelectedCell();
                        // Board 2 ends the round when allPlayersFinished() holds. Otherwise it
                        // unhides and schedules the next round with 100.
                        if (allPlayersFinished()) {
                            announceBall(2);
                        } else {
                            isHidden = false;
                            scheduleNextRound(100);
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
            }
            return true;
        }
    }

    public class FirstTileTouchListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            try {
                if (isHidden) {
                    return true;
                }

                for (int i = 0; i < bingoDrawnCells.size(); i++) {
                    BingoCell cell = bingoDrawnCells.get(i);
                    if (cell.number == errorCode
                            && cell.bounds.contains((int) e.getX(), (int) e.getY())) {
                        activeBoard = 1;
                        selectedIndex = i;
                        errorCode = -1;

                        int choice = random.nextInt(2);
                        if (choice != 0) {
                            if (choice != 1) {
                                return true;
                            }
                            markSelectedCell();
                            // Board 1 ends on isBoardComplete() instead of allPlayersFinished().
                            if (isBoardComplete()) {
                                announceBall(1);
                            } else {
                                isHidden = false;
                                scheduleNextRound(100);
                            }
                            return true;
                        }

                        isHidden = true;
                        applyBoardStyle(GameFragment.this);
                        return true;
                    }
                }
            } catch (Exception ex) {
            }
            return true;
        }
    }

    // Bingo, snakes-and-ladders and fifty-fifty round state set and read by onViewCreated.
    public boolean catchUpLocked = false;
    public boolean active = false;
    public boolean fiftyFiftyDisabled = false;
    public boolean bingoBallRolling = false;
    public boolean bingoSwapHidden = false;
    public int markerNumber = -1;

    /**
     * Writes the current player's score into the points text, as showScoreAnimation does after
     * its slide-in.
     */
    public final void refreshScores() {
        try {
            String ptsText = players.get(currentIndex).score + " " + getResources().getString(com.melsatia.quizoff.R.string.pts_text);
            pointsText2.setText(ptsText);
        } catch (Exception ignored) {
        }
    }

    /** Redraws the snakes-and-ladders board. */
    public final void refreshBoard() {
        try {
            snlView.postInvalidate();
        } catch (Exception ignored) {
        }
    }

    /** Redraws the two avatar labels after their style was reset. */
    public final void refreshAvatars() {
        try {
            avatarText.invalidate();
            secondAvatarText.invalidate();
        } catch (Exception ignored) {
        }
    }

    /** Passes the turn to the next player once the bonus effect is over. */
    public final void resumePlayback() {
        try {
            resumeAfterEffect = false;
            nextPlayer();
        } catch (Exception ignored) {
        }
    }

    /** Hides the effect overlay without resuming. */
    public final void dismissPrompt() {
        try {
            animationOverlay.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /** Scores a turn: mode and winner as showResults takes them (1 or 2, then the player index). */
    public final void processTurn(int mode, int player) {
        try {
            showResults(mode, players.get(player).name);
        } catch (Exception ignored) {
        }
    }

    /** Lets the cursor and the speech button follow the question just shown. */
    public final void updateControls() {
        try {
            if (LocaleSettings.isTv) {
                cursorLayout.invalidate();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Continues after a spin the way startSpinner does: TTS is started if it is enabled and not
     * ready yet.
     */
    public static class SpinnerAnimationListener implements Animation.AnimationListener {
        public final GameFragment game;

        public SpinnerAnimationListener(GameFragment game) {
            this.game = game;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                if (game.ttsEnabled && !game.ttsReady) {
                    game.initTts();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** Spins the congratulations avatar once the scale-in ends. */
    public static class RotateOnAnimationEnd implements Animation.AnimationListener {
        public final GameFragment game;

        public RotateOnAnimationEnd(GameFragment game) {
            this.game = game;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            spinView(game, game.congratsAvatarImage);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The 1400 ms debounced task of scheduleDelayedTask: redraws the board once. */
    public static class DelayedRunnable implements Runnable {
        public final GameFragment game;

        public DelayedRunnable(GameFragment game) {
            this.game = game;
        }

        @Override
        public void run() {
            if (game.paused || MainActivity.gameDestroyed) return;
            game.refreshBoard();
        }
    }

    /** The automatic opponent of checkAnswer: picks answer 1, 2 or 3 at random. */
    public static class RandomAnswerPicker implements Runnable {
        public final GameFragment game;

        public RandomAnswerPicker(GameFragment game) {
            this.game = game;
        }

        @Override
        public void run() {
            if (game.paused || MainActivity.gameDestroyed) return;
            checkAnswer(game, new Random().nextInt(3) + 1);
        }
    }

    /** The automatic opponent of selectOption: picks answer 1, 2 or 3 at random. */
    public static class RandomRevealer implements Runnable {
        public final GameFragment game;

        public RandomRevealer(GameFragment game) {
            this.game = game;
        }

        @Override
        public void run() {
            if (game.paused || MainActivity.gameDestroyed) return;
            selectOption(game, new Random().nextInt(3) + 1);
        }
    }
}
