/*
 * Draws a purple dot with a black ring over the game screen's children, moves it between numbered
 * slots with the D-pad, and turns Enter, numeric-pad Enter and D-pad centre presses into synthetic
 * finger taps at the dot. Slot positions come from the public slotNPoint fields, which this class
 * only reads. The first drawn frame places the dot on slot 5, 15 or 6 according to
 * GameFragment.isYellow and isPurple. After that, each arrow key-up looks up the current slot in a
 * fixed move table, with some moves gated by GameFragment.diceRolled and autoAdvanceEnabled.
 * setPointerToCenter moves the dot, records the slot in the static currentSlot and restores the
 * visible colours.
 */
package com.melsatia.quizoff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.quiz.game.GameFragment;
import app.quiz.game.LocaleSettings;

public class GameCursorLayout extends RelativeLayout {
    // pointerPoint what we move around

    public boolean firstFrame = true;

    /**
     * Slot the dot is on, or -1 before the first frame. It is static, so every instance shares it
     * and it outlives any one of them.
     */
    public static int currentSlot = -1;
    /**
     * Only gates the down move from slot 8 to slot 9.
     */
    public static boolean autoAdvanceEnabled = true;
    //slot points
    public final Rect scratchRect1 = new Rect(), scratchRect2 = new Rect(), scratchRect3 = new Rect(), scratchRect4 = new Rect(), scratchRect5 = new Rect(), scratchRect6 = new Rect(), scratchRect7 = new Rect(), scratchRect8 = new Rect(), scratchRect9 = new Rect(), scratchRect10 = new Rect(), scratchRect11 = new Rect(), scratchRect12 = new Rect(), scratchRect13 = new Rect(),
            scratchRect14 = new Rect(), scratchRect15 = new Rect(), scratchRect16 = new Rect(), scratchRect17 = new Rect();
    /**
     * Slots 13 and 14 have no point. All points start at (0, 0) and are never assigned in this
     * class.
     */
    public final PointF slot1Point = new PointF(0, 0), slot2Point = new PointF(0, 0), slot3Point = new PointF(0, 0), slot4Point = new PointF(0, 0), slot5Point = new PointF(0, 0), slot6Point = new PointF(0, 0), slot7Point = new PointF(0, 0), slot8Point = new PointF(0, 0), slot9Point = new PointF(0, 0), slot10Point = new PointF(0, 0), slot11Point = new PointF(0, 0), slot12Point = new PointF(0, 0), slot15Point = new PointF(0, 0), slot16Point = new PointF(0, 0), slot17Point = new PointF(0, 0), slot18Point = new PointF(0, 0), slot19Point = new PointF(0, 0);
    /**
     * Where the dot is drawn and where injected touches are aimed.
     */
    public final PointF pointerPoint = new PointF(0, 0);

    public final Paint fillPaint = new Paint();
    /**
     * Inner and ring colours; setPointerVisible switches them between opaque and fully
     * transparent.
     */
    public int highlightColor;
    public int shadowColor ;

    public GameCursorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are set before the edit-mode return, so the layout preview also has them.
        highlightColor= Color.parseColor("#ad14c4");
        shadowColor =Color.parseColor("#000000");
        if (isInEditMode()) {
            return;
        }


        fillPaint.setAntiAlias(true);
        setWillNotDraw(false);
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

        // One pointer, no meta or button state, precision 1, device 0, no edge flags, source 0, no
        // flags.
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, action,
                1, pointerProperties, pointerCoords, 0, 0, 1, 1, 0, 0, 0, 0);
        this.dispatchTouchEvent(motionEvent);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the dot lands on top.
        super.dispatchDraw(canvas);

            if (firstFrame) {
                firstFrame = false;

                // isYellow is checked first, so it wins if both flags are set. The start point is
                // set directly rather than through setPointerToCenter, so the colours are not
                // reset here.
                if (GameFragment.isYellow){
                    pointerPoint.set(slot5Point.x, slot5Point.y);
                    currentSlot =5;
                }else if (GameFragment.isPurple){
                    pointerPoint.set(slot15Point.x, slot15Point.y);
                    currentSlot =15;
                }else{
                    pointerPoint.set(slot6Point.x, slot6Point.y);
                    currentSlot =6;
                }

            }


            float x = pointerPoint.x;
            float y = pointerPoint.y;
            fillPaint.setColor(shadowColor);
            fillPaint.setStyle(Paint.Style.FILL);
            // Ring radius iconSize × 0.25 and inner radius iconSize × 0.2. With iconSize 80 that
            // is 20 and 16, a 4-pixel ring.
            canvas.drawCircle(x, y,  (((LocaleSettings.iconSize/10f))*2.5f), fillPaint);
            fillPaint.setColor(highlightColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y,  (((LocaleSettings.iconSize/10f))*2.f), fillPaint);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();


        // Back returns false without reaching the children, leaving the event unhandled by the
        // view tree.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        // Up moves: 16 to 15 only before the dice roll, 6 to 3, 8 to 7, 9 to 8,
                        // and 7 back to the team's start slot (5 for yellow, 19 for purple,
                        // otherwise 6).
                        switch (currentSlot) {
                            case  16:
                                if (!GameFragment.diceRolled) {
                                    setPointerToCenter(15);
                                }
                                break;
                            case 6:
                                setPointerToCenter(3);
                                break;
                            case 8:
                                setPointerToCenter(7);
                                break;
                            case 9:
                                setPointerToCenter(8);
                                break;
                            case 7:
                                if (GameFragment.isYellow) {
                                    setPointerToCenter(5);
                                }else if (GameFragment.isPurple){
                                    setPointerToCenter(19);
                                }else {
                                    setPointerToCenter(6);
                                }
                                break;

                        }
                    }
                    // Runs on key-down too, and also when no move happened.
                    invalidate();
                    return true;


                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        // Down from slots 1 to 5 goes to 7 for yellow and to 6 otherwise; for
                        // example, yellow on 3 goes to 7, skipping 6.
                        switch (currentSlot) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                if (GameFragment.isYellow) {
                                    setPointerToCenter(7);
                                }else {
                                    setPointerToCenter(6);
                                }
                                break;
                            case 7: setPointerToCenter(8); break;
                            // 15 to 16 only before the dice roll.
                            case  15:
                                if (!GameFragment.diceRolled) {
                                    setPointerToCenter(16);
                                }
                                break;
                            case 8:
                                // 8 to 9 only while autoAdvanceEnabled is set.
                                if (autoAdvanceEnabled){
                                    setPointerToCenter(9);
                                }
                                break;
                            // 6, 17, 18 and 19 all lead down to 7.
                            case 6:
                            case 17:
                            case 18:
                            case 19:
                                setPointerToCenter(7);
                        }
                    }
                    invalidate();
                    return true;


                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Left moves along 19, 18, 17 and along 5, 4, 3, 2, 1, and from 10 to 11;
                        // yellow jumps from 5 straight to 2.
                        switch (currentSlot) {
                            case 19: setPointerToCenter(18); break;
                            case 18: setPointerToCenter(17); break;
                            case 10: setPointerToCenter(11); break;

                            case 5:
                                if (GameFragment.isYellow){
                                    setPointerToCenter(2);
                                }else {
                                    setPointerToCenter(4);
                                }

                                break;
                            case 4: setPointerToCenter(3); break;
                            case 3: setPointerToCenter(2); break;
                            case 2: setPointerToCenter(1); break;


                        }
                    }
                    invalidate();
                    return true;


                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Right mirrors left: 17, 18, 19 and 1, 2, 3, 4, 5, plus 11 to 10; yellow
                        // jumps from 2 straight to 5.
                        switch (currentSlot) {

                            case 17: setPointerToCenter(18); break;
                            case 18: setPointerToCenter(19); break;
                            case 11: setPointerToCenter(10); break;
                            case 1: setPointerToCenter(2); break;
                            case 2:
                                if (GameFragment.isYellow){
                                    setPointerToCenter(5);
                                }else {
                                    setPointerToCenter(3);
                                }

                                break;
                            case 3: setPointerToCenter(4); break;
                            case 4: setPointerToCenter(5); break;

                        }
                    }
                    invalidate();
                    return true;

                // Not handled in the switch; these keys go on to the tap logic below.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // handle below so we can handle injected touch event w/ 2nd if below
            }
        }


        // second if for sending touch

        if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
            // The first down of a press starts tracking and injects a touch-down at the dot.
            // Held-key repeats are already tracked and skip this branch.
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                getKeyDispatcherState().startTracking(event, this);
                injectTouch(pointerPoint.x, pointerPoint.y, MotionEvent.ACTION_DOWN);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Key-up ends tracking and injects the matching touch-up, completing the tap.
                getKeyDispatcherState().handleUpEvent(event);
                injectTouch(pointerPoint.x, pointerPoint.y, MotionEvent.ACTION_UP);
                return true;
            }
        }


        // Other keys, such as volume, go on to the children and the window.
        return keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || super.dispatchKeyEvent(event);
    }


    /**
     * Manually draw any drawables here that are above this View's children. You should
     * call super.onDraw() at the beginning.
     *
     * @param canvas The Canvas through which the View can draw itself.
     * @see #dispatchDraw(Canvas)
     * @see #draw(Canvas)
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
        // Centers the dot on size changes before the first drawn frame: 1080×720 gives (540, 360).
        // The first drawn frame then moves it to the start slot. Later size changes leave the dot
        // where it is.
        if (firstFrame) {
            pointerPoint.set(w / 2.0f, h / 2.0f);
        }

    }

    @SuppressWarnings("WeakerAccess")
    public void setPointerToCenter(int location) {
        setPointerVisible(true);
        currentSlot =location;
        switch (location) {
            case 1:
                pointerPoint.set(slot1Point.x, slot1Point.y);
                break;
            case 2:
                pointerPoint.set(slot2Point.x, slot2Point.y);
                break;
            case 3:
                pointerPoint.set(slot3Point.x, slot3Point.y);
                break;
            case 4:
                pointerPoint.set(slot4Point.x, slot4Point.y);
                break;
            case 5:
                pointerPoint.set(slot5Point.x, slot5Point.y);
                break;
            case 15:
                pointerPoint.set(slot15Point.x, slot15Point.y);
                break;
            case 6:
                pointerPoint.set(slot6Point.x, slot6Point.y);
                break;
            case 16:
                pointerPoint.set(slot16Point.x, slot16Point.y);
                break;
            case 7:
                pointerPoint.set(slot7Point.x, slot7Point.y);
                break;
            case 8:
                pointerPoint.set(slot8Point.x, slot8Point.y);
                break;
            case 9:
                pointerPoint.set(slot9Point.x, slot9Point.y);
                break;

            case 10:
                pointerPoint.set(slot10Point.x, slot10Point.y);
                break;
            case 11:
                pointerPoint.set(slot11Point.x, slot11Point.y);
                break;
            case 12:
                pointerPoint.set(slot12Point.x, slot12Point.y);
                break;
            case 17:
                pointerPoint.set(slot17Point.x, slot17Point.y);
                break;
            case 18:
                pointerPoint.set(slot18Point.x, slot18Point.y);
                break;
            case 19:
                pointerPoint.set(slot19Point.x, slot19Point.y);
                break;


        }
        // Redraws so the move and any colour change appear.
        invalidate();

    }

    @SuppressWarnings("WeakerAccess")
    public void setPointerVisible(boolean visible){
        if (visible) {
            highlightColor = Color.parseColor("#ad14c4");
            shadowColor = Color.parseColor("#000000");
        }else{
            highlightColor = Color.parseColor("#00ad14c4");
            shadowColor = Color.parseColor("#00000000");
        }

    }
}
