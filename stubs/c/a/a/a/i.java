package c.a.a.a;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
public class i {
    /** Response code: 0 OK, 1 USER_CANCELED, -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, 8 ITEM_NOT_OWNED. */
    public final int a;

    i(int responseCode) {
        this.a = responseCode;
    }
}
