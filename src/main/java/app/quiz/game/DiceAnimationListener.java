/*
 * Plays the dice sound when the dice animation starts and, when it ends, rolls a number from 1 to
 * 6, shows the matching dice image, and moves the game on in the shared GameFragment. Before the
 * turn logic runs, the roll is clamped so that player one never goes past the last cell. The
 * listener only acts on end events from the animation instance it was built with. Any exception in
 * either callback is swallowed, so a failed roll leaves the fragment unchanged.
 */
package app.quiz.game;

import android.view.animation.Animation;

import com.melsatia.quizoff.MainActivity;

public class DiceAnimationListener implements Animation.AnimationListener {

    public final GameFragment fragment;
    /**
     * The one animation whose end should trigger a roll. Other animations that share this listener
     * are ignored in onAnimationEnd.
     */
    public final Animation animation;

    public DiceAnimationListener(GameFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        try {
            //Play rolling dice sound
            if (MainActivity.useAudio) {
                if (MainActivity.soundLoaded) {
                    // SoundPool.play arguments: equal left and right volume at 1, priority 1, loop
                    // 0 (play once), and normal rate 1. The sound plays only when audio is enabled
                    // and the pool has finished loading.
                    MainActivity.soundPool.play(MainActivity.diceSound, 1, 1, 1, 0, 1);
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            // nextInt(6) returns 0 to 5, so adding 1 gives a face from 1 to 6.
            int odds = fragment.random.nextInt(6) + 1;

            String diceId = "dice_" + odds;
            // Looks up a drawable named "dice_1" to "dice_6" by name at run time. This needs one
            // drawable per face under exactly these names.
            int diceResourceId = fragment.getResources().getIdentifier(diceId, "drawable", "com.melsatia.quizoff");

            if(animation == this.animation) {
                fragment.diceImage.setImageResource(diceResourceId);

                //Clamp the roll so it does not go past the last cell
                int diceValue = odds;
                // With cellCount 30, playerOneCell 27 and a roll of 5, the move becomes 3.
                if (fragment.playerOneCell + diceValue > fragment.cellCount) {
                    diceValue = fragment.cellCount - fragment.playerOneCell;
                }

                GameFragment.bounceLayout(fragment, fragment.playerOneOuter);

                // Player two's marker bounces only while it is still on cell 0.
                if (fragment.playerTwoCell == 0) {
                    GameFragment.bounceLayout(fragment, fragment.playerTwoOuter);
                }

                if (fragment.dragging) {
                    //check if not 6, then end turn
                    if (diceValue != 6) {
                        // The test uses the clamped value. A 6 rolled from cell 27 with 30 cells
                        // becomes 3, so it switches the panel instead of showing the answer
                        // result.
                        fragment.switchPanel();
                    } else {
                        GameFragment.showAnswerResult(fragment, 1);
                    }
                } else {
                    GameFragment.scheduleReveal(fragment, 1, diceValue);
                }
            }
        } catch (Exception ignored) {}
    }
}
