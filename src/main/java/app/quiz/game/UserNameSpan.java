/*
 * Marks a name in a TextView as tappable, drawing it yellow with no underline. On tap it reads the
 * span's own text, removes a trailing "'s" and passes the name to GameFragment.openMenuPopup. It
 * then shows GameFragment.answerHintPopup centred in the parentWidth by parentHeight area given to
 * the constructor. Any failure along the way is swallowed, and no popup appears.
 */
package app.quiz.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class UserNameSpan extends ClickableSpan {
    public final WeakReference<Context> contextRef;
    public final int parentWidth;
    public final int parentHeight;

    public UserNameSpan(WeakReference<Context> context, int w, int h) {
        this.contextRef = context;
        this.parentWidth = w;
        this.parentHeight = h;
    }

    @Override
    public void onClick(View main) {
        try {
            TextView textView = (TextView) main;
            Spanned spanned = (Spanned) textView.getText();
            // The span's range in the TextView's text gives the tapped name, trimmed of
            // surrounding spaces.
            String name = spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString().trim();

            String result = name;
            // "Alice's" becomes "Alice", so possessive wording still finds the player.
            if (result.endsWith("'s")) {
                result = result.substring(0, result.length() - 2);
            }

            int popWidth = 0;
            int popHeight = 0;

            Rect bounds = new Rect();
            // Throws ClassCastException if the TextView holds another Spanned type, which the
            // catch turns into a no-op.
            SpannableString curText = (SpannableString) (((TextView) main).getText());
            Layout layout = ((TextView) main).getLayout();

            double startOffsetX = layout.getPrimaryHorizontal(curText.getSpanStart(this));
            double endOffsetX = layout.getPrimaryHorizontal(curText.getSpanEnd(this));
            int lineNumber = layout.getLineForOffset(curText.getSpanStart(this));
            layout.getLineBounds(lineNumber, bounds);

            int[] coordinates = new int[]{0, 0};
            ((TextView) main).getLocationOnScreen(coordinates);

            double offset = coordinates[1] - ((TextView) main).getScrollY() + ((TextView) main).getCompoundPaddingTop();

            bounds.top = (int) (bounds.top + offset);
            bounds.bottom = (int) (bounds.bottom + offset);

            offset = coordinates[0] + startOffsetX + ((TextView) main).getCompoundPaddingLeft() - ((TextView) main).getScrollX();

            bounds.left = (int) (bounds.left + offset);
            bounds.right = (int) (bounds.left + endOffsetX - startOffsetX);

            GameFragment.openMenuPopup(result, contextRef);

            // Reads the measured size of the popup's content; before it is measured both are 0.
            popWidth = GameFragment.answerHintPopup.getContentView().getMeasuredWidth();
            popHeight = GameFragment.answerHintPopup.getContentView().getMeasuredHeight();

            // Centres the popup in the parent: a 1080x1920 parent and a 600x400 popup give (240,
            // 760).
            int popX = parentWidth / 2 - popWidth / 2;
            int popY = parentHeight / 2 - popHeight / 2;

            GameFragment.answerHintPopup.showAtLocation(main, Gravity.NO_GRAVITY, popX, popY);

        } catch (Exception ignored){ }
    }

    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        super.updateDrawState(ds);
        ds.setColor(Color.YELLOW);
        ds.setUnderlineText(false); // set to false to remove underline
    }
}
