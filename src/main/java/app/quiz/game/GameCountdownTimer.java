/*
 * Runs a question countdown on a GameFragment, counting with game.countdownSeconds rather than
 * millisUntilFinished. Each tick shows the digit image for the current count and beeps while the
 * count is 1 to 5, when audio is on and sounds are loaded. At 0 it plays the time's-up sound and
 * calls game.revealAnswer(), and after any tick it decrements the count. When game.paused is set,
 * the tick cancels game.countdownTimer and sets it to null.
 */
package app.quiz.game;

import android.os.CountDownTimer;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

public class GameCountdownTimer extends CountDownTimer {


    public final GameFragment game;
    public GameCountdownTimer(GameFragment game, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.game = game;
    }
    @Override
    public void onTick( long millisUntilFinished) {
        try {
            if((MainActivity.useAudio) && (game.countdownSeconds < 6) && (game.countdownSeconds > 0) && (MainActivity.soundLoaded)) {
                MainActivity.soundPool.play(MainActivity.beepSound, 1, 1, 1, 0, 1f);
            }
            // Counts above 10 or below 0 show no digit. After the 0 tick the count becomes -1, so
            // any later tick falls to default and does not reveal again.
            switch (game.countdownSeconds) {
                case 0:
                    game.anchorIcon.setImageResource(R.drawable.zero);
                    if((MainActivity.useAudio) && (MainActivity.soundLoaded)) {
                        MainActivity.soundPool.play(MainActivity.timesUpSound, 1, 1, 1, 0, 1f);
                    }
                    game.revealAnswer();
                    break;
                case 1:
                    game.anchorIcon.setImageResource(R.drawable.one);
                    break;
                case 2:
                    game.anchorIcon.setImageResource(R.drawable.two);
                    break;
                case 3:
                    game.anchorIcon.setImageResource(R.drawable.three);
                    break;
                case 4:
                    game.anchorIcon.setImageResource(R.drawable.four);
                    break;
                case 5:
                    game.anchorIcon.setImageResource(R.drawable.five);
                    break;
                case 6:
                    game.anchorIcon.setImageResource(R.drawable.six);
                    break;
                case 7:
                    game.anchorIcon.setImageResource(R.drawable.seven);
                    break;
                case 8:
                    game.anchorIcon.setImageResource(R.drawable.eight);
                    break;
                case 9:
                    game.anchorIcon.setImageResource(R.drawable.nine);
                    break;
                case 10:
                    game.anchorIcon.setImageResource(R.drawable.ten);
                    break;
                default:
                    break;
            }

            // Stop the counter if game has been paused
            try{
                if(game.paused){
                    if(game.countdownTimer!=null){
                        game.countdownTimer.cancel();
                        game.countdownTimer = null;
                    }
                }
            }catch(Exception ex){
                // no-op
            }

            // The decrement still runs on the tick that cancels for a pause; with 3 showing, the
            // next tick sees 2.
            game.countdownSeconds--;
        }catch(Exception ex){
            // no-op;
        }
    }
    @Override
    public void onFinish() {
    }



}
