/*
 * Slides two congratulation backgrounds with the animation: the first moves down by the animated
 * fraction of its own height, and the second stays exactly one height above it.
 */
package app.quiz.game;

import android.animation.ValueAnimator;

public class AnimationHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final GameFragment host;
    public AnimationHeightListener(GameFragment host) {
        this.host = host;
    }

    @Override public void onAnimationUpdate(ValueAnimator va) {
        float value = (Float) va.getAnimatedValue();
        float height = host.congratsBgOne.getHeight();
        host.congratsBgOne.setTranslationY(value * height);
        host.congratsBgTwo.setTranslationY((value * height) - height);
    }
}
