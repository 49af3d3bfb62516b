/*
 * Robolectric tests that store a user list in preferences, open the leaderboard from the main
 * screen, and check its rows and the avatar menu. openBoard must run first, since every other
 * helper works on the board it stores. row binds a position's view, text and levelIcon read from
 * that view, and menu acts on a row. focusAndRead passes the board's edits back to preferences and
 * returns the stored list.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardDialogTest {
    /**
     * Each record ends with |%%|. The first test expects Ann, with 1 and 4 in her third group, to
     * show 25%, and Bob, with 9 and 10, to show 90%.
     */
    private static final String ANN = "Ann|@@|1|$$|01.webp|@@|1|$$|4|@@|0|@@|1|%%|";
    private static final String BOB = "Bob|@@|1|$$|02.webp|@@|9|$$|10|@@|0|@@|9|%%|";
    private MainActivity activity;
    private LeaderBoardDialog board;

    private void openBoard(String users) {
        AppRunner.returningUser().putString("USERS_LIST", users).commit();
        activity = AppRunner.start();
        activity.findViewById(R.id.leaderboardIV).performClick();
        AppRunner.idle(1000);
        // The dialog only exists after the click and the idle, so it is looked up by its tag here
        // rather than created.
        board = (LeaderBoardDialog) AppRunner.fragment(activity, "leaderboardDialog");
    }

    private View row(int position) {
        // A RecyclerView only binds holders for positions it has laid out. Without the scroll and
        // idle, findViewHolderForAdapterPosition can return null for a far row.
        board.recyclerView.scrollToPosition(position);
        AppRunner.idle(100);
        return board.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int levelIcon(int position) {
        // The shadow records which resource id built the drawable, so the level icon is compared
        // by resource, not by instance.
        return shadowOf(((ImageView) row(position).findViewById(R.id.leaderlevelIV)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's avatar and then the given entry of the menu that opens. */
    private void menu(int position, int entry) {
        row(position).findViewById(R.id.leaderavatarIV).performClick();
        board.adapter.popupWindow.getContentView().findViewById(entry).performClick();
        AppRunner.idle(1000);
    }

    /** The leaderboard hands its edits on when its window regains focus. */
    private String focusAndRead() {
        ((ShadowViewRootImpl) Shadow.extract(board.requireView().getViewRootImpl())).callWindowFocusChanged(true);
        AppRunner.idle(1000);
        return AppRunner.prefs().getString("USERS_LIST", "");
    }

    @Test
    public void leaderboardListsUsersByPercentageWithTheirLevelIcons() {
        // Rows are sorted by percentage: Bob 9/10 gives 90%, Di 1/2 gives 50%, Ann 1/4 gives 25%.
        // Cy has 0 and 0 and must show 0% rather than fail.
        openBoard(ANN + BOB + "Cy|@@|1|$$|03.webp|@@|0|$$|0|@@|0|@@|5|%%|"
                + "Di|@@|1|$$|04.webp|@@|1|$$|2|@@|0|@@|4|%%|");
        String[][] expected = {{"Bob", "90%"}, {"Di", "50%"}, {"Ann", "25%"}, {"Cy", "0%"}};
        int[] icons = {R.drawable.g_s_1, R.drawable.s_s_3, R.drawable.b_s_3, R.drawable.s_s_2};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(i, R.id.leadernameTV));
            assertEquals(expected[i][1], text(i, R.id.scoreTV));
            assertEquals(icons[i], levelIcon(i));
        }
        // Without Bob, Cy's 0% moves up to third place, into the row that showed Ann's badge
        menu(0, R.id.delete_user_outerRL);
        assertEquals("Cy", text(2, R.id.leadernameTV));
        // Row 2's view can be reused from Ann's binding, so this catches a badge that is left
        // visible on rebind.
        assertEquals(View.GONE, row(2).findViewById(R.id.leadersBadgeOuterRL).getVisibility());
    }

    @Test
    public void avatarMenuChangesAvatarResetsAndDeletesUsers() {
        openBoard(ANN + BOB);
        // Board row 0 is Bob, at 90%, while the stored string keeps Ann first. The assertion below
        // therefore expects only Bob's record to change, with avatar 04.webp after grid position 4
        // is tapped.
        menu(0, R.id.change_avatar_outerRL);
        DialogFragment change = (DialogFragment) AppRunner.fragment(activity, "adduserDialog");
        RecyclerView grid = change.requireView().findViewById(R.id.adduserRV);
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.adduserIV).performClick();
        change.requireView().findViewById(R.id.adduserDialogYesIV).performClick();
        AppRunner.idle(1000);
        assertEquals(ANN + "Bob|@@|1|$$|04.webp|@@|9|$$|10|@@|0|@@|1|%%|", focusAndRead());

        // Row 1 is Ann, at 25%. The reset turns her 1 and 4 into 0 and 0 and leaves her other
        // fields and Bob's record as they were.
        menu(1, R.id.reset_user_outerRL);
        assertEquals("Ann|@@|1|$$|01.webp|@@|0|$$|0|@@|0|@@|1|%%|Bob|@@|1|$$|04.webp|@@|9|$$|10|@@|0|@@|1|%%|",
                focusAndRead());

        // At 0% Ann is still in row 1, so this deletes her and leaves only Bob's record.
        menu(1, R.id.delete_user_outerRL);
        assertEquals("Bob|@@|1|$$|04.webp|@@|9|$$|10|@@|0|@@|1|%%|", focusAndRead());
        assertEquals(1, board.recyclerView.getAdapter().getItemCount());
    }
}
