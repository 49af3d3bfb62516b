/*
 * Shrinks a leaderboard TextView's font in up to two steps while its last line is still ellipsized
 * after layout. After the first global layout it waits 500 ms and reads the text layout; if the
 * final line is cut off, it applies the medium text style, bold, single line and the leaderboard
 * text color, then registers a second one-shot layout listener. That listener repeats the same 500
 * ms wait and check and drops to the small text style. Each check swallows any exception, and a
 * missing layout ends the chain at that step.
 */
package app.quiz.game;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsatia.quizoff.R;

public class EllipsisShrinkListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView textView;
    public final LeaderboardAdapter owner;

    public EllipsisShrinkListener(LeaderboardAdapter leaderboardAdapter, TextView textView) {
        owner = leaderboardAdapter;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // At this point the layout is complete and the
        // dimensions of textView and any child views are known.
        // Remove the listener to change future layout behavior
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The Runnable is posted to the main looper because it touches the view, and the 500 ms
        // delay lets the text settle before its ellipsis state is read.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    Layout layout = textView.getLayout();
                    if (layout !=null){
                        int lines = layout.getLineCount();
                        // getEllipsisCount on the last line is above zero only when that line was
                        // truncated; lines > 0 guards the lines-1 index, so a layout with 0 lines
                        // is skipped.
                        if ((lines>0&&layout.getEllipsisCount(lines-1)>0)){
                            // The style replaces size and color, so bold, single line and the
                            // leaderboard color are set again straight after it.
                            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
                            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                            textView.setSingleLine(true);
                            textView.setTextColor(ContextCompat.getColor(owner.context, R.color.leaderboardTextColor));
                            textView.invalidate();

                            // The new style causes another layout pass; this listener sees its
                            // result and removes itself so it fires once.
                            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // At this point the layout is complete and the
                                    // dimensions of textView and any child views are known.
                                    // Remove the listener to change future layout behavior
                                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                Layout layout = textView.getLayout();
                                                if (layout !=null){
                                                    int lines = layout.getLineCount();
                                                    // Same last-line check as before, now against the
                                                    // medium-size text; after the small style is applied
                                                    // no further step follows.
                                                    if ((lines>0&& layout.getEllipsisCount
                                                        (lines-1)>0)){
                                                        //long text,  try smaller font
                                                        textView.setTextAppearance(android.R.style.TextAppearance_Small);
                                                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                                                        textView.setSingleLine(true);
                                                        textView.setTextColor(ContextCompat
                                                            .getColor(owner.context,R.color.leaderboardTextColor));
                                                        textView.invalidate();
                                                    }
                                                }
                                            }
                                            catch (Exception ignored){

                                            }
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }
                }
                catch (Exception ignored){

                }
            }
        }, 500);
    }
}
