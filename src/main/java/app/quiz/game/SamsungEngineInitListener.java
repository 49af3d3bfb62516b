/*
 * Engine init callback for TtsSettingsDialog that acts only while the dialog is still showing:
 * success runs scanAvailableLanguages on the main thread 500 ms later, and failure calls
 * dismissDialogOnError.
 */
package app.quiz.game;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

public class SamsungEngineInitListener implements TextToSpeech.OnInitListener {
    public final TtsSettingsDialog settings;

    public SamsungEngineInitListener(TtsSettingsDialog ref) { this.settings = ref; }

    @Override
    public void onInit(int status) {
        try {
            if (settings.getDialog() != null && settings.getDialog().isShowing() && settings.getDialog().getWindow() != null) {
                if (status == TextToSpeech.SUCCESS) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog check is not repeated before this delayed call;
                            // exceptions from the scan are swallowed.
                            try { TtsSettingsDialog.scanAvailableLanguages(settings); } catch (Exception e) { }
                        }
                    }, 500);
                } else {
                    TtsSettingsDialog.dismissDialogOnError(settings);
                }
            }
        } catch (Exception e) { }
    }
}
