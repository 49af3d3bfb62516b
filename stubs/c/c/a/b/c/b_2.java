package c.c.a.b.c;

/*
 * Stand-in for the in-app review service (obfuscated names as the app calls them). It is not the
 * store library: requesting a review flow completes at once with a review info, and launching it
 * completes at once and shows nothing.
 */
/** Completion listener. */
public interface b_2<T> {
    void a(n<T> task);
}
