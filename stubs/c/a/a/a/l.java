package c.a.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/** A purchase. Only the stand-in (and a test in this package) can make one. */
public class l {
    /** The purchase data as JSON text (the signed data). */
    public final String a;
    /** The signature of that data. */
    public final String b;
    /** The parsed purchase data. */
    public final JSONObject c;

    l(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.c = new JSONObject(originalJson);
    }

    /** The product ids bought. */
    public ArrayList<String> a() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int index = 0; index < ids.length(); index++) {
                products.add(ids.optString(index));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    /** The purchase state: 1 purchased, 2 pending. */
    public int b() {
        return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }
}
