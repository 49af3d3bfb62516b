/*
 * Opens the avatar menu of LeaderboardAdapter for one row when that row is tapped, then places the
 * popup beside the tapped view.
 */
package app.quiz.game;

import android.view.Gravity;
import android.view.View;

import com.melsatia.quizoff.MainActivity;

import java.lang.ref.WeakReference;

public class PopupClickListener implements View.OnClickListener {

    public final LeaderboardAdapter popupHolder;
    public final LeaderRow item;
    public final int position;

    public PopupClickListener(LeaderboardAdapter Holder, LeaderRow itemEntry, int pos) {
        popupHolder = Holder;
        item = itemEntry;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        MainActivity.playButtonClickSound();
        try {
            String username = item.name;
            popupHolder.showAvatarMenu(new WeakReference<>(popupHolder.context), username, position);
            int[] location = new int[2];
            v.getLocationInWindow(location);

            //show the popup above the clicked view
            int height = popupHolder.popupWindow.getContentView().getMeasuredHeight();
            // Places the popup 32 pixels right of the view with its bottom 32 pixels above the
            // view's top; example: a view at (100,500) with a popup height of 200 gives (132,268).
            popupHolder.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + 32, location[1] - height - 32);
        } catch (Exception ignored) {
        }
    }
}
