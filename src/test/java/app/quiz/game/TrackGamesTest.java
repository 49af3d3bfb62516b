package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The track games (catch me, cliff edge) played from the home screen to their winner, what a
 * finished game leaves behind, and a game played with the TV cursor.
 */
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
        // The computer opponent's box shows for up to seven seconds before play starts.
        AppRunner.idle(8000);
        return (GameFragment) AppRunner.fragment(activity, "clasicGameDialog");
    }

    /** Taps the row of the shown question's correct answer. */
    static void answerRight(GameFragment game) {
        View row = game.answerKey.equals("a") ? game.answerLayoutA
                : game.answerKey.equals("b") ? game.answerLayoutB : game.answerLayoutC;
        row.performClick();
    }

    /** Catch me: answering every question right outruns the catcher to cell 12. */
    static GameFragment playCatchMe(MainActivity activity, List<String> asked) {
        GameFragment game = openGame(activity, R.id.catchmeBTNRL);
        for (int i = 0; i < 12 && game.frameLeft.getVisibility() != View.VISIBLE; i++) {
            asked.add(game.currentQuestionRaw);
            answerRight(game);
            AppRunner.idle(6000);
        }
        return game;
    }

    @Test
    public void catchMeIsPlayedUntilThePlayerReachesTheEnd() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        GameFragment game = playCatchMe(AppRunner.start(), new ArrayList<>());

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
        int questions = 0;
        for (int i = 0; i < 40 && game.frameLeft.getVisibility() != View.VISIBLE; i++) {
            if (game.forward && !game.answerSubmitted) {
                answerRight(game);
                questions++;
            }
            AppRunner.idle(4000);
        }
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals("Ann", game.firstName.getText().toString());
        assertEquals(6, game.hintLimit);
        assertEquals("AINAME_PLACEHOLDER", game.players.get(1).name);
        // Only the player's own answers are credited to the player.
        assertEquals(BingoTest.user("Ann", questions), AppRunner.prefs().getString("USERS_LIST", ""));
    }

    @Test
    public void cliffEdgeShowsThePlayerTheLifelinesLeft() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        GameFragment game = openGame(AppRunner.start(), R.id.cliffedgeBTNRL);

        // The player spends the ask on the first question and keeps the swap.
        game.answerIconA.performClick();
        answerRight(game);
        AppRunner.idle(4000);
        for (int i = 0; i < 10 && !(game.forward && !game.answerSubmitted); i++) {
            AppRunner.idle(4000);
        }
        assertTrue(game.forward);
        assertEquals("0", game.hintBadge.getText().toString());
        assertEquals("1", game.swapBadge.getText().toString());
    }

    /** Taps the middle of a view through its window, so a view drawn over it takes the tap. */
    static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        SnakesLaddersTest.touch(view.getRootView(), x, y, SystemClock.uptimeMillis());
        AppRunner.idle(100);
    }

    @Test
    public void finishedGameRecordsPastQuestionsLevelAndReviewCounter() {
        AppRunner.returningUser().putString("USERS_LIST", "Ann|@@|1|$$|01.webp|@@|10|$$|10|@@|0|@@|1|%%|").commit();
        MainActivity activity = AppRunner.start();
        int reviews = AppRunner.prefs().getInt("APP_REVIEW_COUNTER_INT", -1);
        List<String> asked = new ArrayList<>();
        GameFragment game = playCatchMe(activity, asked);

        // Eight right answers raise the score from 10 to 18, past the level-2 mark of 10.
        assertEquals(reviews + 1, AppRunner.prefs().getInt("APP_REVIEW_COUNTER_INT", -1));
        assertEquals("Ann|@@|1|$$|01.webp|@@|18|$$|18|@@|0|@@|2|%%|", AppRunner.prefs().getString("USERS_LIST", ""));
        View box = game.backgroundLayer.findViewById(R.id.levelrootRL);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The box shows over the results panel: a finger's tap on its share icon reaches it.
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        touch(box.findViewById(R.id.shareIV));
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(activity.getString(R.string.app_share_levelup_string), shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(game.backgroundLayer.findViewById(R.id.levelrootRL));

        // Closing the game saves the questions it asked; the menu's past-questions list shows them.
        game.leftButton.performClick();
        AppRunner.idle(1000);
        assertEquals(8, asked.size());
        assertEquals(String.join("|%%|", asked) + "|%%|", AppRunner.prefs().getString("PAST_QUESTIONS", ""));
        activity.findViewById(R.id.mainmenuIV).performClick();
        AppRunner.idle(500);
        activity.mainMenuPopup.getContentView().findViewById(R.id.pastgame_outerRL).performClick();
        AppRunner.idle(1000);
        DialogFragment past = (DialogFragment) AppRunner.fragment(activity, "pastDialog");
        RecyclerView list = past.requireDialog().findViewById(R.id.pastquestionsRV);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /** Presses and releases a key on the game's cursor layer, as a TV remote does. */
    static void press(GameCursorLayout cursor, int keyCode) {
        cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AppRunner.idle(100);
    }

    @Test
    public void onTvTheCursorAnswersAndQuitsTheGame() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        MainActivity activity = AppRunner.start();
        GameFragment game = openGame(activity, R.id.catchmeBTNRL);
        GameCursorLayout cursor = game.cursorLayout;

        // Slots 7, 8 and 9 are the answer rows; each question puts the cursor back on slot 6.
        for (int i = 0; i < 12 && game.frameLeft.getVisibility() != View.VISIBLE; i++) {
            int row = game.answerKey.equals("a") ? 7 : game.answerKey.equals("b") ? 8 : 9;
            for (int k = 0; k < 3 && GameCursorLayout.currentSlot < row; k++) {
                press(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            press(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
            AppRunner.idle(6000);
        }
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals(12, game.gridSize);

        // The winner panel puts the cursor on replay (10); left is quit (11).
        assertEquals(10, GameCursorLayout.currentSlot);
        press(cursor, KeyEvent.KEYCODE_DPAD_LEFT);
        press(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        AppRunner.idle(1000);
        assertNull(AppRunner.fragment(activity, "clasicGameDialog"));
    }

    @Test
    public void catchMeEndsWithTheCatcherWhenItReachesThePlayer() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        GameFragment game = openGame(AppRunner.start(), R.id.catchmeBTNRL);

        // Right answers up to cell 11, then wrong ones: the catcher needs ten right picks, so the
        // game mostly runs past its first round of ten questions into a newly loaded one.
        for (int i = 0; i < 60 && game.frameLeft.getVisibility() != View.VISIBLE; i++) {
            if (game.gridSize < 11) {
                answerRight(game);
            } else {
                (game.answerKey.equals("a") ? game.answerLayoutB : game.answerLayoutA).performClick();
            }
            AppRunner.idle(6000);
        }
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals(11, game.gridSize);
        assertEquals(11, game.currentLevel);
        assertTrue(game.ballLabel.length() > 0);
        assertEquals(game.ballLabel, game.firstName.getText().toString());
        assertSame(game.diceDrawable, game.firstAvatar.getDrawable());
    }
}
