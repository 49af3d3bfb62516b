package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melsatia.quizoff.MainActivity;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class GameFragment extends b.j.d.l {
    /**
     * These flags are static, so every GameFragment instance shares them.
     */
    public static boolean isYellow;
    public static boolean isPurple;
    public RelativeLayout rootLayout;
    public ImageView answerIcon2;
    public ImageView answerIconB2;
    public ArrayList<String> answerList;
    public ArrayList<String> optionList;
    public LinearLayout footerLayout;
    public FrameLayout frameContainer;
    public ImageView answerIconC2;
    public ImageView answerIconD2;
    public List<Card> players;
    public ArrayList<String> answeredHistory;
    public LinearLayout questionLayout;
    public String categoryKey;
    public LinearLayout answersLayout;
    public int roundNumber;
    public MediaPlayer soundPlayer;
    public LinearLayout scoreLayout;
    public ArrayList<Integer> shownIndices;
    public TextView pointsText2;
    public LinearLayout headerLayout;
    public ArrayList<Integer> usedIndices;
    public final Random random = new Random();
    public final List<Integer> answerIds = new ArrayList<>();
    /**
     * maxTime starts at 10 questions per free round. Category 8 overwrites it with 54 or 18.
     */
    public int maxTime = 10;
    /**
     * -1 means no entry is current yet. players.get(-1) throws, so it must be set before
     * showScoreAnimation reads the score.
     */
    public int currentIndex = -1;
    public int choiceCount = -1;
    public boolean answerSubmitted = false;
    public boolean hasWon = false;
    public int correctCount = 0;
    public boolean isAnswered = false;
    public int countdown = 10;
    public boolean paused = false;
    public boolean finished = false;
    public boolean firstRun = true;
    public int streak = 0;
    public int selectedIndex = -1;
    public boolean aiWaiting = false;

    /**
     * Immutable record of a rectangle with an index and a value. All fields are fixed at
     * construction.
     */
    public static class BoundsEntry {
        public final Rect bounds;
        public final int index;
        public final int value;

        public BoundsEntry(Rect bounds, int index, int value) {
            this.bounds = bounds;
            this.index = index;
            this.value = value;
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public final void prepareQuestions(int categoryId, int round) {
        try {
            // Ids 1–7 pick one asset and history key each, and 8 builds a mixed set. Any other id
            // leaves stream null before readStream, whose failure reports code 11.
            if (categoryId != 8) {
                Set<String> set = new HashSet<>();
                ArrayList<String> items = new ArrayList<>();

                InputStream stream = null;

                if (categoryId == 1) {
                    try {
                        AssetManager assets = q0().getAssets();
                        // Only category 1 reads a different asset for non-pro users. The other
                        // categories use one asset for everyone.
                        if (!LocaleSettings.isProUser()) { stream = assets.open("f_000_1"); } else { stream = assets.open("000_1"); }
                        if (LocaleSettings.prefs.contains("RANDOM_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("RANDOM_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        // Load failures report 100 + categoryId, e.g. 104 for category 4.
                        sendCrashReport(ex, 101);
                        return;
                    }
                }

                if (categoryId == 2) {
                    try {
                        AssetManager assets2 = q0().getAssets();
                        stream = assets2.open("000_2");
                        if (LocaleSettings.prefs.contains("SCIENCE_AND_NATURE_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("SCIENCE_AND_NATURE_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 102);
                        return;
                    }
                }

                if (categoryId == 3) {
                    try {
                        AssetManager assets3 = q0().getAssets();
                        stream = assets3.open("000_3");
                        if (LocaleSettings.prefs.contains("MUSIC_AND_ENTERTAINMENT_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 103);
                        return;
                    }
                }

                if (categoryId == 4) {
                    try {
                        AssetManager assets4 = q0().getAssets();
                        stream = assets4.open("000_4");
                        if (LocaleSettings.prefs.contains("GEOGRAPHY_AND_WORLD_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 104);
                        return;
                    }
                }

                if (categoryId == 5) {
                    try {
                        AssetManager assets5 = q0().getAssets();
                        stream = assets5.open("000_5");
                        if (LocaleSettings.prefs.contains("ART_AND_BOOKS_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("ART_AND_BOOKS_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 105);
                        return;
                    }
                }

                if (categoryId == 6) {
                    try {
                        AssetManager assets6 = q0().getAssets();
                        stream = assets6.open("000_6");
                        if (LocaleSettings.prefs.contains("FLAGS_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("FLAGS_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 106);
                        return;
                    }
                }

                if (categoryId == 7) {
                    try {
                        AssetManager assets7 = q0().getAssets();
                        stream = assets7.open("000_7");
                        if (LocaleSettings.prefs.contains("ELEMENTS_CATEGORY")) {
                            set = LocaleSettings.prefs.getStringSet("ELEMENTS_CATEGORY", new HashSet<>());
                        }
                    } catch (Exception ex) {
                        sendCrashReport(ex, 107);
                        return;
                    }
                }

                String encrypted;
                try {
                    encrypted = readStream(stream);
                } catch (Exception ex) {
                    reportError("Generic Stream Error", 11);
                    return;
                }
                // Pattern.quote is required because '|' is regex alternation. Unquoted, the split
                // would break on every character.
                Collections.addAll(items, encrypted.split(Pattern.quote("|%%|")));

                // optionList is nulled here and rebuilt only at the option loop. Any early return
                // in between leaves it null.
                if (optionList != null) {
                    optionList.clear();
                    optionList = null;
                }

                if (answerList != null) {
                    answerList.clear();
                    answerList = null;
                }
                answerList = new ArrayList<>();
                if (answeredHistory == null) {
                    answeredHistory = new ArrayList<>();
                } else {
                    answeredHistory.clear();
                }

                int i;
                int invalidCountLocal = 0;

                // Free mode builds choiceCount times maxTime questions, e.g. 3 × 10 = 30. While
                // choiceCount is still -1 the loop never runs and answerList stays empty.
                if (!LocaleSettings.isProUser()) {
                    // Free: choiceCount rounds of maxTime questions, history reset every round
                    for (int r = 0; r < choiceCount; r++) {
                        set.clear();
                        for (int attempts = 0; attempts < maxTime; attempts++) {
                            // nextInt throws if items has fewer than two entries. That happens
                            // outside the inner try, so it reaches the outer handler, which clears
                            // all stored history.
                            String idx = String.valueOf(new java.util.Random().nextInt(items.size() - 1));
                            // A duplicate index gives back its attempt, so each round still
                            // collects maxTime distinct indices.
                            if (set.contains(idx) || !set.add(idx)) {
                                attempts--;
                                continue;
                            }
                            try {
                                String raw = AesDecryptor.decrypt(items.get(Integer.parseInt(idx)));
                                // A question needs exactly six fields separated by the literal
                                // "|@@|". Other counts are rejected and charged to the failure
                                // budget.
                                String[] parts = raw.split(Pattern.quote("|@@|"));
                                if (parts.length == 6) {
                                    if (isValidQuestion(parts)) answerList.add(raw.trim());
                                    else { invalidCountLocal++; if (invalidCountLocal >= round) { reportError("Generic Data Error", 10); return; } set.remove(idx); attempts--; }
                                } else {
                                    invalidCountLocal++; if (invalidCountLocal >= round) { reportError("Generic Length Error", 20); return; } set.remove(idx); attempts--;
                                }
                            } catch (Exception ex) {
                                invalidCountLocal++; if (invalidCountLocal >= round) { sendCrashReport(ex, 110); return; } set.remove(idx); attempts--;
                            }
                        }
                    }
                } else {
                    // Pro: draw round questions, skipping indices already used in this category
                    if (set.size() > Math.round(items.size() - 200)) {
                        set.clear();
                    }
                    // skipLocal counts repeated draws. Once it reaches items.size() the history is
                    // dropped, so the loop cannot spin forever on an exhausted pool.
                    int skipLocal = 0;
                    for (i = 0; i < round; i++) {
                        String idx = String.valueOf(new java.util.Random().nextInt(items.size() - 1));
                        if (set.contains(idx)) {
                            if (++skipLocal >= items.size()) set.clear();
                            i--; continue;
                        }
                        if (!set.add(idx)) {
                            if (++skipLocal >= items.size()) set.clear();
                            i--; continue;
                        }
                        try {
                            String raw = AesDecryptor.decrypt(items.get(Integer.parseInt(idx)));
                            String[] parts = raw.split(Pattern.quote("|@@|"));
                            if (parts.length == 6) {
                                // A valid item skips the i-- at the end of the loop. Every
                                // rejected draw retries the same slot.
                                if (isValidQuestion(parts)) { answerList.add(raw.trim()); continue; }
                                if (++invalidCountLocal >= round) { reportError("Generic Data Error", 40); return; }
                                set.remove(idx);
                            } else {
                                if (++invalidCountLocal >= round) { reportError("Generic Length Error", 50); continue; }
                                set.remove(idx);
                            }
                        } catch (Exception ex) {
                            if (++invalidCountLocal >= round) { sendCrashReport(ex, 120); return; }
                            set.remove(idx);
                        }
                        i--;
                    }
                    try {
                        LocaleSettings.prefs = b.m.a.a(q0());
                        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                        // Only non-empty sets are written, under the same key that was read for
                        // this category at the start. apply() saves in the background.
                        if (categoryId == 1 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("RANDOM_CATEGORY", set);
                        if (categoryId == 2 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("SCIENCE_AND_NATURE_CATEGORY", set);
                        if (categoryId == 3 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", set);
                        if (categoryId == 4 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", set);
                        if (categoryId == 5 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("ART_AND_BOOKS_CATEGORY", set);
                        if (categoryId == 6 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("FLAGS_CATEGORY", set);
                        if (categoryId == 7 && !set.isEmpty()) LocaleSettings.prefsEditor.putStringSet("ELEMENTS_CATEGORY", set);
                        LocaleSettings.prefsEditor.apply();
                    } catch (Exception ignored) {}
                }

                int optInvalid = 0;
                optionList = new ArrayList<>();
                // The 15 option entries are drawn without the history set, so they can repeat each
                // other or answerList. choiceCount is their failure budget; when it is negative,
                // the first bad entry aborts.
                for (int o = 0; o < 15; o++) {
                    int idx2 = new java.util.Random().nextInt(items.size() - 1);
                    try {
                        String raw = AesDecryptor.decrypt(items.get(idx2));
                        String[] parts = raw.split(Pattern.quote("|@@|"));
                        if (parts.length == 6) {
                            if (isValidQuestion(parts)) { optionList.add(raw.trim()); continue; }
                            optInvalid++; if (optInvalid >= choiceCount) { reportError("Generic Data Error", 70); return; }
                        } else {
                            optInvalid++; if (optInvalid >= choiceCount) { reportError("Generic Length Error", 80); return; }
                        }
                    } catch (Exception ex) {
                        if (++optInvalid >= choiceCount) { sendCrashReport(ex, 90); return; }
                    }
                    o--;
                }
                items.clear();
            }
            if (categoryId == 8) {
                ArrayList<String> allItems;
                try {
                    // Mixed mode: 54 questions for pro users, 18 otherwise
                    if (LocaleSettings.isProUser()) {
                        // maxTime is reused here as the mixed-mode question count. Any later code
                        // that reads maxTime sees 54 or 18, not the default 10.
                        maxTime = 54;
                    } else {
                        maxTime = 18;
                    }
                    allItems = new ArrayList<>();
                    if (answerList != null) {
                        answerList.clear();
                        answerList = null;
                    }
                    answerList = new ArrayList<>();
                    if (answeredHistory == null) {
                        answeredHistory = new ArrayList<>();
                    } else {
                        answeredHistory.clear();
                    }

                    try {
                        AssetManager spinAssets = q0().getAssets();
                        InputStream spinFile1;
                        InputStream spinFile2;
                        InputStream spinFile3;
                        InputStream spinFile4;
                        InputStream spinFile5;
                        InputStream spinFile6;
                        InputStream spinFile7;
                        if (LocaleSettings.isProUser()) {
                            // 10 from each of 000_1..5, 2 from 000_6/7 = 54
                            spinFile1 = spinAssets.open("000_1");
                            loadQuestions(readStream(spinFile1), allItems, 10);
                            spinFile1.close();
                            spinFile2 = spinAssets.open("000_2");
                            loadQuestions(readStream(spinFile2), allItems, 10);
                            spinFile2.close();
                            spinFile3 = spinAssets.open("000_3");
                            loadQuestions(readStream(spinFile3), allItems, 10);
                            spinFile3.close();
                            spinFile4 = spinAssets.open("000_4");
                            loadQuestions(readStream(spinFile4), allItems, 10);
                            spinFile4.close();
                            spinFile5 = spinAssets.open("000_5");
                            loadQuestions(readStream(spinFile5), allItems, 10);
                            spinFile5.close();
                            spinFile6 = spinAssets.open("000_6");
                            loadQuestions(readStream(spinFile6), allItems, 2);
                            spinFile6.close();
                            spinFile7 = spinAssets.open("000_7");
                            loadQuestions(readStream(spinFile7), allItems, 2);
                            spinFile7.close();
                        } else {
                            // 18 from the free pack
                            spinFile1 = spinAssets.open("f_000_1");
                            loadQuestions(readStream(spinFile1), allItems, 18);
                            spinFile1.close();
                        }
                        // Mix the categories
                        Collections.shuffle(answerList);
                    } catch (Exception ex) {
                        reportError("Generic Stream Error", 18);
                        return;
                    }
                } catch (Exception ex) {
                    sendCrashReport(ex, 180);
                    return;
                }
            }
            // No question is shown while isPurple or aiWaiting is set. The caller must then show
            // it once that state ends.
            if (!isPurple && !aiWaiting) showQuestion(false);
        } catch (Exception ex) {
            // Drop the stored question history so the next load starts clean
            try {
                LocaleSettings.prefs = b.m.a.a(q0());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.prefsEditor.remove("RANDOM_CATEGORY");
                LocaleSettings.prefsEditor.remove("SCIENCE_AND_NATURE_CATEGORY");
                LocaleSettings.prefsEditor.remove("MUSIC_AND_ENTERTAINMENT_CATEGORY");
                LocaleSettings.prefsEditor.remove("GEOGRAPHY_AND_WORLD_CATEGORY");
                LocaleSettings.prefsEditor.remove("ART_AND_BOOKS_CATEGORY");
                LocaleSettings.prefsEditor.remove("FLAGS_CATEGORY");
                LocaleSettings.prefsEditor.remove("ELEMENTS_CATEGORY");
                LocaleSettings.prefsEditor.commit();
                sendCrashReport(ex, 140);
            } catch (Throwable ignored) {}
        }
    }

    public final void playIntroSound() {
        try {
            if (!MainActivity.useAudio) {
                // Sound off: start after a fixed delay
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                        () -> refreshBoard(GameFragment.this), 8000);
                return;
            }
            soundPlayer = MediaPlayer.create(i(), com.melsatia.quizoff.R.raw.da_iawn);
            if (soundPlayer != null) {
                soundPlayer.setLooping(false);
                soundPlayer.start();
                // Returning true marks the error as handled, so the completion listener does not
                // also fire. refreshBoard then runs only once.
                soundPlayer.setOnErrorListener((mp, what, extra) -> {
                    refreshBoard(GameFragment.this);
                    return true;
                });
                soundPlayer.setOnCompletionListener(mp -> refreshBoard(GameFragment.this));
            }
        } catch (Exception ignored) {
            // Releases the player if creating or starting it threw, so no MediaPlayer is left
            // holding resources.
            releaseMedia();
        }
    }

    public final void showScoreAnimation() {
        // Nothing is played or animated while useAds is set, and correctCount is not updated.
        if (MainActivity.useAds) return;
        try {
            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                // Arguments are left/right volume 1.0, priority 1, loop 0 (play once) and normal
                // rate 1.0.
                MainActivity.soundPool.play(MainActivity.correctSound, 1.0f, 1.0f, 1, 0, 1.0f);
            }
            // Only games with isYellow set count correct answers here.
            if (GameFragment.isYellow) correctCount++;

            Animation slideIn = AnimationUtils.loadAnimation(i(), com.melsatia.quizoff.R.anim.slide_in);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation anim) {}
                @Override public void onAnimationRepeat(Animation anim) {}

                @Override
                public void onAnimationEnd(Animation anim) {
                    try {
                        // The score is read when the slide-in ends, not when it starts. A
                        // currentIndex of -1 throws, and the exception is swallowed, leaving the
                        // old text.
                        String ptsText = players.get(currentIndex).score + " " +
                                GameFragment.this.A().getString(com.melsatia.quizoff.R.string.pts_text);
                        pointsText2.setText(ptsText);
                        Animation slideOut = AnimationUtils.loadAnimation(GameFragment.this.i(), com.melsatia.quizoff.R.anim.slide_out);
                        pointsText2.startAnimation(slideOut);
                    } catch (Exception ignored) {}
                }
            });
            pointsText2.startAnimation(slideIn);
            shrinkTextIfEllipsized();
            // hasWon and the spinner are set right after the slide-in starts, before the points
            // text changes.
            hasWon = true;
            startSpinner();
        } catch (Exception ignored) {}
    }

    /** Plays the wrong-answer sound. */
    public final void playFeedbackSound() {
        // Skipped entirely while useAds is set, the same as the correct-answer path.
        if (MainActivity.useAds) return;
        try {
            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                MainActivity.soundPool.play(MainActivity.wrongAnswerSound, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } catch (Exception ignored) {}
    }

}
