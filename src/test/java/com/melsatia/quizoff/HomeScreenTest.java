/*
 * Checks the home screen's behaviour end to end. Each test seeds preferences or statics, starts
 * MainActivity through AppRunner, clicks real views, runs the main looper, then inspects fragments
 * by tag, stored preferences and started intents. The helpers clickSoundPlayed, infoTitle and text
 * hold repeated steps. MissingFreePack is a shadow that makes one question asset fail to open, for
 * the crash-report test.
 */
package com.melsatia.quizoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.game.LocaleSettings;

import java.io.FileNotFoundException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowSoundPool;

/** The home screen's jobs, each started from MainActivity as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /** The seven game tiles, then the toolbar buttons. */
    private static final int[] HOME_BUTTONS = {R.id.classicBTNRL, R.id.timetrialBTNRL, R.id.endlessBTNRL,
            R.id.catchmeBTNRL, R.id.cliffedgeBTNRL, R.id.snakesBTNRL, R.id.bingoBTNRL,
            R.id.unlockIV, R.id.studyIV, R.id.adduserIV, R.id.leaderboardIV, R.id.mainmenuIV};

    /**
     * Starts without returningUser, so this is a first run. Preferences persist across the second
     * start, which must then show no info dialog.
     */
    @Test
    public void firstStartShowsHomeWritesDefaultsAndWelcomesOnce() {
        MainActivity activity = AppRunner.start();
        for (int id : HOME_BUTTONS) {
            View view = activity.findViewById(id);
            // isShown also requires every ancestor to be visible, so each tile and toolbar button
            // must really be on screen and clickable.
            assertTrue(view.isShown() && view.hasOnClickListeners());
        }
        SharedPreferences prefs = AppRunner.prefs();
        assertEquals(0, prefs.getInt("CLASSIC_USE_TTS", -1));
        assertEquals("", prefs.getString("USERS_LIST", null));
        assertTrue(prefs.getBoolean("USE_GAME_ANIMATION", false));
        assertEquals(1, prefs.getInt("CLASSIC_USE_AUDIO", -1));
        assertEquals(0, prefs.getInt("APP_REVIEW_COUNTER_INT", -1));
        assertEquals(activity.getString(R.string.app_firsttime_welcome_header_string), infoTitle(activity));

        assertNull(infoTitle(AppRunner.start()));
    }

    @Test
    public void upgradeShowsWhatsNewOnceAndEmptiesAskedQuestions() {
        // A stored CLASSIC_USE_TTS without the what's-new strings makes this start count as an
        // upgrade.
        AppRunner.prefs().edit().putInt("CLASSIC_USE_TTS", 0)
                .putStringSet("FLAGS_CATEGORY", Collections.singleton("4")).commit();
        MainActivity activity = AppRunner.start();
        assertEquals(activity.getString(R.string.app_whats_new_dialog_title_string), infoTitle(activity));
        assertTrue(AppRunner.prefs().getStringSet("FLAGS_CATEGORY", null).isEmpty());

        assertNull(infoTitle(AppRunner.start()));
    }

    @Test
    public void clickSoundPlaysOnlyWhileAudioIsOn() {
        // The first check relies on audio being on by default; the second start reads
        // CLASSIC_USE_AUDIO as 0.
        assertTrue(clickSoundPlayed());
        AppRunner.prefs().edit().putInt("CLASSIC_USE_AUDIO", 0).commit();
        assertFalse(clickSoundPlayed());
    }

    @Test
    public void unlockOffersStandInPricesAndBuyingEndsUnpaid() {
        // Both static error fields start non-empty, and the loop still expects no infoDialog after
        // each cancelled purchase.
        LocaleSettings.lastError = "error";
        LocaleSettings.lastStatus = "error";
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        String buy = activity.getString(R.string.app_purchase_button_text_string);
        String[] prices = {buy + " - £1.99 GBP", buy + " - £6.99 GBP"};
        // The dialog closes after each purchase attempt, so every pass reopens it. Row 0 is the
        // subscription, with its own extra message, and row 1 is the in-app purchase.
        for (int row = 0; row < 2; row++) {
            activity.unlockButton.performClick();
            AppRunner.idle(500);
            RecyclerView offers = AppRunner.fragment(activity, "purchaseDialog").requireView().findViewById(R.id.purchaseRV);
            assertEquals(2, offers.getAdapter().getItemCount());
            View offer = offers.getChildAt(row);
            // The billing stand-in's prices, which are quoted including tax.
            assertTrue(text(offer, R.id.purchaseMessageTV).endsWith(activity.getString(R.string.app_purchase_message_end_string)
                    + activity.getString(row == 0 ? R.string.google_purchase_subscription_extra_message_text
                    : R.string.google_purchase_inapp_extra_message_text)));
            assertEquals(prices[row], text(offer, R.id.purchaseBTNTV));

            // regainFocus hands the pending home intents to the app; the dialog must be gone and
            // the app still free.
            offer.findViewById(R.id.purchaseBTNTV).performClick();
            AppRunner.regainFocus(activity);
            // The purchase flow ran and was cancelled: no error message, still free.
            assertNull(AppRunner.fragment(activity, "purchaseDialog"));
            assertNull(AppRunner.fragment(activity, "infoDialog"));
            assertFalse(AppRunner.prefs().getBoolean("APP_IS_PRO", false));
            assertTrue(activity.isUnlockButtonVisible());
        }
    }

    @Test
    public void aboutShowsFreeVersionAndOpensPrivacyPage() {
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        // The version line is the app name, the free status and the number; the privacy icon must
        // start an ACTION_VIEW intent for the privacy page.
        activity.mainMenuButton.performClick();
        activity.mainMenuPopup.getContentView().findViewById(R.id.about_outerRL).performClick();
        AppRunner.idle(500);
        View about = AppRunner.fragment(activity, "aboutDialog").requireView();
        assertEquals(activity.getString(R.string.app_name_text_string) + " " + activity.getString(R.string.app_status_free_string)
                + " 1040074", text(about, R.id.versionTV));

        about.findViewById(R.id.privacyIV).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://apps.example/privacy.html", browse.getDataString());
    }

    @Test
    public void reviewIsAskedAtCounterThresholds() {
        // A stored counter of 10 becomes 100 after a start, and review info is kept. A stored 521
        // becomes 0, and none is kept.
        AppRunner.returningUser().putInt("APP_REVIEW_COUNTER_INT", 10).commit();
        MainActivity activity = AppRunner.start();
        assertEquals(100, AppRunner.prefs().getInt("APP_REVIEW_COUNTER_INT", -1));
        // The review info is kept once the request completed; then the flow is launched.
        assertNotNull(activity.reviewInfo);

        AppRunner.prefs().edit().putInt("APP_REVIEW_COUNTER_INT", 521).commit();
        activity = AppRunner.start();
        assertEquals(0, AppRunner.prefs().getInt("APP_REVIEW_COUNTER_INT", -1));
        assertNull(activity.reviewInfo);
    }

    @Test
    @Config(shadows = MissingFreePack.class)
    public void packThatFailsToLoadClosesGameAndOpensCrashReport() {
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        // The endless game cannot load its pack, so its fragment is removed; the crash dialog
        // appears only after focus returns.
        activity.endlessLayout.performClick();
        AppRunner.idle(1000);
        assertNull(AppRunner.fragment(activity, "clasicGameDialog"));

        AppRunner.regainFocus(activity);
        View crash = AppRunner.fragment(activity, "crashDialog").requireView();
        String report = text(crash, R.id.messageTV);
        assertTrue(report, report.contains("Location = 18"));
        // The started intent wraps the mail intent in EXTRA_INTENT; that inner ACTION_SEND intent
        // must carry the report text unchanged.
        crash.findViewById(R.id.emailreportBTN).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The free question pack cannot be opened, as when it is missing or unreadable. */
    @Implements(AssetManager.class)
    public static class MissingFreePack extends ShadowArscAssetManager14 {
        /**
         * Throws only for the asset named "f_000_1" and passes every other name to the stock
         * native implementation.
         */
        @Implementation
        protected static long nativeOpenAsset(long ptr, String fileName, int accessMode) throws FileNotFoundException {
            if ("f_000_1".equals(fileName)) {
                throw new FileNotFoundException(fileName);
            }
            return ShadowArscAssetManager10.nativeOpenAsset(ptr, fileName, accessMode);
        }
    }

    /**
     * Each start resets the static sound pool, so the pool is the new instance. Marking the click
     * sound as loaded lets the study button's click play it when audio is on.
     */
    private static boolean clickSoundPlayed() {
        MainActivity activity = AppRunner.start();
        ShadowSoundPool sounds = shadowOf(MainActivity.soundPool);
        sounds.notifyResourceLoaded(R.raw.button_click, true);
        activity.studyButton.performClick();
        return sounds.wasResourcePlayed(R.raw.button_click);
    }

    /**
     * Returns null when no infoDialog is attached, which the tests use to mean that no dialog was
     * shown.
     */
    private static String infoTitle(MainActivity activity) {
        DialogFragment dialog = (DialogFragment) AppRunner.fragment(activity, "infoDialog");
        return dialog == null ? null : text(dialog.requireView(), R.id.dialogTitle);
    }

    /**
     * Casts to TextView, so an id naming another view type throws ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
