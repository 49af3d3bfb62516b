/*
 * Once the audio button has been laid out, stores its on-screen center in
 * cursorLayout.slot17Point, using cursorLayout.scratchRect15 as working space; it removes itself
 * as a listener first, so it runs for one layout pass only.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class CursorCenterOnLayout2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GameFragment fragment;

    public CursorCenterOnLayout2(GameFragment ref) {
        this.fragment = ref;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        fragment.audioButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] imageButtonPosition = new int[2];
        fragment.audioButton.getDrawingRect(fragment.cursorLayout.scratchRect15);
        fragment.audioButton.getLocationOnScreen(imageButtonPosition);
        // Adds the screen location to the view-local drawing rect; e.g. a 96x96 rect at screen
        // (40, 1200) gives a center of (88, 1248).
        fragment.cursorLayout.scratchRect15.offset(imageButtonPosition[0], imageButtonPosition[1]);
        fragment.cursorLayout.slot17Point.x = fragment.cursorLayout.scratchRect15.left + fragment.cursorLayout.scratchRect15.width() / 2f;
        fragment.cursorLayout.slot17Point.y = fragment.cursorLayout.scratchRect15.top + fragment.cursorLayout.scratchRect15.height() / 2f;
    }
}
