/*
 * Static holder for app-wide state and view helpers: shared preferences, display-derived sizes,
 * cached intents and paths, and functions that tint icons, layer overlays, build ripple
 * backgrounds and scale padding and margins. initDimensions must run before dpUnit, cornerRadius,
 * the radii arrays or strokeWidth are used. prefs must be assigned elsewhere before isProUser is
 * called, because nothing here sets it. The scaling helpers take each size as a percentage of
 * designWidth.
 */
package app.quiz.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.Drawables;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class LocaleSettings {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static float cornerRadius;
    /**
     * Each array holds eight values, an x and y radius for the top-left, top-right, bottom-right
     * and bottom-left corners, in the order GradientDrawable.setCornerRadii expects.
     */
    public static float[] radiiAll;
    public static float[] radiiTop;
    public static float[] radiiBottom;
    public static float strokeWidth;
    public static float dpUnit;
    public static int phase = 0;

    public static boolean isRtl = false;
    public static boolean isTv = false;
    public static boolean leftDisabled = false;
    public static int selectedIndex = -1;
    public static int iconSize = 72;
    /**
     * Base for every percentage helper and for the avatar bitmap size in ChooseUsersAdapter; it
     * stays 72 until reassigned.
     */
    public static int designWidth = 72;
    public static Bitmap cachedBitmap;

    public static Intent shareIntent;
    public static Intent rateIntent;
    public static Intent feedbackIntent;
    public static Intent homeIntent;
    public static Intent settingsIntent;
    public static Intent helpIntent;
    public static Intent aboutIntent;

    public static String cacheDir;
    public static String lastStatus = "error";
    public static String lastError = "error";

    /**
     * The matrix zeroes every colour input and keeps only the offset column, so each pixel's RGB
     * becomes constants while the alpha row passes alpha through. The drawable is changed without
     * mutate().
     */
    public static void applyColorFilter(ImageView imageView, String color) {
        int combinedColor = Color.parseColor(color);
        float redMultiplier = ((combinedColor & 0x00FF0000) / 65535);
        float greenMultiplier = ((combinedColor & 0x0000FF00) / 255);
        float blueMultiplier = ((combinedColor & 0x000000FF));

        float[] m = new float[] {
                0, 0, 0, 0, redMultiplier,
                0, 0, 0, 0, greenMultiplier,
                0, 0, 0, 0, blueMultiplier,
                0, 0, 0, 1, 0
        };

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(m);
        imageView.getDrawable().setColorFilter(colorFilter);
    }

    /**
     * Differs from applyColorFilter only by mutate(), which gives the drawable its own state
     * before the filter is set.
     */
    public static void applyMutableColorFilter(ImageView imageView, String color) {
        int combinedColor = Color.parseColor(color);
        float redMultiplier = ((combinedColor & 0x00FF0000) / 65535);
        float greenMultiplier = ((combinedColor & 0x0000FF00) / 255);
        float blueMultiplier = ((combinedColor & 0x000000FF));

        float[] m = new float[] {
                0, 0, 0, 0, redMultiplier,
                0, 0, 0, 0, greenMultiplier,
                0, 0, 0, 0, blueMultiplier,
                0, 0, 0, 1, 0
        };

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(m);
        imageView.getDrawable().mutate().setColorFilter(colorFilter);
    }

    /**
     * Stacks the overlay above the view's current drawable. The overlay is mutated so later
     * changes to it stay local, and requireNonNull throws if the id resolves to no drawable.
     */
    public static void setLayeredBackground(ImageView target, int alphaOverlayId) {
        Drawable[] layers = new Drawable[2];
        layers[0] = target.getDrawable();
        layers[1] = Objects.requireNonNull(ContextCompat.getDrawable(target.getContext(), alphaOverlayId)).mutate();
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        target.setImageDrawable(layerDrawable);
    }

    /**
     * flag rounds a single 32dp corner: 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left,
     * any other value none. For example, dpUnit 2.0 with flag 2 gives radii {0,0,64,64,0,0,0,0}.
     * The shape is the ripple's content, and no mask is given.
     */
    public static Drawable createRippleDrawable(int backgroundColor, int rippleColor, int flag) {
        ColorStateList colorStateList = ColorStateList.valueOf(rippleColor);
        GradientDrawable borderDrawable = Drawables.newShapeDrawable(GradientDrawable.RECTANGLE);
        switch (flag) {
            default:
                borderDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                break;
            case 1:
                borderDrawable.setCornerRadii(new float[]{32 * dpUnit, 32 * dpUnit, 0, 0, 0, 0, 0, 0});
                break;
            case 2:
                borderDrawable.setCornerRadii(new float[]{0, 0, 32 * dpUnit, 32 * dpUnit, 0, 0, 0, 0});
                break;
            case 3:
                borderDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 32 * dpUnit, 32 * dpUnit, 0, 0});
                break;
            case 4:
                borderDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 32 * dpUnit, 32 * dpUnit});
                break;
        }
        borderDrawable.setColor(backgroundColor);

        return new RippleDrawable(colorStateList, null, borderDrawable);
    }

    /**
     * Returns false unless APP_IS_PRO is stored and true.
     */
    public static boolean isProUser() {
        return prefs.contains("APP_IS_PRO") && prefs.getBoolean("APP_IS_PRO", false);
    }

    /**
     * Example: designWidth 72 and 50 percent gives 0.72 × 50 = 36.0, so a 36×36 view; the int cast
     * truncates any fraction.
     */
    public static void setSquareSize(ImageView view, int percentDesignWidth) {
        double varSize = ((float) designWidth / 100) * percentDesignWidth;
        int newSize = (int) varSize;
        view.requestLayout();
        view.getLayoutParams().height = newSize;
        view.getLayoutParams().width = newSize;
    }

    /**
     * Each side is designWidth/100 times its percentage, truncated; with designWidth 72, a value
     * of 10 gives 7.2, which becomes 7 pixels.
     */
    public static void setScaledPadding(ImageView view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        view.setPadding((int) (double) ((float) designWidth / 100 * paddingLeft), (int) (double) ((float) designWidth / 100 * paddingTop), (int) (double) ((float) designWidth / 100 * paddingRight), (int) (double) ((float) designWidth / 100 * paddingBottom));
    }

    /**
     * Relative variant: the left and right values map to start and end, so they swap sides in
     * right-to-left layouts.
     */
    public static void setScaledPaddingRelative(RelativeLayout relativeLayout, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        relativeLayout.setPaddingRelative((int) (double) ((float) designWidth / 100 * paddingLeft), (int) (double) ((float) designWidth / 100 * paddingTop), (int) (double) ((float) designWidth / 100 * paddingRight), (int) (double) ((float) designWidth / 100 * paddingBottom));
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws. They are edited in
     * place, and no requestLayout is called here.
     */
    public static void setScaledMargins(TextView view, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.setMarginStart((int) (double) ((float) designWidth / 100 * marginLeft));
        mp.setMarginEnd((int) (double) ((float) designWidth / 100 * marginRight));
        mp.setMargins((int) (double) ((float) designWidth / 100 * marginLeft), (int) (double) ((float) designWidth / 100 * marginTop), (int) (double) ((float) designWidth / 100 * marginRight), (int) (double) ((float) designWidth / 100 * marginBottom));
    }

    public static void setScaledTextPadding(TextView view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        view.setPaddingRelative((int) (double) ((float) designWidth / 100 * paddingLeft), (int) (double) ((float) designWidth / 100 * paddingTop), (int) (double) ((float) designWidth / 100 * paddingRight), (int) (double) ((float) designWidth / 100 * paddingBottom));
    }

    /**
     * dpUnit and strokeWidth are both 1dp in pixels and cornerRadius is 32dp; on a density-2.0
     * screen that is 2px and 64px. The referenced context must still be alive, since a cleared
     * reference makes get() return null.
     */
    public static void initDimensions(WeakReference<? extends Context> contextRef) {
        dpUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, contextRef.get().getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, contextRef.get().getResources().getDisplayMetrics());
        radiiAll = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        radiiTop = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f};
        radiiBottom = new float[]{0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, contextRef.get().getResources().getDisplayMetrics());
    }
}
