package app.quiz.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

/**
 * Opens the address from app_tweet_levelup_string through startActivity, then removes the given view. If
 * either step throws, the rest is skipped.
 */
public class TweetClick implements View.OnClickListener {
    public final View view;
    public final GameFragment fragment;

    public TweetClick(GameFragment ref, View v) {
        this.fragment = ref;
        this.view = v;
    }

    @Override
    public void onClick(View clickedView) {
        MainActivity.playButtonClickSound();

        try {
            Intent openTwitter = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fragment.getResources().getString(R.string.app_tweet_levelup_string)));
            fragment.startActivity(openTwitter);
            fragment.backgroundLayer.removeView(view);
        } catch (Exception e) { }
    }
}
