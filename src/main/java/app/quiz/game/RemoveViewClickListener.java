/*
 * On tap, plays the click sound and removes the given view from the owner's background layer; a
 * failed removal is ignored.
 */
package app.quiz.game;

import android.view.View;

import com.melsatia.quizoff.MainActivity;

public class RemoveViewClickListener implements View.OnClickListener {

    public final GameFragment owner;
    public final View view;

    public RemoveViewClickListener(GameFragment owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MainActivity.playButtonClickSound();
        try {
            owner.backgroundLayer.removeView(view);
        } catch (Exception ignored) {}
    }
}
