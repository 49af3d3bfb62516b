package c.a.a.a;

import android.app.Activity;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
public abstract class e_2 {
    /** Ends the connection. */
    public abstract void a();

    /** Tells whether a feature ("subscriptions") is supported. */
    public abstract i b(String feature);

    /** Tells whether the client is connected. */
    public abstract boolean c();

    /** Launches a purchase flow; its outcome goes to the purchases listener. */
    public abstract i d(Activity activity, h params);

    /** Queries product details. */
    public abstract void e(o params, k listener);

    /** Queries the purchases owned. */
    public abstract void f(p params, m listener);

    /** Starts the connection. */
    public abstract void g(g listener);

    /** Acknowledges a purchase; the listener always hears back. */
    public abstract void acknowledgePurchase(a params, b_2 listener);
}
