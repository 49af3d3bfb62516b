package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class GameFragment extends b.j.d.l {

    // Mode flags, set from the passed extra
    public static boolean isYellow, isPurple;
    public AlphaAnimation blinkAnimation;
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
    public ImageView copsOneImage, copsTwoImage, bingoNumberImage, answerIcon2, backgroundImage
            , answerIcon6, hintIcon2, answerIconB2, centerBadge, backgroundImage2;
    public RelativeLayout rootLayout, boardLayout2, answerPanel2;
    public TextView avatarText, answerBText, questionNumberText;
    public GameCursorLayout cursorLayout;
    public TextToSpeech tts;
    public LinearLayout answerLayout, hintRow, bannerLayout, bingoTopLayout;
    public Runnable FlipRunnable1;
    public List<Card> players;
    public ArrayList<String> answeredHistory;
    public ValueAnimator pulseAnimator;
    /**
     * Pixel size of one cell. Footprints and neighbour offsets are whole multiples of it.
     */
    public int cellSize;
    public MediaPlayer soundPlayer;
    public ArrayList<Integer> secondCells, firstCells, answerIndices, placedFirstCells, placedSecondCells;
    public final Random random = new Random();
    /**
     * Bound to the main looper. FlipRunnable1 is removed from it in T.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These handlers are only cleared in T when the purple mode is on.
     */
    public Handler animHandler = null, mainHandler2 = null, timerHandler = null;
    public String currentText = "";
    public CountDownTimer countdownTimer = null;
    public boolean paused = false, animationsEnabled = true, hasWon = false, isGreen = false, isRed = false;
    public String lastAnswer = "";
    public int answerCount = 4;
    public boolean isTeal = false, forward = true;
    public int boardCoordinates2 = 3;
    public String currentUser = "";
    public int roundNumber = 1, rowCount = 1, colCount = 1, attempts = 1, maxAttempts = 1;
    public boolean addPlaceholder = false;
    public int streak2 = 0, firstSingleCell = -1, secondSingleCell = -1;
    public boolean aiSpeedBoost = false, gameStarted = false, aiWaiting = false, bingoDone = false
            , flipping = false, celebrating = false;

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Set Transparent Background for Dialog Fragment
            if (k0 != null && k0.getWindow() != null) {
                k0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestFeature throws once window content exists. The catch keeps that from
                // stopping inflation.
                k0.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                I0(true);
            }
        } catch (Exception ignored) {
        }

        // The TV layout is picked when AppSettings.tvMode is set, and the phone layout otherwise.
        if (AppSettings.tvMode) {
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
            AppSettings.prefs = b.m.a.a(q0());
            AppSettings.prefsEditor = AppSettings.prefs.edit();
            AppSettings.prefsEditor.putString("PAST_QUESTIONS", jointStringPrefs.trim());
            // commit writes synchronously, so the value is on disk before teardown goes on.
            AppSettings.prefsEditor.commit();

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
            String USERS_LIST = AppSettings.prefs.getString("USERS_LIST", "error");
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
            AppSettings.prefsEditor.putString("USERS_LIST", joinedAvatars);
            AppSettings.prefsEditor.commit();

        } catch (Exception ignored) {
        }
    }

    /**
     * Grows the layout from 70% to full size over 500 ms. In TV mode it also shows the cursor
     * pointer and centres it, using 16 for answerPanel2 and 15 for any other layout.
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

            if (AppSettings.tvMode) {
                cursorLayout.setPointerVisible(true);
                if (layout == answerPanel2) {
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
    public void T() {
        try {
            H = true;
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

            MainActivity.gameDialogClosed = true;
            // Lifts the orientation lock so the activity can rotate again after the game closes.
            q0().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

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
                                            avatarText.setTextColor(b.f.e.a.b(q0(), R.color.gameAvatarOuterTextColor));
                                            avatarText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                            avatarText.invalidate();

                                            questionNumberText.setTextAppearance(android.R.style.TextAppearance_Medium);
                                            questionNumberText.setTextColor(b.f.e.a.c_2.a(q0(), R.color.gameAvatarOuterTextColor));
                                            questionNumberText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                            questionNumberText.invalidate();

                                            observeLayout(GameFragment.this);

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
                                                                            avatarText.setTextColor(b.f.e.a.b(q0(), R.color.gameAvatarOuterTextColor));
                                                                            avatarText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                                                            avatarText.invalidate();

                                                                            questionNumberText.setTextAppearance(android.R.style.TextAppearance_Small);
                                                                            questionNumberText.setTextColor(b.f.e.a.c_2.a(q0(), R.color.gameAvatarOuterTextColor));
                                                                            questionNumberText.setTypeface(avatarText.getTypeface(), Typeface.BOLD);
                                                                            questionNumberText.invalidate();

                                                                            observeLayout(GameFragment.this);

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
            int cell = pickRandomCell();
            // Each retry recurses with attempt + 1, so this limit also bounds the recursion depth.
            if (attempt > 100) {
                showErrorAndDismiss();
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
            int cell = pickRandomCell();
            if (attempt > 100) {
                showErrorAndDismiss();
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
            secondCells.add(second);
            placedFirstCells.add(first);
            placedSecondCells.add(second);
        } catch (Exception ignored) {
        }
    }

    // Piece covering its own cell and the cell one right and two down
    public void placePieceRightDown(int attempt, int type) {
        try {
            int cell = pickRandomCell();
            if (attempt > 100) {
                showErrorAndDismiss();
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
                int otherCell = indexOfRect(new Rect(cellRect.left + cellSize, cellRect.top + cellSize * 2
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
            int cell = pickRandomCell();
            if (attempt > 100) {
                showErrorAndDismiss();
                return;
            }
            int[] position = getSlotPosition(cell);
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 2, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                // The anchor only positions the image. The cells checked and recorded are the one
                // to its right and the one two rows below.
                int rightCell = indexOfRect(new Rect(cellRect.left + cellSize, cellRect.top
                        , cellRect.right + cellSize, cellRect.bottom));
                int lowerCell = indexOfRect(new Rect(cellRect.left, cellRect.top + cellSize * 2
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
            int cell = pickRandomCell();
            if (attempt > 100) {
                showErrorAndDismiss();
                return;
            }
            int[] position = getSlotPosition(cell);
            // The footprint is 3 by 3, so the anchor needs two more columns of room than the
            // 2-wide pieces.
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 3, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                int rightCell = indexOfRect(new Rect(cellRect.left + cellSize, cellRect.top
                        , cellRect.right + cellSize, cellRect.bottom));
                int lowerCell = indexOfRect(new Rect(cellRect.left, cellRect.top + cellSize * 2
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
            int cell = pickRandomCell();
            if (attempt > 100) {
                showErrorAndDismiss();
                return;
            }
            int[] position = getSlotPosition(cell);
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 3, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                int rightCell = indexOfRect(new Rect(cellRect.left + cellSize, cellRect.top
                        , cellRect.right + cellSize, cellRect.bottom));
                // This piece's second cell is two right and two down, where the left-down piece
                // uses the cell straight below.
                int lowerCell = indexOfRect(new Rect(cellRect.left + cellSize * 2, cellRect.top + cellSize * 2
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
            int cell = pickRandomCell();
            if (attempt > 100) {
                showErrorAndDismiss();
                return;
            }
            int[] position = getSlotPosition(cell);
            // The footprint is 5 cells wide and 3 tall. With cellSize 80, the anchor rect
            // (160,0,240,80) gives the partner rect (480,160,560,240).
            Rect area = new Rect(position[0], position[1], position[0] + cellSize * 5, position[1] + cellSize * 3);
            if (boardBounds.contains(area)) {
                Rect cellRect = findCellRect(cell);
                int otherCell = indexOfRect(new Rect(cellRect.left + cellSize * 4, cellRect.top + cellSize * 2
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
    public void b0() {
        H = true;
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
    public void P(Bundle savedInstanceState) {
        super.P(savedInstanceState);

        // The static flags outlive an instance, so all mode flags are reset before the extra is
        // read. Otherwise a previous game's mode would carry over.
        isGreen = false;
        isYellow = false;
        isRed = false;
        isTeal = false;
        isPurple = false;
        aiWaiting = false;

        Bundle bundle = r0();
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
                J0(1, R.style.customGameGreenDialogTheme);
                break;
            case "3": // Yellow theme
                isYellow = true;
                J0(1, R.style.customGameYellowDialogTheme);
                break;
            case "4": // Red theme
                isRed = true;
                J0(1, R.style.customGameRedDialogTheme);
                break;
            case "5": // Teal theme
                isTeal = true;
                String[] passedExtra5 = passedExtra[1].split(Pattern.quote("|@@|"));
                // Only one entry after the mode
                if (passedExtra5.length == 1) {
                    addPlaceholder = true;
                }
                J0(1, R.style.customGameTealDialogTheme);
                break;
            case "7": // Purple theme
                isPurple = true;
                String[] passedExtra7 = passedExtra[1].split(Pattern.quote("|@@|"));
                // Only one entry after the mode
                if (passedExtra7.length == 1) {
                    aiSpeedBoost = true;
                }
                J0(1, R.style.customGamePurpleDialogTheme);
                break;
            case "8": // Cream theme
                aiWaiting = true;
                String[] passedExtra8 = passedExtra[1].split(Pattern.quote("|@@|"));
                // Only one entry after the mode
                if (passedExtra8.length == 1) {
                    flipping = true;
                    celebrating = true;
                }
                J0(1, R.style.customGameCreamDialogTheme);
                break;

            default: // Default theme
                J0(1, R.style.customGameDialogTheme);
                break;
        }
    }

}
