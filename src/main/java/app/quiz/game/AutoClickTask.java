package app.quiz.game;

import com.melsatia.quizoff.MainActivity;

/**
 * Runnable that taps playerTwoOuter on the given GameFragment and then clears its timerHandler
 * queue.
 */
public class AutoClickTask implements Runnable
    {
        public final GameFragment dialog;
        public AutoClickTask(GameFragment gm) {
            this.dialog = gm;
        }

        public void run() {
            try {
                // While the flag is set, the task does nothing.
                if(MainActivity.gameDestroyed)
                    return;
                dialog.playerTwoOuter.performClick();
                // Clearing runs only after the click; if the click throws, pending callbacks stay
                // queued.
                dialog.timerHandler.removeCallbacksAndMessages(null);
            }catch (Exception ignored){}
        }
}
