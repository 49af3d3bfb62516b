/*
 * Handles a tap on a purchase row's buy button. It plays the click sound, stores an intent naming
 * the chosen product in LocaleSettings.homeIntent, then dismisses the purchase dialog.
 */
package app.quiz.game;

import android.content.Intent;
import android.view.View;

import com.melsatia.quizoff.MainActivity;

public class PurchaseClickListener implements View.OnClickListener {

    public final PurchaseAdapter adapter;
    public final PurchaseItem item;

    public PurchaseClickListener(PurchaseAdapter adapter, PurchaseItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        MainActivity.playButtonClickSound();

        //set the purchase intent for the chosen product
        try {
            String t = item.productId;
            // productId "0" maps to the subscription action and "1" to the full in-app action; any
            // other id leaves homeIntent unchanged but still dismisses the dialog.
            if(t.equals("0"))
            {
                LocaleSettings.homeIntent = new Intent("com_click_purchase_subscription");
            }
            if(t.equals("1"))
            {
                LocaleSettings.homeIntent = new Intent("com_click_purchase_full_inapp");
            }
            //close dialog

            adapter.fragment.dismiss();
        } catch (Exception ignored) {}

    }
}
