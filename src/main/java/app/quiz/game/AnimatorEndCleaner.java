/*
 * Detaches all listeners, this one included, from an animator once its animation ends, ignoring
 * any exception; nothing happens at start and the fragment argument is not kept.
 */
package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorEndCleaner extends AnimatorListenerAdapter {

    public AnimatorEndCleaner(GameFragment gameFragment) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            animation.removeAllListeners();
        }
        catch (Exception ignored){
        }
    }
}
