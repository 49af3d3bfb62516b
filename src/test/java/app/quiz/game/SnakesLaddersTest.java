package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Snakes and ladders (mode 7) from the main-screen tile to a winner; a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SnakesLaddersTest {

    /** Taps a game tile on the main screen, ticks the given chooser rows and confirms. */
    static GameFragment startGame(int tile, int... rows) {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_TWO).commit();
        MainActivity activity = AppRunner.start();
        activity.findViewById(tile).performClick();
        AppRunner.idle(1000);
        // A free user is first told about the locked categories.
        ((InfoDialogFragment) AppRunner.fragment(activity, "infoDialog")).yesIcon.performClick();
        AppRunner.idle(500);
        ChooseUserDialog chooser = (ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog");
        RecyclerView list = chooser.recyclerView;
        for (int row : rows) {
            list.scrollToPosition(row);
            AppRunner.idle(100);
            ((ChooseUsersAdapter.UserViewHolder) list.findViewHolderForAdapterPosition(row)).usersOuterRelativeLayout.performClick();
        }
        AppRunner.idle(1100);
        chooser.yesIV.performClick();
        AppRunner.idle(3000);
        return (GameFragment) AppRunner.fragment(activity, "clasicGameDialog");
    }

    static boolean questionShown(GameFragment game) {
        return game.contentScroll.getVisibility() == View.VISIBLE;
    }

    /** Taps the row of the shown question's correct answer. */
    static void answerRight(GameFragment game) {
        ("a".equals(game.answerKey) ? game.answerLayoutA : "b".equals(game.answerKey) ? game.answerLayoutB
                : game.answerLayoutC).performClick();
    }

    static void touch(View view, float x, float y, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    int climbs;

    /**
     * Answers a shown question right (a right answer on a ladder's foot climbs it), else taps the
     * tile of the player whose turn it is, until done.
     */
    void play(GameFragment game, BooleanSupplier done) {
        for (int turn = 0; turn < 400 && !done.getAsBoolean(); turn++) {
            if (questionShown(game)) {
                boolean one = game.activePanel == 1;
                int foot = game.answerIndices.indexOf(one ? game.playerOneCell : game.playerTwoCell);
                answerRight(game);
                AppRunner.idle(6000);
                if (foot >= 0) {
                    assertEquals(game.firstCells.get(foot).intValue(), one ? game.playerOneCell : game.playerTwoCell);
                    climbs++;
                }
                continue;
            }
            (game.activePanel != 1 ? game.playerOneOuter : game.playerTwoOuter).performClick();
            AppRunner.idle(6000);
        }
    }

    @Test
    public void twoPlayersRollClimbAndOneWins_doubleTapMakesANewBoard() {
        GameFragment game = startGame(R.id.snakesBTNRL, 9, 10);
        List<Integer> pieces = Arrays.asList(game.answerIndices.size(), game.correctAnswersB.size(), game.answerOrder.size());
        assertEquals(Arrays.asList(4, 4, 6), pieces);

        // Both players move, then a double tap on the board asks for a new one.
        play(game, () -> game.playerOneCell > 0 && game.playerTwoCell > 0 && !questionShown(game));
        AppRunner.idle(3000);
        List<GameFragment.Cell> oldBoard = GameFragment.hotspots;
        int squares = game.cellCount;
        game.random.setSeed(12);
        long now = SystemClock.uptimeMillis();
        touch(game.snlView, 50, 50, now);
        touch(game.snlView, 50, 50, now + 100);
        AppRunner.idle(1000);
        ((InfoDialogFragment) AppRunner.fragment((MainActivity) game.requireActivity(), "infoDialog")).yesIcon.performClick();
        AppRunner.idle(500);
        // The game's window gets the focus back, as when the confirmation closes on a device.
        ReflectionHelpers.callInstanceMethod(game.requireView().getViewTreeObserver(), "dispatchOnWindowFocusChange",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        AppRunner.idle(1000);
        assertNotSame(oldBoard, GameFragment.hotspots);
        // The new board is as big as the old one.
        assertEquals(squares, game.cellCount);
        assertEquals(0, game.playerOneCell + game.playerTwoCell);

        climbs = 0;
        play(game, () -> game.frameLeft.getVisibility() == View.VISIBLE);
        assertTrue(climbs > 0);
        assertTrue(Math.max(game.playerOneCell, game.playerTwoCell) >= game.cellCount);
        assertEquals(game.playerOneCell >= game.cellCount ? "Ann" : "Bob", game.firstName.getText().toString());
    }

    @Test
    public void onePlayerAgainstTheComputer() {
        GameFragment game = startGame(R.id.snakesBTNRL, 9);
        AppRunner.idle(5000);
        assertEquals(2, game.players.size());
        // Only player one's tile is tapped and only player one's questions answered: the
        // computer rolls and answers by itself.
        int questions = 0;
        for (int turn = 0; turn < 300 && game.frameLeft.getVisibility() != View.VISIBLE; turn++) {
            if (!questionShown(game)) {
                game.playerOneOuter.performClick();
            } else if (game.activePanel == 1) {
                answerRight(game);
                questions++;
            }
            AppRunner.idle(6000);
        }
        assertTrue(game.playerTwoCell > 0);
        boolean playerWon = game.playerOneCell >= game.cellCount;
        assertTrue(playerWon || game.playerTwoCell >= game.cellCount);
        assertTrue(game.ballLabel.length() > 0);
        assertEquals(playerWon ? "Ann" : game.ballLabel, game.firstName.getText().toString());
        // Only the player's own answers are credited to the player (a win records no users). The
        // results list the higher score first.
        assertEquals(questions, game.players.get(game.players.get(0).name.equals("Ann") ? 0 : 1).attempts);
    }
}
