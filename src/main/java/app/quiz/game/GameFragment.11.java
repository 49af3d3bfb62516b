package app.quiz.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.Random;

public class GameFragment extends b.j.d.l {

    public TextView questionText;
    public ImageView audioButton;
    public TextView answerLabelB;
    public ImageView ribbonIcon;
    public TextToSpeech speechEngine;
    public ImageView questionCompImage;
    public String accentColorHex;
    public ImageView bingoBoardImage;
    public TextToSpeech tts;              // platform TTS engine
    public ImageView cardImage1;
    public ProgressBar loadingBar;
    public ImageView hintIcon1;
    public ImageView backgroundImage;
    public LinearLayout bingoTopLayout;
    public ImageView answerImage;
    public LinearLayout rowOne;
    public LinearLayout answerRow2;
    public LinearLayout buttonRow;
    public ArrayList<Integer> answerIndices;
    public ArrayList<Integer> firstCells;
    public final Random random = new Random();
    public boolean ttsEnabled = false;    // whether user toggled TTS on
    public boolean ttsReady = false;
    public int level = 1;
    public int activePanel = 1;
    public int correctCount2 = 0;
    public int streak2 = 0;
    public int targetId = -1;

    public final void animateLine() {
        try {


            int x1 = -1, y1 = -1, x2 = -1, y2 = -1, s3, t2 = -1;
            for (int i = 0; i < answerIndices.size(); i++) {
                // answerIndices and firstCells are parallel lists. The first entry equal to
                // targetId picks the pair, and its partner in firstCells is the cell the piece
                // moves to.
                if (targetId == answerIndices.get(i)) {
                    // get cell index
                    int[] coordinates2 = findCellPosition(answerIndices.get(i) - 1);
                    x1 = coordinates2[0];
                    y1 = coordinates2[1];
                    coordinates2 = findCellPosition(firstCells.get(i) - 1);
                    x2 = coordinates2[0];
                    y2 = coordinates2[1];

                    t2 = firstCells.get(i);
                    break;
                }
            }
            // If no entry matches targetId, every coordinate and the destination stay -1. The path
            // is then a zero-length move at (-1, -1), and -1 is stored as the new cell.
            s3 = t2;
            // These final copies are needed because the delayed Runnable captures them.
            final int sx = x1;
            final int sy = y1;
            final int ex = x2;
            final int ey = y2;
            final int s4 = s3;


            Handler handler = new Handler(Looper.getMainLooper());
            // The move starts one second after this call and runs on the main looper, since it
            // animates views.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Path path = new Path();

                    path.moveTo(sx, sy);

                    path.lineTo(ex, ey);

                    // Create an animator based on the path
                    ObjectAnimator animator;
                    // The card moves only while correctCount2 still equals targetId on panel 1. In
                    // every other case backgroundImage moves instead, and the destination cell is
                    // written to the counter for whichever view moved.
                    if (correctCount2 == targetId && activePanel == 1) {
                        animator = ObjectAnimator.ofFloat(cardImage1, View.X, View.Y, path);
                        correctCount2 = s4;
                    } else {
                        animator = ObjectAnimator.ofFloat(backgroundImage, View.X, View.Y, path);
                        streak2 = s4;
                    }
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator s) {
                            try {
                                super.onAnimationEnd(s);

                                path.close();
                                // This runs after the 500 ms move, so both counters already hold
                                // their updated cells when compared.
                                if (correctCount2 == streak2) {
                                    showCombinedAvatar();
                                }
                                // This is called whether or not the positions match, so every move
                                // ends with a panel switch.
                                switchPanel();

                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator s) {
                            try {
                                // The sound plays only once it has loaded and audio is switched
                                // on.
                                if (MainActivity.soundLoaded && MainActivity.useAudio) {
                                    MainActivity.soundPool.play(MainActivity.goUpSound, 1, 1,
                                            1, 0, 1f);
                                }

                            } catch (Exception ignored) {
                            }
                        }

                    });

                    animator.setDuration(500);
                    animator.start();

                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    public final void setupControls(View view) {

        try {

            bingoBoardImage = view.findViewById(R.id.extraquestionuserIV);
            RelativeLayout bingoButtonsLayout = view.findViewById(R.id.extraSNLBINGObuttonsOuterRL);
            bingoButtonsLayout.setVisibility(View.VISIBLE);


            audioButton = view.findViewById(R.id.extraplayaudioIV);
            audioButton.setBackground(b.f.e.a.d(
                    q0(),
                    R.drawable.small_rounded_buttons_neutral_bg));

            ViewStyles.setScaledPadding(audioButton, 4, 4, 4, 4);

            // Both states use the same icon and tint, and the off state is shown only by the gray
            // strike overlay.
            if (MainActivity.useAudio) {
                audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                ViewStyles.applyColorFilter(audioButton, accentColorHex);

            } else {
                audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                ViewStyles.applyColorFilter(audioButton, accentColorHex);
                ViewStyles.setLayeredBackground(audioButton, R.drawable.dark_overlay_strike_gray_24);
            }

            audioButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onClick(View v) {
                    MainActivity.playButtonClickSound();
                    // The flag flips before the icon is redrawn, so the branch below shows the new
                    // state.
                    MainActivity.useAudio = !MainActivity.useAudio;


                    if (MainActivity.useAudio) {
                        audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                        ViewStyles.applyColorFilter(audioButton, accentColorHex);
                        // The preference is stored as 1 for on and 0 for off.
                        ViewStyles.prefsEditor.putInt("CLASSIC_USE_AUDIO", 1);
                    } else {
                        audioButton.setImageResource(R.drawable.baseline_volume_up_24);
                        ViewStyles.applyColorFilter(audioButton, accentColorHex);
                        ViewStyles.setLayeredBackground(audioButton, R.drawable.dark_overlay_strike_gray_24);
                        ViewStyles.prefsEditor.putInt("CLASSIC_USE_AUDIO", 0);
                    }
                    // commit() writes synchronously, so the choice is on disk before the click
                    // handler returns. This is why ApplySharedPref is suppressed.
                    ViewStyles.prefsEditor.commit();

                    spinView(GameFragment.this, audioButton);
                }
            });

            ribbonIcon = view.findViewById(R.id.extrattsIV);
            ribbonIcon.setBackground(b.f.e.a.b_2.b(
                    q0(), R.drawable.small_rounded_buttons_neutral_bg));

            ViewStyles.setScaledPadding(ribbonIcon, 4, 4, 4, 4);

            if (ttsEnabled) {
                ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                ViewStyles.applyColorFilter(ribbonIcon, accentColorHex);

            } else {
                ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                ViewStyles.applyColorFilter(ribbonIcon, accentColorHex);
                ViewStyles.setLayeredBackground(ribbonIcon, R.drawable.dark_overlay_strike_gray_24);
            }
            ribbonIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onClick(View s) {
                    try {
                        MainActivity.playButtonClickSound();

                        loadingBar.setVisibility(View.VISIBLE);
                        // a temporary engine checks that TTS is available before toggling it
                        speechEngine = new TextToSpeech(i(), new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    try {
                                        ttsEnabled = !ttsEnabled;
                                        if (ttsEnabled) {
                                            spinView(GameFragment.this, ribbonIcon);
                                            initTts();

                                            ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                                            ViewStyles.applyColorFilter(ribbonIcon, accentColorHex);
                                            ViewStyles.prefsEditor.putInt("CLASSIC_USE_TTS", 1);

                                        } else {
                                            // The loading bar is hidden here only when turning
                                            // off. The turn-on path does not hide it here.
                                            loadingBar.setVisibility(View.GONE);

                                            // The engine is released and its flags cleared only if
                                            // one exists. ttsEnabled is already false at this
                                            // point.
                                            if (tts != null) {
                                                tts.shutdown();
                                                tts = null;
                                                ttsReady = false;
                                                ttsEnabled = false;
                                            }
                                            ribbonIcon.setImageResource(R.drawable.baseline_chat_bubble_outline_24);
                                            ViewStyles.applyColorFilter(ribbonIcon, accentColorHex);
                                            ViewStyles.setLayeredBackground(ribbonIcon, R.drawable.dark_overlay_strike_gray_24);
                                            ViewStyles.prefsEditor.putInt("CLASSIC_USE_TTS", 0);

                                            spinView(GameFragment.this, ribbonIcon);

                                        }
                                        ViewStyles.prefsEditor.commit();
                                    } catch (Exception ignored) {

                                    }
                                    // This sits outside the inner try, so the temporary engine is
                                    // shut down even if the toggle throws.
                                    speechEngine.shutdown();
                                } else {
                                    // Initialization error.
                                    try {
                                        // On failure both flags are reset in memory, and the
                                        // stored preference is left unchanged.
                                        loadingBar.setVisibility(View.GONE);

                                        // reset settings
                                        ttsReady = false;
                                        ttsEnabled = false;

                                        // A fragment already tagged "infoDialog" means the dialog
                                        // is showing, so no second copy is added.
                                        if (q0()
                                                .s()
                                                .H("infoDialog") != null) {
                                            return; // Already showing
                                        }

                                        InfoDialogFragment.newInstance(
                                                        A().getString(R.string.dialog_info_tts_noengine_error_message),
                                                        "",
                                                        A().getString(R.string.dialog_info_tts_noengine_error_title),
                                                        -1)
                                                .K0(
                                                        q0().s(),
                                                        "infoDialog");

                                    } catch (Exception ignored) {
                                    }
                                }

                            }
                        });
                    } catch (Exception ignored) {
                    }
                }

            });




        } catch (Exception ignored) {
        }
    }


}
