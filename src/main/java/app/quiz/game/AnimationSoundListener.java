/*
 * While fragment.gameStarted is false, each run of the watched Animation plays newNumberSound at
 * its start (if sounds are loaded and audio is on) and calls scheduleNextRound(1500) at its end;
 * once the game has started, both callbacks do nothing.
 */
package app.quiz.game;

import android.view.animation.Animation;

import com.melsatia.quizoff.MainActivity;

public class AnimationSoundListener implements Animation.AnimationListener {
    public final GameFragment fragment;

    public AnimationSoundListener(GameFragment ref) {
        this.fragment = ref;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        try {
            if (MainActivity.soundLoaded && MainActivity.useAudio && !fragment.gameStarted) {
                MainActivity.soundPool.play(MainActivity.newNumberSound, 1f, 1f, 1, 0, 1f);
            }
        } catch (Exception e) { }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (!fragment.gameStarted) {
                fragment.scheduleNextRound(1500);
            }
        } catch (Exception e) { }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
