/*
 * Engine init callback for TtsSettingsDialog that acts only while the dialog is still showing. On
 * success it sets the language from the current voice, resets rate and pitch, restores saved
 * values if a voice was saved, and speaks a sample; on failure it dismisses the dialog.
 */
package app.quiz.game;

import android.speech.tts.TextToSpeech;

public class DefaultEngineInitListener implements TextToSpeech.OnInitListener {
    public final TtsSettingsDialog settings;

    public DefaultEngineInitListener(TtsSettingsDialog ref) { this.settings = ref; }

    @Override
    public void onInit(int status) {
        try {
            if (settings.getDialog() != null && settings.getDialog().isShowing() && settings.getDialog().getWindow() != null) {
                if (status == TextToSpeech.SUCCESS) {
                    // A failure while setting the language or resetting is swallowed, so the
                    // saved-value restore and the sample still run.
                    try {
                        settings.tts.setLanguage(settings.tts.getVoice().getLocale());
                        TtsSettingsDialog.resetRateAndPitch(settings);
                    } catch (Exception e) { }

                    if (settings.hasSavedVoice) {
                        settings.rate = settings.savedRate;
                        settings.pitch = settings.savedPitch;
                        float rateProgress = settings.savedRate * 100f;
                        // Seek bar progress is the value times 100, kept at least 1; e.g. a saved
                        // rate of 0.85 gives 85, and 0 gives 1.
                        if (rateProgress <= 0) rateProgress = 1f;
                        settings.rateSeekBar.setProgress(Math.round(rateProgress));
                        float pitchProgress = settings.savedPitch * 100f;
                        if (pitchProgress <= 0) pitchProgress = 1f;
                        settings.pitchSeekBar.setProgress(Math.round(pitchProgress));
                        settings.resetVoiceSelection();
                    }
                    settings.speakSample();
                } else {
                    TtsSettingsDialog.dismissDialogOnError(settings);
                }
            }
        } catch (Exception e) { }
    }
}
