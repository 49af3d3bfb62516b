/*
 * Shows a full-screen, title-less list of past questions kept in one preference string.
 * onViewCreated sets static LocaleSettings values again after a state restore, then splits the
 * string into PastQuestion records and binds them to a RecyclerView. The list uses a vertical
 * LinearLayoutManager and a spacing decoration. onStart stretches the window to fill the screen.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class PastQuestionsDialog extends DialogFragment {

    /**
     * Final and shared with the adapter; cleared and refilled on each onViewCreated instead of
     * being replaced.
     */
    public final List<PastQuestion> pastQuestions = new ArrayList<>();
    public PastQuestionsAdapter pastQuestionsAdapter;
    public RecyclerView pastQuestionsList=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, used together with the custom dialog theme.
        this.setStyle(1, R.style.customDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            if (this.getDialog() != null && this.getDialog().getWindow() != null) {
                this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                this.setCancelable(true);
            }
        }catch (Exception ignored){}
        return inflater.inflate(R.layout.dialog_past_questions_fragment, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() == null) {
            return;
        }
        // Stretches the window to MATCH_PARENT both ways; throws if the dialog has no window.
        Objects.requireNonNull(this.getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When the view is rebuilt from saved state, the static LocaleSettings dimensions, prefs,
        // editor and designWidth are set again before the code below reads prefs. designWidth
        // falls back to "72" when APPIMAGE_HW is missing.
        if(savedInstanceState!=null) {
            try {
                LocaleSettings.initDimensions(new WeakReference<>(this.getContext()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth = Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            }catch (Exception ignored){}
        }
        pastQuestionsList=view.findViewById(R.id.pastquestionsRV);
        this.pastQuestions.clear();
        try {
            // entries are separated by |%%|, their fields by |@@|
            String[] allPastQuestions = Objects.requireNonNull(LocaleSettings.prefs.getString("PAST_QUESTIONS", "error")).split(Pattern.quote("|%%|"));
            for (String pastQ: allPastQuestions) {
                String[] pastQuest = pastQ.split(Pattern.quote("|@@|"));
                PastQuestion addPastQ = new PastQuestion();
                addPastQ.title = pastQuest[0];
                addPastQ.answer = pastQuest[1];
                addPastQ.subject = pastQuest[2];
                addPastQ.date = pastQuest[3];
                addPastQ.link = pastQuest[4];
                addPastQ.index = Integer.parseInt(pastQuest[5]);
                this.pastQuestions.add(addPastQ);
            }
            // Any exception from a short or non-numeric entry skips this line, so the adapter
            // keeps its earlier value, which is null on first use, even if some entries were
            // parsed.
            this.pastQuestionsAdapter = new PastQuestionsAdapter(this.pastQuestions, this.getContext());
        }catch (Exception ignored){}
        // Clearing the adapter and layout manager first detaches any earlier binding before the
        // new pair is set.
        this.pastQuestionsList.setAdapter(null);
        this.pastQuestionsList.setLayoutManager(null);
        this.pastQuestionsList.setAdapter(this.pastQuestionsAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
        this.pastQuestionsList.setLayoutManager(llm);
        this.pastQuestionsList.setHasFixedSize(false);
        // The decoration is added on every call to onViewCreated, once per new view.
        this.pastQuestionsList.addItemDecoration(new PastQuestionsSpacing());
        Objects.requireNonNull(this.getDialog()).setTitle(" ");
        this.getDialog().setCancelable(true);
        this.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Adds 16 dp on each side and 32 dp above every item, plus 32 dp below the last one so it
     * clears the bottom edge.
     */
    public static class PastQuestionsSpacing extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast applies after multiplying, so dpUnit 2.75 gives 2.75 * 16 = 44 px.
            outRect.left = (int) (LocaleSettings.dpUnit *16);
            outRect.right=  (int) (LocaleSettings.dpUnit *16);
            int position = parent.getChildAdapterPosition(view);
            // Only the item at position getItemCount() - 1 gets a bottom offset; all other items
            // get only top spacing.
            if(position== Objects.requireNonNull(parent.getAdapter()).getItemCount()-1)
            {
                outRect.top= (int) (LocaleSettings.dpUnit *32);
                outRect.bottom= (int) (LocaleSettings.dpUnit *32);
            }
            else
                outRect.top = (int) (LocaleSettings.dpUnit *32);
        }
    }
}
