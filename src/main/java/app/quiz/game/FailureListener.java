/*
 * Ignores the exception passed to a() and keeps no constructor argument.
 */
package app.quiz.game;

public class FailureListener implements c.c.a.b.c.c_2 {

    public FailureListener(c.c.a.b.c.b_2<c.c.a.c.a.a.b_2> taskState) {
    }

    @Override
    public void a(Exception e) {
    }
}
