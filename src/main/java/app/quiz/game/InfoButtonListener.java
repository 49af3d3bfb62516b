package app.quiz.game;

import android.view.View;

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
            // The cast fails if adapter.context is not a b.b.k.k. The exception is swallowed, so
            // the tap only plays the sound.
            b.j.d.p fm = ((b.b.k.k) adapter.context).s();
            // The tag lookup stops repeated taps from stacking a second dialog.
            if(fm.H("infoDialog") == null) {
                InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.app_purchase_howto_string), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                        .K0(fm, "infoDialog");
            }

        } catch (Exception ignored) {}
    }
}
