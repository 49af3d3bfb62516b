/*
 * Sets portraitLayout's width to 60% of the screen width in landscape or 90% otherwise, then makes
 * visibilityLayout visible.
 */
package app.quiz.game;

import android.view.View;
import android.widget.RelativeLayout;

public class LayoutWidthRunnable implements Runnable {
    public final RelativeLayout portraitLayout;
    public final RelativeLayout visibilityLayout;
    public final GameFragment fragment;

    public LayoutWidthRunnable(GameFragment ref, RelativeLayout portraitLayout, RelativeLayout visibilityLayout) {
        this.fragment = ref;
        this.portraitLayout = portraitLayout;
        this.visibilityLayout = visibilityLayout;
    }

    @Override
    public void run() {
        portraitLayout.requestLayout();

        if (fragment.getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            // Dividing before multiplying truncates: a 1080 px screen gives 10 * 60 = 600 rather
            // than 648, and 10 * 90 = 900 otherwise.
            portraitLayout.getLayoutParams().width = (fragment.getScreenWidth() / 100) * 60;
        } else {
            portraitLayout.getLayoutParams().width = (fragment.getScreenWidth() / 100) * 90;
        }

        visibilityLayout.setVisibility(View.VISIBLE);
    }
}
