/*
 * Callback that, when field a of the result is 0 and the list is not empty, copies a value from
 * the first element into LocaleSettings.lastStatus and calls activity.checkInAppPurchases on the
 * UI thread.
 */
package app.quiz.game;

import com.melsatia.quizoff.MainActivity;

import java.util.List;
import java.util.Objects;

public class SkuDetailsListener implements c.a.a.a.k {
    public final MainActivity activity;

    public SkuDetailsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.a.i billingResult, List<c.a.a.a.j> purchases) {
        if (billingResult.a == 0) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        if(!purchases.isEmpty()) {
                            // A null from a() throws here, and the catch then skips
                            // checkInAppPurchases.
                            LocaleSettings.lastStatus = Objects.requireNonNull(((c.a.a.a.j) purchases.get(0)).a()).a;
                            activity.checkInAppPurchases();
                        }

                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }
}
