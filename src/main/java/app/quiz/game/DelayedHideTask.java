package app.quiz.game;

/**
 * Calls notifyDataSetChanged() on the study adapter. Any failure, including a missing adapter, is ignored.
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
            callback.dialog.studyAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {}
    }
}
