/*
 * Draws a cursor over a dialog and moves it with D-pad keys between a fixed home point and buttons
 * inside the rows of the RecyclerView held in PurchaseAdapter.attachedRecycler. focusMode 1 keeps
 * the cursor on homePoint. focusMode 2 follows the row at itemPosition: Up and Down step through
 * the rows, and Right and Left pick the row's purchaseBTNTV or helpBTNTV view. The first
 * dispatchDraw captures the list's LinearLayoutManager and enters mode 1, so list navigation
 * depends on a frame having been drawn with the list attached. A row that is off screen is
 * scrolled in first, and the cursor follows after a short delay. Select keys become a synthetic
 * touch at the cursor, and the circle size comes from LocaleSettings.iconSize.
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

import app.quiz.game.PurchaseAdapter;
import app.quiz.game.LocaleSettings;

import java.util.Objects;

public class PurchaseDialogCursorLayout extends RelativeLayout {
    public final Rect spareBounds = new Rect();
    public final Paint fillPaint;
    public final Rect buttonBounds = new Rect();
    public final Paint strokePaint;
    /**
     * Adapter position of the row the cursor is on in mode 2. The Up and Down handlers keep it
     * between 0 and the last adapter position.
     */
    public int itemPosition = 0;
    /**
     * Taken from the list on the first frame and null before it; scrollToItem catches the
     * resulting failure and does nothing.
     */
    public LinearLayoutManager layoutManager;
    public final PointF homePoint = new PointF(0, 0);
    public final Rect tempBounds = new Rect();
    public final PointF startPoint = new PointF(0, 0);
    /**
     * Cursor centre, used both for drawing and as the position of injected touches.
     */
    public final PointF cursorPoint = new PointF(0, 0);
    public final int cursorColor = Color.parseColor("#ad14c4");
    public final int shadowColor = Color.parseColor("#000000");
    /**
     * 1 while the cursor is at homePoint, 2 while it is on a list row, -1 before the first frame.
     */
    public int focusMode = -1;
    public boolean firstDraw = true;

    public PurchaseDialogCursorLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        strokePaint = new Paint();
        if (!isInEditMode()) {
            fillPaint.setAntiAlias(true);
            setWillNotDraw(false);
            strokePaint.setAntiAlias(true);
            strokePaint.setARGB(255, 173, 20, 196);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(8.0f);
        }
    }

    // Injects a synthetic single-pointer touch event at the given position
    public void sendTouch(float x1, float y1, int eventType) {
        // Builds a one-finger event (tool type 1, MotionEvent.TOOL_TYPE_FINGER) with both
        // timestamps at the current uptime and sends it through this layout's own touch dispatch.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
        pointerProperties.id = 0;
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
        dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, eventType, 1, pointerPropertiesArray, pointerCoordsArray,
                0, 0, 1, 1,
                0, 0, 0, 0));
    }

    // Scrolls the list to the item, then moves the cursor once the item has been laid out
    public void scrollToItem(final int position) {
        try {
            // Places the row's top iconSize pixels below the list's start edge, for example 80 px
            // for iconSize 80.
            layoutManager.scrollToPositionWithOffset(position, LocaleSettings.iconSize);
            final Handler handler = new Handler(Looper.getMainLooper());
            // The 50 ms delay runs on the main thread. If the row is still not laid out by then,
            // moveCursorToButton finds no view holder and the cursor stays where it was.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        itemPosition = position;
                        moveCursorToButton(position);
                    } catch (Exception ignored) {
                    }
                }
            }, 50);
        } catch (Exception ignored) {
        }
    }

    public void moveCursorToButton(int position) {
        try {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out.
            // requireNonNull turns that into an exception, which the catch swallows, leaving the
            // cursor unchanged.
            View v = Objects.requireNonNull(PurchaseAdapter.attachedRecycler.findViewHolderForAdapterPosition(position)).itemView.findViewById(R.id.purchaseBTNTV);
            if (v != null) {
                PointF p = new PointF(0, 0);
                int[] location = new int[2];
                // The drawing rect is in the button's own coordinates, and offsetting it by the
                // button's screen location gives screen coordinates. A 200×60 button at screen
                // (100, 500) puts the cursor at (200, 530).
                v.getDrawingRect(buttonBounds);
                v.getLocationOnScreen(location);
                buttonBounds.offset(location[0], location[1]);
                p.x = buttonBounds.left + buttonBounds.width() / 2.0f;
                p.y = buttonBounds.top + buttonBounds.height() / 2.0f;
                cursorPoint.set(p.x, p.y);
                invalidate();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the cursor is painted on top.
        super.dispatchDraw(canvas);
        try {
            // firstDraw is cleared before the list lookup. If that lookup throws, the exception is
            // swallowed, and the layout manager and focusMode 1 are not taken on any later frame.
            if (firstDraw) {
                firstDraw = false;
                layoutManager = (LinearLayoutManager)PurchaseAdapter.attachedRecycler.getLayoutManager();
                cursorPoint.set(homePoint.x, homePoint.y);
                focusMode = 1;
            }
            float x = cursorPoint.x;
            float y = cursorPoint.y;
            // A black circle of radius iconSize × 0.25 sits under a cursorColor circle of radius
            // iconSize × 0.2. With iconSize 0 both radii are 0 and no cursor shows.
            fillPaint.setColor(shadowColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, (LocaleSettings.iconSize / 10.0f) * 2.5f, fillPaint);
            fillPaint.setColor(cursorColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, (LocaleSettings.iconSize / 10.0f) * 2, fillPaint);
            } catch (Exception ignored) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning false without calling super leaves Back unconsumed, and the children never
        // receive it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back button pressed
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // D-pad keys move the cursor; select keys are handled below
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Arrow presses return true without moving; each move acts on the release.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // In mode 1, Up only puts the cursor back on homePoint.
                        if (focusMode == 1) {
                            cursorPoint.set(homePoint.x, homePoint.y);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent(event);
                         } else if (focusMode == 2) {
                            // In mode 2, Up steps to the previous row, and from row 0 it leaves
                            // the list for mode 1 and homePoint.
                            if (itemPosition > 0) {
                                itemPosition = itemPosition - 1;
                                 int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                // max(first, item) equals min(item, last) only when first ≤ item ≤
                                // last, that is, when the row is visible. With rows 2 to 5
                                // visible, item 4 gives 4 == 4 and the cursor moves at once; item
                                // 1 gives 2 ≠ 1, so the list scrolls first.
                                if ((Math.max(firstVisiblePosition, itemPosition) == Math.min(itemPosition, lastVisiblePosition))) {
                                    moveCursorToButton(itemPosition);
                                } else {
                                    scrollToItem(itemPosition);
                                }
                            } else {
                                buttonBounds.setEmpty();
                                  focusMode = 1;
                                  cursorPoint.set(homePoint.x, homePoint.y);
                            }
                            invalidate();
                            getKeyDispatcherState().handleUpEvent(event);
                              }
                        }
                     return true;
                  }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // From mode 1, Down enters the list at itemPosition, which is 0 at start
                        // and again after leaving with Up from row 0.
                        if (focusMode == 1) {
                            focusMode = 2;
                             moveCursorToButton(itemPosition);
                            invalidate();
                            getKeyDispatcherState().handleUpEvent(event);
                              } else {
                             // This branch also runs in mode -1, and it throws if the adapter is
                             // null. On the last row Down does nothing, not even a redraw.
                             int lastPosition = Objects.requireNonNull(PurchaseAdapter.attachedRecycler.getAdapter()).getItemCount() - 1;
                             if (itemPosition < lastPosition) {
                                 itemPosition = itemPosition + 1;
                                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                  if ((Math.max(firstVisiblePosition, itemPosition) == Math.min(itemPosition, lastVisiblePosition))) {
                                    moveCursorToButton(itemPosition);
                                    } else {
                                      scrollToItem(itemPosition);
                                 }
                                invalidate();
                            getKeyDispatcherState().handleUpEvent(event);
                                  }
                              }
                          }
                     return true;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                   if (event.getAction() == KeyEvent.ACTION_UP) {
                   // Right and Left act only in mode 2. They break instead of returning, so they
                   // pass through the select handling below, and the final return consumes them.
                   if (focusMode == 2) {
                           try {
                             View v = Objects.requireNonNull(PurchaseAdapter.attachedRecycler.findViewHolderForAdapterPosition(itemPosition)).itemView.findViewById(R.id.purchaseBTNTV);
                             if (v != null) {
                              PointF p = new PointF(0, 0);
                              int[] location = new int[2];
                              v.getDrawingRect(buttonBounds);
                               v.getLocationOnScreen(location);
                               buttonBounds.offset(location[0], location[1]);
                             p.x = buttonBounds.left + buttonBounds.width() / 2.0f;
                              p.y = buttonBounds.top + buttonBounds.height() / 2.0f;
                              cursorPoint.set(p.x, p.y);
                              invalidate();
                              }
                            } catch (Exception ignored) {
                                    }
                                }
                              }
                            break;
                            }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                     if (event.getAction() == KeyEvent.ACTION_UP) {
                          if (focusMode == 2) {
                           try {
                               View v = Objects.requireNonNull(PurchaseAdapter.attachedRecycler.findViewHolderForAdapterPosition(itemPosition)).itemView.findViewById(R.id.helpBTNTV);
                               if (v != null) {
                                  PointF p = new PointF(0, 0);
                                  int[] location = new int[2];
                                  v.getDrawingRect(buttonBounds);
                                    v.getLocationOnScreen(location);
                                    buttonBounds.offset(location[0], location[1]);
                               p.x = buttonBounds.left + buttonBounds.width() / 2.0f;
                               p.y = buttonBounds.top + buttonBounds.height() / 2.0f;
                               cursorPoint.set(p.x, p.y);
                               invalidate();
                               }
                                 } catch (Exception ignored) {
                              }
                         }
                     }
                 break;
                }
            }
        }
        // DPAD_CENTER and ENTER have no case in the switch, so they arrive here like Numpad Enter.
        // The first press starts tracking and injects a touch down, repeats while tracked are
        // ignored, and the release injects the touch up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                getKeyDispatcherState().startTracking(event, this);
                sendTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_DOWN);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                getKeyDispatcherState().handleUpEvent(event);
                sendTouch(cursorPoint.x, cursorPoint.y, MotionEvent.ACTION_UP);
            }
        }
        // Every arrow and select key is reported as handled whatever the mode; only other keys go
        // on to normal ViewGroup dispatch.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || super.dispatchKeyEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isInEditMode()) {
           // Recentres the cursor on each size change. Layout comes before the first frame, so the
           // first draw replaces this with homePoint, but later size changes leave the cursor at
           // the centre.
           cursorPoint.set(w / 2.0f, h / 2.0f);
        }
    }
}
