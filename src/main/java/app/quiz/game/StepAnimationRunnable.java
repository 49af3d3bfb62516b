package app.quiz.game;

import android.media.SoundPool;
import android.view.View;

import com.melsatia.quizoff.MainActivity;

/**
 * One step of the card walk: plays a sound, moves snlPlayerOneImage onto the next cell and checks whether
 * the walk has finished.
 */
public class StepAnimationRunnable implements Runnable {
    public final int triggerStep;
    public final int answerIndex;
    public final GameFragment owner;

    public StepAnimationRunnable(GameFragment owner, int triggerStep, int answerIndex) {
        this.owner = owner;
        this.triggerStep = triggerStep;
        this.answerIndex = answerIndex;
    }

    @Override
    public void run() {
        // Nothing happens at all while MainActivity.gameDestroyed is set.
        if (MainActivity.gameDestroyed)
            return;

        try {
            if (MainActivity.soundLoaded && MainActivity.useAudio) {
                SoundPool pool = MainActivity.soundPool;
                int soundId = MainActivity.moveSound;
                // Full volume on both channels, priority 1, no loop, normal rate.
                pool.play(soundId, 1F, 1F, 1, 0, 1F);
            }
            // The card is placed at the current count before the count is incremented, so step n
            // lands on cell n.
            int[] cellPosition = owner.findCellPosition(owner.playerOneCell);
            owner.snlPlayerOneImage.setX(cellPosition[0]);
            owner.snlPlayerOneImage.setY(cellPosition[1]);
            owner.playersOverlayImage.setVisibility(View.GONE);
            owner.snlPlayerOneImage.setVisibility(View.VISIBLE);
            owner.snlPlayerOneImage.bringToFront();
            if(owner.playerTwoCell>0){
                owner.snlPlayerTwoImage.setVisibility(View.VISIBLE);
            }
            owner.playerOneCell++;
            if (owner.playerOneCell >= owner.cellCount) {
                // Clears every pending post on mainHandler2, so no step runs after the last cell.
                owner.mainHandler2.removeCallbacksAndMessages(null);
                owner.showResults(2, owner.players.get(0).name);
            }
            else {
                // The answer is selected only on the exact trigger step; it is marked found only
                // if that step also equals firstSingleCell or secondSingleCell.
                if (owner.playerOneCell == triggerStep) {
                    GameFragment.selectAnswer(owner, answerIndex);
                    if (owner.playerOneCell == owner.firstSingleCell || owner.playerOneCell == owner.secondSingleCell) {
                        GameFragment.markCellFound(owner, answerIndex);
                    }
                }
            }
        }
        catch (Exception ignored){
        }
    }
}
