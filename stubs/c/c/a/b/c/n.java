package c.c.a.b.c;

/*
 * Stand-in for the in-app review service (obfuscated names as the app calls them). It is not the
 * store library: requesting a review flow completes at once with a review info, and launching it
 * completes at once and shows nothing.
 */
/** A task of the review service; the stand-in's tasks are complete and successful from the start. */
public class n<T> {
    private final T result;

    public n(T result) {
        this.result = result;
    }

    /** Adds a completion listener; it runs at once. */
    public n<T> a(b_2<T> listener) {
        listener.a(this);
        return this;
    }

    /** The result. */
    public T b() {
        return result;
    }

    /** Tells whether the task succeeded. */
    public boolean c() {
        return true;
    }

    /** Adds a failure listener (on the main thread); the stand-in's tasks never fail. */
    public n<T> addOnFailureListener(c_2 listener) {
        return this;
    }
}
