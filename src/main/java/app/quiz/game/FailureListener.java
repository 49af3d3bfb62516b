package app.quiz.game;

import com.melsatia.quizoff.MainActivity;

/**
 * The exception passed in is dropped; nothing is logged or rethrown.
 */
public class FailureListener implements c.c.a.b.c.c_2 {

    public FailureListener(MainActivity.TaskState taskState) {
    }

    @Override
    public void a(Exception e) {
    }
}
