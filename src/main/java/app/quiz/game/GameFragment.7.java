package app.quiz.game;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.Q_BINGO_BOTTOM_VIEW;
import com.melsatia.quizoff.Q_BINGO_TOP_VIEW;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameFragment extends Fragment {

    public static List<BingoCell> bingoDrawnCells;

    public static List<BingoCell> bingoMarkedCells;

    public Animation blinkAnimation2;

    public Rect boardBounds;

    public Set<Integer> pressedCells;

    public RelativeLayout bingoTopLayout;

    public ImageView arrowIcon, crownIcon, badgeIcon;

    public RelativeLayout answerLayoutA;

    public RelativeLayout answerLayoutB;

    public RelativeLayout answerLayoutC;

    public ImageView backgroundImage;

    public ImageView answerImageB;

    public ImageView answerIcon2;

    public TextToSpeech tts;

    public Q_BINGO_TOP_VIEW bingoTopView;

    public ImageView bottomRightIcon;

    public LinearLayout hintRow;

    public Q_BINGO_BOTTOM_VIEW bottomBoardView;

    public int cellSize;

    public ArrayList<Integer> firstCells;

    public LinearLayout bannerLayout;

    public ArrayList<Integer> answerOrder, idsD;

    public LinearLayout footerLayout;

    public final Random random = new Random();

    public final List<Integer> answerIds = new ArrayList<>();

    public boolean ttsEnabled = false;

    public String selectedAnswer = "";

    public boolean answered3 = false;

    public boolean paused = false;

    public boolean animationsEnabled = true;

    public String currentUser = "";

    public int gridSize = 4, groupIndex = 1;

    public boolean bonusB = false;

    public boolean bonusA = false;

    public boolean gameStarted = false;

    public boolean aiWaiting = false;

    public boolean bingoDone = false;

    public int selectedIndex = -1;

    public int activeBoard = 1;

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
                showErrorAndDismiss();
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
                int badge1 = indexOfRect(iconRect1);

                Rect iconRect2 = new Rect(
                        cellRect.left,
                        cellRect.top + cellSize * 3,
                        cellRect.right,
                        cellRect.bottom + cellSize * 3);
                int badge2 = indexOfRect(iconRect2);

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
                showErrorAndDismiss();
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
                int badge2 = indexOfRect(markerRect2);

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
     * bottomBoardView. With selectedIndex still -1, get() throws and the exception is swallowed,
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
                bottomBoardView.invalidate();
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
                showErrorAndDismiss();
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
                int badge1 = indexOfRect(iconRect1);

                Rect iconRect2 = new Rect(
                        cellRect.left,
                        cellRect.top + cellSize * 2,
                        cellRect.right,
                        cellRect.bottom + cellSize * 2);
                int badge2 = indexOfRect(iconRect2);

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
     * Cancels any earlier blink and stops speech first. When paused or MainActivity.unusedFlag is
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

            if (MainActivity.unusedFlag) return;

            answered3 = true;

            // highlight the correct answer
            if (selectedAnswer.equals("a")) {
                if (LocaleSettings.flagOne) {
                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutA.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg));
                }
            }
            if (selectedAnswer.equals("b")) {
                if (LocaleSettings.flagOne) {
                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutB.setBackground(ContextCompat.getDrawable(requireContext(), com.melsatia.quizoff.R.drawable.correct_answer_bg));
                }
            }
            if (selectedAnswer.equals("c")) {
                if (LocaleSettings.flagOne) {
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
                if (MainActivity.unusedFlag) return;

                if (bingoDone) {
                    return;
                }

                // With bonusAll, the selected cell is covered instead of starting the next round.
                if (bonusAll) {
                    markSelectedCell();
                } else {
                    scheduleNextRound(100);
                }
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

            if (selectedAnswer.equals("a")) {
                answerLayoutA.startAnimation(blinkAnimation2);
            }
            if (selectedAnswer.equals("b")) {
                answerLayoutB.startAnimation(blinkAnimation2);
            }
            if (selectedAnswer.equals("c")) {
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
}
