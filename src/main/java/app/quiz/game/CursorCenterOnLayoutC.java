/*
 * Runs once after the next layout pass and stores the on-screen center of the answer C row in the
 * cursor layout's slot9Point. It removes itself first, so later layouts leave the point alone.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class CursorCenterOnLayoutC implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GameFragment game;

    public CursorCenterOnLayoutC(GameFragment game)
    {
        this.game = game;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        //remove the global listener
        game.answerCRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // get the rect location.
        int[] location = new int[2];
        game.answerCRow.getDrawingRect(game.cursorLayout.scratchRect9);
        game.answerCRow.getLocationOnScreen(location);
        // getDrawingRect gives coordinates local to the view, so adding the screen location moves
        // the rect into screen space; e.g. rect (0,0,200,80) at screen (40,300) gives center
        // (140,340).
        game.cursorLayout.scratchRect9.offset(location[0], location[1]);
        game.cursorLayout.slot9Point.x = game.cursorLayout.scratchRect9.left + (game.cursorLayout.scratchRect9.width() / 2F);
        game.cursorLayout.slot9Point.y = game.cursorLayout.scratchRect9.top + (game.cursorLayout.scratchRect9.height() / 2F);

    }
}
