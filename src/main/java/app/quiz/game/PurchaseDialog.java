/*
 * Shows a full-screen purchase dialog with two items: a yearly subscription and a full in-app
 * purchase. Their prices come from LocaleSettings.lastError and lastStatus, with a fixed price
 * used in place of "error". onCreateView picks a TV or normal layout by LocaleSettings.isTv.
 * onViewCreated finds closeButton, purchaseList and, on TV only, cursorLayout, then builds the
 * items and binds the list. onStart runs after onViewCreated and uses those views: on TV it
 * registers one-shot layout listeners that store the close button's and the list's on-screen
 * bounds and centres in cursorLayout.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.PurchaseDialogCursorLayout;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Purchase dialog listing a subscription item (type "0") and a full in-app item (type "1"), with
 * an alternate layout when isTv is set.
 */
public class PurchaseDialog extends DialogFragment {

    /**
     * Final and shared with PurchaseAdapter; cleared and refilled on each onViewCreated.
     */
    public final List<PurchaseItem> purchaseItems = new ArrayList<>();
    public ImageView closeButton;
    public PurchaseAdapter purchaseAdapter;
    public RecyclerView purchaseList=null;
    /**
     * Assigned only when isTv is set, and only read in onStart when isTv is set.
     */
    public PurchaseDialogCursorLayout cursorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, used together with the custom dialog theme.
        this.setStyle(1, R.style.customDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try{
            if (this.getDialog() != null && this.getDialog().getWindow() != null) {
                this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                this.setCancelable(true);
            }
        }catch (Exception ignored){}

        // Only the isTv layout is looked up for purchasecursorLayout, so it must contain that
        // view.
        if(LocaleSettings.isTv){
            return inflater.inflate(R.layout.dialog_purchase_fragment_tv, container);
        }else{
            return inflater.inflate(R.layout.dialog_purchase_fragment, container);
        }



    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() == null) {
            return;
        }

        // Fills the screen both ways; throws if the dialog has no window.
        Objects.requireNonNull(this.getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



        // record the on-screen centres of the close button and the list for the cursor layout
        if(LocaleSettings.isTv){
            // Each listener removes itself on its first callback, so each onStart takes one
            // measurement per view once layout has happened.
            closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {

                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout()
                {
                    closeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] screenPos = new int[2];
                    // getDrawingRect returns local coordinates, so offsetting by the screen
                    // location gives screen bounds. For example, left 100 and width 60 put
                    // homePoint.x at 130.
                    closeButton.getDrawingRect(cursorLayout.spareBounds);
                    closeButton.getLocationOnScreen(screenPos);
                    cursorLayout.spareBounds.offset(screenPos[0],screenPos[1]);
                    cursorLayout.homePoint.x=cursorLayout.spareBounds.left+(cursorLayout.spareBounds.width()/2f);
                    cursorLayout.homePoint.y=cursorLayout.spareBounds.top+(cursorLayout.spareBounds.height()/2f);
                }
            });
            purchaseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {

                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout()
                {
                    purchaseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] screenPos = new int[2];
                    // Same conversion for the list: its screen-space centre becomes
                    // cursorLayout.startPoint, next to homePoint from the close button.
                    purchaseList.getDrawingRect(cursorLayout.tempBounds);
                    purchaseList.getLocationOnScreen(screenPos);
                    cursorLayout.tempBounds.offset(screenPos[0],screenPos[1]);
                    cursorLayout.startPoint.x=cursorLayout.tempBounds.left+(cursorLayout.tempBounds.width()/2f);
                    cursorLayout.startPoint.y=cursorLayout.tempBounds.top+(cursorLayout.tempBounds.height()/2f);
                }
            });
        }

    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After a state restore, the static LocaleSettings dimensions, prefs, editor and
        // designWidth are set again before anything reads them; APPIMAGE_HW defaults to "72".
        if(savedInstanceState!=null) {
            try {
                LocaleSettings.initDimensions(new WeakReference<>(this.getContext()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth = Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            }catch (Exception ignored){}
        }
        this.closeButton=view.findViewById(R.id.closedialogIV);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                MainActivity.playButtonClickSound();
                try {
                    // Dismiss failures, such as a null dialog, are ignored, so a tap only plays
                    // the sound.
                    Objects.requireNonNull(PurchaseDialog.this.getDialog()).dismiss();
                } catch (Exception ignored){}
            }
        });

        if(LocaleSettings.isTv){
            this.cursorLayout=view.findViewById(R.id.purchasecursorLayout);
        }
        this.purchaseList=view.findViewById(R.id.purchaseRV);
        // Added once per created view, which here is once per onViewCreated.
        this.purchaseList.addItemDecoration(new PurchaseDialog.PurchaseSpacing());
        this.purchaseItems.clear();
        try {
            // "error" means no price is known yet, so the default price is shown
            PurchaseItem tempItem = new PurchaseItem();
            tempItem.title = this.getResources().getString(R.string.app_purchase_subscription_header_string);
            String tpString;
            if (LocaleSettings.lastError.equals("error")) {
                tpString = this.getResources().getString(R.string.app_purchase_subscription_message_start_string) +" "+ "(£1.99 GBP / Year)"+" "+ this.getResources().getString(R.string.app_purchase_message_notax_end_string);
                tpString = tpString + this.getResources().getString(R.string.google_purchase_subscription_extra_message_text);
                // Writing the fixed price back into lastError makes the price label below and any
                // later opening use it, so later openings take the else branch with the standard
                // end string.
                LocaleSettings.lastError = "£1.99 GBP";
            } else {
                // Known prices are shown as start + " (" + price + " / Year) " + end, followed by
                // the extra subscription text.
                tpString = this.getResources().getString(R.string.app_purchase_subscription_message_start_string) + " (" + LocaleSettings.lastError + " / Year) " +this.getResources().getString(R.string.app_purchase_message_end_string);
                tpString = tpString + this.getResources().getString(R.string.google_purchase_subscription_extra_message_text);
            }
            tempItem.message = tpString;
            // The button label is the purchase text, " - ", then lastError, which is never "error"
            // at this point.
            tempItem.price = this.getResources().getString(R.string.app_purchase_button_text_string) + " - " + LocaleSettings.lastError;
            // "0" marks the subscription item and "1" marks the full item; PurchaseAdapter
            // receives both.
            tempItem.productId = "0";

            this.purchaseItems.add(tempItem);

            tempItem = new PurchaseItem();
            tempItem.title = this.getResources().getString(R.string.app_purchase_inapp_full_header_string);
            // Same pattern as the subscription: on "error", the full item shows the fixed price
            // with the no-tax ending and writes that price into lastStatus.
            if (LocaleSettings.lastStatus.equals("error")) {
                tpString = this.getResources().getString(R.string.app_purchase_inapp_full_message_start_string)+" "+"£6.99 GBP"+" "+ this.getResources().getString(R.string.app_purchase_message_notax_end_string);
                tpString = tpString + this.getResources().getString(R.string.google_purchase_inapp_extra_message_text);
                LocaleSettings.lastStatus = "£6.99 GBP";
            } else {
                tpString = this.getResources().getString(R.string.app_purchase_inapp_full_message_start_string) + " " + LocaleSettings.lastStatus + " " + this.getResources().getString(R.string.app_purchase_message_end_string);
                tpString = tpString + this.getResources().getString(R.string.google_purchase_inapp_extra_message_text);
            }
            tempItem.message = tpString;
            tempItem.price = this.getResources().getString(R.string.app_purchase_button_text_string) + " - " + LocaleSettings.lastStatus;
            tempItem.productId = "1";
            this.purchaseItems.add(tempItem);

            // A failure anywhere above skips this line, so the list may be bound to a null or
            // earlier adapter while purchaseItems holds only part of the items.
            this.purchaseAdapter = new PurchaseAdapter(this.purchaseItems,this.requireActivity(),this);
        }catch (Exception ignored){}

        // Unbinding the old adapter and layout manager first gives a fresh binding each time the
        // view is created.
        this.purchaseList.setAdapter(null);
        this.purchaseList.setLayoutManager(null);
        this.purchaseList.setAdapter(this.purchaseAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
        this.purchaseList.setLayoutManager(llm);
        this.purchaseList.setHasFixedSize(false);
        this.purchaseList.setClipToPadding(true);
        Objects.requireNonNull(this.getDialog()).setTitle(" ");
        this.getDialog().setCancelable(true);
        this.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Adds 24 dp on each side and 16 dp above every item, plus 32 dp below the last one.
     */
    public static class PurchaseSpacing extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right=0;
            parent.invalidate();
            // The cast applies after multiplying, so dpUnit 2.75 gives 2.75 * 24 = 66 px.
            outRect.left = (int) (LocaleSettings.dpUnit *24);
            outRect.right=  (int) (LocaleSettings.dpUnit *24);
            int position = parent.getChildAdapterPosition(view);
            // The last item is found by comparing with getItemCount() - 1, and only it gets the
            // bottom offset.
            if(position== Objects.requireNonNull(parent.getAdapter()).getItemCount()-1)
            {
                outRect.top= (int) (LocaleSettings.dpUnit *16);
                outRect.bottom= (int) (LocaleSettings.dpUnit *32);
            }
            else
                outRect.top = (int) (LocaleSettings.dpUnit *16);
        }
    }
}
