package app.quiz.game;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.melsatia.quizoff.R;

/**
 * Handles a tap on a locked category's unlock icon: shows the unlock-category info dialog, unless
 * one tagged "infoDialog" is already open.
 */
public class UnlockClickListener implements View.OnClickListener {
    public final ChooseUsersAdapter adapter;

    public UnlockClickListener(ChooseUsersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity act = (AppCompatActivity) adapter.context;
        if (act.getSupportFragmentManager().findFragmentByTag("infoDialog") == null)
            InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.buy_app_unlock_catagory_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1).show(act.getSupportFragmentManager(), "infoDialog");
    }
}
