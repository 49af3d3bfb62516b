package app.quiz.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Dialog that lists the words stored under the "STUDY_LIST" preference, one row per word, with
 * swipe handling attached to the list.
 */
public class StudyListDialog extends b.j.d.l {

    /**
     * Rebuilt on every j0 call and cleared first, so a repeated call does not append duplicate
     * rows.
     */
    public final List<StudyWord> studyItems = new ArrayList<>();

    public StudyListAdapter studyAdapter;
    public RecyclerView studyRecycler=null;

   
    @Override
    public void P(@Nullable Bundle savedInstanceState) {
        super.P(savedInstanceState);
        //style id
        int style = R.style.customDialogTheme;
        //no title style
        J0(1, style);
    }

    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Window setup is best effort. Any failure is swallowed and the layout is still inflated.
        try {
            if(k0 != null && k0.getWindow() != null) {
                k0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                k0.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                I0(true);
            }
        } catch (Exception ignored) {}

        return inflater.inflate(R.layout.dialog_studylist_fragment, container);
    }

    @Override
    public void T() {
        try {
            H = true;
        } catch (Exception ignored) {}
    }

    @Override
    public void h0() {
        super.h0();
        Dialog dialog = k0;
        if (dialog != null)
        {
            // Stretches the window to full width and height. requireNonNull throws here, outside
            // any try, if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void j0(View view,@Nullable Bundle savedInstanceState)
    {
        //restore shared state when recreated
        if (savedInstanceState != null)
        {
            try {
                // Runs only when state is being restored. It reloads the App preference fields
                // that this dialog reads below.
                App.initDimensions(new WeakReference<>(i()));
                //get prefs
                App.prefs = b.m.a.a(q0());
                //prefs edit
                App.prefsEditor = App.prefs.edit();
                // A missing key falls back to "72". A non-numeric value throws and is swallowed,
                // which leaves designWidth unchanged.
                App.designWidth = Integer.parseInt( Objects.requireNonNull(App.prefs.getString("APPIMAGE_HW","72")) );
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
                    // A failed dismiss is ignored. The click sound has already played.
                    Objects.requireNonNull(k0).dismiss();
                } catch (Exception ignored) {}

            }
        });

        studyRecycler = view.findViewById(R.id.studylistRV);
        //clear Array
        studyItems.clear();
        String[] storedWords;

        // Pattern.quote keeps the separator literal, because | is a regex metacharacter. A missing
        // key gives the single word "error", and an empty stored string gives one empty word,
        // since split always returns at least one element. If this block throws, studyAdapter
        // keeps its previous value.
        try {
            //get values from prefs
            storedWords = Objects.requireNonNull(App.prefs.getString("STUDY_LIST", "error")).split(Pattern.quote("|@@|"));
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
            studyAdapter = new StudyListAdapter(studyItems,i());
        } catch (Exception ignored) {}
        //clear adapter
        studyRecycler.setAdapter(null);
        //clear layoutmanager
        studyRecycler.setLayoutManager(null);
        //add adapter
        studyRecycler.setAdapter(studyAdapter);
        //linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(i());
        //add layout manager
        studyRecycler.setLayoutManager(layoutManager);
        //set for recycler
        studyRecycler.setHasFixedSize(false);
        //add spacing
        studyRecycler.h(new StudyListSpacing());
        //swipe callback, left and right
        StudyListSwipeCallback swipeCallback = new StudyListSwipeCallback(this, 0, 12);
        //item touch helper
        b.n.e.n itemTouchHelper = new b.n.e.n(swipeCallback);
        //attach the touch helper to the recycler
        RecyclerView target = studyRecycler;
        // Attaches by hand. Nothing changes if already on this recycler. Otherwise the helper is
        // unhooked from any previous recycler, then registered on the new one.
        RecyclerView current = itemTouchHelper.r;
        if (current != target)
        {
            if (current != null)
            {
                //detach from the previous recycler
                current.i0(itemTouchHelper);
                // Detach order: item decoration, touch listener (also cleared if it is the active
                // one in v), attach listener, then pending recover animations and tracking state.
                RecyclerView previous = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.B;
                previous.u.remove(touchListener);
                if (previous.v == touchListener)
                {
                    previous.v = null;
                }
                List<RecyclerView.o> attachListeners = itemTouchHelper.r.H;
                if (attachListeners != null)
                {
                    attachListeners.remove(itemTouchHelper);
                }
                for (int i = itemTouchHelper.p.size() - 1; i >= 0; i--)
                {
                    b.n.e.n.f_2 recoverAnimation = itemTouchHelper.p.get(0);
                    recoverAnimation.g.cancel();
                    itemTouchHelper.m.a(recoverAnimation.e);
                }
                itemTouchHelper.p.clear();
                itemTouchHelper.x = null;
                itemTouchHelper.y = -1;
                // Recycled and nulled so the tracker is never reused after recycle.
                VelocityTracker velocityTracker = itemTouchHelper.t;
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    itemTouchHelper.t = null;
                }
                b.n.e.n.e_2 gestureListener = itemTouchHelper.A;
                if (gestureListener != null)
                {
                    gestureListener.d = false;
                    itemTouchHelper.A = null;
                }
                if (itemTouchHelper.z_2 != null)
                {
                    itemTouchHelper.z_2 = null;
                }
            }
            // Must be assigned before the block below, which reads the recycler back through
            // itemTouchHelper.r.
            itemTouchHelper.r = target;
            if (target != null)
            {
                //hook into the new recycler
                Resources resources = target.getResources();
                // Velocity thresholds come from the target's resources, so they scale with its
                // display density.
                itemTouchHelper.f = resources.getDimension(b.n.b_2.item_touch_helper_swipe_escape_velocity);
                itemTouchHelper.g = resources.getDimension(b.n.b_2.item_touch_helper_swipe_escape_max_velocity);
                itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
                itemTouchHelper.r.h(itemTouchHelper);
                RecyclerView attached = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.B;
                attached.u.add(touchListener);
                RecyclerView listenerOwner = itemTouchHelper.r;
                if (listenerOwner.H == null)
                {
                    listenerOwner.H = new ArrayList<>();
                }
                // H is created lazily before the helper is added to it.
                listenerOwner.H.add(itemTouchHelper);
                itemTouchHelper.A = itemTouchHelper.new e_2();
                // Built last because it takes the A created just above.
                itemTouchHelper.z_2 = new b.f.l.h(itemTouchHelper.r.getContext(), itemTouchHelper.A);
            }
        }

        Objects.requireNonNull(k0).setTitle(" ");
        // Back can close the dialog, but touches outside it do not.
        k0.setCancelable(true);
        k0.setCanceledOnTouchOutside(false);
    }


    /**
     * Example: with strokeWidth 2.5, the cast applies to strokeWidth first, giving 2. Rows then
     * get 16 on each side and 32 on top. The last row also gets 32 on the bottom.
     */
    public static class StudyListSpacing extends RecyclerView.l
    {
        public StudyListSpacing() {

        }
        //OFFSETS
        @Override
        public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.x state)
        {
            outRect.right = outRect.left = (int) App.strokeWidth*8;
            // Add bottom margin as well for the last item
            if (parent.K(view) == Objects.requireNonNull(parent.getAdapter()).a()-1)
            {
                outRect.top = (int) App.strokeWidth * 16;
                outRect.bottom = (int) App.strokeWidth * 16;
            } else {
                outRect.top = (int) App.strokeWidth * 16;
            }
        }
    }
}
