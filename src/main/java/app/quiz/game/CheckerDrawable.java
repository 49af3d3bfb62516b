package app.quiz.game;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Checkerboard backdrop behind the avatar being cropped: squares of config.cellSize pixels in
 * config.colorA and config.colorB over the drawable's bounds, colorA in the top-left corner.
 */
public class CheckerDrawable extends Drawable {
    public final CheckerConfig config;
    public final Paint paint;

    /**
     * Colours and square size of the checkerboard.
     */
    public static class CheckerConfig {
        public int colorA;
        public int colorB;
        public int cellSize;
    }

    /**
     * A null paint gets a new one.
     */
    public CheckerDrawable(CheckerConfig config, Paint paint) {
        this.config = config;
        this.paint = paint != null ? paint : new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A size below 1 would never advance, so it is drawn as 1.
        int size = Math.max(1, config.cellSize);
        for (int y = bounds.top, row = 0; y < bounds.bottom; y += size, row++) {
            for (int x = bounds.left, col = 0; x < bounds.right; x += size, col++) {
                paint.setColor((row + col) % 2 == 0 ? config.colorA : config.colorB);
                canvas.drawRect(x, y, Math.min(x + size, bounds.right), Math.min(y + size, bounds.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
