/*
 * Checks that the bingo top and bottom card views and the snakes-and-ladders view draw what
 * GameFragment keeps in static lists and bitmaps. Each test fills those statics, builds a view and
 * draws it onto a RecordingCanvas, whose string log of calls must equal the expected sequence
 * exactly, in order. clearBoards nulls every static afterwards, so no test starts with boards left
 * by another.
 */
package com.melsatia.quizoff;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import app.quiz.game.GameFragment;
import app.quiz.game.GameFragment.BingoCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bingo cards and the snakes-and-ladders board draw the cells the game keeps in its statics. */
@RunWith(RobolectricTestRunner.class)
public class BoardViewsTest {

    @After
    public void clearBoards() {
        GameFragment.bingoDrawnCells = null;
        GameFragment.bingoMarkedCells = null;
        GameFragment.hotspots = null;
        GameFragment.counterBitmap = null;
        GameFragment.counterBitmap2 = null;
        GameFragment.bingoTopBitmap = null;
        GameFragment.bingoBottomBitmap = null;
    }

    /**
     * Draws the view once and returns the canvas's log, one string per rect, text or bitmap call,
     * in drawing order.
     */
    private static List<String> drawn(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.calls;
    }

    /**
     * The cell at 100,0-200,100 has both flags true, so it gets both bitmaps, centred in the cell.
     * The 60 px counter is drawn at 100 + (100-60)/2 = 120 and 0 + 20 = 20, and the 40 px avatar
     * at 130,30. The cell with both flags false draws only its rect and number. On the bottom
     * card, the 20 px bitmap in the cell at 0,100 lands at 0 + 40 = 40 and 100 + 40 = 140.
     */
    @Test
    public void eachBingoCardDrawsItsCellsAndMarksTheMarkedOnes() {
        // The top card shows the drawn cells with the top counter and avatar, the bottom card the
        // marked cells with its own: 60 and 40 px bitmaps centred in a 100 px cell.
        GameFragment.bingoDrawnCells = new ArrayList<>(Arrays.asList(
                new BingoCell(new Rect(0, 0, 100, 100), 7, 0xffff0000, 0xffffffff, false, false),
                new BingoCell(new Rect(100, 0, 200, 100), 42, 0xff0000ff, 0xff000000, true, true)));
        GameFragment.bingoMarkedCells = new ArrayList<>(Arrays.asList(
                new BingoCell(new Rect(0, 100, 100, 200), 90, 0xff00ff00, 0xff000000, true, true)));
        GameFragment.counterBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        GameFragment.bingoTopBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        GameFragment.counterBitmap2 = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        GameFragment.bingoBottomBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        assertEquals(Arrays.asList(
                "rect 0,0-100,100 #ffff0000", "text 7 #ffffffff",
                "rect 100,0-200,100 #ff0000ff", "text 42 #ff000000",
                "bitmap 60x60 at 120,20", "bitmap 40x40 at 130,30"),
                drawn(new Q_BINGO_TOP_VIEW(RuntimeEnvironment.getApplication(), null)));
        assertEquals(Arrays.asList(
                "rect 0,100-100,200 #ff00ff00", "text 90 #ff000000",
                "bitmap 60x60 at 20,120", "bitmap 20x20 at 40,140"),
                drawn(new Q_BINGO_BOTTOM_VIEW(RuntimeEnvironment.getApplication(), null)));
    }

    @Test
    public void snakesAndLaddersBoardDrawsEachSquareWithItsColourAndNumber() {
        // Each square is drawn with its own colour, but its number is always drawn in black,
        // #ff000000, whatever the square's colour.
        GameFragment.hotspots = new ArrayList<>(Arrays.asList(
                new GameFragment.Cell(new Rect(0, 0, 50, 50), 100, 0xff112233),
                new GameFragment.Cell(new Rect(50, 0, 100, 50), 99, 0xff445566)));

        assertEquals(Arrays.asList(
                "rect 0,0-50,50 #ff112233", "text 100 #ff000000",
                "rect 50,0-100,50 #ff445566", "text 99 #ff000000"),
                drawn(new SNL_VIEW(RuntimeEnvironment.getApplication(), null)));
    }
}
