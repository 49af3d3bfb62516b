/*
 * RecyclerView adapter for a list whose layout is fixed by position. Row 0 is a category heading,
 * rows 1 to 7 are categories with a category checkbox, row 8 is a players heading, and rows 9
 * onward show user.name with a player checkbox. Each bind attaches OptionClickListener2 instances
 * built from the adapter, position and holder. The static helpers toggleUser and selectUser change
 * QuizEntry.selected: toggleUser also counts selections against a cap and updates the host
 * ChooseUserDialog's confirm icon, and selectUser keeps one of rows 0 to 8 selected. The attached
 * RecyclerView is held in a static field so these helpers and the scroll listener can reach bound
 * rows, which means the adapter must be attached before they run.
 */
package app.quiz.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChooseUsersAdapter extends RecyclerView.Adapter {
    /**
     * Order matters: positions 0 to 8 are the fixed heading and category rows, so the scroll
     * listener and selectUser need at least 9 entries.
     */
    public final List<QuizEntry> users;
    public final Context context;
    public final AssetManager assets;
    public final DialogFragment host;
    /**
     * Counts the entries toggleUser has marked selected. The constructor starts it at 0, so
     * entries that arrive already selected are not counted.
     */
    public int selectedCount;
    /**
     * Category row from 0 to 8 that the scroll listener last found selected; it is -1 until then,
     * and in this class only that listener writes it.
     */
    public int selectedPosition = -1;
    /**
     * Static, so it is shared by every adapter instance. It is set on attach and cleared on detach
     * only if it still holds the detaching view; selectUser and the scroll listener read it.
     */
    public static RecyclerView recyclerView;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Read by toggleUser to choose the selection cap: 4 allows 1; 5, 7 and 8 allow 2; any other
     * value, including the default -1, allows 12. It is not written in this class.
     */
    public static int lastSelectedIndex = -1;

    /**
     * Looks up the row's views once per inflated row; a view whose id is absent from the layout
     * leaves its field null.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameView;
        public RelativeLayout usersOuterRelativeLayout;
        public RelativeLayout usersOuterBorderRelativeLayout;
        public ImageView categoryUnlockedImageView;
        public CheckBox  playerCheck;
        public CheckBox  categoryCheck;

        public UserViewHolder(View view) {
            super(view);
            try {
                usernameView = view.findViewById(R.id.usernameTV);
                usersOuterRelativeLayout = view.findViewById(R.id.usersOuterRL);
                usersOuterBorderRelativeLayout = view.findViewById(R.id.usersOuterBorderRL);
                playerCheck = view.findViewById(R.id.userCB);
                categoryCheck = view.findViewById(R.id.catagoryCB);
                categoryUnlockedImageView = view.findViewById(R.id.catagoryunlockIV);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the caller's list reference, so selection flags are written into that same list. The
     * AssetManager is fetched once here for avatar loading.
     */
    public ChooseUsersAdapter(List<QuizEntry> users, Context context, DialogFragment host) {
        this.users = users;
        this.context = context;
        this.assets = context.getAssets();
        this.host = host;
        this.selectedCount = 0;
    }

    /**
     * One layout serves every row, because getItemViewType is not overridden; all per-position
     * styling happens in onBindViewHolder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_user_row, parent, false);
        return new UserViewHolder(itemView);
    }

    /**
     * Publishes the view through the static field and adds the resync scroll listener.
     * setHasFixedSize tells RecyclerView that item changes won't change the RecyclerView's own
     * size.
     */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView1) {
        recyclerView = recyclerView1;
        recyclerView1.setHasFixedSize(true);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On every scroll, resyncs the checkboxes of rows 0 to 8 with the model. findViewHolderForAdapterPosition(i)
                // gives null for rows that are not bound, and those rows are skipped. Fewer than 9
                // users makes get(i) throw, which is swallowed.
                try {
                    boolean foundOne = false;
                    for (int i = 0; i < 9; i++) {
                        QuizEntry entry = users.get(i);
                        final UserViewHolder holder = (UserViewHolder) ChooseUsersAdapter.recyclerView.findViewHolderForAdapterPosition(i);

                        if (entry.selected == 1) {
                            if (holder != null && !holder.categoryCheck.isChecked()) {
                                holder.categoryCheck.setChecked(true);
                                // notifyDataSetChanged() is called only when a row newly becomes
                                // selectedPosition.
                                if (selectedPosition != i) {
                                    selectedPosition = i;
                                    foundOne = true;
                                }
                            }
                        } else {
                            if (holder != null && holder.categoryCheck.isChecked()) {
                                holder.categoryCheck.setChecked(false);
                            }
                        }
                    }
                    // A single notifyDataSetChanged after the loop rebinds every row once, instead
                    // of once for each newly found row.
                    if (foundOne) {
                        ChooseUsersAdapter.this.notifyDataSetChanged();
                    }
                }
                catch(Exception e) {
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Removes the listener added on attach. The static field is cleared only if it still points to
     * this view, so a later attach by another adapter is not undone.
     */
    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView1) {
        recyclerView1.removeOnScrollListener(scrollListener);
        if (recyclerView == recyclerView1) {
            recyclerView = null;
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserViewHolder holder = (UserViewHolder) viewHolder;
        try {
            // The position parameter is replaced by holder.getAdapterPosition(). That value drives the model
            // lookup, the captured listeners and the row styling below.
            position = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) for a row pending removal; get(-1) then
            // throws, and the catch skips the whole bind.
            QuizEntry user = users.get(position);

            // Buy button
            holder.categoryUnlockedImageView.setOnClickListener(new UnlockClickListener(this));

            // Category check
            holder.categoryCheck.setOnClickListener(new OptionClickListener2(this, position, holder));

            // Player check
            holder.playerCheck.setOnClickListener(new OptionClickListener2(this, position, holder));

            // Row click
            holder.usersOuterRelativeLayout.setOnClickListener(new OptionClickListener2(this, position, holder));

            // Both checkboxes mirror the same flag; the switch below makes at most one of them
            // visible, depending on the row.
            if (user.selected == 1) {
                holder.categoryCheck.setChecked(true);
                holder.playerCheck.setChecked(true);
            } else {
                holder.categoryCheck.setChecked(false);
                holder.playerCheck.setChecked(false);
            }

            // These defaults are set for every row before the switch, so a recycled heading
            // holder, made non-clickable in case 0 or 8, becomes clickable again.
            holder.usernameView.setText(user.name);
            holder.usernameView.setTextColor(ContextCompat.getColor(context, R.color.gameUsersTextColor));
            holder.usersOuterRelativeLayout.setClickable(true);
            holder.usersOuterRelativeLayout.setFocusable(true);

            // Update backgrounds depending on row
            switch (holder.getAdapterPosition()) {
                case 0:
                    holder.usernameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.playerCheck.setVisibility(View.GONE);
                    holder.categoryCheck.setVisibility(View.GONE);
                    holder.categoryUnlockedImageView.setVisibility(View.GONE);
                    holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_label_text));
                    holder.usernameView.setTextColor(ContextCompat.getColor(context, R.color.choose_player_text_color));
                    holder.usersOuterRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.choose_player_color));
                    holder.usersOuterBorderRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.catagory_background_color));
                    holder.usersOuterRelativeLayout.setClickable(false);
                    holder.usersOuterRelativeLayout.setFocusable(false);
                    break;
                case 1:
                    holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_general_knowledge_text));
                    // Category rows pass true, so avatarPath is opened as an asset path exactly as
                    // given; player rows pass false and get the avatars/ prefix.
                    styleUserLabel(holder.usernameView, user, true);
                    holder.categoryUnlockedImageView.setVisibility(android.view.View.GONE);
                    holder.usersOuterRelativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.choose_category_bg));
                    holder.playerCheck.setVisibility(View.GONE);
                    holder.categoryCheck.setVisibility(View.VISIBLE);
                    holder.usersOuterBorderRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.catagory_background_color));
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // Only the label differs between positions 2 and 7; the styling after this
                    // inner switch is shared by all of them.
                    switch (holder.getAdapterPosition()) {
                        case 2:
                            holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_science_nature_text));
                            break;
                        case 3:
                            holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_music_entertainment_text));
                            break;
                        case 4:
                            holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_geography_world_text));
                            break;
                        case 5:
                            holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_art_books_text));
                            break;
                        case 6:
                            holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_world_flags_text));
                            break;
                        case 7:
                            holder.usernameView.setText(context.getResources().getString(R.string.app_catagory_chemical_elements_text));
                            break;
                    }

                    styleUserLabel(holder.usernameView, user, true);
                    holder.usersOuterRelativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.choose_category_bg));
                    holder.playerCheck.setVisibility(View.GONE);
                    holder.categoryCheck.setVisibility(View.VISIBLE);
                    holder.usersOuterBorderRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.catagory_background_color));

                    // The unlock image is shown only to non-pro users. isProUser reads
                    // LocaleSettings.prefs, which must be assigned before any bind.
                    if (!LocaleSettings.isProUser()) {
                        holder.categoryUnlockedImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    holder.usernameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.playerCheck.setVisibility(View.GONE);
                    holder.categoryCheck.setVisibility(View.GONE);
                    holder.categoryUnlockedImageView.setVisibility(View.GONE);
                    holder.usernameView.setText(context.getResources().getString(R.string.app_choose_players_label_text));
                    holder.usernameView.setTextColor(ContextCompat.getColor(context, R.color.choose_player_text_color));
                    holder.usersOuterRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.choose_player_color));
                    holder.usersOuterBorderRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.players_background_color));
                    holder.usersOuterRelativeLayout.setClickable(false);
                    holder.usersOuterRelativeLayout.setFocusable(false);
                    break;
                // Positions 9 onward are player rows: the player checkbox is shown and the
                // category controls are hidden.
                default:
                    holder.usersOuterRelativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.choose_users_bg));
                    holder.playerCheck.setVisibility(View.VISIBLE);
                    holder.categoryCheck.setVisibility(View.GONE);
                    holder.categoryUnlockedImageView.setVisibility(View.GONE);

                    styleUserLabel(holder.usernameView, user, false);
                    holder.usersOuterBorderRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.players_background_color));
                    break;
            }

        } catch (Exception e) {

        }
    }

    @Override public int getItemCount() {
        return users.size();
    }

    /**
     * Loads the entry's avatar, scales it to a square of designWidth pixels and places it above
     * the label text. avatarType "1" reads from assets; any other value reads the file avatarPath
     * under LocaleSettings.cacheDir. A missing cache file leaves ad null, which clears the top
     * drawable; any other failure happens before the label is touched and leaves it unchanged. The
     * stream is closed in finally on every path.
     */
    public final void styleUserLabel(TextView label, QuizEntry entry, boolean isCategoryRow) {
        InputStream is = null;
        try {
            BitmapDrawable ad = null;
            if (entry.avatarType.equals("1")) {
                String fullAvatarPath;
                if (isCategoryRow) {
                    fullAvatarPath = entry.avatarPath;
                } else {
                    fullAvatarPath = "avatars/" + entry.avatarPath;
                }
                is = assets.open(fullAvatarPath);
                int viewSize = LocaleSettings.designWidth;
                // With designWidth 72, a 200×200 avatar becomes 72×72, and filter false means
                // unfiltered scaling. decodeStream returns null for undecodable data, and the
                // scaling call then fails into the outer catch.
                Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is), viewSize, viewSize, false);
                ad = new BitmapDrawable(context.getResources(), bmp);
            } else {
                try {
                    // Read avatar from cache directory
                    is = null;
                    File avatarFile = new File(LocaleSettings.cacheDir, entry.avatarPath);
                    is = new FileInputStream(avatarFile);
                    int viewSize = LocaleSettings.designWidth;
                    Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is), viewSize, viewSize, false);
                    ad = new BitmapDrawable(context.getResources(), bmp);
                } catch (FileNotFoundException e) {
                }
            }

            label.setCompoundDrawablesWithIntrinsicBounds(null, ad, null, null);
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Applies a checkbox tap to the entry at position. A check is kept only while selectedCount is
     * below the cap picked by lastSelectedIndex; otherwise the box is unchecked again and an info
     * dialog names the limit. An uncheck decrements the count and clears the flag unconditionally.
     * Afterwards the host dialog's confirm icon is updated to show whether the count is above
     * zero.
     */
    public static void toggleUser(ChooseUsersAdapter adapter, CheckBox chk, int position) {
        if (chk.isChecked()) {
            // Example: with lastSelectedIndex 4 and one entry already selected, 1 < 1 fails, so a
            // second check is reverted and the catch-up message is shown.
            switch (lastSelectedIndex) {
                case 5:
                    if (adapter.selectedCount < 2) {
                        adapter.users.get(position).selected = (1);
                        int selectedCount = adapter.selectedCount;
                        adapter.selectedCount = (selectedCount + 1);
                    } else {
                        chk.setChecked(false);
                        // Show warning to user....
                        FragmentActivity activity = (AppCompatActivity) adapter.context;
                        // The tag lookup stops repeated taps from stacking several info dialogs on
                        // top of each other.
                        if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                            InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.dialog_tomany_users_cliffedge_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                                    .show(activity.getSupportFragmentManager(), "infoDialog");
                        }
                    }
                    break;
                case 4:
                    if (adapter.selectedCount < 1) {
                        adapter.users.get(position).selected = (1);
                        int selectedCount = adapter.selectedCount;
                        adapter.selectedCount = (selectedCount + 1);
                    } else {
                        chk.setChecked(false);
                        // Show warning to user....
                        FragmentActivity activity = (AppCompatActivity) adapter.context;
                        if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                            InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.dialog_tomany_users_catchup_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                                    .show(activity.getSupportFragmentManager(), "infoDialog");
                        }
                    }
                    break;
                case 7:
                    if (adapter.selectedCount < 2) {
                        adapter.users.get(position).selected = (1);
                        int selectedCount = adapter.selectedCount;
                        adapter.selectedCount = (selectedCount + 1);
                    } else {
                        chk.setChecked(false);
                        // Show warning to user....
                        FragmentActivity activity = (AppCompatActivity) adapter.context;
                        if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                            InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.dialog_tomany_users_snakesandladders_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                                    .show(activity.getSupportFragmentManager(), "infoDialog");
                        }
                    }
                    break;
                case 8:
                    if (adapter.selectedCount < 2) {
                        adapter.users.get(position).selected = (1);
                        int selectedCount = adapter.selectedCount;
                        adapter.selectedCount = (selectedCount + 1);
                    } else {
                        chk.setChecked(false);
                        // Show warning to user....
                        FragmentActivity activity = (AppCompatActivity) adapter.context;
                        if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                            InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.dialog_tomany_users_bingo_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                                    .show(activity.getSupportFragmentManager(), "infoDialog");
                        }
                    }
                    break;
                default:
                    if (adapter.selectedCount < 12) {
                        adapter.users.get(position).selected = (1);
                        int selectedCount = adapter.selectedCount;
                        adapter.selectedCount = (selectedCount + 1);
                    } else {
                        chk.setChecked(false);
                        // Show warning to user....
                        FragmentActivity activity = (AppCompatActivity) adapter.context;
                        if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                            InfoDialogFragment.newInstance(adapter.context.getResources().getString(R.string.dialog_tomany_users_message), "", adapter.context.getResources().getString(R.string.dialog_info_default_title), -1)
                                    .show(activity.getSupportFragmentManager(), "infoDialog");
                        }
                    }
                    break;
            }
        } else {
            int selectedCount = adapter.selectedCount;
            adapter.selectedCount = (selectedCount - 1);
            chk.setChecked(false);
            adapter.users.get(position).selected = (0);
        }

        // At least one selected entry sets a fixed image resource tinted with
        // globalDarkIconsColor; zero or fewer layers the outline overlay over the current
        // drawable. adapter.host must be a ChooseUserDialog.
        if (adapter.selectedCount > 0) {
            ChooseUserDialog sp = (ChooseUserDialog) adapter.host;
                if (sp == null) throw null;
                try {
                    sp.yesIV.setImageResource(2131165391);
                    LocaleSettings.applyMutableColorFilter(sp.yesIV,"#" + Integer.toHexString(sp.requireActivity().getColor(R.color.globalDarkIconsColor)));
                } catch (Exception e) {
                }
        } else {
            ChooseUserDialog sp = (ChooseUserDialog) adapter.host;
            if (sp == null) throw null;
            try {
                // Each call wraps whatever drawable is current, so two calls in a row nest one
                // layer drawable inside another.
                LocaleSettings.setLayeredBackground(sp.yesIV, R.drawable.proicon_outline);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes position the only selected entry among rows 0 to 8. It clears every flag there,
     * unchecks the category boxes of rows that are currently bound, then sets position's flag and
     * checks chk. Unbound rows pick up the flags when they are bound. It needs at least 9 entries
     * and an attached recyclerView, and it leaves selectedCount unchanged.
     */
    public static void selectUser(ChooseUsersAdapter adapter, CheckBox chk, int position) {
        for (int i = 0; i < 9; i++) {
            adapter.users.get(i).selected = (0);
            CheckBox chk2 = null;
            UserViewHolder holder2 = (UserViewHolder) ChooseUsersAdapter.recyclerView.findViewHolderForAdapterPosition(i);
            if (holder2 != null) {
                chk2 = holder2.categoryCheck;
            }
            if (chk2 != null) {
                if (chk2.isChecked()) {
                    chk2.setChecked(false);
                }
            }
        }
        adapter.users.get(position).selected = (1);
        chk.setChecked(true);
    }

}
