package app.quiz.game;

/**
 * Calls a() on the study adapter's a_3. Any failure, including a missing adapter, is ignored.
 */
public class DelayedHideTask implements Runnable {

    public final StudyListSwipeCallback callback;

    public DelayedHideTask(StudyListSwipeCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.dialog.studyAdapter.a_3.a();
        } catch (Exception ignored) {}
    }
}
