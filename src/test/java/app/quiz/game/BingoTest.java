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

    /** A USERS_LIST record of AppRunner's users after a game of `right` right answers of `right`. */
    static String user(String name, int right) {
        return name + "|@@|1|$$|0" + (name.equals("Ann") ? 1 : 2) + ".webp|@@|" + right + "|$$|" + right + "|@@|0|@@|1|%%|";
    }

    @Test
    public void twoPlayersSwapDrawMarkAndFillACard() {
        GameFragment game = SnakesLaddersTest.startGame(R.id.bingoBTNRL, 9, 10);
        assertEquals("Ann", game.players.get(0).name);
        game.bingoSwapImage.performClick();
        AppRunner.idle(1000);
        assertEquals("Bob", game.players.get(0).name);
        assertEquals(24, game.answerIds.size()); // the new cards' calls only

        game.bingoBallImage.performClick();
        assertEquals(View.GONE, game.bingoSwapImage.getVisibility());
        int[] questions = new int[3];
        boolean answered = false;
        for (int i = 0; i < 400 && !game.bingoDone; i++) {
            AppRunner.idle(500);
            if (SnakesLaddersTest.questionShown(game)) {
                if (!answered) {
                    questions[game.activeBoard]++;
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
        assertTrue(questions[1] + questions[2] > 0);
        boolean topFull = game.isBoardComplete();
        assertTrue(topFull || game.allPlayersFinished());
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals(topFull ? "Bob" : "Ann", game.firstName.getText().toString());
        // Each player is credited with the questions of their own card (all answered right).
        assertEquals(user("Ann", questions[2]) + user("Bob", questions[1]), AppRunner.prefs().getString("USERS_LIST", ""));

        // PLAY AGAIN deals new cards and draws again, from a pool of their 22 unmarked numbers and
        // two extra calls.
        game.replayButton.performClick();
        game.bingoBallImage.performClick();
        AppRunner.idle(3000);
        assertEquals(24, game.answerIds.size());
        assertTrue(game.answerIds.contains(game.errorCode));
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
        // Only player one's card is tapped and only player one's questions answered; a tap during
        // the computer's question is refused.
        boolean answered = false;
        int questions = 0;
        for (int i = 0; i < 600 && !game.bingoDone; i++) {
            AppRunner.idle(500);
            if (SnakesLaddersTest.questionShown(game)) {
                if (!answered) {
                    int computerScore = game.players.get(1).score;
                    SnakesLaddersTest.answerRight(game);
                    questions += game.activeBoard == 1 ? 1 : 0;
                    assertTrue(game.activeBoard == 1 || game.players.get(1).score == computerScore);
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
        assertEquals(user("Ann", questions) + user("Bob", 0), AppRunner.prefs().getString("USERS_LIST", ""));
    }
}
