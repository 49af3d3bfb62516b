/*
 * Drives the game chooser dialog from the main screen with stored users and checks its rows,
 * player limits and what it hands to the game. Each test calls openChooser, which stores a users
 * list, starts the activity, taps a game tile and clears the free-version notice. row() scrolls
 * the list before reading a position, so that the view holder exists. info() reads and closes
 * whatever info dialog is open, so a later call returns null until a new message appears.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
public class ChooseUserDialogTest {
    private MainActivity activity;
    private ChooseUserDialog chooser;

    /** Taps a game tile with users stored; closes the free-version notice the chooser opens with. */
    private void openChooser(String users, int tile) {
        // The users list is committed before the activity starts, so the chooser lists these
        // players.
        AppRunner.returningUser().putString("USERS_LIST", users).commit();
        activity = AppRunner.start();
        activity.findViewById(tile).performClick();
        AppRunner.idle(1000);
        chooser = (ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog");
        // The chooser opens with the free-version notice. info() closes it here so that it cannot
        // hide the messages later tests expect.
        assertEquals(activity.getString(R.string.buy_app_now_message), info());
    }

    private View row(int position) {
        // RecyclerView binds holders only for rows on screen, and findViewHolderForAdapterPosition
        // returns null for an unbound row. The list is therefore scrolled to the row and idled
        // first.
        chooser.layoutManager.scrollToPositionWithOffset(position, 0);
        AppRunner.idle(100);
        return chooser.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String label(int position) {
        return ((TextView) row(position).findViewById(R.id.usernameTV)).getText().toString();
    }

    private void tapRow(int position) {
        row(position).findViewById(R.id.usersOuterRL).performClick();
        AppRunner.idle(1000);
    }

    /** Message of the open info dialog (then closed), or null. */
    private String info() {
        DialogFragment info = (DialogFragment) AppRunner.fragment(activity, "infoDialog");
        // Null means no info dialog is open. Tests rely on this to assert that a selection was
        // accepted without a message.
        if (info == null) return null;
        info.dismiss();
        AppRunner.idle(1000);
        // The arguments stay on the fragment object after dismiss, so the message can still be
        // read once the dialog has closed.
        return info.requireArguments().getString("passedText");
    }

    @Test
    public void classicTileListsCategoriesAndPlayersAndYesStartsTheGameWithTheChoice() {
        openChooser(AppRunner.USERS_TWO, R.id.classicBTNRL);
        // Category rows come first and stored players start at row 9, so with two users Ann is row
        // 9 and Bob is row 10.
        assertEquals(activity.getString(R.string.app_catagory_general_knowledge_text), label(1));
        assertEquals(activity.getString(R.string.app_catagory_chemical_elements_text), label(7));
        assertEquals("Ann", label(9));
        assertEquals("Bob", label(10));
        // Ann is ticked through her checkbox and Bob by tapping his row, so both ways of selecting
        // are covered.
        row(9).findViewById(R.id.userCB).performClick();
        tapRow(10);

        List<String> shown = new ArrayList<>();
        // The listener records the tag and passedExtra of the next fragment attached, which is the
        // game that the yes button opens.
        activity.getSupportFragmentManager().addFragmentOnAttachListener(
                (fm, f) -> shown.add(f.getTag() + " " + f.requireArguments().getString("passedExtra")));
        chooser.yesIV.performClick();
        AppRunner.idle(100);
        // The game receives the whole choice as one passedExtra string; here it holds both names
        // Ann and Bob.
        assertEquals("clasicGameDialog 1|%%|Ann|@@|Bob|@@||%%|1", shown.get(0));
    }

    @Test
    public void catchMeTakesOnePlayerAndLockedCategoriesShowTheUnlockMessage() {
        openChooser(AppRunner.USERS_TWO, R.id.catchmeBTNRL);
        // In catch-me mode, category rows 2 and 7 show the lock icon.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.catagoryunlockIV).getVisibility());
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.catagoryunlockIV).getVisibility());
        row(2).findViewById(R.id.catagoryCB).performClick();
        AppRunner.idle(1000);
        assertEquals(activity.getString(R.string.buy_app_unlock_catagory_message), info());
        // A refused category has its checkbox unticked again.
        assertFalse(((CheckBox) row(2).findViewById(R.id.catagoryCB)).isChecked());
        tapRow(7);
        assertEquals(activity.getString(R.string.buy_app_unlock_catagory_message), info());
        // Category 1 keeps its selection, while the refused row 7 stays at 0.
        assertEquals(1, chooser.users.get(1).selected);
        assertEquals(0, chooser.users.get(7).selected);

        // Catch-me takes one player: Ann is accepted with no message, and Bob is then refused with
        // the catch-me message and left unselected.
        tapRow(9);
        assertNull(info());
        tapRow(10);
        assertEquals(activity.getString(R.string.dialog_tomany_users_catchup_message), info());
        assertEquals(0, chooser.users.get(10).selected);
        assertFalse(((CheckBox) row(10).findViewById(R.id.userCB)).isChecked());
    }

    @Test
    public void plusAddsAUserAndReturnsToTheChooserKeepingTheChoice() {
        openChooser(AppRunner.USERS_ONE, R.id.classicBTNRL);
        tapRow(9);
        chooser.addUserIV.performClick();
        AppRunner.idle(1000);
        View add = ((DialogFragment) AppRunner.fragment(activity, "adduserDialog")).requireView();
        ((EditText) add.findViewById(R.id.userET)).setText("Cy");
        RecyclerView grid = add.findViewById(R.id.adduserRV);
        // Picks the avatar at grid position 3 so the new user has one before confirming.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.adduserIV).performClick();
        add.findViewById(R.id.adduserDialogYesIV).performClick();
        AppRunner.idle(1000);

        ((ShadowViewRootImpl) Shadow.extract(chooser.requireView().getViewRootImpl())).callWindowFocusChanged(true);
        AppRunner.idle(1500);
        assertEquals("Cy", label(10));
        assertEquals(1, chooser.users.get(9).selected);
        assertEquals(1, chooser.adapter.selectedCount);
    }

    /** ChooseUsersAdapter.toggleUser: each mode takes players up to its limit, then refuses with its message. */
    @Test
    public void eachModeRefusesPlayersOverItsLimitWithItsMessage() {
        openChooser(AppRunner.USERS_TWO, R.id.classicBTNRL);
        // Each entry is {lastSelectedIndex, player limit, refusal message}. For {4, 1, catch-up},
        // selectedCount starts at 0, row 9 raises it to 1, and row 10 is then refused.
        int[][] limits = {{4, 1, R.string.dialog_tomany_users_catchup_message},
                {5, 2, R.string.dialog_tomany_users_cliffedge_message},
                {7, 2, R.string.dialog_tomany_users_snakesandladders_message},
                {8, 2, R.string.dialog_tomany_users_bingo_message},
                {2, 12, R.string.dialog_tomany_users_message}};
        ChooseUsersAdapter adapter = chooser.adapter;
        for (int[] limit : limits) {
            // The static index sets the mode directly, and selectedCount is set one below the
            // limit so exactly one more player fits.
            ChooseUsersAdapter.lastSelectedIndex = limit[0];
            adapter.selectedCount = limit[1] - 1;
            CheckBox box = new CheckBox(activity);
            // The box is ticked first, as a tap would leave it, so a refusal can be seen unticking
            // it.
            box.setChecked(true);
            ChooseUsersAdapter.toggleUser(adapter, box, 9);
            assertEquals(limit[1], adapter.selectedCount);
            assertEquals(1, chooser.users.get(9).selected);
            assertNull(info());

            box.setChecked(true);
            ChooseUsersAdapter.toggleUser(adapter, box, 10);
            // Idling lets the refusal's info dialog appear before info() reads it.
            AppRunner.idle(1000);
            assertEquals(activity.getString(limit[2]), info());
            assertFalse(box.isChecked());
            assertEquals(0, chooser.users.get(10).selected);
            assertEquals(limit[1], adapter.selectedCount);
        }
    }
}
