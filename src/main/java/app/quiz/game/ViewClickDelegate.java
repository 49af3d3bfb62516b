/*
 * Forwards a click on any view to the row holder's avatar view through performClick, so both run
 * the same handler; errors are ignored.
 */
package app.quiz.game;

import android.view.View;

public class ViewClickDelegate implements View.OnClickListener {
    public final LeaderboardAdapter.RowHolder holder;

    public ViewClickDelegate(LeaderboardAdapter adapter, LeaderboardAdapter.RowHolder viewHolder) {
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
