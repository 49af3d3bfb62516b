/*
 * Runs once after the next layout pass and stores the on-screen center of the answer A row in the
 * cursor layout's slot7Point. It removes itself first, so later layouts leave the point alone.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class CursorCenterOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GameFragment game;

    public CursorCenterOnLayout(GameFragment game)
    {
        this.game = game;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        //remove the global listener
        game.answerARow.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // get the rect location.
        int[] location = new int[2];
        game.answerARow.getDrawingRect(game.cursorLayout.scratchRect7);
        game.answerARow.getLocationOnScreen(location);
        // getDrawingRect gives coordinates local to the view, so adding the screen location moves
        // the rect into screen space; e.g. rect (0,0,200,80) at screen (40,300) gives center
        // (140,340).
        game.cursorLayout.scratchRect7.offset(location[0], location[1]);
        game.cursorLayout.slot7Point.x = game.cursorLayout.scratchRect7.left + (game.cursorLayout.scratchRect7.width() / 2F);
        game.cursorLayout.slot7Point.y = game.cursorLayout.scratchRect7.top + (game.cursorLayout.scratchRect7.height() / 2F);
    }
}
