package com.melsatia.quizoff;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.quiz.game.GameFragment;
import app.quiz.game.LocaleSettings;

/**
 * The top bingo card, twin of Q_BINGO_BOTTOM_VIEW. Draws each cell of GameFragment.bingoDrawnCells:
 * a filled rect, its number, then the optional bitmaps (counterBitmap, bingoTopBitmap) centred in
 * the cell.
 */
public class Q_BINGO_TOP_VIEW extends Q_BINGO_BOTTOM_VIEW {

    public Q_BINGO_TOP_VIEW(final Context context, AttributeSet attrs) {
        // The same paints and text size as the bottom card.
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An exception stops drawing for the remaining cells in this frame and is not rethrown.
        try {
        for (int i = 0; i < GameFragment.bingoDrawnCells.size(); i++) {
            GameFragment.BingoCell cell = GameFragment.bingoDrawnCells.get(i);
            String text1 = String.valueOf(cell.number);
            int textOffset = 0;
            // two-digit numbers are shifted left to stay centered
            if (cell.number > 9) {
                textOffset = (int) (LocaleSettings.dpUnit * 4);
            }
            textPaint.getTextBounds(text1, 0, text1.length(), textBounds);
            final int textHeight1 = textBounds.height();
            final int textWidth1 = textBounds.width();
            final int widthDiff1 = cell.bounds.width() - textWidth1;
            final int heightDiff1 = cell.bounds.height() - textHeight1;
            int q1Topleft = cell.bounds.left;
            int q1Toptop = cell.bounds.top;
            backgroundPaint.setColor(cell.column);
            textPaint.setColor(cell.textColor);
            canvas.drawRect(cell.bounds, backgroundPaint);
            // drawText takes y as the baseline, so the text height is added.
            canvas.drawText(text1, widthDiff1 / 2.0f + q1Topleft - textOffset,
                    heightDiff1 / 2.0f + (textHeight1 + q1Toptop),
                    textPaint);
            if (cell.selected && GameFragment.counterBitmap != null) {
                int bTleft = (cell.bounds.width() - GameFragment.counterBitmap.getWidth()) / 2;
                int bTtop = (cell.bounds.height() - GameFragment.counterBitmap.getHeight()) / 2;
                canvas.drawBitmap(GameFragment.counterBitmap, bTleft + q1Topleft, bTtop + q1Toptop, null);
            }
            // Drawn after the counter bitmap, so it lies on top when both are shown.
            if (cell.isHighlighted && GameFragment.bingoTopBitmap != null) {
                int bTleft = (cell.bounds.width() - GameFragment.bingoTopBitmap.getWidth()) / 2;
                int bTtop = (cell.bounds.height() - GameFragment.bingoTopBitmap.getHeight()) / 2;
                canvas.drawBitmap(GameFragment.bingoTopBitmap, q1Topleft + bTleft, q1Toptop + bTtop, null);
            }
        }
        } catch (Exception ignored) {
        }
    }
}
