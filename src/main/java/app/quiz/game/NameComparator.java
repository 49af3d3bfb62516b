/*
 * Orders QuizEntry objects by name regardless of case, by lower-casing both names before
 * comparing.
 */
package app.quiz.game;

import java.util.Comparator;

public class NameComparator implements Comparator {
    public NameComparator(ChooseUserDialog dialog) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        QuizEntry s1 = (QuizEntry) lhs;
        QuizEntry s2 = (QuizEntry) rhs;
        return s1.name.toLowerCase().compareTo(s2.name.toLowerCase());
    }
}
