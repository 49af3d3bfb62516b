/*
 * Records, once after layout, the on-screen center of game.leftButton into
 * game.cursorLayout.slot11Point, using the layout's scratchRect11 as working space.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.melsatia.quizoff.GameCursorLayout;

public class CursorCenterListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GameFragment game;

    public CursorCenterListener(GameFragment game) {
        this.game = game;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        // Removed first, so the measurement runs once instead of on every layout pass.
        game.leftButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Get the size and center for left button
        int[] locLeft11 = new int[2];

        game.leftButton.getDrawingRect(game.cursorLayout.scratchRect11);
        game.leftButton.getLocationOnScreen(locLeft11);
        // getDrawingRect is in the button's own coordinates, so offsetting by its screen location
        // gives screen coordinates; a 200x100 button at 40,900 gives a center of 140,950.
        game.cursorLayout.scratchRect11.offset(locLeft11[0], locLeft11[1]);
        GameCursorLayout layout = game.cursorLayout;
        PointF center = layout.slot11Point;
        Rect rect = layout.scratchRect11;
        center.x = rect.left + (rect.width() / 2f);
        center.y = rect.top + (rect.height() / 2f);

    }

}
