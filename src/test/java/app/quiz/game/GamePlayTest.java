package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Classic, Time trial and Endless played from their tiles to their results, and the in-game
 * controls, as a free user on the shipped question packs. Each step reads the shown question's key
 * and taps the answer rows; the looper is idled for the game's delays.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    private static final String USERS_THREE = AppRunner.USERS_TWO
            + "Cid|@@|1|$$|03.webp|@@|0|$$|0|@@|0|@@|1|%%|";

    /** Opens the chooser from a tile, ticks the user rows (custom users start at row 9), says yes. */
    private static GameFragment startGame(MainActivity activity, int tile, int... userRows) {
        activity.findViewById(tile).performClick();
        AppRunner.idle(1000);
        ChooseUserDialog chooser = (ChooseUserDialog) AppRunner.fragment(activity, "chooseGameDialog");
        RecyclerView list = chooser.requireView().findViewById(R.id.gamesetupRV);
        for (int row : userRows) {
            list.scrollToPosition(row);
            AppRunner.idle(100);
            ((ChooseUsersAdapter.UserViewHolder) list.findViewHolderForAdapterPosition(row))
                    .usersOuterRelativeLayout.performClick();
        }
        chooser.requireView().findViewById(R.id.chooseuserDialogYesIV).performClick();
        AppRunner.idle(2000);
        return (GameFragment) AppRunner.fragment(activity, "clasicGameDialog");
    }

    private static View row(GameFragment game, String key) {
        return key.equals("a") ? game.answerLayoutA : key.equals("b") ? game.answerLayoutB : game.answerLayoutC;
    }

    private static String wrongKey(GameFragment game) {
        return game.answerKey.equals("a") ? "b" : "a";
    }

    /** Taps the right or a wrong row and waits out the reveal and the 3 s advance. */
    private static void answer(GameFragment game, boolean right) {
        row(game, right ? game.answerKey : wrongKey(game)).performClick();
        AppRunner.idle(3500);
    }

    /** Answers a player's ten questions, the first `right` of them correctly. */
    private static void playTurn(GameFragment game, int right) {
        for (int q = 0; q < 10; q++) {
            answer(game, q < right);
        }
    }

    private static int backgroundOf(View row) {
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    private static List<String> pack(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\|%%\\|"));
        }
    }

    /** Robolectric's engine reports a successful start to the last TextToSpeech made. */
    private static void engineStarted() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void classicGameRanksThreePlayersAndAddsTheirResultsToTheUsers() {
        AppRunner.returningUser().putString("USERS_LIST", USERS_THREE).commit();
        MainActivity activity = AppRunner.start();
        GameFragment game = startGame(activity, R.id.classicBTNRL, 9, 10, 11);

        game.answerIconC.performClick(); // each player has one swap
        playTurn(game, 3);
        assertEquals(View.VISIBLE, game.frameCenter.getVisibility());
        assertEquals("Bob", game.answerButton.getText().toString());
        game.answerButton.performClick();
        AppRunner.idle(1000);
        assertEquals(View.GONE, game.frameCenter.getVisibility());
        assertEquals("Q1", game.questionNumberText.getText().toString());
        game.answerIconC.performClick();
        assertEquals("0", game.swapBadge.getText().toString());
        playTurn(game, 5);
        assertEquals("Cid", game.answerButton.getText().toString());
        game.answerButton.performClick();
        AppRunner.idle(1000);
        playTurn(game, 1);

        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals("Bob", game.firstName.getText().toString());
        assertEquals("50", game.firstPointsText.getText().toString());
        assertEquals("Ann", game.answerText.getText().toString());
        assertEquals("Cid", game.pointsText.getText().toString());
        assertEquals("10", game.categoryText.getText().toString());
        assertEquals("Ann|@@|1|$$|01.webp|@@|3|$$|10|@@|0|@@|1|%%|Bob|@@|1|$$|02.webp|@@|5|$$|10|@@|0|@@|1|%%|"
                + "Cid|@@|1|$$|03.webp|@@|1|$$|10|@@|0|@@|1|%%|", AppRunner.prefs().getString("USERS_LIST", ""));

        // Replay starts a new game for the same players; quit closes it.
        game.replayButton.performClick();
        AppRunner.idle(2000);
        assertEquals(View.GONE, game.frameLeft.getVisibility());
        assertEquals("Ann", game.players.get(0).name);
        assertEquals(0, game.players.get(0).count);
        answer(game, true);
        assertEquals(10, game.players.get(0).score);
        game.leftButton.performClick();
        AppRunner.idle(1000);
        assertNull(AppRunner.fragment(activity, "clasicGameDialog"));
    }

    @Test
    public void aPerfectTurnEarnsTheBonusAndThePlayGoesOnAfterIt() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_TWO).commit();
        MainActivity activity = AppRunner.start();
        GameFragment game = startGame(activity, R.id.classicBTNRL, 9, 10);
        game.crateIcon.performClick(); // without sound the bonus shows for 8 s

        playTurn(game, 10);
        assertEquals(View.VISIBLE, game.overlayLayout.getVisibility());
        assertEquals(300, game.players.get(0).score);
        AppRunner.idle(8000);
        assertEquals(View.GONE, game.overlayLayout.getVisibility());
        assertEquals(View.VISIBLE, game.frameCenter.getVisibility());
        game.answerButton.performClick();
        AppRunner.idle(1000);
        playTurn(game, 10);
        AppRunner.idle(8000);
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals("300", game.firstPointsText.getText().toString());
        assertEquals("300", game.secondPointsText.getText().toString());
        assertFalse(game.centerPanel.isShown()); // no third player, no third-place card
    }

    @Test
    public void timeTrialRevealsTheAnswerWhenTheCountdownEnds() {
        // Without the endless background blink, whose frames move Robolectric's clock on.
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE)
                .putBoolean("USE_GAME_ANIMATION", false).commit();
        MainActivity activity = AppRunner.start();
        GameFragment game = startGame(activity, R.id.timetrialBTNRL, 9);

        assertEquals(View.VISIBLE, game.anchorIcon.getVisibility());
        AppRunner.idle(5000);
        game.answerIconC.performClick(); // the swapped-in question gets a full countdown
        String question = game.questionText.getText().toString();
        String key = game.answerKey;
        int seconds = 0;
        while (game.players.get(0).count == 0 && seconds < 15) {
            AppRunner.idle(1000);
            seconds++;
        }
        assertTrue(seconds >= 9);
        assertEquals(R.drawable.zero, shadowOf(game.anchorIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.correct_answer_bg, backgroundOf(row(game, key)));
        assertEquals(1, game.players.get(0).count);
        AppRunner.idle(3500);
        assertNotEquals(question, game.questionText.getText().toString());
        assertNotNull(game.countdownTimer);

        for (int q = 1; q < 10; q++) {
            answer(game, true);
        }
        assertEquals(View.VISIBLE, game.frameLeft.getVisibility());
        assertEquals("90", game.firstPointsText.getText().toString());
        assertEquals("Ann|@@|1|$$|01.webp|@@|9|$$|10|@@|0|@@|1|%%|", AppRunner.prefs().getString("USERS_LIST", ""));
    }

    @Test
    public void endlessNeedsNoUserAndKeepsARunningPercentageOnTheFreePack() throws IOException {
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        activity.findViewById(R.id.endlessBTNRL).performClick();
        AppRunner.idle(2000);
        GameFragment game = (GameFragment) AppRunner.fragment(activity, "clasicGameDialog");
        InfoDialogFragment buy = (InfoDialogFragment) AppRunner.fragment(activity, "infoDialog");
        assertNotNull(buy);
        assertEquals(activity.getString(R.string.buy_app_now_message), buy.requireArguments().getString("passedText"));
        // The one placeholder player has no avatar: the header's avatar area, with its name, is hidden.
        assertFalse(game.avatarText.isShown());

        assertEquals("0%", game.bonusText.getText().toString());
        answer(game, false);
        assertEquals("Q1 0%", game.bonusText.getText().toString());
        answer(game, true);
        assertEquals("Q2 50.0%", game.bonusText.getText().toString());
        for (int q = 2; q < 17; q++) {
            answer(game, true);
        }
        List<String> free = pack("f_000_1");
        assertEquals(18, game.answeredHistory.size());
        for (String asked : game.answeredHistory) {
            assertTrue(asked, free.stream().anyMatch(record -> record.trim().equals(asked)));
        }
        answer(game, true);
        assertEquals("Q18 94.4%", game.bonusText.getText().toString());
        // A new round of the free pack follows, and the percentage runs on.
        assertEquals(0, game.players.get(0).count);
        answer(game, true);
        assertEquals("Q19 94.7%", game.bonusText.getText().toString());
    }

    /** Reports the shown question from the in-game menu and returns the report's email text. */
    private static String report(MainActivity activity, GameFragment game) {
        game.progressArrow.performClick();
        GameFragment.menuPopup.getContentView().findViewById(R.id.reportquestion_outerRL).performClick();
        AppRunner.idle(500);
        DialogFragment dialog = (DialogFragment) AppRunner.fragment(activity, "reportDialog");
        dialog.dismiss();
        AppRunner.idle(500);
        return dialog.requireArguments().getString("passedEmailExtra");
    }

    /** Opens a classic game for Ann on a category, as the chooser hands it over (2-7 are pro-locked there). */
    private static GameFragment openCategory(MainActivity activity, int category) {
        GameFragment game = new GameFragment();
        Bundle args = new Bundle();
        args.putString("passedExtra", "1|%%|Ann|@@||%%|" + category);
        game.setArguments(args);
        game.show(activity.getSupportFragmentManager(), "clasicGameDialog");
        AppRunner.idle(2000);
        return game;
    }

    @Test
    public void elementAndFlagQuestionsShowTheirCards() {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        MainActivity activity = AppRunner.start();
        GameFragment game = openCategory(activity, 7);
        assertEquals(4, game.questionType);
        assertEquals(View.VISIBLE, game.bottomLayoutB.getVisibility());
        assertTrue(game.elementSymbolText.getText().length() > 0);
        assertTrue(report(activity, game).contains("chemical element symbol"));
        game.dismiss();
        AppRunner.idle(1000);

        game = openCategory(activity, 6);
        assertEquals(3, game.questionType);
        assertEquals(View.VISIBLE, game.cardView.getVisibility());
        assertNotNull(game.bannerIcon.getDrawable());
        assertTrue(report(activity, game).contains("\"" + game.flagCode + ".webp\""));
        assertNull(LocaleSettings.homeIntent);
        assertNotNull(AppRunner.fragment(activity, "clasicGameDialog"));
    }

    @Test
    public void inGameLifelinesAnswersSpeechSoundMenuAndBack() throws IOException {
        AppRunner.returningUser().putString("USERS_LIST", AppRunner.USERS_ONE).commit();
        MainActivity activity = AppRunner.start();
        GameFragment game = startGame(activity, R.id.classicBTNRL, 9);

        // Lifelines: ask shows the answer bars, fifty-fifty hides one wrong row, swap brings a new
        // question; each counter goes down on its badge.
        assertEquals("3", game.hintBadge.getText().toString());
        assertEquals("1", game.swapBadge.getText().toString());
        assertEquals("3", game.countB.getText().toString());
        // Fifty-fifty is refused on a true/false question (one of the pack's is put next).
        game.answerList.add(game.questionIndex, pack("f_000_1").stream().filter(r -> r.trim().endsWith("|@@|2")).findFirst().get());
        answer(game, false);
        game.answerIconB.performClick();
        assertEquals("3", game.countB.getText().toString());
        while (game.questionType != 1) {
            answer(game, false);
        }
        game.answerIconA.performClick();
        game.answerIconB.performClick();
        AppRunner.idle(500);
        assertEquals("2", game.hintBadge.getText().toString());
        assertEquals("2", game.countB.getText().toString());
        assertEquals(View.VISIBLE, game.frameTop.getVisibility());
        assertEquals(View.VISIBLE, game.adContainer.getVisibility());
        assertEquals(View.VISIBLE, game.answerCProgressFrame.getVisibility());
        int hidden = (game.answerARow.getVisibility() == View.GONE ? 1 : 0)
                + (game.answerBRow.getVisibility() == View.GONE ? 1 : 0)
                + (game.answerCRow.getVisibility() == View.GONE ? 1 : 0);
        assertEquals(1, hidden);
        int asked = game.answeredHistory.size();
        game.answerIconC.performClick();
        AppRunner.idle(500);
        assertEquals("0", game.swapBadge.getText().toString());
        // The swap draws at random from the extra questions, which may hold the shown one.
        assertEquals(game.currentQuestionRaw, game.answeredHistory.get(asked));

        // A right answer scores (less 3 for an ask used on it) and is shown; a wrong one is marked
        // and the right one revealed.
        game.answerIconA.performClick();
        String right = game.answerKey;
        row(game, right).performClick();
        AppRunner.idle(1000);
        row(game, right).performClick(); // a second tap during the reveal adds nothing
        assertEquals(R.drawable.correct_answer_bg, backgroundOf(row(game, right)));
        assertEquals("7 " + activity.getString(R.string.pts_text), game.pointsText2.getText().toString());
        AppRunner.idle(2500);
        String wrong = wrongKey(game);
        right = game.answerKey;
        row(game, wrong).performClick();
        AppRunner.idle(1000);
        assertEquals(R.drawable.incorrect_answer_bg, backgroundOf(row(game, wrong)));
        assertEquals(R.drawable.correct_answer_bg, backgroundOf(row(game, right)));
        assertEquals(7, game.players.get(0).score);
        AppRunner.idle(2500);

        // Sound off.
        game.crateIcon.performClick();
        assertFalse(MainActivity.useAudio);
        assertEquals(0, AppRunner.prefs().getInt("CLASSIC_USE_AUDIO", -1));

        // Speech on: a tap probes the engine, then the question is spoken; a double tap repeats it.
        tap(game.optionImage2, SystemClock.uptimeMillis());
        AppRunner.idle(500);
        engineStarted();
        engineStarted();
        engineStarted();
        assertEquals(1, AppRunner.prefs().getInt("CLASSIC_USE_TTS", -1));
        assertEquals(Arrays.asList(game.speechText), shadowOf(game.tts).getSpokenTextList());
        long time = SystemClock.uptimeMillis();
        tap(game.optionImage2, time);
        tap(game.optionImage2, time + 100);
        AppRunner.idle(500);
        assertEquals(Arrays.asList(game.speechText, game.speechText), shadowOf(game.tts).getSpokenTextList());

        // The menu: animations off, report, speech settings.
        game.progressArrow.performClick();
        GameFragment.menuPopup.getContentView().findViewById(R.id.animationmenu_outerRL).performClick();
        assertFalse(AppRunner.prefs().getBoolean("USE_GAME_ANIMATION", true));
        // The report marks the right option, and only it.
        List<String> marked = Arrays.stream(report(activity, game).split("\n"))
                .filter(line -> line.endsWith("\u00c5\u00a1")).collect(Collectors.toList());
        assertEquals(1, marked.size());
        assertTrue(marked.get(0).startsWith(game.answerKey.toUpperCase() + ". "));
        game.progressArrow.performClick();
        GameFragment.menuPopup.getContentView().findViewById(R.id.ttssettings_outerRL).performClick();
        AppRunner.idle(500);
        assertTrue(AppRunner.fragment(activity, "TTSSettingsDialog") instanceof TtsSettingsDialog);
        ((DialogFragment) AppRunner.fragment(activity, "TTSSettingsDialog")).dismiss();
        AppRunner.idle(500);

        // Back once warns, back again within 2 s leaves.
        game.requireDialog().onBackPressed();
        AppRunner.idle(500);
        assertEquals(activity.getString(R.string.app_exit_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(AppRunner.fragment(activity, "clasicGameDialog"));
        game.requireDialog().onBackPressed();
        AppRunner.idle(500);
        assertNull(AppRunner.fragment(activity, "clasicGameDialog"));
    }
}
