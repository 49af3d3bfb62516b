/*
 * Runs once after the next layout pass and stores the on-screen center of the answer B row in the
 * cursor layout's slot8Point. It removes itself first, so later layouts leave the point alone.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class CursorCenterOnLayoutB implements ViewTreeObserver.OnGlobalLayoutListener  {

    public final GameFragment game;

    public CursorCenterOnLayoutB(GameFragment game)
    {
        this.game = game;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        //remove the global listener
        game.answerBRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // get the rect location.
        int[] location = new int[2];
        game.answerBRow.getDrawingRect(game.cursorLayout.scratchRect8);
        game.answerBRow.getLocationOnScreen(location);
        // getDrawingRect gives coordinates local to the view, so adding the screen location moves
        // the rect into screen space; e.g. rect (0,0,200,80) at screen (40,300) gives center
        // (140,340).
        game.cursorLayout.scratchRect8.offset(location[0], location[1]);
        game.cursorLayout.slot8Point.x = game.cursorLayout.scratchRect8.left + (game.cursorLayout.scratchRect8.width() / 2F);
        game.cursorLayout.slot8Point.y = game.cursorLayout.scratchRect8.top + (game.cursorLayout.scratchRect8.height() / 2F);

    }
}
