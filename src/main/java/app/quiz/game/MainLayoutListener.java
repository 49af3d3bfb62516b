/*
 * Runs once after the main toolbar is laid out to derive the app-wide icon size and finish styling
 * the main menu. It scales the leaderboard button's drawable height by 1.1, stores the result as
 * LocaleSettings.designWidth and saves it in preferences under APPIMAGE_HW. It then tints the
 * toolbar buttons and gives the outer menu layout the toolbar color and the toolbar's measured
 * height.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

public class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public MainLayoutListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onGlobalLayout() {
        activity.toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(
            this);
        // Math.round on the scaled height, e.g. a 48 px drawable gives 52.8, stored as 53.
        int newHW = Math.round(((float) activity.leaderboardButton.getDrawable()
            .getIntrinsicHeight()) * 1.1F);
        LocaleSettings.designWidth = newHW;
        LocaleSettings.prefsEditor.putString("APPIMAGE_HW",String.valueOf(LocaleSettings
            .designWidth));
        // commit writes the preference synchronously, unlike apply, which the ApplySharedPref
        // suppression allows.
        LocaleSettings.prefsEditor.commit();

        String tmpColor = "#" + Integer.toHexString(activity.getColor(R.color
            .mainactivityToolbarIconsColor));
        LocaleSettings.applyMutableColorFilter(activity.leaderboardButton,tmpColor);
        LocaleSettings.applyMutableColorFilter(activity.addUserButton,tmpColor);
        LocaleSettings.applyMutableColorFilter(activity.studyButton,tmpColor);
        // The TTS settings button is tinted only when isTv is set.
        if(LocaleSettings.isTv){
            LocaleSettings.applyMutableColorFilter(activity.ttsSettingsButton,tmpColor);
        }

        RelativeLayout mainOuterRL = activity.findViewById(R.id.mainmenuOuterRL);
        mainOuterRL.requestLayout();
        mainOuterRL.setBackgroundColor(ContextCompat.getColor(activity
            .getApplicationContext(),R.color.mainactivityToolbarColor));
        ViewGroup.LayoutParams params = mainOuterRL.getLayoutParams();
        params.height = activity.toolbarLayout.getMeasuredHeight();
    }
}
