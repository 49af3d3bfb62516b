package c.a.a.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.quiz.game.LocaleSettings;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A purchase the billing stand-in reports (only a test can make it) is refused by the app's signature check. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSignatureTest {

    @After
    public void clearPurchases() {
        f_2.testPurchases.clear();
    }

    @Test
    public void reportedPurchaseIsRefusedAndAppStaysFree() throws Exception {
        f_2.testPurchases.add(new l("{\"productId\":\"quizoff_inapp_full\",\"purchaseState\":0,"
                + "\"acknowledged\":false,\"purchaseToken\":\"token\"}", "signature"));
        AppRunner.returningUser().commit();
        // Starting queries the purchases; buying reports the purchase to the purchases listener.
        MainActivity activity = AppRunner.start();
        LocaleSettings.homeIntent = new Intent("com_click_purchase_full_inapp");
        AppRunner.regainFocus(activity);

        assertFalse(AppRunner.prefs().getBoolean("APP_IS_PRO", false));
        assertTrue(activity.isUnlockButtonVisible());
    }
}
