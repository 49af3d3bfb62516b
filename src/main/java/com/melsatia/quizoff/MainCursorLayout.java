/*
 * Draws a round cursor over its child views and drives it from a remote or keyboard. Releasing a
 * D-pad key moves the cursor between ten preset points, and the select keys become a synthetic
 * touch press and release at the cursor position. The preset points are public fields written by
 * other code. On the first frame, dispatchDraw copies homePoint into the cursor and sets
 * focusState to 1; until then no key case matches, so the cursor cannot move. focusState numbers
 * the points as 1 home, 2 right, 3 down, 4 lower, 5 secondRight, 6 downRight, 7 leftUp, 8
 * upperRight, 9 top and 10 bottom, and each arrow handler maps the current state to a new one.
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

import app.quiz.game.LocaleSettings;

public class MainCursorLayout extends RelativeLayout {
    /**
     * The context the layout was created with. The key handler casts it to MainActivity for the
     * transitions that check the unlock button, so in any other context those transitions throw
     * ClassCastException.
     */
    public final Context context;
    /**
     * The PointF fields are the cursor targets read by the key handler, one per focus state.
     * leftUpBounds is read once, in dispatchDraw, to size the cursor.
     */
    public final Rect homeBounds = new Rect();
    public final PointF homePoint = new PointF(0, 0);
    public final Rect rightBounds = new Rect();
    public final PointF rightPoint = new PointF(0, 0);
    public final Rect secondRightBounds = new Rect();
    public final PointF secondRightPoint = new PointF(0, 0);
    public final Rect downBounds = new Rect();
    public final PointF downPoint = new PointF(0, 0);
    public final Rect downRightBounds = new Rect();
    public final PointF downRightPoint = new PointF(0, 0);
    public final Rect lowerBounds = new Rect();
    public final PointF lowerPoint = new PointF(0, 0);
    public final Rect leftUpBounds = new Rect();
    public final PointF leftUpPoint = new PointF(0, 0);
    public final Rect upperRightBounds = new Rect();
    public final PointF upperRightPoint = new PointF(0, 0);
    public final Rect topBounds = new Rect();
    public final PointF topPoint = new PointF(0, 0);
    public final PointF bottomPoint = new PointF(0, 0);
    public final Rect bottomBounds = new Rect();
    /**
     * Current cursor centre in this layout's coordinates. It is both where the circles are drawn
     * and where sendTouch injects presses.
     */
    public final PointF cursorPoint = new PointF(0, 0);
    public final Paint paint = new Paint();
    /**
     * Focus state from 1 to 10 as listed above, or -1 before the first frame.
     */
    public int focusState = -1;
    /**
     * Cleared on the first dispatchDraw so that the cursor placement and the iconSize capture
     * happen once.
     */
    public boolean firstDraw = true;

    public MainCursorLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Paint setup and the draw flag are skipped in the layout editor preview.
        if (!isInEditMode()) {
            paint.setAntiAlias(true);
            // ViewGroups skip their own drawing by default; clearing the flag lets this layout's
            // draw pass run.
            setWillNotDraw(false);
        }
    }

    // Injects a synthetic single-pointer touch event at the given position
    public void sendTouch(float x1, float y1, int eventType) {
        // Both timestamps are the current uptime, so a press and its later release carry different
        // down times.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
        pointerProperties.id = 0;
        // Tool type 1 is MotionEvent.TOOL_TYPE_FINGER.
        pointerProperties.toolType = 1;
        MotionEvent.PointerProperties[] pointerPropertiesArray = new MotionEvent.PointerProperties[1];
        pointerPropertiesArray[0] = pointerProperties;
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        pointerCoords.x = x1;
        pointerCoords.y = y1;
        pointerCoords.pressure = 1;
        pointerCoords.size = 1;
        MotionEvent.PointerCoords[] pointerCoordsArray = new MotionEvent.PointerCoords[1];
        pointerCoordsArray[0] = pointerCoords;
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0. The event goes through this layout's own touch
        // dispatch, so the child under x1, y1 receives it like a finger touch.
        dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, eventType, 1, pointerPropertiesArray,
                pointerCoordsArray,
                0,
                0, 1, 1,
                0, 0, 0, 0));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the cursor circles are painted on top of them.
        super.dispatchDraw(canvas);
        if (!isInEditMode()) {
            // homePoint is copied into the cursor only here, so it must be filled before the first
            // frame. iconSize is read from leftUpBounds once and shared through LocaleSettings; it
            // sizes the cursor here and in the purchase dialog, and a width of 0 draws no visible
            // cursor.
            if (firstDraw) {
                firstDraw = false;
                cursorPoint.set(homePoint.x, homePoint.y);
                focusState = 1;
                LocaleSettings.iconSize = leftUpBounds.width();
            }
            float x = cursorPoint.x;
            float y = cursorPoint.y;
            // A black circle of radius iconSize × 0.25 lies under a magenta one of radius iconSize
            // × 0.2, leaving a dark rim. For iconSize 80 the radii are 20 and 16, so the rim is 4
            // px wide.
            paint.setColor(Color.parseColor("#000000"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, (LocaleSettings.iconSize / 10.0f) * 2.5f, paint);
            paint.setColor(Color.parseColor("#D31BD8"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, (LocaleSettings.iconSize / 10.0f) * 2, paint);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning false without calling super leaves Back unconsumed for the window, and the
        // children never receive it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back button pressed
            return false;
        }
        // The D-pad and select keys are consumed here. Other keys, such as volume, go on to the
        // children and the window.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // D-pad keys move the cursor between the focus states, select keys click at the cursor
            switch (keyCode) {
                // Presses of the arrow keys return true without moving; each move acts on the
                // release only.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Up moves 3→1, 6→2, 4→5, 8→7 and 9→8, and 10→9 while the unlock
                            // button is visible. Any other state stays put, but the layout is
                            // still redrawn and the key consumed.
                            switch (focusState) {
                                case 3: {
                                    focusState = 1;
                                    cursorPoint.set(homePoint.x, homePoint.y);
                                }
                                break;
                                case 6: {
                                    focusState = 2;
                                    cursorPoint.set(rightPoint.x, rightPoint.y);
                                }
                             break;
                             case 4: {
                                    focusState = 5;
                                    cursorPoint.set(secondRightPoint.x, secondRightPoint.y);
                                }
                             break;
                            case 8: {
                                    focusState = 7;
                                    cursorPoint.set(leftUpPoint.x, leftUpPoint.y);
                                }
                             break;
                             case 9: {
                                    focusState = 8;
                                    cursorPoint.set(upperRightPoint.x, upperRightPoint.y);
                                }
                             break;
                             case 10: {
                                    // While MainActivity reports the unlock button hidden, the
                                    // cursor stays on bottomPoint.
                                    if (((MainActivity) context).isUnlockButtonVisible()) {
                                        focusState = 9;
                                        cursorPoint.set(topPoint.x, topPoint.y);
                                    }
                                }
                             break;
                        }
                        invalidate();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Down moves 1→3, 2→6, 5→4, 7→8 and 8→9, and 9→10 only while the unlock
                        // button is visible.
                        switch (focusState) {
                            case 1: {
                                focusState = 3;
                                cursorPoint.set(downPoint.x, downPoint.y);
                            }
                            break;
                            case 2: {
                                focusState = 6;
                                cursorPoint.set(downRightPoint.x, downRightPoint.y);
                            }
                            break;
                            case 5: {
                                focusState = 4;
                                cursorPoint.set(lowerPoint.x, lowerPoint.y);
                            }
                            break;
                            case 7: {
                                focusState = 8;
                                cursorPoint.set(upperRightPoint.x, upperRightPoint.y);
                            }
                            break;
                            case 8: {
                                focusState = 9;
                                cursorPoint.set(topPoint.x, topPoint.y);
                            }
                             break;
                         case 9: {
                                if (((MainActivity) context).isUnlockButtonVisible()) {
                                    focusState = 10;
                                    cursorPoint.set(bottomPoint.x, bottomPoint.y);
                                }
                            }
                             break;
                        }
                        invalidate();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Right walks the chain 1→2→5→3→6→4→8; states 7, 8, 9 and 10 have no Right
                        // move.
                        switch (focusState) {
                            case 1: {
                                focusState = 2;
                                cursorPoint.set(rightPoint.x, rightPoint.y);
                            }
                            break;
                            case 2: {
                                focusState = 5;
                                cursorPoint.set(secondRightPoint.x, secondRightPoint.y);
                            }
                            break;
                            case 5: {
                                focusState = 3;
                                cursorPoint.set(downPoint.x, downPoint.y);
                            }
                            break;
                            case 3: {
                                focusState = 6;
                                cursorPoint.set(downRightPoint.x, downRightPoint.y);
                            }
                               break;
                                case 6: {
                                focusState = 4;
                                cursorPoint.set(lowerPoint.x, lowerPoint.y);
                            }
                                    break;
                                case 4: {
                                focusState = 8;
                                cursorPoint.set(upperRightPoint.x, upperRightPoint.y);
                            }
                               break;

                        }
                        invalidate();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Left undoes each Right move, for example 4→6 and 8→4. It also sends 7 to
                        // 5, 9 to 4, and 10 to 4 while the unlock button is visible.
                        switch (focusState) {
                            case 2: {
                                focusState = 1;
                                cursorPoint.set(homePoint.x, homePoint.y);
                            }
                            break;
                            case 5: {
                                focusState = 2;
                                cursorPoint.set(rightPoint.x, rightPoint.y);
                            }
                              break;
                              case 4: {
                                focusState = 6;
                                cursorPoint.set(downRightPoint.x, downRightPoint.y);
                            }
                          break;
                              case 6: {
                                focusState = 3;
                                cursorPoint.set(downPoint.x, downPoint.y);
                            }
                         break;
                             case 3:
                             case 7: {
                                focusState = 5;
                                cursorPoint.set(secondRightPoint.x, secondRightPoint.y);
                            }
                         break;
                            case 8:
                            case 9: {
                                focusState = 4;
                                cursorPoint.set(lowerPoint.x, lowerPoint.y);
                            }
                          break;
                            case 10: {
                                if (((MainActivity) context).isUnlockButtonVisible()) {
                                    focusState = 4;
                                    cursorPoint.set(lowerPoint.x, lowerPoint.y);
                                }
                            }
                         break;
                        }
                        invalidate();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // The first press of a select key starts key tracking and injects a touch down
                    // at the cursor. Auto-repeat presses are already tracked and are swallowed, so
                    // a long press still gives a single touch down.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
                        getKeyDispatcherState().startTracking(event, this);
                        sendTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_DOWN);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // The release ends tracking and injects the matching touch up at the
                        // cursor's current position.
                        getKeyDispatcherState().handleUpEvent(event);
                        sendTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_UP);
                    }
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
            // Keys outside the D-pad and Enter set reach this branch, so only KEYCODE_NUMPAD_ENTER
            // can match here. It gets the same press handling as the select keys.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                getKeyDispatcherState().startTracking(event, this);
                sendTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_DOWN);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // A Numpad Enter release injects the touch up; releases of other keys pass through
            // untouched.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                getKeyDispatcherState().handleUpEvent(event);
                sendTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_UP);
            }
        }
        // Numpad Enter is always reported as handled. Every other key not consumed above goes to
        // the normal ViewGroup dispatch, so the children still get it.
        return keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || super.dispatchKeyEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
