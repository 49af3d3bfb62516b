/*
 * Lets the player pick one of nine built-in bots and at least one saved user before a game, in a
 * full-screen dialog. loadUsers rebuilds the shared users list with the bots at indices 0 to 8 and
 * the users parsed from the USERS_LIST preference from index 9 on. readSelection, the confirm
 * handler and the new-user search all rely on that split. Choices survive a reload only if
 * readSelection runs first, storing them in selectedIndex and selectedUsers for loadUsers to
 * reapply. A window-focus listener reloads the list after a user is added, and confirming packs
 * the choices into one string for GameFragment.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.GameSetupCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class ChooseUserDialog extends DialogFragment {

    /**
     * initialize variables
     */
    public final List<QuizEntry> users = new ArrayList<>();
    /**
     * Assigned in onViewCreated; loadUsers dereferences it directly, so loadUsers must not run
     * before the view exists.
     */
    public RecyclerView recyclerView = null;
    /**
     * Replaced on every successful loadUsers call; the new-user search and selectedCount hand-over
     * use the newest instance.
     */
    public ChooseUsersAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Null unless LocaleSettings.isTv is set.
     */
    public GameSetupCursorLayout cursorLayout;
    /**
     * Read from the passedMode argument (1 if absent), put first in the string handed to
     * GameFragment and copied into ChooseUsersAdapter.lastSelectedIndex.
     */
    public int mode;
    /**
     * Elapsed-realtime milliseconds of the last accepted confirm tap, used to ignore repeats
     * within one second.
     */
    public long lastClickTime = 0;
    public RelativeLayout middleLayout;
    /**
     * On TV, onStart turns their on-screen centres into cursor targets.
     */
    public ImageView noIV, yesIV, addUserIV;
    /**
     * Bot position 0 to 8 stored by readSelection, or -1 before any is read; loadUsers marks entry
     * 1 for any value up to 1.
     */
    public int selectedIndex = -1;
    /**
     * Name of a freshly added user to scroll to and blink; empty means none, and loadUsers sets it
     * back to empty after each run.
     */
    public String newUserName = "";
    /**
     * Names stored by readSelection for loadUsers to re-mark; loadUsers consumes the list and sets
     * it back to null, so it applies to one reload only.
     */
    public ArrayList<String> selectedUsers = null;
    /**
     * Size of the last restored selection, or -1 if none was restored; passed to the adapter only
     * when a new user is highlighted.
     */
    public int selectedCount = -1;
    /**
     * remember the selected bot and the selected custom users
     */
    public void readSelection() {
        //check if a bot is selected
        for (int i = 0; i < 9; i++) {
            // Needs at least nine loaded entries; if no bot is marked, selectedIndex keeps its
            // previous value.
            if (users.get(i).selected == 1) {
                selectedIndex = i;
                break;
            }
        }
        //get custom users selected
        QuizEntry tempUser;
        // A fresh list on each call, so names from an earlier call never linger.
        selectedUsers = new ArrayList<>();
        // From index 9 on there are only users from preferences, because loadUsers appends them
        // after the nine bots.
        for (int i = 9; i < users.size(); i++) {
            tempUser = users.get(i);
            if (tempUser.selected == 1) {
                selectedUsers.add(tempUser.name);//no need to put avatar path
            }
        }
    }

    /**
     * refresh user table
     */
    public void refresh() {
        // Called by the focus listener after a user was added; it rebuilds everything through
        // loadUsers.
        loadUsers();
    }

    /**
     * get dialog instance
     */
    public static ChooseUserDialog newInstance(int passedMode) {
        ChooseUserDialog f = new ChooseUserDialog();
        Bundle args = new Bundle();
        // The mode also goes into the static LocaleSettings.selectedIndex, which loadUsers falls
        // back to for the highlight index; this is separate from the dialog's own selectedIndex
        // field.
        LocaleSettings.selectedIndex = passedMode;
        // The argument survives re-creation of the fragment, and onViewCreated reads it back into
        // mode.
        args.putInt("passedMode", passedMode);
        f.setArguments(args);
        return f;
    }

    /**
     * get users - prepare user table
     */
    public final void loadUsers() {
        // Clearing first makes every call rebuild the full list, bots then saved users, instead of
        // appending to the last one.
        users.clear();

        QuizEntry tempUser;
        try {
            // The nine bots are added already in alphabetical order, so the sort below leaves each
            // at the index whose selectedIndex test marked it; entries 0 and 8 are never marked
            // here.
            tempUser = new QuizEntry();
            tempUser.name = "acrocanthosaurus";
            tempUser.avatarPath = "";
            tempUser.avatarType = "1";
            tempUser.selected = 0;
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "bruhathkayosaurus";
            tempUser.avatarPath = "ge.webp";
            tempUser.avatarType = "1";
            //also selected when no bot was chosen yet (-1)
            if (selectedIndex <= 1) {
                // An index of 0 also lands here, so entry 0 never comes back marked after a
                // reload.
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "carcharodontosaurus";
            tempUser.avatarPath = "sn.webp";
            tempUser.avatarType = "1";
            if (selectedIndex == 2) {
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "dromiceiomimus";
            tempUser.avatarPath = "me.webp";
            tempUser.avatarType = "1";
            if (selectedIndex == 3) {
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "ekrixinatosaurus";
            tempUser.avatarPath = "gw.webp";
            tempUser.avatarType = "1";
            if (selectedIndex == 4) {
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "fukuisaurus";
            tempUser.avatarPath = "ab.webp";
            tempUser.avatarType = "1";
            if (selectedIndex == 5) {
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "gargoyleosaurus";
            tempUser.avatarPath = "fl.webp";
            tempUser.avatarType = "1";
            if (selectedIndex == 6) {
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "haplocanthosaurus";
            tempUser.avatarPath = "el.webp";
            tempUser.avatarType = "1";
            if (selectedIndex == 7) {
                tempUser.selected = 1;
            } else {
                tempUser.selected = 0;
            }
            users.add(tempUser);
            tempUser = new QuizEntry();
            tempUser.name = "harris";
            tempUser.avatarPath = "";
            tempUser.avatarType = "1";
            tempUser.selected = 0;
            users.add(tempUser);

            //sort bots
            Collections.sort(users, new NameComparator(this));

            List<QuizEntry> tempUserList = new ArrayList<>();
            // Records are split by |%%|, each a name, |@@|, then avatar type and path split by
            // |$$|; example: u1|@@|1|$$|a.webp|%%|u2|@@|2|$$|b.png yields two users. When the key
            // is absent the default text has no |@@|, so secondSplit[1] throws and the catch below
            // dismisses the dialog.
            String usersListString = Objects.requireNonNull(LocaleSettings.prefs.getString("USERS_LIST", "error"));
            // Pattern.quote is needed because split takes a regular expression in which | and $
            // are special; unquoted, |%%| would match the empty string and split between every
            // character.
            String[] firstSplit = usersListString.split(Pattern.quote("|%%|"));

            for (String s : firstSplit) {
                String[] secondSplit = s.split(Pattern.quote("|@@|"));
                tempUser = new QuizEntry();
                tempUser.name = secondSplit[0];

                // A record without |$$| throws at thirdSplit[1] and ends in the same catch.
                String[] thirdSplit = secondSplit[1].split(Pattern.quote("|$$|"));
                tempUser.avatarType = thirdSplit[0];
                tempUser.avatarPath = thirdSplit[1];

                // A saved user is re-marked only if its exact name is among those readSelection
                // stored; with no stored list, every saved user starts unmarked.
                if (selectedUsers != null && !selectedUsers.isEmpty()) {
                    if (selectedUsers.contains(secondSplit[0]))
                        tempUser.selected = 1;
                    else
                        tempUser.selected = 0;
                } else
                    tempUser.selected = 0;
                tempUserList.add(tempUser);
            }
            // The count is kept but the list is dropped, so the next reload without a
            // readSelection call starts with no saved user marked.
            if (selectedUsers != null) {
                selectedCount = selectedUsers.size();
                selectedUsers.clear();
                selectedUsers = null;
            }

            //sort custom users
            Collections.sort(tempUserList, new CaseInsensitiveComparator(this));

            //add users from shared prefs to main user list
            users.addAll(tempUserList);

            // Reached only when every record parsed; on an exception the catch dismisses the
            // dialog and adapter keeps its earlier value.
            adapter = new ChooseUsersAdapter(users, requireActivity(), this);
        } catch (Exception e) {
            Objects.requireNonNull(getDialog()).dismiss();
        }
        //reset rv
        recyclerView.setAdapter(null);//clear data
        recyclerView.setLayoutManager(null);//clear rv
        // Detaching adapter and layout manager first and then attaching new ones makes the
        // RecyclerView drop its old rows and bind from scratch.
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        //reset rv

        //highlight the selected user
        try {
            // The adapter's static highlight index takes the mode; the catch falls back to the
            // static mode stored by newInstance.
            ChooseUsersAdapter.lastSelectedIndex = mode;
        } catch (Exception ex) {
            ChooseUsersAdapter.lastSelectedIndex = LocaleSettings.selectedIndex;
        }
        // Only the focus listener sets this, from the NEWUSERNAME extra.
        if (!newUserName.equals("")) {
            //look for the new user among the custom users
            int position = -1;
            // The search starts at 9, so a saved user with a bot's name is never matched among the
            // bots.
            for (int i = 9; i < adapter.users.size(); i++) {
                if (adapter.users.get(i).name.equals(newUserName)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                // Brings the match into view with its top edge 20 pixels below the list's top
                // edge.
                layoutManager.scrollToPositionWithOffset(position, 20);
                try {
                    if (LocaleSettings.isTv) {
                        // cursorLayout is only assigned when isTv is set, so its use must stay
                        // behind this check.
                        cursorLayout.savedIndex = position;
                    }
                    final int foundPosition = position;
                    // The one-second delay gives the scroll time to lay out the row; the holder is
                    // fetched through the adapter's static recyclerView, and if the row is still
                    // unbound there is no blink.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //blink the name of the new user
                                TextView nameTV = null;
                                try {
                                    ChooseUsersAdapter.UserViewHolder holder = (ChooseUsersAdapter.UserViewHolder) ChooseUsersAdapter.recyclerView.findViewHolderForAdapterPosition(foundPosition);
                                    if (holder != null) {
                                        nameTV = holder.usernameView;
                                    }
                                } catch (Exception ignored) {
                                }
                                if (nameTV != null) {
                                    // Fades the name in over 100 ms and back out, 17 passes in all
                                    // because a repeat count of 16 comes on top of the first run,
                                    // about 1.7 seconds of blinking.
                                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                    animation.setDuration(100);
                                    animation.setStartOffset(20);
                                    animation.setRepeatMode(Animation.REVERSE);
                                    animation.setRepeatCount(16);
                                    nameTV.startAnimation(animation);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }, 1000);
                } catch (Exception ignored) {
                }
            }
            // Handed over only in this branch, after the count was saved from the restored
            // selection.
            adapter.selectedCount = selectedCount;
        }
        //reset it to ""
        newUserName = "";
    }

    //set dialog's theme (see values->style)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(1, R.style.customDialogTheme); //disable title bar on dialogs
    }

    //inflate dialog view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                // A transparent window background lets the rounded header and footer shapes from
                // onViewCreated show their corners.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestFeature throws once window content is set; the surrounding catch swallows
                // that.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);
            }
        } catch (Exception ignored) {
        }

        if (LocaleSettings.isTv) {
            // This layout must contain gamesetupcursorLayout, which onViewCreated looks up only when isTv
            // is set.
            return inflater.inflate(R.layout.dialog_game_setup_fragment_tv, container);
        } else {
            return inflater.inflate(R.layout.dialog_game_setup_fragment, container);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // An exception from the superclass teardown is swallowed here and does not propagate.
            super.onDestroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Stretches the dialog window over the whole screen once the window exists;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(d.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Each listener removes itself on the first layout pass, so the screen rectangles and
        // their centre points are taken once. They read views assigned in onViewCreated, so onViewCreated must have run
        // first.
        if (LocaleSettings.isTv) {
            noIV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    noIV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //view is laid out
                    int[] location = new int[2];
                    noIV.getDrawingRect(cursorLayout.areaRect); //0,0, w, h
                    noIV.getLocationOnScreen(location);
                    // Shifting the local rectangle by the on-screen origin gives screen
                    // coordinates; example: (0,0,100,50) at screen (200,300) becomes
                    // (200,300,300,350), with a centre of (250,325).
                    cursorLayout.areaRect.offset(location[0], location[1]);

                    // Dividing by 2f keeps half-pixel centres, so a width of 101 puts the centre
                    // 50.5 pixels in from the left.
                    cursorLayout.homePosition.x = cursorLayout.areaRect.left + (cursorLayout.areaRect.width() / 2f);
                    cursorLayout.homePosition.y = cursorLayout.areaRect.top + (cursorLayout.areaRect.height() / 2f);
                }
            });
            // The confirm button fills hitRect and defaultPosition the same way.
            yesIV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    yesIV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //view is laid out
                    int[] location = new int[2];
                    yesIV.getDrawingRect(cursorLayout.hitRect); //0,0, w, h
                    yesIV.getLocationOnScreen(location);
                    cursorLayout.hitRect.offset(location[0], location[1]);

                    cursorLayout.defaultPosition.x = cursorLayout.hitRect.left + (cursorLayout.hitRect.width() / 2f);
                    cursorLayout.defaultPosition.y = cursorLayout.hitRect.top + (cursorLayout.hitRect.height() / 2f);

                }
            });
            // The add button fills itemRect and leftPosition.
            addUserIV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    addUserIV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //view is laid out
                    int[] location = new int[2];
                    addUserIV.getDrawingRect(cursorLayout.itemRect); //0,0, w, h
                    addUserIV.getLocationOnScreen(location);
                    cursorLayout.itemRect.offset(location[0], location[1]);

                    cursorLayout.leftPosition.x = cursorLayout.itemRect.left + (cursorLayout.itemRect.width() / 2f);
                    cursorLayout.leftPosition.y = cursorLayout.itemRect.top + (cursorLayout.itemRect.height() / 2f);

                }
            });

            // The list area fills cellRect and scratchPoint.
            middleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    middleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //view is laid out
                    int[] location = new int[2];
                    middleLayout.getDrawingRect(cursorLayout.cellRect); //0,0, w, h
                    middleLayout.getLocationOnScreen(location);
                    cursorLayout.cellRect.offset(location[0], location[1]);

                    cursorLayout.scratchPoint.x = cursorLayout.cellRect.left + (cursorLayout.cellRect.width() / 2f);
                    cursorLayout.scratchPoint.y = cursorLayout.cellRect.top + (cursorLayout.cellRect.height() / 2f);

                }
            });
        }
    }

    // Called immediately after onCreateView has returned, but before any saved state has been restored in to the view
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        //restore the settings after the dialog was recreated
        if (savedInstanceState != null) {
            // When re-created from saved state, the static settings are rebuilt before loadUsers
            // and the layout helpers below read them; a failure is swallowed and the old values
            // stay.
            try {
                LocaleSettings.initDimensions(new WeakReference<>(getContext()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                // The width is kept as a string preference and parsed here, with 72 when the key
                // is absent.
                LocaleSettings.designWidth = Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            } catch (Exception ignored) {
            }
        }


        //get arguments
        Bundle mArgs = requireArguments();
        // Mode 1 is used when the argument is missing.
        mode = mArgs.getInt("passedMode", 1);

        //get a reference to the layout
        RelativeLayout headerLayout = v.findViewById(R.id.dialoginfoHeaderLayout);
        GradientDrawable buttonShape1 = new GradientDrawable();
        buttonShape1.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the header rounds only its top corners; with strokeWidth 2 each radius is 64 pixels.
        buttonShape1.setCornerRadii(new float[]{32f * LocaleSettings.strokeWidth, 32f * LocaleSettings.strokeWidth, 32f * LocaleSettings.strokeWidth, 32f * LocaleSettings.strokeWidth, 0f, 0f, 0f, 0f});

        RelativeLayout footerLayout = v.findViewById(R.id.dialoginfoFooterLayout);
        GradientDrawable buttonShape2 = new GradientDrawable();
        buttonShape2.setShape(GradientDrawable.RECTANGLE);
        // The footer mirrors the header and rounds only its bottom corners, so header, middle and
        // footer form one rounded card.
        buttonShape2.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 32f * LocaleSettings.strokeWidth, 32f * LocaleSettings.strokeWidth, 32f * LocaleSettings.strokeWidth, 32f * LocaleSettings.strokeWidth});

        recyclerView = v.findViewById(R.id.gamesetupRV);

        if (LocaleSettings.isTv) {
            cursorLayout = v.findViewById(R.id.gamesetupcursorLayout);
        }

        buttonShape1.setColor(ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        middleLayout = v.findViewById(R.id.middleLayout);
        middleLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.dialog_color));
        buttonShape2.setColor(ContextCompat.getColor(requireActivity(), R.color.dialog_color));

        headerLayout.setBackground(buttonShape1);
        footerLayout.setBackground(buttonShape2);

        //set icons colors based on internal theme
        String tempColor = "#" + Integer.toHexString(this.requireActivity().getColor(R.color.globalDarkIconsColor));

        addUserIV = v.findViewById(R.id.addUserIV);
        // tempColor is the theme icon colour as # plus the ARGB value in hex, e.g. 0xFF202020
        // gives #ff202020, and the same string tints every icon in this dialog.
        LocaleSettings.applyMutableColorFilter(addUserIV, tempColor);
        LocaleSettings.setSquareSize(addUserIV, 100);
        LocaleSettings.setScaledPadding(addUserIV, 0, 10, 0, 10);
        addUserIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();
                try {
                    // Stores the current bot and saved-user choices first, because adding a user
                    // leads to refresh, and loadUsers re-marks entries only from what
                    // readSelection stored.
                    readSelection();
                    //run code to add the user
                    if (requireActivity().getSupportFragmentManager().findFragmentByTag("adduserDialog") != null) {
                        // Do not reopen if is already opened
                        return;
                    }
                    AddUserDialog.newInstance(2, "").show(requireActivity().getSupportFragmentManager(), "adduserDialog"); /*we want unique dialogs*/
                } catch (Exception ignored) {
                }
            }
        });

        yesIV = v.findViewById(R.id.chooseuserDialogYesIV);
        LocaleSettings.applyMutableColorFilter(yesIV, tempColor);
        LocaleSettings.setSquareSize(yesIV, 100);
        LocaleSettings.setScaledPadding(yesIV, 0, 10, 0, 10);
        LocaleSettings.setLayeredBackground(yesIV, 2131165472);
        yesIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();
                boolean botHasEmptyName = false;
                try {
                    // elapsedRealtime is monotonic, so a wall-clock change cannot defeat the
                    // one-second guard; a repeat tap within 1000 ms returns without dismissing.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // Holds users.size() as the loop bound; botHasEmptyName becomes true at the
                    // first marked entry from index 9 on, which is a chosen saved user.
                    int selectedUsers = users.size();
                    for (int i = 9; i < selectedUsers; i++) {
                        if (users.get(i).selected == 1) {
                            botHasEmptyName = true;
                            break;
                        }
                    }
                    //pass mode, selected user names and the selected bot index to the game dialog
                    if (!botHasEmptyName) {
                        //no custom user selected -> scroll to the users and blink the first one
                        layoutManager.scrollToPositionWithOffset(8, 0);
                        // Position 8 is the last bot, right above the first saved user, and it
                        // goes to the top; the dialog stays open because this branch returns
                        // before the dismiss.
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        TextView nameTV = null;
                                        try {
                                            // The same blink as in loadUsers, aimed at position 8
                                            // after the one-second wait.
                                            ChooseUsersAdapter.UserViewHolder holder = (ChooseUsersAdapter.UserViewHolder) ChooseUsersAdapter.recyclerView.findViewHolderForAdapterPosition(8);
                                            if (holder != null) {
                                                nameTV = holder.usernameView;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        if (nameTV != null) {
                                            Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                            animation.setDuration(100);
                                            animation.setStartOffset(20);
                                            animation.setRepeatMode(Animation.REVERSE);
                                            animation.setRepeatCount(16);
                                            nameTV.startAnimation(animation);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 1000);
                        } catch (Exception ignored) {
                        }
                        return;
                    } else {
                        // Example: mode 1, saved users u1 and u2 marked and bot 3 marked give
                        // 1|%%|u1|@@|u2|@@||%%|3; each name carries its own |@@|, and with no bot
                        // marked nothing follows the final |%%|.
                        StringBuilder passedExtra = new StringBuilder(mode + "|%%|");
                        //add user entries
                        for (int i = 9; i < users.size(); i++) {
                            QuizEntry mi = users.get(i);
                            if (mi.selected == 1) {
                                passedExtra.append(mi.name).append("|@@|");
                            }
                        }
                        passedExtra.append("|%%|"); //terminator
                        //add selected bot index
                        for (int i = 0; i < 9; i++) {
                            // Only the first marked bot is sent.
                            if (users.get(i).selected == 1) {
                                passedExtra.append(i);
                                break;
                            }
                        }


                        // If a game dialog with this tag is already showing, the return also skips
                        // the dismiss, leaving this dialog open.
                        if (requireActivity().getSupportFragmentManager().findFragmentByTag("clasicGameDialog") != null) {
                            // Do not reopen if is already opened
                            return;
                        }
                        GameFragment frag = new GameFragment();
                        Bundle args = new Bundle();
                        args.putString("passedExtra", passedExtra.toString());
                        frag.setArguments(args);
                        // Exceptions from here or above fall through to the dismiss that follows,
                        // so a failed launch still closes the chooser.
                        frag.show(requireActivity().getSupportFragmentManager(), "clasicGameDialog");
                    }
                } catch (Exception ignored) {
                }
                //dismiss the Dialog
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        noIV = v.findViewById(R.id.chooseuserDialogNoIV);
        LocaleSettings.setSquareSize(noIV, 100);
        LocaleSettings.setScaledPadding(noIV, 0, 10, 0, 10);
        noIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();
                try {
                    Objects.requireNonNull(getDialog()).dismiss();
                } catch (Exception ignored) {
                }
            }
        });

        //header stuff
        ImageView dialogIconIV = v.findViewById(R.id.dialogIcon);
        LocaleSettings.setSquareSize(dialogIconIV, 100);
        LocaleSettings.setScaledPadding(dialogIconIV, 0, 10, 0, 10);

        TextView dialogTitleTV = v.findViewById(R.id.dialogTitle);
        dialogTitleTV.setText(getResources().getString(R.string.dialog_choseuser_title));
        dialogTitleTV.setTextColor(ContextCompat.getColor(requireActivity(), R.color.globalDarkIconsColor));

        LocaleSettings.applyMutableColorFilter(dialogIconIV, tempColor);


        // Runs only after recyclerView and the other views are assigned above, since loadUsers
        // resets the RecyclerView directly.
        loadUsers();
        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        // Back still cancels, but touches outside the window do not close the chooser.
        getDialog().setCanceledOnTouchOutside(false);

        //show dialogs if not pro user
        if (!LocaleSettings.isProUser()) {
            // If an info dialog with this tag already exists, the return also skips registering
            // the focus listener below.
            try {
                if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                    // Do not reopen if is already opened
                    return;
                }
                InfoDialogFragment frag = InfoDialogFragment.newInstance(getResources().getString(R.string.buy_app_now_message), "", getResources().getString(R.string.dialog_info_default_title), -1);
                frag.show(requireActivity().getSupportFragmentManager(), "infoDialog");
            } catch (Exception ignored) {
            }
        }

        try {
            // Fires each time the dialog window regains focus, such as when a dialog opened over
            // it closes.
            requireView().getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        // LocaleSettings.rateIntent is a static slot that is cleared after any
                        // intent found there, whatever its action, so each intent is handled at
                        // most once.
                        if (LocaleSettings.rateIntent != null) {
                            //check for intents
                            if (Objects.requireNonNull(LocaleSettings.rateIntent.getAction()).equals("chooseuser.update.rv")) {
                                try {
                                    Bundle myActionBundle = LocaleSettings.rateIntent.getExtras();
                                    if (myActionBundle != null) {
                                        if (myActionBundle.containsKey("NEWUSERNAME")) {
                                            try {
                                                // The new name makes the reload scroll to that user
                                                // and blink it.
                                                newUserName = myActionBundle.getString("NEWUSERNAME");
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    // Reloads even without the extra; selections are kept only if
                                    // readSelection ran beforehand, as the add button does.
                                    refresh();
                                } catch (Exception ignored) {
                                }
                            }
                            LocaleSettings.rateIntent = null;
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
