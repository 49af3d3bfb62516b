/*
 * Lets the user position an image inside an ImageView by dragging, by pinching, and through static
 * rotate, nudge and zoom calls, then cuts a square from the rendered view and masks it to a
 * circle. All of these change one shared imageMatrix. savedMatrix holds the matrix from the start
 * of a gesture, so each move restores it and then applies the total offset or scale measured from
 * that start. The static step methods only set a flag and send an ACTION_UP, so the actual change
 * happens in onTouch. imageView and both matrices are static and shared by every instance, and
 * they must be non-null before any method runs.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchController implements View.OnTouchListener {
    public static ImageView imageView;
    public static Matrix imageMatrix;
    public static Matrix savedMatrix;
    /**
     * The crop square is in view pixels and is truncated to int by captureCropped. startSpacing is
     * the finger distance at the start of a pinch and is the divisor for the pinch scale.
     */
    public static float crop_size, crop_x, crop_y, startSpacing = 1;
    public static boolean zooming_in = false;
    public static boolean zooming_out = false;
    public static boolean moving_left = false;
    public static boolean moving_right = false;
    public static boolean moving_up = false;
    public static boolean moving_down = false;
    /**
     * The pinch centre is fixed at ACTION_POINTER_DOWN, so scaling stays anchored there even if
     * the fingers drift during the pinch.
     */
    public static final PointF midPoint = new PointF();
    /**
     * Point where the current drag began; each move translates by the distance from this point.
     */
    public final PointF lastPoint = new PointF();
    /**
     * 0 means idle, 1 a one-finger drag and 2 a pinch; ACTION_MOVE does nothing in mode 0.
     */
    public int touchMode = 0;

    /**
     * Reads the rounded angle from the scale and skew entries and turns the image one degree
     * counterclockwise about the view centre, but only while that angle is below 45, so repeated
     * calls stop at 45. savedMatrix is synced so that a later gesture starts from the rotated
     * state.
     */
    public static void rotateLeft() {
        float[] floatMatrixArray = new float[9];
        imageMatrix.getValues(floatMatrixArray);
        float scale = floatMatrixArray[Matrix.MSCALE_X];
        float skewX = floatMatrixArray[Matrix.MSKEW_X];
        float rotationAngle = (float) Math.round(Math.atan2(skewX, scale) * (180 / Math.PI));
        if (rotationAngle < 45) {
            imageMatrix.postRotate(-1, imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
            imageView.setImageMatrix(imageMatrix);
            savedMatrix.set(imageMatrix);
        }
    }

    /**
     * Mirrors rotateLeft: it turns one degree clockwise per call while the measured angle is above
     * -45.
     */
    public static void rotateRight() {
        float[] floatMatrixArray = new float[9];
        imageMatrix.getValues(floatMatrixArray);
        float scale = floatMatrixArray[Matrix.MSCALE_X];
        float skewX = floatMatrixArray[Matrix.MSKEW_X];
        float rotationAngle = (float) Math.round(Math.atan2(skewX, scale) * (180 / Math.PI));
        if (rotationAngle > -45) {
            imageMatrix.postRotate(1, imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
            imageView.setImageMatrix(imageMatrix);
            savedMatrix.set(imageMatrix);
        }
    }

    // The step methods flag a pending action and dispatch a synthetic ACTION_UP so onTouch applies it.
    public static void moveLeft() {
        // The event coordinates can be zero because the ACTION_UP branch reads only the flags and
        // the view size, never the event position.
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0
        );
        moving_left = true;
        imageView.dispatchTouchEvent(event);
    }

    public static void moveRight() {
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0
        );
        moving_right = true;
        imageView.dispatchTouchEvent(event);
    }

    public static void moveUp() {
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0
        );
        moving_up = true;
        imageView.dispatchTouchEvent(event);
    }

    public static void moveDown() {
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0
        );
        moving_down = true;
        imageView.dispatchTouchEvent(event);
    }

    /**
     * Each call scales by 0.99 about the view centre, within the 0.5 to 6 limits applied in zoom.
     */
    public static void zoomOut() {
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0
        );
        zooming_out = true;
        imageView.dispatchTouchEvent(event);
    }

    /**
     * Each call scales by 1.01 about the view centre, so reaching the 6 limit from 1 takes many
     * calls.
     */
    public static void zoomIn() {
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0
        );
        zooming_in = true;
        imageView.dispatchTouchEvent(event);
    }

    /**
     * Renders the view, transform included, into a bitmap of the view's size and copies the crop
     * square out of it. A square that reaches past the view edges, a zero size or a view not yet
     * laid out makes createBitmap throw, and any such exception returns null instead of a bitmap.
     */
    public static Bitmap captureCropped() {
        Bitmap image;
        try {
            Bitmap cropped;
            image = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            imageView.draw(canvas);
            cropped = Bitmap.createBitmap(image, (int) crop_x, (int) crop_y, (int) crop_size, (int) crop_size);
            image.recycle();
            return toCircle(cropped);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Paints an opaque anti-aliased disc whose diameter is the bitmap width, then draws the photo
     * with SRC_IN so only pixels inside the disc remain and the corners become transparent. A
     * non-square input keeps its height, but the disc follows the width.
     */
    public static Bitmap toCircle(Bitmap photo) {
        Bitmap output = Bitmap.createBitmap(photo.getWidth(),
                photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, photo.getWidth(), photo.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(photo.getWidth() / 2f, photo.getHeight() / 2f, photo.getWidth() / 2f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, rect, rect, paint);
        return output;
    }

    /**
     * Returns the distance between the first two pointers, so the event must hold at least two.
     * Pointers at (0,0) and (30,40) give 50.
     */
    public static float spacing(MotionEvent event) {
        float spacingX = event.getX(0) - event.getX(1);
        float spacingY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(spacingX * spacingX + spacingY * spacingY);
    }

    /**
     * Scales about the view centre and clamps the factor so the X scale entry stays between 0.5
     * and 6. For example, at 5.95 a factor of 1.01 would give 6.0095, so the factor becomes 6 /
     * 5.95 and the result is exactly 6.
     */
    public final void zoom(float scale) {
        float[] values;
        float resultScale;
        savedMatrix.set(imageMatrix);
        imageMatrix.set(savedMatrix);
        values = new float[9];
        imageMatrix.getValues(values);
        resultScale = values[Matrix.MSCALE_X] * scale;
        if (resultScale > 6) {
            scale = 6 / values[Matrix.MSCALE_X];
        } else if (resultScale < .5) {
            scale = .5f / values[Matrix.MSCALE_X];
        }
        imageMatrix.postScale(scale, scale, imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        float[] values;
        float dx, dy, scale, normalizedScale;
        float resultScale;
        float newDistance;
        // The touched view is stored in the static field, so the static helpers then act on this
        // view.
        imageView = (ImageView) view;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot taken at finger down; each ACTION_MOVE restores it before translating,
                // so offsets are not added on top of earlier ones.
                savedMatrix.set(imageMatrix);
                lastPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // Pinches that start with the fingers 10 pixels or less apart are ignored and the
                // mode stays as it was, which also keeps startSpacing from being a near-zero
                // divisor.
                if (startSpacing > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint.set(
                            (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2
                    );
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends both drag and pinch; dragging resumes only after
                // a new ACTION_DOWN.
                touchMode = 0;
                break;
            // A real lift of the last finger carries no flag and changes nothing here. A synthetic
            // event from the step methods applies every flag that is set, once each, and clears
            // it.
            case MotionEvent.ACTION_UP:
                if (zooming_in) {
                    zooming_in = false;
                    zoom(1.01f);
                }
                if (zooming_out) {
                    zooming_out = false;
                    zoom(.99f);
                }
                if (moving_left) {
                    moving_left = false;
                    savedMatrix.set(imageMatrix);
                    // With lastPoint at the centre, dx works out to -1 and dy to 0, which is a
                    // one-pixel step left. The other three branches differ only in which
                    // coordinate gets the plus or minus 1.
                    lastPoint.set(imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
                    imageMatrix.set(savedMatrix);
                    dx = imageView.getMeasuredWidth() / 2f - 1 - lastPoint.x;
                    dy = imageView.getMeasuredHeight() / 2f - lastPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                }
                if (moving_right) {
                    moving_right = false;
                    savedMatrix.set(imageMatrix);
                    lastPoint.set(imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
                    imageMatrix.set(savedMatrix);
                    dx = imageView.getMeasuredWidth() / 2f + 1 - lastPoint.x;
                    dy = imageView.getMeasuredHeight() / 2f - lastPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                }
                if (moving_up) {
                    moving_up = false;
                    savedMatrix.set(imageMatrix);
                    lastPoint.set(imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
                    imageMatrix.set(savedMatrix);
                    dx = imageView.getMeasuredWidth() / 2f - lastPoint.x;
                    dy = imageView.getMeasuredHeight() / 2f - 1 - lastPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                }
                if (moving_down) {
                    moving_down = false;
                    savedMatrix.set(imageMatrix);
                    lastPoint.set(imageView.getMeasuredWidth() / 2f, imageView.getMeasuredHeight() / 2f);
                    imageMatrix.set(savedMatrix);
                    dx = imageView.getMeasuredWidth() / 2f - lastPoint.x;
                    dy = imageView.getMeasuredHeight() / 2f + 1 - lastPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    imageMatrix.set(savedMatrix);
                    dx = event.getX() - lastPoint.x;
                    dy = event.getY() - lastPoint.y;
                    imageMatrix.postTranslate(dx, dy);
                } else if (touchMode == 2) {
                    if (event.getPointerCount() == 2) {
                        // The scale is the ratio to the starting spacing and is clamped like zoom.
                        // For example, spacing going from 100 to 150 with a saved X scale of 5
                        // would give 7.5, so the factor drops to 6 / 5 = 1.2.
                        newDistance = spacing(event);
                        if (newDistance > 10f) {
                            imageMatrix.set(savedMatrix);
                            scale = newDistance / startSpacing;
                            values = new float[9];
                            imageMatrix.getValues(values);
                            resultScale = values[Matrix.MSCALE_X] * scale;
                            if (resultScale > 6) {
                                normalizedScale = 6 / values[Matrix.MSCALE_X];
                            } else if (resultScale < .5) {
                                normalizedScale = .5f / values[Matrix.MSCALE_X];
                            } else {
                                normalizedScale = scale;
                            }
                            imageMatrix.postScale(normalizedScale, normalizedScale, midPoint.x, midPoint.y);
                        }
                    }
                }
                break;
        }
        // Every event, including ignored ones, reapplies the matrix and returns true, so the view
        // keeps receiving the rest of the gesture.
        imageView.setImageMatrix(imageMatrix);
        return true;
    }
}
