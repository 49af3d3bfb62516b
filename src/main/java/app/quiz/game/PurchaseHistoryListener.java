/*
 * Callback that, when field a of the result is 0 and the list is not empty, stores a value nested
 * in the first record in LocaleSettings.lastError and then calls activity.checkSubscriptions on
 * the UI thread.
 */
package app.quiz.game;

import com.melsatia.quizoff.MainActivity;

import java.util.List;
import java.util.Objects;

public class PurchaseHistoryListener implements c.a.a.a.k {
    public final MainActivity activity;

    public PurchaseHistoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.a.i billingResult, List<c.a.a.a.j> purchases) {
        if (billingResult.a == 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        if(!purchases.isEmpty()) {
                            // first entry of the first record's nested detail lists
                            lastErrorFrom(purchases);
                            activity.checkSubscriptions();
                        }

                    } catch (Exception ignored) {
                    }
                }

                private void lastErrorFrom(List<c.a.a.a.j> records) {
                    // A null h or any empty nested list throws here, and the catch in run then
                    // also skips checkSubscriptions.
                    LocaleSettings.lastError = ((c.a.a.a.j.b_2) ((c.a.a.a.j.d_2) Objects.requireNonNull(((c.a.a.a.j) records.get(0)).h)
                            .get(0)).b.a.get(0)).a;
                }
            });
        }
    }
}
