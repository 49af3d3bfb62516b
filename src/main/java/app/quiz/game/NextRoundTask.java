package app.quiz.game;

import com.melsatia.quizoff.MainActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Runs one second after DelayedAdvance. It either restarts the game with fresh players or resets
 * for the next question.
 */
public class NextRoundTask implements Runnable{

    public final DelayedAdvance delayed;

    public NextRoundTask(DelayedAdvance delayed) {
        this.delayed = delayed;
    }

    @Override
    public void run()
    {
        // The stop flag is checked first, so a cancelled game changes no state.
        try {
            //stop task from completing if cancelled
            if(MainActivity.gameDestroyed) return;
            //can Advance
            if(delayed.game.players.get(0).count+delayed.game.players.get(1).count >= delayed.game.maxTime)
            {
                //update score
                delayed.game.updateUsersScores();

                //reset streak
                delayed.game.streak = 0;

                //reset for next game
                delayed.game.answered2 = false;

                //clear araylist
                try {
                    // If players is already null, clear throws and is ignored. The list is
                    // replaced either way.
                    delayed.game.players.clear();
                    delayed.game.players = null;
                } catch (Exception ignored) {}

                //renew arraylist
                delayed.game.players = new ArrayList<>();

                //get data
                String[] cursor =  delayed.game.currentText.split(Pattern.quote("|%%|"));
                //split
                String[] questionIds = cursor[2].split(Pattern.quote("|@@|"));
                // currentText fields are split on "|%%|". Field 1 holds player names and field 2
                // question ids, each split on "|@@|". Fewer than three fields throws and lands in
                // the catch.
                String[] playerNames = cursor[1].split(Pattern.quote("|@@|"));

                //cycle to add initial player data
                for(String player:playerNames)
                {
                    // Every player starts again from zeros.
                    delayed.game.players.add(new GameFragment.Card(player,0,0,0));
                }

                //add ai if needed
                if(delayed.game.flipping)
                {
                    // When flipping is set, one extra entry is appended after the named players.
                    delayed.game.players.add(new GameFragment.Card("AINAME_PLACEHOLDER",0,0,0));
                }

                //reset for next question
                delayed.game.resetQuestionState();

                //hide and start again
                GameFragment.finishQuestion(delayed.game, delayed.hide);

                //load questions for test
                delayed.game.prepareQuestions( Integer.parseInt(questionIds[0]), delayed.game.maxTime);
            }
            //didnt Advance by complete game
            else
            {
                //not autoAdvance, wait for touch
                if (!delayed.game.autoAdvance) {
                    //reset for next question
                    delayed.game.resetQuestionState();
                    //hide results
                    GameFragment.finishQuestion(delayed.game, delayed.hide);
                }
            }
        } catch (Exception e) {
            //update scores
            GameFragment.callRefreshScores(delayed.game);
            //hide results
            GameFragment.finishQuestion(delayed.game, delayed.hide);
        }
    }
}
