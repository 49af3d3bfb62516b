package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class GameFragment extends DialogFragment {
    /**
     * Static, so it is shared across instances and outlives the fragment; openMenuPopup replaces
     * it and the menu clicks null it.
     */
    public static PopupWindow answerHintPopup;
    /**
     * Static cell list searched by findCellRect and findCellPosition.
     */
    public static List<Cell> hotspots;
    public RelativeLayout bottomBar;
    public GameCursorLayout cursorLayout;
    public RelativeLayout anchorContainer;
    public ImageView anchorImage;
    public ImageView answerIconB2;
    /**
     * Holds the colors handed out by pickUniqueColor.
     */
    public Set<Integer> selectedCells;
    public ImageView answerImage;
    public ImageView answerImage2;
    public ImageView answerImage3;
    public ImageView answerIcon2;
    public ImageView answerImageB;
    public ArrayList<String> questionList;
    public ImageView icon1;
    public ImageView icon2;
    public LinearLayout bingoTopLayout;
    public ImageView statusIcon;
    public List<Card> players;
    public Drawable diceDrawable;
    public LinearLayout buttonRow;
    public LinearLayout optionRowTwo;
    public LinearLayout answerRowTwo;
    public int palettePosition;
    public LinearLayout buttonRowB;
    public LinearLayout answerLayout;
    public ImageView bottomLeftIcon;
    public TextView tabOneLabel;
    public RelativeLayout answerPanel3;
    public LinearLayout rowOne;
    public ImageView bottomRightIcon;
    public TextView tabTwoLabel;
    public LinearLayout originalParentLayout;
    public RelativeLayout metricsCard;
    public LinearLayout row5TabletWrap;
    public RelativeLayout leftFlipper;
    public ImageView hintIcon;
    public ImageView jokerIcon;
    public ArrayList<Integer> calledNumbers;
    public final Random random = new Random();
    public final List<Integer> answerIds = new ArrayList<>();
    public Handler mainHandler = null;
    public boolean awaitingAnswer = true;
    public String selectedAnswer = "";
    public CountDownTimer countdownTimer = null;
    /**
     * Set by the first back press and cleared 2 seconds later.
     */
    public boolean exitRequested = false;
    public Animation flashAnimation = null;
    public boolean paused = false;
    public boolean animationsEnabled = true;
    public boolean busy = false;
    public String categoryName = "";
    public String currentUser = "";
    public int gridSize = 4;
    public int currentLevel = 1;
    public boolean titleAlternator = false;
    public boolean bingoEnabled = false;
    public boolean isTeal = false;
    public int roundCount = 3;
    public String lastAnswer = "";
    public boolean addPlaceholder = false;
    public boolean isSoundOn = true;
    public int streak2 = 0;
    public int lastHintId = 0;
    /**
     * -1 until set; pickRandomQuestion needs at least 2.
     */
    public int totalRows = -1;
    public boolean aiEnabled = false;
    /**
     * -1 means no pending value; selectOption resets 1 or 2 back to -1.
     */
    public int answerOmega = -1;

    public static class Card {
        public final String name;
        public int score;
        public int count;
        public int attempts;

        public Card(String name, int score, int count, int attempts) {
            this.name = name;
            this.score = score;
            this.count = count;
            this.attempts = attempts;
        }
    }

    /**
     * row is the key that findCellRect and findCellPosition match on; they do not read column.
     */
    public static class Cell {
        public final Rect bounds;
        public final int row;
        public final int column;

        public Cell(Rect bounds, int row, int column) {
            this.bounds = bounds;
            this.row = row;
            this.column = column;
        }
    }

    public static class BingoCell {
        public final Rect bounds;
        public final int number;
        public final int column;
        public final int textColor;
        public boolean selected;
        public boolean isHighlighted;

        public BingoCell(Rect bounds, int number, int column, int textColor, boolean selected,
                         boolean isHighlighted) {
            this.bounds = bounds;
            this.number = number;
            this.column = column;
            this.textColor = textColor;
            this.selected = selected;
            this.isHighlighted = isHighlighted;
        }
    }

    /**
     * Scores choice 1, 2 or 3 against selectedAnswer "a", "b" or "c". answerOmega goes back to -1
     * only when it is 1 and the pick is wrong, or 2 and the pick is right. Any other choice skips
     * scoring but still clears aiEnabled and shows feedback.
     */
    public static void selectOption(GameFragment fragment, int answerChoice) {
        try {
            switch (answerChoice) {
                case 1:
                    if (LocaleSettings.flagTwo) {
                        // Pointer targets 7, 8 and 9 pair with choices 1, 2 and 3.
                        fragment.cursorLayout.setPointerToCenter(7);
                    }
                    if (!fragment.selectedAnswer.equals("a")) {
                        fragment.highlightWrongAnswer(1);
                        fragment.playFeedbackSound();
                        if (fragment.answerOmega == 1) {
                            fragment.answerOmega = -1;
                        }
                    } else {
                        fragment.awardPoints();
                        fragment.showScoreAnimation();
                        if (fragment.answerOmega == 2) {
                            fragment.answerOmega = -1;
                        }
                    }
                    break;
                case 2:
                    if (LocaleSettings.flagTwo) {
                        fragment.cursorLayout.setPointerToCenter(8);
                    }
                    if (!fragment.selectedAnswer.equals("b")) {
                        fragment.highlightWrongAnswer(2);
                        fragment.playFeedbackSound();
                        if (fragment.answerOmega == 1) {
                            fragment.answerOmega = -1;
                        }
                    } else {
                        fragment.awardPoints();
                        fragment.showScoreAnimation();
                        if (fragment.answerOmega == 2) {
                            fragment.answerOmega = -1;
                        }
                    }
                    break;
                case 3:
                    if (LocaleSettings.flagTwo) {
                        fragment.cursorLayout.setPointerToCenter(9);
                    }
                    if (!fragment.selectedAnswer.equals("c")) {
                        fragment.highlightWrongAnswer(3);
                        fragment.playFeedbackSound();
                        if (fragment.answerOmega == 1) {
                            fragment.answerOmega = -1;
                        }
                    } else {
                        fragment.awardPoints();
                        fragment.showScoreAnimation();
                        if (fragment.answerOmega == 2) {
                            fragment.answerOmega = -1;
                        }
                    }
                    break;
            }
            fragment.aiEnabled = false;
            fragment.showAnswerFeedback2();
        } catch (Exception e) {
            // Feedback is shown even when scoring throws, so the round can still move on;
            // aiEnabled keeps its value on this path.
            fragment.showAnswerFeedback2();
        }
    }

    /**
     * Nothing is scheduled while paused or when MainActivity.unusedFlag is set, and any exception
     * drops this reveal silently.
     */
    public static void scheduleTip(GameFragment fragment) {
        try {
            if (!fragment.paused && !MainActivity.unusedFlag) {
                // Run the next reveal after 2 to 4 seconds
                int delayMillis = new Random().nextInt(2001) + 2000;
                // nextInt(2001) gives 0 to 2000, so the delay is 2000 to 4000 ms inclusive.
                new Handler(Looper.getMainLooper()).postDelayed(new RandomRevealer(fragment), delayMillis);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the menu into the static answerHintPopup but does not display it. If the context has
     * been collected, get() returns null and the catch leaves answerHintPopup unchanged.
     */
    public static void openMenuPopup(String word, WeakReference<Context> contextRef) {
        try {
            LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.game_menu, null);
            RelativeLayout studyListRL = popupView.findViewById(R.id.add_studylist_outerRL);
            RelativeLayout wikiSearchRL = popupView.findViewById(R.id.wiki_search_outerRL);
            RelativeLayout wikiDictionaryRL = popupView.findViewById(R.id.wiki_dictionary_outerRL);
            RelativeLayout googleSearchRL = popupView.findViewById(R.id.google_search_outerRL);
            RelativeLayout divider1RL = popupView.findViewById(R.id.divideroneRL);
            RelativeLayout divider2RL = popupView.findViewById(R.id.dividertwoRL);

            // toHexString drops leading zeros, so the string has eight digits only when the alpha
            // byte is at least 0x10.
            String menuIconColor = "#" + Integer.toHexString(ContextCompat.getColor(contextRef.get(), R.color.menuIconColor));
            ImageView menuTabImage = popupView.findViewById(R.id.studyIV);

            LocaleSettings.applyColorFilter(menuTabImage, menuIconColor);
            // UNSPECIFIED lets the content report its natural width, which sizes every row below.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            answerHintPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            answerHintPopup.setOutsideTouchable(true);

            answerHintPopup.setFocusable(true);
            answerHintPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int outerWidth = answerHintPopup.getContentView().getMeasuredWidth();
            // Divides before multiplying, so a 257 px width gives 25 * 8 = 200 px dividers, about
            // 80% of the rows.
            int innerWidth = answerHintPopup.getContentView().getMeasuredWidth() / 10 * 8;
            studyListRL.getLayoutParams().width = outerWidth;
            wikiSearchRL.getLayoutParams().width = outerWidth;
            wikiDictionaryRL.getLayoutParams().width = outerWidth;
            googleSearchRL.getLayoutParams().width = outerWidth;
            divider1RL.getLayoutParams().width = innerWidth;
            divider2RL.getLayoutParams().width = innerWidth;

            View.OnClickListener itemListener = v -> {
                MainActivity.playButtonClickSound();
                int viewId = v.getId();
                MainActivity.playButtonClickSound();
                switch (viewId) {
                    case R.id.add_studylist_outerRL:
                        try {
                            // New entries go in front of the stored study list
                            String studyList = word.trim() + "|@@|";
                            // Example: word " cat " with stored "dog|@@|" gives "cat|@@|dog|@@|".
                            // Duplicates are not checked, and the "error" default marks a value to
                            // drop.
                            if (LocaleSettings.prefs.contains("STUDY_LIST")) {
                                String storedList = LocaleSettings.prefs.getString("STUDY_LIST", "error");
                                if (!Objects.requireNonNull(storedList).equals("error")) {
                                    studyList = studyList + storedList;
                                }
                            }
                            LocaleSettings.prefsEditor.putString("STUDY_LIST", studyList.trim());
                            // commit blocks until the write finishes, so the list is stored before
                            // the popup closes.
                            LocaleSettings.prefsEditor.commit();
                        } catch (Exception ignored) {
                        }
                        break;

                    case R.id.google_search_outerRL:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(contextRef.get().getResources().getString(R.string.app_google_address_string) + word));
                            contextRef.get().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        break;

                    case R.id.wiki_dictionary_outerRL:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(contextRef.get().getResources().getString(R.string.app_wikidictionary_address_string) + word));
                            contextRef.get().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        break;

                    case R.id.wiki_search_outerRL:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(contextRef.get().getResources().getString(R.string.app_wiki_address_string) + word));
                            contextRef.get().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        break;

                    default:
                        break;
                }
                // Every item, including unknown ids, closes the popup and clears the static
                // reference.
                answerHintPopup.dismiss();
                answerHintPopup = null;
            };
            studyListRL.setOnClickListener(itemListener);
            wikiSearchRL.setOnClickListener(itemListener);
            wikiDictionaryRL.setOnClickListener(itemListener);
            googleSearchRL.setOnClickListener(itemListener);
        } catch (Exception e) {
        }
    }

    /**
     * switcher 1 flies the second player's avatar, or diceDrawable when addPlaceholder is set,
     * from answerIconB2; 2 and 3 fly the first player's avatar from anchorImage. Other values
     * leave the start at (0, 0) and end without showResults.
     */
    public static void showMascot(GameFragment fragment, int switcher) {
        try {
            int statusBarHeight;
            int resourceId = fragment.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = fragment.getResources().getDimensionPixelSize(resourceId);
            } else {
                // Without the platform dimen the landing point ignores the status bar.
                statusBarHeight = 0;
            }
            int[] location = new int[2];
            fragment.answerIcon2.getLayoutParams().width = fragment.anchorImage.getWidth();
            fragment.answerIcon2.getLayoutParams().height = fragment.anchorImage.getHeight();
            if (switcher == 1) {
                if (fragment.addPlaceholder) {
                    fragment.answerIcon2.setImageDrawable(fragment.diceDrawable);
                } else {
                    fragment.answerIcon2.setImageBitmap(fragment.loadAvatar(fragment.players.get(1).name));
                }
                fragment.answerIconB2.getLocationOnScreen(location);
            }

            if (switcher == 2 || switcher == 3) {
                fragment.answerIcon2.setImageBitmap(fragment.loadAvatar(fragment.players.get(0).name));
                fragment.anchorImage.getLocationOnScreen(location);
            }

            int x;
            if (LocaleSettings.flagTwo) {
                if (!LocaleSettings.flagOne) {
                    x = location[0] - (int) LocaleSettings.dpUnit * 48;
                } else {
                    // With flagOne the translation is measured from the right edge: screen 1080,
                    // icon 120, start 900 gives 900 - 1080 + 120 = -60. flagTwo shifts the start
                    // by a further 48dp either way.
                    x = location[0] - fragment.getScreenWidth() + fragment.answerIcon2.getLayoutParams().width + (int) LocaleSettings.dpUnit * 48;
                }
            } else if (!LocaleSettings.flagOne) {
                x = location[0];
            } else {
                x = location[0] - fragment.getScreenWidth() + fragment.answerIcon2.getLayoutParams().width;
            }

            float y = location[1];

            fragment.answerIcon2.setTranslationX(x);
            fragment.answerIcon2.setTranslationY(y);
            // Drop the avatar from its spot to the bottom of the screen while spinning it
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator;
            if (LocaleSettings.flagTwo) {
                animator = ObjectAnimator.ofFloat(fragment.answerIcon2, View.TRANSLATION_Y, y,
                        fragment.getScreenHeight() - fragment.anchorImage.getHeight() - statusBarHeight - LocaleSettings.dpUnit * 76.0F);
            } else {
                animator = ObjectAnimator.ofFloat(fragment.answerIcon2, View.TRANSLATION_Y, y,
                        fragment.getScreenHeight() - fragment.anchorImage.getHeight() - statusBarHeight);
            }
            animator.setInterpolator(new OvershootInterpolator());
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(fragment.answerIcon2, View.ROTATION, 0f, 360f);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fragment.answerIcon2.setVisibility(View.INVISIBLE);
                    switch (switcher) {
                        case 1:
                            // The name reported is not the one on the avatar: switcher 1 reports
                            // the first player, 2 the second, 3 the placeholder name.
                            fragment.showResults(2, fragment.players.get(0).name);
                            break;
                        case 2:
                            fragment.showResults(2, fragment.players.get(1).name);
                            break;
                        case 3:
                            fragment.showResults(2, "AINAME_PLACEHOLDER");
                            break;
                    }
                }
            });
            // One 3000 ms duration drives both the fall and the full turn, so they finish
            // together.
            animatorSet.setDuration(3000);
            animatorSet.play(rotationAnimator).with(animator);

            fragment.answerIcon2.setVisibility(View.VISIBLE);
            animatorSet.start();
        } catch (Exception e) {
            // Without animation the same names are reported, so results still appear if any view
            // step fails.
            fragment.answerIcon2.setVisibility(View.GONE);

            if (switcher == 1) {
                fragment.showResults(2, fragment.players.get(0).name);
            }
            if (switcher == 2) {
                fragment.showResults(2, fragment.players.get(1).name);
            }
            if (switcher == 3) {
                fragment.showResults(2, "AINAME_PLACEHOLDER");
            }
        }
    }

    /**
     * Same scoring as selectOption, but it records lastAnswer, leaves answerOmega and aiEnabled as
     * they are, and ends with showAnswerFeedback instead of showAnswerFeedback2.
     */
    public static void chooseOption(GameFragment fragment, int answerOption) {
        try {
            switch (answerOption) {
                case 1:
                    if (LocaleSettings.flagTwo) {
                        fragment.cursorLayout.setPointerToCenter(7);
                    }
                    if (!fragment.selectedAnswer.equals("a")) {
                        fragment.highlightWrongAnswer(1);
                        fragment.playFeedbackSound();
                    } else {
                        fragment.awardPoints();
                        fragment.showScoreAnimation();
                    }
                    fragment.lastAnswer = "a";
                    break;
                case 2:
                    if (LocaleSettings.flagTwo) {
                        fragment.cursorLayout.setPointerToCenter(8);
                    }
                    if (!fragment.selectedAnswer.equals("b")) {
                        fragment.highlightWrongAnswer(2);
                        fragment.playFeedbackSound();
                    } else {
                        fragment.awardPoints();
                        fragment.showScoreAnimation();
                    }
                    fragment.lastAnswer = "b";
                    break;
                case 3:
                    if (LocaleSettings.flagTwo) {
                        fragment.cursorLayout.setPointerToCenter(9);
                    }
                    if (!fragment.selectedAnswer.equals("c")) {
                        fragment.highlightWrongAnswer(3);
                        fragment.playFeedbackSound();
                    } else {
                        fragment.awardPoints();
                        fragment.showScoreAnimation();
                    }
                    fragment.lastAnswer = "c";
                    break;
            }
            fragment.showAnswerFeedback();
        } catch (Exception e) {
            fragment.showAnswerFeedback();
        }
    }

    // Picks `count` distinct random entries that decode into six valid fields
    public final void loadQuestions(String data, ArrayList<String> entries, int count) {
        try {
            entries.clear();
            // entries is overwritten; String.split drops trailing empty strings, so a trailing
            // "|%%|" adds no empty entry.
            Collections.addAll(entries, data.split(Pattern.quote("|%%|")));
            HashSet<String> usedIndexes = new HashSet<>();
            int repeats = 0;
            int failures = 0;
            for (int i = 0; i < count; i++) {
                // nextInt(entries.size() - 1) draws 0 to size-2, so the last split entry is never
                // chosen; with 30 entries, indexes run 0 to 28. With fewer than two entries
                // nextInt throws and the outer catch ends loading with nothing added.
                int index = new Random().nextInt(entries.size() - 1);
                // Indexes are tracked as strings; add returns false for a repeat draw, which goes
                // to the repeat branch instead of decoding.
                if (usedIndexes.add(String.valueOf(index))) {
                    try {
                        String decoded = QuestionDecoder.decode(entries.get(index));
                        String[] parts = decoded.split(Pattern.quote("|@@|"));
                        if (parts.length == 6) {
                            if (isValidQuestion(parts)) {
                                // Accepted questions go to questionList, not to entries, which
                                // only holds the raw split data.
                                questionList.add(decoded.trim());
                                continue;
                            }
                            if (++failures >= count) {
                                sendErrorReport("Generic Data Error", 40);
                                return;
                            }
                            // A failed index is released so it can be drawn again; each retry
                            // still counts toward failures, and after count failures loading stops
                            // with a report.
                            usedIndexes.remove(String.valueOf(index));
                        } else {
                            if (++failures >= count) {
                                sendErrorReport("Generic Length Error", 50);
                                // A length error past the limit reports and moves on to the next
                                // slot rather than returning, so each later length error reports
                                // again.
                                continue;
                            }
                            usedIndexes.remove(String.valueOf(index));
                        }
                    } catch (Exception e) {
                        if (++failures >= count) {
                            sendCrashReport(e, 120);
                            return;
                        }
                        usedIndexes.remove(String.valueOf(index));
                    }
                } else {
                    repeats++;
                    // repeats is never reset, so once the total number of repeat draws reaches the
                    // entry count, the used set is cleared and this slot is skipped without retry;
                    // questionList can then end up with fewer than count items.
                    if (repeats >= entries.size()) {
                        usedIndexes.clear();
                        continue;
                    }
                }
                // Retry this slot
                i--;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each returned color is added to selectedCells, so picks stay distinct until the palette runs
     * out. After more than 100 retries, or on any exception, it returns the first palette entry
     * even if already used; recursion stays near 102 frames.
     */
    public int pickUniqueColor(int depth) {
        try {
            Random random = new Random();
            int color = Color.parseColor(colorPalette[random.nextInt(colorPalette.length)]);

            if (selectedCells.add(color)) {
                return color;
            }
            if (depth > 100) {
                return Color.parseColor(colorPalette[0]);
            }
            return pickUniqueColor(depth + 1);
        } catch (Exception e) {
            return Color.parseColor(colorPalette[0]);
        }
    }

    public int pickRandomQuestion() {
        // totalRows must be at least 2; with 50 rows this returns 1 to 49, never 0. The default -1
        // makes nextInt throw.
        return random.nextInt(totalRows - 1) + 1;
    }

    /**
     * Matches location against Cell.row; returns an empty Rect when nothing matches or hotspots is
     * unset.
     */
    public Rect findCellRect(int location) {
        try {
            for (int i = 0; i < hotspots.size(); i++) {
                if (hotspots.get(i).row == location) {
                    return hotspots.get(i).bounds;
                }
            }
        } catch (Exception e) {
            return new Rect();
        }
        return new Rect();
    }

    public final int[] findCellPosition(int cellNumber) {
        int[] topCorner = new int[2];
        try {
            for (int i = 0; i < hotspots.size(); i++) {
                // cellNumber is zero-based here and compared one higher against Cell.row; no match
                // or an error gives {0, 0}.
                if (hotspots.get(i).row == cellNumber + 1) {
                    topCorner[0] = hotspots.get(i).bounds.left;
                    topCorner[1] = hotspots.get(i).bounds.top;
                    return topCorner;
                }
            }
        } catch (Exception e) {
            return topCorner;
        }
        return topCorner;
    }

    /**
     * requireActivity throws when the fragment is not attached.
     */
    public int getScreenHeight() {
        return requireActivity().getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return requireActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keep the orientation the dialog was opened in
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The USER variants still allow the reversed landscape or portrait when the device
            // sensor and user setting permit.
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                try {
                    // A second back press within two seconds closes the dialog
                    if (GameFragment.this.exitRequested) {
                        super.onBackPressed();
                        return;
                    }
                    GameFragment.this.exitRequested = true;
                    Toast.makeText(GameFragment.this.getContext(),
                            GameFragment.this.getResources().getString(R.string.app_exit_message),
                            Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> GameFragment.this.exitRequested = false, 2000L);
                } catch (Exception e) {
                    // If the toast fails, default back handling still runs so the dialog can
                    // close.
                    super.onBackPressed();
                }
            }
        };
    }

    public void showErrorAndClose() {
        Toast.makeText(requireActivity(), "Sorry there was an error!", Toast.LENGTH_LONG).show();
        // requireNonNull throws if the fragment has no dialog, so call this only while the dialog
        // exists.
        Objects.requireNonNull(getDialog()).dismiss();
    }
}
