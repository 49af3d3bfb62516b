package app.quiz.game;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

/**
 * Opens the purchase how-to info dialog from a purchase row's help button.
 */
public class InfoButtonListener implements View.OnClickListener {

    public final PurchaseAdapter adapter;

    public InfoButtonListener(PurchaseAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        MainActivity.playButtonClickSound();
        //create dialog
        try {
            // The cast fails if adapter.context is not an AppCompatActivity. The exception is swallowed, so
            // the tap only plays the sound.
            FragmentManager fm = ((AppCompatActivity) adapter.context).getSupportFragmentManager();
            // The tag lookup stops repeated taps from stacking a second dialog.
            if(fm.findFragmentByTag("infoDialog") == null) {
                InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.app_purchase_howto_string), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                        .show(fm, "infoDialog");
            }

        } catch (Exception ignored) {}
    }
}
