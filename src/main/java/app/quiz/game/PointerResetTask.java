/*
 * Calls setPointerToCenter(10) on the host's cursorLayout, then invalidates it so it redraws; any
 * exception, such as a null layout, is ignored.
 */
package app.quiz.game;

/**
 * Recenters the pointer of the cursor layout.
 */
public class PointerResetTask implements Runnable {
    public final GameFragment host;

    public PointerResetTask(GameFragment host) {
        this.host = host;
    }

    @Override public void run() {
        try {
            host.cursorLayout.setPointerToCenter(10);
            host.cursorLayout.invalidate();
        } catch (Exception e) {
            // ignored
        }
    }
}
