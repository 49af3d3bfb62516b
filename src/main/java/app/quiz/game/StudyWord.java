/*
 * Holds the text of one word listed by StudyListAdapter.
 */
package app.quiz.game;

public class StudyWord {
    public String text;
}
