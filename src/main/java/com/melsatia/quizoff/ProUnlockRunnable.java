/*
 * Runs on the UI thread to record the pro flag and inform the user: it writes APP_IS_PRO as true
 * to the default shared preferences, hides the activity's unlock button, and shows an
 * InfoDialogFragment tagged "infoDialog" unless one with that tag already exists.
 */
package com.melsatia.quizoff;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.preference.PreferenceManager;

import app.quiz.game.InfoDialogFragment;
import app.quiz.game.LocaleSettings;

public class ProUnlockRunnable implements Runnable {

    public final PurchaseListener listener;

    public ProUnlockRunnable (PurchaseListener listener) {

        this.listener = listener;
    }

    @Override
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public void run() {
        
        try {

            // The preferences and editor are stored in LocaleSettings' static fields, replacing
            // whatever they held.
            LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences (listener.activity.getApplicationContext());
            LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();

            LocaleSettings.prefsEditor.putBoolean ("APP_IS_PRO", true);
            // commit writes synchronously, so the flag is saved before the button is hidden.
            LocaleSettings.prefsEditor.commit();
            listener.activity.unlockButton.setVisibility(View.GONE);

            FragmentManager fm = listener.activity.getSupportFragmentManager();
            Fragment dialog = fm.findFragmentByTag("infoDialog");
            // An existing dialog with this tag stops a second one from being shown; the flag stays
            // saved.
            if (dialog != null) {
                return;
            }
        
            InfoDialogFragment.newInstance(listener.activity.getResources().getString(R.string.app_billing_thankyou_string), "",
                    listener.activity.getResources().getString(R.string.dialog_info_default_title), -1
            ).show(listener.activity.getSupportFragmentManager(), "infoDialog");
        } catch (Exception ignored) {}
    }
}
