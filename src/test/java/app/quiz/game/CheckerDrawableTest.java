/*
 * Checks that CheckerDrawable fills its bounds with square cells in two alternating colours. A
 * RecordingCanvas logs each draw call as text so that the order and sizes of the cells can be
 * compared.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;

import com.melsatia.quizoff.RecordingCanvas;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckerDrawableTest {

    @Test
    public void paintsNeighbouringSquaresInTheOtherColourAndClipsTheLastOnes() {
        CheckerDrawable.CheckerConfig config = new CheckerDrawable.CheckerConfig();
        config.colorA = 0xffcccccc;
        config.colorB = 0xff666666;
        config.cellSize = 10;
        CheckerDrawable checker = new CheckerDrawable(config, null);
        // With 10-pixel cells on 15×15 bounds the grid is two by two, and the second column and
        // row are cut to 5 pixels at the edge. Diagonal cells share colorA, so 0,0 and 10,10 get
        // #ffcccccc.
        checker.setBounds(0, 0, 15, 15);
        RecordingCanvas canvas = new RecordingCanvas();

        checker.draw(canvas);

        assertEquals(Arrays.asList(
                "rect 0,0-10,10 #ffcccccc", "rect 10,0-15,10 #ff666666",
                "rect 0,10-10,15 #ff666666", "rect 10,10-15,15 #ffcccccc"), canvas.calls);
    }
}
