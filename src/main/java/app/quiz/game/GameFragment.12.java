package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.Q_BINGO_BOTTOM_VIEW;
import com.melsatia.quizoff.Q_BINGO_TOP_VIEW;
import com.melsatia.quizoff.R;
import com.melsatia.quizoff.SNL_VIEW;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * One fragment drives every game mode. The static flags pick the mode and are checked in a fixed
 * order: isYellow, then isGreen, isRed, isTeal, then isPurple or isAIOpponentEnabled (both get the
 * purple look), and otherwise blue. Keep this order the same wherever the mode picks colours or
 * drawables, or the same game will be styled two different ways.
 */
public class GameFragment extends b.j.d.l {

    /**
     * These are static, so each popup is shared by every instance and survives the screen being
     * recreated.
     */
    public static PopupWindow answerHintPopup, menuPopup;
    /**
     * These are static, so drawn and marked bingo cells outlive the fragment. Replay and player
     * swap clear them before they rebuild the boards.
     */
    public static List<BingoCell> bingoDrawnCells, bingoMarkedCells;
    /**
     * diceRolled is static. The purple setup sets it back to false, and the first tap on either
     * player sets it to true.
     */
    public static boolean isYellow, isPurple, diceRolled;
    public RelativeLayout boardLayout, boardLayout2, firstCard, bottomPanel, centerPanel, firstPointsOuter, boardPanel,
            backgroundLayer, altSlotLayout, answerARow, answerBRow, answerCRow, answerLayoutA, answerLayoutB,
            answerLayoutC, catchUpWrapper, answerPanel, answersOuter, bottomLayoutB, borderLayout, bottomPanel2,
            rootLayout, playerOneOuter, playerTwoOuter, congratsOuter, avatarWrapper, avatarPlaceholder, answerPanel3;
    public LinearLayout snlButtonsLayout, avatarRow, snlBoardLayout, answerRow, bingoTopLayout, rowOne, optionRowTwo,
            buttonRow, answerRow2, answerLayout, bottomRow, buttonRowB, bingoOuterLayout, footLayout, bannerLayout,
            avatarRowLayout, bonusRow, hintRow;
    public FrameLayout frameTop, adContainer, answerCProgressFrame, frameLeft, overlayLayout, frameCenter, bingoBallOuter;
    public ImageView answerIconA, answerIconB, answerIconC, bingoSwapImage, dropIcon, ladderOneImage, thirdMedalImage,
            ladderTwoImage, ladderThreeImage, avatarImage, ladderFourImage, hintButton, snakeOneImage, firstAvatar,
            snakeTwoImage, boltIcon, snakeThreeImage, checkIcon, anchorImage, snakeFourImage, answerIcon,
            snakeFiveImage, centerBadge, snakeSixImage, cardBack, copsOneImage, firstCardBg, answerIconA2,
            copsTwoImage, answerImage, answerIconB2, bronzeBgImage, answerAUserImage, answerACatcherImage, bannerIcon,
            answerBUserImage, answerBCatcherImage, answerCUserImage, answerCCatcherImage, answerImageA, ballImage2,
            bottomLeftIcon, bottomRightIcon, answerImageB, answerIcon2, hintIcon, centerIcon, diceImage,
            trackEightImage, playerOneImage, hintIcon2, playerTwoImage, bingoMarkB, snlPlayerOneImage, closeIcon,
            snlPlayerTwoImage, closeIcon2, playersOverlayImage, congratsBgOne, congratsBgTwo, progressArrow,
            bingoBallImage, bingoNumberImage, congratsAvatarImage, anchorIcon, crateIcon, optionImage2,
            nextPlayerAvatarImage, bg;
    public TextView hintBadge, swapBadge, countB, avatarText, firstName, answerText, pointsText, questionText,
            answerLabelA, answerLabelB, answerLabelC, bonusText, firstPointsText, secondPointsText, categoryText,
            answerAText, answerBText, answerCText, atomicNumberText, elementTypeText, elementSymbolText, bodyText,
            questionNumberText, congratsAvatarText, pointsText2;
    public Button leftButton, replayButton, answerButton;
    public GameCursorLayout cursorLayout;
    public SNL_VIEW snlView;
    public Set<Integer> selectedCells, pressedCells;
    public GestureDetector snlGestureDetector, bingoTopGesture, bingoBottomGesture, askGesture;
    public ScrollView contentScroll;
    public CardView cardView;
    public String accentColorHex;
    public TextToSpeech tts;
    public Q_BINGO_TOP_VIEW bingoTopView;
    public Q_BINGO_BOTTOM_VIEW bingoBottomView;
    public ProgressBar loadingBar;
    public Drawable defaultDrawable;
    public List<Card> players;
    public ArrayList<Integer> calledNumbers, drawnNumbers, firstCells;
    public final Random random = new Random();

    @Override
    @SuppressLint({"CommitPrefEdits", "ClickableViewAccessibility", "ApplySharedPref"})
    public void j0(View view, Bundle savedInstanceState) {

        super.j0(view, savedInstanceState);

        // On restore the shared style state is rebuilt before anything reads it. designWidth is
        // parsed from a string preference that defaults to "72". A bad value is ignored and the
        // field keeps whatever value it had.
        if (savedInstanceState != null) {
            try {
                ViewStyles.initDimensions(new WeakReference<>(i()));
                ViewStyles.prefs = b.m.a.a(q0());
                ViewStyles.prefsEditor = ViewStyles.prefs.edit();
                ViewStyles.designWidth = Integer.parseInt(
                        Objects.requireNonNull(ViewStyles.prefs.getString("APPIMAGE_HW", "72")));
            } catch (Exception ignored) {
            }
        }

        isSpeechReady = false;

        // Preferences and the editor are fetched again here in every case, so they exist even when
        // the restore block above failed partway.
        ViewStyles.prefs = b.m.a.a(q0());
        ViewStyles.prefsEditor = ViewStyles.prefs.edit();

        try {
            // Each category key gets an empty string set only when the key is missing, so stored
            // sets are never overwritten. apply runs once, and only if something was added.
            boolean updateCategories = false;

            if (!ViewStyles.prefs.contains("RANDOM_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("RANDOM_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!ViewStyles.prefs.contains("SCIENCE_AND_NATURE_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("SCIENCE_AND_NATURE_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!ViewStyles.prefs.contains("MUSIC_AND_ENTERTAINMENT_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!ViewStyles.prefs.contains("GEOGRAPHY_AND_WORLD_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!ViewStyles.prefs.contains("ART_AND_BOOKS_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("ART_AND_BOOKS_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!ViewStyles.prefs.contains("FLAGS_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("FLAGS_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (!ViewStyles.prefs.contains("ELEMENTS_CATEGORY")) {
                ViewStyles.prefsEditor.putStringSet("ELEMENTS_CATEGORY", new HashSet<>());
                updateCategories = true;
            }

            if (updateCategories) {
                ViewStyles.prefsEditor.apply();
            }
        } catch (Exception ignored) {
        }

        // A missing key means TTS is off. A stored int of 1 means on, and any other value means
        // off.
        if (ViewStyles.prefs.contains("CLASSIC_USE_TTS")) {
            isTTSOn = ViewStyles.prefs.getInt("CLASSIC_USE_TTS", 1) == 1;
        } else {
            isTTSOn = false;
        }

        // With no stored value, animationEnabled keeps its current value instead of falling back
        // to a default.
        if (ViewStyles.prefs.contains("USE_GAME_ANIMATION")) {
            animationEnabled = ViewStyles.prefs.getBoolean("USE_GAME_ANIMATION", true);
        }

        // Same rule as TTS: a missing key means off, and only 1 means on.
        if (ViewStyles.prefs.contains("CLASSIC_USE_AUDIO")) {
            MainActivity.useAudio = ViewStyles.prefs.getInt("CLASSIC_USE_AUDIO", 1) == 1;
        } else {
            MainActivity.useAudio = false;
        }

        backgroundLayer = view.findViewById(R.id.root_layout);
        boardPanel = view.findViewById(R.id.wrapperRL);
        altSlotLayout = view.findViewById(R.id.cliffedgewrapperRL);
        catchUpWrapper = view.findViewById(R.id.catchupwrapperRL);
        answerPanel = view.findViewById(R.id.bottomRL);

        // The accent colour is "#" followed by the ARGB int in hex. An opaque colour gives eight
        // digits, so 0xFF2196F3 becomes "#ff2196f3". The colour filters and popups below use this
        // string.
        if (isYellow) {
            accentColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameIconsYellowColor));
        } else if (isGreen) {
            accentColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameIconsGreenColor));
        } else if (isRed) {
            accentColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameIconsRedColor));
        } else if (isTeal) {
            accentColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameIconsTealColor));
        } else if (isPurple || isAIOpponentEnabled) {
            accentColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameIconsPurpleColor));
        } else {
            accentColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameIconsBlueColor));
        }

        // cursorLayout is only looked up when flagTwo is set. Every later use of it is behind the
        // same check.
        if (ViewStyles.flagTwo) {
            cursorLayout = view.findViewById(R.id.quizcursorLayout);
        }

        avatarText = view.findViewById(R.id.avatarTV);
        avatarImage = view.findViewById(R.id.avatarIV);

        rootLayout = view.findViewById(R.id.avatarOuterRL);

        // Only the green mode has its own avatar background. Every other mode uses the blue one.
        if (isGreen) {
            rootLayout.setBackground(b.f.e.a.d(q0(), R.drawable.avatar_rl_green_bg));
        } else {
            rootLayout.setBackground(b.f.e.a.d(q0(), R.drawable.avatar_rl_blue_bg));
        }

        loadingBar = view.findViewById(R.id.gamettsProgressBar);

        bannerIcon = view.findViewById(R.id.questionvisualIV);
        bannerIcon.setClipToOutline(true);
        cardView = view.findViewById(R.id.questionvisualCardView);

        frameCenter = view.findViewById(R.id.nextplayerFadeOuterFL);
        answerPanel3 = view.findViewById(R.id.nextplayerOuterRL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(ViewStyles.radiiAll);

        if (isYellow) {
            drawable.setColor(b.f.e.a.b(q0(), R.color.gameWinnersYellowColor));
        } else if (isGreen) {
            drawable.setColor(b.f.e.a.b(q0(), R.color.gameWinnersGreenColor));
        } else if (isRed) {
            drawable.setColor(b.f.e.a.b(q0(), R.color.gameWinnersRedColor));
        } else if (isTeal) {
            drawable.setColor(b.f.e.a.b(q0(), R.color.gameWinnersTealColor));
        } else if (isPurple || isAIOpponentEnabled) {
            drawable.setColor(b.f.e.a.b(q0(), R.color.gameWinnersPurpleColor));
        } else {
            drawable.setColor(b.f.e.a.b(q0(), R.color.gameWinnersBlueColor));
        }

        // dpUnit is cut to an int before the multiply, so a dpUnit of 2.75 gives a 6 px stroke,
        // not 8.
        drawable.setStroke(3 * (int) ViewStyles.dpUnit, b.f.e.a.b(q0(), R.color.dialog_color));
        answerPanel3.setBackground(drawable);
        RelativeLayout answerHeader = view.findViewById(R.id.nextplayertopRL);
        GradientDrawable headerDrawable = new GradientDrawable();
        headerDrawable.setShape(GradientDrawable.RECTANGLE);
        headerDrawable.setCornerRadii(ViewStyles.radiiTop);
        headerDrawable.setColor(b.f.e.a.b(q0(), R.color.dialog_color));
        answerHeader.setBackground(headerDrawable);
        nextPlayerAvatarImage = view.findViewById(R.id.nextplayeravatarIV);
        String avatarColorHex = "#" + Integer.toHexString(b.f.e.a.b(q0(), R.color.gameAvatarOuterTextColor));
        progressArrow = view.findViewById(R.id.questionsmenuIV);
        ViewStyles.applyColorFilter(progressArrow, avatarColorHex);

        // The popup is prepared before its measured size is read. Its right edge lines up with the
        // arrow's right edge, and it sits above the arrow by its own height plus a gap. For
        // example, an arrow at x=900 that is 90 px wide, with a 400 px wide popup, puts the popup
        // at x=590.
        progressArrow.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                prepareMenuPopup();
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int popupHeight = menuPopup.getContentView().getMeasuredHeight();
                int popupWidth = menuPopup.getContentView().getMeasuredWidth();
                menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth + progressArrow.getMeasuredWidth(),
                        location[1] - popupHeight - 32 * (int) ViewStyles.strokeWidth);
            } catch (Exception ignored) {
            }
        });

        leftButton = view.findViewById(R.id.quitBTN);
        leftButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                Objects.requireNonNull(k0).dismiss();
            } catch (Exception ignored) {
            }
        });

        // Replay always sets roundIndex and answerSubmitted back to their start values. After
        // that, each mode resets its own state. The AI bingo branch is checked before purple here,
        // and the branch order decides which reset runs when both flags are set.
        replayButton = view.findViewById(R.id.replaygameBTN);
        replayButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                frameLeft.setVisibility(View.GONE);
                roundIndex = 0;
                answerSubmitted = false;

                // Bingo: the round is loaded first. Then the markers, drawn cells and piece moves
                // are cleared, both boards are rebuilt and redrawn, and the next round is
                // scheduled.
                if (isAIOpponentEnabled) {
                    resetQuestionUi();
                    loadRound();
                    gameStarted = false;
                    errorCode = -1;
                    showMarkers = false;
                    showMarker2 = false;
                    markerNumber = -1;
                    animatePieceMove.clear();
                    animateMarkerTwo = false;
                    animateMarkerThree = false;
                    bingoDrawnCells.clear();
                    bingoMarkedCells.clear();
                    buildBoard();
                    buildBottomBoard();
                    bingoTopView.invalidate();
                    bingoBottomView.invalidate();
                    scheduleNextRound(100);
                } else if (isPurple) {
                    resetQuestionUi();
                    loadRound();
                    resetBoard();
                    animateLayoutPulse(playerOneOuter);
                    animateLayoutPulse(playerTwoOuter);
                } else if (isTeal) {
                    // Cliff-edge track: each mode sets the lifeline counters itself (ask =
                    // bonusMultiplier, swap = comboCount, fifty-fifty = hintCount). This one
                    // resets all three to 1, then the three backward and three forward slot
                    // images.
                    answerIcon2.setVisibility(View.GONE);
                    bonusMultiplier = 1;
                    comboCount = 1;
                    hintCount = 1;
                    resetQuestionUi();
                    anchorImage.setImageResource(R.drawable.backward_cliffedge_192);
                    answerIcon.setImageResource(R.drawable.backward_cliffedge_192);
                    centerBadge.setImageResource(R.drawable.backward_cliffedge_192);
                    cardBack.setImageResource(R.drawable.forward_cliffedge_192);
                    answerIconA2.setImageResource(R.drawable.forward_cliffedge_192);
                    answerIconB2.setImageResource(R.drawable.forward_cliffedge_192);
                    loadRound();
                } else if (isRed) {
                    // Track reset: slot one goes back to the question mark, slots two to eleven to
                    // forward arrows and slot twelve to the finish flag. All twelve rows get the
                    // track colour again. currentLevel and gridSize must be set before loadRound,
                    // which comes last.
                    bonusMultiplier = 1;
                    comboCount = 1;
                    hintCount = 1;
                    resetQuestionUi();
                    answerImageA.setImageResource(R.drawable.qmark);
                    rowOne.setBackgroundColor(b.f.e.a.b(q0(), R.color.trackBackgroundColor));
                    ballImage2.setImageResource(R.drawable.forward_192);
                    optionRowTwo.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    bottomLeftIcon.setImageResource(R.drawable.forward_192);
                    buttonRow.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    bottomRightIcon.setImageResource(R.drawable.forward_192);
                    answerRow2.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    answerImageB.setImageResource(R.drawable.forward_192);
                    answerLayout.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    hintIcon.setImageResource(R.drawable.forward_192);
                    bottomRow.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    centerIcon.setImageResource(R.drawable.forward_192);
                    buttonRowB.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    trackEightImage.setImageResource(R.drawable.forward_192);
                    footLayout.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    hintIcon2.setImageResource(R.drawable.forward_192);
                    bannerLayout.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    bingoMarkB.setImageResource(R.drawable.forward_192);
                    avatarRowLayout.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    closeIcon.setImageResource(R.drawable.forward_192);
                    bonusRow.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    closeIcon2.setImageResource(R.drawable.finish_flag_192);
                    hintRow.setBackgroundColor(b.f.e.a.c_2.a(q0(), R.color.trackBackgroundColor));
                    currentLevel = 1;
                    gridSize = 4;
                    loadRound();
                } else {
                    // Classic mode gets three asks, one swap and three fifty-fifty uses.
                    bonusMultiplier = 3;
                    comboCount = 1;
                    hintCount = 3;
                    resetQuestionUi();
                    resetLifelines(this);
                    loadRound();
                }
            } catch (Exception ignored) {
            }
        });

        // Next-player button. The avatar is loaded inside its own try, so a missing avatar or
        // player still lets the question be shown. Lifelines reset to 3/1/3 before
        // showQuestion(false).
        answerButton = view.findViewById(R.id.nextplayerBTN);
        answerButton.setTextColor(b.f.e.a.b(q0(), R.color.globalDarkIconsColor));
        answerButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                frameCenter.setVisibility(View.GONE);

                try {
                    avatarImage.setImageBitmap(loadAvatar(players.get(currentIndex).name));
                    startSpinner();
                } catch (Exception ignored) {
                }

                bonusMultiplier = 3;
                comboCount = 1;
                hintCount = 3;
                resetQuestionUi();
                resetLifelines(this);
                showQuestion(false);
            } catch (Exception ignored) {
            }
        });

        boardLayout2 = view.findViewById(R.id.winnermainOuterRL);
        GradientDrawable outerShape = new GradientDrawable();
        outerShape.setShape(GradientDrawable.RECTANGLE);
        outerShape.setCornerRadii(ViewStyles.radiiAll);

        if (isYellow) {
            outerShape.setColor(b.f.e.a.b(q0(), R.color.gameWinnersYellowColor));
        } else if (isGreen) {
            outerShape.setColor(b.f.e.a.b(q0(), R.color.gameWinnersGreenColor));
        } else if (isRed) {
            outerShape.setColor(b.f.e.a.b(q0(), R.color.gameWinnersRedColor));
        } else if (isTeal) {
            outerShape.setColor(b.f.e.a.b(q0(), R.color.gameWinnersTealColor));
        } else if (isPurple || isAIOpponentEnabled) {
            outerShape.setColor(b.f.e.a.b(q0(), R.color.gameWinnersPurpleColor));
        } else {
            outerShape.setColor(b.f.e.a.b(q0(), R.color.gameWinnersBlueColor));
        }

        outerShape.setStroke(3 * (int) ViewStyles.dpUnit, b.f.e.a.b(q0(), R.color.dialog_color));
        boardLayout2.setBackground(outerShape);
        RelativeLayout actionsContainer = view.findViewById(R.id.winnerbuttonsOuterRL);
        GradientDrawable actionsShape = new GradientDrawable();
        actionsShape.setShape(GradientDrawable.RECTANGLE);
        actionsShape.setCornerRadii(ViewStyles.radiiBottom);
        actionsShape.setColor(b.f.e.a.b(q0(), R.color.dialog_color));
        actionsContainer.setBackground(actionsShape);
        frameLeft = view.findViewById(R.id.winnerFadeOuterFL);

        firstCard = view.findViewById(R.id.winnerfirstRL);
        bottomPanel = view.findViewById(R.id.winnersecondRL);
        centerPanel = view.findViewById(R.id.winnerthirdRL);

        firstPointsText = view.findViewById(R.id.firstpointsTV);
        secondPointsText = view.findViewById(R.id.secondpointsTV);
        categoryText = view.findViewById(R.id.thirdpointsTV);

        answerARow = view.findViewById(R.id.answer_a_RL);
        answerBRow = view.findViewById(R.id.answer_b_RL);
        answerCRow = view.findViewById(R.id.answer_c_RL);

        // When flagOne is set, the three answer rows take the _rtl backgrounds. The progress
        // frames below get the same swap.
        if (ViewStyles.flagOne) {
            answerARow.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_bg_rtl));
            answerBRow.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_bg_rtl));
            answerCRow.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_bg_rtl));
        }

        answerAText = view.findViewById(R.id.answer_a_TV);
        answerBText = view.findViewById(R.id.answer_b_TV);
        answerCText = view.findViewById(R.id.answer_c_TV);

        answerLabelA = view.findViewById(R.id.a_TV);
        answerLabelB = view.findViewById(R.id.b_TV);
        answerLabelC = view.findViewById(R.id.c_TV);

        firstCardBg = view.findViewById(R.id.goldbgIV);
        firstCardBg.setClipToOutline(true);
        answerImage = view.findViewById(R.id.silverbgIV);
        answerImage.setClipToOutline(true);
        bronzeBgImage = view.findViewById(R.id.bronzebgIV);
        bronzeBgImage.setClipToOutline(true);

        firstName = view.findViewById(R.id.firstnameTV);
        answerText = view.findViewById(R.id.secondnameTV);
        pointsText = view.findViewById(R.id.thirdnameTV);

        firstName.setTextColor(b.f.e.a.b(q0(), R.color.gameFirstWinnerextColor));
        answerText.setTextColor(b.f.e.a.b(q0(), R.color.gameSecondWinnerextColor));
        pointsText.setTextColor(b.f.e.a.b(q0(), R.color.gameThirdWinnerextColor));

        firstAvatar = view.findViewById(R.id.firstavatarIV);
        boltIcon = view.findViewById(R.id.secondavatarIV);
        checkIcon = view.findViewById(R.id.thirdavatarIV);

        dropIcon = view.findViewById(R.id.secondmedalIV);
        thirdMedalImage = view.findViewById(R.id.thirdmedalIV);

        firstPointsOuter = view.findViewById(R.id.firstpointsouterRL);
        GradientDrawable firstPointsDrawable = new GradientDrawable();
        firstPointsDrawable.setShape(GradientDrawable.RECTANGLE);
        firstPointsDrawable.setColor(b.f.e.a.b(q0(), R.color.first_second_third_outer_color));
        firstPointsDrawable.setCornerRadii(ViewStyles.radiiAll);
        firstPointsOuter.setBackground(firstPointsDrawable);

        RelativeLayout secondPointsOuter = view.findViewById(R.id.secondpointsouterRL);
        GradientDrawable secondPointsDrawable = new GradientDrawable();
        secondPointsDrawable.setShape(GradientDrawable.RECTANGLE);
        secondPointsDrawable.setColor(b.f.e.a.b(q0(), R.color.first_second_third_outer_color));
        secondPointsDrawable.setCornerRadii(ViewStyles.radiiAll);
        secondPointsOuter.setBackground(secondPointsDrawable);

        RelativeLayout thirdPointsOuter = view.findViewById(R.id.thirdpointsouterRL);
        GradientDrawable thirdPointsDrawable = new GradientDrawable();
        thirdPointsDrawable.setShape(GradientDrawable.RECTANGLE);
        thirdPointsDrawable.setColor(b.f.e.a.b(q0(), R.color.first_second_third_outer_color));
        thirdPointsDrawable.setCornerRadii(ViewStyles.radiiAll);
        thirdPointsOuter.setBackground(thirdPointsDrawable);

        questionText = view.findViewById(R.id.questionTV);

        // Full hyphenation is always applied. The high-quality break strategy is only applied on Q
        // and later.
        questionText.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            questionText.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }

        int questionLinkColor = b.f.e.a.b(q0(), R.color.game_questions_link_color);
        questionText.setLinkTextColor(questionLinkColor);
        // The question text scrolls inside itself. The touch listeners further down decide whether
        // the outer scroll view or this text view gets the drag.
        questionText.setMovementMethod(new ScrollingMovementMethod());

        answerRow = view.findViewById(R.id.buttonsOuterLL);
        answersOuter = view.findViewById(R.id.answersOuterRL);
        answerLayoutA = view.findViewById(R.id.answer_a_TV_outerRL);
        answerLayoutB = view.findViewById(R.id.answer_b_TV_outerRL);
        answerLayoutC = view.findViewById(R.id.answer_c_TV_outerRL);
        RelativeLayout questionOuter = view.findViewById(R.id.questionOuterRL);
        // These are the system metrics for the whole display, not this view. The division comes
        // first, so with 2340 px, 2340 / 100 = 23, and 23 * 43 = 989 rather than 1006. The split
        // is 43% for flagTwo in yellow, 28% for flagTwo otherwise, and 33% when flagTwo is off.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (ViewStyles.flagTwo) {
            if (isYellow) {
                questionOuter.getLayoutParams().height = (metrics.heightPixels / 100) * 43;
            } else {
                questionOuter.getLayoutParams().height = (metrics.heightPixels / 100) * 28;
            }
        } else {
            questionOuter.getLayoutParams().height = (metrics.heightPixels / 100) * 33;
        }
        bottomLayoutB = view.findViewById(R.id.elementsouterRL);
        avatarRow = view.findViewById(R.id.middlestrapLL);

        atomicNumberText = view.findViewById(R.id.elementnumberTV);
        elementTypeText = view.findViewById(R.id.elementtypeTV);
        elementSymbolText = view.findViewById(R.id.elementsymbolTV);
        bodyText = view.findViewById(R.id.elementnameTV);

        crateIcon = view.findViewById(R.id.playaudioIV);
        ViewStyles.setScaledPadding(crateIcon, 4, 4, 4, 4);
        ViewStyles.setSquareSize(crateIcon, 90);
        answerIconA = view.findViewById(R.id.askIV);
        ViewStyles.setScaledPadding(answerIconA, 4, 4, 4, 4);
        ViewStyles.setSquareSize(answerIconA, 90);

        answerIconC = view.findViewById(R.id.swapIV);
        ViewStyles.setScaledPadding(answerIconC, 4, 4, 4, 4);
        ViewStyles.setSquareSize(answerIconC, 90);
        answerIconC.setImageResource(2131165943);
        ViewStyles.applyColorFilter(answerIconC, accentColorHex);

        answerIconB = view.findViewById(R.id.fiftyfiftyIV);
        ViewStyles.setScaledPadding(answerIconB, 4, 4, 4, 4);
        ViewStyles.setSquareSize(answerIconB, 90);

        optionImage2 = view.findViewById(R.id.ttsIV);
        ViewStyles.setScaledPadding(optionImage2, 4, 4, 4, 4);
        ViewStyles.setSquareSize(optionImage2, 90);

        bonusText = view.findViewById(R.id.percentageTV);

        hintButton = view.findViewById(R.id.emdlessmenuIV);
        ViewStyles.setScaledPadding(hintButton, 10, 10, 10, 10);
        ViewStyles.setSquareSize(hintButton, 70);
        hintButton.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_yellow_bg));
        ViewStyles.applyMutableColorFilter(hintButton, accentColorHex);
        // This uses the same menu popup as the arrow above. Its horizontal position is computed
        // from progressArrow's width, so both buttons place the popup the same way.
        hintButton.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            try {
                prepareMenuPopup();
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int popupHeight = menuPopup.getContentView().getMeasuredHeight();
                int popupWidth = menuPopup.getContentView().getMeasuredWidth();
                menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth + progressArrow.getMeasuredWidth(),
                        location[1] - popupHeight - 32 * (int) ViewStyles.strokeWidth);
            } catch (Exception ignored) {
            }
        });

        // The TTS button works through a gesture detector instead of a click listener. Whatever
        // the detector returns decides whether the touch is consumed.
        askGesture = new GestureDetector(i(), new TapGestureListener());
        optionImage2.setOnTouchListener((v, event) -> askGesture.onTouchEvent(event));

        hintBadge = view.findViewById(R.id.askbadgeTV);
        swapBadge = view.findViewById(R.id.swapbadgeTV);
        countB = view.findViewById(R.id.fiftyfiftybadgeTV);

        contentScroll = view.findViewById(R.id.mainSV);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isRed) {
                contentScroll.setVerticalScrollbarThumbDrawable(b.f.e.a.d(q0(), R.drawable.vertical_scrollview_red_thumb));
            } else if (isYellow) {
                contentScroll.setVerticalScrollbarThumbDrawable(b.f.e.a.d(q0(), R.drawable.vertical_scrollview_yellow_thumb));
            } else if (isGreen) {
                contentScroll.setVerticalScrollbarThumbDrawable(b.f.e.a.d(q0(), R.drawable.vertical_scrollview_green_thumb));
            } else if (isTeal) {
                contentScroll.setVerticalScrollbarThumbDrawable(b.f.e.a.d(q0(), R.drawable.vertical_scrollview_teal_thumb));
            } else if (isPurple || isAIOpponentEnabled) {
                contentScroll.setVerticalScrollbarThumbDrawable(b.f.e.a.d(q0(), R.drawable.vertical_scrollview_purple_thumb));
            } else {
                contentScroll.setVerticalScrollbarThumbDrawable(b.f.e.a.d(q0(), R.drawable.vertical_scrollview_blue_thumb));
            }
        }

        congratsBgOne = view.findViewById(R.id.congrats_bg_one);
        congratsBgTwo = view.findViewById(R.id.congrats_bg_two);
        overlayLayout = view.findViewById(R.id.congratsFL);
        bottomPanel2 = view.findViewById(R.id.middleRL);

        if (isTeal) {
            anchorImage = view.findViewById(R.id.posonecliffIV);
            answerIcon = view.findViewById(R.id.postwocliffIV);
            centerBadge = view.findViewById(R.id.posthreecliffIV);
            cardBack = view.findViewById(R.id.posfourcliffIV);
            answerIconA2 = view.findViewById(R.id.posfivecliffIV);
            answerIconB2 = view.findViewById(R.id.possixcliffIV);
            answerIcon2 = view.findViewById(R.id.userdropIV);
        }

        if (isRed) {
            answerAUserImage = view.findViewById(R.id.answerAuserImageIV);
            answerACatcherImage = view.findViewById(R.id.answerAcatcherImageIV);
            answerBUserImage = view.findViewById(R.id.answerBuserImageIV);
            answerBCatcherImage = view.findViewById(R.id.answerBcatcherImageIV);
            answerCUserImage = view.findViewById(R.id.answerCuserImageIV);
            answerCCatcherImage = view.findViewById(R.id.answerCcatcherImageIV);

            answerAUserImage.setVisibility(View.INVISIBLE);
            answerACatcherImage.setVisibility(View.INVISIBLE);
            answerBUserImage.setVisibility(View.INVISIBLE);
            answerBCatcherImage.setVisibility(View.INVISIBLE);
            answerCUserImage.setVisibility(View.INVISIBLE);
            answerCCatcherImage.setVisibility(View.INVISIBLE);

            answerImageA = view.findViewById(R.id.posoneIV);
            ballImage2 = view.findViewById(R.id.postwoIV);
            bottomLeftIcon = view.findViewById(R.id.posthreeIV);
            bottomRightIcon = view.findViewById(R.id.posfourIV);
            answerImageB = view.findViewById(R.id.posfiveIV);
            hintIcon = view.findViewById(R.id.possixIV);
            centerIcon = view.findViewById(R.id.possevenIV);
            trackEightImage = view.findViewById(R.id.poseightIV);
            hintIcon2 = view.findViewById(R.id.posnineIV);
            bingoMarkB = view.findViewById(R.id.postenIV);
            closeIcon = view.findViewById(R.id.poselevenIV);
            closeIcon2 = view.findViewById(R.id.postwelveIV);

            rowOne = view.findViewById(R.id.posoneLL);
            optionRowTwo = view.findViewById(R.id.postwoLL);
            buttonRow = view.findViewById(R.id.posthreeLL);
            answerRow2 = view.findViewById(R.id.posfourLL);
            answerLayout = view.findViewById(R.id.posfiveLL);
            bottomRow = view.findViewById(R.id.possixLL);
            buttonRowB = view.findViewById(R.id.possevenLL);
            footLayout = view.findViewById(R.id.poseightLL);
            bannerLayout = view.findViewById(R.id.posnineLL);
            avatarRowLayout = view.findViewById(R.id.postenLL);
            bonusRow = view.findViewById(R.id.poselevenLL);
            hintRow = view.findViewById(R.id.postwelveLL);
        }

        anchorIcon = view.findViewById(R.id.fivesecondsIV);
        congratsAvatarImage = view.findViewById(R.id.congratsavatarIV);
        congratsAvatarText = view.findViewById(R.id.congratavatarTV);
        frameTop = view.findViewById(R.id.a_pb);
        adContainer = view.findViewById(R.id.b_pb);
        answerCProgressFrame = view.findViewById(R.id.c_pb);

        if (ViewStyles.flagOne) {
            frameTop.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_pb_bg_rtl));
            adContainer.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_pb_bg_rtl));
            answerCProgressFrame.setBackground(b.f.e.a.d(q0(), R.drawable.answers_abc_pb_bg_rtl));
        }

        congratsOuter = view.findViewById(R.id.congratsOuterRL);
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setShape(GradientDrawable.RECTANGLE);
        shape3.setCornerRadii(ViewStyles.radiiAll);
        shape3.setColor(b.f.e.a.b(q0(), R.color.playerOuterShapeColor));
        shape3.setStroke(3 * (int) ViewStyles.dpUnit, b.f.e.a.b(q0(), R.color.dialog_color));
        congratsOuter.setBackground(shape3);

        // The question text scrolls on its own; the outer scroll view takes the touch back when touched directly.
        contentScroll.setOnTouchListener((v, event) -> {
            questionText.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });

        // Returning false leaves the event to the text view, so its own scrolling still happens
        // after the parent is told not to intercept.
        questionText.setOnTouchListener((v, event) -> {
            questionText.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        answerLabelA.setTextColor(b.f.e.a.b(q0(), R.color.gameABCTextColor));
        answerLabelB.setTextColor(b.f.e.a.b(q0(), R.color.gameABCTextColor));
        answerLabelC.setTextColor(b.f.e.a.b(q0(), R.color.gameABCTextColor));

        // Give the A/B/C labels their rows' heights and one common width.
        answersOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first pass, so the labels are sized once.
                // Later layout changes do not sync them again.
                answersOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                answerLabelA.getLayoutParams().height = answerARow.getMeasuredHeight();
                int widthA = answerLabelA.getMeasuredWidth();

                answerLabelB.getLayoutParams().height = answerBRow.getMeasuredHeight();
                int widthB = answerLabelB.getMeasuredWidth();

                answerLabelC.getLayoutParams().height = answerCRow.getMeasuredHeight();
                int widthC = answerLabelC.getMeasuredWidth();

                // All three labels take the widest label's width. Widths of 40, 52 and 47 give 52
                // each.
                int maxWidth = Math.max(widthA, Math.max(widthB, widthC));

                answerLabelA.getLayoutParams().width = maxWidth;
                answerLabelB.getLayoutParams().width = maxWidth;
                answerLabelC.getLayoutParams().width = maxWidth;
            }
        });

        // The flag flips first and is then stored with commit, which writes synchronously. Off is
        // shown as the same icon with an extra layered background.
        crateIcon.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            MainActivity.useAudio = !MainActivity.useAudio;

            if (MainActivity.useAudio) {
                crateIcon.setImageResource(2131165299);
                ViewStyles.applyColorFilter(crateIcon, accentColorHex);
                ViewStyles.prefsEditor.putInt("CLASSIC_USE_AUDIO", 1);
            } else {
                crateIcon.setImageResource(2131165299);
                ViewStyles.applyColorFilter(crateIcon, accentColorHex);
                ViewStyles.setLayeredBackground(crateIcon, 2131165472);
                ViewStyles.prefsEditor.putInt("CLASSIC_USE_AUDIO", 0);
            }

            ViewStyles.prefsEditor.commit();
            spinView(this, crateIcon);
        });

        // Ask lifeline. It is refused while an ask is already pending, after an answer is
        // submitted, or on the cliff-edge track when moving backward with a placeholder. The
        // purple and bingo modes never use it.
        answerIconA.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (answerHintPending || answerSubmitted) {
                return;
            }
            if (isTeal && !forward && addPlaceholder) {
                return;
            }

            if (!isPurple && !isAIOpponentEnabled) {
                // The count is decremented before the check. Only a count still at zero or above
                // goes on to update the badge and mark the ask as pending.
                bonusMultiplier--;
                if (bonusMultiplier < 0) return;

                hintBadge.setText(String.valueOf(bonusMultiplier));
                ViewStyles.setLayeredBackground(answerIconA, 2131165472);

                answerHintPending = true;
                updateBarLayout(true);

                spinView(this, answerIconA);
                rotateView(this, hintBadge);

                // On the cliff-edge track each direction keeps its own tally: forward uses
                // rowCount and backward uses colCount.
                if (isTeal) {
                    if (forward) {
                        rowCount--;
                    } else {
                        colCount--;
                    }
                }
            }
        });

        // Swap lifeline. It is allowed in every mode. Setting answered after the new question is
        // shown limits it to one swap per question.
        answerIconC.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (answered || answerSubmitted) {
                return;
            }
            if (isTeal && !forward && addPlaceholder) {
                return;
            }

            comboCount--;
            if (comboCount < 0) return;

            swapBadge.setText(String.valueOf(comboCount));
            ViewStyles.setLayeredBackground(answerIconC, 2131165472);

            // Both pending-lifeline flags are cleared before the new question is shown, so ask and
            // fifty-fifty become usable on it.
            answerHintPending = false;
            answerHintPending2 = false;
            resetQuestionUi();
            showQuestion(true);

            answered = true;

            spinView(this, answerIconC);
            rotateView(this, swapBadge);

            // Cliff-edge track: forward spends answerCProgress and sets bonusA, and backward
            // spends bonusCount and sets bonusB.
            if (isTeal) {
                if (forward) {
                    answerCProgress--;
                    bonusA = true;
                } else {
                    bonusCount--;
                    bonusB = true;
                }
            }
        });

        // Fifty-fifty lifeline. It is refused while one is pending, after an answer is submitted,
        // or while fiftyFiftyDisabled is set.
        answerIconB.setOnClickListener(v -> {
            MainActivity.playButtonClickSound();
            if (answerHintPending2 || answerSubmitted || fiftyFiftyDisabled) {
                return;
            }
            if (isTeal && !forward && addPlaceholder) {
                return;
            }

            hintCount--;
            if (hintCount < 0) return;

            countB.setText(String.valueOf(hintCount));

            ViewStyles.setLayeredBackground(answerIconB, 2131165472);

            answerHintPending2 = true;

            spinView(this, answerIconB);
            rotateView(this, countB);

            if (isTeal) {
                if (forward) {
                    fiftyCountForward--;
                } else {
                    groupIndex--;
                }
            }

            // 0 or 1 picks which of the two wrong rows to hide. With "b" correct, 1 hides A and 0
            // hides C. If selectedAnswer is not "a", "b" or "c", no row is hidden, but the count
            // has already been spent.
            int nextInt = new Random().nextInt(2);
            // When flagTwo is set, this static flag turns off the cursor's auto-advance for every
            // GameCursorLayout.
            if (ViewStyles.flagTwo) {
                GameCursorLayout.autoAdvanceEnabled = false;
            }

            // Hide one of the two wrong answers at random.
            if (selectedAnswer.equals("a")) {
                if (nextInt == 1) {
                    answerBRow.setVisibility(View.GONE);
                } else {
                    answerCRow.setVisibility(View.GONE);
                }
            } else if (selectedAnswer.equals("b")) {
                if (nextInt == 1) {
                    answerARow.setVisibility(View.GONE);
                } else {
                    answerCRow.setVisibility(View.GONE);
                }
            } else if (selectedAnswer.equals("c")) {
                if (nextInt == 1) {
                    answerARow.setVisibility(View.GONE);
                } else {
                    answerBRow.setVisibility(View.GONE);
                }
            }
        });

        // Tapping answer A. The mode branches run in the order teal, bingo, purple, red, then
        // classic. Index 1 means row A in highlightWrongAnswer.
        answerLayoutA.setOnClickListener(v -> {
            if (answerSubmitted || answerLocked) {
                return;
            }
            if (isTeal) {
                if (!forward && addPlaceholder) {
                    return;
                }
                if (!selectedAnswer.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                } else {
                    awardPoints();
                    showScoreAnimation();
                }
                // lastAnswer must be recorded before showAnswerFeedback runs.
                lastAnswer = "a";
                showAnswerFeedback();
            } else if (isAIOpponentEnabled) {
                // While the bingo marker animation is running, taps are ignored.
                if (animateMarkerTwo) {
                    return;
                }
                boolean isCorrect;
                if (!selectedAnswer.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                    isCorrect = false;
                } else {
                    awardPoints();
                    showScoreAnimation();
                    isCorrect = true;
                }
                if (isCorrect) {
                    showCorrectAnswer(true);
                } else {
                    showCorrectAnswer(false);
                }
            } else if (isPurple) {
                if (snlAnswerLocked) {
                    return;
                }
                if (!selectedAnswer.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                    // answerType is cleared to -1 only in two cases: a wrong answer when it is 1,
                    // or a right answer when it is 2. Any other value is kept.
                    if (answerType == 1) {
                        answerType = -1;
                    }
                } else {
                    awardPoints();
                    showScoreAnimation();
                    if (answerType == 2) {
                        answerType = -1;
                    }
                }
                showAnswerFeedback2();
            } else if (isRed) {
                // Red track: a wrong pick is not highlighted and only a right pick scores. The
                // chosen row shows the player image, and categoryName must be set before
                // playRoundEnd.
                if (!catchUpLocked) {
                    if (selectedAnswer.equals("a")) {
                        awardPoints();
                    }

                    answerAUserImage.setImageDrawable(defaultDrawable);
                    answerAUserImage.setVisibility(View.VISIBLE);
                    categoryName = "a";

                    playRoundEnd(this);
                }
            } else {
                if (!selectedAnswer.equals("a")) {
                    highlightWrongAnswer(1);
                    playFeedbackSound();
                } else {
                    awardPoints();
                    showScoreAnimation();
                }
                revealAnswer();
            }
        });

        // A long press shows the full answer text in a popup, placed 32 px right of the row and 32
        // px above the popup's own height. When flagTwo is set, the long press is consumed and
        // nothing is shown.
        answerLayoutA.setOnLongClickListener(v -> {
            if (ViewStyles.flagTwo) {
                return true;
            }

            showMenuPopup(answerAText.getText().toString(), new WeakReference<>(i()));
            int[] popupCoordinates = new int[2];
            v.getLocationInWindow(popupCoordinates);
            int popupHeight = answerHintPopup.getContentView().getMeasuredHeight();
            answerHintPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    popupCoordinates[0] + 32,
                    popupCoordinates[1] - popupHeight - 32);
            return true;
        });

        // Same flow as answer A, using letter "b", index 2 and row B's user image.
        answerLayoutB.setOnClickListener(v -> {
            if (answerSubmitted || answerLocked) {
                return;
            }
            if (isTeal) {
                if (!forward && addPlaceholder) {
                    return;
                }
                if (!selectedAnswer.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                } else {
                    awardPoints();
                    showScoreAnimation();
                }
                lastAnswer = "b";
                showAnswerFeedback();
            } else if (isAIOpponentEnabled) {
                if (animateMarkerTwo) {
                    return;
                }
                boolean isCorrect;
                if (!selectedAnswer.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                    isCorrect = false;
                } else {
                    awardPoints();
                    showScoreAnimation();
                    isCorrect = true;
                }
                if (isCorrect) {
                    showCorrectAnswer(true);
                } else {
                    showCorrectAnswer(false);
                }
            } else if (isPurple) {
                if (snlAnswerLocked) {
                    return;
                }
                if (!selectedAnswer.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                    if (answerType == 1) {
                        answerType = -1;
                    }
                } else {
                    awardPoints();
                    showScoreAnimation();
                    if (answerType == 2) {
                        answerType = -1;
                    }
                }
                showAnswerFeedback2();
            } else if (isRed) {
                if (!catchUpLocked) {
                    if (selectedAnswer.equals("b")) {
                        awardPoints();
                    }

                    answerBUserImage.setImageDrawable(defaultDrawable);
                    answerBUserImage.setVisibility(View.VISIBLE);
                    categoryName = "b";

                    playRoundEnd(this);
                }
            } else {
                if (!selectedAnswer.equals("b")) {
                    highlightWrongAnswer(2);
                    playFeedbackSound();
                } else {
                    awardPoints();
                    showScoreAnimation();
                }
                revealAnswer();
            }
        });

        // Same long-press popup as answer A, for row B's text.
        answerLayoutB.setOnLongClickListener(v -> {
            if (ViewStyles.flagTwo) {
                return true;
            }

            showMenuPopup(answerBText.getText().toString(), new WeakReference<>(i()));
            int[] popupCoordinates = new int[2];
            v.getLocationInWindow(popupCoordinates);
            int popupHeight = answerHintPopup.getContentView().getMeasuredHeight();
            answerHintPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    popupCoordinates[0] + 32,
                    popupCoordinates[1] - popupHeight - 32);
            return true;
        });

        // Same flow as answer A, using letter "c", index 3 and row C's user image.
        answerLayoutC.setOnClickListener(v -> {
            if (answerSubmitted || answerLocked) {
                return;
            }
            if (isTeal) {
                if (!forward && addPlaceholder) {
                    return;
                }
                if (!selectedAnswer.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                } else {
                    awardPoints();
                    showScoreAnimation();
                }
                lastAnswer = "c";
                showAnswerFeedback();
            } else if (isAIOpponentEnabled) {
                if (animateMarkerTwo) {
                    return;
                }
                boolean isCorrect;
                if (!selectedAnswer.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                    isCorrect = false;
                } else {
                    awardPoints();
                    showScoreAnimation();
                    isCorrect = true;
                }
                if (isCorrect) {
                    showCorrectAnswer(true);
                } else {
                    showCorrectAnswer(false);
                }
            } else if (isPurple) {
                if (snlAnswerLocked) {
                    return;
                }
                if (!selectedAnswer.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                    if (answerType == 1) {
                        answerType = -1;
                    }
                } else {
                    awardPoints();
                    showScoreAnimation();
                    if (answerType == 2) {
                        answerType = -1;
                    }
                }
                showAnswerFeedback2();
            } else if (isRed) {
                if (!catchUpLocked) {
                    if (selectedAnswer.equals("c")) {
                        awardPoints();
                    }

                    answerCUserImage.setImageDrawable(defaultDrawable);
                    answerCUserImage.setVisibility(View.VISIBLE);
                    categoryName = "c";

                    playRoundEnd(this);
                }
            } else {
                if (!selectedAnswer.equals("c")) {
                    highlightWrongAnswer(3);
                    playFeedbackSound();
                } else {
                    awardPoints();
                    showScoreAnimation();
                }
                revealAnswer();
            }
        });

        // Same long-press popup as answer A, for row C's text.
        answerLayoutC.setOnLongClickListener(v -> {
            if (ViewStyles.flagTwo) {
                return true;
            }

            showMenuPopup(answerCText.getText().toString(), new WeakReference<>(i()));
            int[] popupCoordinates = new int[2];
            v.getLocationInWindow(popupCoordinates);
            int popupHeight = answerHintPopup.getContentView().getMeasuredHeight();
            answerHintPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    popupCoordinates[0] + 32,
                    popupCoordinates[1] - popupHeight - 32);
            return true;
        });

        if (isYellow) {
            optionImage2.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_yellow_bg));
        } else if (isGreen) {
            optionImage2.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_green_bg));
        } else if (isRed) {
            optionImage2.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_red_bg));
        } else if (isTeal) {
            optionImage2.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_teal_bg));
        } else if (isPurple || isAIOpponentEnabled) {
            optionImage2.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_purple_bg));
        } else {
            optionImage2.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_blue_bg));
        }

        // TTS off is shown by adding the layered background to the same icon.
        if (isTTSOn) {
            optionImage2.setImageResource(2131165955);
            ViewStyles.applyColorFilter(optionImage2, accentColorHex);
        } else {
            optionImage2.setImageResource(2131165955);
            ViewStyles.applyColorFilter(optionImage2, accentColorHex);
            ViewStyles.setLayeredBackground(optionImage2, 2131165472);
        }

        if (isYellow) {
            crateIcon.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_yellow_bg));
        } else if (isGreen) {
            crateIcon.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_green_bg));
        } else if (isRed) {
            crateIcon.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_red_bg));
        } else if (isTeal) {
            crateIcon.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_teal_bg));
        } else if (isPurple || isAIOpponentEnabled) {
            crateIcon.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_purple_bg));
        } else {
            crateIcon.setBackground(b.f.e.a.d(q0(), R.drawable.small_rounded_buttons_blue_bg));
        }

        // Audio uses the same icon in both states. Off adds the layered background, matching the
        // toggle above.
        if (MainActivity.useAudio) {
            crateIcon.setImageResource(2131165299);
            ViewStyles.applyColorFilter(crateIcon, accentColorHex);
        } else {
            crateIcon.setImageResource(2131165299);
            ViewStyles.applyColorFilter(crateIcon, accentColorHex);
            ViewStyles.setLayeredBackground(crateIcon, 2131165472);
        }

        avatarText.setTextColor(b.f.e.a.b(q0(), R.color.gameAvatarOuterTextColor));
        bg = view.findViewById(R.id.bgIV);
        pointsText2 = view.findViewById(R.id.pointsTV);

        // A visible frame top of zero is taken to mean no status bar, so the height becomes 0. An
        // identifier of 0 means the dimension was not found, and the previous height is kept.
        try {
            Rect rect = new Rect();
            q0().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.top != 0) {
                int identifier = A().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    statusBarHeight = A().getDimensionPixelSize(identifier);
                }
            } else {
                statusBarHeight = 0;
            }
        } catch (Exception ignored) {
        }

        // The first round is loaded here. The question scroll view is shown except in the purple
        // and bingo modes, which hide it after layout.
        resetQuestionUi();
        loadRound();
        if (!isPurple && !isAIOpponentEnabled) {
            contentScroll.setVisibility(View.VISIBLE);
        }

        Objects.requireNonNull(G0()).setTitle(" ");
        G0().setCancelable(true);
        G0().setCanceledOnTouchOutside(false);
        avatarWrapper = view.findViewById(R.id.avatarwrapperRL);
        avatarPlaceholder = view.findViewById(R.id.avatarplaceholderRL);
        questionNumberText = view.findViewById(R.id.questionnumberTV);
        questionNumberText.setTextColor(b.f.e.a.b(q0(), R.color.gameAvatarOuterTextColor));
        updateHeader();

        // The purchase prompt appears only in yellow mode on a version that is not full. If a
        // dialog tagged "infoDialog" already exists, the return ends setup at this point. The
        // bingo, board and window-focus wiring below is then skipped.
        if (!ViewStyles.isFullVersion() && isYellow) {
            try {
                if (q0().s().H("infoDialog") != null) {
                    return;
                }
                InfoDialog.newInstance(A().getString(R.string.buy_app_now_message), "",
                        A().getString(R.string.dialog_info_default_title), -1)
                        .K0(q0().s(), "infoDialog");
            } catch (Exception ignored) {
            }
        }

        if (isAIOpponentEnabled) {
            view.findViewById(R.id.qbingoFL).setVisibility(View.VISIBLE);
            bingoNumberImage = view.findViewById(R.id.bingoballnumberIV);
            // The player swap is offered only while bingoSwapHidden is false. The first ball roll
            // hides it as well.
            if (!bingoSwapHidden) {
                bingoSwapImage = view.findViewById(R.id.bingoswapIV);
                bingoSwapImage.setVisibility(View.VISIBLE);
                bingoSwapImage.setOnClickListener(v -> {
                    if (!bingoBallRolling) {
                        try {
                            resetQuestionUi();
                            // Swap the two players and keep the third section of the game settings.
                            gameConfig = "8|%%|" + players.get(1).name + "|@@|" + players.get(0).name + "|@@|" + "|%%|"
                                    + gameConfig.split(Pattern.quote("|%%|"))[2].split(Pattern.quote("|@@|"))[0];
                            loadRound();
                            bingoDrawnCells.clear();
                            bingoMarkedCells.clear();
                            animatePieceMove.clear();
                            buildBoard();
                            buildBottomBoard();
                            bingoTopView.invalidate();
                            bingoBottomView.invalidate();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            bingoBallImage = view.findViewById(R.id.bingoballIV);
            bingoBallImage.setOnClickListener(v -> {
                if (!bingoBallRolling) {
                    // This flag blocks both a second roll and a player swap until it is cleared.
                    bingoBallRolling = true;
                    ImageView swapImage = bingoSwapImage;
                    if (swapImage != null && swapImage.getVisibility() == View.VISIBLE) {
                        bingoSwapImage.setVisibility(View.GONE);
                    }
                    scheduleNextRound(100);
                }
            });
            bingoBallOuter = view.findViewById(R.id.bingoballOuterFL);
            bingoOuterLayout = view.findViewById(R.id.bingoOuterLL);
            bingoTopView = view.findViewById(R.id.Q_BINGO_TOP_VIEW);
            bingoTopLayout = view.findViewById(R.id.bingotopLL);
            bingoTopGesture = new GestureDetector(q0(), new BingoTopGestureListener());
            bingoTopView.setOnTouchListener((v, event) -> bingoTopGesture.onTouchEvent(event));
            bingoBottomView = view.findViewById(R.id.Q_BINGO_BOTTOM_VIEW);
            bingoBottomGesture = new GestureDetector(q0(), new BingoBottomGestureListener());
            bingoBottomView.setOnTouchListener((v, event) -> bingoBottomGesture.onTouchEvent(event));
            bindBoardViews(view);
            // After the first layout, the board modes hide the answer button row and the middle
            // panel. They then pin the bottom panel under topRL and hide the question scroll view.
            // The listener removes itself, so this runs once.
            contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        answerRow.setVisibility(View.GONE);
                        bottomPanel2.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, R.id.topRL);
                        answerPanel.setLayoutParams(params);
                        borderLayout = view.findViewById(R.id.borderRL);
                        borderLayout.setBackground(b.f.e.a.d(q0(), R.drawable.bingo_top_bg));
                        contentScroll.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }
            });
            try {
                // Both bingo boards are built only after the top layout has been laid out for the
                // first time.
                bingoTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            bingoTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            buildBoard();
                            buildBottomBoard();
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }

        if (isPurple) {
            try {
                diceRolled = false;
                view.findViewById(R.id.snlFL).setVisibility(View.VISIBLE);
                selectedCells = new HashSet<>();
                pressedCells = new HashSet<>();
                snlButtonsLayout = view.findViewById(R.id.snlbuttonsOuterLL);
                snlBoardLayout = view.findViewById(R.id.snlboardOuterLL);
                playerOneImage = view.findViewById(R.id.playeroneIV);
                playerTwoImage = view.findViewById(R.id.playertwoIV);
                snlPlayerOneImage = view.findViewById(R.id.snlplayeroneIV);
                snlPlayerTwoImage = view.findViewById(R.id.snlplayertwoIV);
                playersOverlayImage = view.findViewById(R.id.playersoverlayIV);
                playerOneOuter = view.findViewById(R.id.playerOneOuterRL);
                playerTwoOuter = view.findViewById(R.id.playerTwoOuterRL);
                diceImage = view.findViewById(R.id.diceIV);
                // Swapping players with the dice is only possible in a two-player game, and only
                // before the first roll.
                if (!vsComputer) {
                    diceImage.setOnClickListener(v -> {
                        if (!diceRolled) {
                            try {
                                resetQuestionUi();
                                // Swap the two players and keep the third section of the game settings.
                                gameConfig = "7|%%|" + players.get(1).name + "|@@|" + players.get(0).name + "|@@|" + "|%%|"
                                        + gameConfig.split(Pattern.quote("|%%|"))[2].split(Pattern.quote("|@@|"))[0];
                                resetQuestionUi();
                                loadRound();
                                resetBoard();
                                animateLayoutPulse(playerOneOuter);
                                animateLayoutPulse(playerTwoOuter);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
                ladderOneImage = view.findViewById(R.id.ladderoneIV);
                ladderTwoImage = view.findViewById(R.id.laddertwoIV);
                ladderThreeImage = view.findViewById(R.id.ladderthreeIV);
                ladderFourImage = view.findViewById(R.id.ladderfourIV);
                snakeOneImage = view.findViewById(R.id.snakeoneIV);
                snakeTwoImage = view.findViewById(R.id.snaketwoIV);
                snakeThreeImage = view.findViewById(R.id.snakethreeIV);
                snakeFourImage = view.findViewById(R.id.snakefourIV);
                snakeFiveImage = view.findViewById(R.id.snakefiveIV);
                snakeSixImage = view.findViewById(R.id.snakesixIV);
                copsOneImage = view.findViewById(R.id.copsoneIV);
                copsTwoImage = view.findViewById(R.id.copstwoIV);
                boardLayout = view.findViewById(R.id.boardOuter);
                bindBoardViews(view);
                snlView = view.findViewById(R.id.drawingSNL_VIEW);
                snlGestureDetector = new GestureDetector(q0(), new SnlGestureListener());
                snlView.setOnTouchListener((v, event) -> snlGestureDetector.onTouchEvent(event));
                // Player one's turn. diceRolled is set before the guards run, so the swap is
                // disabled even when this tap is then refused. The tap is refused when: vsComputer
                // is set and the answer is locked; player two has not joined and player one still
                // has moves; or panel 1 is already active.
                playerOneOuter.setOnClickListener(v -> {
                    if (ViewStyles.flagTwo) {
                        cursorLayout.setPointerVisible(false);
                        cursorLayout.invalidate();
                    }
                    if (!vsComputer && !diceRolled) {
                        // The six face is looked up by name. An identifier of 0 means it was not
                        // found.
                        int identifier = A().getIdentifier("dice_6", "drawable", "com.melsatia.quizoff");
                        diceImage.setImageResource(identifier);
                    }
                    diceRolled = true;
                    if (vsComputer && snlAnswerLocked) {
                        return;
                    }
                    if (!playerTwoJoined && playerOneMoves != 0) {
                        return;
                    }
                    if (activePanel == 1) {
                        return;
                    }
                    activePanel = 1;
                    try {
                        Animation animation = AnimationUtils.loadAnimation(q0(), R.anim.shake);
                        animation.setAnimationListener(new PlayerOneDiceListener(this, animation));
                        diceImage.startAnimation(animation);
                    } catch (Exception ignored) {
                    }
                });
                // Player two's turn. Against the computer, taps are ignored once player two has
                // joined. The first accepted tap marks player two as joined.
                playerTwoOuter.setOnClickListener(v -> {
                    if (ViewStyles.flagTwo) {
                        cursorLayout.setPointerVisible(false);
                        cursorLayout.invalidate();
                    }
                    if (!vsComputer && !diceRolled) {
                        int identifier = A().getIdentifier("dice_6", "drawable", "com.melsatia.quizoff");
                        diceImage.setImageResource(identifier);
                    }
                    diceRolled = true;
                    if (vsComputer && playerTwoJoined) {
                        return;
                    }
                    if (playerTwoJoined && playerTwoMoves != 0) {
                        return;
                    }
                    if (activePanel == 2) {
                        return;
                    }
                    playerTwoJoined = true;
                    activePanel = 2;
                    try {
                        Animation animation = AnimationUtils.loadAnimation(q0(), R.anim.shake);
                        animation.setAnimationListener(new PlayerTwoDiceListener(this, animation));
                        diceImage.startAnimation(animation);
                    } catch (Exception ignored) {
                    }
                });
                contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            answerRow.setVisibility(View.GONE);
                            bottomPanel2.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.BELOW, R.id.topRL);
                            answerPanel.setLayoutParams(params);
                            borderLayout = view.findViewById(R.id.borderRL);
                            borderLayout.setBackground(b.f.e.a.d(q0(), R.drawable.snakes_bg));
                            contentScroll.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                });
                // The snakes and ladders board is reset once the board layout has been laid out
                // for the first time.
                boardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            boardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resetBoard();
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }

        try {
            // These intents are left pending in static fields and handled when the window regains
            // focus. While a board intent is pending, this callback returns before the voice
            // intent is looked at.
            t0().getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
                if (hasFocus) {
                    Intent boardIntent = ViewStyles.pendingBoardIntent;
                    if (boardIntent != null) {
                        if (Objects.requireNonNull(boardIntent.getAction()).equals("com_create_new_board")) {
                            ViewStyles.pendingBoardIntent = null;
                            try {
                                rebuildBoard(this);
                                resetBoard();
                                animateLayoutPulse(playerOneOuter);
                                animateLayoutPulse(playerTwoOuter);
                            } catch (Exception ignored) {
                            }
                        }
                        return;
                    }
                    Intent voiceIntent = ViewStyles.pendingVoiceIntent;
                    if (voiceIntent != null && Objects.equals(voiceIntent.getAction(), "update_voice")) {
                        try {
                            // TTS is shut down and recreated only if it is switched on. The
                            // pending voice intent is cleared even when the restart fails.
                            if (tts != null) {
                                tts.shutdown();
                                tts = null;
                            }
                            if (isTTSOn) {
                                initTts();
                            }
                        } catch (Exception ignored) {
                        }
                        ViewStyles.pendingVoiceIntent = null;
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
