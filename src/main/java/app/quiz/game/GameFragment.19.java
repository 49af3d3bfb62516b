package app.quiz.game;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import b.j.d.l;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Game screen: gesture listeners for the two players' boards and small data holders.
public class GameFragment extends l {

    public TextView titleText;
    public TextView messageText;
    public ImageView mainImage;
    public ImageView overlayImage;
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
    public RelativeLayout dimPanel;
    public RelativeLayout answerPanel2;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public RelativeLayout rootLayout;
    public TextView statusText;
    public ArrayList<Integer> numberList;

    public final Random random = new Random();
    public boolean busy = false;
    public Animation flashAnimation = null;
    public boolean paused = false;

    public boolean addPlaceholder = true;
    public boolean roundFinished = false;
    public int correctCount2 = 0;
    public int streak2 = 0;
    public int errorCode = -1;
    public boolean isHidden = false;
    public int selectedIndex = -1;
    public int activeBoard = 1;


    public static List<BingoCell> bingoDrawnCells;
    public static List<BingoCell> bingoMarkedCells;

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
            if (correctCount2 > 0 && streak2 > 0) {
                try {
                    // The tag lookup stops repeated double taps from stacking dialogs. It must
                    // match the tag used in K0 below.
                    if (q0().s().H("infoDialog") != null) {
                        return true;
                    }
                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                            GameFragment.this.A().getString(R.string.dialog_info_reset_snl_message),
                            "",
                            GameFragment.this.A().getString(R.string.dialog_info_default_title),
                            6);
                    dialog.K0(q0().s(), "infoDialog");
                    return true;
                } catch (Exception ex) {
                }
            } else {
                try {
                    resetQuestionUi();
                    resetBoard();
                    animateLayoutPulse(dimPanel);
                    animateLayoutPulse(answerPanel2);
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
         * Post-increment returns the old value: attempts 3 returns 3 and leaves 4. Despite the
         * name, score is untouched.
         */
        public static int addScore(Card card) {
            return card.attempts++;
        }

        public static int getCount(Card card) {
            return card.count;
        }

        /**
         * Increments count, not attempts, and returns the value before the increment.
         */
        public static int nextAttempt(Card card) {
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

        public Cell(Rect bounds, int row, int column) {
            this.bounds = bounds;
            this.row = row;
            this.column = column;
        }
    }

    public static class BingoCell {
        /**
         * Rectangle in the view's touch coordinates, checked against MotionEvent x/y.
         */
        public final Rect bounds;
        public final int number;
        public final int column;
        public final int textColor;
        public boolean selected;
        public boolean isHighlighted;

        public BingoCell(Rect bounds, int number, int column, int textColor, boolean selected, boolean isHighlighted) {
            this.bounds = bounds;
            this.number = number;
            this.column = column;
            this.textColor = textColor;
            this.selected = selected;
            this.isHighlighted = isHighlighted;
        }
    }

}
