/*
 * Checks the text-to-speech settings dialog and the game's use of the voice data it saves, against
 * Robolectric's shadowed TextToSpeech. installEngine runs before each test: it registers one
 * service for the TTS service intent under the GOOGLE package, makes en_GB available and adds two
 * en_GB voices. engineStarts then completes start-up of whichever engine was created most recently
 * and runs what that posts. The first test opens the dialog from the main menu, picks a voice,
 * moves and resets the sliders, confirms, and reads the saved string back. The second test saves
 * such a string and checks that the game's engine uses it.
 */
package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.HashSet;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Robolectric's TextToSpeech is the engine: installed as the Google engine, with two British voices. */
@RunWith(RobolectricTestRunner.class)
public class TtsSettingsTest {
    /**
     * Package the registered engine reports; it is also the first field of the saved voice string.
     */
    private static final String GOOGLE = "com.google.android.tts";

    @Before
    public void installEngine() {
        // The package manager needs a ResolveInfo with a ServiceInfo for the service intent, so
        // that a query for TTS services returns this one engine.
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = GOOGLE;
        engine.serviceInfo.name = GOOGLE + ".Service";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
        // A variant on the locale makes the engine report en_GB as LANG_COUNTRY_AVAILABLE
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB", "x"));
        // Both voices share the en_GB locale, so the dialog's voice menu lists two entries and the
        // second is titled "(GB) Voice 2".
        for (String name : new String[]{"en-gb-x-one-local", "en-gb-x-two-local"}) {
            ShadowTextToSpeech.addVoice(new Voice(name, new Locale("en", "GB"), Voice.QUALITY_NORMAL,
                    Voice.LATENCY_NORMAL, false, new HashSet<>()));
        }
    }

    /** The engine created last finishes its start-up. */
    private static void engineStarts() {
        // Calling the shadow's init listener with SUCCESS stands for the engine finishing
        // start-up; the idle then runs whatever the app posts in response.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRunner.idle(1000);
    }

    @Test
    public void voicePickedRateAndPitchSetAndResetThenSaved() {
        // Marks the user as returning so that no welcome or what's-new dialog covers the menu.
        AppRunner.returningUser().commit();
        // The system defaults equal the sliders' start, 100 hundredths
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH, 100);
        // Both defaults are 100 hundredths, matching the sliders' starting progress, which the
        // 1.0f assertions below depend on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE, 100);
        MainActivity activity = AppRunner.start();
        activity.findViewById(R.id.mainmenuIV).performClick();
        activity.mainMenuPopup.getContentView().findViewById(R.id.ttssettings_outerRL).performClick();
        AppRunner.idle(1000);
        TtsSettingsDialog tts = (TtsSettingsDialog) AppRunner.fragment(activity, "TTSSettingsDialog");
        // Each call finishes only the engine that was newest at that moment, so two calls cover an
        // engine that is created after the first one has started.
        engineStarts();
        engineStarts();

        // Only the GOOGLE service resolves, so its row shows and is checked, the other engine row
        // is gone, only the en_GB box is usable, and the sample message has been spoken.
        assertEquals(View.VISIBLE, tts.googleRow.getVisibility());
        assertEquals(View.GONE, tts.samsungRow.getVisibility());
        assertTrue(tts.googleCheck.isChecked());
        assertTrue(tts.ukCheck.isEnabled() && tts.ukCheck.isChecked());
        assertFalse(tts.usCheck.isEnabled());
        assertEquals(activity.getString(R.string.app_sample_message), shadowOf(tts.tts).getLastSpokenText());
        // Rate and pitch are slider progress divided by 100, so progress 100 gives 1.0f.
        assertEquals(1.0f, tts.pitch, 0f);
        assertEquals(1.0f, tts.rate, 0f);

        tts.ukVoiceIcon.performClick();
        // Item 1 is the second voice; gbVoices maps that menu title to its Voice, whose name must
        // then be the engine's current voice.
        PopupMenu voices = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("(GB) Voice 2", voices.getMenu().getItem(1).getTitle().toString());
        shadowOf(voices).getOnMenuItemClickListener().onMenuItemClick(voices.getMenu().getItem(1));
        AppRunner.idle(1000);
        String picked = tts.gbVoices.get("(GB) Voice 2").getName();
        assertEquals(picked, tts.tts.getVoice().getName());

        // Changes both sliders, then uses reset to bring the rate back to 1.0 and the pitch bar
        // back to 100.
        tts.rateSeekBar.setProgress(150);
        tts.pitchSeekBar.setProgress(80);
        tts.resetIcon.performClick();
        AppRunner.idle(1000);
        assertEquals(1.0f, tts.rate, 0f);
        assertEquals(100, tts.pitchSeekBar.getProgress());

        tts.rateSeekBar.setProgress(150);
        tts.pitchSeekBar.setProgress(80);
        // Confirm saves six fields joined by "|@@|": the package, the voice name, the locale, rate
        // 150/100 = 1.5, pitch 80/100 = 0.8, and 0. It also sets CLASSIC_USE_TTS to 1.
        tts.confirmIcon.performClick();
        assertEquals(GOOGLE + "|@@|" + picked + "|@@|en_GB|@@|1.5|@@|0.8|@@|0",
                AppRunner.prefs().getString("GAME_VOICE_DATA", null));
        assertEquals(1, AppRunner.prefs().getInt("CLASSIC_USE_TTS", 0));
    }

    @Test
    public void gameSpeaksWithSavedVoice() {
        // The saved data names the second voice at rate 1.5 and pitch 0.8, with speech turned on.
        AppRunner.returningUser().putInt("CLASSIC_USE_TTS", 1)
                .putString("GAME_VOICE_DATA", GOOGLE + "|@@|en-gb-x-two-local|@@|en_GB|@@|1.5|@@|0.8|@@|0").commit();
        MainActivity activity = AppRunner.start();
        // The game starts its speech engine as its view is made; onStart then starts a probe engine
        TextToSpeech[] gameEngine = new TextToSpeech[1];
        // The listener is registered before the click so it sees the game's view being created; at
        // that moment the newest engine is the game's, and afterwards a later engine would hide it
        // from getLastTextToSpeechInstance.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        if (f instanceof GameFragment) {
                            gameEngine[0] = ShadowTextToSpeech.getLastTextToSpeechInstance();
                        }
                    }
                }, false);
        activity.findViewById(R.id.endlessBTNRL).performClick();
        AppRunner.idle(2000);
        // Finishes the captured game engine first; engineStarts then finishes the engine created
        // last.
        shadowOf(gameEngine[0]).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        engineStarts();

        // The newest engine after both start-ups must carry the saved voice and en_GB, and its
        // last spoken text must be the game fragment's speechText.
        TextToSpeech game = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("en-gb-x-two-local", game.getVoice().getName());
        assertEquals(new Locale("en", "GB"), shadowOf(game).getCurrentLanguage());
        // The first text spoken is the question on screen.
        assertEquals(((GameFragment) AppRunner.fragment(activity, "clasicGameDialog")).speechText, shadowOf(game).getLastSpokenText());
    }
}
