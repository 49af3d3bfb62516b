/*
 * Paints the cells listed in GameFragment.bingoMarkedCells. Each cell's rectangle is filled with
 * its column colour, and its number is drawn near the centre in its textColor. counterBitmap2 is
 * centred over cells flagged selected, and bingoBottomBitmap over cells flagged isHighlighted. All
 * data comes from GameFragment's static fields and is read afresh on every onDraw.
 */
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
import app.quiz.game.LocaleSettings;

public class Q_BINGO_BOTTOM_VIEW extends View {
    public final Rect textBounds = new Rect();
    public Paint backgroundPaint;
    public TextPaint textPaint;

    public Q_BINGO_BOTTOM_VIEW(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view cannot take focus, whether in touch mode or not.
        setFocusable(false);
        setFocusableInTouchMode(false);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAlpha(255);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // The dimension is converted to pixels and truncated to int before use as the text size.
        final int textSize = (int) this.getResources().getDimension(R.dimen._32ssp);
        textPaint.setTextSize(textSize);
        TextPaint textPaintW = new TextPaint();
        textPaintW.setStyle(Paint.Style.FILL);
        textPaintW.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaintW.setColor(Color.WHITE);
        textPaintW.setTextAlign(Paint.Align.CENTER);
        textPaintW.setAlpha(255);
        textPaintW.setAntiAlias(true);
        textPaintW.setDither(true);
        textPaintW.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
        // Any exception ends drawing for this frame, leaving later cells unpainted.
        for (int i = 0; i < GameFragment.bingoMarkedCells.size(); i++) {
            String text1 = String.valueOf(GameFragment.bingoMarkedCells.get(i).number);
            int textOffset = 0;
            // two-digit numbers are shifted left to stay centered
            if (Integer.parseInt(text1) > 9) {
                // With dpUnit 2 the shift is 8 px.
                textOffset = (int) (LocaleSettings.dpUnit * 4);
            }
            textPaint.getTextBounds(text1, 0, text1.length(), textBounds);
            final int textHeight1 = textBounds.height();
            final int textWidth1 = textBounds.width();
            // The number is placed from its measured bounds. For a 100×100 cell at (0, 0) and a
            // 40×30 number, x is 30 and the baseline is 35 + 30 = 65.
            final int widthDiff1 = GameFragment.bingoMarkedCells.get(i).bounds.width() - textWidth1;
            final int heightDiff1 = GameFragment.bingoMarkedCells.get(i).bounds.height() - textHeight1;
            int q1Bottomleft = GameFragment.bingoMarkedCells.get(i).bounds.left;
            int q1Bottomtop = GameFragment.bingoMarkedCells.get(i).bounds.top;
            // The column field is used directly as the colour of the cell background.
            backgroundPaint.setColor(GameFragment.bingoMarkedCells.get(i).column);
            textPaint.setColor(GameFragment.bingoMarkedCells.get(i).textColor);
            canvas.drawRect(GameFragment.bingoMarkedCells.get(i).bounds, backgroundPaint);
            canvas.drawText(text1,widthDiff1 / 2.0f + q1Bottomleft - textOffset,
                    heightDiff1 / 2.0f + (textHeight1 + q1Bottomtop),
                    textPaint);
            // Overlay bitmaps are drawn after the number, centred in the cell, and only when the
            // bitmap is not null.
            if (GameFragment.bingoMarkedCells.get(i).selected && GameFragment.counterBitmap2 != null) {
                int bBleft = (GameFragment.bingoMarkedCells.get(i).bounds.width() - GameFragment.counterBitmap2.getWidth()) / 2;
                int bBtop = (GameFragment.bingoMarkedCells.get(i).bounds.height() - GameFragment.counterBitmap2.getHeight()) / 2;
                canvas.drawBitmap(GameFragment.counterBitmap2, bBleft + q1Bottomleft, bBtop + q1Bottomtop, null);
            }
            if (GameFragment.bingoMarkedCells.get(i).isHighlighted && GameFragment.bingoBottomBitmap != null) {
                int bBleft = (GameFragment.bingoMarkedCells.get(i).bounds.width() - GameFragment.bingoBottomBitmap.getWidth()) / 2;
                        int bBtop = (GameFragment.bingoMarkedCells.get(i).bounds.height() - GameFragment.bingoBottomBitmap.getHeight()) / 2;
                canvas.drawBitmap(GameFragment.bingoBottomBitmap, q1Bottomleft + bBleft, q1Bottomtop + bBtop, null);
            }
        }
        } catch (Exception ignored) {
        }
    }
}
