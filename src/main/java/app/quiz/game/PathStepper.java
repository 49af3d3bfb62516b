/*
 * Moves the second player's token forward one cell per run along the board of a GameFragment,
 * playing a move sound when audio is loaded and enabled. Unless the game is destroyed, each run
 * places the token, advances playerTwoCell, and ends the game with results for player 2 once the
 * index reaches cellCount. When the index equals step, the run selects the answer for owner and
 * marks the cell found if it is one of the two single cells. Any exception inside a run is
 * swallowed.
 */
package app.quiz.game;

import android.view.View;

import com.melsatia.quizoff.MainActivity;

public class PathStepper implements Runnable {
    /**
     * Cell index at which this stepper triggers the answer for owner.
     */
    public final int step;
    public final int owner;
    public final GameFragment stage;

    public PathStepper(GameFragment stage2, int step, int owner) {
        super();
        this.stage = stage2;
        this.step = step;
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (MainActivity.gameDestroyed) return;
            if (MainActivity.soundLoaded && MainActivity.useAudio) {
                MainActivity.soundPool.play(MainActivity.moveSound, 1.0f, 1.0f, 1, 0, 1.0f);
            }
            // The token is drawn at the current index before playerTwoCell advances.
            int[] xy = stage.findCellPosition(stage.playerTwoCell);
            int x = xy[0];
            int y = xy[1];
            stage.snlPlayerTwoImage.setX(x);
            stage.snlPlayerTwoImage.setY(y);
            stage.playersOverlayImage.setVisibility(View.GONE);
            stage.snlPlayerTwoImage.setVisibility(View.VISIBLE);
            stage.snlPlayerTwoImage.bringToFront();
            // Player one's token is shown only once it has left cell 0.
            if (stage.playerOneCell > 0) stage.snlPlayerOneImage.setVisibility(View.VISIBLE);
            stage.playerTwoCell++;
            if (stage.playerTwoCell >= stage.cellCount) {
                // Reaching the last cell cancels every pending callback on animHandler before the
                // results show.
                stage.animHandler.removeCallbacksAndMessages(null);
                stage.showResults(2, stage.aiSpeedBoost ? "AINAME_PLACEHOLDER" : stage.players.get(1).name);
                return;
            }
            if (stage.playerTwoCell == step) {
                GameFragment.selectAnswer(stage, owner);
                if (
                        stage.playerTwoCell == stage.firstSingleCell ||
                                stage.playerTwoCell == stage.secondSingleCell)
                    GameFragment.markCellFound(stage, owner);
            }
        } catch (Exception e) {
        }
    }
}
