package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * This class moves through the players list in order using currentIndex. It tracks per-card counts
 * against maxTime and drives each question through timed, posted steps on the main looper.
 */
public class GameFragment extends b.j.d.l {
    /**
     * This field is static, so every instance shares it.
     */
    public static boolean isYellow;
    public Animation blinkAnimation2;
    public String answerData;
    public Button answerButton;
    public GameCursorLayout cursorLayout;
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
    public ImageView answerIcon;
    public ImageView ivBingoCell;
    public TextToSpeech tts;
    public ImageView ivSlotAnimStatic;
    public ProgressBar ivProgress;
    public ImageView answerIcon2;
    public ImageView ivCardCopy;
    public ImageView answerIcon3;
    public ImageView ivHint2;
    public ImageView ivBadge2;
    public FrameLayout layoutOverlayFrame;
    public RelativeLayout layoutDimPanel;
    public List<Card> players;
    public RelativeLayout layoutPanel2;
    public LinearLayout layoutScoreRow;
    public ImageView ivMarkLeft;
    public LinearLayout layoutButtons;
    public int cellSize;
    public LinearLayout layoutAvatarPreview;
    public LinearLayout layoutBottomSection;
    public ImageView ivMarkRight;
    public LinearLayout answerRow2;
    public TextView tvPoints;
    public LinearLayout bonusRow;
    public RelativeLayout layoutPanel3;
    public LinearLayout layoutFooter;
    public ImageView ivNextPlayerAvatar;
    public ImageView ivBackground;
    public final Random random = new Random();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Integer> answerIds = new ArrayList<>();
    public Handler animHandler = null;
    public Handler timerHandler = null;
    /**
     * A card's count and attempts are compared to this limit to end its turn.
     */
    public int maxTime = 10;
    public boolean ttsEnabled = false;
    public boolean answered = false;
    public boolean awaitingAnswer = true;
    public int currentIndex = -1;
    public int choiceCount = -1;
    public int streak = 0;
    public String selectedAnswer = "";
    public String correctChoice = "";
    public boolean answered2 = false;
    public boolean answered3 = false;
    public CountDownTimer countdownTimer = null;
    public boolean extraRound = false;
    public int questionType = -1;
    public boolean ttsReady = false;
    public Animation flashAnimation = null;
    public boolean paused = false;
    public int correctCount = 0;
    public int flagRoundCount = 0;
    public int currentLevel = 1;
    public boolean autoPlay = false;
    public boolean addPlaceholder = false;
    public int activePanel = 1;
    public boolean isSoundOn = true;
    public int correctCount2 = 0;
    public int streak2 = 0;
    public int lastHintId = 0;
    public boolean aiEnabled = false;
    public boolean aiSpeedBoost = false;
    public int columnCount = -1;
    public String avatarName = "";
    public int answerType = -1;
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

            int[] coords = findCellPosition(this.correctCount2 - 1);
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
                    AppGlobals.reportIntent = new Intent("com_crash_report");
                    AppGlobals.reportIntent.putExtra("REPORTDATA", sb.toString());

                    // If k0 is null, the exception comes after the report has already been stored,
                    // so the report survives.
                    Objects.requireNonNull(GameFragment.this.k0).dismiss();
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
                animateLayoutPulse(this.layoutPanel2);
                this.isSoundOn = false;
                if (this.aiSpeedBoost) {
                    this.aiEnabled = true;
                    // With aiSpeedBoost, timerHandler must be non-null here. Otherwise aiEnabled
                    // is already true when the exception is swallowed, and no auto-click gets
                    // scheduled.
                    this.timerHandler.postDelayed(new AutoClickTask(this), 1000L);
                }
            } else {
                animateLayoutPulse(this.layoutDimPanel);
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

        String str = A().getString(R.string.zero_points_text);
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
                this.tts.speak(A().getString(R.string.app_next_player_is) + " " + this.correctChoice, 0, bundle, "TTS_NEXT");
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
                if (AppGlobals.isTvMode) {
                    // The integer division runs first. A screen 1919 px wide gives 19 * 70 = 1330,
                    // not 1343.
                    GameFragment.this.layoutPanel3.getLayoutParams().width = (GameFragment.this.getScreenWidth() / 100) * 70;
                } else {
                    GameFragment.this.layoutPanel3.getLayoutParams().width = (GameFragment.this.getScreenWidth() / 100) * 80;
                }
            }
        });

        if (AppGlobals.isTvMode) {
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
                if (AppGlobals.isRtl) {
                    this.flashAnimation = AnimationUtils.loadAnimation(i(), R.anim.in_from_right);
                } else {
                    this.flashAnimation = AnimationUtils.loadAnimation(i(), R.anim.in_from_left);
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
                this.ivBingoCell.setImageDrawable(this.ivSlotAnimStatic.getDrawable());
                this.rowQuestion.setBackground(b.f.e.a.d(q0(), R.drawable.snl_top_bg));
                this.tvQuestion.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.question_red_bg));

                if (AppGlobals.isRtl) {
                    this.layoutAnswer1.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
                    this.layoutAnswer2.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
                    this.layoutAnswer3.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
                } else {
                    this.layoutAnswer1.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg));
                    this.layoutAnswer2.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg));
                    this.layoutAnswer3.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_red_bg));
                }
            } else {
                this.ivBingoCell.setImageDrawable(this.ivCardCopy.getDrawable());
                this.rowQuestion.setBackground(b.f.e.a.d(q0(), R.drawable.snl_bottom_bg));
                this.tvQuestion.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.question_bg));

                if (AppGlobals.isRtl) {
                    this.layoutAnswer1.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
                    this.layoutAnswer2.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
                    this.layoutAnswer3.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg_rtl));
                } else {
                    this.layoutAnswer1.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg));
                    this.layoutAnswer2.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg));
                    this.layoutAnswer3.setBackground(b.f.e.a.b_2.b(q0(), R.drawable.answers_abc_tv_buttons_blue_bg));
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
                        GameFragment.this.showQuestion(false);
                        GameFragment.this.scrollContent.setVisibility(View.VISIBLE);
                        GameFragment.this.scrollContent.bringToFront();

                        boolean showedProgress = false;
                        if (AppGlobals.isTvMode) {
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
                                            gameFragment.layoutOptions1.getViewTreeObserver().addOnGlobalLayoutListener(new OptionOneLayoutListener(gameFragment));
                                            gameFragment.layoutOptions2.getViewTreeObserver().addOnGlobalLayoutListener(new OptionTwoLayoutListener(gameFragment));
                                            gameFragment.layoutOptions3.getViewTreeObserver().addOnGlobalLayoutListener(new OptionThreeLayoutListener(gameFragment));
                                            gameFragment.ivAudioBtn.getViewTreeObserver().addOnGlobalLayoutListener(new AudioButtonLayoutListener(gameFragment));
                                            gameFragment.ivRibbon.getViewTreeObserver().addOnGlobalLayoutListener(new RibbonLayoutListener(gameFragment));
                                            gameFragment.ivBingoCell.getViewTreeObserver().addOnGlobalLayoutListener(new BingoCellLayoutListener(gameFragment));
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
                            if (!gameFragment.paused && !MainActivity.isPaused) {
                                // nextInt(2001) returns 0 to 2000, so the AI answers between 2000
                                // and 4000 ms, both ends included.
                                int delay = new Random().nextInt(2001) + 2000;
                                new Handler(Looper.getMainLooper()).postDelayed(new RandomAnswerSubmitter(gameFragment), (long) delay);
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

            if (this.selectedAnswer.equals("a")) {
                if (AppGlobals.isRtl) {
                    this.layoutAnswer1.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.layoutAnswer1.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }

            if (this.selectedAnswer.equals("b")) {
                if (AppGlobals.isRtl) {
                    this.layoutAnswer2.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.layoutAnswer2.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }

            if (this.selectedAnswer.equals("c")) {
                if (AppGlobals.isRtl) {
                    this.layoutAnswer3.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    this.layoutAnswer3.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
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
                                GameFragment.this.streak = 0;
                                GameFragment.this.resetQuestionUi();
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
                            GameFragment.this.resetQuestionUi();
                            GameFragment.this.showQuestion(false);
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
            this.blinkAnimation2.setRepeatMode(1);
            this.blinkAnimation2.setRepeatCount(4);
            this.blinkAnimation2.setFillBefore(true);
            this.blinkAnimation2.setInterpolator(new LinearInterpolator());

            // Only the values "a", "b" and "c" get a highlight and a blink. Any other
            // selectedAnswer leaves every answer row unchanged.
            if (this.selectedAnswer.equals("a")) {
                this.layoutAnswer1.startAnimation(this.blinkAnimation2);
            }
            if (this.selectedAnswer.equals("b")) {
                this.layoutAnswer2.startAnimation(this.blinkAnimation2);
            }
            if (this.selectedAnswer.equals("c")) {
                this.layoutAnswer3.startAnimation(this.blinkAnimation2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The name is final. score, count and attempts are changed in place by revealAnswer.
     */
    public static class Card {
        public final String name;
        public int score;
        public int count;
        public int attempts;

        public Card(String name2, int i, int i2, int i3) {
            this.name = name2;
            this.score = i;
            this.count = i2;
            this.attempts = i3;
        }

        public static int incrementAttempts(Card card) {
            // This returns the value from before the increment.
            return card.attempts++;
        }

        public static int getCount(Card card) {
            return card.count;
        }

        public static int incrementCount(Card card) {
            // This returns the value from before the increment. revealAnswer ignores it.
            return card.count++;
        }

        public static String getName(Card card) {
            return card.name;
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
        public final Rect bounds;
        public final int number;
        public final int column;
        public final int textColor;
        public boolean selected;
        public boolean isHighlighted;

        public BingoCell(Rect rect, int i, int i2, int i3, boolean z, boolean z2) {
            this.bounds = rect;
            this.number = i;
            this.column = i2;
            this.textColor = i3;
            this.selected = z;
            this.isHighlighted = z2;
        }
    }
}
