package app.quiz.game;

import android.view.View;

import com.melsatia.quizoff.MainActivity;

/**
 * Moves snlPlayerOneImage to cell playerOneCell and advances the count. When the count reaches cellCount,
 * the results show player 0's name.
 */
public class HighlightStepTask implements Runnable {
    public final GameFragment game;

    public HighlightStepTask(GameFragment ref) {
        game = ref;
    }

    @Override
    public void run() {
        // While MainActivity.gameDestroyed is set, nothing moves or advances.
        if (MainActivity.gameDestroyed) {
            return;
        }
        int[] position = game.findCellPosition(game.playerOneCell);
        int x = position[0];
        int y = position[1];
        game.snlPlayerOneImage.setX(x);
        game.snlPlayerOneImage.setY(y);
        game.playersOverlayImage.setVisibility(View.GONE);
        game.snlPlayerOneImage.setVisibility(View.VISIBLE);
        game.snlPlayerOneImage.bringToFront();
        game.playerOneCell++;
        if (game.playerOneCell >= game.cellCount) {
            game.showResults(2, game.players.get(0).name);
        }
    }
}
