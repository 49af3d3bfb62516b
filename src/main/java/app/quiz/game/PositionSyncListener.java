package app.quiz.game;

import android.view.ViewTreeObserver;

/**
 * Layout listener that keeps {@link GameFragment}'s avatar wrapper aligned
 * with the avatar placeholder on every layout pass.
 */
public class PositionSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GameFragment host;

    public PositionSyncListener(GameFragment host) {
        this.host = host;
    }

    @Override public void onGlobalLayout() {
        // Runs on every global layout pass, so the wrapper follows the placeholder after each
        // relayout. Only x is synced.
        host.avatarWrapper.setX(host.avatarPlaceholder.getX());
    }
}
