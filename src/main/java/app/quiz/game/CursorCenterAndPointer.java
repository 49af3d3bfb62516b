/*
 * After the board image is laid out, stores the center of its screen rect, shifted left by 48 dp,
 * in cursorLayout.slot19Point, then 500 ms later calls setPointerToCenter(19) and redraws
 * cursorLayout; it removes itself as a listener first, so this runs for one layout pass only.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

public class CursorCenterAndPointer implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GameFragment fragment;

    public CursorCenterAndPointer(GameFragment ref) {
        this.fragment = ref;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        fragment.bingoBoardImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] imageButtonPosition = new int[2];
        fragment.bingoBoardImage.getDrawingRect(fragment.cursorLayout.scratchRect17);
        fragment.bingoBoardImage.getLocationOnScreen(imageButtonPosition);
        // The shift is 48 times the dp unit, truncated to an int. For example, a dpUnit of 2.75
        // gives a shift of 132 px.
        fragment.cursorLayout.scratchRect17.offset(imageButtonPosition[0] - (int) (48 * LocaleSettings.dpUnit), imageButtonPosition[1]);
        // The center is left plus half the width, computed in float; e.g. left 300 and width 401
        // give 500.5.
        fragment.cursorLayout.slot19Point.x = fragment.cursorLayout.scratchRect17.left + fragment.cursorLayout.scratchRect17.width() / 2f;
        fragment.cursorLayout.slot19Point.y = fragment.cursorLayout.scratchRect17.top + fragment.cursorLayout.scratchRect17.height() / 2f;

        // Set pointer to center
        try {
            // The delayed post runs on the main thread after this layout callback returns, and any
            // exception from the pointer update is swallowed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        fragment.cursorLayout.setPointerToCenter(19);
                        fragment.cursorLayout.invalidate();
                    } catch (Exception e) { }
                }
            }, 500);

        } catch (Exception e) { }
    }
}
