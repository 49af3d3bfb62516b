package app.quiz.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

/**
 * Opens the address from app_facebook_url_string through startActivity, then removes the given view. If
 * either step throws, the rest is skipped.
 */
public class FacebookShareClick implements View.OnClickListener {
    public final View view;
    public final GameFragment fragment;

    public FacebookShareClick(GameFragment ref, View v) {
        this.fragment = ref;
        this.view = v;
    }

    @Override
    public void onClick(View clickedView) {
        MainActivity.playButtonClickSound();

        try {
            Intent openFacebook = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fragment.getResources().getString(R.string.app_facebook_url_string)));
            fragment.startActivity(openFacebook);
            fragment.backgroundLayer.removeView(view);
        } catch (Exception e) { }
    }
}
