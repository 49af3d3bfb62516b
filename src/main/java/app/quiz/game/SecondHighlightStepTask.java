package app.quiz.game;

import android.view.View;

import com.melsatia.quizoff.MainActivity;

/**
 * Moves snlPlayerTwoImage to cell playerTwoCell and advances the count. At cellCount it shows results for
 * player 1, or for the placeholder name when aiSpeedBoost is set.
 */
public class SecondHighlightStepTask implements Runnable {
    public final GameFragment game;

    public SecondHighlightStepTask(GameFragment gameFragment) {
        game = gameFragment;
    }

    @Override
    public void run() {
        // While MainActivity.gameDestroyed is set, nothing moves or advances.
        if (MainActivity.gameDestroyed) {
            return;
        }
        int[] position = game.findCellPosition(game.playerTwoCell);
        int x = position[0];
        int y = position[1];
        game.snlPlayerTwoImage.setX(x);
        game.snlPlayerTwoImage.setY(y);
        game.playersOverlayImage.setVisibility(View.GONE);
        game.snlPlayerTwoImage.setVisibility(View.VISIBLE);
        game.snlPlayerTwoImage.bringToFront();
        game.playerTwoCell++;
        if (game.playerTwoCell >= game.cellCount) {
            if (game.aiSpeedBoost) {
                game.showResults(2, "AINAME_PLACEHOLDER");
            } else {
                game.showResults(2, game.players.get(1).name);
            }
        }
    }
}
