package app.quiz.game;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Runs one quiz turn after an answer. It highlights the chosen row, credits a player, moves two
 * pieces along a six-slot board, and starts a new round or shows the mascot when a limit or edge
 * is hit.
 */
public class GameFragment extends b.j.d.l {
    public AlphaAnimation fadeAnimation;
    public Animation blinkAnimation;
    public TextView playerOneNameText;
    public TextView playerTwoNameText;
    public RelativeLayout overlayLayout;
    public ImageView mascotImage;
    public RelativeLayout resultLayout;
    public TextView questionText;
    public TextView titleText;
    public RelativeLayout questionLayout;
    public RelativeLayout answerLayoutA;
    public RelativeLayout answerLayoutB;
    public RelativeLayout bonusLayout;
    public RelativeLayout answerLayoutC;
    public ImageView backButton;
    public RelativeLayout timerLayout;
    public TextView counterText;
    public ImageView soundButton;
    public ScrollView contentScroll;
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;
    public LinearLayout answersContainer;
    public TextView answerTextA;
    public TextView answerTextB;
    public ImageView playerOneAvatar;
    public TextView answerTextC;
    public TextView hintCountText;
    public CardView questionCard;
    public String categoryName;
    public ImageView playerTwoAvatar;
    public ArrayList<String> questionIds;
    public LinearLayout hintsContainer;
    public TextToSpeech tts;
    public ImageView closeButton;
    public ImageView shareButton;
    public List<Card> players;
    public ValueAnimator progressAnimator;
    public ImageView questionImage;
    public LinearLayout pusherContainer;
    public RelativeLayout loadingLayout;
    public TextView statusText;
    public RelativeLayout popupLayout;
    public ImageView resultImage;
    public final Random random = new Random();
    public final List<Integer> usedIndices = new ArrayList<>();
    public boolean ttsEnabled = false;
    public int questionType = -1;
    public int previousQuestionType = -1;
    public int questionCounter = 0;
    /**
     * Holds "a", "b" or "c" to pick the answer row. An empty value matches no row.
     */
    public String selectedAnswer = "";
    public String answerKey = "";
    public String explanationText = "";
    public boolean answered2 = false;
    public boolean answered3 = false;
    public int pendingIndex = -1;
    public boolean isRed = false;
    public boolean paused = false;
    public int roundIndex = 0;
    public boolean hintsActive = false;
    /**
     * true credits players[0] and raises hintLimit on a repeated answer. false credits players[1]
     * and lowers it.
     */
    public boolean forward = true;
    /**
     * Starts at 3 and changes by one on each repeated answer.
     */
    public int hintLimit = 3;
    /**
     * Compared with selectedAnswer to detect a repeat. This method never assigns it.
     */
    public String lastAnswer = "";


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
    }


    /**
     * A rectangle tagged with the row and column it belongs to. The fields cannot be reassigned
     * after construction.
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
            if (MainActivity.unusedFlag) return;
            if (paused) return;

            // answered3 is set before any highlight is drawn. An exception while drawing still
            // leaves it true, and the delayed handler is still posted.
            answered3 = true;
            // Only "a", "b" and "c" are matched. Any other value highlights no row and starts no
            // blink, but the delayed turn handling still runs.
            if (selectedAnswer.equals("a")) {
                if (ViewStyles.flagOne) {

                    // When ViewStyles.flagOne is set, the mirrored correct_answer_bg_rtl is used
                    // in place of correct_answer_bg.
                    answerLayoutA.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutA.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }
            if (selectedAnswer.equals("b")) {
                if (ViewStyles.flagOne) {
                    answerLayoutB.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutB.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
                }
            }
            if (selectedAnswer.equals("c")) {
                if (ViewStyles.flagOne) {
                    answerLayoutC.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg_rtl));
                } else {
                    answerLayoutC.setBackground(b.f.e.a.d(q0(), R.drawable.correct_answer_bg));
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
                    if (MainActivity.unusedFlag) return;
                    // hintLimit moves only when this answer matches the previous one. It rises
                    // while forward is true and falls otherwise, with no bound applied here.
                    if (lastAnswer.equals(selectedAnswer)) {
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
                                if (MainActivity.unusedFlag) return;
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
                                                loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                        GameFragment.this).get(0)).name));
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        leftTemp = true;
                                        rightTemp = false;
                                    }
                                    case 5 -> {

                                        (getAnswerIconA(GameFragment.this)).setImageBitmap(loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        // When isLocked is true, the second piece shows the
                                        // drawable from getSelectedBackground, not a bitmap loaded
                                        // from the second card's name.
                                        if (isLocked(GameFragment.this)) {
                                            (getAnswerIconB(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getAnswerIconB(GameFragment.this)).setImageBitmap(
                                                    loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        // With the flag on, the second card's slot gets pusher_bg
                                        // and the first card's slot is unselected. With it off,
                                        // the reverse holds. Cases 4 to 1 keep this same rule for
                                        // their own pair of slots.
                                        if (isSfxOn(GameFragment.this)) {
                                            (getAnswerIconB(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getAnswerIconB(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 4 -> {
                                        (getRightBadge(GameFragment.this)).setImageBitmap(loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getAnswerIconA(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getAnswerIconA(GameFragment.this)).setImageBitmap(
                                                    loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }

                                        if (isSfxOn(GameFragment.this)) {
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getAnswerIconA(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 3 -> {
                                        (getCenterBadge(GameFragment.this)).setImageBitmap(
                                                loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                        GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getRightBadge(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getRightBadge(GameFragment.this)).setImageBitmap(
                                                    loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        if (isSfxOn(GameFragment.this)) {
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getRightBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 2 -> {
                                        (getLeftBadge(GameFragment.this)).setImageBitmap(loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getCenterBadge(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getCenterBadge(GameFragment.this)).setImageBitmap(
                                                    loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }

                                        if (isSfxOn(GameFragment.this)) {
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getCenterBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        }
                                        leftTemp = false;
                                        rightTemp = false;
                                    }
                                    case 1 -> {

                                        (getLeftAvatar(GameFragment.this)).setImageBitmap(loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                GameFragment.this).get(0)).name));
                                        if (isLocked(GameFragment.this)) {
                                            (getLeftBadge(GameFragment.this)).setImageDrawable(
                                                    getSelectedBackground(GameFragment.this));
                                        } else {
                                            (getLeftBadge(GameFragment.this)).setImageBitmap(
                                                    loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        if (isSfxOn(GameFragment.this)) {
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getLeftAvatar(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
                                                            R.drawable.pusher_unselected_bg));
                                        } else {
                                            (getLeftAvatar(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(), R.drawable.pusher_bg));
                                            (getLeftBadge(GameFragment.this)).setBackground(
                                                    b.f.e.a.d(q0(),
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
                                                    loadBitmap(GameFragment.this, ((Card) getQuestionList(
                                                            GameFragment.this).get(1)).name));
                                        }
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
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
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 2 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 3 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 4 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconB(GameFragment.this)).setImageResource(
                                                R.drawable.forward_cliffedge_192);
                                        (getAnswerIconB(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 5 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                    }
                                    case 6 -> {
                                        (getLeftAvatar(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftAvatar(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getLeftBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getLeftBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getCenterBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getCenterBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getRightBadge(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getRightBadge(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
                                        (getAnswerIconA(GameFragment.this)).setImageResource(
                                                R.drawable.backward_cliffedge_192);
                                        (getAnswerIconA(GameFragment.this)).setBackground(
                                                b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));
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
                                // The flag picks the source for each counter: score, roundNumber
                                // and maxAttempts, or level, attempts and totalQuestions. Each
                                // value is shown and also stored through its setter, so the later
                                // "<= 0" checks read what is on screen.
                                if (isSfxOn(GameFragment.this)) {
                                    (getTimerText(GameFragment.this)).setText(
                                            String.valueOf(getScore(GameFragment.this)));
                                    setBonusMultiplier(GameFragment.this,
                                            getScore(GameFragment.this));

                                    (getScoreText(GameFragment.this)).setText(
                                            String.valueOf(getRoundNumber(GameFragment.this)));
                                    setComboCount(GameFragment.this,
                                            getRoundNumber(GameFragment.this));
                                    setGameRunning(GameFragment.this, isSpeechEnabled(GameFragment.this));
                                    (getStatusText(GameFragment.this)).setText(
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
                                    (getStatusText(GameFragment.this)).setText(
                                            String.valueOf(getTotalQuestions(GameFragment.this)));
                                    setHintCount(GameFragment.this, getTotalQuestions(GameFragment.this));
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
                                                setTallies(GameFragment.this, null);
                                            }

                                        } catch (Exception ignored) {
                                        }
                                        setTallies(GameFragment.this, new ArrayList<>());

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

                                        updateScores(GameFragment.this);

                                        // Each icon is given a layered background once its counter
                                        // reaches zero or below. The pairs are bonusMultiplier to
                                        // hintIcon, comboCount to bonusIcon, and hintCount to
                                        // timerIcon.
                                        if (getBonusMultiplier(GameFragment.this) <= 0) {
                                            ViewStyles.setLayeredBackground(getHintIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getComboCount(GameFragment.this) <= 0) {
                                            ViewStyles.setLayeredBackground(getBonusIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getHintCount(GameFragment.this) <= 0) {
                                            ViewStyles.setLayeredBackground(getTimerIcon(GameFragment.this),
                                                    2131165472);
                                        }


                                        // The first "|@@|" piece of the third part must be a plain
                                        // integer. For "4|@@|y", layoutCells receives 4 and the
                                        // current getMaxTime value.
                                        layoutCells(GameFragment.this, Integer.parseInt(userParts[0]),
                                                getMaxTime(GameFragment.this));

                                    } else {
                                        // The count limit is not reached, so the board is kept and
                                        // only the scores and icons are refreshed.
                                        updateScores(GameFragment.this);
                                        if (getBonusMultiplier(GameFragment.this) <= 0) {
                                            ViewStyles.setLayeredBackground(getHintIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getComboCount(GameFragment.this) <= 0) {
                                            ViewStyles.setLayeredBackground(getBonusIcon(GameFragment.this),
                                                    2131165472);
                                        }

                                        if (getHintCount(GameFragment.this) <= 0) {
                                            ViewStyles.setLayeredBackground(getTimerIcon(GameFragment.this),
                                                    2131165472);
                                        }
                                        // Input stays off after this branch. Nothing in this
                                        // method turns it back on.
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
            if (selectedAnswer.equals("a")) {
                answerLayoutA.startAnimation(
                        blinkAnimation);
            }

            if (selectedAnswer.equals("b")) {

                answerLayoutB.startAnimation(
                        blinkAnimation);
            }
            if (selectedAnswer.equals("c")) {


                answerLayoutC.startAnimation(
                        blinkAnimation);
            }
        } catch (
                Exception e) {
        }


    }



}
