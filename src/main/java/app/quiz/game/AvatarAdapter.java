/*
 * Backs the avatar picker list: it decodes each row's image, highlights the chosen row and records
 * the choice in the static selectedName and selectedType. A row whose avatarType is "1" loads from
 * the bundled avatars/ asset folder; any other type loads from LocaleSettings.cacheDir. Tapping a
 * row rebinds every row through notifyDataSetChanged. Binding the row at selectedPosition writes
 * that row's file and type into the statics, so they follow the highlight. The row whose file is
 * "add_avatar.webp" is not selectable; tapping it opens an AvatarDialog instead.
 */
package app.quiz.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter {
    /**
     * Shared across instances and read without an adapter reference; set both by a tap and by
     * binding the highlighted row.
     */
    public static String selectedName = "";
    public static String selectedType = "";
    /**
     * Captured in onAttachedToRecyclerView, so it holds the last list this adapter was attached
     * to.
     */
    public static RecyclerView recycler;
    public final List<AvatarItem> avatars;
    /**
     * -1 matches no adapter position, so no row is highlighted until the first tap.
     */
    public int selectedPosition = -1;
    public final Context context;
    public final AssetManager assets;

    public final DialogFragment dialog;

    public AvatarAdapter(List<AvatarItem> imageItems, Context ctx, DialogFragment dia) {
        this.avatars = imageItems;
        this.context = ctx;
        assets = this.context.getAssets();
        this.dialog = dia;
    }

    @Override
    public int getItemCount() {
        return this.avatars.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept in a static so other code can reach the list without holding the adapter.
        AvatarAdapter.recycler = recyclerView;
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            AvatarItem currentObject = avatars.get(i);
            InputStream inputStream = null;
            Bitmap bitmap;

            try { // Load the avatar image
                // Calling equals on the type means a null avatarType throws; the outer catch
                // swallows it and the row is left unbound.
                if (currentObject.avatarType.equals("1")) { // Avatar
                    String fullPath = "avatars/" + currentObject.avatarFile;
                    inputStream = assets.open(fullPath);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } else { // Photo
                    try {
                        File imgFile = new  File (LocaleSettings.cacheDir, currentObject.avatarFile);
                        FileInputStream fis = new FileInputStream(imgFile);
                        inputStream = fis;
                        bitmap = BitmapFactory.decodeStream(fis);
                    } catch (FileNotFoundException e) {
                        bitmap = null;
                    }
                }
            } finally {
                // The opened stream is closed here.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) { }
                }
            }

            // Populate the avatar image view
            if (bitmap != null) {
                ((AvatarHolder) viewHolder).avatarImage.setImageBitmap(bitmap);
            }

            // Select current picture
            if (i == selectedPosition) {
                ((AvatarHolder) viewHolder).avatarFrame.setBackgroundColor(ContextCompat.getColor(this.context, R.color.addUserAvatarSelectedColor));
                // Rebinding the highlighted row refreshes the statics, so after
                // notifyDataSetChanged they match the framed row.
                selectedName = currentObject.avatarFile;
                selectedType = currentObject.avatarType;
            } else {
                ((AvatarHolder) viewHolder).avatarFrame.setBackgroundColor(ContextCompat.getColor(this.context, R.color.addUsersAvatarBackgroundColor));
            }
        } catch (Exception ignored){ }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adduser_row, viewGroup, false);

        return new AvatarHolder(view);
    }

    /**
     * Inner (non-static) class, so the click handler can read avatars, selectedPosition and the
     * enclosing adapter.
     */
    public class AvatarHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public RelativeLayout avatarFrame;

        public AvatarHolder(View v) {
            super(v);

            try {
                avatarImage = v.findViewById(R.id.adduserIV);
                avatarFrame = v.findViewById(R.id.adduserOuterRL);
                avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.playButtonClickSound();
                        try {
                            // During a layout change getAdapterPosition returns -1, so avatars.get
                            // throws and the tap is dropped by the outer catch.
                            AvatarItem item = avatars.get(getAdapterPosition());
                            if (!item.avatarFile.equals("add_avatar.webp")) { // Select Avatar
                                selectedName = item.avatarFile;
                                selectedType = item.avatarType;
                                selectedPosition = getAdapterPosition();
                                // Rebinding every row clears the old highlight and applies the new
                                // one in onBindViewHolder.
                                AvatarAdapter.this.notifyDataSetChanged();
                                // In isTv mode the cursor jumps to the dialog's bottomPoint.
                                // This needs dialog to be an AddUserDialog.
                                if (LocaleSettings.isTv) {
                                    ((AddUserDialog)dialog).cursorLayout.pointerState = 1;
                                    ((AddUserDialog) dialog).cursorLayout.cursorPoint.set(((AddUserDialog)dialog).cursorLayout.bottomPoint);
                                }
                            } else { // Select Photo
                                try {
                                    // Requires the adapter's Context to be an AppCompatActivity;
                                    // otherwise the cast throws and the catch below drops the tap.
                                    FragmentActivity activity = (AppCompatActivity) AvatarAdapter.this.context;
                                    // The tag lookup stops repeated taps from stacking a second
                                    // AvatarDialog while one is still showing.
                                    if (activity.getSupportFragmentManager().findFragmentByTag("userAvatarDialog") == null) {
                                        new AvatarDialog().show(activity.getSupportFragmentManager(), "userAvatarDialog");
                                    }
                                } catch (Exception ignored){ }
                            }
                        } catch (Exception ignored) { }
                    }
                });
            } catch (Exception ignored){ }
        }
    }
}
