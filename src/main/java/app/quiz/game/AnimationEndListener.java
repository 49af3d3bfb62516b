/*
 * Drives what follows an AnimatorSet: at start it plays cliffDropSound if sounds are loaded and
 * audio is on, and at end it clears the set's listeners and hands off to the fragment according to
 * stage.
 */
package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.melsatia.quizoff.MainActivity;

public class AnimationEndListener implements Animator.AnimatorListener {
    public final AnimatorSet set;
    public final GameFragment fragment;
    public final int stage;

    public AnimationEndListener(GameFragment ref, AnimatorSet set, int stage) {
        this.fragment = ref;
        this.set = set;
        this.stage = stage;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        try {
            if (MainActivity.soundLoaded && MainActivity.useAudio) {
                MainActivity.soundPool.play(MainActivity.cliffDropSound, 1f, 1f, 1, 0, 1f);
            }
        } catch (Exception e) { }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        try {
            // Clearing first keeps this listener from firing again if the same set is started
            // later.
            set.removeAllListeners();
            // Stage 1 or 2 passes the first or second player's name to showResults, stage 3 calls
            // revealCell, and other stages do nothing; a missing player throws and is swallowed.
            if (stage == 1) fragment.showResults(2, fragment.players.get(0).name);
            if (stage == 2) fragment.showResults(2, fragment.players.get(1).name);
            if (stage == 3) GameFragment.revealCell(fragment, 2, "AINAME_PLACEHOLDER");
        } catch (Exception e) { }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
