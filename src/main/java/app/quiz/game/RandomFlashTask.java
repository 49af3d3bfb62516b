/*
 * Runnable that shows the catcher image, screen.diceDrawable, on one of the three answer rows of a
 * GameFragment and writes that row's letter into screen.currentUser. A random number from 0 to
 * 100, compared with screen.delayMs, chooses between the row named by screen.answerKey and another
 * row. It plays the catcher sound first when audio is on and loaded, and does nothing at all once
 * MainActivity.gameDestroyed is set.
 */
package app.quiz.game;

import android.view.View;

import com.melsatia.quizoff.MainActivity;

import java.util.Random;

public class RandomFlashTask implements Runnable {

    public final GameFragment screen;

    public RandomFlashTask(GameFragment screen) {
        this.screen = screen;
    }

    /**
     * Shows the catcher image on one answer row and records its letter in currentUser. Any
     * failure, including a null answerKey, is swallowed and leaves the screen unchanged.
     */
    public void run() {
        if (MainActivity.gameDestroyed) return;
        try {

            // Full volume on both channels, priority 1, no loop, normal rate.
            if (MainActivity.useAudio && MainActivity.soundLoaded)
                MainActivity.soundPool.play(MainActivity.catcherAnswerSound, 1.0f, 1.0f, 1, 0, 1.0f);

            // nextInt(101) gives 0 to 100 inclusive; with delayMs at 70, the values 71 to 100 pick
            // the keyed row, 30 chances in 101.
            int randomNum = (0 + new Random().nextInt((100 - 0) + 1));

            // Above the threshold the catcher lands on the selected answer, otherwise on another visible one
            if (randomNum > screen.delayMs) {
                // Each letter test is separate, but only one can match, so at most one image is
                // shown.
                if (screen.answerKey.equals("a")) {
                    screen.answerACatcherImage.setImageDrawable(screen.diceDrawable);
                    screen.answerACatcherImage.setVisibility(View.VISIBLE);
                    screen.currentUser="a";
                }
                if (screen.answerKey.equals("b")) {
                    screen.answerBCatcherImage.setImageDrawable(screen.diceDrawable);
                    screen.answerBCatcherImage.setVisibility(View.VISIBLE);
                    screen.currentUser="b";
                }
                if (screen.answerKey.equals("c")) {
                    screen.answerCCatcherImage.setImageDrawable(screen.diceDrawable);
                    screen.answerCCatcherImage.setVisibility(View.VISIBLE);
                    screen.currentUser="c";
                }

            } else {
                // The fallback goes round a, b, c: from "a" it tries b, from "b" it tries c, from
                // "c" it tries a, and when that row is hidden it takes the remaining one.
                if (screen.answerKey.equals("a")) {
                    if (screen.answerBRow.getVisibility()==View.VISIBLE) {
                        screen.answerBCatcherImage.setImageDrawable(screen.diceDrawable);
                        screen.answerBCatcherImage.setVisibility(View.VISIBLE);
                        screen.currentUser="b";
                    } else {
                        screen.answerCCatcherImage.setImageDrawable(screen.diceDrawable);
                        screen.answerCCatcherImage.setVisibility(View.VISIBLE);
                        screen.currentUser="c";
                    }
                }
                // An answerKey other than "a", "b" or "c" matches no branch, so nothing is
                // shown and currentUser keeps its old value.
                if (screen.answerKey.equals("b")) {
                    if (screen.answerCRow.getVisibility()==View.VISIBLE) {
                        screen.answerCCatcherImage.setImageDrawable(screen.diceDrawable);
                        screen.answerCCatcherImage.setVisibility(View.VISIBLE);
                        screen.currentUser="c";
                    } else {
                        screen.answerACatcherImage.setImageDrawable(screen.diceDrawable);
                        screen.answerACatcherImage.setVisibility(View.VISIBLE);
                        screen.currentUser="a";
                    }
                }
                if (screen.answerKey.equals("c")) {
                    if (screen.answerARow.getVisibility()==View.VISIBLE) {
                        screen.answerACatcherImage.setImageDrawable(screen.diceDrawable);
                        screen.answerACatcherImage.setVisibility(View.VISIBLE);
                        screen.currentUser="a";

                    } else {
                        screen.answerBCatcherImage.setImageDrawable(screen.diceDrawable);
                        screen.answerBCatcherImage.setVisibility(View.VISIBLE);
                        screen.currentUser="b";
                    }
                }

            }
        } catch (Exception ignored) {
        }
    }
}
