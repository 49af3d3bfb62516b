package app.quiz.game;

public class StudyListSwipeCallback extends b.n.e.n.g {

    public final StudyListDialog dialog;

    /**
     * Both direction values go straight to the base. StudyListDialog passes 0 and 12.
     */
    public StudyListSwipeCallback(StudyListDialog dialog, int dragDirs, int swipeDirs)
    {
        super(dragDirs, swipeDirs);
        this.dialog = dialog;
    }
}
