/*
 * Handles a tap on a row of ChooseUsersAdapter, or on its checkbox, using the row position fixed
 * at construction. Positions 2 to 8 show an info dialog for users who are not pro; positions 9 and
 * up flip playerCheck and pass it to toggleUser; every other case flips categoryCheck and passes
 * it to selectUser.
 */
package app.quiz.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.melsatia.quizoff.R;

public class OptionClickListener2 implements View.OnClickListener {
    public final ChooseUsersAdapter adapter;
    public final int position;
    public final ChooseUsersAdapter.UserViewHolder holder;

    public OptionClickListener2(ChooseUsersAdapter adapter, int position, ChooseUsersAdapter.UserViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A tapped checkbox has already flipped itself: undo that, so it is handled as a tap on its row
        if (v instanceof CheckBox) ((CheckBox) v).toggle();
        // Categories 2..8 are locked unless the app has been bought
        if (!LocaleSettings.isProUser() && position > 1 && position < 9) {
            // Example: a non-pro user tapping position 5 gets the dialog, while a pro user at
            // position 5 falls through to the last branch. The tag check keeps repeated taps from
            // stacking dialogs.
            FragmentActivity act = (AppCompatActivity) adapter.context;
            if (act.getSupportFragmentManager().findFragmentByTag("infoDialog") == null)
                InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.buy_app_unlock_catagory_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1).show(act.getSupportFragmentManager(), "infoDialog");

        } else if (position >= 9) {
            holder.playerCheck.setChecked(!holder.playerCheck.isChecked());
            ChooseUsersAdapter.toggleUser(adapter, holder.playerCheck, position);
            // The checked state is read after toggleUser, so only a row that ends up checked
            // shakes its name and, on TV, moves the cursor to it.
            if (holder.playerCheck.isChecked()) {
                if (LocaleSettings.isTv)
                    ((ChooseUserDialog) adapter.host).cursorLayout.selectedIndex = position;
                Animation animShake = AnimationUtils.loadAnimation(adapter.context, R.anim.shake);
                holder.usernameView.startAnimation(animShake);
            }
        } else {
            holder.categoryCheck.setChecked(!holder.categoryCheck.isChecked());
            ChooseUsersAdapter.selectUser(adapter, holder.categoryCheck, position);
        }
    }
}
