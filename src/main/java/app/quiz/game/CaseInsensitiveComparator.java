/*
 * Orders QuizEntry objects by name, ignoring case, by comparing both lowercased names; an argument
 * of any other type throws ClassCastException.
 */
package app.quiz.game;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator<Object> {

    public CaseInsensitiveComparator(ChooseUserDialog sortHost) {
    }

    public int compare(Object obj1, Object obj2) {
        QuizEntry toCompare1 = (QuizEntry) obj1;
        QuizEntry toCompare2 = (QuizEntry) obj2;
            return toCompare1.name.toLowerCase().compareTo(toCompare2.name.toLowerCase());
        }
}
