/*
 * Once the ribbon icon has been laid out, stores its on-screen center in cursorLayout.slot18Point,
 * using cursorLayout.scratchRect16 as working space; it removes itself as a listener first, so it
 * runs for one layout pass only.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class AltCursorCenterOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GameFragment fragment;

    public AltCursorCenterOnLayout(GameFragment ref) {
        this.fragment = ref;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        fragment.ribbonIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] imageButtonPosition = new int[2];
        fragment.ribbonIcon.getDrawingRect(fragment.cursorLayout.scratchRect16);
        fragment.ribbonIcon.getLocationOnScreen(imageButtonPosition);
        // Moves the view-local drawing rect into screen coordinates; e.g. a 100x40 rect at screen
        // (200, 500) gives a center of (250, 520).
        fragment.cursorLayout.scratchRect16.offset(imageButtonPosition[0], imageButtonPosition[1]);
        fragment.cursorLayout.slot18Point.x = fragment.cursorLayout.scratchRect16.left + fragment.cursorLayout.scratchRect16.width() / 2f;
        fragment.cursorLayout.slot18Point.y = fragment.cursorLayout.scratchRect16.top + fragment.cursorLayout.scratchRect16.height() / 2f;
    }
}
