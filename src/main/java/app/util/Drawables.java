package app.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Small builders shared by the dialogs: a GradientDrawable of the given shape (0 is RECTANGLE), and
 * a StringBuilder that starts with the given text.
 */
public class Drawables {

    public static GradientDrawable newShapeDrawable(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        return drawable;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
