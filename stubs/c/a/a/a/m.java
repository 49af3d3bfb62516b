package c.a.a.a;

import java.util.List;

/*
 * Stand-in for the store billing service (obfuscated names as the app calls them). It is not the
 * store library: it answers unpaid. See f_2 for what it answers.
 */
/** Purchase query listener. */
public interface m {
    void a(i result, List<l> purchases);
}
