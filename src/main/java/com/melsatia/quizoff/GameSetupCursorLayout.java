/*
 * Draws a round cursor over this layout's children, lets a D-pad move it between rows of
 * ChooseUsersAdapter.recyclerView and three fixed points, and turns Enter or center presses into a
 * synthetic tap at the cursor. dispatchKeyEvent changes cursorState and selectedIndex, then either
 * calls scrollAndPoint or moveCursorTo to place the cursor on a row, or copies a fixed point into
 * cursorPosition and invalidates. dispatchDraw paints the cursor at cursorPosition on every frame.
 * The first dispatchDraw sets the starting state; if row 1 has no view holder yet, the cursor
 * stays at the centre set by onSizeChanged.
 */
package com.melsatia.quizoff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.quiz.game.ChooseUsersAdapter;
import app.quiz.game.LocaleSettings;

import java.util.Objects;

public class GameSetupCursorLayout extends RelativeLayout {

    public final Paint paint = new Paint();
    public LinearLayoutManager layoutManager;
    /**
     * fstDw stays true until the first dispatchDraw, which uses it to run the start-up setup once.
     */
    public boolean fstDw = true;

    /**
     * cursorState selects where the cursor sits: 6 on the list row in selectedIndex, 3 at
     * homePosition, 1 at defaultPosition, 2 at leftPosition, and -1 before the first draw.
     */
    public int cursorState = -1;
    public final Rect areaRect = new Rect();
    /**
     * homePosition, defaultPosition and leftPosition start at (0, 0) and are never written in this
     * class; the key handler copies them into cursorPosition on entering states 3, 1 and 2.
     */
    public final PointF homePosition = new PointF (0, 0);
    public final Rect hitRect = new Rect();
    public final PointF defaultPosition = new PointF (0, 0);
    public final Rect itemRect = new Rect();
    public final PointF leftPosition = new PointF (0, 0);
    public final Rect cellRect = new Rect();
    public final PointF scratchPoint = new PointF (0, 0);
    /**
     * cursorPosition is the single point that is both drawn as the cursor and used as the
     * coordinate of simulated taps.
     */
    public final PointF cursorPosition = new PointF (0, 0);

    /**
     * selectedIndex is the adapter position the cursor targets; savedIndex, when not -1, is used
     * once when DPAD_UP leaves state 1 or 2 and is then reset to -1.
     */
    public int selectedIndex = 0, savedIndex = -1;

    public GameSetupCursorLayout (Context context, AttributeSet attrs) {

        super(context, attrs);
        // Both steps are skipped in the layout preview; setWillNotDraw(false) lets this
        // ViewGroup's onDraw run.
        if (!isInEditMode()) {
            paint.setAntiAlias(true);
            setWillNotDraw(false);}
    }

    /**
     * Builds a one-pointer finger MotionEvent of the given action at (x, y) and sends it through
     * this layout's own touch dispatch, so the child under that point receives it; Enter handling
     * sends ACTION_DOWN and later ACTION_UP to form a tap.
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
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, motionEvent, 1,
                pointerPropertiesArray, pointerCoordsArray, 0, 0, 1, 1,
                0, 0, 0, 0);
        dispatchTouchEvent (event);
        // The event is recycled right after dispatch, so nothing may keep a reference to it.
        event.recycle();
    }

    /**
     * Scrolls the row at position to iconSize pixels below the list's top, then after 50 ms stores
     * position in selectedIndex and points the cursor at it; any exception, such as a missing
     * layout manager, is swallowed and nothing moves.
     */
    public void scrollAndPoint(int position) {

        try {
            layoutManager = (LinearLayoutManager) Objects.requireNonNull(ChooseUsersAdapter.recyclerView.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(position, LocaleSettings.iconSize);
            // The delay lets the RecyclerView lay out after the scroll request; before that,
            // findViewHolderForAdapterPosition may return null or report the old location.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        selectedIndex = position;
                        moveCursorTo(selectedIndex);
                    } catch (Exception ignored) {}
                }
            }, 50);
        } catch (Exception ignored) {}
    }

    /**
     * Places the cursor 300 × dpUnit pixels right of the centre of the row at position and
     * redraws; if the row has no view holder, requireNonNull throws, the catch swallows it and the
     * cursor stays where it was.
     */
    public void moveCursorTo(int position) {

        try {
            View rvChildView = Objects.requireNonNull(ChooseUsersAdapter.recyclerView.findViewHolderForAdapterPosition(position)).itemView;
            Rect itemRect = new Rect();
            PointF scratchPoint = new PointF (0, 0);
            int[] ltInWindow = new int[2];
            rvChildView.getDrawingRect(itemRect);
            rvChildView.getLocationInWindow(ltInWindow);
            // The drawing rect is local to the row, so offsetting it by the row's window location
            // gives window coordinates, which are then used as-is for drawing in this layout.
            itemRect.offset(ltInWindow[0], ltInWindow[1]);
            // Example: a row spanning x 0..400 and y 600..760 with dpUnit 2 gives x = 200 + 600 =
            // 800 and y = 680.
            scratchPoint.x = (itemRect.left + (itemRect.width() / 2f)) + (300 * LocaleSettings.dpUnit);
            scratchPoint.y = (itemRect.top + (itemRect.height() / 2f));
            cursorPosition.set (scratchPoint.x, scratchPoint.y);
            invalidate();
        } catch (Exception ignored) {}
    }

    @Override
    public void dispatchDraw (Canvas canvas) {
        
        // Children are drawn first so the cursor is painted on top of them.
        super.dispatchDraw (canvas);
        try {
            // fstDw is cleared before the rest of the setup, so if the setup throws it is not
            // retried; it puts the cursor in state 6 on row 1.
            if (fstDw) {
                fstDw = false;
                cursorState = 6;
                selectedIndex = 1;
                layoutManager = (LinearLayoutManager) ChooseUsersAdapter.recyclerView.getLayoutManager();
                moveCursorTo(selectedIndex);
            }

            float drawX, drawY;
            drawX = cursorPosition.x;
            drawY = cursorPosition.y;

            paint.setColor(Color.parseColor("#000000"));
            paint.setStyle(Paint.Style.FILL);
            // A black disc of radius 0.25 × iconSize lies under a coloured disc of 0.2 × iconSize,
            // leaving a black ring; with iconSize 80 the radii are 20 and 16 px.
            canvas.drawCircle(drawX, drawY, ((LocaleSettings.iconSize / 10f) * 2.5f), paint);
            paint.setColor(Color.parseColor("#D31BD8"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(drawX, drawY, ((LocaleSettings.iconSize / 10f) * 2f), paint);
            
        } catch (Exception ignored ) {}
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

                // Every move happens on key up; a DPAD_UP key down still returns true, so the
                // whole press is consumed.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (action == KeyEvent.ACTION_UP) {
                        // In state 3, up only re-snaps the cursor to homePosition.
                        if (cursorState == 3) {
                            cursorPosition.set (homePosition.x, homePosition.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                            return true;
                        }
                        // Up from row 1 in state 6 leaves the list for homePosition (state 3)
                        // instead of moving to row 0.
                        if ((selectedIndex == 1) && (cursorState == 6)) {
                            cursorState = 3;
                            cursorPosition.set (homePosition.x, homePosition.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                            return true;
                        }
                        // From the fixed points 1 or 2, up re-enters the list at savedIndex if one
                        // was saved, otherwise at row 9.
                        if ((cursorState == 1) || (cursorState == 2)) {
                            cursorState = 6;
                            if (savedIndex != -1) {
                                selectedIndex = savedIndex;
                                savedIndex = -1;
                            } else
                                selectedIndex = 9;
                            moveCursorTo(selectedIndex);
                            getKeyDispatcherState().handleUpEvent (event);
                            // break leads past the switch, where DPAD_UP still ends in return
                            // true.
                            break;
                        }
                        // Otherwise step up one row, skipping row 8, so 9 goes to 7; at row 0 the
                        // decrement gives -1, which is undone, and the selection stays at 0.
                        selectedIndex--;
                        if (selectedIndex == 8)
                            selectedIndex = 7;
                        if (selectedIndex >= 0) {
                            try {
                                scrollAndPoint(selectedIndex);
                            } catch (Exception ignored) {
                            }
                        } else
                            selectedIndex++;
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (action == KeyEvent.ACTION_UP) {
                        // Down from homePosition returns to the row in selectedIndex without
                        // changing it.
                        if (cursorState == 3) {
                            cursorState = 6;
                            moveCursorTo(selectedIndex);
                            getKeyDispatcherState().handleUpEvent (event);
                            return true;
                        }
                        // Step down, skipping row 8 so 7 goes to 9, bounded by the adapter's last
                        // position.
                        selectedIndex++;
                        if (selectedIndex == 8)
                            selectedIndex++;
                        int last = (Objects.requireNonNull(ChooseUsersAdapter.recyclerView.getAdapter()).getItemCount() - 1);
                        if (selectedIndex <= last) {
                            try {
                                scrollAndPoint(selectedIndex);
                            } catch (Exception ignored) {
                            }
                        } else {
                            selectedIndex--;
                            if (cursorState == 6) {
                                cursorState = 1;
                                cursorPosition.set (defaultPosition.x, defaultPosition.y);
                                invalidate();
                                getKeyDispatcherState().handleUpEvent (event);
                            }
                        }
                    }
                    return true;

                // Left checks no action, so it runs on key down and again on key up; it only moves
                // from state 1 to leftPosition (state 2), and not while
                // LocaleSettings.leftDisabled is set.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (cursorState == 1) {
                        if (!LocaleSettings.leftDisabled) {
                            cursorState = 2;
                            cursorPosition.set (leftPosition.x, leftPosition.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                        }
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right, on key up from state 2 or state 6, goes to defaultPosition (state 1).
                    if (action == KeyEvent.ACTION_UP) {
                        if (cursorState == 2) {
                            cursorState = 1;
                            cursorPosition.set (defaultPosition.x, defaultPosition.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                        } else if (cursorState == 6) {
                            cursorState = 1;
                            cursorPosition.set (defaultPosition.x, defaultPosition.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                        }
                    }
                    return true;
            }

        // Enter, center and numpad Enter become a tap at the cursor: key down starts tracking and
        // sends a touch down, key up ends tracking and sends a touch up; the isTracking check
        // stops auto-repeated key downs from sending more touch downs.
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
        // DPAD_DOWN, LEFT and RIGHT have already returned inside the switch, so only keys outside
        // the handled set reach super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
            return true;
        return super.dispatchKeyEvent (event);
    }

    @Override
    public void onDraw (Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged (int width, int height, int oldWidth, int oldHeight) {
        
        super.onSizeChanged (width, height, oldWidth, oldHeight);
        if (!isInEditMode())
            cursorPosition.set (width / 2f, height / 2f);
    }
}
