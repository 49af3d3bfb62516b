/*
 * Finishes text-to-speech setup once the engine reports its init status, then speaks the question.
 * On success it picks a locale from the saved language code for the Samsung or Google engine and
 * selects a voice by name; any other engine falls back to default speech setup. It then applies
 * rate and pitch, sets ttsReady and speaks owner.speechText under the id "TTS_ID". When that
 * utterance finishes, the countdown starts on the UI thread if owner.isGreen is set, and any setup
 * failure falls back to default speech.
 */
package app.quiz.game;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.melsatia.quizoff.R;

import java.util.Locale;

public class SpeechInitListener implements TextToSpeech.OnInitListener {

    public final GameFragment owner;
    /**
     * Package name of the chosen engine, compared with the Samsung and Google package names stored
     * as string resources.
     */
    public final String enginePackage;
    /**
     * Language code in the engine's own format: Samsung codes are matched by prefix, such as
     * "eng_GBR", and Google codes mostly by exact value, such as "en_GB".
     */
    public final String language;
    /**
     * Passed to setVoiceByName only; the spoken text is owner.speechText.
     */
    public final String text;
    public final float speechRate;
    public final float pitch;

    public SpeechInitListener(GameFragment owner, String enginePackage, String language, String text, float speechRate, float pitch)
    {
        this.owner = owner;
        this.enginePackage = enginePackage;
        this.language = language;
        this.text = text;
        this.speechRate = speechRate;
        this.pitch = pitch;
    }

    @Override
    public void onInit(int status) {
        //SUCCESS
        if (status == TextToSpeech.SUCCESS) {

            // Only reached on SUCCESS; any other status returns without setting ttsReady or
            // speaking.
            try {
                //     S E T  L A N G U A G E  /  S E T  V O I C E
                //Samsung engine
                if (enginePackage.equals(owner.getResources().getString(R.string.app_samsung_tts_package_name))) {
                    // Independent ifs rather than else-ifs, but the prefixes are distinct, so at
                    // most one matches; a code that matches none leaves the engine's current
                    // language.
                    if (language.startsWith("eng_GBR")) {
                        owner.tts.setLanguage(new Locale("en", "GB"));
                    }
                    if (language.startsWith("eng_USA")) {
                        owner.tts.setLanguage(new Locale("en", "US"));
                    }
                    if (language.startsWith("eng_AUS")) {
                        owner.tts.setLanguage(new Locale("en", "AU"));
                    }
                    if (language.startsWith("eng_IND")) {
                        owner.tts.setLanguage(new Locale("en", "IN"));
                    }
                    GameFragment.setVoiceByName(owner, text);
                }
                //Google engine
                else if (enginePackage.equals(owner.getResources().getString(R.string.app_google_tts_package_name))) {
                    // Four codes are compared exactly but en_NG by prefix, so e.g. "en_NG_x" still
                    // selects Nigerian English while "en_GB_x" selects nothing.
                    if (language.equals("en_GB")) {
                        owner.tts.setLanguage(new Locale("en", "GB"));
                    }
                    if (language.equals("en_US")) {
                        owner.tts.setLanguage(new Locale("en", "US"));
                    }
                    if (language.equals("en_AU")) {
                        owner.tts.setLanguage(new Locale("en", "AU"));
                    }
                    if (language.equals("en_IN")) {
                        owner.tts.setLanguage(new Locale("en", "IN"));
                    }
                    if (language.startsWith("en_NG")) {
                        owner.tts.setLanguage(new Locale("en", "NG"));
                    }
                    GameFragment.setVoiceByName(owner, text);
                } else {
                    // Unknown engine: default setup replaces the locale and voice steps, yet the
                    // rate, pitch and speak calls below still run.
                    GameFragment.callInitDefaultSpeech(owner,-1f,-1f);
                }

                //SET PITCH VALUES
                owner.tts.setSpeechRate(speechRate);
                owner.tts.setPitch(pitch);
                //TTS ready now
                owner.ttsReady = true;
                // The icon appears only when speech is enabled and owner.isGreen is set.
                if (owner.ttsEnabled && owner.isGreen) {
                    owner.anchorIcon.setImageResource(R.drawable.five);
                    owner.anchorIcon.setVisibility(View.VISIBLE);
                }

                //add listner
                owner.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onDone(String utteranceId) {
                        // Only the question's utterance id starts the countdown. Progress
                        // callbacks arrive off the UI thread, so the work is posted to it.
                        if (utteranceId.equals("TTS_ID")) {
                            owner.requireActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        //execute on UI
                                        if(owner.isGreen)
                                        {
                                            GameFragment.startCountdown(owner);
                                        }

                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                    }

                    // Both onError and onStart hide the loading bar, so it is not left showing
                    // when speech fails.
                    @Override
                    public void onError(String utteranceId) {
                        //Force hide loading
                        owner.requireActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    owner.loadingBar.setVisibility(View.GONE);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart(String utteranceId) {
                        //Remove loading component
                        owner.requireActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    owner.loadingBar.setVisibility(View.GONE);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }

                });

                Bundle bundle = new Bundle();
                // The same id goes in the bundle and to speak, so onDone can recognise this
                // utterance.
                bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS_ID");

                // QUEUE_FLUSH drops anything still queued before the question is spoken.
                owner.tts.speak(owner.speechText, TextToSpeech.QUEUE_FLUSH, bundle, "TTS_ID");


            } catch (Exception e) {
                // Any setup exception, including a null tts, falls back to default speech with -1f
                // for both numbers.
                GameFragment.callInitDefaultSpeech(owner,-1f,-1f);
            }
        }
    }
}
