/*
 * Shows the saved study words in a full-screen dialog list whose rows can be swiped away. onCreate
 * sets a no-title style, onCreateView clears the window background and inflates the layout, and
 * onStart stretches the window. onViewCreated reads the "STUDY_LIST" preference, splits it on
 * "|@@|" into StudyWord items and binds them through StudyListAdapter with spacing and a swipe
 * handler. StudyListSwipeCallback edits studyItems and the preference on each swipe, and its
 * delayed task refreshes studyAdapter, so both fields are shared with it.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class StudyListDialog extends DialogFragment {

    /**
     * Rebuilt on every onViewCreated call and cleared first, so a repeated call does not append duplicate
     * rows.
     */
    public final List<StudyWord> studyItems = new ArrayList<>();

    /**
     * Created only when the list loads. If reading prefs throws, it keeps its previous value, null
     * on first load, and the recycler is given that.
     */
    public StudyListAdapter studyAdapter;
    public RecyclerView studyRecycler=null;

   
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //style id
        int style = R.style.customDialogTheme;
        //no title style
        setStyle(1, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try {
            // Clears the dialog frame's background so only the inflated layout shows. Failures
            // here are ignored and the layout still inflates.
            if(getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);
            }
        } catch (Exception ignored) {}

        return inflater.inflate(R.layout.dialog_studylist_fragment, container);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception ignored) {}
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Runs on every start, once the dialog exists, to stretch its window to full width and
            // height; requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState)
    {
        //restore shared state when recreated
        if (savedInstanceState != null)
        {
            try {
                // Runs only when state is being restored. It reloads the LocaleSettings preference fields
                // that this dialog reads below.
                LocaleSettings.initDimensions(new WeakReference<>(getContext()));
                //get prefs
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                //prefs edit
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                // A missing key falls back to "72"; a non-numeric value throws and leaves
                // designWidth unchanged.
                LocaleSettings.designWidth = Integer.parseInt( Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW","72")) );
            } catch (Exception ignored) {}
        }

        //Close Button
        ImageView closeIv = view.findViewById(R.id.closedialogIV);
        //close dialog on tap
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MainActivity.playButtonClickSound();
                try {
                    // requireNonNull throws when no dialog exists, and the catch then leaves the
                    // tap with only the sound.
                    Objects.requireNonNull(getDialog()).dismiss();
                } catch (Exception ignored) {}

            }
        });

        // Cleared before reloading, so a repeated onViewCreated rebuilds the list rather than
        // appending to it.
        studyRecycler = view.findViewById(R.id.studylistRV);
        //clear Array
        studyItems.clear();
        String[] storedWords;

        // A missing key yields one word, "error". Written by the swipe callback, the string ends
        // with "|@@|", and split drops trailing empty strings, so "a|@@|b|@@|" gives a and b;
        // Pattern.quote is needed because "|" is a regex operator.
        try {
            //get values from prefs
            storedWords = Objects.requireNonNull(LocaleSettings.prefs.getString("STUDY_LIST", "error")).split(Pattern.quote("|@@|"));
            //cycle
            for (String word : storedWords) {
                //create item
                StudyWord s = new StudyWord();
                //set word
                s.text = word;
                //add to list
                studyItems.add(s);
            }
            //adapter
            studyAdapter = new StudyListAdapter(studyItems,getContext());
        } catch (Exception ignored) {}
        //clear adapter
        studyRecycler.setAdapter(null);
        //clear layoutmanager
        studyRecycler.setLayoutManager(null);
        //add adapter
        studyRecycler.setAdapter(studyAdapter);
        //linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //add layout manager
        studyRecycler.setLayoutManager(layoutManager);
        //set for recycler
        studyRecycler.setHasFixedSize(false);
        //add spacing
        studyRecycler.addItemDecoration(new StudyListSpacing());
        //swipe callback, left and right
        StudyListSwipeCallback swipeCallback = new StudyListSwipeCallback(this, 0, 12);
        //item touch helper
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        //attach the touch helper to the recycler
        itemTouchHelper.attachToRecyclerView(studyRecycler);

        // Blank title; back still cancels the dialog but a tap outside it does not.
        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
    }


    /**
     * Adds spacing around each study row, scaled by LocaleSettings.strokeWidth.
     */
    public static class StudyListSpacing extends RecyclerView.ItemDecoration
    {
        public StudyListSpacing() {

        }
        //OFFSETS
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // The (int) cast applies to strokeWidth before the multiply, so a value of 2.5 gives
            // side gaps of 2*8=16 and a top gap of 32.
            outRect.right = outRect.left = (int) LocaleSettings.strokeWidth*8;
            // Add bottom margin as well for the last item
            if (parent.getChildAdapterPosition(view) == Objects.requireNonNull(parent.getAdapter()).getItemCount()-1)
            {
                // Only the last row also gets a bottom gap, so it clears the list's lower edge.
                outRect.top = (int) LocaleSettings.strokeWidth * 16;
                outRect.bottom = (int) LocaleSettings.strokeWidth * 16;
            } else {
                outRect.top = (int) LocaleSettings.strokeWidth * 16;
            }
        }
    }
}
