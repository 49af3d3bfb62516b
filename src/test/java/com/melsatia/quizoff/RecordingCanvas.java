package com.melsatia.quizoff;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that writes down what is drawn on it, with the paint's colour at that moment
 * (Robolectric's default graphics keep no pixels).
 */
public class RecordingCanvas extends Canvas {
    public final List<String> calls = new ArrayList<>();

    @Override
    public void drawRect(Rect r, Paint paint) {
        drawRect(r.left, r.top, r.right, r.bottom, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        calls.add(String.format("rect %d,%d-%d,%d #%08x", (int) left, (int) top, (int) right, (int) bottom, paint.getColor()));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        calls.add(String.format("text %s #%08x", text, paint.getColor()));
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        calls.add(String.format("bitmap %dx%d at %d,%d", bitmap.getWidth(), bitmap.getHeight(), (int) left, (int) top));
    }
}
