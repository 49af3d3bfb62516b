package app.quiz.game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Dialog listing past questions read from the PAST_QUESTIONS preference, shown full screen with
 * one spaced card per entry.
 */
public class PastQuestionsDialog extends b.j.d.l {

    public final List<PastQuestion> pastQuestions = new ArrayList<>();
    public PastQuestionsAdapter pastQuestionsAdapter;
    public RecyclerView pastQuestionsList=null;

    @Override
    public void P(Bundle savedInstanceState) {
        super.P(savedInstanceState);
        this.J0(1, R.style.customDialogTheme);
    }

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // requestFeature throws once window content exists, so any failure in this block is
            // swallowed and inflation still goes ahead.
            if (this.k0 != null && this.k0.getWindow() != null) {
                this.k0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.k0.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                this.I0(true);
            }
        }catch (Exception ignored){}
        return inflater.inflate(R.layout.dialog_past_questions_fragment, container);
    }

    @Override
    public void h0() {
        super.h0();
        if (this.k0 == null) {
            return;
        }
        // Stretches the window to MATCH_PARENT both ways; throws if k0 has no window.
        Objects.requireNonNull(this.k0.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void j0(View view, Bundle savedInstanceState) {
        // Shared settings are re-read only on a restore from saved state; a failure leaves the
        // previous values. A missing APPIMAGE_HW gives designWidth 72.
        if(savedInstanceState!=null) {
            try {
                LocaleSettings.initDimensions(new WeakReference<>(this.i()));
                LocaleSettings.prefs = b.m.a.a(this.q0());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth = Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            }catch (Exception ignored){}
        }
        pastQuestionsList=view.findViewById(R.id.pastquestionsRV);
        this.pastQuestions.clear();
        try {
            // entries are separated by |%%|, their fields by |@@|
            String[] allPastQuestions = Objects.requireNonNull(LocaleSettings.prefs.getString("PAST_QUESTIONS", "error")).split(Pattern.quote("|%%|"));
            // Any entry with fewer than six fields, or a non-numeric sixth field, throws and ends
            // parsing. Entries already added stay in the list, but no new adapter is built. The
            // missing-preference default "error" yields one field and takes this path.
            for (String pastQ: allPastQuestions) {
                String[] pastQuest = pastQ.split(Pattern.quote("|@@|"));
                PastQuestion addPastQ = new PastQuestion();
                addPastQ.title = pastQuest[0];
                addPastQ.answer = pastQuest[1];
                addPastQ.subject = pastQuest[2];
                addPastQ.date = pastQuest[3];
                addPastQ.link = pastQuest[4];
                // The sixth field must parse as an int, e.g. "3" gives index 3.
                addPastQ.index = Integer.parseInt(pastQuest[5]);
                this.pastQuestions.add(addPastQ);
            }
            this.pastQuestionsAdapter = new PastQuestionsAdapter(this.pastQuestions, this.i());
        }catch (Exception ignored){}
        // The list is detached from any old adapter and layout manager before the new ones are
        // attached.
        this.pastQuestionsList.setAdapter(null);
        this.pastQuestionsList.setLayoutManager(null);
        this.pastQuestionsList.setAdapter(this.pastQuestionsAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this.i());
        this.pastQuestionsList.setLayoutManager(llm);
        this.pastQuestionsList.setHasFixedSize(false);
        // The decoration is added on every call to j0, once per new view.
        this.pastQuestionsList.h(new PastQuestionsSpacing());
        Objects.requireNonNull(this.k0).setTitle(" ");
        this.k0.setCancelable(true);
        // Cancelable, but a touch outside does not cancel it.
        this.k0.setCanceledOnTouchOutside(false);
    }

    /**
     * Every item gets 16 dp on each side and 32 dp above; the last item also gets 32 dp below.
     */
    public static class PastQuestionsSpacing extends RecyclerView.l{

        @Override
        public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.x state) {
            // The cast truncates dpUnit before multiplying, so dpUnit 2.75 gives 2 * 16 = 32 px,
            // not 44.
            outRect.left = (int) LocaleSettings.dpUnit *16;
            outRect.right=  (int) LocaleSettings.dpUnit *16;
            int position = parent.K(view);
            // Throws if the list has no adapter when offsets are requested.
            if(position== Objects.requireNonNull(parent.getAdapter()).a()-1)
            {
                outRect.top= (int) LocaleSettings.dpUnit *32;
                outRect.bottom= (int) LocaleSettings.dpUnit *32;
            }
            else
                outRect.top = (int) LocaleSettings.dpUnit *32;
        }
    }
}
