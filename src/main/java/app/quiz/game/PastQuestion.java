/*
 * Holds the fields of one stored past question, parsed from preferences.
 */
package app.quiz.game;

public class PastQuestion {
    public String title;
    public String answer;
    public String subject;
    public String date;
    public String link;
    public int index;
}
