package app.quiz.game;

/**
 * Display strings for one leaderboard row, built by loadLeaders.
 */
public class LeaderRow {
    public String name;
    public String subtitle;
    public String score;
    public String avatar;
    public String extra;
}
