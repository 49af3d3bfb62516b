package c.a.a.a;

import java.util.ArrayList;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/** Purchase flow parameters. */
public class h {
    h() {
    }

    public static class a {
        /** The products to buy. */
        public ArrayList<b_2> a;

        public h a() {
            return new h();
        }
    }

    /** A product to buy. */
    public static class b_2 {
        public b_2(a builder) {
        }

        public static class a {
            /** Product details. */
            public j a;
            /** Offer token. */
            public String b;

            /** Sets the product details, and the offer token of a one-time offer if there is one. */
            public a a(j productDetails) {
                this.a = productDetails;
                if (productDetails.a() != null) {
                    this.b = productDetails.a().offerToken;
                }
                return this;
            }
        }
    }
}
