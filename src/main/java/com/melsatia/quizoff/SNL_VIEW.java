package com.melsatia.quizoff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.quiz.game.GameFragment;

/**
 * The snakes-and-ladders board. Draws each cell of GameFragment.hotspots: a square filled with the
 * cell's colour (Cell.column) and its square number (Cell.row) centred in it. The game builds the
 * cells from this view's size; pieces, dice and tokens are ImageViews the game places itself.
 */
public class SNL_VIEW extends View {
    public final Rect textBounds = new Rect();
    public Paint backgroundPaint;
    public TextPaint textPaint;

    public SNL_VIEW(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not focusable, so D-pad focus never stops on this view.
        setFocusable(false);
        setFocusableInTouchMode(false);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An exception (hotspots not built yet) stops drawing for this frame and is not rethrown.
        try {
            for (int i = 0; i < GameFragment.hotspots.size(); i++) {
                GameFragment.Cell cell = GameFragment.hotspots.get(i);
                String number = String.valueOf(cell.row);
                // Board cells are small, so the number takes a third of the cell height.
                textPaint.setTextSize(cell.bounds.height() / 3.0f);
                textPaint.getTextBounds(number, 0, number.length(), textBounds);
                backgroundPaint.setColor(cell.column);
                canvas.drawRect(cell.bounds, backgroundPaint);
                // drawText takes y as the baseline, so the text height is added.
                canvas.drawText(number,
                        cell.bounds.left + (cell.bounds.width() - textBounds.width()) / 2.0f - textBounds.left,
                        cell.bounds.top + (cell.bounds.height() + textBounds.height()) / 2.0f - textBounds.bottom,
                        textPaint);
            }
        } catch (Exception ignored) {
        }
    }
}
