/*
 * Draws a cursor dot over the layout's children, moves it with D-pad keys, and turns Enter,
 * numeric-pad Enter and D-pad centre presses into synthetic finger taps at the dot. pointerState
 * picks where the dot sits: one of three fixed points, or an item in the avatar RecyclerView held
 * in AvatarAdapter.recycler, with selectedIndex as that item's adapter position. Arrow keys act on
 * key-up. Moves inside the list go through scrollToItem, which scrolls and then, 50 ms later,
 * calls moveCursorToItem to centre the dot on the item and record its bounds for the outline. The
 * first drawn frame sets the starting state from AddUserDialog.mode.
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

import app.quiz.game.AddUserDialog;
import app.quiz.game.AvatarAdapter;
import app.quiz.game.LocaleSettings;

import java.util.Objects;

public class AddNewUserCursorLayout extends RelativeLayout {

    /**
     * Position for pointerState 2. This class only reads it, so it stays at (0, 0) unless assigned
     * through this public field.
     */
    public final PointF topPoint = new PointF(0, 0);

    /**
     * Position for pointerState 1, the state reached by pressing down past the last avatar.
     */
    public final PointF bottomPoint = new PointF(0, 0);
    /**
     * Position for pointerState 3, and the starting point when AddUserDialog.mode is not 3.
     */
    public final PointF centerPoint = new PointF(0, 0);
    /**
     * Where the dot is drawn and where injected touches are aimed; every key move writes it.
     */
    public final PointF cursorPoint = new PointF(0, 0);
    public final Paint fillPaint = new Paint();
    /**
     * Bounds of the last avatar found by moveCursorToItem, offset by the item's window location.
     * Nothing else changes it, so it is outlined on every frame, including after the dot has moved
     * to a fixed point.
     */
    public final Rect highlightBounds = new Rect();
    /**
     * Draws the outline around highlightBounds; its colour matches the dot's inner fill.
     */
    public final Paint strokePaint = new Paint();
    public final Rect scratchRectA = new Rect();
    public final Rect scratchRectB = new Rect();
    public final Rect scratchRectC = new Rect();
    public final PointF scratchPoint = new PointF(0, 0);
    public final Rect scratchRectD = new Rect();
    /**
     * True until the first dispatchDraw, which uses it to pick the starting cursor position once.
     */
    public boolean firstFrame = true;
    // 1 = bottom point, 2 = top point, 3 = center point, 4 = avatar list
    public int pointerState=-1;
    /**
     * Adapter position of the avatar the cursor targets. It is kept while the cursor is on a fixed
     * point, so returning to the list resumes at the same item.
     */
    public int selectedIndex=0;

    public AddNewUserCursorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview the paints are left unconfigured and nothing else is set
        // up.
        if (isInEditMode()) {
            return;
        }
        fillPaint.setAntiAlias(true);
        // Clears the ViewGroup default that marks the layout as not drawing itself.
        setWillNotDraw(false);


        strokePaint.setAntiAlias(true);
        strokePaint.setARGB(0xff, 0xad, 0x14, 0xc4);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width in pixels. The stroke is centred on the item's edges, so half of it falls
        // inside the item.
        strokePaint.setStrokeWidth(8);

    }


    @SuppressWarnings("SameParameterValue")
    public void injectTouch(float x, float y, int action) {
        long downTime = SystemClock.uptimeMillis(); // The time that the first down occurred
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[]{new MotionEvent.PointerProperties()};
        pointerProperties[0].id = 0;
        pointerProperties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;

        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()};
        pointerCoords[0].x = x;
        pointerCoords[0].y = y;
        pointerCoords[0].pressure = 1;
        pointerCoords[0].size = 1;

        // Arguments after the action: one pointer, no meta or button state, precision 1 on both
        // axes, device 0, no edge flags, source 0 and no flags.
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, action,
                1, pointerProperties, pointerCoords, 0, 0, 1, 1, 0, 0, 0, 0);
        this.dispatchTouchEvent(motionEvent);
    }


    /**
     * With true, starts tracking the key unless it is already tracked, so later long-press
     * callbacks go to this view. With false, hands the event to handleUpEvent to end tracking.
     * Every call in this class passes false.
     */
    public final void handleKeyTracking(KeyEvent key, @SuppressWarnings("SameParameterValue") boolean cFalse) {
        if (cFalse) {
            if (!getKeyDispatcherState().isTracking(key)) {
                getKeyDispatcherState().startTracking(key, this); // enable tracking and allow this to receive long-press events
            }
        } else {
            getKeyDispatcherState().handleUpEvent(key);
        }
    }


    @SuppressWarnings("unused")
    public void scrollToItem(final int targetVideoIndex){
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) AvatarAdapter.recycler.getLayoutManager();

        // Last valid adapter position. An empty adapter gives -1, so any selectedIndex returns
        // early.
        int pos=Objects.requireNonNull(AvatarAdapter.recycler.getAdapter()).getItemCount() - 1;

        if (selectedIndex>pos){
            return;
        }
        // Any exception, such as a missing layout manager, skips both the scroll and the delayed
        // move.
        try {
            Objects.requireNonNull(mLayoutManager).scrollToPositionWithOffset(targetVideoIndex, LocaleSettings.iconSize/2);
            // The delay lets the scroll take effect. Until the item's view holder exists,
            // moveCursorToItem finds nothing and leaves the dot unchanged.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        moveCursorToItem(targetVideoIndex);
                    } catch (Exception ignored) {

                    }
                }
            }, 50);
        } catch (Exception ignored) {

        }
    }
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void moveCursorToItem(final int targetVideoIndex){
        try {
            View holderView = Objects.requireNonNull(AvatarAdapter.recycler.findViewHolderForAdapterPosition(targetVideoIndex)).itemView;
            PointF coordinatesOfView = new PointF(0, 0);
            int[] location = new int[2];
            // getDrawingRect gives local bounds; the offset below moves them into window
            // coordinates.
            holderView.getDrawingRect(highlightBounds);
            holderView.getLocationInWindow(location);
            highlightBounds.offset(location[0], location[1]);
            coordinatesOfView.x = highlightBounds.left + (highlightBounds.width() / 2.0f);
            coordinatesOfView.y = highlightBounds.top + (highlightBounds.height() / 2.0f);
            cursorPoint.set(coordinatesOfView.x, coordinatesOfView.y);
            invalidate();
        } catch (Exception ignored) {

        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the dot and outline appear on top of them.
        super.dispatchDraw(canvas);

        // Any exception drops the rest of this frame's cursor drawing.
        try {
            if (firstFrame) {
                firstFrame = false;
                // Mode 3 starts the cursor on the avatar list at selectedIndex; any other mode
                // starts at the centre point.
                if (AddUserDialog.mode==3) {
                    pointerState = 4;
                    moveCursorToItem(selectedIndex);
                    invalidate();
                }else {
                    cursorPoint.set(centerPoint.x, centerPoint.y);
                    pointerState=3;
                }
            }


            float x = cursorPoint.x;
            float y = cursorPoint.y;
            fillPaint.setColor(Color.parseColor("#000000"));
            fillPaint.setStyle(Paint.Style.FILL);
            // Outer black disc of radius iconSize × 0.25 under an inner purple disc of radius
            // iconSize × 0.2. With iconSize 100 this leaves a 5-pixel black ring of radius 25
            // around a disc of radius 20.
            canvas.drawCircle(x, y,  (((LocaleSettings.iconSize/10f))*2.5f), fillPaint);
            fillPaint.setColor(Color.parseColor("#ad14c4"));
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y,  (((LocaleSettings.iconSize/10f))*2.f), fillPaint);




            // Four edges of highlightBounds as 16 floats, four per line segment. Before any item
            // is found, the rect is empty at (0, 0) and the lines collapse to a point.
            canvas.drawLines(new float[]{
                    highlightBounds.left, highlightBounds.top, highlightBounds.right, highlightBounds.top,

                    highlightBounds.right, highlightBounds.top, highlightBounds.right, highlightBounds.bottom,

                    highlightBounds.right, highlightBounds.bottom, highlightBounds.left, highlightBounds.bottom,

                    highlightBounds.left, highlightBounds.bottom, highlightBounds.left, highlightBounds.top,
            }, 0, 16, strokePaint);

        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();


        // Back returns false without reaching the children, leaving the event unhandled by the
        // view tree. Keys outside the arrow, centre and Enter set skip the switch and go on to the
        // tap logic and to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP
                && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
                && keyCode != KeyEvent.KEYCODE_DPAD_LEFT
                && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                && keyCode != KeyEvent.KEYCODE_ENTER) {
        } else {
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // From the bottom point, up returns to the list at the remembered item.
                        if(pointerState==1){
                            pointerState=4;
                            moveCursorToItem(selectedIndex);
                            invalidate();
                            handleKeyTracking(event, false);
                        }else if(pointerState==2 || pointerState==3){
                            pointerState=2;
                            cursorPoint.set(topPoint.x, topPoint.y);
                            invalidate();
                            handleKeyTracking(event, false);
                        }else if(pointerState==4 && selectedIndex<=3){
                            if (AddUserDialog.mode==3) {
                                pointerState = 2;
                                cursorPoint.set(topPoint.x, topPoint.y);
                            }else {
                                pointerState = 3;
                                cursorPoint.set(centerPoint.x, centerPoint.y);
                            }
                            invalidate();
                            handleKeyTracking(event, false);
                        }else if(selectedIndex>=4){
                            --selectedIndex;
                            --selectedIndex;
                            --selectedIndex;
                            --selectedIndex;
                            scrollToItem(selectedIndex);
                            invalidate();
                            handleKeyTracking(event, false);
                        }
                    }
                    return true;


                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        // In mode 3, down from the top skips the centre point and goes straight to
                        // the list.
                        if(pointerState==2 ) {

                            if (AddUserDialog.mode==3) {
                                pointerState = 4;
                                moveCursorToItem(selectedIndex);
                            }else {
                                pointerState = 3;
                                cursorPoint.set(centerPoint.x, centerPoint.y);
                            }
                            invalidate();
                            handleKeyTracking(event, false);
                        }else if(pointerState==3){
                            // The cursor stays on the centre point while AddUserDialog.nameEmpty
                            // is true, so the list cannot be reached from there.
                            if (AddUserDialog.nameEmpty) {
                                cursorPoint.set(centerPoint.x, centerPoint.y);
                            }else{
                                pointerState = 4;
                                moveCursorToItem(selectedIndex);
                            }
                            invalidate();
                            handleKeyTracking(event, false);
                        }else if(pointerState==4) {
                            // Last adapter position. Example with 11 items (last 10): from 6, a
                            // full row down to 10; from 7, only one step, to 8; from 10, the
                            // cursor leaves the list for the bottom point.
                            int size = Objects.requireNonNull(AvatarAdapter.recycler.getAdapter()).getItemCount() - 1;
                            if (selectedIndex <= size - 4) {
                                ++selectedIndex;
                                ++selectedIndex;
                                ++selectedIndex;
                                ++selectedIndex;
                                scrollToItem(selectedIndex);
                            }else if (selectedIndex < size){
                                ++selectedIndex;
                                scrollToItem(selectedIndex);
                            }else {
                                pointerState = 1;
                                cursorPoint.set(bottomPoint.x, bottomPoint.y);

                            }
                            invalidate();
                            handleKeyTracking(event, false);
                        }
                    }
                    return true;


                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (pointerState==4){
                            // Left steps one item and stops at position 0.
                            if (selectedIndex>0){
                                --selectedIndex;
                                scrollToItem(selectedIndex);
                                invalidate();
                                handleKeyTracking(event, false);
                            }
                        }
                    }
                    return true;


                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (pointerState==4){
                            int size=Objects.requireNonNull(AvatarAdapter.recycler.getAdapter()).getItemCount() -1;
                            // Stops at the last position. An empty adapter gives a last position
                            // of -1, so nothing moves.
                            if (selectedIndex<size){
                                ++selectedIndex;
                                scrollToItem(selectedIndex);
                                invalidate();
                                handleKeyTracking(event, false);
                            }
                        }
                    }
                    return true;



                // Not consumed in the switch; control continues to the tap logic below.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // handle below so we can handle injected touch event w/ 2nd if below
            }
        }
        // second if for sending touch
        if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
            // The first down of a press starts key tracking and injects a touch-down at the dot.
            // Repeated downs for a held key are already tracked and skip this branch, so only one
            // touch-down is sent.
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                getKeyDispatcherState().startTracking(event, this);
                injectTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_DOWN);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Key-up ends tracking and injects the matching touch-up at the same point,
                // completing a tap on the child there.
                getKeyDispatcherState().handleUpEvent(event);
                injectTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_UP);
                return true;
            }
        }


        // Keys not consumed above, for example volume, go on to the children and the window.
        return super.dispatchKeyEvent(event);
    }


    /**
     * Manually draw any drawables here that are above this View's children. You should
     * call super.onDraw() at the beginning.
     *
     * @param canvas The Canvas through which the View can draw itself.
     * @see #dispatchDraw(android.graphics.Canvas)
     * @see #draw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }
        // Centres the dot on every size change without changing pointerState, for example (540,
        // 360) for 1080×720. Before the first frame, this position is then replaced by the start
        // position.
        cursorPoint.set(w / 2.0f, h / 2.0f);
    }
}
