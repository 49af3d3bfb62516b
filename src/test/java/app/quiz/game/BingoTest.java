package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melsatia.quizoff.R;
import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Bingo (mode 8) from the main-screen tile to a full card. */
@RunWith(RobolectricTestRunner.class)
public class BingoTest {

    /** Touches the card view at the centre of a cell. */
    static void touch(View card, Rect cell) {
        long at = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
        card.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
    }

    static GameFragment.BingoCell called(List<GameFragment.BingoCell> card, int number) {
        for (GameFragment.BingoCell cell : card) {
            if (cell.number == number && !cell.isHighlighted) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void twoPlayersSwapDrawMarkAndFillACard() {
        GameFragment game = SnakesLaddersTest.startGame(R.id.bingoBTNRL, 9, 10);
        assertEquals("Ann", game.players.get(0).name);
        game.bingoSwapImage.performClick();
        AppRunner.idle(1000);
        assertEquals("Bob", game.players.get(0).name);

        game.bingoBallImage.performClick();
        assertEquals(View.GONE, game.bingoSwapImage.getVisibility());
        int questions = 0;
        boolean answered = false;
        for (int i = 0; i < 400 && !game.bingoDone; i++) {
            AppRunner.idle(500);
            if (SnakesLaddersTest.questionShown(game)) {
                if (!answered) {
                    questions++;
                    SnakesLaddersTest.answerRight(game);
                    answered = true;
                }
                continue;
            }
            answered = false;
            GameFragment.BingoCell top = called(GameFragment.bingoDrawnCells, game.errorCode);
            GameFragment.BingoCell bottom = called(GameFragment.bingoMarkedCells, game.errorCode);
            if (top != null) {
                touch(game.bingoTopView, top.bounds);
            } else if (bottom != null) {
                touch(game.bingoBottomView, bottom.bounds);
            }
        }
        AppRunner.idle(2000);
        assertTrue(questions > 0);
        boolean topFull = game.isBoardComplete();
        assertTrue(topFull || game.allPlayersFinished());
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals(topFull ? "Bob" : "Ann", game.firstName.getText().toString());
    }

    @Test
    public void onePlayerAgainstTheComputer_theComputerMarksItsCard() {
        AppRunner.prefs().edit().putInt("CLASSIC_USE_AUDIO", 1).commit();
        GameFragment game = SnakesLaddersTest.startGame(R.id.bingoBTNRL, 9);
        ShadowSoundPool sounds = shadowOf(MainActivity.soundPool);
        sounds.notifyResourceLoaded(R.raw.new_number, true);
        // A tap while the opponent box still shows starts the draws once it has gone: the ball
        // rolls in with its sound.
        game.bingoBallImage.performClick();
        AppRunner.idle(8000);
        assertTrue(sounds.wasResourcePlayed(R.raw.new_number));
        // Only player one's card is tapped and only player one's questions answered.
        boolean answered = false;
        for (int i = 0; i < 600 && !game.bingoDone; i++) {
            AppRunner.idle(500);
            if (SnakesLaddersTest.questionShown(game)) {
                if (game.activeBoard == 1 && !answered) {
                    SnakesLaddersTest.answerRight(game);
                    answered = true;
                }
                continue;
            }
            answered = false;
            GameFragment.BingoCell top = called(GameFragment.bingoDrawnCells, game.errorCode);
            if (top != null) {
                touch(game.bingoTopView, top.bounds);
            }
        }
        AppRunner.idle(2000);
        int computerMarks = 0;
        for (GameFragment.BingoCell cell : GameFragment.bingoMarkedCells) {
            computerMarks += cell.isHighlighted ? 1 : 0;
        }
        // One cell of the computer's card starts out marked.
        assertTrue(computerMarks > 1);
        assertTrue(game.isBoardComplete() || game.allPlayersFinished());
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals(game.isBoardComplete() ? "Ann" : game.ballLabel, game.firstName.getText().toString());
    }
}
