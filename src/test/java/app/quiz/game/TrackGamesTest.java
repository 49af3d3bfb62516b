package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The track games (catch me, cliff edge) played from the home screen to their winner. */
@RunWith(RobolectricTestRunner.class)
public class TrackGamesTest {

    /** Taps a game tile, ticks the first player in the chooser and confirms. */
    static GameFragment openGame(MainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        AppRunner.idle(1500);
        DialogFragment chooser = (DialogFragment) AppRunner.fragment(activity, "chooseGameDialog");
        RecyclerView list = chooser.requireDialog().findViewById(R.id.gamesetupRV);
        list.scrollToPosition(9);
        AppRunner.idle(500);
        ((ChooseUsersAdapter.UserViewHolder) list.findViewHolderForAdapterPosition(9)).usersOuterRelativeLayout.performClick();
        chooser.requireDialog().findViewById(R.id.chooseuserDialogYesIV).performClick();
        AppRunner.idle(3000);
        return (GameFragment) AppRunner.fragment(activity, "clasicGameDialog");
    }

    /** Taps the row of the shown question's correct answer. */
    static void answerRight(GameFragment game) {
        View row = game.answerKey.equals("a") ? game.answerLayoutA
                : game.answerKey.equals("b") ? game.answerLayoutB : game.answerLayoutC;
        row.performClick();
    }

    /** Catch me: answering every question right outruns the catcher to cell 12. */
    static GameFragment playCatchMe(MainActivity activity) {
        GameFragment game = openGame(activity, R.id.catchmeBTNRL);
        for (int i = 0; i < 12 && game.frameLeft.getVisibility() != View.VISIBLE; i++) {
            answerRight(game);
            AppRunner.idle(6000);
        }
        return game;
    }

    @Test
    public void catchMeIsPlayedUntilThePlayerReachesTheEnd() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        GameFragment game = playCatchMe(AppRunner.start());

        assertTrue(game.isRed);
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals("Ann", game.firstName.getText().toString());
        assertEquals(12, game.gridSize);
        assertTrue(game.currentLevel < 12);
        assertSame(game.defaultDrawable, GameFragment.getSlotImage12(game).getDrawable());
    }

    @Test
    public void cliffEdgeIsPlayedUntilTheComputerDrops() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        GameFragment game = openGame(AppRunner.start(), R.id.cliffedgeBTNRL);

        assertTrue(game.isTeal);
        assertTrue(game.addPlaceholder);
        // The player pushes on each own turn; the computer answers on its turn by itself.
        for (int i = 0; i < 40 && game.frameLeft.getVisibility() != View.VISIBLE; i++) {
            if (game.forward && !game.answerSubmitted) {
                answerRight(game);
            }
            AppRunner.idle(4000);
        }
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals("Ann", game.firstName.getText().toString());
        assertEquals(6, game.hintLimit);
        assertEquals("AINAME_PLACEHOLDER", game.players.get(1).name);
    }
}
