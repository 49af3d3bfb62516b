/*
 * Drives the TV D-pad cursor layouts under Robolectric on a 960x540 dp television configuration.
 * Each test turns on the leanback feature, seeds the saved user list and starts MainActivity. It
 * then opens a dialog and draws one frame so the cursor layout takes its start position. After
 * that it sends key presses and checks the selected index, the cursor point or the fragment the
 * click opens. Each layout must be drawn once before its first key, because keys sent earlier
 * would move a cursor that has no start position yet.
 */
package com.melsatia.quizoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import app.quiz.game.AddUserDialog;
import app.quiz.game.ChooseUserDialog;
import app.quiz.game.LeaderBoardDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On TV the add-user, game-setup and leaderboard dialogs are walked with a D-pad cursor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvCursorLayoutsTest {
    /**
     * Set by startTv and read by every test to find the cursor layouts and fragments.
     */
    private MainActivity activity;

    /**
     * The leanback feature and the USERS_LIST preference are both written before AppRunner.start,
     * so they are in place when the activity launches.
     */
    private void startTv(String users) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        AppRunner.returningUser().putString("USERS_LIST", users).commit();
        activity = AppRunner.start();
    }

    /**
     * The 2000 ms idle lets the dialog the button opens attach, so AppRunner.fragment can find it
     * by tag.
     */
    private void startTvAndTap(String users, int button) {
        startTv(users);
        activity.findViewById(button).performClick();
        AppRunner.idle(2000);
    }

    /** The screen draws a frame: the layouts take their start position on their first draw. */
    private static void frame(View layout) {
        // The bitmap matches the layout's size, so the layout must already be measured:
        // Bitmap.createBitmap throws on a zero width or height.
        layout.draw(new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * A down and an up make one full press. The 500 ms idle runs the work the press posts before
     * the test asserts.
     */
    private static void key(View layout, int code) {
        layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppRunner.idle(500);
    }

    /** A 1080p TV (xhdpi): the home targets are screen pixels less the 48 x 27 dp overscan margins. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void homeCursorOpensATileOfEachRowAndAToolbarIcon() {
        startTv(AppRunner.USERS_ONE);
        MainCursorLayout cursor = activity.cursorLayout;
        // Draws the home cursor once, before the first key.
        frame(cursor);
        // Classic, Time trial, Snakes and ladders: its click opens the chooser for mode 7.
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        ChooseUserDialog snakes = (ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog");
        assertEquals(7, snakes.mode);
        // The chooser is dismissed and the looper idled, so later keys go back to the home cursor.
        snakes.dismiss();
        AppRunner.idle(1000);

        // Back to Time trial, down to Cliff edge on the second row: mode 5.
        key(cursor, KeyEvent.KEYCODE_DPAD_LEFT);
        key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(5, ((ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog")).mode);

        // Endless, then the icon column: add user, down to the leaderboard.
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppRunner.fragment(activity, "leaderboardDialog") instanceof LeaderBoardDialog);
        // The volume key is left to the window
        assertFalse(cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void addUserCursorGoesFromNameToAvatarsToYesAndClicksThem() {
        startTvAndTap("", R.id.adduserIV);
        AddUserDialog add = (AddUserDialog) AppRunner.fragment(activity, "adduserDialog");
        AddNewUserCursorLayout cursor = add.cursorLayout;
        frame(cursor);
        // Before any key, the cursor sits at the layout's centre point.
        assertEquals(cursor.centerPoint, cursor.cursorPoint);
        ((EditText) add.requireView().findViewById(R.id.userET)).setText("Zoe");
        key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        // DOWN from the name field lands on the first avatar, index 0, and RIGHT moves it to 1.
        assertEquals(1, cursor.selectedIndex);
        // Down moves a row of four in the eight avatars: 3 to 7, and up back to 3
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(7, cursor.selectedIndex);
        key(cursor, KeyEvent.KEYCODE_DPAD_UP);
        key(cursor, KeyEvent.KEYCODE_DPAD_LEFT);
        key(cursor, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, cursor.selectedIndex);
        // CENTER on avatar 1 selects it in the adapter and sends the cursor to the bottom point. A
        // second CENTER there saves the user.
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, add.avatarAdapter.selectedPosition);
        assertEquals(cursor.bottomPoint, cursor.cursorPoint);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        // Only the name Zoe and the avatar chosen at position 1, stored as 02.webp, come from this
        // test.
        assertEquals("Zoe|@@|1|$$|02.webp|@@|0|$$|0|@@|0|@@|1|%%|", AppRunner.prefs().getString("USERS_LIST", ""));
    }

    @Test
    public void gameSetupCursorWalksTheRowsPicksAPlayerAndStartsTheGame() {
        startTvAndTap(AppRunner.USERS_TWO, R.id.classicBTNRL);
        ((DialogFragment) AppRunner.fragment(activity, "infoDialog")).dismiss();
        AppRunner.idle(1000);
        ChooseUserDialog chooser = (ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog");
        GameSetupCursorLayout cursor = chooser.cursorLayout;
        frame(cursor);
        // With two seeded users, seven DOWN presses end on index 9, and CENTER sets that user's
        // selected flag to 1.
        for (int i = 0; i < 7; i++) key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(9, cursor.selectedIndex);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, chooser.users.get(9).selected);
        // RIGHT from the list returns the cursor to its default position, where CENTER starts the
        // game.
        key(cursor, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(cursor.defaultPosition, cursor.cursorPosition);

        // The listener is added after the selection, so shown records only the fragment the last
        // CENTER attaches, with its tag and passedExtra argument.
        List<String> shown = new ArrayList<>();
        activity.getSupportFragmentManager().addFragmentOnAttachListener(
                (fm, f) -> shown.add(f.getTag() + " " + f.requireArguments().getString("passedExtra")));
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("clasicGameDialog 1|%%|Ann|@@||%%|1", shown.get(0));
    }

    @Test
    public void leaderboardCursorWalksTheRowsOpensTheAvatarMenuAndCloses() {
        startTvAndTap(AppRunner.USERS_TWO, R.id.leaderboardIV);
        LeaderBoardDialog board = (LeaderBoardDialog) AppRunner.fragment(activity, "leaderboardDialog");
        LeaderBoardCursorLayout cursor = board.cursorLayout;
        frame(cursor);
        // Two DOWN presses end on row 1. CENTER there opens that row's popup menu from the
        // adapter.
        key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        key(cursor, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, cursor.selectedIndex);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        PopupWindow menu = board.adapter.popupWindow;
        assertTrue(menu.isShowing());
        menu.dismiss();

        // Two UP presses bring the cursor back to its start position, and CENTER there closes the
        // leaderboard, so its fragment is gone.
        key(cursor, KeyEvent.KEYCODE_DPAD_UP);
        key(cursor, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(cursor.startPosition, cursor.cursorPosition);
        key(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(AppRunner.fragment(activity, "leaderboardDialog"));
    }
}
