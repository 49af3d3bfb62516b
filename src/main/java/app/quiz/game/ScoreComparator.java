/*
 * Sorts ScoreEntry objects by percent, highest first, by comparing the second against the first.
 */
package app.quiz.game;

import java.util.Comparator;

public class ScoreComparator implements Comparator {
    public ScoreComparator(LeaderBoardDialog lbd) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return Double.compare(((LeaderBoardDialog.ScoreEntry) o2).percent, ((LeaderBoardDialog.ScoreEntry) o1).percent);
    }
}
