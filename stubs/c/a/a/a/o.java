package c.a.a.a;

import java.util.List;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/** Product details query. */
public class o {
    final List<b_2> products;

    public o(a builder) {
        this.products = builder.products;
    }

    public static class a {
        List<b_2> products;

        public a a(List<b_2> productList) {
            this.products = productList;
            return this;
        }
    }

    /** A product asked for. */
    public static class b_2 {
        final String productId;
        final String productType;

        b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static class a {
            /** Product id. */
            public String a;
            /** Product type ("subs" or "inapp"). */
            public String b;

            public b_2 a() {
                return new b_2(a, b);
            }
        }
    }
}
