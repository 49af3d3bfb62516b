/*
 * On tap, plays the click sound and sends an ACTION_SEND intent carrying the app's level-up share
 * text as plain text. After the activity starts, it removes the given view from the owner's
 * background layer. Any failure is swallowed, so the tap then only plays the sound.
 */
package app.quiz.game;

import android.content.Intent;
import android.view.View;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

public class ShareClickListener implements View.OnClickListener {

    public final GameFragment owner;
    public final View view;

    public ShareClickListener(GameFragment owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MainActivity.playButtonClickSound();
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, owner.getResources().getString(R.string.app_share_levelup_string));
            sendIntent.setType("text/plain");
            // If startActivity throws, the view is not removed.
            owner.startActivity(sendIntent);
            owner.backgroundLayer.removeView(view);
        } catch (Exception ignored) {
        }
    }
}
