package com.melsatia.quizoff;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.quiz.game.AddUserDialog;
import app.quiz.game.ChooseUserDialog;
import app.quiz.game.CrashReportDialog;
import app.quiz.game.FailureListener;
import app.quiz.game.GameFragment;
import app.quiz.game.InfoDialogFragment;
import app.quiz.game.LeaderBoardDialog;
import app.quiz.game.LocaleSettings;
import app.quiz.game.MainLayoutListener;
import app.quiz.game.MenuClickListener;
import app.quiz.game.PurchaseDialog;
import app.quiz.game.PurchaseHistoryListener;
import app.quiz.game.SkuDetailsListener;
import app.quiz.game.StudyListDialog;
import app.quiz.game.TtsSettingsDialog;
import app.quiz.game.VoidCompleteListener;

import c.a.a.a.a0;
import c.a.a.a.f_2;
import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.l;
import c.a.a.a.n;
import c.a.a.a.o;
import c.a.a.a.p;
import c.c.a.c.a.a.h;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Home screen activity. It wires the game buttons, toolbar and main menu, records TV cursor
 * targets, writes first-run defaults, shows welcome and what's-new dialogs, schedules review
 * prompts and keeps APP_IS_PRO in line with billing results.
 */
public class MainActivity extends AppCompatActivity {
/**
 * Receives the result of every acknowledge attempt in initBillingClient, including the branches
 * that never send a request.
 */
public final c.a.a.a.b_2 purchaseListener = new PurchaseListener(this);
public RelativeLayout toolbarLayout;
public PopupWindow mainMenuPopup;
public ImageView leaderboardButton;
public ImageView ttsSettingsButton;
public RelativeLayout timeTrialLayout;
public RelativeLayout endlessLayout;
public RelativeLayout classicLayout;
public RelativeLayout catchMeLayout;
public RelativeLayout cliffEdgeLayout;
public RelativeLayout bingoLayout;
public RelativeLayout snakesLayout;
public ImageView mainMenuButton;
public ImageView unlockButton;
public ImageView studyButton;
public ImageView addUserButton;
/**
 * Replaced by each requestReviewFlow call.
 */
public h reviewManager;
public c.c.a.c.a.a.b_2 reviewInfo;
public MainCursorLayout cursorLayout;
/**
 * Stays null until the first onResume calls initBillingClient. isBillingAvailable treats a null
 * client as unavailable.
 */
public c.a.a.a.e_2 billingClient;
/**
 * The sound fields hold sample ids returned by soundPool.load in initSounds. They are reassigned
 * each time initSounds runs, so they only match the current soundPool.
 */
public static int tickSound;
public static int wrongAnswerSound;
public static int correctSound;
public static int gameOverSound;
public static int diceSound;
public static int userAnswerSound;
public static int moveSound;
public static int goUpSound;
public static int goDownSound;
public static int jailLockSound;
public static int newNumberSound;
public static int bingoCoverSound;
public static int buttonClickSound;
public static int cliffDropSound;
/**
 * Set from CLASSIC_USE_AUDIO at the end of onCreate: 1 gives true, any other value gives false.
 * playButtonClickSound plays nothing while it is false.
 */
public static boolean useAudio;
public static int wooshSound;
public static int beepSound;
public static int catcherSound;
public static int catcherAnswerSound;
public static boolean gameDestroyed;
public static int noSoundId = -1;
public static int timesUpSound;
/**
 * Static, so it outlives this activity instance. onResume rebuilds it whenever it is null.
 */
public static SoundPool soundPool;
public static boolean soundLoaded;
/**
 * Set in onCreate when CLASSIC_USE_TTS was missing. onResume clears it after showing the welcome
 * dialog.
 */
public boolean isFirstRun = false;
/**
 * Holds the handler of the latest showInfoDialog call, so the next call can cancel whatever it
 * still has pending.
 */
public Handler handler = null;
/**
 * The layout must be set before any findViewById. The FEATURE_LEANBACK check also sets
 * LocaleSettings.isTv, which decides whether cursorLayout and ttsSettingsButton are looked up
 * at all; on other devices both stay null. This method never sets isTv back to false. prefs and
 * prefsEditor are assigned before the defaults block and before hasUsers, since both read them. A
 * missing CLASSIC_USE_TTS marks a first run through isFirstRun, which onResume reads. All missing
 * defaults go out in a single commit, and only if at least one key was absent. useAudio is read
 * after that commit, so a fresh install gets CLASSIC_USE_AUDIO 1 and useAudio true. The menu icon
 * colour string is "#" plus Integer.toHexString of the ARGB int; for example 0xFF336699 gives
 * "#ff336699". A colour whose alpha is below 0x10 gives fewer than eight hex digits.
 */
@Override
@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Load view layout
    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
        // Set the TV layout.
        setContentView(R.layout.main_tv);
        // Set a flag to use the Android TV experience.
        LocaleSettings.isTv = true;
    } else {
        // Set the regular, mobile layout.
        setContentView(R.layout.main);
    }
    // Local weak reference
    final WeakReference<MainActivity> weakReference = new WeakReference<>(this);
    // Get preferences
    LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Save changes to prefs
    LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
    // Pass activity reference to settings
    LocaleSettings.initDimensions(weakReference);
    // Set flag to false before running layout code
    isFirstRun = false;
    // Check current layout direction (rtl or ltr)
    LocaleSettings.isRtl = (TextUtils.getLayoutDirectionFromLocale(
            Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
    // Initialize cursor on TV
    if (LocaleSettings.isTv) {
        // cursorLayout is set only here and only on TV. The TV branch of onResume is its only
        // reader in this class.
        cursorLayout = findViewById(R.id.maincursorLayout);
    }
    // Initialize classic game layout
    classicLayout = findViewById(R.id.classicBTNRL);
    // Set classic button onClickListener
    classicLayout.setOnClickListener(new View.OnClickListener() {
        // Needs at least one stored user. hasUsers also refreshes LocaleSettings.phase. With no
        // user, the add-user dialog opens through showAddUserDialog with the same category 1. All
        // game buttons use the tag "chooseGameDialog", so while any chooser is present another tap
        // does nothing. Any exception just drops the tap. A home intent with action
        // "com_click_play_silent_button" performs this click.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("chooseGameDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        ChooseUserDialog dialog = ChooseUserDialog.newInstance(1);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "chooseGameDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 1);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize snakes and ladders game layout
    snakesLayout = findViewById(R.id.snakesBTNRL);
    // Set snakes and ladders button onClickListener
    snakesLayout.setOnClickListener(new View.OnClickListener() {
        // Category 7 goes both to ChooseUserDialog and to showAddUserDialog. The home intent
        // "com_click_play_snakesandladders_button" performs this click.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("chooseGameDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        ChooseUserDialog dialog = ChooseUserDialog.newInstance(7);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "chooseGameDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 7);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize cliff edge game layout
    cliffEdgeLayout = findViewById(R.id.cliffedgeBTNRL);
    // Set cliff edge button onClickListener
    cliffEdgeLayout.setOnClickListener(new View.OnClickListener() {
        // Category 5 goes to both dialogs. The home intent "com_click_play_cliffedge_button"
        // performs this click.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("chooseGameDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        ChooseUserDialog dialog = ChooseUserDialog.newInstance(5);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "chooseGameDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 5);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize endless game layout
    endlessLayout = findViewById(R.id.endlessBTNRL);
    // Set endless button onClickListener
    endlessLayout.setOnClickListener(new View.OnClickListener() {
        // Unlike the other game buttons, this one does not need a stored user; it opens
        // GameFragment directly. Its tag is "clasicGameDialog", spelled as written, so it does not
        // block the "chooseGameDialog" chooser. The fixed passedExtra string is handed over as it
        // is.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check if _childFragment is visible
                if (getSupportFragmentManager().findFragmentByTag("clasicGameDialog") != null) {
                    //
                } else {
                    // Initialise dialog fragment
                    GameFragment dialog = new GameFragment();
                    // Initialise bundle
                    Bundle bundle = new Bundle();
                    // Add game data to bundle
                    bundle.putString("passedExtra", "3|%%|Internal|@@||%%|1");
                    // Attach data to bundle
                    dialog.setArguments(bundle);
                    // Show dialog
                    dialog.show(getSupportFragmentManager(), "clasicGameDialog");
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize time trial game layout
    timeTrialLayout = findViewById(R.id.timetrialBTNRL);
    // Set time trial button onClickListener
    timeTrialLayout.setOnClickListener(new View.OnClickListener() {
        // Category 2 goes to both dialogs. The home intent "com_click_play_timed_button" performs
        // this click.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("chooseGameDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        ChooseUserDialog dialog = ChooseUserDialog.newInstance(2);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "chooseGameDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 2);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize bingo game layout
    bingoLayout = findViewById(R.id.bingoBTNRL);
    // Set bingo button onClickListener
    bingoLayout.setOnClickListener(new View.OnClickListener() {
        // Category 8 goes to both dialogs. The home intent "com_click_play_bingo_button" performs
        // this click.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("chooseGameDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        ChooseUserDialog dialog = ChooseUserDialog.newInstance(8);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "chooseGameDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 8);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize catch me game layout
    catchMeLayout = findViewById(R.id.catchmeBTNRL);
    // Set catch me button onClickListener
    catchMeLayout.setOnClickListener(new View.OnClickListener() {
        // Category 4 goes to both dialogs. The home intent "com_click_play_catchme_button"
        // performs this click.
        @Override
        @SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("chooseGameDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        ChooseUserDialog dialog = ChooseUserDialog.newInstance(4);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "chooseGameDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 4);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Fetch button clip view
    final ImageView classicButton = findViewById(R.id.classicBTNIV);
    // Clip button image to its outline
    classicButton.setClipToOutline(true);
    // Fetch button clip view
    final ImageView snakesButton = findViewById(R.id.snakesBTNIV);
    // Clip button image to its outline
    snakesButton.setClipToOutline(true);
    // Fetch button clip view
    final ImageView cliffEdgeButton = findViewById(R.id.cliffedgeBTNIV);
    // Clip button image to its outline
    cliffEdgeButton.setClipToOutline(true);
    // Fetch button clip view
    final ImageView endlessButton = findViewById(R.id.endlessBTNIV);
    // Clip button image to its outline
    endlessButton.setClipToOutline(true);
    // Fetch button clip view
    final ImageView timeTrialButton = findViewById(R.id.timetrialBTNIV);
    // Clip button image to its outline
    timeTrialButton.setClipToOutline(true);
    // Fetch button clip view
    final ImageView bingoButton = findViewById(R.id.bingoBTNIV);
    // Clip button image to its outline
    bingoButton.setClipToOutline(true);
    // Fetch button clip view
    final ImageView catchMeButton = findViewById(R.id.catchmeBTNIV);
    // Clip button image to its outline
    catchMeButton.setClipToOutline(true);
    // Initialize main menu button
    mainMenuButton = findViewById(R.id.mainmenuIV);
    // Initialize main menu button onClickListener
    mainMenuButton.setOnClickListener(new View.OnClickListener() {
        // Builds a new popup on every tap; see showMainMenu.
        @Override
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Show main menu
            showMainMenu();
        }
    });
    // Initialize leaderboard button
    leaderboardButton = findViewById(R.id.leaderboardIV);
    // Initialize leaderboard button onClickListener
    leaderboardButton.setOnClickListener(new View.OnClickListener() {
        // With no stored user, this sends 0 to showAddUserDialog, which maps it to the default
        // AddUserDialog.newInstance(1, "").
        @Override
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check for users
                if (hasUsers()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("leaderboardDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        LeaderBoardDialog dialog = new LeaderBoardDialog();
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "leaderboardDialog");
                    }
                } else {
                    // Add user to database
                    showAddUserDialog(MainActivity.this, 0);
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize unlock app feature button
    unlockButton = findViewById(R.id.unlockIV);
    // Initialize unlock app feature button onClickListener
    unlockButton.setOnClickListener(new View.OnClickListener() {
        // isBillingAvailable is not a pure check. For a pro user, every tap while billing is
        // unavailable raises BILLNG_CHECK_COUNT and can revoke pro status. The home intent
        // "com_buy_app" performs this click.
        @Override
        @SuppressWarnings("StatementWithEmptyBody")
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check if billing is available
                if (isBillingAvailable()) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("purchaseDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        PurchaseDialog dialog = new PurchaseDialog();
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "purchaseDialog");
                    }
                } else {
                    // Show info dialog
                    showInfoDialog(getResources().getString(R.string.app_no_billing_avaiable_string),
                            getResources().getString(R.string.dialog_info_default_title));
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Show unlock button if user is not a pro user.
    if (!LocaleSettings.isProUser()) {
        // Only ever made visible here. Pro users keep whatever visibility the layout gives, and
        // the purchase checks hide it with GONE once a valid purchase is found.
        unlockButton.setVisibility(View.VISIBLE);
    }
    // Initialize study button
    studyButton = findViewById(R.id.studyIV);
    // Initialize study button onClickListener
    studyButton.setOnClickListener(new View.OnClickListener() {
        // Only the presence of STUDY_LIST is checked, so a stored empty value still opens the list
        // dialog. Without the key, an info message asks the user to add items first.
        @Override
        @SuppressWarnings("StatementWithEmptyBody")
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Check study list
                if (LocaleSettings.prefs.contains("STUDY_LIST")) {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("studylistDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        StudyListDialog dialog = new StudyListDialog();
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "studylistDialog");
                    }
                } else {
                    // Avoid rare crashes
                    try {
                        // Check if _childFragment is visible
                        if (getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                            // Do nothing
                        } else {
                            // Initialise dialog fragment
                            InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                                    getResources().getString(R.string.dialog_addto_studylist_message),
                                    "",
                                    getResources().getString(R.string.dialog_info_default_title),
                                    -1);
                            // Show dialog
                            dialog.show(getSupportFragmentManager(), "infoDialog");
                        }
                    } catch (Exception ignored) {
                        //
                    }
                }
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Check if current device is a TV
    if (LocaleSettings.isTv) {
        // Initialize tts button
        ttsSettingsButton = findViewById(R.id.ttssettingsIV);
        // Initialize tts button onClickListener
        ttsSettingsButton.setOnClickListener(new View.OnClickListener() {
            // Only looked up and wired on TV. On other devices ttsSettingsButton stays null.
            @Override
            public void onClick(View v) {
                // Play button click sound
                playButtonClickSound();
                // Avoid rare crashes
                try {
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("TTSSettingsDialog") != null) {
                        // Do nothing
                    } else {
                        // Initialise dialog fragment
                        TtsSettingsDialog dialog = TtsSettingsDialog.newInstance(0);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "TTSSettingsDialog");
                    }
                } catch (Exception ignored) {
                    //
                }
            }
        });
    }
    // Initialize add user button
    addUserButton = findViewById(R.id.adduserIV);
    // Initialize add user button onClickListener
    addUserButton.setOnClickListener(new View.OnClickListener() {
        // Always opens the add-user dialog with category 0, that is the default mapping, whether
        // or not users exist.
        @Override
        public void onClick(View v) {
            // Play button click sound
            playButtonClickSound();
            // Avoid rare crashes
            try {
                // Add user to database
                showAddUserDialog(MainActivity.this, 0);
            } catch (Exception ignored) {
                //
            }
        }
    });
    // Initialize toolbarLayout
    toolbarLayout = findViewById(R.id.mainactivityToolbarRL);
    // Set toolbar background color
    toolbarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
            R.color.mainactivityToolbarColor));
    // State whether to commit changes to prefs file
    boolean commitChange = false;
    // Check if _childString exist
    if (!LocaleSettings.prefs.contains("CLASSIC_USE_TTS")) {
        // Add _keyName to prefs and set flag to disable
        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_TTS", 0);
        // Mark first launch
        isFirstRun = true;
        // Set flag to true to save prefs data
        commitChange = true;
    }
    // Check if _keyName exist (the path of custom avatar)
    if (LocaleSettings.prefs.contains("CUSTOM_AVATAR_PATH")) {
        // Keep custom avatar path
        LocaleSettings.cacheDir = LocaleSettings.prefs.getString("CUSTOM_AVATAR_PATH", "error");
    }
    // Check if _keyName exist
    if (!LocaleSettings.prefs.contains("USERS_LIST")) {
        // Add _keyName to prefs
        LocaleSettings.prefsEditor.putString("USERS_LIST", "");
        // Set flag to true to save prefs data
        commitChange = true;
    }
    // Check if _keyName exist
    if (!LocaleSettings.prefs.contains("USE_GAME_ANIMATION")) {
        // Add _keyName to prefs
        LocaleSettings.prefsEditor.putBoolean("USE_GAME_ANIMATION", true);
        // Set flag to true to save prefs data
        commitChange = true;
    }
    // Check if _keyName exist
    if (!LocaleSettings.prefs.contains("CLASSIC_USE_AUDIO")) {
        // Add _keyName to prefs
        LocaleSettings.prefsEditor.putInt("CLASSIC_USE_AUDIO", 1);
        // Set flag to true to save prefs data
        commitChange = true;
    }
    // Check if _keyName exist
    if (!LocaleSettings.prefs.contains("APP_REVIEW_COUNTER_INT")) {
        // Add _keyName to prefs
        LocaleSettings.prefsEditor.putInt("APP_REVIEW_COUNTER_INT", 0);
        // Set flag to true to save prefs data
        commitChange = true;
    }
    // Commit changes to prefs file
    if (commitChange) {
        // Commit change to prefs
        LocaleSettings.prefsEditor.commit();
    }
    // Initialise mutable color
    String colorString = "#" + Integer.toHexString(
            getColor(R.color.mainMenuThreeDotsIconColor));
    // Set color filter to mutable icon
    LocaleSettings.applyMutableColorFilter(mainMenuButton, colorString);
    // Initialize main activity on global layout listener
    toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
    // Update the stored user count
    hasUsers();
    // Avoid rare crashes
    try {
        // Check if _keyName exist
        if (LocaleSettings.prefs.contains("CLASSIC_USE_AUDIO")) {
            // Get audio setting
            int audioSetting = LocaleSettings.prefs.getInt("CLASSIC_USE_AUDIO", 1);
            // Assign audio setting
            useAudio = audioSetting == 1;
        } else {
            // Set default
            useAudio = false;
        }
    } catch (Exception ignored) {
        //
    }
}
/**
 * Prefs and the sound pool are restored first, because every later step reads prefs or plays
 * sounds. On TV, the cursor target rects are then captured once. If onCreate set isFirstRun, the
 * welcome dialog is shown and the flag is cleared, so it fires once per process start. Otherwise
 * the what's-new dialog shows once, only when APP_74_MESSAGE_STRING is absent; that branch also
 * empties any stored category sets that exist. For billing, the first resume creates the client.
 * Later resumes re-check subscriptions only when isBillingAvailable returns true, and that call
 * counts a failure for pro users whenever it returns false.
 */
@Override
@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
public void onResume() {
    // Call parent onResume
    super.onResume();
    // Avoid rare crashes
    try {
        // Initialize prefs if it was destroyed
        if (LocaleSettings.prefs == null) {
            // Get preferences
            LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Save changes to prefs
            LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
        }
    } catch (Exception ignored) {
        //
    }
    // Initialise sound pool if it was destroyed
    try {
        // Check if soundPool is null
        if (soundPool == null) {
            // Initialise sound pool
            initSounds();
        }
    } catch (Exception ignored) {
        //
    }
    // Avoid rare crashes
    try {
        // Check if current device is a TV
        if (LocaleSettings.isTv) {
            // Initialize cursor layout global layout
            if (cursorLayout.homeBounds.isEmpty()) {
                // Runs only on TV, and only while homeBounds is still empty. Once it is filled,
                // the listener is not registered again, even if a later step threw. Each target's
                // drawing rect is in the view's own coordinates, so it is offset by
                // getLocationOnScreen to give screen coordinates. Game tiles anchor their point at
                // the bottom-right corner minus 156 and 114. Example: a tile drawn at 0,0,400,300
                // and placed at screen 100,200 becomes 100,200,500,500, and its point is
                // (100+400−156, 200+300−114) = (344, 386). Toolbar icons anchor at their centre
                // minus 96 and 54, in float. Example: a 96×96 icon at 1700,20 has its centre at
                // 1748,68 and its point at 1652,14. addUserButton's rect goes into leftUpBounds
                // while its point goes into upperRightPoint. ttsSettingsButton's rect goes into
                // upperRightBounds while its point goes into leftUpPoint. Keep these pairings as
                // they are when editing. ttsSettingsButton and cursorLayout are only looked up on
                // TV, which is the only case in which this runs.
                ViewTreeObserver observer = classicLayout.getViewTreeObserver();
                // The listener removes itself on its first call. The rects are therefore captured
                // from the first layout pass only; later layout changes are not read again.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ApplySharedPref")
                    @SuppressWarnings("SuspiciousNameCombination")
                    @Override
                    public void onGlobalLayout() {
                        // Avoid rare crashes
                        try {
                            // Remove observer
                            classicLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Initialise location on screen variable
                            int[] locationOnScreenXY = new int[2];
                            // Save home bounds
                            classicLayout.getDrawingRect(cursorLayout.homeBounds);
                            // Save home location
                            classicLayout.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.homeBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save home point based on left, top, width and height
                            cursorLayout.homePoint.set(
                                    (cursorLayout.homeBounds.left + cursorLayout.homeBounds.width() - 156),
                                    (cursorLayout.homeBounds.top + cursorLayout.homeBounds.height() - 114));
                            // Save right bounds
                            timeTrialLayout.getDrawingRect(cursorLayout.rightBounds);
                            // Save right location
                            timeTrialLayout.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.rightBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save right point based on left, top, width and height
                            cursorLayout.rightPoint.set(
                                    (cursorLayout.rightBounds.left + cursorLayout.rightBounds.width() - 156),
                                    (cursorLayout.rightBounds.top + cursorLayout.rightBounds.height() - 114));
                            // Save secondright bounds
                            snakesLayout.getDrawingRect(cursorLayout.secondRightBounds);
                            // Save secondright location
                            snakesLayout.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.secondRightBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save secondright point based on left, top, width and height
                            cursorLayout.secondRightPoint.set(
                                    (cursorLayout.secondRightBounds.left + cursorLayout.secondRightBounds.width() - 156),
                                    (cursorLayout.secondRightBounds.top + cursorLayout.secondRightBounds.height() - 114));
                            // Save downright bounds
                            cliffEdgeLayout.getDrawingRect(cursorLayout.downRightBounds);
                            // Save downright location
                            cliffEdgeLayout.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.downRightBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save downright point based on left, top, width and height
                            cursorLayout.downRightPoint.set(
                                    (cursorLayout.downRightBounds.left + cursorLayout.downRightBounds.width() - 156),
                                    (cursorLayout.downRightBounds.top + cursorLayout.downRightBounds.height() - 114));
                            // Save down bounds
                            catchMeLayout.getDrawingRect(cursorLayout.downBounds);
                            // Save down location
                            catchMeLayout.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.downBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save down point based on left, top, width and height
                            cursorLayout.downPoint.set(
                                    (cursorLayout.downBounds.left + cursorLayout.downBounds.width() - 156),
                                    (cursorLayout.downBounds.top + cursorLayout.downBounds.height() - 114));
                            // Save lower bounds
                            endlessLayout.getDrawingRect(cursorLayout.lowerBounds);
                            // Save lower location
                            endlessLayout.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.lowerBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save lower point based on left, top, width and height
                            cursorLayout.lowerPoint.set(
                                    (cursorLayout.lowerBounds.left + cursorLayout.lowerBounds.width() - 156),
                                    (cursorLayout.lowerBounds.top + cursorLayout.lowerBounds.height() - 114));
                            // Save up right bounds
                            addUserButton.getDrawingRect(cursorLayout.leftUpBounds);
                            // Save up right location
                            addUserButton.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.leftUpBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save up right point based on left, top, width and height
                            cursorLayout.upperRightPoint.set(
                                    (cursorLayout.leftUpBounds.width() / 2.0F + cursorLayout.leftUpBounds.left - 96.0F),
                                    (cursorLayout.leftUpBounds.height() / 2.0F + cursorLayout.leftUpBounds.top - 54.0F));
                            // Save top bounds
                            leaderboardButton.getDrawingRect(cursorLayout.topBounds);
                            // Save top location
                            leaderboardButton.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.topBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save top point based on left, top, width and height
                            cursorLayout.topPoint.set(
                                    (cursorLayout.topBounds.width() / 2.0F + cursorLayout.topBounds.left - 96.0F),
                                    (cursorLayout.topBounds.height() / 2.0F + cursorLayout.topBounds.top - 54.0F));
                            // Save left up bounds
                            ttsSettingsButton.getDrawingRect(cursorLayout.upperRightBounds);
                            // Save left up location
                            ttsSettingsButton.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.upperRightBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save left up point based on left, top, width and height
                            cursorLayout.leftUpPoint.set(
                                    (cursorLayout.upperRightBounds.width() / 2.0F + cursorLayout.upperRightBounds.left - 96.0F),
                                    (cursorLayout.upperRightBounds.height() / 2.0F + cursorLayout.upperRightBounds.top - 54.0F));
                            // Save bottom bounds
                            unlockButton.getDrawingRect(cursorLayout.bottomBounds);
                            // Save bottom location
                            unlockButton.getLocationOnScreen(locationOnScreenXY);
                            // Adjust layout location based on location on screen
                            cursorLayout.bottomBounds.offset(locationOnScreenXY[0], locationOnScreenXY[1]);
                            // Save bottom point based on left, top, width and height
                            cursorLayout.bottomPoint.set(
                                    (cursorLayout.bottomBounds.width() / 2.0F + cursorLayout.bottomBounds.left - 96.0F),
                                    (cursorLayout.bottomBounds.height() / 2.0F + cursorLayout.bottomBounds.top - 54.0F));
                        } catch (Exception ignored) {
                            //
                        }
                    }
                });
            }
        }
        // First time app launch
        if (isFirstRun) {
            // Reset flag
            isFirstRun = false;
            // Avoid rare crashes
            try {
                // Initialise system configuration object from system,
                // to get the language set by the user.
                Configuration systemConfig = Resources.getSystem().getConfiguration();
                // Initialise default language string
                String localeString = "";
                // Check API
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Get default language
                    localeString = systemConfig.getLocales().get(0).toString();
                } else {
                    // Get default language
                    localeString = systemConfig.locale.toString();
                }
                // Check if string contains underscore character
                if (localeString.contains("_")) {
                    // Get actual language string
                    String languageString = localeString.split("_")[0];
                    // Initialise welcome text
                    String welcomeText = "";
                    // Detect language and assign welcome text
                    switch (languageString) {
                        // localeString comes from the system configuration, not from the app's
                        // resources. Only the part before the first "_" is matched; for example
                        // "pt_BR" gives "pt". A locale string with no "_" never gets here. It
                        // takes the else branch below, which writes the same keys and shows the
                        // English text.
                        case "am": {
                            welcomeText = getResources().getString(R.string.welcome_amharic);
                            break;
                        }
                        case "ar": {
                            welcomeText = getResources().getString(R.string.welcome_arabic);
                            break;
                        }
                        case "af": {
                            welcomeText = getResources().getString(R.string.welcome_afrikaans);
                            break;
                        }
                        case "az": {
                            welcomeText = getResources().getString(R.string.welcome_azerbaijani);
                            break;
                        }
                        case "as": {
                            welcomeText = getResources().getString(R.string.welcome_assamese);
                            break;
                        }
                        case "hy": {
                            welcomeText = getResources().getString(R.string.welcome_armenian);
                            break;
                        }
                        case "sq": {
                            welcomeText = getResources().getString(R.string.welcome_albania);
                            break;
                        }
                        case "ak": {
                            welcomeText = getResources().getString(R.string.welcome_akan);
                            break;
                        }
                        case "my": {
                            welcomeText = getResources().getString(R.string.welcome_burmese);
                            break;
                        }
                        case "zh": {
                            welcomeText = getResources().getString(R.string.welcome_chinese);
                            break;
                        }
                        case "ee": {
                            welcomeText = getResources().getString(R.string.welcome_ewe);
                            break;
                        }
                        case "es": {
                            welcomeText = getResources().getString(R.string.welcome_spanish);
                            break;
                        }
                        case "ha": {
                            welcomeText = getResources().getString(R.string.welcome_hausa);
                            break;
                        }
                        case "fr": {
                            welcomeText = getResources().getString(R.string.welcome_french);
                            break;
                        }
                        case "om": {
                            welcomeText = getResources().getString(R.string.welcome_oromo);
                            break;
                        }
                        case "ig": {
                            welcomeText = getResources().getString(R.string.welcome_igbo);
                            break;
                        }
                        case "rw": {
                            welcomeText = getResources().getString(R.string.welcome_kinyarwanda);
                            break;
                        }
                        case "sw": {
                            welcomeText = getResources().getString(R.string.welcome_swahili);
                            break;
                        }
                        case "yo": {
                            welcomeText = getResources().getString(R.string.welcome_yoruba);
                            break;
                        }
                        case "be": {
                            welcomeText = getResources().getString(R.string.welcome_belarusian);
                            break;
                        }
                        case "bs": {
                            welcomeText = getResources().getString(R.string.welcome_bosnian);
                            break;
                        }
                        case "bn": {
                            welcomeText = getResources().getString(R.string.welcome_bangla);
                            break;
                        }
                        case "bm": {
                            welcomeText = getResources().getString(R.string.welcome_bambara);
                            break;
                        }
                        case "bg": {
                            welcomeText = getResources().getString(R.string.welcome_bulgarian);
                            break;
                        }
                        case "ca": {
                            welcomeText = getResources().getString(R.string.welcome_catalan);
                            break;
                        }
                        case "cs": {
                            welcomeText = getResources().getString(R.string.welcome_czech);
                            break;
                        }
                        case "cy": {
                            welcomeText = getResources().getString(R.string.welcome_cymraeg);
                            break;
                        }
                        case "hr": {
                            welcomeText = getResources().getString(R.string.welcome_croatian);
                            break;
                        }
                        case "da": {
                            welcomeText = getResources().getString(R.string.welcome_danish);
                            break;
                        }
                        case "de": {
                            welcomeText = getResources().getString(R.string.welcome_german);
                            break;
                        }
                        case "nl": {
                            welcomeText = getResources().getString(R.string.welcome_dutch);
                            break;
                        }
                        case "et": {
                            welcomeText = getResources().getString(R.string.welcome_estonian);
                            break;
                        }
                        case "eo": {
                            welcomeText = getResources().getString(R.string.welcome_esperanto);
                            break;
                        }
                        case "eu": {
                            welcomeText = getResources().getString(R.string.welcome_basque);
                            break;
                        }
                        // "fil" and "haw" are three letters long, and the match is exact. Any
                        // other form of these codes falls to the English default.
                        case "fil": {
                            welcomeText = getResources().getString(R.string.welcome_filipino);
                            break;
                        }
                        case "fa": {
                            welcomeText = getResources().getString(R.string.welcome_persian);
                            break;
                        }
                        case "fi": {
                            welcomeText = getResources().getString(R.string.welcome_finnish);
                            break;
                        }
                        case "gl": {
                            welcomeText = getResources().getString(R.string.welcome_galician);
                            break;
                        }
                        case "lg": {
                            welcomeText = getResources().getString(R.string.welcome_ganda);
                            break;
                        }
                        case "el": {
                            welcomeText = getResources().getString(R.string.welcome_greek);
                            break;
                        }
                        case "gu": {
                            welcomeText = getResources().getString(R.string.welcome_gujarati);
                            break;
                        }
                        case "haw": {
                            welcomeText = getResources().getString(R.string.welcome_hawaiian);
                            break;
                        }
                        case "hi": {
                            welcomeText = getResources().getString(R.string.welcome_hindi);
                            break;
                        }
                        case "hu": {
                            welcomeText = getResources().getString(R.string.welcome_hungarian);
                            break;
                        }
                        case "is": {
                            welcomeText = getResources().getString(R.string.welcome_icelandic);
                            break;
                        }
                        // The case matches the literal "in" only. A locale string starting with
                        // "id_" does not hit it and falls to the English default.
                        case "in": {
                            welcomeText = getResources().getString(R.string.welcome_indonesian);
                            break;
                        }
                        case "ga": {
                            welcomeText = getResources().getString(R.string.welcome_irish);
                            break;
                        }
                        case "it": {
                            welcomeText = getResources().getString(R.string.welcome_italian);
                            break;
                        }
                        case "ja": {
                            welcomeText = getResources().getString(R.string.welcome_japanese);
                            break;
                        }
                        case "kn": {
                            welcomeText = getResources().getString(R.string.welcome_kannada);
                            break;
                        }
                        case "kk": {
                            welcomeText = getResources().getString(R.string.welcome_kazakh);
                            break;
                        }
                        case "km": {
                            welcomeText = getResources().getString(R.string.welcome_khmer);
                            break;
                        }
                        case "ko": {
                            welcomeText = getResources().getString(R.string.welcome_korean);
                            break;
                        }
                        case "ky": {
                            welcomeText = getResources().getString(R.string.welcome_kyrgyz);
                            break;
                        }
                        case "lo": {
                            welcomeText = getResources().getString(R.string.welcome_lao);
                            break;
                        }
                        case "lv": {
                            welcomeText = getResources().getString(R.string.welcome_latvian);
                            break;
                        }
                        case "ln": {
                            welcomeText = getResources().getString(R.string.welcome_lingala);
                            break;
                        }
                        case "lt": {
                            welcomeText = getResources().getString(R.string.welcome_lithuanian);
                            break;
                        }
                        case "mk": {
                            welcomeText = getResources().getString(R.string.welcome_macedonian);
                            break;
                        }
                        case "mg": {
                            welcomeText = getResources().getString(R.string.welcome_malagasy);
                            break;
                        }
                        case "ms": {
                            welcomeText = getResources().getString(R.string.welcome_malay);
                            break;
                        }
                        case "ml": {
                            welcomeText = getResources().getString(R.string.welcome_malayalam);
                            break;
                        }
                        case "mt": {
                            welcomeText = getResources().getString(R.string.welcome_maltese);
                            break;
                        }
                        case "mr": {
                            welcomeText = getResources().getString(R.string.welcome_marathi);
                            break;
                        }
                        case "mn": {
                            welcomeText = getResources().getString(R.string.welcome_mongolian);
                            break;
                        }
                        case "ne": {
                            welcomeText = getResources().getString(R.string.welcome_nepali);
                            break;
                        }
                        case "nb": {
                            welcomeText = getResources().getString(R.string.welcome_norwegian);
                            break;
                        }
                        case "ps": {
                            welcomeText = getResources().getString(R.string.welcome_pashto);
                            break;
                        }
                        case "pl": {
                            welcomeText = getResources().getString(R.string.welcome_polish);
                            break;
                        }
                        case "pt": {
                            welcomeText = getResources().getString(R.string.welcome_portuguese);
                            break;
                        }
                        case "pa": {
                            welcomeText = getResources().getString(R.string.welcome_punjabi);
                            break;
                        }
                        case "ro": {
                            welcomeText = getResources().getString(R.string.welcome_romanian);
                            break;
                        }
                        case "ru": {
                            welcomeText = getResources().getString(R.string.welcome_russian);
                            break;
                        }
                        case "sr": {
                            welcomeText = getResources().getString(R.string.welcome_serbian);
                            break;
                        }
                        case "sn": {
                            welcomeText = getResources().getString(R.string.welcome_shona);
                            break;
                        }
                        case "si": {
                            welcomeText = getResources().getString(R.string.welcome_sinhala);
                            break;
                        }
                        case "sk": {
                            welcomeText = getResources().getString(R.string.welcome_slovak);
                            break;
                        }
                        case "sl": {
                            welcomeText = getResources().getString(R.string.welcome_slovenian);
                            break;
                        }
                        case "so": {
                            welcomeText = getResources().getString(R.string.welcome_somali);
                            break;
                        }
                        case "sv": {
                            welcomeText = getResources().getString(R.string.welcome_swedish);
                            break;
                        }
                        case "ta": {
                            welcomeText = getResources().getString(R.string.welcome_tamil);
                            break;
                        }
                        case "th": {
                            welcomeText = getResources().getString(R.string.welcome_thai);
                            break;
                        }
                        case "ti": {
                            welcomeText = getResources().getString(R.string.welcome_tigrinya);
                            break;
                        }
                        case "tr": {
                            welcomeText = getResources().getString(R.string.welcome_turkish);
                            break;
                        }
                        case "uk": {
                            welcomeText = getResources().getString(R.string.welcome_ukrainian);
                            break;
                        }
                        case "ur": {
                            welcomeText = getResources().getString(R.string.welcome_urdu);
                            break;
                        }
                        case "ug": {
                            welcomeText = getResources().getString(R.string.welcome_uyghur);
                            break;
                        }
                        case "uz": {
                            welcomeText = getResources().getString(R.string.welcome_uzbek);
                            break;
                        }
                        case "vi": {
                            welcomeText = getResources().getString(R.string.welcome_vietnamese);
                            break;
                        }
                        case "zu": {
                            welcomeText = getResources().getString(R.string.welcome_zulu);
                            break;
                        }
                        // Any language code not listed above, including a blank one, gets the
                        // English welcome text.
                        default: {
                            welcomeText = getResources().getString(R.string.welcome_english);
                            break;
                        }
                    }
                    // Save welcome string
                    LocaleSettings.prefsEditor.putString("APP_74_STRING", "null");
                    // Save welcome message string
                    LocaleSettings.prefsEditor.putString("APP_74_MESSAGE_STRING", "null");
                    // Save changes to prefs file
                    LocaleSettings.prefsEditor.commit();
                    // Display welcome dialog
                    final String welcomeMessage = welcomeText;
                    // Both APP_74 keys were written just above. On later resumes the what's-new
                    // branch finds APP_74_MESSAGE_STRING and stays quiet, so a first run shows
                    // only the welcome text. The dialog waits 1000 ms and is skipped if a fragment
                    // tagged "infoDialog" is already present. The message is copied into a final
                    // local so the delayed runnable can read it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Avoid rare crashes
                            try {
                                // Check if _childFragment is visible
                                if (getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                                    // Do nothing
                                } else {
                                    // Initialise dialog fragment
                                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                                            welcomeMessage,
                                            "",
                                            getResources().getString(R.string.app_firsttime_welcome_header_string),
                                            -1);
                                    // Show dialog
                                    dialog.show(getSupportFragmentManager(), "infoDialog");
                                }
                            } catch (Exception ignored) {
                                //
                            }
                        }
                    }, 1000);
                } else {
                    // Save welcome string
                    LocaleSettings.prefsEditor.putString("APP_74_STRING", "null");
                    // Save welcome message string
                    LocaleSettings.prefsEditor.putString("APP_74_MESSAGE_STRING", "null");
                    // Save changes to prefs file
                    LocaleSettings.prefsEditor.commit();
                    // Display welcome dialog in English
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Avoid rare crashes
                            try {
                                // Check if _childFragment is visible
                                if (getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                                    // Do nothing
                                } else {
                                    // Initialise dialog fragment
                                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                                            getResources().getString(R.string.welcome_english),
                                            "",
                                            getResources().getString(R.string.app_firsttime_welcome_header_string),
                                            -1);
                                    // Show dialog
                                    dialog.show(getSupportFragmentManager(), "infoDialog");
                                }
                            } catch (Exception ignored) {
                                //
                            }
                        }
                    }, 1000);
                }
            } catch (Exception ignored) {
                //
            }
        } else {
            // Show what's new once
            try {
                // Check if _keyName exist
                if (!LocaleSettings.prefs.contains("APP_74_MESSAGE_STRING")) {
                    // Save welcome message string
                    LocaleSettings.prefsEditor.putString("APP_74_MESSAGE_STRING", "null");
                    // Save welcome string
                    LocaleSettings.prefsEditor.putString("APP_74_STRING", "null");
                    // Save changes to prefs file
                    LocaleSettings.prefsEditor.commit();
                    // Clear saved category sets that already exist
                    try {
                        // Initialise hash set
                        HashSet<String> categorySet = new HashSet<String>();
                        // Clear set
                        categorySet.clear();
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("RANDOM_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("RANDOM_CATEGORY", categorySet);
                        }
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("SCIENCE_AND_NATURE_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("SCIENCE_AND_NATURE_CATEGORY", categorySet);
                        }
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("MUSIC_AND_ENTERTAINMENT_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("MUSIC_AND_ENTERTAINMENT_CATEGORY", categorySet);
                        }
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("GEOGRAPHY_AND_WORLD_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("GEOGRAPHY_AND_WORLD_CATEGORY", categorySet);
                        }
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("ART_AND_BOOKS_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("ART_AND_BOOKS_CATEGORY", categorySet);
                        }
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("FLAGS_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("FLAGS_CATEGORY", categorySet);
                        }
                        // Check if category exist in database and update it
                        if (LocaleSettings.prefs.contains("ELEMENTS_CATEGORY")) {
                            // Save changes to prefs
                            LocaleSettings.prefsEditor.putStringSet("ELEMENTS_CATEGORY", categorySet);
                        }
                        // Commit change to prefs
                        LocaleSettings.prefsEditor.commit();
                    } catch (Exception ignored) {
                        //
                    }

                    // Display what's new dialog
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Avoid rare crashes
                            try {
                                // Check if _childFragment is visible
                                if (getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                                    // Do nothing
                                } else {
                                    // Initialise dialog fragment
                                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                                            getResources().getString(R.string.app_whats_new_74_string),
                                            "",
                                            getResources().getString(R.string.app_whats_new_dialog_title_string),
                                            -1);
                                    // Show dialog
                                    dialog.show(getSupportFragmentManager(), "infoDialog");
                                }
                            } catch (Exception ignored) {
                                //
                            }
                        }
                    }, 1000);
                }
            } catch (Exception ignored) {
                //
            }
        }
        // Initialize the billing client
        if (billingClient == null) {
            // Initialize billing client
            initBillingClient();
        } else {
            // Check if billing is available
            if (isBillingAvailable()) {
                // Check for subscription
                checkSubscriptions();
            }
        }
    } catch (Exception ignored) {
        //
    }
}
// Load data when app starts again
@Override
@SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
public void onStart() {
    // Call super
    super.onStart();
    // Avoid rare crashes
    try {
        // Initialize prefs if it was destroyed
        if (LocaleSettings.prefs == null) {
            // Get preferences
            LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Save changes to prefs
            LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
        }
        // Get review counter
        int counterValue = LocaleSettings.prefs.getInt("APP_REVIEW_COUNTER_INT", 0);
        // Check if counter is within range
        if ((counterValue >= 10) && (counterValue <= 50)) {
            // Save prefs
            LocaleSettings.prefsEditor.putInt("APP_REVIEW_COUNTER_INT", 100);
            // Commit change to preferences
            LocaleSettings.prefsEditor.commit();
            // Request for a review if possible
            requestReviewFlow();
        } else if ((counterValue >= 120) && (counterValue <= 160)) {
            // Save prefs
            LocaleSettings.prefsEditor.putInt("APP_REVIEW_COUNTER_INT", 200);
            // Commit change to preferences
            LocaleSettings.prefsEditor.commit();
            // Request for a review if possible
            requestReviewFlow();
        } else if ((counterValue >= 230) && (counterValue <= 270)) {
            // Save prefs
            LocaleSettings.prefsEditor.putInt("APP_REVIEW_COUNTER_INT", 500);
            // Commit change to preferences
            LocaleSettings.prefsEditor.commit();
            // Request for a review if possible
            requestReviewFlow();
        } else if (counterValue > 520) {
            // Save prefs
            LocaleSettings.prefsEditor.putInt("APP_REVIEW_COUNTER_INT", 0);
            // Commit change to preferences
            LocaleSettings.prefsEditor.commit();
        }
    } catch (Exception ignored) {
        //
    }
}
// Handle a pending home intent action once the window has focus
@Override
public void onWindowFocusChanged(boolean hasFocus) {
    //
    super.onWindowFocusChanged(hasFocus);
    //
    if (hasFocus) {
        // Nothing to handle
        if (LocaleSettings.homeIntent == null) {
            // Exit from method because we have no reason to continue
            return; }
        // Initialize main activity with crash reporter intent
        if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals("com_crash_report")){
            // Avoid rare crashes
            try {
                // Initialise bundle
                Bundle bundle = LocaleSettings.homeIntent.getExtras();
                // Check if bundle is null
                if (bundle != null) {
                    // Initialise report data
                    String reportData = Objects.requireNonNull(bundle.getString("REPORTDATA"));
                    // Check if _childFragment is visible
                    if (getSupportFragmentManager().findFragmentByTag("crashDialog") != null) {
                        // Keep intent for later
                        return;
                    } else {
                        // Initialise dialog fragment
                        CrashReportDialog dialog = new CrashReportDialog();
                        // Initialise a new bundle
                        Bundle newBundle = new Bundle();
                        // Add data to bundle.
                        newBundle.putString("passedExtra", reportData);
                        // Attach data to bundle
                        dialog.setArguments(newBundle);
                        // Show dialog
                        dialog.show(getSupportFragmentManager(), "crashDialog");
                    }
                }
            } catch (Exception ignored) {
                //
            }
            // Set intent to null
            LocaleSettings.homeIntent = null;
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_show_review_dialog")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Rate app in google play
            try {
                // Tries the market: scheme first. If no installed app handles it,
                // ActivityNotFoundException leads to the web page below with the same package
                // name. homeIntent was cleared before this, so it runs once per intent.
                final String appPackageName = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_play_bingo_button")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            bingoLayout.performClick();
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_play_snakesandladders_button")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            snakesLayout.performClick();
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_play_cliffedge_button")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            cliffEdgeLayout.performClick();
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_play_catchme_button")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            catchMeLayout.performClick();
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_play_silent_button")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            classicLayout.performClick();
        } else if (LocaleSettings.homeIntent.getAction().equals(
                "com_click_play_timed_button")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            timeTrialLayout.performClick();
        } else if (LocaleSettings.homeIntent.getAction().equals("com_buy_app")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Simulate button click
            unlockButton.performClick();
        } else if (LocaleSettings.homeIntent.getAction().equals("com_tts_error_detected")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Show fatal error message to user
            showInfoDialog(getResources().getString(R.string.dialog_info_tts_error_message),
                    getResources().getString(R.string.dialog_info_tts_error_title));
        } else if (LocaleSettings.homeIntent.getAction().equals(
                "com_tts_noengine_error")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Show fatal error message to user
            showInfoDialog(getResources().getString(R.string.dialog_info_tts_noengine_error_message),
                    getResources().getString(R.string.dialog_info_tts_noengine_error_title));
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_purchase_subscription")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Avoid rare crashes
            try {
                // Launch subscription purchase
                launchSubscriptionPurchase();
            } catch (Exception ignored) {
                //
            }
        } else if (Objects.requireNonNull(LocaleSettings.homeIntent.getAction()).equals(
                "com_click_purchase_full_inapp")) {
            // Set intent to null
            LocaleSettings.homeIntent = null;
            // Avoid rare crashes
            try {
                // Launch inapp purchase
                launchInAppPurchase();
            } catch (Exception ignored) {
                //
            }
        }
    }
}
// Method to play button click sound
public static void playButtonClickSound() {
    // Avoid rare crashes
    try {
        // Check sound setting and sound availability.
        if (soundLoaded && useAudio) {
            // Play sound
            soundPool.play(buttonClickSound, 1, 1, 1, 0, 1);
        }
    } catch (Exception ignored) {
        //
    }
}
// Check whether the unlock button is shown
public boolean isUnlockButtonVisible() {
    // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
    return unlockButton.getVisibility() == View.VISIBLE;
}
/**
 * The popup is shown only if inflating and wiring every row succeeded. A missing view id leaves
 * the menu closed rather than half-built. The content is measured with UNSPECIFIED before use, so
 * the measured width and height read below are valid before the popup is ever drawn. A transparent
 * background drawable is set alongside setOutsideTouchable so that a tap outside the popup
 * dismisses it.
 */
private void showMainMenu() {
    // Flag
    boolean continueToShow = false;
    // Avoid rare crashes
    try {
        // Initialise view
        final View popupView = View.inflate(this, R.layout.main_menu, null);
        //
        final RelativeLayout textToSpeechLayout = popupView.findViewById(R.id.ttssettings_outerRL);
        //
        final RelativeLayout pastGameLayout = popupView.findViewById(R.id.pastgame_outerRL);
        //
        final RelativeLayout addQuestionsLayout = popupView.findViewById(R.id.addquestion_outerRL);
        //
        final RelativeLayout aboutLayout = popupView.findViewById(R.id.about_outerRL);
        //
        final RelativeLayout dividerOneLayout = popupView.findViewById(R.id.divideroneRL);
        //
        final RelativeLayout dividerTwoLayout = popupView.findViewById(R.id.dividertwoRL);
        // measure the popup view to know its width and height
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Initilaise popup window with measured width and height and focusable.
        mainMenuPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // Dismiss on outside touch
        mainMenuPopup.setOutsideTouchable(true);
        // Show popup focusable
        mainMenuPopup.setFocusable(true);
        // Set transparent background drawable
        mainMenuPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Initialise width.
        int mainMenuDrawableWidth = mainMenuPopup.getContentView().getMeasuredWidth();
        // Set width
        textToSpeechLayout.getLayoutParams().width = mainMenuDrawableWidth;
        // Every row gets the measured width of the whole menu, so all rows are as wide as the
        // widest content and fill the popup.
        pastGameLayout.getLayoutParams().width = mainMenuDrawableWidth;
        addQuestionsLayout.getLayoutParams().width = mainMenuDrawableWidth;
        aboutLayout.getLayoutParams().width = mainMenuDrawableWidth;
        // Dividers are 80% of the menu width, computed in whole tenths first. A 253 px menu gives
        // 253/10 = 25, times 8 = 200 px, not 202.
        dividerOneLayout.getLayoutParams().width = ((mainMenuDrawableWidth/10)*8);
        dividerTwoLayout.getLayoutParams().width = ((mainMenuDrawableWidth/10)*8);

        // Initilaise on click listener, and
        // attached it with all text/icons
        MenuClickListener ocl = new MenuClickListener(this);
        // Attach ocl to all text/icons
        textToSpeechLayout.setOnClickListener(ocl);
        pastGameLayout.setOnClickListener(ocl);
        addQuestionsLayout.setOnClickListener(ocl);
        aboutLayout.setOnClickListener(ocl);
        // Flag
        continueToShow = true;
    } catch (Exception ignored) {
        //
    }
    // Check flag
    if (continueToShow) {
        // Initialise location on screen variable
        int[] locationOnScreenXY = new int[2];
        // Save toolbar location
        toolbarLayout.getLocationOnScreen(locationOnScreenXY);
        // Landscape: x = button x − menu width + toolbar width / 4, and y is just below the
        // button. Example: button at x 1700, a 400 px menu and a 1920 px toolbar give 1700 − 400 +
        // 480 = 1780. Portrait: x = button x − menu width, and y = toolbar y − menu height +
        // toolbar height / 4. Example: a toolbar at y 1800 that is 160 px high, with a 500 px
        // menu, gives 1800 − 500 + 40 = 1340. NO_GRAVITY makes these plain offsets from the
        // top-left corner of the screen.
        int[] locationMainMenuButton = new int[2];
        mainMenuButton.getLocationOnScreen(locationMainMenuButton);
        // The width of menu
        int mainMenuDrawableWidth = mainMenuPopup.getContentView().getMeasuredWidth();
        // The height of menu
        int mainMenuDrawableHeight = mainMenuPopup.getContentView().getMeasuredHeight();
        // Detect orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Get 1/4 width of toolbar menu
            int toolBarLayoutBoundsWidthQuarter = toolbarLayout.getMeasuredWidth() / 4;
            // Position menu
            mainMenuPopup.showAtLocation(mainMenuButton, Gravity.NO_GRAVITY,
                    (locationMainMenuButton[0]- mainMenuDrawableWidth + toolBarLayoutBoundsWidthQuarter),
                    (locationMainMenuButton[1] + mainMenuButton.getMeasuredHeight()));
        } else {
            // Get 1/4 height of toolbar menu
            int toolBarLayoutBoundsHeightQuarter = toolbarLayout.getMeasuredHeight() / 4;
            // Position menu
            mainMenuPopup.showAtLocation(mainMenuButton, Gravity.NO_GRAVITY,
            (locationMainMenuButton[0] - mainMenuDrawableWidth),
            (locationOnScreenXY[1] - mainMenuDrawableHeight + toolBarLayoutBoundsHeightQuarter));
        }
    }
}
/**
 * Takes the activity explicitly so it can be called from static code. Every branch uses the tag
 * "adduserDialog", so a request while one is already present does nothing. Any exception drops the
 * request silently.
 */
public static void showAddUserDialog(MainActivity mainActivity, int _gameCategory) {
    // Avoid rare crashes
    try {
        // Maps the home-button category to the value passed to AddUserDialog.newInstance: 1→4,
        // 2→5, 4→8, 5→9, 7→10, 8→12. Anything else, including the 0 sent by the leaderboard and
        // add-user buttons, maps to 1. Each game button passes the same number here that it passes
        // to ChooseUserDialog.newInstance, so keep the two in step when adding a game.
        switch (_gameCategory) {
            case 1: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(4, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
            case 2: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(5, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
            case 4: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(8, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
            case 5: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(9, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
            case 7: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(10, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
            case 8: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(12, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
            // Reached by 0 and by any category not listed above, such as 3, 6 or a negative value.
            default: {
                // Check if _childFragment is visible
                if (mainActivity.getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    AddUserDialog dialog = AddUserDialog.newInstance(1, "");
                    // Show dialog
                    dialog.show(mainActivity.getSupportFragmentManager(), "adduserDialog");
                }
                break;
            }
        }
    } catch (Exception ignored) {
        //
    }
}
/**
 * soundPool is static and shared by every caller of the sound fields. Nulling it after release
 * lets the next onResume rebuild it through initSounds. The sample ids in the static fields only
 * match a pool built by that same initSounds run.
 */
@Override
public void onDestroy() {
    // Call parent on destroy
    super.onDestroy();
    // Avoid rare crashes
    try {
        if (billingClient.c()) {
            // Release billing client
            billingClient.a();
        }
        // Release soundpool on app destroy
        if (soundPool != null) {
            // Release sound pool
            soundPool.release();
            // Set soundPool to null
            soundPool = null;
        }
    } catch (Exception ignored) {
        //
    }
}
/**
 * Side effect: sets LocaleSettings.phase to the number of users, or to 0. USERS_LIST holds entries
 * separated by "|%%|", and each entry's fields are separated by "|@@|". Only the first entry is
 * checked, and its first two fields must be non-empty. Example: "a|@@|b|%%|c|@@|d" returns true
 * with phase 2. The empty string written as the default in onCreate returns false with phase 0.
 * Pattern.quote is required because | is a regex operator; unquoted, "|%%|" also matches the empty
 * string and would split between characters.
 */
public final boolean hasUsers() {
    // Check if _keyname exist
    if (LocaleSettings.prefs.contains("USERS_LIST")) {
        // Initialize database string
        String databaseString = LocaleSettings.prefs.getString("USERS_LIST", "error");
        // Make sure database string is not the error value
        if (!Objects.requireNonNull(databaseString).equals("error")) {
            // Split string by '|%%|'
            String[] _usersArray = databaseString.split(Pattern.quote("|%%|"));
            // Split string by '|@@|'
            String[] _userArray = _usersArray[0].split(Pattern.quote("|@@|"));
            // Guard against missing fields
            try {
                // For "a|@@|" the trailing empty field is dropped by split, so index 1 throws. The
                // catch then falls through to phase 0 and false. An empty first field makes the
                // condition false without any throw.
                if ((!_userArray[0].isEmpty()) && (!_userArray[1].isEmpty())) {
                    // Save number of users
                    LocaleSettings.phase = _usersArray.length;
                    // Return true
                    return true;
                }
            } catch (Exception ignored) {
                // Do nothing;
            }
        }
    }
    // No users
    LocaleSettings.phase = 0;
    // Return false
    return false;
}
// Method to load app sounds
public final void initSounds() {
    // Avoid rare crashes
    try {
        // Set audio attributes for sound pool and sound
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Initialise sound pool builder
        SoundPool.Builder builder= new SoundPool.Builder();
        // Set max streams
        builder.setMaxStreams(2);
        // Set audio attributes
        builder.setAudioAttributes(audioAttrib);
        // Build sound pool
        soundPool = builder.build();
        // soundLoaded becomes true on the first completed load of any sample, whatever its status.
        // It does not mean every sample, or buttonClickSound in particular, is ready. The pool is
        // built with at most two streams, so a third play while two are sounding has to stop one
        // of them. If anything throws while loading, the catch releases the pool and clears
        // soundLoaded. soundPool is then null again, so the next onResume calls initSounds once
        // more.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Update sound variable
                MainActivity.soundLoaded = true;
            }
        });
        // Load sound
        beepSound = soundPool.load(getApplicationContext(), R.raw.beep, 1);
        // Load sound
        correctSound = soundPool.load(getApplicationContext(), R.raw.correct, 1);
        // Load sound
        timesUpSound = soundPool.load(getApplicationContext(), R.raw.timesup, 1);
        // Load sound
        gameOverSound = soundPool.load(getApplicationContext(), R.raw.gameover, 1);
        // Load sound
        wooshSound = soundPool.load(getApplicationContext(), R.raw.woosh, 1);
        // Load sound
        tickSound = soundPool.load(getApplicationContext(), R.raw.tick, 1);
        // Load sound
        catcherSound = soundPool.load(getApplicationContext(), R.raw.catcher, 1);
        // Load sound
        catcherAnswerSound = soundPool.load(getApplicationContext(), R.raw.catcheranswer, 1);
        // Load sound
        userAnswerSound = soundPool.load(getApplicationContext(), R.raw.useranswer, 1);
        // Load sound
        buttonClickSound = soundPool.load(getApplicationContext(), R.raw.button_click, 1);
        // Load sound
        cliffDropSound = soundPool.load(getApplicationContext(), R.raw.cliffdrop, 1);
        // Load sound
        wrongAnswerSound = soundPool.load(getApplicationContext(), R.raw.wrong_answer, 1);
        // Load sound
        diceSound = soundPool.load(getApplicationContext(), R.raw.dice, 1);
        // Load sound
        moveSound = soundPool.load(getApplicationContext(), R.raw.move, 1);
        // Load sound
        goUpSound = soundPool.load(getApplicationContext(), R.raw.goup, 1);
        // Load sound
        goDownSound = soundPool.load(getApplicationContext(), R.raw.godown, 1);
        // Load sound
        jailLockSound = soundPool.load(getApplicationContext(), R.raw.jaillock, 1);
        // Load sound
        newNumberSound = soundPool.load(getApplicationContext(), R.raw.new_number, 1);
        // Load sound
        bingoCoverSound = soundPool.load(getApplicationContext(), R.raw.bingo_cover, 1);
    } catch (Exception ignored) {
        // Update sound variable
        soundLoaded = false;
        // Release sound pool
        if (soundPool != null) {
            //
            soundPool.release();
            //
            soundPool = null;
        }
    }
}
/**
 * Each call cancels everything the previous handler still had pending. Of several calls within 500
 * ms, only the last message appears. If a fragment tagged "infoDialog" is already present when the
 * delay ends, the new message is dropped, not queued. Callers pass the title as the second
 * argument; it goes into the third slot of InfoDialogFragment.newInstance, where the other calls
 * in this class put their title.
 */
public final void showInfoDialog(final String _displayMessage, final String _passedExtra) {
    // Check if handler is set
    if (handler != null) {
        // Remove previous runnable if it exist
        handler.removeCallbacksAndMessages(null);
    }
    // Initialize handler
    handler = new Handler(Looper.getMainLooper());
    // Let msg apper after 1/2 second
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            // Avoid rare crashes
            try {
                // Check if _childFragment is visible
                if (getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                    // Do nothing
                } else {
                    // Initialise dialog fragment
                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(
                            _displayMessage,
                            "passedExtra",
                            _passedExtra,
                            -1);
                    // Show dialog
                    dialog.show(getSupportFragmentManager(), "infoDialog");
                }
            } catch (Exception ignored) {
                //
            }
        }
    }, 500);
}
// Request and configure in app reivew
public final void requestReviewFlow() {
    // Avoid rare crashes
    try {
        // Get application or activity context
        Context context = getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        if (context == null) {
            context = MainActivity.this;
        }
        // Initialize reviewManager
        reviewManager = new h(new c.c.a.c.a.a.l(context));
        // Request a review
        c.c.a.b.c.n<c.c.a.c.a.a.b_2> request = reviewManager.b();
        // The review flow is started only from inside this callback, after reviewInfo is saved.
        // reviewManager and reviewInfo are replaced on every call to requestReviewFlow. Any
        // exception in here is swallowed, so a failed review is never shown to the user.
        request.a(new c.c.a.b.c.b_2<c.c.a.c.a.a.b_2>() {
            @Override
            public void a(c.c.a.b.c.n<c.c.a.c.a.a.b_2> task) {
                // Avoid rare crashes
                try {
                    // Check if request task is successful
                    if (task.c()) {
                        // Save review info
                        reviewInfo = (c.c.a.c.a.a.b_2) task.b();
                        // Start request task for review
                        c.c.a.b.c.n<Void> flow = reviewManager.a(MainActivity.this, reviewInfo);
                        // Add failure listener on the main thread executor
                        FailureListener failureListener = new FailureListener(this);
                        flow.addOnFailureListener(failureListener);
                        // Add voidComplete listener
                        flow.a(new VoidCompleteListener(this));
                    }
                } catch (Exception ignore) {
                    //
                }
            }
        });
        // Add an empty failure listener on the main thread executor
        c.c.a.b.c.c_2 failureListener = new c.c.a.b.c.c_2() {
            // The empty body means a failed review request is dropped without any message.
            @Override
            public void a(Exception e) {
                //
            }
        };
        request.addOnFailureListener(failureListener);
    } catch (Exception ignored) {
        //
    }
}
// Method to launch purchase for subscription
public final void launchSubscriptionPurchase() {
    //
    try {
        //
        ArrayList<o.b_2> products =
                new ArrayList<>();
        // Build product
        o.b_2.a productBuilder = new o.b_2.a();
        // Product ID and type must stay identical to those in querySubscriptionDetails and in the
        // purchase checks. A mismatch finds no product or no matching purchase.
        productBuilder.a = "quizoff_sub";
        productBuilder.b = "subs";
        //
        products.add(productBuilder.a());
        // Build query params
        o.a paramsBuilder = new o.a();
        paramsBuilder.a(products);
        o params = new o(paramsBuilder);
        //
        billingClient.e(params,
                new c.a.a.a.k() {
            // A reply code of 2 only queues the general error message; the product list below is
            // still used. Only the first entry of productDetailsList is used, and the query asked
            // for exactly one product. Its first offer supplies the offer token. An empty list
            // shows the purchase error message. So does any exception while building the flow,
            // such as a product with no offer list or an empty one. All dialogs go through
            // runOnUiThread so they run on the main thread whatever thread delivers this reply.
            @Override
            public void a(final i billingResult,
                                                 List<c.a.a.a.j> productDetailsList) {
                //
                runOnUiThread(new Runnable() {
                    @Override
                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    public void run() {
                        //
                        try {
                            //
                            if (billingResult.a == 2) {
                                // Show general purchase error
                                showMessage(MainActivity.this,
                                        getResources().
                                                getString(R.string.dialog_info_nopurchase_general_error_message),
                                        getResources().
                                                getString(R.string.dialog_info_default_title));
                            }
                        } catch (Exception ignored) {
                            //
                        }
                    }

                });
                //
                try {
                    //
                    if (!productDetailsList.isEmpty()) {
                        //
                        ArrayList<c.a.a.a.h.b_2> productList =
                                new ArrayList<>();
                        //
                        c.a.a.a.h.b_2.a productDetails =
                                new c.a.a.a.h.b_2.a();
                        //
                        productDetails.a(
                                productDetailsList.get(0));
                        // Use the first offer token
                        productDetails.b = ((c.a.a.a.j.d_2)
                                Objects.requireNonNull(
                                        productDetailsList.get(0)
                                                .h).get(0)).a;
                        // Validate product details params
                        Objects.requireNonNull(productDetails.a,
                                "ProductDetails is required for constructing ProductDetailsParams.");
                        Objects.requireNonNull(productDetails.b,
                                "offerToken is required for constructing ProductDetailsParams.");
                        //
                        productList.add(
                                new c.a.a.a.h.b_2(productDetails));
                        //
                        c.a.a.a.h.a flowParamsBuilder =
                                new c.a.a.a.h.a();
                        flowParamsBuilder.a = new ArrayList<>(productList);
                        c.a.a.a.h billingFlowParams = flowParamsBuilder.a();
                        //
                        billingClient.d(MainActivity.this, billingFlowParams);
                    } else {
                        //
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Avoid rare crashes
                                try {
                                    // Show message
                                    showMessage(MainActivity.this,
                                            getResources().
                                                    getString(R.string.google_purchase_error_message_text),
                                            getResources().
                                                    getString(R.string.dialog_info_default_title));
                                } catch (Exception ignore) {
                                    //
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                    //
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Avoid rare crashes
                            try {
                                // Show message
                                showMessage(MainActivity.this,
                                        getResources().
                                                getString(R.string.google_purchase_error_message_text),
                                        getResources().
                                                getString(R.string.dialog_info_default_title));
                            } catch (Exception ignore) {
                                //
                            }
                        }
                    });
                }
            }
        });
    } catch (Exception ignored) {
        //
    }
}
// Method to launch purchase for in app product
public final void launchInAppPurchase() {
    //
    try {
        //
        ArrayList<o.b_2> products =
                new ArrayList<>();
        // Build product
        o.b_2.a productBuilder = new o.b_2.a();
        // Must match queryInAppDetails, checkInAppPurchases and the acknowledge filter in
        // initBillingClient exactly.
        productBuilder.a = "quizoff_inapp_full";
        productBuilder.b = "inapp";
        //
        products.add(productBuilder.a());
        // Build query params
        o.a paramsBuilder = new o.a();
        paramsBuilder.a(products);
        o params = new o(paramsBuilder);
        //
        billingClient.e(params,
                new c.a.a.a.k() {
            // Same handling as the subscription launch. A reply code of 2 adds the general
            // message, but the list is still processed. Only the first product is used. An empty
            // list or any exception shows the purchase error message.
            @Override
            public void a(final i billingResult,
                                                 List<c.a.a.a.j> productDetailsList) {
                //
                runOnUiThread(new Runnable() {
                    @Override
                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    public void run() {
                        //
                        try {
                            //
                            if (billingResult.a == 2) {
                                // Show general purchase error
                                showMessage(MainActivity.this,
                                        getResources().
                                                getString(R.string.dialog_info_nopurchase_general_error_message),
                                        getResources().
                                                getString(R.string.dialog_info_default_title));
                            }
                        } catch (Exception ignored) {
                            //
                        }
                    }

                });
                //
                try {
                    //
                    if (!productDetailsList.isEmpty()) {
                        //
                        ArrayList<c.a.a.a.h.b_2> productList =
                                new ArrayList<>();
                        //
                        c.a.a.a.h.b_2.a productDetails =
                                new c.a.a.a.h.b_2.a();
                        //
                        productDetails.a(
                                productDetailsList.get(0));
                        // Validate product details params
                        Objects.requireNonNull(productDetails.a,
                                "ProductDetails is required for constructing ProductDetailsParams.");
                        Objects.requireNonNull(productDetails.b,
                                "offerToken is required for constructing ProductDetailsParams.");
                        //
                        productList.add(
                                new c.a.a.a.h.b_2(productDetails));
                        //
                        c.a.a.a.h.a flowParamsBuilder =
                                new c.a.a.a.h.a();
                        flowParamsBuilder.a = new ArrayList<>(productList);
                        c.a.a.a.h billingFlowParams = flowParamsBuilder.a();
                        //
                        billingClient.d(MainActivity.this, billingFlowParams);
                    } else {
                        //
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Avoid rare crashes
                                try {
                                    // Show message
                                    showMessage(MainActivity.this,
                                            getResources().
                                                    getString(R.string.google_purchase_error_message_text),
                                            getResources().
                                                    getString(R.string.dialog_info_default_title));
                                } catch (Exception ignore) {
                                    //
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                    //
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Avoid rare crashes
                            try {
                                // Show message
                                showMessage(MainActivity.this,
                                        getResources().
                                                getString(R.string.google_purchase_error_message_text),
                                        getResources().
                                                getString(R.string.dialog_info_default_title));
                            } catch (Exception ignore) {
                                //
                            }
                        }
                    });
                }
            }
        });
    } catch (Exception ignored) {
        //
    }
}
// Method to initialize billing client.
public final void initBillingClient() {
    // Avoid rare crashes
    try {
        // Initialize purchase updated listener
        n purchaseUpdatedListener = new n() {
            // This listener only acknowledges purchases. APP_IS_PRO is set by checkSubscriptions
            // and checkInAppPurchases, never here. Replies with a code other than 0 are ignored. A
            // record is handled only if it holds "quizoff_sub" or "quizoff_inapp_full", has b()
            // equal to 1, and passes isValidPurchase. The default passed to optBoolean for
            // "acknowledged" is true, so a record without that entry is treated as already
            // acknowledged and left alone. The token is read from "token" and falls back to
            // "purchaseToken".
            @Override
            public void a(i responce, List<l> purchaseList) {
                // Check responce for success
                if (responce.a == 0) {
                    //
                    for (l purchase : Objects.requireNonNull(purchaseList)) {
                        //
                        if (((((( (ArrayList) purchase.a()).contains("quizoff_sub")) &&
                                (purchase.b() == 1)) ||
                                (((ArrayList)purchase.a()).contains("quizoff_inapp_full")) &&
                                (purchase.b() == 1))) && isValidPurchase(MainActivity.this,
                                        purchase.a,
                                        purchase.b)) {
                            // Check if item is already acknowledged
                            if (!purchase.c.optBoolean("acknowledged", true)) {
                                // Get token
                                String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                                // Check token
                                if (token == null) {
                                    //
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                // Initialize acknowledge purchase params
                                c.a.a.a.a acknowledgeParams = new c.a.a.a.a();
                                acknowledgeParams.a = token;
                                // Acknowledge purchase
                                //
                                c.a.a.a.b_2 listener = purchaseListener;
                                // The client hands a result to purchaseListener on every attempt,
                                // whatever the outcome.
                                billingClient.acknowledgePurchase(acknowledgeParams, listener);
                            }
                        }
                    }
                }
            }

        };
        // Initialize pending purchases
        a0 purchases = new a0();
        // Initialize billing client
        billingClient = new f_2(purchases,
                this,
                purchaseUpdatedListener, null);
        // Start connection
        billingClient.g(new g() {
            // Only reply codes 3 and 0 are handled. Any other reply leaves prefs and the UI as
            // they are. Work for both codes is posted with runOnUiThread because it touches prefs
            // and views.
            @Override
            public void a(i responce) {
                //
                int billingResponce = responce.a;
                // Billing unavailable
                if (billingResponce == 3) {
                    // Count failed checks and revoke pro after repeated failures
                    runOnUiThread(new Runnable() {
                        // Runs only for connection reply 3, and only changes anything when
                        // isProUser() is true. BILLNG_CHECK_COUNT goes from absent to 1, then from
                        // 1 to 2. The reply that finds 2 writes APP_IS_PRO false, shows the unlock
                        // button and queues a message, so the third such reply revokes pro status.
                        // isBillingAvailable raises the same key with a limit of 5, so failures
                        // from both places add up on one counter. Keep the key spelled
                        // BILLNG_CHECK_COUNT as it is; stored values are found only under that
                        // exact string.
                        @Override
                        @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                        public void run() {
                            //
                            if (LocaleSettings.isProUser()) {
                                // Check if key exist
                                if (LocaleSettings.prefs.contains("BILLNG_CHECK_COUNT")) {
                                    // Get billing check value
                                    int billingCheckCount = LocaleSettings.prefs.getInt(
                                            "BILLNG_CHECK_COUNT", 0);
                                    // Check if it is within range
                                    if (billingCheckCount < 2) {
                                        // Update counter
                                        LocaleSettings.prefsEditor.putInt("BILLNG_CHECK_COUNT",
                                                (billingCheckCount + 1));
                                        // Commit change to prefs
                                        LocaleSettings.prefsEditor.commit();
                                    } else {
                                        // Remove billing check counter
                                        LocaleSettings.prefsEditor.remove("BILLNG_CHECK_COUNT");
                                        // Remove is pro count
                                        LocaleSettings.prefsEditor.remove("IS_PRO_COUNT");
                                        // Get preferences
                                        LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(
                                                getApplicationContext());
                                        // Save changes
                                        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                                        // Save pro user
                                        LocaleSettings.prefsEditor.putBoolean("APP_IS_PRO",
                                                false);
                                        // Commit change to prefs
                                        LocaleSettings.prefsEditor.commit();
                                        // Show purchasable features
                                        unlockButton.setVisibility(View.VISIBLE);
                                        // Inform user
                                        showInfoDialog(getResources().getString(
                                                R.string.app_billing_unable_to_verify_string),
                                                getResources().getString(
                                                        R.string.dialog_info_default_title));
                                    }
                                } else {
                                    // Initialize billing check counter to one
                                    LocaleSettings.prefsEditor.putInt("BILLNG_CHECK_COUNT",
                                    1);
                                    // Commit change to prefs
                                    LocaleSettings.prefsEditor.commit();
                                }
                            }
                            //
                        }
                    });
                } else if (billingResponce == 0) {
                    // Query product details
                    runOnUiThread(new Runnable() {
                        // Subscription details are queried before in-app details, and each reply
                        // goes to its own listener. An exception in the first query also skips the
                        // second.
                        @Override
                        public void run() {
                            // Avoid rare crashes
                            try {
                                // Query subscription details
                                querySubscriptionDetails(MainActivity.this);
                                // Query in-app details
                                queryInAppDetails(MainActivity.this);
                            } catch (Exception ignore) {
                                //
                            }
                        }
                    });
                }
            }
        });
    } catch (Exception ignored) {
        //
    }
}
// Method to query in-app product details
public static void queryInAppDetails(final MainActivity mainActivity) {
    // Initialise list
    ArrayList<o.b_2> products =
            new ArrayList<>();
    // Build product
    o.b_2.a productBuilder = new o.b_2.a();
    // Same ID and type as launchInAppPurchase. The reply goes to SkuDetailsListener.
    productBuilder.a = "quizoff_inapp_full";
    productBuilder.b = "inapp";
    //
    products.add(productBuilder.a());
    // Build query params
    o.a paramsBuilder = new o.a();
    paramsBuilder.a(products);
    o params = new o(paramsBuilder);
    // Query product details
    mainActivity.billingClient.e(params,
            new SkuDetailsListener(mainActivity));
}
// Method to query subscription
public static void querySubscriptionDetails(final MainActivity mainActivity) {
    // Initialise list
    ArrayList<o.b_2> products =
            new ArrayList<>();
    // Build product
    o.b_2.a productBuilder = new o.b_2.a();
    // Same ID and type as launchSubscriptionPurchase. The reply goes to PurchaseHistoryListener.
    productBuilder.a = "quizoff_sub";
    productBuilder.b = "subs";
    //
    products.add(productBuilder.a());
    // Build query params
    o.a paramsBuilder = new o.a();
    paramsBuilder.a(products);
    o params = new o(paramsBuilder);
    // Query product details
    mainActivity.billingClient.e(params,
            new PurchaseHistoryListener(mainActivity));
}
// Show message
public static void showMessage(MainActivity mainActivity,
                                  final String _displayMessage,
                                  final String passedExtra) {
        // Static form of showInfoDialog that takes the activity explicitly. It has the same 500 ms
        // delay and cancels any earlier pending message. The third argument ends up as the dialog
        // title.
        mainActivity.showInfoDialog(_displayMessage, passedExtra);
        }
// Method to check in app purchases
public void checkInAppPurchases()
        {
        //
        try {
            // Query for user purchases
            p.a purchasesParamsBuilder = new p.a();
            // Only the "inapp" type is queried here; subscriptions are handled by
            // checkSubscriptions.
            purchasesParamsBuilder.a = "inapp";
            // Same reply handling as checkSubscriptions. A code other than 0 changes nothing. With
            // code 0, every record holding "quizoff_inapp_full" that passes the b() == 1 test and
            // isValidPurchase posts a grant. With no such record, the miss counter below is
            // raised. Prefs and view changes all go through runOnUiThread, so they run on the main
            // thread whatever thread delivers this reply.
            billingClient.f(new p(purchasesParamsBuilder), new c.a.a.a.m() {
                @Override
                public void a(i billingResult, List<l> purchaseList) {
                    // Check responce for success
                    if (billingResult.a == 0) {
                        // Check purchase history
                        boolean detectedPurchase = false;
                        //
                        if (!purchaseList.isEmpty()) {
                            //
                            for (l purchase : purchaseList) {
                                //
                                if (((ArrayList) purchase.a())
                                        .contains("quizoff_inapp_full")
                                        && (purchase.b() == 1)
                                        && isValidPurchase(MainActivity.this,
                                                purchase.a,
                                                purchase.b)) {
                                    // Initialize a runnable on main thread
                                    runOnUiThread(new Runnable() {
                                        // Grants pro status. APP_IS_PRO becomes true, both miss
                                        // counters are removed and the unlock button is hidden
                                        // with GONE. prefs and prefsEditor are fetched again
                                        // first, and a fresh editor starts empty, so anything put
                                        // on the old editor but not committed is not part of this
                                        // commit. Several matching purchases each post this
                                        // runnable; running it twice writes the same values.
                                        @Override
                                        @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
                                        public void run() {
                                            // Avoid rare crashes
                                            try {
                                                // Get preferences
                                                LocaleSettings.prefs =
                                                        PreferenceManager.getDefaultSharedPreferences(
                                                                getApplicationContext());
                                                // Save changes to prefs
                                                LocaleSettings.prefsEditor =
                                                        LocaleSettings.prefs.edit();
                                                // Save pro user
                                                LocaleSettings.prefsEditor.putBoolean(
                                                        "APP_IS_PRO",
                                                        true);
                                                // Remove pro counter
                                                LocaleSettings.prefsEditor.remove("IS_PRO_COUNT");
                                                // Remove billing check count
                                                LocaleSettings.prefsEditor.remove("BILLNG_CHECK_COUNT");
                                                // Commit change
                                                LocaleSettings.prefsEditor.commit();
                                                // Hide purchase button
                                                unlockButton.setVisibility(View.GONE);
                                            } catch (Exception ignored) {
                                                //
                                            }
                                        }
                                    });
                                    // Update boolean condition
                                    detectedPurchase = true;
                                }
                            }
                            //
                        }
                        // Check if user has not purchased.
                        if (!detectedPurchase) {
                            // Initialize a runnable on main thread
                            runOnUiThread(new Runnable() {
                                // Runs when a successful in-app query found no valid purchase.
                                // checkSubscriptions calls checkInAppPurchases only after it found
                                // no valid subscription, so this means neither product was found.
                                // IS_PRO_COUNT goes from absent to 1, then from 1 to 2. The miss
                                // that finds 2 writes APP_IS_PRO false, shows the unlock button
                                // and queues a message, so the third miss in a row without a grant
                                // revokes pro status. Users for whom isProUser() is false are left
                                // alone. prefs and the editor are fetched again before the
                                // removes, so the false flag and both removals go out in one
                                // commit.
                                @Override
                                @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
                                public void run() {
                                    // Avoid rare crashes
                                    try {
                                        // Only revoke a pro user after repeated misses
                                        if (LocaleSettings.isProUser()) {
                                            // Check if key exist
                                            if (!LocaleSettings.prefs.contains("IS_PRO_COUNT")) {
                                                // Set counter
                                                LocaleSettings.prefsEditor.putInt(
                                                        "IS_PRO_COUNT", 1);
                                                // Save change
                                                LocaleSettings.prefsEditor.commit();
                                            } else {
                                                // Get count value from memory
                                                int countValue = LocaleSettings.prefs.getInt(
                                                        "IS_PRO_COUNT", 0);
                                                // Increase counter until the limit is reached
                                                if (countValue < 2) {
                                                    // Update counter
                                                    LocaleSettings.prefsEditor.putInt(
                                                            "IS_PRO_COUNT", (countValue + 1));
                                                    // Save change
                                                    LocaleSettings.prefsEditor.commit();
                                                } else {
                                                    // Get preferences
                                                    LocaleSettings.prefs =
                                                            PreferenceManager.getDefaultSharedPreferences(
                                                                    getApplicationContext());
                                                    // Save changes to prefs
                                                    LocaleSettings.prefsEditor =
                                                            LocaleSettings.prefs.edit();
                                                    // Save pro user
                                                    LocaleSettings.prefsEditor.putBoolean(
                                                            "APP_IS_PRO",
                                                            false);
                                                    // Remove pro counter
                                                    LocaleSettings.prefsEditor.remove(
                                                            "IS_PRO_COUNT");
                                                    // Remove billing check count
                                                    LocaleSettings.prefsEditor.remove("BILLNG_CHECK_COUNT");
                                                    // Commit change
                                                    LocaleSettings.prefsEditor.commit();
                                                    // Show purchase button
                                                    unlockButton.setVisibility(View.VISIBLE);
                                                    // Let user know
                                                    showInfoDialog(getResources().getString(
                                                            R.string.app_billing_expired_subscription_string),
                                                            getResources().getString(
                                                                    R.string.dialog_info_default_title));
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        //
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception ignored) {
            //
        }
        }
// Method to check subscriptions
public void checkSubscriptions() {
    //
    try {
        // Query for user purchases
        p.a purchasesParamsBuilder = new p.a();
        // Only the "subs" type is queried here. A miss hands over to checkInAppPurchases.
        purchasesParamsBuilder.a = "subs";
        // Nothing changes when the reply code is not 0. A failed query therefore neither grants
        // pro status nor counts toward revoking it. An empty list with code 0 counts as "not
        // purchased" and goes on to the in-app check.
        billingClient.f(new p(purchasesParamsBuilder), new c.a.a.a.m() {
            @Override
            public void a(i billingResult, List<l> purchaseList) {
                // Check responce for success
                if (billingResult.a == 0) {
                    // Check purchase history
                    boolean detectedPurchase = false;
                    //
                    if (!purchaseList.isEmpty()) {
                        //
                        for (l purchase : purchaseList) {
                            //
                            if (((ArrayList) purchase.a())
                                    .contains("quizoff_sub")
                                    && (purchase.b() == 1)
                                    && isValidPurchase(MainActivity.this,
                                            purchase.a,
                                            purchase.b)) {
                                // Initialize a runnable on main thread
                                runOnUiThread(new Runnable() {
                                    // Same grant as for the in-app product: APP_IS_PRO true,
                                    // IS_PRO_COUNT and BILLNG_CHECK_COUNT removed, unlock button
                                    // GONE. This is posted once for every matching subscription
                                    // record. Writing the same values twice is harmless.
                                    @Override
                                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                                    public void run() {
                                        // Avoid rare crashes
                                        try {
                                            // Get preferences
                                            LocaleSettings.prefs =
                                                    PreferenceManager.getDefaultSharedPreferences(
                                                            getApplicationContext());
                                            // Save changes to prefs
                                            LocaleSettings.prefsEditor =
                                                    LocaleSettings.prefs.edit();
                                            // Save pro user
                                            LocaleSettings.prefsEditor.putBoolean(
                                                    "APP_IS_PRO",
                                                    true);
                                            // Remove pro counter
                                            LocaleSettings.prefsEditor.remove("IS_PRO_COUNT");
                                            // Remove billing check count
                                            LocaleSettings.prefsEditor.remove("BILLNG_CHECK_COUNT");
                                            // Commit change
                                            LocaleSettings.prefsEditor.commit();
                                            // Hide purchase button
                                            unlockButton.setVisibility(View.GONE);
                                        } catch (Exception ignored) {
                                            //
                                        }
                                    }
                                });
                                // Update boolean condition
                                detectedPurchase = true;
                            }
                        }
                        //
                    }
                    // Check if user has not purchased.
                    if (!detectedPurchase) {
                        // Initialize a runnable on main thread
                        runOnUiThread(new Runnable() {
                            // Subscriptions are checked first. Only when no valid subscription is
                            // found does checkInAppPurchases run. Only that path can count toward
                            // revoking pro status, so a user holding either product never gets a
                            // miss counted.
                            @Override
                            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                            public void run() {
                                // Avoid rare crashes
                                try {
                                    // Check one time product
                                    checkInAppPurchases();
                                } catch (Exception ignored) {
                                    //
                                }
                            }
                        });
                    }
                }
            }
        });
    } catch (Exception ignored) {
        //
    }
}
// Method to verify a purchase signature
public static boolean isValidPurchase(MainActivity mainActivity, final String signedData, final String signature) {
    //
    boolean result = false;
    //
    try {
         // Any exception counts as not verified, so an error here can only withhold pro status,
         // never grant it.
         result = verifyPurchaseSignature(signedData, signature);
    } catch (Exception ignored) {
        //
    }
    // Return verified result
    return result;
    }
// The app's own purchase-signature check. The public key it verifies against is not in the code
// and none is made, so no signature can be verified and every purchase is refused.
private static boolean verifyPurchaseSignature(final String signedData, final String signature) {
    // No key, no verification
    return false;
}
// Check whether billing is available
@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
public final boolean isBillingAvailable() {
    // Avoid rare crashes
    try {
        // Check for subscriptions support
        i billingResponceCode = billingClient.b("subscriptions");
        // Check if feature is supported
        if (billingResponceCode.a == 0) {
            // Return true
            return true;
        }
    } catch (Exception ignored) {
        //
    }
    // Avoid rare crashes
    try {
        // Reached when the feature check throws or does not return 0. That includes the case where
        // billingClient is still null. For a user whose isProUser() is true, each such call raises
        // BILLNG_CHECK_COUNT: absent becomes 1, then 1 becomes 2, and so on up to 5. The call that
        // finds 5 writes APP_IS_PRO false, shows the unlock button and queues a message, so the
        // sixth failing call since the key was last removed revokes pro status. A true result does
        // not reset the key; only the grant branches in the purchase checks remove it. Every tap
        // on the unlock button counts as a call, and so does every onResume that already has a
        // billing client.
        if (LocaleSettings.isProUser()) {
            // Check if key exist
            if (LocaleSettings.prefs.contains("BILLNG_CHECK_COUNT")) {
                // Get billing check value
                int billingCheckCount = LocaleSettings.prefs.getInt(
                        "BILLNG_CHECK_COUNT", 0);
                // Check if it is within range
                if (billingCheckCount < 5) {
                    // Update counter
                    LocaleSettings.prefsEditor.putInt("BILLNG_CHECK_COUNT",
                            (billingCheckCount + 1));
                    // Commit change to prefs
                    LocaleSettings.prefsEditor.commit();
                } else {
                    // Remove billing check counter
                    LocaleSettings.prefsEditor.remove("BILLNG_CHECK_COUNT");
                    // Remove is pro count
                    LocaleSettings.prefsEditor.remove("IS_PRO_COUNT");
                    // Get preferences
                    LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext());
                    // Save changes
                    LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                    // Save pro user
                    LocaleSettings.prefsEditor.putBoolean("APP_IS_PRO",
                            false);
                    // Commit change to prefs
                    LocaleSettings.prefsEditor.commit();
                    // Show purchasable features
                    unlockButton.setVisibility(View.VISIBLE);
                    // Inform user
                    showInfoDialog(getResources().getString(
                            R.string.app_billing_unable_to_verify_string),
                            getResources().getString(
                                    R.string.dialog_info_default_title));
                }
            } else {
                // Initialize billing check counter to one
                LocaleSettings.prefsEditor.putInt("BILLNG_CHECK_COUNT",
                        1);
                // Commit change to prefs
                LocaleSettings.prefsEditor.commit();
            }
        }
    } catch (Exception ignored) {
        //
    }
    // Return false
    return false;
}
}
