/*
 * Shows a full-screen dialog that ranks players by answer accuracy, read from the USERS_LIST
 * preference. loadLeaders parses that string into ScoreEntry objects, sorts them with
 * ScoreComparator and turns them into LeaderRow objects for a LeaderboardAdapter. When the window
 * regains focus, a pending LocaleSettings.feedbackIntent with the action update_avatar, reset_user
 * or delete_user rewrites USERS_LIST, commits it and then reloads the list or resets the TV
 * cursor. In isTv mode, onStart measures the close button and the list on screen to place the
 * cursor, so onViewCreated must assign cursorLayout and recyclerView before onStart runs.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.LeaderBoardCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class LeaderBoardDialog extends DialogFragment {
    /**
     * Final and reused across reloads; loadLeaders clears it first, so a reload replaces the rows
     * instead of adding to them.
     */
    public final List<LeaderRow> leaders = new ArrayList<>();
    public ImageView closeButton;
    public RecyclerView recyclerView = null;
    public LeaderboardAdapter adapter;
    public LeaderBoardCursorLayout cursorLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, used with the app's custom dialog theme.
        setStyle(1, R.style.customDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);
            }
        } catch (Exception ignored){ }

        // When isTv is set, the TV layout is used. cursorLayout is then looked up in onViewCreated, and
        // every cursor step here depends on that lookup.
        if (LocaleSettings.isTv) {
            return inflater.inflate(R.layout.dialog_new_leaderboard_fragment_tv, container);
        } else {
            return inflater.inflate(R.layout.dialog_new_leaderboard_fragment, container);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is applied in onStart because the dialog window exists by then; setting it
        // earlier would be overridden by the default dialog size.
        if (this.getDialog() != null) {
            // The window fills the screen.
            Objects.requireNonNull(this.getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (LocaleSettings.isTv) {
            // Screen coordinates are only valid after layout, so the rectangle is read on the
            // first global layout pass and the listener then removes itself to run just once.
            closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    closeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] coords = new int[2];
                    closeButton.getDrawingRect(cursorLayout.areaRect);
                    closeButton.getLocationOnScreen(coords);
                    cursorLayout.areaRect.offset(coords[0], coords[1]);

                    // The cursor starts at the close button's centre; for example a 100x60 drawing
                    // rect at screen (500, 40) gives areaRect (500, 40, 600, 100) and a start of
                    // (550, 70).
                    cursorLayout.startPosition.x = cursorLayout.areaRect.left + (cursorLayout.areaRect.width() / 2f);
                    cursorLayout.startPosition.y = cursorLayout.areaRect.top + (cursorLayout.areaRect.height() / 2f);
                }
            });
            // Same one-shot pattern for the list: hitRect becomes the list's on-screen bounds and
            // scratchPoint its centre.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] coords = new int[2];
                    recyclerView.getDrawingRect(cursorLayout.hitRect);
                    recyclerView.getLocationOnScreen(coords);
                    cursorLayout.hitRect.offset(coords[0], coords[1]);

                    cursorLayout.scratchPoint.x = cursorLayout.hitRect.left + (cursorLayout.hitRect.width() / 2f);
                    cursorLayout.scratchPoint.y = cursorLayout.hitRect.top + (cursorLayout.hitRect.height() / 2f);
                }
            });
        }
    }
    /**
     * One parsed USERS_LIST entry before sorting; percent drives the order and is rounded only
     * when the row is built.
     */
    public static class ScoreEntry {
        public final String name;
        public final double percent;
        public final String subtitle;
        public final String avatar;
        public final String extra;

        /**
         * avatar and subtitle are the two halves of a user's second field, and ext is the fifth
         * field.
         */
        public ScoreEntry(String name, double percent, String subtitle, String ava, String ext) {
            this.name = name;
            this.percent = percent;
            this.subtitle = subtitle;
            this.avatar = ava;
            this.extra = ext;
        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // A non-null bundle means the dialog is being recreated, so the shared LocaleSettings
        // values (dimensions, prefs, editor, designWidth from APPIMAGE_HW, default "72") are set
        // up again before anything below reads them; a parse failure is swallowed.
        if (savedInstanceState != null) {
            try {
                LocaleSettings.initDimensions(new WeakReference<>(getContext()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth = Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            } catch (Exception ignored) {}
        }

        closeButton = v.findViewById(R.id.closedialogIV);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.playButtonClickSound();
                try {
                    Objects.requireNonNull(getDialog()).dismiss();
                } catch (Exception ignored) { }
            }
        });
        if (LocaleSettings.isTv) {
            // cursorLayout is assigned only in isTv mode, and every later use of it checks the
            // same flag.
            cursorLayout = v.findViewById(R.id.leaderscursorLayoutRL);
        }
        // The list must exist before loadLeaders, which sets its adapter and layout manager.
        this.recyclerView = v.findViewById(R.id.leadersRV);
        this.recyclerView.addItemDecoration(new SpacingDecoration());
        loadLeaders();

        // The dialog can be closed with Back but not by touching outside it.
        Objects.requireNonNull(this.getDialog()).setTitle(" ");
        this.getDialog().setCancelable(true);
        this.getDialog().setCanceledOnTouchOutside(false);

        try {
            // Focus returns after another screen closes, so that moment is used to apply a change
            // that screen left in LocaleSettings.feedbackIntent.
            Objects.requireNonNull(requireView()).getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus && LocaleSettings.feedbackIntent != null) {
                        // A null action throws here and escapes the inner try blocks; the outer
                        // catch hides it, and an intent with any other action is left in place.
                        if (Objects.requireNonNull(LocaleSettings.feedbackIntent.getAction()).equals("update_avatar")) {
                            try {
                                Bundle extras = LocaleSettings.feedbackIntent.getExtras();
                                if (Objects.requireNonNull(extras).containsKey("UPDATEUSERNAME")) {
                                    String nameToEdit = extras.getString("UPDATEUSERNAME");
                                    String updatedAvatar = extras.getString("UPDATAVATARNAMEANDTYPE");
                                    // USERS_LIST holds users separated by "|%%|", each with fields
                                    // separated by "|@@|". A missing key yields "error", a single
                                    // entry with one field, so indexing singleUser[2] throws and
                                    // nothing is written.
                                    String oldList = Objects.requireNonNull(LocaleSettings.prefs.getString("USERS_LIST", "error"));
                                    String[] users = oldList.split(Pattern.quote("|%%|"));
                                    StringBuilder finalString = new StringBuilder();
                                    String[] singleUser;
                                    for (String user : users) {
                                        singleUser = user.split(Pattern.quote("|@@|"));
                                        if (singleUser[0].equals(nameToEdit)) {
                                            // Rebuilds the matched user with the new avatar value
                                            // in field 1, keeps field 2, sets field 3 to "0" and
                                            // field 4 to "1".
                                            String finalData = singleUser[0] +
                                                    "|@@|" +
                                                    updatedAvatar +
                                                    "|@@|" +
                                                    singleUser[2] +
                                                    "|@@|" +
                                                    "0" +
                                                    "|@@|" +
                                                    "1";
                                            // Every entry, including the last, gets a trailing
                                            // "|%%|"; trim does not remove it, but String.split
                                            // drops the trailing empty piece, so reading stays
                                            // consistent.
                                            finalString.append(finalData).append("|%%|");
                                        } else {
                                            finalString.append(user).append("|%%|");
                                        }
                                    }

                                    // commit writes synchronously, so the list is already stored
                                    // when the posted reload reads it back.
                                    LocaleSettings.prefsEditor.putString("USERS_LIST", finalString.toString().trim());
                                    LocaleSettings.prefsEditor.commit();

                                    // Posting to the list defers the reload to the UI thread's
                                    // next pass instead of rebuilding inside the focus callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                reloadLeaders(LeaderBoardDialog.this);
                                                if (LocaleSettings.isTv) {
                                                    cursorLayout.resetCursor();
                                                }
                                            } catch (Exception ignored) { }
                                        }
                                    });
                                }
                            } catch (Exception ignored) { }
                            // Cleared even after a failure, so each intent is handled at most
                            // once.
                            LocaleSettings.feedbackIntent = null;
                        } else if (LocaleSettings.feedbackIntent.getAction().equals("reset_user")) {
                            try {
                                Bundle extras = LocaleSettings.feedbackIntent.getExtras();
                                if (extras != null && extras.containsKey("USERNAME")) {
                                    String nameToEdit = extras.getString("USERNAME");
                                    String oldList = Objects.requireNonNull(LocaleSettings.prefs.getString("USERS_LIST", "error"));
                                    String[] users = oldList.split(Pattern.quote("|%%|"));
                                    StringBuilder finalString = new StringBuilder();
                                    String[] singleUser;
                                    for (String user : users) {
                                        singleUser = user.split(Pattern.quote("|@@|"));
                                        if (singleUser[0].equals(nameToEdit)) {
                                            // Keeps name and field 1 and sets the score field to
                                            // "0|$$|0"; with zero total answers loadLeaders
                                            // assigns 0.1 percent, which is shown as "0".
                                            String finalData = singleUser[0] +
                                                    "|@@|" +
                                                    singleUser[1] +
                                                    "|@@|" +
                                                    "0|$$|0" +
                                                    "|@@|" +
                                                    "0" +
                                                    "|@@|" +
                                                    "1";
                                            finalString.append(finalData).append("|%%|");
                                        } else {
                                            finalString.append(user).append("|%%|");
                                        }
                                    }

                                    LocaleSettings.prefsEditor.putString("USERS_LIST", finalString.toString().trim());
                                    LocaleSettings.prefsEditor.commit();

                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                reloadLeaders(LeaderBoardDialog.this);
                                                if (LocaleSettings.isTv) {
                                                    cursorLayout.resetCursor();
                                                }
                                            } catch (Exception ignored) { }
                                        }
                                    });
                                }
                            } catch (Exception ignored) { }
                            LocaleSettings.feedbackIntent = null;
                        } else if (LocaleSettings.feedbackIntent.getAction().equals("delete_user")) {
                            try {
                                Bundle extras = LocaleSettings.feedbackIntent.getExtras();
                                if (extras != null && extras.containsKey("USERNAME")) {
                                    String nameToEdit = extras.getString("USERNAME");
                                    String oldList = Objects.requireNonNull(LocaleSettings.prefs.getString("USERS_LIST", "error"));
                                    String[] users = oldList.split(Pattern.quote("|%%|"));
                                    StringBuilder finalString = new StringBuilder();
                                    // The count is taken before deletion; 1 means the deleted user
                                    // was the only one.
                                    int listLength = users.length;
                                    String[] singleUser;
                                    for (String user : users) {
                                        singleUser = user.split(Pattern.quote("|@@|"));
                                        // Every entry whose name matches is dropped, so duplicates
                                        // of the same name all go.
                                        if (!singleUser[0].equals(nameToEdit)) {
                                            finalString.append(user).append("|%%|");
                                        }
                                    }
                                    LocaleSettings.prefsEditor.putString("USERS_LIST", finalString.toString().trim());
                                    LocaleSettings.prefsEditor.commit();

                                    // The list is now empty, so the dialog closes after 500 ms.
                                    if (listLength == 1) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Objects.requireNonNull(getDialog()).dismiss();
                                            }
                                        }, 500);
                                    }
                                    // The cursor start is recomputed from the close button's
                                    // current position, just as in onStart.
                                    if (LocaleSettings.isTv) {
                                        int[] coords = new int[2];
                                        closeButton.getDrawingRect(cursorLayout.areaRect);
                                        closeButton.getLocationOnScreen(coords);
                                        cursorLayout.areaRect.offset(coords[0], coords[1]);

                                        cursorLayout.startPosition.x = cursorLayout.areaRect.left + (cursorLayout.areaRect.width() / 2f);
                                        cursorLayout.startPosition.y = cursorLayout.areaRect.top + (cursorLayout.areaRect.height() / 2f);
                                        cursorLayout.resetCursor();
                                    }
                                }
                            } catch (Exception ignored) { }
                            // Cleared whether or not the deletion succeeded.
                            LocaleSettings.feedbackIntent = null;
                        }
                    }
                }
            });
        } catch (Exception ignored) { }
    }

    /**
     * Static entry point so posted runnables and other code can rebuild a given dialog's list.
     */
    public static void reloadLeaders(LeaderBoardDialog dialog) {
        dialog.loadLeaders();
    }

    /**
     * Rebuilds the leaders list from USERS_LIST and installs a fresh adapter. If any entry is
     * malformed, parsing throws before any row is added and the exception is swallowed. Leaders
     * then stays empty and the list gets the previous adapter, or null on the first load.
     */
    public final void loadLeaders() {
        leaders.clear();
        try {
            // The same "|%%|" and "|@@|" splitting as the focus handler; index 2 is the score
            // field and index 4 the extra value, so each entry needs at least five fields.
            String rawList = Objects.requireNonNull(LocaleSettings.prefs.getString("USERS_LIST", "error"));
            String[] users = rawList.split(Pattern.quote("|%%|"));
            List<ScoreEntry> scores = new ArrayList<>();
            for (String user : users) {
                String[] userDetails = user.split(Pattern.quote("|@@|"));
                // The score field is "correct|$$|total"; Integer.parseInt throws on anything
                // non-numeric.
                String[] scoreDetails = userDetails[2].split(Pattern.quote("|$$|"));

                // Calculate accuracy percentage
                double correctAnswers = Integer.parseInt(scoreDetails[0]);
                double totalAnswers = Integer.parseInt(scoreDetails[1]);

                // Seven correct of nine gives 77.78. A total of zero gives 0.1 instead of dividing
                // by zero, which ranks such users just above anyone at 0.0.
                double percent = totalAnswers == 0 ? 0.1 : correctAnswers / totalAnswers * 100;

                DecimalFormat df = new DecimalFormat("0.0");
                df.setRoundingMode(RoundingMode.HALF_EVEN);

                // Field 1 is split in two: index 0 is the avatar and index 1 the subtitle.
                String[] extraScoreDetails = userDetails[1].split(Pattern.quote("|$$|"));
                scores.add(new ScoreEntry(userDetails[0], percent, extraScoreDetails[1], extraScoreDetails[0], userDetails[4]));
            }

            // Sort entries in descending order
            Collections.sort(scores, new ScoreComparator(this));

            // Populate the leaders list
            for (int i = 0; i < scores.size(); i++) {
                // Rows follow the sorted order; Collections.sort is stable, so equal percentages
                // keep their stored order.
                LeaderRow row = new LeaderRow();
                row.name = scores.get(i).name;
                row.subtitle = scores.get(i).subtitle;
                row.avatar = scores.get(i).avatar;
                row.extra = scores.get(i).extra;
                // Rounded half up to a whole number, so 77.78 shows as "78" and 0.1 as "0".
                row.score = String.valueOf(Math.round(scores.get(i).percent));
                leaders.add(row);
            }

            // requireActivity throws if the fragment is detached; the catch leaves the previous
            // adapter in place.
            this.adapter = new LeaderboardAdapter(leaders, requireActivity());
        } catch (Exception ignored) { }

        // Clearing the adapter and layout manager first makes the list drop its old views and lay
        // out again from the new adapter.
        this.recyclerView.setAdapter(null);
        this.recyclerView.setLayoutManager(null);

        this.recyclerView.setAdapter(this.adapter);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(lm);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setClipToPadding(true);
    }

    /**
     * Adds horizontal and top spacing to every row and bottom spacing only to the last, so rows
     * are separated by one gap and the list ends with one.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            parent.invalidate();
            // The cast binds before the multiply, so strokeWidth is truncated first: 2.5 gives 2 *
            // 24 = 48 px at the sides and 32 px vertically.
            outRect.left = outRect.right = (int) LocaleSettings.strokeWidth * 24;
            if (parent.getChildAdapterPosition(itemView) == Objects.requireNonNull(parent.getAdapter()).getItemCount() - 1) {
                outRect.top = outRect.bottom = (int) LocaleSettings.strokeWidth * 16;
            } else {
                outRect.top = (int) LocaleSettings.strokeWidth * 16;
            }
        }
    }
}
