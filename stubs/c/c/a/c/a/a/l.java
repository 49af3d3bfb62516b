package c.c.a.c.a.a;

import android.content.Context;

/*
 * Stand-in for the in-app review service (obfuscated names as the app calls them). It is not the
 * store library: requesting a review flow completes at once with a review info, and launching it
 * completes at once and shows nothing.
 */
/** Client of the review service. */
public class l {
    public l(Context context) {
    }
}
