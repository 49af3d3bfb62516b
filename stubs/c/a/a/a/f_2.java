package c.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library and it answers unpaid: it connects at once with success, supports
 * "subscriptions", answers product queries with details built from the request (a price and an
 * offer token each), answers purchase queries with no purchases, and ends every purchase flow as
 * cancelled by the user with no purchase. Nothing in the program can make it report a purchase.
 */
public class f_2 extends e_2 {
    /**
     * Purchases that purchase queries and purchase flows report. Empty, and package-private: only
     * a test placed in package c.a.a.a (src/test) adds to it; no program code does.
     */
    static final List<l> testPurchases = new ArrayList<>();

    private final n purchasesListener;
    private boolean connected;

    public f_2(a0 pendingPurchases, Context context, n purchasesListener, Object unusedListener) {
        this.purchasesListener = purchasesListener;
    }

    @Override
    public void a() {
        connected = false;
    }

    @Override
    public i b(String feature) {
        return new i("subscriptions".equals(feature) ? 0 : -2);
    }

    @Override
    public boolean c() {
        return connected;
    }

    @Override
    public i d(Activity activity, h params) {
        if (testPurchases.isEmpty()) {
            // No purchase can be made: the flow ends as cancelled by the user (USER_CANCELED).
            purchasesListener.a(new i(1), null);
            return new i(1);
        }
        purchasesListener.a(new i(0), new ArrayList<>(testPurchases));
        return new i(0);
    }

    @Override
    public void e(o params, k listener) {
        List<j> details = new ArrayList<>();
        for (o.b_2 product : params.products) {
            details.add(new j(product.productId, product.productType));
        }
        listener.a(new i(0), details);
    }

    @Override
    public void f(p params, m listener) {
        listener.a(new i(0), new ArrayList<>(testPurchases));
    }

    @Override
    public void g(g listener) {
        connected = true;
        listener.a(new i(0));
    }

    @Override
    public void acknowledgePurchase(a params, b_2 listener) {
        // Nothing was bought here, so there is nothing to acknowledge: ITEM_NOT_OWNED, or
        // SERVICE_DISCONNECTED when not connected.
        listener.a(new i(connected ? 8 : -1));
    }
}
