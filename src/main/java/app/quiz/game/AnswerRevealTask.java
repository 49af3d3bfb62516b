/*
 * Runs the step after an answer is locked in: it highlights the correct row, plays a sound and
 * updates the current player's score and level fields, then two seconds later, on the main thread,
 * redraws a twelve-cell track and decides what happens next. All state it reads or changes lives
 * in the GameFragment passed to the constructor and in static flags on MainActivity and
 * LocaleSettings. The immediate part sits in one try block whose last step posts the delayed
 * callback, so an earlier failure means no redraw. The callback then calls revealCell, rebuilds
 * the question list from the fragment's current text, or refreshes scores and disables input.
 */
package app.quiz.game;

import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A Runnable tied to one GameFragment, with no state besides that reference, so each run reads the
 * fragment's current fields afresh. run never reads answered3 before scoring, so running the same
 * instance twice scores twice and posts two delayed redraws.
 */
public class AnswerRevealTask implements Runnable {
    /**
     * The fragment whose views, answer fields and player list run reads and changes. It is set
     * once and never checked for null; a null here makes the first assignment in run throw inside
     * the try, so nothing happens beyond the gameDestroyed test.
     */
    public final GameFragment quizFragment;

    /**
     * Stores the fragment only. No view or game state is touched until run is called, so the task
     * can be built first and run or posted later.
     */
    public AnswerRevealTask(GameFragment quizFragment) {
        this.quizFragment = quizFragment;
    }

    /**
     * Works in two steps: the immediate highlight, sound and score updates, then a callback posted
     * two seconds later that redraws the track and chooses the next action. Each step stops at
     * once if MainActivity.gameDestroyed is set when it starts.
     */
    @Override
    public void run() {

        // Static flag shared with MainActivity. When it is set, run leaves before touching the
        // fragment, so answered3, the row backgrounds and the score stay as they were and no
        // redraw is posted.
        if (MainActivity.gameDestroyed) {

            return;
        }



        // Everything up to and including the postDelayed call is in this try, so an exception at
        // any step skips every later step, including the redraw. Changes made before the failing
        // step are kept; nothing is rolled back.
        try {





            // Set before the first call that can throw, so it ends up true even when the key
            // comparison, the score update or the post fails further down.
            quizFragment.answered3 = true;
            // answerKey must not be null, or equals throws and the outer catch skips scoring
            // and the delayed redraw. At most one of "a", "b" and "c" matches. Any other value
            // highlights nothing but still scores.
            if (quizFragment.answerKey.equals("a")) {


                // LocaleSettings.isRtl picks the mirrored correct-answer background for
                // right-to-left layouts. The same test repeats for each of the three rows.
                if (LocaleSettings.isRtl) {

                    // Only the matching row's background changes here; the other two rows are not
                    // reset, so whatever backgrounds they already had stay in place.
                    quizFragment.answerLayoutA.setBackground(ContextCompat.getDrawable(quizFragment.getContext(), R.drawable.correct_answer_bg_rtl));
                } else {


                    // Left-to-right variant. Both branches load the drawable through the
                    // fragment's own context.
                    quizFragment.answerLayoutA.setBackground(ContextCompat.getDrawable(quizFragment.getContext(), R.drawable.correct_answer_bg));
                }
            }





            // These are separate if statements, not an else-if chain, so all three comparisons run
            // on every call; the result is the same as a chain because each test compares one
            // fixed key.
            if (quizFragment.answerKey.equals("b")) {


                if (LocaleSettings.isRtl) {

                    quizFragment.answerLayoutB.setBackground(ContextCompat.getDrawable(quizFragment.getContext(), R.drawable.correct_answer_bg_rtl));
                } else {


                    quizFragment.answerLayoutB.setBackground(ContextCompat.getDrawable(quizFragment.getContext(), R.drawable.correct_answer_bg));
                }
            }





            if (quizFragment.answerKey.equals("c")) {


                if (LocaleSettings.isRtl) {

                    quizFragment.answerLayoutC.setBackground(ContextCompat.getDrawable(quizFragment.getContext(), R.drawable.correct_answer_bg_rtl));
                } else {


                    quizFragment.answerLayoutC.setBackground(ContextCompat.getDrawable(quizFragment.getContext(), R.drawable.correct_answer_bg));
                }
            }


            // Play the correct answer sound
            try {
                // Both static flags must be true, so nothing plays while audio is off or before
                // soundLoaded is set. Any exception from play is swallowed by the inner catch, so
                // a sound failure does not stop the scoring below.
                if (MainActivity.useAudio && MainActivity.soundLoaded) {

                    // SoundPool.play arguments: full left and right volume, priority 1, loop count
                    // 0 so the sample plays once, and rate 1.0 for normal speed. The returned
                    // stream id is not kept.
                    MainActivity.soundPool.play(MainActivity.correctSound, 1.0f, 1.0f, 1, 0, 1.0f);
                }

            } catch (Exception e) {

                // DO NOTHING

            }


            // Calls addScore on the entry of players at currentIndex, whatever answerKey holds.
            // currentIndex must lie in 0 to players.size() - 1; with three players and
            // currentIndex 3, get throws, the outer catch runs, and the level, grid and redraw
            // steps below are skipped.
            GameFragment.Card.addScore(quizFragment.players.get(quizFragment.currentIndex));


            // Exact, case-sensitive String match: currentUser "a" with answerKey "a" raises
            // currentLevel by one, while "A" does not. A null currentUser throws here, which also
            // skips the gridSize test and the redraw.
            if (quizFragment.currentUser.equals(quizFragment.answerKey)) {
                quizFragment.currentLevel++;
            }


            // Independent of the currentLevel test: when categoryName and currentUser both equal
            // answerKey, currentLevel and gridSize each go up by one in the same run.
            if (quizFragment.categoryName.equals(quizFragment.answerKey)) {

                quizFragment.gridSize++;


            }

            // Posting to a Handler on the main looper makes the callback run on the UI thread
            // after 2000 ms, whatever thread run is on. The Handler is not kept, so the post
            // cannot be cancelled from here; the callback's own gameDestroyed check is what stops
            // it after teardown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                // Reads every value it needs from the fragment at the moment it fires, two seconds
                // after the reveal, not the values seen when the task was posted.
                @Override

                public void run() {

                    // Checked again because the flag can be set during the two-second wait. When
                    // it is set, no cell is redrawn and no round logic runs.
                    if (MainActivity.gameDestroyed) {

                        return;
                    }


                    // One try for the whole callback. An exception stops all remaining steps, so a
                    // failure part way through the redraw leaves some cells reset and others not,
                    // and the flag and round logic below do not run.
                    try {

                        // Cell order used on every line below: 1 ProfileIcon/ResultRowA, 2
                        // SideIcon/TopPanel, 3 StartIcon/CenterPanel, 4 MenuIcon/RightPanel, 5
                        // PointerImage/BottomPanel, 6 SlotImage6/SlotLayout6, 7
                        // SlotImage7/SlotLayout7, 8 SlotImage8/SlotLayout8, 9 SlotImage9/SlotLayout9,
                        // 10 SlotImage10/SlotLayout10, 11 SlotImage11/SlotLayout11, 12 SlotImage12/SlotLayout12.
                        // All twelve are reset first so the two switches only need to draw over
                        // them.
                        GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.forward_192);
                        // Every cell gets trackBackgroundColor in this block. The two switches
                        // below repaint only the cells they mark, so unmarked cells keep this
                        // reset state.
                        GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSlotImage7(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSlotImage8(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSlotImage9(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getSlotLayout9(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSlotImage10(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getSlotLayout10(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        GameFragment.getSlotImage11(quizFragment).setImageResource(R.drawable.forward_192);
                        GameFragment.getSlotLayout11(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));

                        // Cell 12 is reset to finish_flag_192, while cells 1 to 11 get
                        // forward_192.
                        GameFragment.getSlotImage12(quizFragment).setImageResource(R.drawable.finish_flag_192);
                        GameFragment.getSlotLayout12(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackBackgroundColor));


                        // Phase marker: cells 4 to 12 each have a case that puts
                        // getDefaultDrawable on that cell and paints it trackOccupiedColor. Phases
                        // 1 to 3, zero, negative values and anything above 12 reach default and
                        // draw no marker.
                        switch (GameFragment.getPhase(quizFragment)) {

                            // Phase 4 marks cell 4 only. The stage switch runs afterwards and can
                            // paint over this same cell.
                            case 4:

                                GameFragment.getMenuIcon(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Same pattern for cell 5; each phase case touches exactly one cell.
                            case 5:

                                GameFragment.getPointerImage(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // From phase 6 on, the numbered slot getters are used, so the phase
                            // value and the slot number match.
                            case 6:

                                GameFragment.getSlotImage6(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 7:

                                GameFragment.getSlotImage7(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 8:

                                GameFragment.getSlotImage8(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 9:

                                GameFragment.getSlotImage9(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout9(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 10:

                                GameFragment.getSlotImage10(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout10(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 11:

                                GameFragment.getSlotImage11(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout11(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // With phase 12, the finish flag set during the reset is replaced by
                            // the default drawable.
                            case 12:

                                GameFragment.getSlotImage12(quizFragment).setImageDrawable(GameFragment.getDefaultDrawable(quizFragment));
                                GameFragment.getSlotLayout12(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            default:

                                break;
                        }


                        // Stage marker, drawn after the phase marker: for stage n from 1 to 12,
                        // cell n gets getSelectedBackground and cells 1 to n-1 get trans_192, all
                        // painted trackOccupiedColor. A phase cell at or below the stage is
                        // therefore painted over; for example phase 4 and stage 6 leave cell 4 as
                        // trans_192 and cell 6 with the selected drawable, while phase 8 and stage
                        // 6 show both markers.
                        switch (GameFragment.getStage(quizFragment)) {

                            // Stage 1 has no earlier cells, so only cell 1 changes.
                            case 1:

                                GameFragment.getProfileIcon(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 2:

                                GameFragment.getSideIcon(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                // The trail behind stage 2 is just cell 1, whose forward arrow
                                // becomes trans_192.
                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // From here each case repeats the trail for every lower cell, one
                            // image call and one color call per cell, so adding a cell means
                            // adding a pair of lines to every later case.
                            case 3:

                                GameFragment.getStartIcon(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 4 draws its own cell first and then the trail; within a case
                            // the order does not matter, because each cell is set once.
                            case 4:

                                GameFragment.getMenuIcon(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 5:

                                GameFragment.getPointerImage(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 6 is the first stage held by a numbered slot; its trail still
                            // covers cells 1 to 5.
                            case 6:

                                GameFragment.getSlotImage6(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 7 adds slot 6 to the trail, so six cells get trans_192.
                            case 7:

                                GameFragment.getSlotImage7(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            case 8:

                                GameFragment.getSlotImage8(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage7(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 9 colors cells 1 to 8 as trail, for nine occupied cells in
                            // total.
                            case 9:

                                GameFragment.getSlotImage9(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout9(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage7(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage8(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 10 trails over cells 1 to 9.
                            case 10:

                                GameFragment.getSlotImage10(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout10(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage7(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage8(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage9(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout9(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 11 leaves only cell 12 in its reset state, unless the phase
                            // marker set it.
                            case 11:

                                GameFragment.getSlotImage11(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout11(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage7(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage8(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage9(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout9(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage10(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout10(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // Stage 12 covers all eleven earlier cells, and its own drawable
                            // replaces the finish flag or the phase 12 drawable on cell 12.
                            case 12:

                                GameFragment.getSlotImage12(quizFragment).setImageDrawable(GameFragment.getSelectedBackground(quizFragment));
                                GameFragment.getSlotLayout12(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getProfileIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getResultRowA(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSideIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getTopPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getStartIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getCenterPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getMenuIcon(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getRightPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getPointerImage(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getBottomPanel(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage6(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout6(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage7(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout7(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage8(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout8(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage9(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout9(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage10(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout10(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                GameFragment.getSlotImage11(quizFragment).setImageResource(R.drawable.trans_192);
                                GameFragment.getSlotLayout11(quizFragment).setBackgroundColor(ContextCompat.getColor(quizFragment.getContext(), R.color.trackOccupiedColor));

                                break;

                            // A stage outside 1 to 12, such as 0 or 13, draws no stage marker and
                            // no trail.
                            default:

                                break;
                        }


                        // spinSelectedSlot runs when getStatusText equals getQuestionType and
                        // getPlayerName does not: type "x", player "y" and status "x" qualify,
                        // while player "x" blocks it. A null from either getter whose equals runs
                        // throws and ends the callback.
                        if (!GameFragment.getPlayerName(quizFragment).equals(GameFragment.getQuestionType(quizFragment)) && GameFragment.getStatusText(quizFragment).equals(GameFragment.getQuestionType(quizFragment))) {

                            GameFragment.spinSelectedSlot(quizFragment);
                        }


                        // Both flags are cleared on every callback and then set again from the
                        // current stage and phase, so values from an earlier reveal never carry
                        // over.
                        GameFragment.setBonusActive(quizFragment, false);

                        GameFragment.setFrozen(quizFragment, false);

                        // Stage at or past the phase sets bonus: stage 6 with phase 6 or phase 4
                        // qualifies, stage 3 with phase 5 does not.
                        if (GameFragment.getStage(quizFragment) >= GameFragment.getPhase(quizFragment)) {

                            GameFragment.setBonusActive(quizFragment, true);
                        }

                        // Phase 12 or higher freezes the round. spinSelectedSlot can then run
                        // twice in the same callback if the test above also passed.
                        if (GameFragment.getPhase(quizFragment) >= 12) {

                            // Set independently of bonus, so both flags can be true at once, for
                            // example with phase 12 and stage 12.
                            GameFragment.setFrozen(quizFragment, true);

                            GameFragment.spinSelectedSlot(quizFragment);
                        }


                        // Either flag leads to the revealCell path. Only when both are false does
                        // the code look at the selected card's count.
                        if ((GameFragment.isFrozen(quizFragment) || GameFragment.isBonusActive(quizFragment))) {

                            // refreshLayout runs before revealCell in both sub-cases.
                            GameFragment.refreshLayout(quizFragment);


                            if (GameFragment.isFrozen(quizFragment)) {

                                // Frozen wins when both flags are set. The name comes from the
                                // first card, so the question list must hold at least one entry;
                                // an empty list throws and revealCell is not reached.
                                GameFragment.revealCell(quizFragment, 2, GameFragment.Card.getName(GameFragment.getQuestionList(quizFragment).get(0)));
                            } else {

                                // Bonus without frozen passes the fixed string
                                // "AINAME_PLACEHOLDER" as the third argument instead of a card
                                // name.
                                GameFragment.revealCell(quizFragment, 2, "AINAME_PLACEHOLDER");
                            }
                        } else {


                            // Exact equality with getMaxTime: a selected card with count 5 and max
                            // time 5 takes this branch, while a count of 4 or 6 goes to the else
                            // branch. getSelectedIndex must index into the question list, or the
                            // callback ends here.
                            if (GameFragment.Card.getCount(GameFragment.getQuestionList(quizFragment).get(GameFragment.getSelectedIndex(quizFragment))) == GameFragment.getMaxTime(quizFragment)) {

                                GameFragment.refreshLayout(quizFragment);
                                // Attempts go back to 0 and the hint flag to false before the list
                                // is rebuilt.
                                GameFragment.setAttempts(quizFragment, 0);
                                GameFragment.setHintShown(quizFragment, false);


                                // Only the clearing is guarded here; an error inside it is ignored
                                // and the rebuild continues.
                                try {
                                    // CLEAR THE QUESTION LIST AND TALLIES
                                    if (GameFragment.getQuestionList(quizFragment) != null) {

                                        // Cleared in place, so the same list object is refilled
                                        // below. When the list is null, both the clear and the
                                        // players reset are skipped.
                                        GameFragment.getQuestionList(quizFragment).clear();


                                        // Players become null only inside the null test, and the
                                        // line after the catch replaces them with a new list
                                        // anyway.
                                        GameFragment.setPlayers(quizFragment, null);
                                    }
                                } catch (Exception e) {

                                    // DO NOTHING
                                }

                                // Runs whether or not the clear succeeded, since it sits after the
                                // catch, so the fragment ends up with a new empty players list
                                // either way.
                                GameFragment.setPlayers(quizFragment, new ArrayList<>());

                                // Pattern.quote makes the delimiter literal, since | is a regex
                                // metacharacter. Example: "h|%%|p1|@@|p2|%%|4|@@|x" gives sections
                                // "h", "p1|@@|p2" and "4|@@|x"; sections[0] is not read.
                                String[] sections = GameFragment.getCurrentText(quizFragment).split(Pattern.quote("|%%|"));

                                // sections[2] needs at least three sections. split drops trailing
                                // empty strings, so text ending in "|%%|" with nothing after it
                                // yields only two, and this line throws after the list has already
                                // been cleared.
                                String[] details = sections[2].split(Pattern.quote("|@@|"));


                                // With the example above, names holds "p1" and "p2", in text
                                // order.
                                String[] names = sections[1].split(Pattern.quote("|@@|"));


                                // An empty names section still gives one entry, because splitting
                                // an empty string returns an array holding one empty string, so at
                                // least one Card is added here.
                                for (String currentElement : names) {

                                    // Each name becomes a new Card with its three numeric fields
                                    // at 0, appended in the order of names. The list must be
                                    // non-null at this point, or add throws and ends the callback.
                                    GameFragment.getQuestionList(quizFragment).add(new GameFragment.Card(currentElement, 0, 0, 0));
                                }


                                // The answer rows and lifelines are reset before layoutCells loads
                                // the new questions.
                                GameFragment.callRefreshScores(quizFragment);


                                // details[0] must parse as an int: "4" from the example gives 4,
                                // passed together with getMaxTime. A non-numeric value throws
                                // NumberFormatException after callRefreshScores has already run,
                                // so layoutCells is skipped.
                                GameFragment.layoutCells(quizFragment, Integer.parseInt(details[0]), GameFragment.getMaxTime(quizFragment));
                            } else {


                                // Taken when the selected card's count differs from the max time:
                                // scores are refreshed and input is turned off, with no rebuild of
                                // the question list.
                                GameFragment.callRefreshScores(quizFragment);


                                // The rows are reset and the next question is shown.
                                GameFragment.setInputEnabled(quizFragment, false);
                            }
                        }
                    } catch (Exception e) {
                        //DO NOTHING
                    }
                }
            }, 2000);


        } catch (Exception e) {

            // DO NOTHING
        }
    }
}
