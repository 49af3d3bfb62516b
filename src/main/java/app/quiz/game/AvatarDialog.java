/*
 * Lets the user pick a gallery image, frame it under a circular crop mask and save the framed crop
 * as a PNG avatar. onViewCreated sets up shared prefs, fresh static matrices in
 * ImageTouchController and the buttons, then opens the image picker. onActivityResult loads the
 * chosen image, fits it to the screen, centers it and draws the dimmed overlay with its crop
 * square and circle. A tap on a control button does one step through ImageTouchController, while a
 * long press sets pendingAction and starts repeatRunnable on the main-thread handler until
 * touchListener clears it. The confirm button captures the crop, writes it with saveAvatar and
 * leaves an update intent in LocaleSettings.shareIntent.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class AvatarDialog extends DialogFragment {

    /**
     * Shows the fitted image; the centering methods read its image matrix and replace it with
     * ImageTouchController.imageMatrix.
     */
    public ImageView avatarView;
    /**
     * Lies over avatarView and shows the dimmed mask with the clear crop circle that
     * onActivityResult builds.
     */
    public ImageView overlayView;

    /**
     * By the switch in repeatRunnable, 3 and 4 zoom in and out, and 5 to 8 move left, right, up
     * and down. The long-click listeners in onViewCreated set each value.
     */
    public int pendingAction = -1; // -1 = none, 1 = rotateLeft, 2 = rotateRight

    /**
     * Touch behavior for the hold-to-repeat buttons:
     * <ul>
     * <li>On ACTION_MOVE: if finger exits the view bounds, cancel the pending action.</li>
     * <li>On ACTION_UP or ACTION_CANCEL: clear pending action and remove callbacks.</li>
     * </ul>
     * The repeat itself is started by the buttons' long click listeners.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Check if the finger went outside the view: stop the action if so.
                        if (!isTouchInside(v, event)) {
                            pendingAction = -1;
                            handler.removeCallbacks(repeatRunnable);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // removeCallbacks is what ends the repeat, since repeatRunnable reposts
                        // itself on every run whatever pendingAction holds.
                        pendingAction = -1;
                        handler.removeCallbacks(repeatRunnable);
                        break;
                    default:
                        break;
                }

            } catch (Exception ex) {
                // no-op
            }
            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // handling still runs; the long click is what starts the repeat.
            return false;
        }
    };

    /**
     * Event coordinates are relative to v, so adding v's left and top moves them into the parent
     * coordinates that getLeft and getRight use. For a view at left 100 and width 50, an event x
     * of 60 gives 160, which is outside the right edge at 150; Rect.contains also treats the right
     * and bottom edges as outside.
     */
    public boolean isTouchInside(View v, MotionEvent event) {
        Rect bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return bounds.contains(
                v.getLeft() + (int) event.getX(),
                v.getTop() + (int) event.getY()
        );
    }

    /**
     * Bound to the main looper, so repeatRunnable runs on the UI thread, like the click handlers
     * that make the same ImageTouchController calls.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Does one step of the held action per run, then reposts itself even when pendingAction is -1,
     * so only removeCallbacks stops it. An exception from a step is swallowed and the next run is
     * still scheduled.
     */
    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                // Execute the pending action continuously
                switch (pendingAction) {
                    case 1:
                        ImageTouchController.rotateLeft();
                        break;
                    case 2:
                        ImageTouchController.rotateRight();
                        break;
                    case 3:
                        ImageTouchController.zoomIn();
                        break;
                    case 4:
                        ImageTouchController.zoomOut();
                        break;
                    case 5:
                        ImageTouchController.moveLeft();
                        break;
                    case 6:
                        ImageTouchController.moveRight();
                        break;
                    case 7:
                        ImageTouchController.moveUp();
                        break;
                    case 8:
                        ImageTouchController.moveDown();
                        break;
                    default:
                        break;
                }

            } catch (Exception ex) {
                // no-op
            }

            scheduleRepeat();
        }
    };

    /**
     * Reposts after 50 ms, so a held button steps about 20 times a second rather than as fast as
     * the looper drains.
     */
    public void scheduleRepeat() {
        handler.postDelayed(repeatRunnable, 50);
    }


    /**
     * Writes the bitmap as a new PNG in the private "custom_avatars" directory, named by the
     * current millisecond, and returns that name, or null if the write failed. The directory path goes
     * into prefs and LocaleSettings.cacheDir only on the first save.
     */
    public static String saveAvatar(AvatarDialog avatarDialog, Bitmap bitmapAvatar) {
        ContextWrapper cw = new ContextWrapper(avatarDialog.getContext());
        File directory = cw.getDir("custom_avatars", Context.MODE_PRIVATE);
        // A new name on each save, so earlier avatars in the directory are kept.
        String fileName = System.currentTimeMillis() + ".png";
        File mypath = new File(directory, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // For PNG the quality argument has no effect; compress returns false when encoding
            // fails, and that is reported as null, the same as an I/O error.
            boolean written = bitmapAvatar.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (!written) {
                return null;
            }
        } catch (Exception e) {
            // The stream is closed on the failure path too; an error from that close is ignored
            // because null is returned anyway.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
                // no-op
            }
            return null;
        }
        // LocaleSettings.prefs and prefsEditor must already be set, as onViewCreated does.
        if (!LocaleSettings.prefs.contains("CUSTOM_AVATAR_PATH")) {
            LocaleSettings.cacheDir = directory.getAbsolutePath();
            LocaleSettings.prefsEditor.putString("CUSTOM_AVATAR_PATH", directory.getAbsolutePath());
            // commit writes synchronously, so the directory path is stored before the file name is
            // returned.
            LocaleSettings.prefsEditor.commit();
        }
        return fileName;
    }

    /**
     * Scales bitmap to fit inside w by h with its aspect ratio kept, centers it on a new w by h
     * ARGB canvas, and returns null on any exception or out-of-memory error. Width-fit is tried
     * first, and height-fit is used if that overflows: a 200x400 image into 1080x1920 scales by
     * 5.4 to 1080x2160, which is too tall, so it scales by 4.8 to 960x1920 instead.
     */
    public static Bitmap createFittedBitmap(Bitmap bitmap, int w, int h) {
        try {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            int nbw, nbh;

            float sxa = (float) w / bw;
            float sya = (float) h / bh;

            nbw = (int) Math.floor(bw * sxa);
            nbh = (int) Math.floor(bh * sxa);

            if (nbw > w || nbh > h) {
                nbw = (int) Math.floor(bw * sya);
                nbh = (int) Math.floor(bh * sya);
            }

            Bitmap scaledBitmap = null;

            // If scaling throws, scaledBitmap stays null, requireNonNull below throws, and the
            // outer catch returns null.
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, nbw, nbh, true);
            } catch (Exception ex) {
                // no-op
            }

            Bitmap tbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tbitmap);

            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(false);
            paint.setDither(false);
            paint.setFilterBitmap(false);

            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

            float saving = 0f, savingy = 0f;

            float bitmap_ratio = (float) nbw / (float) nbh;
            float canvas_ratio = (float) w / (float) h;

            // The offset goes on the axis that has room left. At 960x1920 the ratio 0.5 is below
            // 0.5625, so the image is shifted 60 px right. A 400x200 image fits at 1080x540 with
            // ratio 2, so it is shifted 690 px down.
            if (bitmap_ratio >= canvas_ratio) {
                savingy = (float) (h - nbh) / 2;
            } else if (bitmap_ratio < canvas_ratio) {
                saving = (float) (w - nbw) / 2;
            }

            canvas.drawBitmap(Objects.requireNonNull(scaledBitmap), saving, savingy, null);

            return tbitmap;

        } catch (Exception | OutOfMemoryError ex) {
            // no-op
        }

        return null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // 147 is the request code sent with the ACTION_PICK intent in onViewCreated, and the two must
            // stay equal. Null data, as from a cancelled pick, dismisses the dialog.
            if ((requestCode == 147) && (data != null)) {

                Uri selectedImageUri = data.getData();

                // This query reads OpenableColumns.SIZE for the picked URI; a null URI or cursor
                // throws, and the outer catch dismisses the dialog.
                Cursor cursor = this.requireActivity().getContentResolver().query(Objects.requireNonNull(selectedImageUri), null, null, null, null);
                long fileSize;
                try {
                    int sizeIndex = Objects.requireNonNull(cursor).getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    fileSize = cursor.getLong(sizeIndex);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The limit is 10,000,000 bytes; a larger file shows the too-big info dialog
                // instead of being loaded.
                if (fileSize <= 1000 * 10000) {
                    // The decoded image is kept in the static LocaleSettings.cachedBitmap, and
                    // that copy is what gets rotated and fitted.
                    LocaleSettings.cachedBitmap = MediaStore.Images.Media.getBitmap(this.requireActivity().getContentResolver(), selectedImageUri);

                    WindowManager wm = (WindowManager) this.requireActivity().getSystemService(Context.WINDOW_SERVICE);
                    Display display = Objects.requireNonNull(wm).getDefaultDisplay();
                    Point size = new Point();
                    // getRealSize gives the whole display including system bars, so the fitted
                    // bitmap matches the full screen rather than the app window.
                    display.getRealSize(size);
                    Context mContext = this.getContext();

                    // orientation stays -1 when the cursor has a row count other than one and
                    // becomes 0 if the query throws. Only a positive value from MediaStore's
                    // ORIENTATION column, in degrees, rotates the image.
                    int orientation = -1;
                    try {
                        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                        Cursor cur = mContext.getContentResolver().query(selectedImageUri, orientationColumn, null, null, null);
                        if (Objects.requireNonNull(cur).getCount() != 1) {
                            cur.close();
                        } else {
                            cur.moveToFirst();
                            orientation = cur.getInt(0);
                            cur.close();
                        }
                    } catch (Exception ex) {
                        orientation = 0;
                    }

                    Matrix m = new Matrix();
                    if ((orientation > 0) && (LocaleSettings.cachedBitmap != null)) {
                        m.postRotate(orientation);
                        // For 90 or 270 degrees, createBitmap with the rotation matrix returns a
                        // new bitmap with width and height swapped.
                        LocaleSettings.cachedBitmap = Bitmap.createBitmap(LocaleSettings.cachedBitmap, 0, 0, LocaleSettings.cachedBitmap.getWidth(), LocaleSettings.cachedBitmap.getHeight(), m, false);
                    }

                    // Fitting to the screen size and then centering places the image in the middle
                    // of avatarView before the user adjusts it; each centering call keeps the
                    // other axis, so together they center both axes.
                    avatarView.setImageBitmap(createFittedBitmap(LocaleSettings.cachedBitmap, size.x, size.y));
                    centerAvatarHorizontally();
                    centerAvatarVertically();

                    // The overlay matches avatarView's current size. If the view has not been laid
                    // out, its width is 0, createBitmap throws, and the outer catch dismisses the
                    // dialog.
                    Bitmap overlay = Bitmap.createBitmap(avatarView.getWidth(), avatarView.getHeight(), Bitmap.Config.ARGB_8888);

                    // The 0xaa alpha dims the image outside the crop circle but leaves it visible.
                    overlay.eraseColor(0xaa000000);

                    Canvas canvas = new Canvas(overlay);

                    // ImageView width and height
                    int w = overlay.getWidth();
                    int h = overlay.getHeight();

                    // Calculate square dimensions inside
                    float squareSize = (float) (Math.min(w, h) * 0.7);

                    // Stored in ImageTouchController's static crop fields, which are shared beyond
                    // this class. For a 1080x1920 overlay the side is 756, crop_x is 162 and
                    // crop_y is 582.
                    ImageTouchController.crop_size = squareSize;

                    // Calculate top-left corner of the square
                    ImageTouchController.crop_x = (w - squareSize) / 2f;
                    ImageTouchController.crop_y = (h - squareSize) / 2f;

                    // Remaining corners of the square
                    float cx = (ImageTouchController.crop_x + squareSize);
                    float cy = (ImageTouchController.crop_y);
                    float cx1 = (ImageTouchController.crop_x + squareSize);
                    float cy1 = (ImageTouchController.crop_y + squareSize);
                    float cx2 = (ImageTouchController.crop_x);
                    float cy2 = (ImageTouchController.crop_y  + squareSize);
                    // The radius is half the square side, 378 for a 756 square, so the circle
                    // touches the square's sides. The circle is drawn at the canvas center, which
                    // is also the square's center because the square is centered.
                    float radius = (float)(cx -ImageTouchController.crop_x)/2f;

                    // Clear a transparent circle inside the square
                    Paint paint3 = new Paint();
                    paint3.setColor(Color.TRANSPARENT);
                    // CLEAR sets the pixels under the circle to full transparency instead of
                    // blending, which cuts a hole in the dim layer.
                    paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    paint3.setAntiAlias(true); // Smooth edges

                    canvas.drawCircle(
                            (float) canvas.getWidth() / 2f, (float) canvas.getHeight() / 2f, (float)(radius),
                            paint3);


                    // Draw square outline
                    Paint paint = new Paint();
                    paint.setColor(Color.GREEN);

                    // drawLines takes four floats per segment, so these sixteen values draw the
                    // four sides in order: top, right, bottom, left.
                    canvas.drawLines(new float[]{
                            ImageTouchController.crop_x, ImageTouchController.crop_y, cx, cy,
                             cx, cy, cx1,  cy1,
                            cx1,  cy1, cx2, cy2,
                            cx2, cy2,  ImageTouchController.crop_x, ImageTouchController.crop_y
                    }, paint);

                    // Draw circle outline
                    Paint paint1 = new Paint();
                    paint1.setColor(Color.GREEN);
                    paint1.setStyle(Paint.Style.STROKE);
                    paint1.setStrokeWidth(4f);

                    canvas.drawCircle(
                            (float) canvas.getWidth() / 2f, (float) canvas.getHeight() / 2f, (float)(radius),
                            paint1);

                    overlayView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    overlayView.setImageBitmap(overlay);


                } else {
                    try {
                        FragmentActivity activity = (FragmentActivity) this.requireActivity();
                        // If an info dialog is already showing under the same tag, the handler
                        // returns early and this dialog stays open.
                        if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                            return;
                        }
                        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(getResources().getString(R.string.app_file_tobig_message_string), "", getResources().getString(R.string.dialog_info_default_title), -1);
                        infoDialogFragment.show(activity.getSupportFragmentManager(), "infoDialog");
                        Objects.requireNonNull(getDialog()).dismiss();
                    } catch (Exception ex) {
                        // no-op
                    }
                }


            } else {
                Objects.requireNonNull(getDialog()).dismiss();
            }

        } catch (Exception e) {
            Objects.requireNonNull(getDialog()).dismiss();
        }

    }

    /**
     * Recomputes only the horizontal translation so the scaled drawable is centered in avatarView,
     * and keeps the current scale and the rounded vertical translation. A 1080-wide drawable at
     * scale 0.5 in a 1000-wide view is 540 wide, so the new translation is 500 - 270 = 230.
     * avatarView must have a drawable, or getDrawable returns null and this throws.
     */
    public final void centerAvatarHorizontally() {

        float[] values = new float[9];
        avatarView.getImageMatrix().getValues(values);

        // These are the transformation factors
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float transY = values[Matrix.MTRANS_Y];

        Drawable drawable = avatarView.getDrawable();
        int imageWidth = drawable.getIntrinsicWidth();

        // Apply scale only to width
        float scaledWidth = Math.round(imageWidth * scaleX);

        int centerX = avatarView.getWidth() / 2;
        int imageCenterX = (int) scaledWidth / 2;

        int newTransX = centerX - imageCenterX;

        // On a reset matrix, preTranslate then preScale give translate times scale, so points are
        // scaled first and then shifted by the new offset. Both static matrices get the result, so
        // savedMatrix starts equal to what is shown.
        ImageTouchController.imageMatrix.reset();
        ImageTouchController.imageMatrix.preTranslate(newTransX, Math.round(transY));
        ImageTouchController.imageMatrix.preScale(scaleX, scaleY);

        ImageTouchController.savedMatrix.set(ImageTouchController.imageMatrix);
        avatarView.setImageMatrix(ImageTouchController.imageMatrix);
        avatarView.invalidate();

    }

    /**
     * Does for the vertical axis what centerAvatarHorizontally does for the horizontal one, and
     * keeps the current horizontal translation. A 1920-tall drawable at scale 0.5 in a view 1800
     * tall is 960 tall, so the new translation is 900 - 480 = 420.
     */
    public final void centerAvatarVertically() {

        float[] values = new float[9];
        avatarView.getImageMatrix().getValues(values);

        // These are the transformation factors
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float transX = values[Matrix.MTRANS_X];

        Drawable drawable = avatarView.getDrawable();
        int imageHeight = drawable.getIntrinsicHeight();

        // Apply scale
        float scaledHeight = Math.round(imageHeight * scaleY);

        int centerY = avatarView.getHeight() / 2;
        int imageCenterY = (int) scaledHeight / 2;

        int newTransY = centerY - imageCenterY;

        ImageTouchController.imageMatrix.reset();
        ImageTouchController.imageMatrix.preTranslate((float) Math.round(transX), newTransY);
        ImageTouchController.imageMatrix.preScale(scaleX, scaleY);

        ImageTouchController.savedMatrix.set(ImageTouchController.imageMatrix);
        avatarView.setImageMatrix(ImageTouchController.imageMatrix);
        avatarView.invalidate();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog style without title
        setStyle(1, R.style.customGameDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        try {
            if ((this.getDialog() != null) && (this.getDialog().getWindow() != null)) {
                this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);

                // Keep the current orientation while the dialog is shown
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The USER_ values still let the device flip to reverse landscape or portrait,
                    // but do not let it switch between landscape and portrait.
                    this.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                } else {
                    this.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                }

            }
        } catch (Exception ex) {
            // no-action
        }
        return inflater.inflate(R.layout.dialog_user_avatar_fragment, container);
    }

    @Override
    public void onDestroy() {

        // Undoes the orientation lock from onCreate and clears the keep-screen-on flag on the activity's window.
        try {
            // super runs first inside the try, so if it throws, the flag and orientation resets
            // are skipped too.
            super.onDestroy();
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception ex) {
            // no-op
        }

    }

    @Override
    public void onStart() {

        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // Stretches the dialog window over the screen each time onStart runs; requireNonNull throws
            // if the dialog has no window.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }

    }

    @SuppressLint({"CommitPrefEdits", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before anything else, because saveAvatar in the confirm handler reads these static
        // fields.
        LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireActivity());
        LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();

        // New matrices for each dialog replace any that an earlier dialog left in the static
        // fields.
        ImageTouchController.imageMatrix = new Matrix();
        ImageTouchController.savedMatrix = new Matrix();

        RelativeLayout rootView = view.findViewById(R.id.rootRL);

        // The checkerboard lies behind the image views and shows wherever they are transparent.
        CheckerDrawable.CheckerConfig config = new CheckerDrawable.CheckerConfig();
        config.colorB = 0xffcccccc;
        config.colorA = Color.parseColor("#A8ABB3");
        config.cellSize = 10;

        CheckerDrawable checker = new CheckerDrawable(config, null);
        rootView.setBackground(checker);

        this.avatarView = view.findViewById(R.id.useravatarIV);

        this.avatarView.setOnTouchListener(new ImageTouchController());

        // Dispatch an initial ACTION_UP event to the avatar view
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );
        this.avatarView.dispatchTouchEvent(motionEvent);

        this.overlayView = view.findViewById(R.id.useravataroverlayIV);

        ImageView useravatarYesDialogBtnIv = view.findViewById(R.id.useravatarDialogYesIV);
        String colorHexIcons = "#" + Integer.toHexString(ContextCompat.getColor(this.requireActivity(), R.color.info_dialog_icons_color));

        LocaleSettings.applyMutableColorFilter(useravatarYesDialogBtnIv, colorHexIcons);
        LocaleSettings.setSquareSize(useravatarYesDialogBtnIv, 80);
        useravatarYesDialogBtnIv.setOnClickListener((useravatarYesDialogBtnIvEv) -> {

            MainActivity.playButtonClickSound();

            try {

                // Create cropped bitmap
                Bitmap croppedBitmap = ImageTouchController.captureCropped();

                // Save the cropped bitmap
                String newAvatarFileName = saveAvatar(this, croppedBitmap);

                Objects.requireNonNull(croppedBitmap).recycle();

                // Store the update intent carrying the new avatar file name
                LocaleSettings.shareIntent = new Intent("update_avatars_list");
                // A null name from a failed save makes trim throw; the catch then leaves
                // shareIntent unset, and the dialog still closes below.
                LocaleSettings.shareIntent.putExtra("NEWAVATARFILENAME", newAvatarFileName.trim());

            } catch (Exception ex) {
                // no-op
            }

            Objects.requireNonNull(getDialog()).dismiss();

        });


        ImageView useravatarNoDialogBtnIv = view.findViewById(R.id.useravatarDialogNoIV);
        LocaleSettings.applyMutableColorFilter(useravatarNoDialogBtnIv, colorHexIcons);
        LocaleSettings.setSquareSize(useravatarNoDialogBtnIv, 80);
        useravatarNoDialogBtnIv.setOnClickListener((useravatarNoDialogBtnIvEv) -> {

            MainActivity.playButtonClickSound();

            Objects.requireNonNull(getDialog()).dismiss();

        });

        // Rotate left
        ImageView rotateLeftBtn = view.findViewById(R.id.rotateleftBtnIV);

        rotateLeftBtn.setOnTouchListener(touchListener);

        // A short tap fires this click listener for one step. A hold fires the long-click listener
        // instead, and its true return keeps the click from also firing on release.
        rotateLeftBtn.setOnClickListener((rotateLeftEv) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.rotateLeft();

        });

        // A long press starts the repeat loop with action 1; touchListener, attached above, stops
        // it on release or cancel, or when the finger leaves the button.
        rotateLeftBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 1;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        // Rotate right
        ImageView rotateRightBtn = view.findViewById(R.id.rotaterightBtnIV);

        rotateRightBtn.setOnTouchListener(touchListener);

        rotateRightBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.rotateRight();

        });

        rotateRightBtn.setOnLongClickListener(v -> {
            try {
                // Works like rotate left, with action 2; the buttons below do the same with
                // actions 3 to 8.
                pendingAction = 2;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        // Zoom in
        ImageView zoominBtn = view.findViewById(R.id.zoominBtnIV);

        zoominBtn.setOnTouchListener(touchListener);

        zoominBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.zoomIn();

        });

        zoominBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 3;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        // Zoom out
        ImageView zoomoutBtn = view.findViewById(R.id.zoomoutBtnIV);

        zoomoutBtn.setOnTouchListener(touchListener);

        zoomoutBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.zoomOut();

        });

        zoomoutBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 4;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        // Move left
        ImageView moveleftBtn = view.findViewById(R.id.moveleftBtnIV);

        moveleftBtn.setOnTouchListener(touchListener);

        moveleftBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.moveLeft();

        });

        moveleftBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 5;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        // Move right
        ImageView moverightBtn = view.findViewById(R.id.moverightBtnIV);

        moverightBtn.setOnTouchListener(touchListener);

        moverightBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.moveRight();

        });

        moverightBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 6;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        // Move up
        ImageView moveupBtn = view.findViewById(R.id.moveupBtnIV);

        moveupBtn.setOnTouchListener(touchListener);

        moveupBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.moveUp();

        });

        moveupBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 7;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });


        // Move down
        ImageView movedownBtn = view.findViewById(R.id.movedownBtnIV);

        movedownBtn.setOnTouchListener(touchListener);

        movedownBtn.setOnClickListener((View) -> {

            MainActivity.playButtonClickSound();

            ImageTouchController.moveDown();

        });

        movedownBtn.setOnLongClickListener(v -> {
            try {
                pendingAction = 8;
                scheduleRepeat();
            } catch (Exception ex) {
                // no-op
            }
            return true;
        });

        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        // Back still cancels the dialog, but a touch outside the window does not.
        getDialog().setCanceledOnTouchOutside(false);

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picker opens as soon as the view exists; its result comes back in
            // onActivityResult under request code 147.
            startActivityForResult(intent, 147);
        } catch (Exception e) {
            // Reached when the pick intent cannot be started, for example when no activity handles
            // it. If an info dialog is already up, this returns before the dismiss and the dialog
            // stays open; otherwise the no-gallery message is shown and the dialog closes.
            try {
                FragmentActivity activity = (FragmentActivity) this.requireActivity();

                if (activity.getSupportFragmentManager().findFragmentByTag("infoDialog") != null) {
                    return;
                }

                InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(getResources().getString(R.string.app_no_gallery_message), "", getResources().getString(R.string.dialog_info_default_title), -1);
                infoDialogFragment.show(activity.getSupportFragmentManager(), "infoDialog");
            } catch (Exception ex) {
                // no-op
            }
            Objects.requireNonNull(getDialog()).dismiss();
        }

    }


}
