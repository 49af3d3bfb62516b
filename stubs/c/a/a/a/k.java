package c.a.a.a;

import java.util.List;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/** Product details listener. */
public interface k {
    void a(i result, List<j> productDetails);
}
