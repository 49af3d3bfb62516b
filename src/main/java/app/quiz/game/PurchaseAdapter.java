/*
 * Binds purchase offers to a RecyclerView as styled cards. onCreateViewHolder inflates a landscape
 * or portrait row from the current orientation, and the holder looks up the card's views once.
 * onBindViewHolder then fills text, colors and drawables by row position: position 0 gets the
 * subscription look and position 1 the full in-app look. Every bound row's buy button gets a
 * PurchaseClickListener for its item, and on TV a help button opens an info dialog through
 * InfoButtonListener.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.R;

import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder> {

    /**
     * Backing list whose order matters: rows are themed by their position, not by productId, so
     * the subscription offer must come first.
     */
    public final List<PurchaseItem> items;

    /**
     * Hosting dialog; PurchaseClickListener dismisses it after a choice is made.
     */
    public final DialogFragment fragment;

    /**
     * Static, so it is shared by every adapter instance and keeps whichever recycler attached
     * last.
     */
    public static RecyclerView attachedRecycler;

    /**
     * Source of colors, drawables and strings; InfoButtonListener also casts it to
     * AppCompatActivity to reach the fragment manager.
     */
    public final Context context;

    public PurchaseAdapter(List<PurchaseItem> items,Context context,DialogFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        attachedRecycler = recyclerView;
        // Tells the recycler that item changes do not change its own size, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PurchaseViewHolder PurchaseViewHolder, int position) {
        try {

            // Uses the holder's adapter position rather than the position argument. If that is
            // NO_POSITION (-1), items.get throws and the catch leaves the row as it was last
            // bound.
            final int itemPosition = PurchaseViewHolder.getAdapterPosition();
            //set data object for this index
            final PurchaseItem item = items.get(itemPosition);
            // helpButton is only looked up on TV, so this guard keeps the listener off a null view
            // elsewhere.
            if (LocaleSettings.isTv)
            {
                PurchaseViewHolder.helpButton.setOnClickListener(new InfoButtonListener(this));
            }

            //button listener, same for all rows
            PurchaseViewHolder.buttonText.setOnClickListener(new PurchaseClickListener(this,item));

            //check for subscription row
            if (itemPosition == 0) {
                // Row 0 is the subscription card. The help button gets its background only on TV,
                // the only case where the holder found it.
                PurchaseViewHolder.headerText.setText(item.title);
                PurchaseViewHolder.headerText.setTextColor(ContextCompat.getColor(context, R.color.purchaseSubscriptionHeaderTextColor));
                //outer background
                PurchaseViewHolder.outerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_sub_bg));
                //header
                PurchaseViewHolder.headerText.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_subs_header_bg));
                //message text color
                PurchaseViewHolder.messageText.setText(item.message);
                PurchaseViewHolder.messageText.setTextColor(ContextCompat.getColor(context, R.color.purchaseSubsMessageTextColor));
                //set bottom button drawable
                PurchaseViewHolder.buttonText.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_subs_button_bg));
                //set text color for button
                PurchaseViewHolder.buttonText.setTextColor(ContextCompat.getColor(context, R.color.purchaseSubscriptionCostTextColor));
                //set text button
                PurchaseViewHolder.buttonText.setText(item.price);
                if (LocaleSettings.isTv)
                {
                    PurchaseViewHolder.helpButton.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_help_button_bg));
                }
            }
            //In App Full Version
            if (itemPosition == 1) {
                // Row 1 is the full in-app card. The two position checks are separate ifs on
                // different values, so at most one styling applies to a row.
                PurchaseViewHolder.outerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_full_inapp_bg));
                //set header data
                PurchaseViewHolder.headerText.setText(item.title);
                //message text color
                PurchaseViewHolder.messageText.setText(item.message);
                PurchaseViewHolder.messageText.setTextColor(ContextCompat.getColor(context, R.color.purchaseInappMessageTextColor));
                //header background
                PurchaseViewHolder.headerText.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_fullinapp_header_bg));
                PurchaseViewHolder.headerText.setTextColor(ContextCompat.getColor(context, R.color.purchaseInappFullHeaderTextColor));
                //button background
                PurchaseViewHolder.buttonText.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_inappfull_button_bg));
                PurchaseViewHolder.buttonText.setTextColor(ContextCompat.getColor(context, R.color.purchaseFullINAPPCostTextColor));
                PurchaseViewHolder.buttonText.setText(item.price);
                if (LocaleSettings.isTv)
                {
                    PurchaseViewHolder.helpButton.setBackground(ContextCompat.getDrawable(context, R.drawable.purchase_help_button_bg));
                }
            }
        }catch(Exception ignored){}

    }

    /**
     * Orientation is read from the adapter's context, while inflation uses the parent's context;
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    @NonNull
    @Override
    public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PurchaseViewHolder viewHolder;
        //get ORIENTATION
        int orientation = context.getResources().getConfiguration().orientation;
        //INFLATE THE VIEW BY ORIENTATION
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_row_land, parent, false);
            viewHolder = new PurchaseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_row, parent, false);
            viewHolder = new PurchaseViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Holds the card views found once per inflated row. helpButton stays null unless
     * LocaleSettings.isTv is set, and any failed lookup is swallowed, leaving the fields after it
     * null.
     */
    public static class PurchaseViewHolder extends RecyclerView.ViewHolder {

        //Buy Button
        public TextView buttonText,helpButton;
        //head text Sub / INAPP
        public TextView headerText;
        //message text Sub / INAPP
        public TextView messageText;
        //outer
        public RelativeLayout outerLayout;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            try {
                //get widgets
                outerLayout = itemView.findViewById(R.id.purchaseOuterRL);
                headerText = itemView.findViewById(R.id.purchaseHeaderTV);
                messageText = itemView.findViewById(R.id.purchaseMessageTV);
                buttonText = itemView.findViewById(R.id.purchaseBTNTV);
                if (LocaleSettings.isTv)
                {
                    helpButton = itemView.findViewById(R.id.helpBTNTV);
                    // Made visible only on TV; on other devices this code never shows it.
                    helpButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
    }

}
