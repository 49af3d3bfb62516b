package com.melsatia.quizoff;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.quiz.game.LocaleSettings;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as a user does, on the app's default preferences, and drives the main looper.
 * The app keeps its state in statics (LocaleSettings, MainActivity); they are reset before each
 * start, as a new process would have them.
 */
public final class AppRunner {
    public static final String USERS_ONE = "Ann|@@|1|$$|01.webp|@@|0|$$|0|@@|0|@@|1|%%|";
    public static final String USERS_TWO = USERS_ONE + "Bob|@@|1|$$|02.webp|@@|0|$$|0|@@|0|@@|1|%%|";

    private AppRunner() {
    }

    /** The default preferences, as the app reads them. */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Marks the first run and the what's-new dialog as done, so a start shows no dialog. */
    public static SharedPreferences.Editor returningUser() {
        return prefs().edit().putInt("CLASSIC_USE_TTS", 0).putString("APP_74_STRING", "null")
                .putString("APP_74_MESSAGE_STRING", "null");
    }

    /** Starts MainActivity (created, started, resumed, visible) and runs what it posts. */
    public static MainActivity start() {
        resetStatics();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        return controller.get();
    }

    /** Runs the main looper's tasks that are due within the given milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The app hands its home intents on when the window regains focus. */
    public static void regainFocus(MainActivity activity) {
        activity.onWindowFocusChanged(true);
        idle(1500);
    }

    private static void resetStatics() {
        LocaleSettings.isRtl = false;
        LocaleSettings.isTv = false;
        LocaleSettings.phase = 0;
        LocaleSettings.shareIntent = null;
        LocaleSettings.rateIntent = null;
        LocaleSettings.feedbackIntent = null;
        LocaleSettings.homeIntent = null;
        LocaleSettings.settingsIntent = null;
        LocaleSettings.helpIntent = null;
        LocaleSettings.aboutIntent = null;
        MainActivity.soundPool = null;
        MainActivity.soundLoaded = false;
    }
}
