/*
 * Unless the host game has started, this draws a random id from the host's answerIds into
 * errorCode, shows the matching drawable and tints the ball in one of five colours. It reads and
 * writes the shared GameFragment's fields directly. When flipping is set, it stops the blink first
 * and then schedules FlipRunnable1 one second later. Every exception is swallowed, for example
 * nextInt(0) on an empty answerIds, so a failed draw can leave the views partly updated.
 */
package app.quiz.game;

import com.melsatia.quizoff.R;

import java.util.List;

/**
 * Draws a random bingo number, picks a random ball colour and shows it.
 */
public class BingoDrawTask implements Runnable {
    public final GameFragment host;

    public BingoDrawTask(GameFragment host) {
        this.host = host;
    }

    @Override public void run() {
        try {
            if (host.gameStarted) return;

            // Pick a random bingo number
            List<Integer> answerIds = host.answerIds;
            // nextInt(size) yields 0 to size-1, so each id is equally likely; with ids [3, 17,
            // 42], index 1 sets errorCode to 17.
            host.errorCode = answerIds.get(host.random.nextInt(answerIds.size()));

            // The same flipping flag later decides whether FlipRunnable1 is scheduled, so both
            // steps run together or not at all.
            if (host.flipping) {
                GameFragment.stopBlink(host);
            }

            // Show the image of the drawn number
            String imageName = String.format("prefix_bingo_%s", String.valueOf(host.errorCode));
            // The name is built from the drawn id, so errorCode 17 looks up the drawable
            // prefix_bingo_17 in the app's own package.
            int imageResId = host.getResources().getIdentifier(imageName, "drawable", host.requireActivity().getPackageName());
            host.bingoNumberImage.setImageResource(imageResId);

            // Random ball colour
            switch (host.random.nextInt(5)) {
                case 0:
                    host.bingoOuterLayout.setBackgroundResource(R.drawable.bingo_bg_red);
                    host.bingoBallImage.setImageResource(R.drawable.bingo_ball_red);
                    break;
                case 1:
                    host.bingoOuterLayout.setBackgroundResource(R.drawable.bingo_bg_teal);
                    host.bingoBallImage.setImageResource(R.drawable.bingo_ball_teal);
                    break;
                case 2:
                    host.bingoOuterLayout.setBackgroundResource(R.drawable.bingo_bg_blue);
                    host.bingoBallImage.setImageResource(R.drawable.bingo_ball_blue);
                    break;
                case 3:
                    host.bingoOuterLayout.setBackgroundResource(R.drawable.bingo_bg_green);
                    host.bingoBallImage.setImageResource(R.drawable.bingo_ball_green);
                    break;
                case 4:
                    host.bingoOuterLayout.setBackgroundResource(R.drawable.bingo_bg_purple);
                    host.bingoBallImage.setImageResource(R.drawable.bingo_ball_purple);
                    break;
                default:
                    host.bingoOuterLayout.setBackgroundResource(R.drawable.bingo_bg_red);
                    host.bingoBallImage.setImageResource(R.drawable.bingo_ball_red);
                    break;
            }

            if (!host.gameStarted) GameFragment.startBingoInAnimation(host);
            // Against the computer, it taps the called number on its card a second later.
            if (host.flipping) host.mainHandler.postDelayed(host.FlipRunnable1, 1000L);

        } catch (Exception e) {
            // ignored
        }
    }
}
