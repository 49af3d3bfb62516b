package app.quiz.game;

import com.melsatia.quizoff.MainActivity;

/**
 * The finished task is ignored and the TaskState argument is not stored.
 */
public class VoidCompleteListener implements c.c.a.b.c.b_2<Void> {

    public VoidCompleteListener(MainActivity.TaskState taskState) {
    }

    @Override
    public void a(c.c.a.b.c.n<Void> task) {
    }
}
