/*
 * Handles a pick from a voice popup menu for TtsSettingsDialog. voiceType selects one of five maps
 * (1 gbVoices, 2 usVoices, 3 auVoices, 4 inVoices, 5 ngVoices); the entry whose key equals the
 * item title becomes the engine's voice, is also stored in a per-locale field depending on which
 * engine package is active, and then a sample is spoken. With no engine, the rows are disabled and
 * the engine is reinitialized instead.
 */
package app.quiz.game;

import android.speech.tts.Voice;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.melsatia.quizoff.R;

import java.util.Map;
import java.util.Objects;

public class VoiceMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Values 1 to 5 select a map; any other value leaves the voice unchanged and only speaks the
     * sample.
     */
    public final int voiceType;
    public final TtsSettingsDialog settings;

    public VoiceMenuItemListener(TtsSettingsDialog ref, int localeId) {
        this.settings = ref;
        this.voiceType = localeId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no engine there is no voice to set, so this path returns without speaking a sample.
        if (settings.tts == null) {
            settings.disableLanguageRows();
            settings.reinitEngine();	//reinit this guy
            return false;
        }

        if (voiceType == 1) {
            // Scans every entry rather than looking the title up; map keys are unique, so at most
            // one entry matches. A null item title makes requireNonNull throw out of this method.
            for (Map.Entry<String,Voice> entry : settings.gbVoices.entrySet()) {
                if (entry.getKey().equals(Objects.requireNonNull(item.getTitle()).toString())) {
                    settings.tts.setVoice(entry.getValue());

                    // If enginePackage equals app_samsung_tts_package_name the voice goes to
                    // ukVoice, and if it equals app_google_tts_package_name it goes to
                    // ukVoiceSaved; for any other engine only the live voice changes.
                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_samsung_tts_package_name)))
                        settings.ukVoice = entry.getValue();

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_google_tts_package_name)))
                        settings.ukVoiceSaved = entry.getValue();
                }
            }
        }

        if (voiceType == 2) {
            for (Map.Entry<String,Voice> entry : settings.usVoices.entrySet()) {
                if (entry.getKey().equals(Objects.requireNonNull(item.getTitle()).toString())) {
                    settings.tts.setVoice(entry.getValue());

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_samsung_tts_package_name)))
                        settings.usVoice = entry.getValue();

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_google_tts_package_name)))
                        settings.usVoiceSaved = entry.getValue();
                }
            }
        }

        if (voiceType == 3) {
            for (Map.Entry<String,Voice> entry : settings.auVoices.entrySet()) {
                if (entry.getKey().equals(Objects.requireNonNull(item.getTitle()).toString())) {
                    settings.tts.setVoice(entry.getValue());

                    // For this type, the app_samsung_tts_package_name case writes auVoiceDefault;
                    // type 4 likewise writes inVoiceDefault.
                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_samsung_tts_package_name)))
                        settings.auVoiceDefault = entry.getValue();

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_google_tts_package_name)))
                        settings.auVoiceSaved = entry.getValue();
                }
            }
        }

        if (voiceType == 4) {
            for (Map.Entry<String,Voice> entry : settings.inVoices.entrySet()) {
                if (entry.getKey().equals(Objects.requireNonNull(item.getTitle()).toString())) {
                    settings.tts.setVoice(entry.getValue());

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_samsung_tts_package_name)))
                        settings.inVoiceDefault = entry.getValue();

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_google_tts_package_name)))
                        settings.inVoiceSaved = entry.getValue();
                }
            }
        }

        if (voiceType == 5) {
            for (Map.Entry<String,Voice> entry : settings.ngVoices.entrySet()) {
                if (entry.getKey().equals(Objects.requireNonNull(item.getTitle()).toString())) {
                    // Type 5 has no app_samsung_tts_package_name branch, so only the
                    // app_google_tts_package_name engine keeps the choice in a field.
                    settings.tts.setVoice(entry.getValue());

                    if (settings.enginePackage.equals(settings.getResources().getString(R.string.app_google_tts_package_name)))
                        settings.ngVoiceSaved = entry.getValue();
                }
            }
        }

        // Speaks with whatever voice is now set; if the title matched no key, the earlier voice
        // stays.
        settings.speakSample();
        // Returning false reports the click as not handled here.
        return false;
    }
}
