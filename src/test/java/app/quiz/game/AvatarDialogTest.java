/*
 * Drives the avatar photo dialog end to end under Robolectric. The nested Gallery provider stands
 * in for the gallery. It serves a 40 by 30 red PNG and reports a file size chosen by each test.
 * pickPhoto opens the add-user grid, taps the add-photo tile and checks the pick intent. It then
 * feeds back a content URI under Gallery's authority. tap reads ImageTouchController's shared
 * static matrix after a button press. One test turns, zooms and moves the photo, saves the square
 * crop and assigns it to a new user. The other test gives a photo over 10 MB and expects refusal
 * with no file written.
 */
package app.quiz.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
public class AvatarDialogTest {
    /** The gallery: hands back one small PNG, reporting the given file size. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric constructs the provider itself; pickPhoto sets both fields
         * before registering it.
         */
        static File photo;
        static long size;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The dialog asks first for the size (no projection), then for the orientation
            boolean sizeQuery = projection == null;
            MatrixCursor cursor = new MatrixCursor(sizeQuery ? new String[]{OpenableColumns.SIZE} : projection);
            // The size query gets the reported size; the later query gets 0 in its single
            // requested column.
            cursor.addRow(new Object[]{sizeQuery ? size : 0});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same written PNG, read-only.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity activity;
    private AddUserDialog addUser;

    /** Opens the add-user grid, taps its add-photo tile and hands back the gallery's photo. */
    private AvatarDialog pickPhoto(long reportedSize) throws IOException {
        Gallery.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.size = reportedSize;
        // Registered under the authority used in the result URI below, so the dialog's queries and
        // file open reach this provider.
        Robolectric.setupContentProvider(Gallery.class, "app.quiz.game.gallery");

        AppRunner.returningUser().commit();
        activity = AppRunner.start();
        activity.findViewById(R.id.adduserIV).performClick();
        AppRunner.idle(1000);
        addUser = (AddUserDialog) AppRunner.fragment(activity, "adduserDialog");
        // Tile 0 opens the avatar dialog, which starts the pick for a result.
        tile(0);
        AvatarDialog photo = (AvatarDialog) AppRunner.fragment(activity, "userAvatarDialog");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick result is handed back as if the gallery returned it; idling lets the dialog
        // load the photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://app.quiz.game.gallery/photo.png")));
        AppRunner.idle(1000);
        return photo;
    }

    private void tile(int position) {
        RecyclerView grid = addUser.requireView().findViewById(R.id.adduserRV);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.adduserIV).performClick();
        AppRunner.idle(1000);
    }

    /**
     * The matrix is static, so the values read here are whatever the button just left in it.
     */
    private static float[] tap(AvatarDialog photo, int button) {
        photo.requireView().findViewById(button).performClick();
        float[] values = new float[9];
        ImageTouchController.imageMatrix.getValues(values);
        return values;
    }

    @Test
    public void photoIsTurnedZoomedMovedCroppedSavedAndSelectedForTheNewUser() throws IOException {
        AvatarDialog photo = pickPhoto(5_000);
        float[] turned = tap(photo, R.id.rotateleftBtnIV);
        // For a rotation by θ, MSKEW_Y holds sin θ, so -sin(1°) ≈ -0.01745 means one tap rotates
        // by -1 degree.
        assertEquals(-Math.sin(Math.toRadians(1)), turned[Matrix.MSKEW_Y], 1e-4);
        float[] zoomed = tap(photo, R.id.zoominBtnIV);
        // The length of the first column, hypot(1.01 cos θ, 1.01 sin θ), is 1.01 for any θ. This
        // shows one zoom tap scales by 1% despite the earlier rotation.
        assertEquals(1.01, Math.hypot(zoomed[Matrix.MSCALE_X], zoomed[Matrix.MSKEW_Y]), 1e-4);
        float[] moved = tap(photo, R.id.moverightBtnIV);
        // One move-right tap shifts the x translation by exactly 1 pixel.
        assertEquals(zoomed[Matrix.MTRANS_X] + 1, moved[Matrix.MTRANS_X], 1e-4);

        photo.requireView().findViewById(R.id.useravatarDialogYesIV).performClick();
        AppRunner.idle(1000);
        // Confirming closes the avatar dialog and writes exactly one file, a square of crop_size
        // pixels.
        assertNull(AppRunner.fragment(activity, "userAvatarDialog"));
        File dir = activity.getDir("custom_avatars", 0);
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        Bitmap avatar = BitmapFactory.decodeFile(new File(dir, saved[0]).getPath());
        assertEquals((int) ImageTouchController.crop_size, avatar.getWidth());
        assertEquals(avatar.getWidth(), avatar.getHeight());

        ((ShadowViewRootImpl) Shadow.extract(addUser.requireView().getViewRootImpl())).callWindowFocusChanged(true);
        AppRunner.idle(3000);
        ((EditText) addUser.requireView().findViewById(R.id.userET)).setText("Zoe");
        addUser.requireView().findViewById(R.id.adduserDialogYesIV).performClick();
        // The saved file's name is stored in the new user's record.
        assertEquals("Zoe|@@|2|$$|" + saved[0] + "|@@|0|$$|0|@@|0|@@|1|%%|", AppRunner.prefs().getString("USERS_LIST", ""));
    }

    @Test
    public void photoOver10MBIsRefusedWithItsMessage() throws IOException {
        // 10,000,001 bytes is refused, while 5,000 in the first test is accepted.
        pickPhoto(10_000_001);
        assertNull(AppRunner.fragment(activity, "userAvatarDialog"));
        DialogFragment info = (DialogFragment) AppRunner.fragment(activity, "infoDialog");
        assertEquals(activity.getString(R.string.app_file_tobig_message_string), info.requireArguments().getString("passedText"));
        // The refusal leaves the custom_avatars directory empty.
        assertArrayEquals(new String[0], activity.getDir("custom_avatars", 0).list());
    }
}
