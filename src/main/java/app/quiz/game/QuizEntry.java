/*
 * Mutable row record: a selection flag (1 or 0), a label, and the avatar's source and path.
 */
package app.quiz.game;

public class QuizEntry {
    public int selected;
    public String name;
    public String avatarType;
    public String avatarPath;
}
