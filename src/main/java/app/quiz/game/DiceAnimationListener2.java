/*
 * Runs when player two's dice animation plays: it plays a dice sound as the animation starts. When
 * the animation ends it rolls 1 to 6 and shows the matching die face. It cuts the roll to the
 * board's remaining cells, bounces the player layouts and passes the roll on to the game fragment.
 */
package app.quiz.game;

import android.view.animation.Animation;

import com.melsatia.quizoff.MainActivity;

public class DiceAnimationListener2 implements Animation.AnimationListener {

    public final GameFragment game;
    public final Animation animation;

    public DiceAnimationListener2(GameFragment game, Animation animation) {
        this.game = game;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The sound plays only when the sound pool has finished loading and audio is enabled, and
        // any playback exception is swallowed so the animation still runs.
        if(MainActivity.soundLoaded && MainActivity.useAudio) {
            try {
                MainActivity.soundPool.play(MainActivity.diceSound, 1, 1, 1, 0, 1.0F);
            } catch(Exception ignored) {}
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        try {

            int randomResult = game.random.nextInt(6) + 1;
            // The face image is looked up by drawable name, so a roll of 4 loads "dice_4" from the
            // hard-coded package.
            int imageId = game.getResources().getIdentifier("dice_" + randomResult, "drawable", "com.melsatia.quizoff");

            // The end callback acts only when the finished animation is the one this listener was
            // built with; any other animation ends silently.
            if(animation == this.animation) {

                game.diceImage.setImageResource(imageId);

                // Clamp the roll so the player does not move past the last cell
                if(game.playerTwoCell + randomResult > game.cellCount) {
                    // With playerTwoCell at 18 and cellCount 20, a roll of 5 becomes 2.
                    randomResult = game.cellCount - game.playerTwoCell;
                }

                GameFragment.bounceLayout(game, game.playerTwoOuter);

                if (game.playerOneCell == 0){
                    GameFragment.bounceLayout(game, game.playerOneOuter);
                }

                // These checks use the roll after clamping, so a 6 cut down to 2 takes the
                // switchPanel branch rather than showAnswerResult. Without the animating flag, the
                // clamped roll goes to scheduleReveal for player 2.
                if(game.animating) {
                    if (randomResult != 6) {
                        game.switchPanel();
                    } else {
                        GameFragment.showAnswerResult(game, 2);
                    }
                }else{
                    GameFragment.scheduleReveal(game, 2, randomResult);
                }

            }

        } catch(Exception ignored) {}

    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
