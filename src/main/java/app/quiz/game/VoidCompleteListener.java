package app.quiz.game;

/**
 * The finished task is ignored and the listener argument is not stored.
 */
public class VoidCompleteListener implements c.c.a.b.c.b_2<Void> {

    public VoidCompleteListener(c.c.a.b.c.b_2<c.c.a.c.a.a.b_2> taskState) {
    }

    @Override
    public void a(c.c.a.b.c.n<Void> task) {
    }
}
