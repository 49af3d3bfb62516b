/*
 * Once the replay button has been laid out, stores its on-screen center in
 * cursorLayout.slot10Point, using cursorLayout.scratchRect10 as working space; it removes itself
 * as a listener first, so it runs for one layout pass only.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class LegacyCursorCenterOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GameFragment fragment;

    public LegacyCursorCenterOnLayout(GameFragment ref) {
        this.fragment = ref;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        fragment.replayButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] imageButtonPosition = new int[2];
        fragment.replayButton.getDrawingRect(fragment.cursorLayout.scratchRect10);
        fragment.replayButton.getLocationOnScreen(imageButtonPosition);
        // Converts the view-local drawing rect to screen coordinates; e.g. a 120x60 rect at screen
        // (480, 1600) gives a center of (540, 1630).
        fragment.cursorLayout.scratchRect10.offset(imageButtonPosition[0], imageButtonPosition[1]);
        fragment.cursorLayout.slot10Point.x = fragment.cursorLayout.scratchRect10.left + fragment.cursorLayout.scratchRect10.width() / 2f;
        fragment.cursorLayout.slot10Point.y = fragment.cursorLayout.scratchRect10.top + fragment.cursorLayout.scratchRect10.height() / 2f;
    }
}
