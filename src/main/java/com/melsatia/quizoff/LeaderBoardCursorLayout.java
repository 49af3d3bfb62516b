/*
 * Lets a D-pad walk the leaderboard list in LeaderboardAdapter.recyclerView: in state 1 a round
 * pointer shows at startPosition, and in state 2 the pointer is hidden and the avatar view of the
 * row in selectedIndex is outlined. dispatchKeyEvent changes the state and index, then
 * highlightItem, called directly or after a scroll through scrollAndHighlight, stores the avatar's
 * bounds in highlightRect and moves cursorPosition to their centre. dispatchDraw paints the
 * pointer and outline every frame, and Enter or center becomes a synthetic tap at cursorPosition,
 * which in state 2 is the avatar's centre. layoutManager is set on the first frame or by
 * resetCursor, and the key handler relies on it.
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

import app.quiz.game.LeaderboardAdapter;
import app.quiz.game.LocaleSettings;

import java.util.Objects;

public class LeaderBoardCursorLayout extends RelativeLayout {

    public final Rect areaRect = new Rect();
    public final PointF startPosition = new PointF (0, 0);
    public final Rect hitRect = new Rect();
    public final PointF scratchPoint = new PointF (0, 0);
    public final PointF cursorPosition = new PointF (0, 0);
    /**
     * pointerStrokeColor and pointerFillColor colour the two discs; setPointerVisible swaps them
     * between opaque and fully transparent values, hiding the pointer without moving
     * cursorPosition.
     */
    public int pointerStrokeColor = Color.parseColor("#ad14c4");
    public int pointerFillColor = Color.parseColor("#000000");
    /**
     * cursorState is -1 before the first frame, 1 while the pointer sits at startPosition and 2
     * while a row is outlined.
     */
    public int cursorState = -1;
    public boolean firstDraw = true;
    public final Paint fillPaint = new Paint();
    /**
     * highlightRect holds the outlined avatar's bounds and is drawn on every frame, so it must be
     * emptied to remove the outline.
     */
    public final Rect highlightRect = new Rect();
    public final Paint outlinePaint = new Paint();
    public LinearLayoutManager layoutManager;
    /**
     * selectedIndex is the adapter position of the outlined row; key moves keep it between 0 and
     * the adapter's last position.
     */
    public int selectedIndex = 0;

    public LeaderBoardCursorLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            fillPaint.setAntiAlias(true);
            setWillNotDraw (false);
            outlinePaint.setAntiAlias (true);
            // The outline uses the same colour as the visible pointer, drawn as an 8-pixel stroke.
            outlinePaint.setARGB (255, 173, 20, 196);
            outlinePaint.setStyle (Paint.Style.STROKE);
            outlinePaint.setStrokeWidth (8);
        }
    }

    /**
     * With false, both colours get alpha 00, so the discs are still drawn but cannot be seen.
     */
    private void setPointerVisible (boolean visible) {
        if (visible) {
            pointerStrokeColor = Color.parseColor("#ad14c4");
            pointerFillColor = Color.parseColor("#000000");
        } else {
            pointerStrokeColor = Color.parseColor("#00ad14c4");
            pointerFillColor = Color.parseColor("#00000000");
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

    /**
     * Refreshes layoutManager, hides the pointer and scrolls row 0 into place to outline it;
     * cursorState is left unchanged, and any failure, such as no list yet, is swallowed.
     */
    public void resetCursor () {

        try {
            layoutManager = (LinearLayoutManager) LeaderboardAdapter.recyclerView.getLayoutManager();
            setPointerVisible (false);
            scrollAndHighlight (0);
        } catch (Exception ignored) {}
    }

    /**
     * Scrolls position to iconSize pixels below the list's top, then after 50 ms, giving the list
     * time to lay out the row, stores the index and outlines it; a null layoutManager throws
     * inside the try and nothing happens.
     */
    public void scrollAndHighlight (int position) {

        try {
            layoutManager.scrollToPositionWithOffset(position, LocaleSettings.iconSize);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        selectedIndex = position;
                        highlightItem(selectedIndex);
                    } catch (Exception ignored) {}
                }
            }, 50);
        } catch (Exception ignored) {}
    }

    /**
     * Finds the row's view holder and then its leadersAfatarOuterRL view; with no holder the
     * exception is swallowed, and without that view nothing changes, so the old outline and cursor
     * remain.
     */
    public void highlightItem (int position) {

        try {
            View rvChildView = Objects.requireNonNull(LeaderboardAdapter.recyclerView.findViewHolderForAdapterPosition(position)).itemView;
            View avatarOuter = rvChildView.findViewById(R.id.leadersAfatarOuterRL);
            if (avatarOuter != null) {
                PointF scratchPoint = new PointF (0, 0);
                int[] location = new int[2];
                avatarOuter.getDrawingRect (highlightRect);
                avatarOuter.getLocationOnScreen (location);
                // Offsetting the local drawing rect by the on-screen location gives screen
                // coordinates, drawn as-is in this layout; a 120 × 120 avatar at screen (40, 500)
                // gives highlightRect (40, 500, 160, 620) and cursor (100, 560).
                highlightRect.offset (location[0], location[1]);
                scratchPoint.x = highlightRect.left + (highlightRect.width() / 2f);
                scratchPoint.y = highlightRect.top + (highlightRect.height() / 2f);
                cursorPosition.set (scratchPoint.x, scratchPoint.y);
                invalidate();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void dispatchDraw (Canvas canvas) {

        super.dispatchDraw (canvas);
        try {
            // On the first frame only, layoutManager is cached and the pointer starts in state 1
            // at startPosition.
            if (firstDraw) {
                firstDraw = false;
                layoutManager = (LinearLayoutManager) LeaderboardAdapter.recyclerView.getLayoutManager();
                cursorPosition.set (startPosition.x, startPosition.y);
                cursorState = 1;
            }
            float drawX, drawY;
            drawX = cursorPosition.x;
            drawY = cursorPosition.y;
            fillPaint.setColor (pointerFillColor);
            fillPaint.setStyle (Paint.Style.FILL);
            // A black disc of radius 0.25 × iconSize under one of 0.2 × iconSize; with both
            // colours transparent neither shows.
            canvas.drawCircle (drawX, drawY, ((LocaleSettings.iconSize / 10f) * 2.5f), fillPaint);
            fillPaint.setColor (pointerStrokeColor);
            fillPaint.setStyle (Paint.Style.FILL);
            canvas.drawCircle (drawX, drawY, ((LocaleSettings.iconSize / 10f) * 2f), fillPaint);

            // The 16 floats are four segments, top, right, bottom and left, tracing highlightRect.
            canvas.drawLines(new float[] {
                    highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.top,
                    highlightRect.right, highlightRect.top, highlightRect.right, highlightRect.bottom,
                    highlightRect.right, highlightRect.bottom, highlightRect.left, highlightRect.bottom,
                    highlightRect.left, highlightRect.bottom, highlightRect.left, highlightRect.top },
                    0, 16, outlinePaint);

        } catch (Exception ignored) {}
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
                    if (action == KeyEvent.ACTION_UP) {
                        // In state 1, up keeps the state, re-snaps the pointer to startPosition
                        // and makes it visible.
                        if (cursorState == 1) {
                            cursorPosition.set (startPosition.x, startPosition.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                            setPointerVisible (true);
                            return true;
                        }
                        if (cursorState == 2) {
                            if (selectedIndex > 0) {
                                selectedIndex--;
                                setPointerVisible (false);
                                boolean ifVisible;
                                // max(first, i) equals min(i, last) only when first ≤ i ≤ last;
                                // with visible rows 3..7, i = 5 gives 5 and 5, so it is outlined
                                // at once, while i = 8 gives 8 and 7, so the list scrolls first.
                                int firstItem = layoutManager.findFirstVisibleItemPosition();
                                int lastItem = layoutManager.findLastVisibleItemPosition();
                                int centerItem = selectedIndex;
                                int startItem = Math.max(firstItem, centerItem);
                                int endItem = Math.min(centerItem, lastItem);
                                ifVisible = (startItem == endItem);
                                if (ifVisible)
                                    highlightItem(selectedIndex);
                                else
                                    scrollAndHighlight(selectedIndex);
                            } else {
                                // Up from row 0 leaves the list: the outline is cleared and the
                                // pointer returns, visible, at startPosition.
                                setPointerVisible (true);
                                highlightRect.setEmpty();
                                cursorState = 1;
                                cursorPosition.set (startPosition.x, startPosition.y);
                            }
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (action == KeyEvent.ACTION_UP) {
                        if (cursorState == 1) { // The pointer - select the first item
                            setPointerVisible (false);
                            cursorState = 2;
                            // This outlines the row in selectedIndex, which may differ from 0 if
                            // scrollAndHighlight set it.
                            highlightItem(selectedIndex);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent (event);
                            return true;
                        }
                        // On the last row, down returns without redrawing; with 5 items last is 4.
                        int last = (Objects.requireNonNull(LeaderboardAdapter.recyclerView.getAdapter()).getItemCount() - 1);
                        if (selectedIndex < last) {
                            selectedIndex++;
                            setPointerVisible (false);
                            boolean ifVisible;
                            int firstItem = layoutManager.findFirstVisibleItemPosition();
                            int lastItem = layoutManager.findLastVisibleItemPosition();
                            int centerItem = selectedIndex;
                            int startItem = Math.max(firstItem, centerItem);
                            int endItem = Math.min(centerItem, lastItem);
                            ifVisible = (startItem == endItem);
                            if (ifVisible)
                                highlightItem(selectedIndex);
                            else
                                scrollAndHighlight(selectedIndex);
                        } else
                            return true;
                        invalidate();
                        getKeyDispatcherState().handleUpEvent (event);
                    }
                    return true;
                // Left and right are consumed without effect.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
        }


        // Enter, center and numpad Enter become a tap: key down starts tracking and sends a touch
        // down, key up ends tracking and sends a touch up, and auto-repeated key downs are
        // skipped.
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
        // Up and down already returned in the switch, so this consumes the Enter keys and passes
        // every other key to super.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || super.dispatchKeyEvent (event);
    }

    @Override
    public void onDraw (Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged (int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged (width, height, oldWidth, oldHeight);
        // Centres the cursor on each size change until the first frame moves it to startPosition.
        if (!isInEditMode())
            cursorPosition.set (width / 2f, height / 2f);
    }

}
