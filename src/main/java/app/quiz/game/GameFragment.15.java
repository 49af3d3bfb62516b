package app.quiz.game;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Game screen logic: level-up checks against the stored player list, answer share bars, question
 * validation, overlays and crash reports.
 */
public class GameFragment extends b.j.d.l {

    /**
     * Compares each stored player's saved level with the level its score earns. On the first entry
     * that differs, it raises the saved level by one and shows the level-up box unless
     * ViewStyles.flagTwo is set. Entries are separated by "|%%|" and fields by "|@@|", with the
     * name at 0, the score at 2 and the saved level at 4.
     */
    public void checkLevelUp() {

        String savedData = ViewStyles.prefs.getString("USERS_LIST", "error");
        // With nothing saved, the list is the single entry "error". Parse or index errors in a
        // matching entry are not caught here and leave this method.
        String [] _data = Objects.requireNonNull(savedData).split(Pattern.quote("|%%|"));
        boolean levelChanged = false;

        for (String _d : _data) {

            String [] __data = _d.split(Pattern.quote("|@@|"));

            for (int i = 0; i < players.size(); i++) {

                String player = players.get(i).name;

                if (player.equals(__data[0])) {

                    String score = __data[2];
                    // Only the part before the first "|$$|" is read as the numeric score.
                    String [] __score = score.split(Pattern.quote("|$$|"));
                    int scr = Integer.parseInt(__score[0]);
                    String playerLevel = __data[4];
                    int levelSaveAfter = Integer.parseInt(playerLevel);

                    // get playerLevel from score
                    int playerLevelByScore = 1;
                    // Thresholds are strict: 10 stays level 1 and 11 is level 2. A score of 130 is
                    // level 6, and anything above 300 is level 9.
                    if (scr > 10) {
                        playerLevelByScore = 2;
                        if (scr > 20) {
                            playerLevelByScore = 3;
                            if (scr > 40) {
                                playerLevelByScore = 4;
                                if (scr > 75) {
                                    playerLevelByScore = 5;
                                    if (scr > 120) {
                                        playerLevelByScore = 6;
                                        if (scr > 150) {
                                            playerLevelByScore = 7;
                                            if (scr > 200) {
                                                playerLevelByScore = 8;
                                                if (scr > 300) {
                                                    playerLevelByScore = 9;
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }


                    if (playerLevelByScore != levelSaveAfter) {


                        // raise the saved level of the player in prefs
                        try {
                            String playerdata, newDataSet = "";
                            playerdata = ViewStyles.prefs.getString("USERS_LIST", "error");
                            // If no list is stored, nothing is written.
                            if (!playerdata.equals("error")) {
                                String[] dataSet = playerdata.split(Pattern.quote("|%%|"));
                                StringBuilder newData = new StringBuilder();

                                // a broken entry stops the update without saving
                                for (String ds : dataSet) {
                                    String[] __ds = ds.split(Pattern.quote("|@@|"));
                                    // Every entry with this name is raised, so players with
                                    // duplicate names all move up together.
                                    if (__ds[0].equals(player)) {
                                        // Only fields 0 to 4 are written back, so anything after
                                        // field 4 in this entry is dropped.
                                        String newDs = __ds[0];
                                        newDs += "|@@|";
                                        newDs += __ds[1];
                                        newDs += "|@@|";
                                        newDs += __ds[2];
                                        newDs += "|@@|";
                                        newDs += __ds[3];
                                        newDs += "|@@|";
                                        int newLev = Integer.parseInt(__ds[4]);
                                        // The stored level rises by exactly one per call, not to
                                        // playerLevelByScore, so a player two levels ahead of the
                                        // saved value needs two calls to catch up.
                                        ++newLev;
                                        newDs += String.valueOf(newLev);


                                        newData.append(newDs);
                                        // Every entry, the last included, gets a trailing
                                        // separator. String.split drops the trailing empty string,
                                        // so reading the list back still yields only real entries.
                                        newData.append("|%%|");
                                    } else {
                                        newData.append(ds);
                                        newData.append("|%%|");
                                    }
                                }


                                // trim removes whitespace only, so the trailing separator stays in
                                // the saved value.
                                newDataSet = newData.toString().trim();

                                try {
                                    ViewStyles.prefsEditor.putString("USERS_LIST", newDataSet);
                                    // commit writes synchronously, and its result is not checked.
                                    ViewStyles.prefsEditor.commit();
                                } catch (Exception ex) {
                                }
                            }


                        } catch (Exception ex) {
                        }

                        // Keeps the local level in step with the value just saved, so the box
                        // shows the new level.
                        ++levelSaveAfter;


                        // The level is saved whether or not the box is shown.
                        if (!ViewStyles.flagTwo) {

                            try {

                                // Corner radii
                                float topRight = ViewStyles.strokeWidth * 16.0F;
                                float topLeft = ViewStyles.strokeWidth * 16.0F;
                                float bottomRight = ViewStyles.strokeWidth * 16.0F;
                                float bottomLeft = ViewStyles.strokeWidth * 16.0F;

                                // setCornerRadii takes x and y pairs for top-left, top-right,
                                // bottom-right and bottom-left. All radii are equal, so the
                                // variable names do not change the result.
                                final float[] outerR = new float[] {topRight, topRight, topLeft, topLeft, bottomRight, bottomRight, bottomLeft, bottomLeft};

                                // lead_1 is the gold frame, lead_2 silver and lead_3 bronze.
                                GradientDrawable gd_avatar_lead_1 = new GradientDrawable();
                                gd_avatar_lead_1.setShape(GradientDrawable.RECTANGLE);
                                gd_avatar_lead_1.setCornerRadii(outerR);
                                // The cast applies to strokeWidth before the multiply, so a width
                                // of 2.75 gives a stroke of 2 * 3 = 6 px, not 8.
                                gd_avatar_lead_1.setStroke( (int)ViewStyles.strokeWidth * 3, b.f.e.a.b(q0(), R.color.globalDarkIconsColor));
                                gd_avatar_lead_1.setColor(b.f.e.a.c_2.a(q0(), R.color.leaderboardAvatarGoldColor));


                                GradientDrawable gd_avatar_lead_2 = new GradientDrawable();
                                gd_avatar_lead_2.setShape(GradientDrawable.RECTANGLE);
                                gd_avatar_lead_2.setCornerRadii(outerR);
                                gd_avatar_lead_2.setStroke( (int)ViewStyles.strokeWidth * 3, b.f.e.a.c_2.a(q0(), R.color.globalDarkIconsColor));
                                gd_avatar_lead_2.setColor(b.f.e.a.c_2.a(q0(), R.color.leaderboardAvatarSilverColor));


                                GradientDrawable gd_avatar_lead_3 = new GradientDrawable();
                                gd_avatar_lead_3.setShape(GradientDrawable.RECTANGLE);
                                gd_avatar_lead_3.setCornerRadii(outerR);
                                gd_avatar_lead_3.setStroke( (int)ViewStyles.strokeWidth * 3, b.f.e.a.c_2.a(q0(), R.color.globalDarkIconsColor));
                                gd_avatar_lead_3.setColor(b.f.e.a.c_2.a(q0(), R.color.leaderboardAvatarBronzeColor));


                                LayoutInflater inflater = (LayoutInflater) q0().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View v = inflater.inflate(R.layout.level_up_box, null);
                                backgroundLayer.addView(v);
                                RelativeLayout avatar_outerRL = v.findViewById(R.id.levelAfatarOuterRL);
                                RelativeLayout rootRL = v.findViewById(R.id.levelrootRL);
                                final RelativeLayout mainRL = v.findViewById(R.id.levelmainRL);
                                RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                // -1 is RelativeLayout.TRUE.
                                lparam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                                mainRL.setLayoutParams(lparam);


                                // A failure here leaves the box without its avatar or badge, but
                                // the buttons below are still wired.
                                try {
                                    ImageView avaIV = v.findViewById(R.id.levelavatarIV);
                                    avaIV.setImageBitmap(loadAvatar(player));
                                    ImageView avaLevelIV = v.findViewById(R.id.avatarlevelIV);
                                    // Levels 1 to 3 get the bronze frame, 4 to 6 silver and 7 to 9
                                    // gold. Any other level keeps the inflated background and
                                    // badge.
                                    switch (levelSaveAfter) {
                                        case 1:
                                        case 2:
                                        case 3:
                                            avatar_outerRL.setBackground(gd_avatar_lead_3);
                                            break;

                                        case 4:
                                        case 5:
                                        case 6:
                                            avatar_outerRL.setBackground(gd_avatar_lead_2);
                                            break;

                                        case 7:
                                        case 8:
                                        case 9:
                                            avatar_outerRL.setBackground(gd_avatar_lead_1);
                                            break;

                                    }

                                    // Within a tier the drawable suffix falls as the level rises:
                                    // level 1 gets b_s_3 and level 3 gets b_s_1.
                                    switch (levelSaveAfter) {
                                        case 1:
                                            avaLevelIV.setImageResource(R.drawable.b_s_3);
                                            break;

                                        case 2:
                                            avaLevelIV.setImageResource(R.drawable.b_s_2);
                                            break;

                                        case 3:
                                            avaLevelIV.setImageResource(R.drawable.b_s_1);
                                            break;

                                        case 4:
                                            avaLevelIV.setImageResource(R.drawable.s_s_3);
                                            break;

                                        case 5:
                                            avaLevelIV.setImageResource(R.drawable.s_s_2);
                                            break;

                                        case 6:
                                            avaLevelIV.setImageResource(R.drawable.s_s_1);
                                            break;

                                        case 7:
                                            avaLevelIV.setImageResource(R.drawable.g_s_3);
                                            break;

                                        case 8:
                                            avaLevelIV.setImageResource(R.drawable.g_s_2);
                                            break;

                                        case 9:
                                            avaLevelIV.setImageResource(R.drawable.g_s_1);
                                            break;

                                    }
                                } catch (Exception ex) {

                                }

                                try {

                                    ImageView closeIV = v.findViewById(R.id.closedialogIV);


                                    closeIV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            MainActivity.playButtonClickSound();
                                            try {
                                                backgroundLayer.removeView(v);
                                            } catch (Exception ex) {}
                                        }
                                    });


                                    ImageView shareIV = v.findViewById(R.id.shareIV);

                                    shareIV.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            MainActivity.playButtonClickSound();

                                            try {
                                                Intent mainIntent;
                                                mainIntent = new Intent();
                                                mainIntent.setAction(Intent.ACTION_SEND);
                                                mainIntent.putExtra(Intent.EXTRA_TEXT, A().getString(R.string.app_share_maxscore_string));
                                                mainIntent.setType("text/plain");
                                                C0(mainIntent);

                                                // The box is removed only when launching does not
                                                // throw. Otherwise it stays open.
                                                backgroundLayer.removeView(v);
                                            } catch (Exception ex) {}
                                        }
                                    });


                                    ImageView facebookIV = v.findViewById(R.id.facebookIV);

                                    facebookIV.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            MainActivity.playButtonClickSound();

                                            try {
                                                Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(A().getString(R.string.app_facebook_url_string)));
                                                C0(mainIntent);
                                                backgroundLayer.removeView(v);
                                            } catch (Exception ex) {}
                                        }
                                    });


                                    ImageView tweetIV = v.findViewById(R.id.tweetIV);


                                    tweetIV.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {

                                            MainActivity.playButtonClickSound();
                                            try {
                                                Intent viewIntent;
                                                viewIntent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(A().getString(R.string.app_tweet_maxscore_string)));
                                                C0(viewIntent);
                                                backgroundLayer.removeView(v);
                                            } catch (Exception ex) {}
                                        }
                                    });


                                    final RelativeLayout _levelOuterRL = v.findViewById(R.id.levelOuterRL);
                                    // This is posted so the box is sized after it is attached. The
                                    // root is shown only after the width is set, so the box never
                                    // appears at its inflated width.
                                    _levelOuterRL.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            _levelOuterRL.requestLayout();

                                            // 60% of screen width in landscape, 90% otherwise
                                            if (A().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                // Integer division happens before scaling, so a 1080
                                                // px screen gives 10 * 60 = 600 px here and 900 px
                                                // below, not 648 and 972.
                                                _levelOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 60);
                                            } else {
                                                _levelOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 90);
                                            }
                                            rootRL.setVisibility(View.VISIBLE);
                                        }
                                    });



                                } catch (Exception ex) {}
                            } catch (Exception ex) {}

                        }

                        levelChanged = true;
                    }
                }
            }

            // stop after the entry whose level changed
            if (levelChanged) return;
        }
    }

    public final void updateBarLayout(boolean showBars) {


        if (showBars) {
            try {

                // This draws 1 to 100, so the test below holds overlayAlpha percent of the time.
                // With the default of 80, four rounds in five give the main share to the selected
                // answer.
                int activateBonusBars = new Random().nextInt(100) + 1;


                int a1, a2, a3;
                a1 = 0;
                a2 = 0;
                a3 = 0;
                int lowerBound = 40;
                int upperBound = 100;

                // mainShare is 40 to 100 inclusive, which leaves a remainder of 0 to 60.
                int mainShare = new Random().nextInt((upperBound - lowerBound) + 1) + lowerBound;

                int upperBound2 = 100 - mainShare;

                if (activateBonusBars <= overlayAlpha) { // the selected answer gets the main share

                    int minBonus = 35;

                    int a1_bonus, bon_01 = minBonus;
                    // nextInt needs a positive bound. When mainShare is 100, the other bars both
                    // get 0.
                    if (upperBound2 > 0) {
                        a1_bonus = new Random().nextInt(upperBound2) + 1;
                        // A draw above 35 keeps bon_01 at 35 and gives a1_bonus the excess, so
                        // mainShare 40 with a draw of 50 gives 40, 35 and 15. A draw of 35 or less
                        // goes to bon_01 and the rest of the remainder goes to a1_bonus, so
                        // mainShare 70 with a draw of 10 gives 70, 10 and 20.
                        if (a1_bonus > minBonus) {

                            a1_bonus -= minBonus;

                        } else {

                            bon_01 = a1_bonus;

                            a1_bonus = upperBound2 - a1_bonus;

                        }
                    } else {
                        a1_bonus = 0;
                        bon_01 = 0;
                    }


                    // Types 1, 3 and 4 have three bars. Type 2 has two, and its second bar gets
                    // both remainder parts. A selectedAnswer other than a, b or c leaves every
                    // share at 0.
                    if (questionType == 1 || questionType == 3 || questionType == 4) {
                        if (selectedAnswer.equals("a")) {

                            a1 = mainShare;
                            a2 = bon_01;
                            a3 = a1_bonus;
                        }

                        if (selectedAnswer.equals("b")) {

                            a1 = bon_01;
                            a2 = mainShare;
                            a3 = a1_bonus;
                        }

                        if (selectedAnswer.equals("c")) {

                            a1 = bon_01;
                            a2 = a1_bonus;
                            a3 = mainShare;
                        }
                    }

                    if (questionType == 2) {

                        if (selectedAnswer.equals("a")) {

                            a1 = mainShare;
                            a2 = (bon_01+a1_bonus);
                        }

                        if (selectedAnswer.equals("b")) {

                            a1 = (bon_01+a1_bonus);
                            a2 = mainShare;

                        }
                    }


                } else { // another answer gets the main share


                    // In this branch the main share goes to an answer other than the selected one:
                    // a goes to b, b to c, and c to b. With two answers it goes to the other
                    // answer.
                    int minBonus = 35;

                    int a1_bonus, bon_01 = minBonus;
                    if (upperBound2 > 0) {

                        a1_bonus = new Random().nextInt(upperBound2) + 1;
                        if (a1_bonus > minBonus) {

                            a1_bonus -= minBonus;

                        } else {

                            bon_01 = a1_bonus;

                            a1_bonus = upperBound2 - a1_bonus;

                        }
                    } else {
                        a1_bonus = 0;
                        bon_01 = 0;
                    }

                    if (questionType == 1 || questionType == 3 || questionType == 4) {
                        if (selectedAnswer.equals("a")) {

                            a1 = bon_01;
                            a2 = mainShare;
                            a3 = a1_bonus;
                        }

                        if (selectedAnswer.equals("b")) {

                            a1 = a1_bonus;
                            a2 = bon_01;
                            a3 = mainShare;
                        }

                        if (selectedAnswer.equals("c")) {

                            a1 = bon_01;
                            a2 = mainShare;
                            a3 = a1_bonus;
                        }
                    }

                    if (questionType == 2) {

                        if (selectedAnswer.equals("a")) {

                            a1 = (bon_01+a1_bonus);
                            a2 = mainShare;
                        }

                        if (selectedAnswer.equals("b")) {

                            a1 = mainShare;
                            a2 = (bon_01+a1_bonus);

                        }
                    }


                }




                // a1 is reassigned above, so the Runnable needs a final copy.
                final int _a1 = a1;
                // This is posted so the rows are measured before the bar is sized. The bar width
                // is the share as a percent of the answer width, so 800 px with a share of 45
                // gives 360 px.
                answerARow.post(new Runnable() {
                    @Override
                    public void run() {
                        frameTop.requestLayout();

                        frameTop.getLayoutParams().height = answerARow.getMeasuredHeight();
                        int newWidth = 0;
                        newWidth = Math.round((answerLayoutA.getMeasuredWidth() / 100.0F) * _a1);

                        frameTop.getLayoutParams().width = newWidth;

                        frameTop.setVisibility(View.VISIBLE);

                    }
                });


                final int _a2 = a2;
                answerBRow.post(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.requestLayout();

                        adContainer.getLayoutParams().height = answerBRow.getMeasuredHeight();
                        int newWidth = 0;
                        newWidth = Math.round((answerLayoutB.getMeasuredWidth() / 100.0F) * _a2);

                        adContainer.getLayoutParams().width = newWidth;

                        adContainer.setVisibility(View.VISIBLE);

                    }
                });


                // The C bar is sized only for three-answer types. For type 2 it keeps whatever
                // visibility it had.
                if ((questionType == 1) || (questionType == 3) || (questionType == 4)) {

                    final int _a3 = a3;
                    answerCRow.post(new Runnable() {
                        @Override
                        public void run() {
                            answerCProgress.requestLayout();

                            answerCProgress.getLayoutParams().height = answerCRow.getMeasuredHeight();
                            int newWidth = 0;
                            newWidth = Math.round((answerLayoutC.getMeasuredWidth() / 100.0F) * _a3);

                            answerCProgress.getLayoutParams().width = newWidth;

                            answerCProgress.setVisibility(View.VISIBLE);

                        }
                    });

                }




            } catch (Exception ex) {}
        } else {

            // frameTop, adContainer and answerCProgress are the bars for answers A, B and C.
            frameTop.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            answerCProgress.setVisibility(View.GONE);
        }


    }

    /**
     * Field 0 is not checked. Fields 1 to 3 are compared ignoring case and surrounding spaces,
     * field 4 must be a, b or c in either case, and field 5 must be 1 to 4. Fewer than six fields
     * or a non-numeric field 5 returns false through the catch.
     */
    public final boolean isValidQuestion(String [] _data) {
        boolean isValid = true;
        try {

            int cans = Integer.parseInt(_data[5]);
            if ((cans != 1) && (cans != 2) && (cans != 3) && (cans != 4)) {

                // Invalid 1
                isValid = false;

            } else {



                String _a1 = _data[1].toLowerCase().trim();
                String _a2 = _data[2].toLowerCase().trim();
                String _a3 = _data[3].toLowerCase().trim();
                String _a4 = _data[4].toLowerCase().trim();

                if ((!_a4.equals("a")) && (!_a4.equals("b")) && (!_a4.equals("c"))) {

                    // Invalid 2
                    isValid = false;

                } else {


                    // Mode 2 follows the opposite rule.
                    if (cans != 2) { // answers must differ

                        if (_a1.equals(_a2)) {

                            isValid = false;
                        }

                        if (_a1.equals(_a3)) {

                            isValid = false;
                        }

                        if (_a2.equals(_a3)) {

                            isValid = false;
                        }

                    } else { // answers must all match


                        if ((_a1.equals(_a2)) && (_a1.equals(_a3))) {

                            // All Valid

                        } else {

                            // Invalid 3
                            isValid = false;
                        }
                    }

                }

            }

        } catch (Exception ex) {


            isValid = false;
        }

        return isValid;

    }

    /**
     * Shows the awsome_box overlay on backgroundLayer with the same close, share, Facebook and
     * tweet buttons as the level-up box, and saves nothing. Any failure while building it is
     * swallowed, possibly after the view has already been added.
     */
    public void showAwesomeBox() {

        try {

            LayoutInflater inflater = (LayoutInflater) q0().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.awsome_box, null);
            backgroundLayer.addView(v);
            RelativeLayout rootRL = v.findViewById(R.id.awsomrootRL);
            RelativeLayout mainRL = v.findViewById(R.id.awsomemainRL);
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lparam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mainRL.setLayoutParams(lparam);


            ImageView closeIV = v.findViewById(R.id.closedialogIV);

            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();
                    try {
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            ImageView shareIV = v.findViewById(R.id.shareIV);

            shareIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();

                    try {
                        Intent mainIntent;
                        mainIntent = new Intent();
                        mainIntent.setAction(Intent.ACTION_SEND);
                        mainIntent.putExtra(Intent.EXTRA_TEXT, A().getString(R.string.app_share_maxscore_string));
                        mainIntent.setType("text/plain");
                        C0(mainIntent);

                        // As in the level-up box, the overlay closes only if launching does not
                        // throw.
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            ImageView facebookIV = v.findViewById(R.id.facebookIV);

            facebookIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();

                    try {
                        Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(A().getString(R.string.app_facebook_url_string)));
                        C0(mainIntent);
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            ImageView tweetIV = v.findViewById(R.id.tweetIV);

            tweetIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainActivity.playButtonClickSound();
                    try {
                        Uri uri = Uri.parse(A().getString(R.string.app_tweet_maxscore_string));
                        C0(new Intent(Intent.ACTION_VIEW, uri));
                        backgroundLayer.removeView(v);
                    } catch (Exception ex) {}
                }
            });


            final RelativeLayout _awesomeOuterRL = v.findViewById(R.id.awsomeOuterRL);
            _awesomeOuterRL.post(new Runnable() {
                @Override
                public void run() {
                    _awesomeOuterRL.requestLayout();

                    // 60% of screen width in landscape, 90% otherwise
                    if (A().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // As in the level-up box, dividing by 100 first truncates, so 1080 px
                        // becomes 600 px or 900 px.
                        _awesomeOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 60);
                    } else {
                        _awesomeOuterRL.getLayoutParams().width = ((getScreenWidth() / 100) * 90);
                    }
                    rootRL.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception ex) {}
    }

    /**
     * Every line, the last included, ends with "\n" in the result, so "\r\n" endings become "\n"
     * and an empty stream gives "". This reads with the platform default charset and closes is.
     */
    public String readStream(InputStream is) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String s = "";
        while ((s = bufferedReader.readLine()) != null) {
            sb.append(s);
            sb.append("\n");
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Builds the report 100 ms later on the main thread, wherever it was called from, and stores
     * it in ViewStyles.homeIntent. Nothing here sends it.
     */
    public final void sendCrashReport(final Exception _ex, final int loc) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                try {

                    StringBuilder sb = new StringBuilder();
                    sb.append("**** Start of Report ***");
                    sb.append('\n');
                    sb.append('\n');
                    sb.append("Version Code ");
                    sb.append("1040074");
                    sb.append('\n');
                    sb.append("Mode = ");
                    sb.append(questionType);
                    sb.append('\n');
                    sb.append("Location = ");
                    sb.append(loc);
                    sb.append('\n');

                    String theQuestion = "null error two";



                    try {

                        String [] _data = answerData.split(Pattern.quote("|@@|"));
                        // The placeholder texts mark which step failed: a wrong field count, a
                        // wrong part count, or an exception before either.
                        if (_data.length == 6) {
                            theQuestion = _data[0];

                            // Types 1 to 3 join the "#@#" pieces with spaces, leaving a trailing
                            // space. Other types keep the first of exactly four "|$$|" parts.
                            if ((questionType == 1) || (questionType == 2) || (questionType == 3)) {
                                String [] _sp = theQuestion.split(Pattern.quote("#@#"));
                                StringBuilder _sb = new StringBuilder();
                                for (String _s : _sp) {
                                    _sb.append(_s);
                                    _sb.append(" ");
                                }
                                theQuestion = _sb.toString();
                            } else {
                                String [] _sp = theQuestion.split(Pattern.quote("|$$|"));
                                if (_sp.length == 4) {
                                    theQuestion = _sp[0];
                                } else {
                                    theQuestion = "null elements error";
                                }
                            }

                        } else {

                            theQuestion = "null error";
                        }

                    } catch (Exception ex) {}


                    // The marker after the question is added only when answered is set.
                    if (answered){
                        sb.append("Question = ");
                        sb.append(theQuestion);
                        sb.append("\u00c3\u201a\u00c2\u00ae\u00c3\u201a\u00c2\u00ae");
                    } else {
                        sb.append("Question = ");
                        sb.append(theQuestion);
                    }

                    sb.append('\n');
                    sb.append('\n');
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    _ex.printStackTrace(printWriter);
                    sb.append(writer.toString());

                    printWriter.close();
                    sb.append('\n');
                    sb.append("**** End of Report ***");
                    ViewStyles.homeIntent = new Intent("com_crash_report");
                    ViewStyles.homeIntent.putExtra("REPORTDATA", sb.toString());

                    // homeIntent is set before this call, so a null k0 still leaves the report in
                    // place.
                    Objects.requireNonNull(k0).dismiss();
                } catch (Exception ex) {
                }
            }
        }, 100);

    }




    public ImageView questionImageIV;
    public String answerData;
    public RelativeLayout backgroundLayer;
    public RelativeLayout answerARow;
    public RelativeLayout answerBRow;
    public RelativeLayout answerCRow;
    public RelativeLayout answerLayoutA;
    public RelativeLayout answerLayoutB;
    public RelativeLayout answerLayoutC;
    public FrameLayout frameTop;
    public FrameLayout adContainer;
    public ImageView answerImageA;
    public FrameLayout answerCProgress;
    public ImageView answerImageB;
    public ImageView answerImageC;
    public ImageView answerIconA;
    public ImageView answerIconB;
    public LinearLayout avatarRowLayout;
    public ImageView answerIconC;
    public ImageView winnerIcon;
    public List<Card> players;
    public Drawable backgroundDrawable;
    public RelativeLayout topLayer;
    public LinearLayout answerLayout;
    public LinearLayout bumperLayout;
    public LinearLayout rowOne;
    public ImageView imageBad;
    public LinearLayout buttonRowOne;


    public final Random random = new Random();
    public boolean answered = false;
    /**
     * Expected to be "a", "b" or "c". The empty default matches no case in updateBarLayout.
     */
    public String selectedAnswer = "";
    public boolean answered2 = false;
    /**
     * -1 matches no question type, so updateBarLayout assigns no shares until it is set.
     */
    public int questionType = -1;
    public boolean autoPlay = false;
    public int activePanel = 1;
    public boolean isSoundOn = true;
    public int streak2 = 0;
    /**
     * updateBarLayout reads this as a percent chance, not as an alpha.
     */
    public int overlayAlpha = 80;

}
