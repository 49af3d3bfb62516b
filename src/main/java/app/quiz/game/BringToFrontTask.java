package app.quiz.game;

/**
 * Brings the overlay layout to the front and redraws it.
 */
public class BringToFrontTask implements Runnable {
    public final GameFragment host;

    public BringToFrontTask(GameFragment host) {
        this.host = host;
    }

    @Override public void run() {
        // bringToFront reorders the view among its siblings; invalidate redraws it.
        host.overlayLayout.bringToFront();
        host.overlayLayout.invalidate();
    }
}
