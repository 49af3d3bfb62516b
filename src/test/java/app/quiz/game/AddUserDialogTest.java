/*
 * Robolectric tests drive the add-user dialog from the main screen. openAddUser seeds USERS_LIST,
 * starts the activity, taps a button and returns the dialog's view. yes taps confirm and reports
 * any info dialog that opened. One test adds a user from the catch-me tile and checks that the
 * chooser returns in mode 4. The other test checks the refusal messages, in order, for an empty
 * name, a missing avatar and an existing name.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddUserDialogTest {
    private MainActivity activity;

    private View openAddUser(String users, int button) {
        // The list is committed before the activity starts, so the screen is built from it.
        AppRunner.returningUser().putString("USERS_LIST", users).commit();
        activity = AppRunner.start();
        activity.findViewById(button).performClick();
        AppRunner.idle(1000);
        return ((DialogFragment) AppRunner.fragment(activity, "adduserDialog")).requireView();
    }

    private static void pickAvatar(View dialog, int position) {
        RecyclerView grid = dialog.findViewById(R.id.adduserRV);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.adduserIV).performClick();
    }

    /** Taps yes and returns the message of the info dialog it opened (closing it), or null. */
    private String yes(View dialog) {
        dialog.findViewById(R.id.adduserDialogYesIV).performClick();
        AppRunner.idle(1000);
        DialogFragment info = (DialogFragment) AppRunner.fragment(activity, "infoDialog");
        // No info dialog means the confirm was accepted.
        if (info == null) return null;
        info.dismiss();
        AppRunner.idle(1000);
        // The message is read from the dismissed fragment's own arguments under "passedText".
        return info.requireArguments().getString("passedText");
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void catchMeTileWithoutUsersAddsAUserThenReopensTheChooserForCatchMe() {
        View dialog = openAddUser("", R.id.catchmeBTNRL);
        ((EditText) dialog.findViewById(R.id.userET)).setText("Zoe");
        pickAvatar(dialog, 1);
        assertNull(yes(dialog));
        // The list started empty, so it holds only Zoe's record, ending in the "|%%|" separator.
        assertEquals("Zoe|@@|1|$$|01.webp|@@|0|$$|0|@@|0|@@|1|%%|", AppRunner.prefs().getString("USERS_LIST", ""));

        // Focus is handed back to the activity before the chooser is looked up.
        AppRunner.regainFocus(activity);
        ChooseUserDialog chooser = (ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog");
        assertEquals(4, chooser.mode);
        assertEquals("Zoe", chooser.users.get(9).name);
    }

    @Test
    public void emptyNameNoAvatarAndDuplicateNameAreRefusedWithTheirMessages() {
        View dialog = openAddUser(AppRunner.USERS_ONE, R.id.adduserIV);
        assertEquals(string(R.string.dialog_choose_avatar_name_message), yes(dialog));
        EditText name = dialog.findViewById(R.id.userET);
        // The padded lower-case name is checked against USERS_ONE only after an avatar is picked,
        // because the missing-avatar message comes first.
        name.setText(" ann ");
        assertEquals(string(R.string.dialog_choose_avatar_message), yes(dialog));
        pickAvatar(dialog, 2);
        assertEquals(string(R.string.dialog_adduser_already_exsists_message), yes(dialog));
        // After all three refusals the stored list is unchanged.
        assertEquals(AppRunner.USERS_ONE, AppRunner.prefs().getString("USERS_LIST", ""));
    }
}
