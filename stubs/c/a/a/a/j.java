package c.a.a.a;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/**
 * Product details, built from the product id and type of a query. The prices are the ones the
 * purchase dialog shows by default; the offer token is the product id plus ":offer".
 */
public class j {
    /** Subscription offers (subscriptions only, else null). */
    public final List<d_2> h;
    private final a_2 oneTimeOffer;

    j(String productId, String productType) {
        if ("subs".equals(productType)) {
            List<b_2> phases = new ArrayList<>();
            phases.add(new b_2("£1.99 GBP"));
            h = new ArrayList<>();
            h.add(new d_2(productId + ":offer", new c_2(phases)));
            oneTimeOffer = null;
        } else {
            h = null;
            oneTimeOffer = new a_2("£6.99 GBP", productId + ":offer");
        }
    }

    /** The one-time offer (one-time products only, else null). */
    public a_2 a() {
        return oneTimeOffer;
    }

    /** One-time purchase offer. */
    public static class a_2 {
        /** Formatted price. */
        public final String a;
        final String offerToken;

        a_2(String formattedPrice, String offerToken) {
            this.a = formattedPrice;
            this.offerToken = offerToken;
        }
    }

    /** Pricing phase. */
    public static class b_2 {
        /** Formatted price. */
        public final String a;

        b_2(String formattedPrice) {
            this.a = formattedPrice;
        }
    }

    /** Pricing phases. */
    public static class c_2 {
        public final List<b_2> a;

        c_2(List<b_2> pricingPhases) {
            this.a = pricingPhases;
        }
    }

    /** Subscription offer. */
    public static class d_2 {
        /** Offer token. */
        public final String a;
        public final c_2 b;

        d_2(String offerToken, c_2 pricingPhases) {
            this.a = offerToken;
            this.b = pricingPhases;
        }
    }
}
