/*
 * Draws a fixed round cursor at startPosition over this layout's children, scrolls the ScrollView
 * in scrollView by 30-pixel steps on D-pad up and down, and turns Enter or center presses into a
 * synthetic tap at the cursor. Keys never move the cursor: dispatchDraw puts it at startPosition
 * on the first frame, and setPointerToCenter can put it back later. scrollView and startPosition
 * are never assigned in this class, so scrolling does nothing while scrollView is null, the
 * exception being swallowed.
 */
package com.melsatia.quizoff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.quiz.game.LocaleSettings;

public class InfoDialogCursorLayout extends RelativeLayout {

    public final PointF startPosition = new PointF (0, 0);
    public ScrollView scrollView;
    /**
     * scrollOffset is this class's own record of the target scroll, never read back from the
     * ScrollView; up never lets it go below 0.
     */
    public int scrollOffset = 0;
    public final PointF cursorPosition = new PointF (0, 0);
    /**
     * pointerMode is -1 until the first frame sets it to 1; only the value 1 moves the cursor in
     * setPointerToCenter.
     */
    public int pointerMode = -1;
    public boolean firstDraw = true;
    public final Paint paint = new Paint();
    public final int highlightColor = Color.parseColor("#ad14c4");
    public final int shadowColor = Color.parseColor("#000000");

    public InfoDialogCursorLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        // setWillNotDraw(false) lets this ViewGroup's onDraw run; both steps are skipped in the
        // layout preview.
        if (!isInEditMode()) {
            paint.setAntiAlias(true);
            setWillNotDraw (false);
        }
    }

    /**
     * Sends a one-pointer finger event of the given action at (x, y) through this layout's own
     * touch dispatch, so the child under that point receives it.
     */
    public void simulateTouch (final float x, final float y, final int motionEvent) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
        pointerProperties.id = 0;
        pointerProperties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerProperties[] pointerPropertiesArray = {pointerProperties};
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        pointerCoords.x = x;
        pointerCoords.y = y;
        pointerCoords.pressure = 1;
        pointerCoords.size = 1;
        MotionEvent.PointerCoords[] pointerCoordsArray = {pointerCoords};
        MotionEvent event = MotionEvent.obtain (downTime, eventTime, motionEvent, 1,
                pointerPropertiesArray, pointerCoordsArray, 0, 0, 1, 1,
                0, 0, 0, 0);
        dispatchTouchEvent (event);
    }

    @Override
    public void dispatchDraw (Canvas canvas) {

        super.dispatchDraw (canvas);
        if(!isInEditMode()) {
            // On the first frame only, the centre set by onSizeChanged is replaced by
            // startPosition.
            if (firstDraw) {
                firstDraw = false;
                cursorPosition.set (startPosition.x, startPosition.y);
                pointerMode = 1;
            }
            float drawX, drawY;
            drawX = cursorPosition.x;
            drawY = cursorPosition.y;
            paint.setColor (shadowColor);
            paint.setStyle (Paint.Style.FILL);
            // A black disc of radius 0.25 × iconSize lies under a highlight disc of 0.2 ×
            // iconSize, leaving a dark ring.
            canvas.drawCircle (drawX, drawY, ((LocaleSettings.iconSize / 10f) * 2.5f), paint);
            paint.setColor (highlightColor);
            paint.setStyle (Paint.Style.FILL);
            canvas.drawCircle (drawX, drawY, ((LocaleSettings.iconSize / 10f) * 2f), paint);
        }
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
    
        // allow back button to work
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // capture all the key events we're monitoring
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) 

            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                        try {
                            boolean scrollUp = false;
                            // Scrolling happens on key down, so each auto-repeat step scrolls
                            // again; for example offset 20 becomes -10, is clamped to 0, and a
                            // further up press does nothing.
                            if (action == KeyEvent.ACTION_DOWN && scrollOffset > 0) {
                                scrollUp = true;
                            }
                            if (scrollUp) {
                                scrollOffset -= 30;
                                if (scrollOffset < 0)
                                    scrollOffset = 0;
                                scrollView.smoothScrollTo (0, scrollOffset);
                            }
                        } catch (Exception ignored) {}
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                        try {
                            boolean scrollDown = false;
                            try {
                                // Down scrolls while the content's bottom lies below the visible
                                // bottom, the height plus the current scrollY; the inner catch
                                // treats a missing child or view as no room to scroll.
                                if (action == KeyEvent.ACTION_DOWN && scrollView.getChildAt(0).getBottom() > (scrollView.getHeight() + scrollView.getScrollY())) {
                                    scrollDown = true;
                                }
                            } catch (Exception ignored) {}
                            if (scrollDown) {
                                scrollOffset += 30;
                                scrollView.smoothScrollTo (0, scrollOffset);
                            }
                        } catch (Exception ignored) {}
                    break;
                // Left and right are consumed and do nothing.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }

        // Enter, center and numpad Enter become a tap: key down starts tracking and sends a touch
        // down, key up ends tracking and sends a touch up, and auto-repeated key downs are skipped
        // by the isTracking check.
        if (action == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking (event)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                getKeyDispatcherState().startTracking (event, this);
                simulateTouch (cursorPosition.x, cursorPosition.y, MotionEvent.ACTION_DOWN);
                return true;
            }
        }
        else if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                getKeyDispatcherState().handleUpEvent (event);
                simulateTouch (cursorPosition.x, cursorPosition.y, MotionEvent.ACTION_UP);
            }
        }
        // Up and down have already scrolled and are consumed here with the Enter keys; every other
        // key goes to super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent (event);
    }

    @Override
    public void onDraw (Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged (int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged (width, height, oldWidth, oldHeight);
        if (!isInEditMode()) {
            // Centres the cursor on each size change, e.g. 720 × 1280 gives (360, 640); after the
            // first frame only setPointerToCenter(1) puts it back at startPosition.
            cursorPosition.set(width / 2f, height / 2f);
        }
    }

    /**
     * Stores mode in pointerMode; mode 1 moves the cursor to startPosition, not to the layout's
     * centre, and every mode triggers a redraw.
     */
    public void setPointerToCenter (int mode) {


        pointerMode = mode;
        if (pointerMode  == 1)
            cursorPosition.set (startPosition.x, startPosition.y);
        invalidate();
    }
}
