/*
 * Passes a click on any view on to the row holder's avatar view through performClick, reusing its
 * handler; any exception is ignored.
 */
package app.quiz.game;

import android.view.View;

public class ViewClickDelegateAlt implements View.OnClickListener {
    public final LeaderboardAdapter.RowHolder holder;

    public ViewClickDelegateAlt(LeaderboardAdapter adapter, LeaderboardAdapter.RowHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.avatarView.performClick();
        }
        catch (Exception ignored){}
    }
}
