package app.quiz.game;

import android.os.Handler;
import android.os.Looper;

import com.melsatia.quizoff.MainActivity;

/**
 * Awards a point to the player for the active board, then schedules NextRoundTask.
 */
public class DelayedAdvance implements Runnable{

    public final GameFragment game;
    public final boolean hide;

    public DelayedAdvance(GameFragment game,boolean hide)
    {
        this.game = game;
        this.hide = hide;

    }

    @Override
    public void run()
    {
        // activeBoard 1 scores players[0]; any other value scores players[1]. The follow-up is
        // posted on the main looper with a 1000 ms delay, whichever thread runs this.
        try {
            //stop task from completing if cancelled
            if(MainActivity.gameDestroyed) return;

            //determine who scores
            if(game.activeBoard == 1)
            {
                //increase first player score
                GameFragment.Card.addScore(game.players.get(0));
            }
            else
            {
                //increase second player score
                GameFragment.Card.addScore(game.players.get(1));
            }

            //advance after a delay
            new Handler(Looper.getMainLooper()).postDelayed(new NextRoundTask(this), 1000);

        } catch (Exception e) {
            //update scores
            GameFragment.callRefreshScores(game);
            //hide results
            GameFragment.finishQuestion(game, hide);
        }
    }
}
