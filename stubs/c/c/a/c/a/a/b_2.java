package c.c.a.c.a.a;

/*
 * Stand-in for the in-app review service (obfuscated names as the app calls them). It is not the
 * store library: requesting a review flow completes at once with a review info, and launching it
 * completes at once and shows nothing.
 */
/** Review info. */
public class b_2 {
    b_2() {
    }
}
