package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class GameFragment extends b.j.d.l {

    public ImageView answerIcon2;
    public ImageView answerIconA;
    public ImageView answerIconB;
    public ImageView answerIconC;
    public ImageView answerImageB;
    public String accentColorHex;
    public Drawable defaultDrawable;
    public Drawable diceDrawable;
    public ArrayList<Integer> answerOrder;
    public ImageView optionImage2;

    public ArrayList<Integer> correctAnswersB;

    @Override
    public void h0() {
        super.h0();
        MainActivity.unusedFlag = false;

        try {
            // Everything up to the pause check runs only when k0 is non-null. Any exception inside
            // is swallowed, so the remaining steps of this block are skipped silently.
            if (k0 != null) {

                try {
                    if (ttsEnabled) {
                        // This engine only probes whether speech is available. On success it is
                        // shut down at once, and speaking goes through the separate tts engine
                        // created in initSpeech.
                        speechEngine = new TextToSpeech(i(), new TextToSpeech.OnInitListener() {
                            @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
                            @Override
                            public void onInit(int status) {

                                if (status == TextToSpeech.SUCCESS) {
                                    speechEngine.shutdown();
                                } else {
                                    // If the engine is unavailable, disable TTS and persist the disabled state.
                                    try {
                                        loadingBar.setVisibility(View.GONE);
                                        optionImage2.setImageResource(R.drawable.eyebrow);
                                        LocaleSettings.applyColorFilter(optionImage2, accentColorHex);
                                        LocaleSettings.setLayeredBackground(optionImage2, R.drawable.border_with_filled_bg);
                                        // commit() writes synchronously, which is why
                                        // ApplySharedPref is suppressed. A stored CLASSIC_USE_TTS
                                        // of -1 records the disabled state for later launches.
                                        LocaleSettings.prefs = b.m.a.a(q0());
                                        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                                        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", -1);
                                        LocaleSettings.prefsEditor.commit();

                                        // The in-memory flags are cleared only when tts exists,
                                        // and tts is set to null so later code cannot speak on a
                                        // shut-down engine.
                                        if (tts != null) {
                                            tts.shutdown();
                                            tts = null;
                                            ttsReady = false;
                                            ttsEnabled = false;
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }


                            }
                        });
                    }
                } catch (Exception ignored) {

                }

                // requireNonNull throws when the window is null. The outer catch then skips the
                // background and the paused-answer resume below.
                Objects.requireNonNull(k0.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if(animationsEnabled)
                    applyBackground();

                // A paused green round reveals its answer once on resume. paused is cleared first
                // so a second pass through here does not reveal it again.
                if (paused && isGreen) {

                    paused = false;
                    revealAnswer();
                }

            }
        } catch (Exception ignored) {

        }

        try {
            // Every listener below is one-shot and reads positions only after layout. Each cursor
            // point therefore stays at its previous value until that view has been laid out.
            if (LocaleSettings.flagTwo) {

                // Read each target view's on-screen position (after layout) into
                // cursorLayout's Rect scratch objects, then store a point for it
                // in the matching PointF. The same pattern repeats for every slot.
                crateIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        crateIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        crateIcon.getDrawingRect(cursorLayout.scratchRect1);
                        // Convert the view rectangle into global (screen) coordinates.
                        crateIcon.getLocationOnScreen(location);
                        // getDrawingRect gives view-local bounds, so shifting by the screen
                        // location makes the Rect global. For example, a view 80x40 at screen
                        // (100, 200) becomes Rect(100, 200, 180, 240), and its center is (140,
                        // 220).
                        cursorLayout.scratchRect1.offset(location[0], location[1]);
                        // Slot 1 point: the center of the crateIcon view.
                        cursorLayout.slot1Point.set(
                                cursorLayout.scratchRect1.left + (cursorLayout.scratchRect1.width() / 2f),
                                cursorLayout.scratchRect1.top + (cursorLayout.scratchRect1.height() / 2f));
                    }
                });
                optionImage2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        optionImage2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        optionImage2.getDrawingRect(cursorLayout.scratchRect2);
                        // Convert the view rectangle into global (screen) coordinates.
                        optionImage2.getLocationOnScreen(location);
                        cursorLayout.scratchRect2.offset(location[0], location[1]);
                        // Slot 2 point: the center of the optionImage2 view.
                        cursorLayout.slot2Point.set(
                                cursorLayout.scratchRect2.left + (cursorLayout.scratchRect2.width() / 2f),
                                cursorLayout.scratchRect2.top + (cursorLayout.scratchRect2.height() / 2f));
                    }
                });
                answerIconA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerIconA.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerIconA.getDrawingRect(cursorLayout.scratchRect3);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerIconA.getLocationOnScreen(location);
                        cursorLayout.scratchRect3.offset(location[0], location[1]);
                        // Slot 3 point: the center of the answerIconA view.
                        cursorLayout.slot3Point.set(
                                cursorLayout.scratchRect3.left + (cursorLayout.scratchRect3.width() / 2f),
                                cursorLayout.scratchRect3.top + (cursorLayout.scratchRect3.height() / 2f));
                    }
                });
                answerIconB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerIconB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        // Here scratchRect4 pairs with slot5Point, and below scratchRect5 pairs
                        // with slot4Point. Keep each Rect with its own view when renumbering,
                        // because the Rects are shared scratch space.
                        answerIconB.getDrawingRect(cursorLayout.scratchRect4);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerIconB.getLocationOnScreen(location);
                        cursorLayout.scratchRect4.offset(location[0], location[1]);
                        // Slot 5 point: the center of the answerIconB view.
                        cursorLayout.slot5Point.set(
                                cursorLayout.scratchRect4.left + (cursorLayout.scratchRect4.width() / 2f),
                                cursorLayout.scratchRect4.top + (cursorLayout.scratchRect4.height() / 2f));
                    }
                });
                answerIconC.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerIconC.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerIconC.getDrawingRect(cursorLayout.scratchRect5);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerIconC.getLocationOnScreen(location);
                        cursorLayout.scratchRect5.offset(location[0], location[1]);
                        // Slot 4 point: the center of the answerIconC view.
                        cursorLayout.slot4Point.set(
                                cursorLayout.scratchRect5.left + (cursorLayout.scratchRect5.width() / 2f),
                                cursorLayout.scratchRect5.top + (cursorLayout.scratchRect5.height() / 2f));
                    }
                });

                // isRed, isPurple, isTeal and the default branch are exclusive. Only one of them
                // writes scratchRect6 and slot6Point, and only the isPurple branch fills slots 15
                // and 16.
                if (isRed) {
                    catchUpWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("ApplySharedPref")
                        @Override
                        public void onGlobalLayout() {
                            // Remove this listener first so it does not run again after future layout passes.
                            catchUpWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] location = new int[2];
                            catchUpWrapper.getDrawingRect(cursorLayout.scratchRect6);
                            // Convert the view rectangle into global (screen) coordinates.
                            catchUpWrapper.getLocationOnScreen(location);
                            cursorLayout.scratchRect6.offset(location[0], location[1]);
                            // Slot 6 point: the center of the catchUpWrapper view.
                            cursorLayout.slot6Point.set(
                                    cursorLayout.scratchRect6.left + (cursorLayout.scratchRect6.width() / 2f),
                                    cursorLayout.scratchRect6.top + (cursorLayout.scratchRect6.height() / 2f));
                        }
                    });
                } else {
                    if (isPurple) {

                        dimPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onGlobalLayout() {
                                // Remove this listener first so it does not run again after future layout passes.
                                dimPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] location = new int[2];
                                dimPanel.getDrawingRect(cursorLayout.scratchRect13);
                                // Convert the view rectangle into global (screen) coordinates.
                                dimPanel.getLocationOnScreen(location);
                                // The 56 is in raw pixels with no density scaling. For example, a
                                // panel at screen x 0 with width 400 gives x = 344, and it covers
                                // a different share of the panel on screens of other densities.
                                cursorLayout.scratchRect13.offset(location[0], location[1]);
                                // Slot 15 point: 56 px in from the bottom-right corner of the dimPanel view.
                                cursorLayout.slot15Point.set(
                                        cursorLayout.scratchRect13.left + cursorLayout.scratchRect13.width() - 56,
                                        cursorLayout.scratchRect13.top + cursorLayout.scratchRect13.height() - 56);
                            }
                        });
                        answerPanel2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onGlobalLayout() {
                                // Remove this listener first so it does not run again after future layout passes.
                                answerPanel2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int[] location = new int[2];
                                answerPanel2.getDrawingRect(cursorLayout.scratchRect14);
                                // Convert the view rectangle into global (screen) coordinates.
                                answerPanel2.getLocationOnScreen(location);
                                cursorLayout.scratchRect14.offset(location[0], location[1]);
                                // Slot 16 point: 56 px in from the bottom-right corner of the answerPanel2 view.
                                cursorLayout.slot16Point.set(
                                        cursorLayout.scratchRect14.left + cursorLayout.scratchRect14.width() - 56,
                                        cursorLayout.scratchRect14.top + cursorLayout.scratchRect14.height() - 56);
                            }
                        });
                    } else {
                        if (isTeal) {
                            altSlotLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("ApplySharedPref")
                                @Override
                                public void onGlobalLayout() {
                                    // Remove this listener first so it does not run again after future layout passes.
                                    altSlotLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int[] location = new int[2];
                                    altSlotLayout.getDrawingRect(cursorLayout.scratchRect6);
                                    // Convert the view rectangle into global (screen) coordinates.
                                    altSlotLayout.getLocationOnScreen(location);
                                    cursorLayout.scratchRect6.offset(location[0], location[1]);
                                    // Slot 6 point: the center of the altSlotLayout view.
                                    cursorLayout.slot6Point.set(
                                            cursorLayout.scratchRect6.left + (cursorLayout.scratchRect6.width() / 2f),
                                            cursorLayout.scratchRect6.top + (cursorLayout.scratchRect6.height() / 2f));
                                }
                            });
                        } else {
                            // Waits for rootLayout's layout, then measures boardPanel.
                            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressLint("ApplySharedPref")
                                @Override
                                public void onGlobalLayout() {
                                    // Remove this listener first so it does not run again after future layout passes.
                                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // The listener is attached to rootLayout but measures
                                    // boardPanel. boardPanel is therefore read only once the whole
                                    // root has laid out, and removal must target rootLayout's
                                    // observer.
                                    int[] location = new int[2];
                                    boardPanel.getDrawingRect(cursorLayout.scratchRect6);
                                    // Convert the view rectangle into global (screen) coordinates.
                                    boardPanel.getLocationOnScreen(location);
                                    cursorLayout.scratchRect6.offset(location[0], location[1]);
                                    // Slot 6 point: the center of the main board panel.
                                    cursorLayout.slot6Point.set(
                                            cursorLayout.scratchRect6.left + (cursorLayout.scratchRect6.width() / 2f),
                                            cursorLayout.scratchRect6.top + (cursorLayout.scratchRect6.height() / 2f));
                                }
                            });
                        }
                    }
                }

                // Slot 7 point (answerARow).
                answerARow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerARow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerARow.getDrawingRect(cursorLayout.scratchRect7);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerARow.getLocationOnScreen(location);
                        cursorLayout.scratchRect7.offset(location[0], location[1]);
                        cursorLayout.slot7Point.set(
                                cursorLayout.scratchRect7.left + (cursorLayout.scratchRect7.width() / 2f),
                                cursorLayout.scratchRect7.top + (cursorLayout.scratchRect7.height() / 2f));
                    }
                });

                // Slot 8 point (answerBRow).
                answerBRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerBRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerBRow.getDrawingRect(cursorLayout.scratchRect8);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerBRow.getLocationOnScreen(location);
                        cursorLayout.scratchRect8.offset(location[0], location[1]);
                        cursorLayout.slot8Point.set(
                                cursorLayout.scratchRect8.left + (cursorLayout.scratchRect8.width() / 2f),
                                cursorLayout.scratchRect8.top + (cursorLayout.scratchRect8.height() / 2f));
                    }
                });

                // Slot 9 point (answerCRow).
                answerCRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onGlobalLayout() {
                        // Remove this listener first so it does not run again after future layout passes.
                        answerCRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        answerCRow.getDrawingRect(cursorLayout.scratchRect9);
                        // Convert the view rectangle into global (screen) coordinates.
                        answerCRow.getLocationOnScreen(location);
                        cursorLayout.scratchRect9.offset(location[0], location[1]);
                        cursorLayout.slot9Point.set(
                                cursorLayout.scratchRect9.left + (cursorLayout.scratchRect9.width() / 2f),
                                cursorLayout.scratchRect9.top + (cursorLayout.scratchRect9.height() / 2f));
                    }
                });
            }
        } catch (Exception ignored) {
        }

        // This runs even when either try block above failed, so a resumed fragment never stays
        // paused.
        paused = false;

    }

    // When the landed cell starts a jump, animates the current token to the jump's end cell.
    public final void animateJump() {
        try {
            int fromX = -1;
            int fromY = -1;
            int toX = -1;
            int toY = -1;
            int targetCell = -1;
            for (int index = 0; index < jumpStartCells.size(); index++) {
                // Cells are numbered from 1 and cellPosition takes a 0-based index, hence the -1
                // on both ends. For example, a jump from cell 12 to cell 30 reads cellPosition(11)
                // and cellPosition(29). The Integer is unboxed, so values are compared, and only
                // the first matching jump is used.
                if (landedCell == jumpStartCells.get(index)) {
                    int[] from = cellPosition(jumpStartCells.get(index) - 1);
                    fromX = from[0];
                    fromY = from[1];
                    int[] to = cellPosition(jumpEndCells.get(index) - 1);
                    toX = to[0];
                    toY = to[1];
                    targetCell = jumpEndCells.get(index);
                    break;
                }
            }
            // These copies are final so the delayed Runnable can capture them.
            final int startX = fromX;
            final int startY = fromY;
            final int endX = toX;
            final int endY = toY;
            final int target = targetCell;

            // The move starts one second after this call and lasts 500 ms (set below). Anything
            // reading token positions in between already sees the updated cell, because the
            // position field changes when the Runnable starts, not when the animation ends.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Path path = new Path();
                    path.moveTo(startX, startY);
                    path.lineTo(endX, endY);
                    ObjectAnimator animator;
                    // Player one moves only when its position equals landedCell and activePanel is
                    // 1. In every other case player two's token moves, even if player one also
                    // sits on landedCell.
                    if (playerOnePosition == landedCell && activePanel == 1) {
                        // With two properties and a Path, the animator drives X and Y together
                        // along the path. Here the path is a single straight segment from start to
                        // end.
                        animator = ObjectAnimator.ofFloat(playerOneToken, View.X, View.Y, path);
                        // The position is updated before the animation runs, so the end listener
                        // compares both players on their final cells.
                        playerOnePosition = target;
                    } else {
                        animator = ObjectAnimator.ofFloat(playerTwoToken, View.X, View.Y, path);
                        playerTwoPosition = target;
                    }
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                super.onAnimationEnd(animation);
                                path.close();
                                // Equal positions after the move trigger handleSharedCell before
                                // finishMove, and this order is kept on every completed jump.
                                if (playerOnePosition == playerTwoPosition) {
                                    handleSharedCell();
                                }
                                finishMove();
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            try {
                                if (MainActivity.soundEnabled && MainActivity.soundsLoaded) {
                                    // The play arguments are full left and right volume, priority
                                    // 1, loop 0 (play once), and normal rate. The sound is skipped
                                    // unless sound is enabled and the pool has finished loading.
                                    MainActivity.soundPool.play(MainActivity.moveSound, 1.0F, 1.0F, 1, 0, 1.0F);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    animator.setDuration(500L);
                    animator.start();
                }
            }, 1000L);
        } catch (Exception ignored) {
        }
    }

    // Initialize the Text-to-Speech engine and speak answerKey.
    public final void initSpeech(final float ttsPitchConstant, final float ttsSpeedConstant) {
        try {
            TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int initStatus) {
                    if (initStatus == TextToSpeech.SUCCESS) {
                        try {
                            // Any failure while choosing the voice's locale is swallowed, so
                            // speech proceeds with the engine's current language.
                            tts.setLanguage(tts.getVoice().getLocale());
                        } catch (Exception ignored) {

                        }
                        try {
                            // -1 is the "not configured" value. Rate and pitch are applied only
                            // when both are set, so one valid value with the other at -1 leaves
                            // both at engine defaults.
                            if (ttsPitchConstant != -1f && ttsSpeedConstant != -1f) {
                                tts.setSpeechRate(ttsSpeedConstant);
                                tts.setPitch(ttsPitchConstant);
                            }
                            // ttsReady becomes true before the listener is attached and before
                            // speaking, even if rate and pitch were left at defaults.
                            ttsReady = true;
                            if(ttsEnabled && isGreen) {

                                anchorIcon.setImageResource(R.drawable.five);
                                anchorIcon.setVisibility(View.VISIBLE);
                            }

                            // The listener is attached before speak() so the start, done and error
                            // callbacks for this utterance are not missed.
                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {

                                    // Speech has started, so hide the loading bar.
                                    q0().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadingBar.setVisibility(View.GONE);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    // Only the utterance with id "TTS_ID" starts the countdown.
                                    // This string must match the id passed to speak() below.
                                    if (utteranceId.equals("TTS_ID")) {
                                        q0().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    // Starts the countdown only if the game is green.
                                                    if (isGreen)
                                                        startCountdown(GameFragment.this);
                                                } catch (Exception ignored) {

                                                }
                                            }
                                        });


                                    }
                                }

                                @Override
                                public void onError(String utteranceId) {

                                    // An error only hides the loading bar, and no countdown
                                    // starts, so a failed utterance leaves the round waiting.
                                    q0().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                loadingBar.setVisibility(View.GONE);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });

                                }
                            });

                            Bundle params = new Bundle();
                            // The id is given both in the Bundle and as the utteranceId argument,
                            // with the same value in each. QUEUE_FLUSH drops anything still
                            // queued, so a new call replaces speech already in progress.
                            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS_ID");
                            tts.speak(answerKey, TextToSpeech.QUEUE_FLUSH, params, "TTS_ID");
                        } catch (Exception ignored) {

                        }
                    }
                }
            };
            // The tts field is assigned here, before onInit can run, and onInit reads tts through
            // the field. A second call replaces the field without shutting down the previous
            // engine.
            tts = new TextToSpeech(i(), ttsInitListener);

        } catch (Exception ignored) {

        }
    }

    /**
     * The fields from here down are instance state that h0, animateJump and initSpeech read from
     * their callbacks. Those callbacks see whatever value the field holds when they fire, not the
     * value at the time of scheduling.
     */
    public final Random random = new Random();
    public final List<Integer> answerIds = new ArrayList<>();

    public boolean ttsEnabled = false;
    /**
     * answerKey is the text spoken by initSpeech. It starts empty, and QUEUE_FLUSH means only the
     * latest text is spoken.
     */
    public String answerKey = "";
    public boolean ttsReady = false;

    /**
     * paused is cleared at the end of h0 and just before a green round reveals its answer, so it
     * never survives a resume.
     */
    public boolean paused = false;
    public boolean animationsEnabled = true;
    public boolean isGreen = false;
    public boolean isRed = false;
    public int lastHintId = 1;
    public boolean isTeal = false;
    public boolean addPlaceholder = false;
    /**
     * In animateJump, an activePanel of 1 lets player one's token move. Any other value always
     * moves player two.
     */
    public int activePanel = 1;
    public boolean isSoundOn = true;
    public int playerOnePosition = 0;
    public int playerTwoPosition = 0;
    public int moveCount = 0;
    /**
     * landedCell starts at -1, and animateJump looks it up in jumpStartCells.
     */
    public int landedCell = -1;
    public String pendingText = "";

    /**
     * isPurple is static, so it is shared by every GameFragment instance and keeps its value after
     * this fragment is gone.
     */
    public static boolean isPurple;

    public ArrayList<Integer> firstCells;
    /**
     * jumpStartCells and jumpEndCells are parallel lists. Index i in both describes one jump, so
     * they must stay the same length and order.
     */
    public ArrayList<Integer> jumpStartCells;
    public ArrayList<Integer> jumpEndCells;
    public RelativeLayout altSlotLayout;
    public RelativeLayout answerPanel2;
    public RelativeLayout dimPanel;
    public RelativeLayout boardPanel;
    public RelativeLayout rootLayout;
    public RelativeLayout catchUpWrapper;
    public RelativeLayout answerARow;
    public RelativeLayout answerBRow;
    public RelativeLayout answerCRow;
    public GameCursorLayout cursorLayout;
    public TextToSpeech speechEngine;
    public TextToSpeech tts;
    public ProgressBar loadingBar;
    public TextView questionText;

    public ImageView hintIcon2;
    public ImageView crateIcon;
    public ImageView anchorIcon;
    public ImageView playerOneToken;
    public ImageView playerTwoToken;
    public ImageView optionIcon;
    public ImageView badgeIcon;
    public ImageView markerIcon;
    public ImageView helpIcon;
    public ImageView statusIcon;
    public ImageView closeIcon;
    public ImageView diceIcon;
    public ImageView turnIcon;
    public ImageView scoreIcon;
    public ImageView bonusIcon;
    public ImageView resultIcon;

    public LinearLayout optionsContainer;
    public LinearLayout boardRow1;
    public LinearLayout boardRow2;
    public LinearLayout boardRow3;
    public LinearLayout boardRow4;
    public LinearLayout boardRow5;
    public LinearLayout boardRow6;
    public LinearLayout boardRow7;
    public LinearLayout boardRow8;
    public int diceValue;
}
