package c.c.a.c.a.a;

import android.app.Activity;

import c.c.a.b.c.n;

/*
 * Stand-in for the in-app review service (obfuscated names as the app calls them). It is not the
 * store library: requesting a review flow completes at once with a review info, and launching it
 * completes at once and shows nothing.
 */
/** Review manager. */
public class h {
    public h(l client) {
    }

    /** Requests a review flow: completes successfully with a review info. */
    public n<b_2> b() {
        return new n<>(new b_2());
    }

    /** Launches the review flow: completes at once and shows nothing. */
    public n<Void> a(Activity activity, b_2 reviewInfo) {
        return new n<>(null);
    }
}
