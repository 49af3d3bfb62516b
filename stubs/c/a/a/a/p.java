package c.a.a.a;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/** Purchase query. */
public class p {
    public p(a builder) {
    }

    public static class a {
        /** Product type ("subs" or "inapp"). */
        public String a;
    }
}
