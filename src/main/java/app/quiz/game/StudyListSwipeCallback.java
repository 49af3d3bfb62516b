package app.quiz.game;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StudyListSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final StudyListDialog dialog;

    /**
     * Both direction values go straight to the base. StudyListDialog passes 0 and 12.
     */
    public StudyListSwipeCallback(StudyListDialog dialog, int dragDirs, int swipeDirs)
    {
        super(dragDirs, swipeDirs);
        this.dialog = dialog;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // rows are not dragged
        return false;
    }

    /**
     * The swiped word leaves the list and STUDY_LIST is written again from the words left, each
     * followed by "|@@|". With no word left the key is removed, so the study button shows the
     * "add words first" message again. The list is redrawn by DelayedHideTask.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        try {
            dialog.studyItems.remove(viewHolder.getBindingAdapterPosition());
            StringBuilder studyList = new StringBuilder();
            for (StudyWord word : dialog.studyItems) {
                studyList.append(word.text).append("|@@|");
            }
            if (dialog.studyItems.isEmpty()) {
                LocaleSettings.prefsEditor.remove("STUDY_LIST").commit();
            } else {
                LocaleSettings.prefsEditor.putString("STUDY_LIST", studyList.toString().trim()).commit();
            }
        } catch (Exception ignored) {}
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedHideTask(this), 250);
    }
}
