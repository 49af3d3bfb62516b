/*
 * Fills a RecyclerView leaderboard from a list of LeaderRow entries, one leaderboard_new_row view
 * per entry. The constructor builds four rounded, stroked avatar backgrounds once, and
 * onBindViewHolder picks one by adapter position. Positions 0, 1 and 2 each get their own
 * background and row gradient, plus a badge and an avatar spin through startSpin when the score is
 * above zero, while every later row shares the fourth. Each bind also sets a level image from the
 * extra field and loads the avatar bitmap from assets or a stored file. showAvatarMenu builds a
 * popup whose entries open a dialog, set LocaleSettings.feedbackIntent, or remove a row from
 * items.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.RowHolder> {

    /**
     * Static, so it is shared by every instance of this adapter and holds whichever RecyclerView
     * was attached last; onAttachedToRecyclerView sets it.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView recyclerView;
    /**
     * The caller's own list, not a copy: the delete entry of showAvatarMenu removes from it
     * directly, so the caller sees the removal too.
     */
    public final List<LeaderRow> items;
    public final Context context;
    public final AssetManager assets;
    public final GradientDrawable goldBackground;
    public final GradientDrawable silverBackground;
    public final GradientDrawable bronzeBackground;
    public final GradientDrawable copperBackground;
    /**
     * Created by showAvatarMenu and set back to null after any of its entries is clicked.
     */
    public PopupWindow popupWindow;

    public LeaderboardAdapter(List<LeaderRow> items, Context context) {

        this.items = items;
        this.context = context;
        assets = context.getAssets();

        // The cast applies to strokeWidth before the multiply, so the fraction is dropped first: a
        // strokeWidth of 2.5 gives 2 * 3 = 6 pixels.
        int strokeWeight = (int) LocaleSettings.strokeWidth * 3;
        // Kept as a float, so a strokeWidth of 2.5 gives a corner radius of 40.
        float strokeCurve = 16 * LocaleSettings.strokeWidth;

        // Eight values, an x and a y radius for each of the four corners, all equal so every
        // corner is rounded alike.
        float[] corners = {
                strokeCurve, strokeCurve, strokeCurve, strokeCurve,
                strokeCurve, strokeCurve, strokeCurve, strokeCurve
        };

        // The four backgrounds differ only in fill colour; each is built once here, and the same
        // instance is set on every row of its rank.
        goldBackground = new GradientDrawable();
        goldBackground.setShape(GradientDrawable.RECTANGLE);
        goldBackground.setCornerRadii(corners);
        goldBackground.setStroke(strokeWeight, ContextCompat.getColor(this.context, R.color.leaderOuterStrokeColor));
        goldBackground.setColor(ContextCompat.getColor(this.context, R.color.leaderboardAvatarGoldColor));

        silverBackground = new GradientDrawable();
        silverBackground.setShape(GradientDrawable.RECTANGLE);
        silverBackground.setCornerRadii(corners);
        silverBackground.setStroke(strokeWeight, ContextCompat.getColor(this.context, R.color.leaderOuterStrokeColor));
        silverBackground.setColor(ContextCompat.getColor(this.context, R.color.leaderboardAvatarSilverColor));

        bronzeBackground = new GradientDrawable();
        bronzeBackground.setShape(GradientDrawable.RECTANGLE);
        bronzeBackground.setCornerRadii(corners);
        bronzeBackground.setStroke(strokeWeight, ContextCompat.getColor(this.context, R.color.leaderOuterStrokeColor));
        bronzeBackground.setColor(ContextCompat.getColor(this.context, R.color.leaderboardAvatarBronzeColor));

        copperBackground = new GradientDrawable();
        copperBackground.setShape(GradientDrawable.RECTANGLE);
        copperBackground.setCornerRadii(corners);
        copperBackground.setStroke(strokeWeight, ContextCompat.getColor(this.context, R.color.leaderOuterStrokeColor));
        copperBackground.setColor(ContextCompat.getColor(this.context, R.color.leaderboardAvatarCopperColor));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView ob) {
        LeaderboardAdapter.recyclerView = ob;
        // Tells the RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RowHolder row, int ind) {


        try {
            // Uses the holder's current adapter position rather than ind; if that is -1 (no
            // position), items.get throws and the outer catch leaves the row unbound.
            int position = row.getAdapterPosition();
            LeaderRow leaderRow = items.get(position);

            row.nameView.setText(leaderRow.name);
            // score is a string, so it is shown as is with a percent sign: "85" becomes "85%".
            row.scoreView.setText(leaderRow.score + "%");

            // Each listener is built with the position of this bind, so a later bind of the same
            // holder replaces it with the new position.
            row.avatarView.setOnClickListener(new PopupClickListener(this, leaderRow, position));

            row.badgeView.setOnClickListener(new ViewClickDelegate(this, row));
            // Only on TV does the avatar frame get a click listener of its own.
            if(LocaleSettings.isTv)row.avatarOuter.setOnClickListener(new ViewClickDelegateAlt(this, row));

            // The first three places get their own colours, a badge and a spin
            if (position == 0) {

                row.avatarOuter.setBackground(goldBackground);
                row.rowOuter.setBackground(ContextCompat.getDrawable(context, R.drawable.leaders_gold_gradient_bg));

                // A score that is not an integer throws here, and the outer catch skips the rest
                // of the bind. A score of "0" or below hides the badge and gives the name margins
                // of 16, 0, 16, 0 instead of all zero.
                if (Integer.parseInt(leaderRow.score) > 0) {
                    row.badgeView.setImageResource(R.drawable.first_badge);
                    row.badgeOuter.setVisibility(View.VISIBLE);
                    // The count is extra repeats: 3 here gives four turns of 500 ms, two seconds
                    // in all, against three turns for second place and two for third.
                    startSpin(row.avatarView, 3);
                    LocaleSettings.setScaledMargins(row.nameView, 0, 0, 0, 0);
                } else {
                    row.badgeOuter.setVisibility(View.GONE);
                    LocaleSettings.setScaledMargins(row.nameView, 16, 0, 16, 0);
                }

            } else if (position == 1) {

                row.avatarOuter.setBackground(silverBackground);
                row.rowOuter.setBackground(ContextCompat.getDrawable(context, R.drawable.leaders_silver_gradient_bg));

                if (Integer.parseInt(leaderRow.score) > 0) {
                    row.badgeView.setImageResource(R.drawable.second_badge);
                    row.badgeOuter.setVisibility(View.VISIBLE);
                    startSpin(row.avatarView, 2);
                    LocaleSettings.setScaledMargins(row.nameView, 0, 0, 0, 0);
                } else {
                    row.badgeOuter.setVisibility(View.GONE);
                    LocaleSettings.setScaledMargins(row.nameView, 16, 0, 16, 0);
                }

            } else if (position == 2) {

                row.avatarOuter.setBackground(bronzeBackground);
                row.rowOuter.setBackground(ContextCompat.getDrawable(context, R.drawable.leaders_bronze_gradient_bg));

                if (Integer.parseInt(leaderRow.score) > 0) {
                    row.badgeView.setImageResource(R.drawable.third_badge);
                    row.badgeOuter.setVisibility(View.VISIBLE);
                    startSpin(row.avatarView, 1);
                    LocaleSettings.setScaledMargins(row.nameView, 0, 0, 0, 0);
                } else {
                    row.badgeOuter.setVisibility(View.GONE);
                    LocaleSettings.setScaledMargins(row.nameView, 16, 0, 16, 0);
                }

            } else {

                // Every position from 3 on shares the copper look and never shows a badge or
                // spins.
                row.avatarOuter.setBackground(copperBackground);
                row.rowOuter.setBackground(ContextCompat.getDrawable(context, R.drawable.leaders_copper_gradient_bg));
                row.badgeOuter.setVisibility(View.GONE);
                LocaleSettings.setScaledMargins(row.nameView, 16, 0, 16, 0);

            }

            TextView nameView = row.nameView;
            try {
                // Registered on the name view's tree observer at each bind; a failure to register
                // is ignored and does not stop the bind.
                nameView.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisShrinkListener(this, nameView));
            } catch (Exception ignored) {
            }

            // bm stays null when the stored image file is missing, so the setImageDrawable below
            // clears the avatar.
            BitmapDrawable bm = null;
            InputStream inputStream = null;

            try {

                // extra must parse as an integer or the bind stops here; values 1 to 9 map to the
                // nine level images, and any other value leaves whatever image the recycled row
                // already showed.
                switch (Integer.parseInt(leaderRow.extra)) {
                    case 1:
                        row.levelView.setImageResource(R.drawable.b_s_3);
                        break;
                    case 2:
                        row.levelView.setImageResource(R.drawable.b_s_2);
                        break;
                    case 3:
                        row.levelView.setImageResource(R.drawable.b_s_1);
                        break;
                    case 4:
                        row.levelView.setImageResource(R.drawable.s_s_3);
                        break;
                    case 5:
                        row.levelView.setImageResource(R.drawable.s_s_2);
                        break;
                    case 6:
                        row.levelView.setImageResource(R.drawable.s_s_1);
                        break;
                    case 7:
                        row.levelView.setImageResource(R.drawable.g_s_3);
                        break;
                    case 8:
                        row.levelView.setImageResource(R.drawable.g_s_2);
                        break;
                    case 9:
                        row.levelView.setImageResource(R.drawable.g_s_1);
                        break;
                }

                // "1" means a bundled avatar from the assets, otherwise a stored image file
                if (leaderRow.avatar.equals("1")) {
                    // The asset path is built from subtitle, for example subtitle "owl.png" opens
                    // "avatars/owl.png"; a missing asset throws IOException, which the outer catch
                    // swallows, leaving the avatar unchanged.
                    String path = "avatars/" + leaderRow.subtitle;
                    inputStream = assets.open(path);
                    // The decoded bitmap is scaled to a square of designWidth on each side,
                    // without filtering, whatever its original shape.
                    bm = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(BitmapFactory.decodeStream(inputStream), LocaleSettings.designWidth, LocaleSettings.designWidth, false));
                } else {
                    try {
                        // The stored image is looked up by the same subtitle name, but inside
                        // LocaleSettings.cacheDir.
                        File image = new File(LocaleSettings.cacheDir, leaderRow.subtitle);
                        inputStream = new FileInputStream(image);
                        bm = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(BitmapFactory.decodeStream(inputStream), LocaleSettings.designWidth, LocaleSettings.designWidth, false));
                    } catch (FileNotFoundException ignored) {
                    }
                }

            } finally {
                // The asset or file stream is closed here.
                if (inputStream != null) {
                    // inputStream is still null when opening failed, so only a stream that was
                    // actually opened is closed, on the success and the failure path alike; a
                    // failed close is ignored.
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            row.avatarView.setImageDrawable(bm);

        } catch (Exception ignored) {
        }

    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup viewGroup, int intValue) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leaderboard_new_row, viewGroup, false);
        return new RowHolder(rowView);
    }

    /**
     * An inner class rather than a static one, because it reads the adapter's context for colours.
     */
    public class RowHolder extends RecyclerView.ViewHolder {


        public TextView nameView;
        public TextView scoreView;

        public RelativeLayout scoreContainer;

        public ImageView avatarView;
        public ImageView badgeView;
        public ImageView levelView;

        public RelativeLayout avatarOuter;
        public RelativeLayout rowOuter;
        public RelativeLayout badgeOuter;

        public RowHolder(View view) {
            super(view);

            // If a view is missing, the first call on that null reference throws and the catch
            // leaves the remaining fields unset or unstyled.
            try {

                int strokeColor;

                nameView = view.findViewById(R.id.leadernameTV);
                scoreView = view.findViewById(R.id.scoreTV);

                scoreContainer = view.findViewById(R.id.scoreouterRL);

                avatarView = view.findViewById(R.id.leaderavatarIV);
                badgeView = view.findViewById(R.id.leaderbadgeIV);
                levelView = view.findViewById(R.id.leaderlevelIV);

                avatarOuter = view.findViewById(R.id.leadersAfatarOuterRL);
                rowOuter = view.findViewById(R.id.leadersOuterRL);
                badgeOuter = view.findViewById(R.id.leadersBadgeOuterRL);

                nameView.setTextColor(ContextCompat.getColor(context, R.color.leaderboardTextColor));

                // Background of the score box: the same 16 * strokeWidth corner radius as the
                // avatar frames, with a thinner stroke of (int) strokeWidth * 2, which is 4 pixels
                // for a strokeWidth of 2.5.
                GradientDrawable shapeDrawable = new GradientDrawable();
                shapeDrawable.setShape(GradientDrawable.RECTANGLE);
                shapeDrawable.setCornerRadii(new float[]{
                        16 * LocaleSettings.strokeWidth, 16 * LocaleSettings.strokeWidth, 16 * LocaleSettings.strokeWidth, 16 * LocaleSettings.strokeWidth,
                        16 * LocaleSettings.strokeWidth, 16 * LocaleSettings.strokeWidth, 16 * LocaleSettings.strokeWidth, 16 * LocaleSettings.strokeWidth});

                shapeDrawable.setColor(ContextCompat.getColor(context, R.color.scoreOuterShapeColor));

                strokeColor = ContextCompat.getColor(context, R.color.scoreOuterShapeStrokeColor);

                shapeDrawable.setStroke((int) LocaleSettings.strokeWidth * 2, strokeColor);
                scoreContainer.setBackground(shapeDrawable);
                scoreView.setTextColor(Color.WHITE);

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * context is only used to inflate the menu; the clicks go through the adapter's own context
     * field, which must be an AppCompatActivity for the avatar entry. username travels on to the
     * dialog or the USERNAME extra, and position is the index the delete entry removes.
     */
    public void showAvatarMenu(WeakReference<Context> context, String username, int position) {

        try {
            View layout = View.inflate(context.get(), R.layout.avatar_menu, null);

            RelativeLayout resetUser = layout.findViewById(R.id.reset_user_outerRL);
            RelativeLayout changeAvatar = layout.findViewById(R.id.change_avatar_outerRL);
            RelativeLayout deleteUser = layout.findViewById(R.id.delete_user_outerRL);

            RelativeLayout dividerOne = layout.findViewById(R.id.divideroneRL);
            RelativeLayout dividerTwo = layout.findViewById(R.id.dividertwoRL);

            // Measuring with an unspecified size gives the menu's natural width before the popup
            // exists, and the widths below are based on it.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A fully transparent background, so only the menu layout itself is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

            int popWidth = popupWindow.getContentView().getMeasuredWidth();

            // All three entries are set to the measured width of the whole menu so they line up.
            changeAvatar.getLayoutParams().width = popWidth;
            resetUser.getLayoutParams().width = popWidth;
            deleteUser.getLayoutParams().width = popWidth;

            // Integer division runs first: a width of 305 gives 30 * 8 = 240, a little under 80
            // percent.
            dividerOne.getLayoutParams().width = (popWidth / 10) * 8;
            dividerTwo.getLayoutParams().width = (popWidth / 10) * 8;

            // One listener serves all three entries and dispatches on the clicked view's id; every
            // path ends by dismissing and clearing the popup unless the click sound throws.
            View.OnClickListener clickListener = view -> {
                try {

                    MainActivity.playButtonClickSound();

                    switch (view.getId()) {

                        case R.id.change_avatar_outerRL:
                            try {
                                // If the context is not an AppCompatActivity the cast throws and
                                // the entry does nothing. The fragment tag check stops a second
                                // dialog from being stacked on one already showing.
                                FragmentActivity act = (AppCompatActivity) this.context;
                                if (act.getSupportFragmentManager().findFragmentByTag("adduserDialog") == null)
                                    AddUserDialog.newInstance(3, username).show(act.getSupportFragmentManager(), "adduserDialog");
                            } catch (Exception ignored) {
                            }

                            break;

                        case R.id.reset_user_outerRL:
                            try {
                                // Only records the request in the static feedbackIntent with
                                // action "reset_user"; nothing here resets the user.
                                LocaleSettings.feedbackIntent = new Intent("reset_user");
                                LocaleSettings.feedbackIntent.putExtra("USERNAME", username);
                            } catch (Exception ignored) {
                            }
                            break;

                        case R.id.delete_user_outerRL:
                            try {
                                // The last remaining row is kept in the list
                                if (getItemCount() != 1) {
                                    try {
                                        // Example: with three rows and position 1, the row at
                                        // index 1 is removed and two remain. A failed remove or
                                        // notify is ignored, and notifyDataSetChanged still
                                        // rebinds every row, so the positions stored in the click
                                        // listeners are rebuilt.
                                        items.remove(position);
                                        notifyItemRemoved(position);
                                    } catch (Exception ignored) {
                                    }
                                    notifyDataSetChanged();
                                }
                                // The "delete_user" intent is recorded even when the sole
                                // remaining row was kept in the list.
                                LocaleSettings.feedbackIntent = new Intent("delete_user");
                                LocaleSettings.feedbackIntent.putExtra("USERNAME", username);
                            } catch (Exception ignored) {
                            }
                            break;
                    }

                    popupWindow.dismiss();
                    popupWindow = null;
                } catch (Exception ignored) {
                }
            };

            changeAvatar.setOnClickListener(clickListener);
            resetUser.setOnClickListener(clickListener);
            deleteUser.setOnClickListener(clickListener);

        } catch (Exception ignored) {

        }
    }

    /**
     * Rotates the image a full turn around its centre at a steady speed, 500 ms per turn, then
     * repeats cycle more times, so cycle + 1 turns in all; fillAfter keeps the end angle of 360,
     * which looks like the start. Failures are ignored.
     */
    public final void startSpin(ImageView imageView, int cycle) {
        try {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(500);
            rotate.setRepeatCount(cycle);
            rotate.setFillAfter(true);
            imageView.startAnimation(rotate);
        } catch (Exception ignored) {
        }
    }

}
