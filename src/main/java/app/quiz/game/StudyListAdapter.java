/*
 * RecyclerView adapter that shows each StudyWord's text in a studylist_row, with a menu icon per
 * row. Tapping the icon builds a popup through showSearchMenu and places it above and to the right
 * of the icon; its three rows each open a web address for the word. A single menuPopup field is
 * shared by all rows: each tap replaces it, and choosing a row dismisses the popup and clears the
 * field.
 */
package app.quiz.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class StudyListAdapter extends RecyclerView.Adapter {
    public final List<StudyWord> words;
    public final Context context;
    /**
     * The popup most recently built by showSearchMenu; it is null before any tap and after a menu
     * row is chosen.
     */
    public PopupWindow menuPopup;

    /**
     * The click listener is set once per holder and looks up the word when clicked, through
     * getBindingAdapterPosition, so a recycled row searches the word it currently shows.
     */
    public class HotwordViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuIcon;
        public TextView hotword;

        public HotwordViewHolder(View view) {
            super(view);

            try {
                hotword = view.findViewById(R.id.hotwordTV);
                menuIcon = view.findViewById(R.id.menuIV);

                // The color int becomes a hex string with a leading '#'; e.g. opaque red
                // 0xFFFF0000 gives "#ffff0000".
                String menuIconColorStr = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.studyMenuIconColor));
                LocaleSettings.applyColorFilter(menuIcon, menuIconColorStr);

                menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        MainActivity.playButtonClickSound();
                        try {
                            // If the holder is no longer bound, the position is NO_POSITION (-1),
                            // so get throws and the catch skips the menu.
                            String clickedWord = words.get(getBindingAdapterPosition()).text;
                            showSearchMenu(clickedWord, new WeakReference<> (context));
                            int[] position = new int[2];
                            clickedView.getLocationInWindow(position);

                            // The content was measured in showSearchMenu, so this places the
                            // popup's bottom 32 px above the icon's top and its left 32 px right
                            // of the icon; e.g. an icon at (600, 900) with a popup height of 300
                            // gives (632, 568).
                            int popupHeight = menuPopup.getContentView().getMeasuredHeight();
                            menuPopup.showAtLocation(clickedView, 0,
                                    position[0] + 32, position[1] - popupHeight - 32);

                        } catch (Exception e) { }
                    }
                });

            } catch (Exception e) { }
        }
    }

    /**
     * The list is kept by reference, not copied; context supplies colors and resources and
     * inflates the menu.
     */
    public StudyListAdapter(List<StudyWord> items, Context context) {
        this.words = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HotwordViewHolder.
        HotwordViewHolder holder = (HotwordViewHolder) viewHolder;
        try {
            StudyWord currentWord = words.get(position);
            holder.hotword.setText(currentWord.text);
        } catch (Exception e) { }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studylist_row, parent, false);
        HotwordViewHolder viewHolder = new HotwordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        // do nothing
    }

    /**
     * Builds a focusable popup from studylist_menu for word and stores it in menuPopup without
     * showing it, so the caller must show it. The weak context inflates the menu and starts
     * activities, while resource strings come from the adapter's context field.
     */
    public void showSearchMenu(String word, WeakReference<Context> contextRef) {
        try {
            View menuView = View.inflate(contextRef.get(), R.layout.studylist_menu, null);
            RelativeLayout wikiSearchRL = menuView.findViewById(R.id.wiki_search_outerRL);
            RelativeLayout wikiDictionarySearchRL = menuView.findViewById(R.id.wiki_dictionary_outerRL);
            RelativeLayout googleSearchRL = menuView.findViewById(R.id.google_search_outerRL);
            RelativeLayout dividerRL = menuView.findViewById(R.id.divideroneRL);

            // Measuring with 0, 0 means UNSPECIFIED, so the measured size is the content's natural
            // size; the row widths below and the caller's placement both read it.
            menuView.measure(0, 0);

            menuPopup = new PopupWindow(menuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true); // Focusable

            menuPopup.setOutsideTouchable(true);
            menuPopup.setFocusable(true);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Each row is given the full measured menu width, and the divider gets 80% of it,
            // truncated by dividing first; e.g. a width of 257 gives 25 * 8 = 200.
            int menuWidth = menuPopup.getContentView().getMeasuredWidth();
            wikiSearchRL.getLayoutParams().width = menuWidth;
            wikiDictionarySearchRL.getLayoutParams().width = menuWidth;
            googleSearchRL.getLayoutParams().width = menuWidth;
            dividerRL.getLayoutParams().width = (menuWidth / 10) * 8;

            View.OnClickListener openSearchPage = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.playButtonClickSound();

                    // Each case starts a view intent only while the weak context still holds an
                    // object, and swallows any failure, so the popup still closes afterwards.
                    switch (v.getId()) {
                        case R.id.wiki_search_outerRL:
                            try {
                                Intent wikiIntent = new Intent(Intent.ACTION_VIEW);
                                // The word is URL-encoded and appended to the base address from
                                // resources.
                                wikiIntent.setData(Uri.parse(context.getResources().getString(R.string.app_wiki_address_string) + Uri.encode(word)));
                                if (contextRef.get() != null) contextRef.get().startActivity(wikiIntent);
                            } catch (Exception e) { }
                            break;
                        case R.id.wiki_dictionary_outerRL:
                            try {
                                Intent wikiDictionaryIntent = new Intent(Intent.ACTION_VIEW);
                                wikiDictionaryIntent.setData(Uri.parse(context.getResources().getString(R.string.app_wikidictionary_address_string) + Uri.encode(word)));
                                if (contextRef.get() != null) contextRef.get().startActivity(wikiDictionaryIntent);
                            } catch (Exception e) { }
                            break;
                        case R.id.google_search_outerRL:
                            try {
                                Intent googleIntent = new Intent(Intent.ACTION_VIEW);
                                googleIntent.setData(Uri.parse(context.getResources().getString(R.string.app_google_address_string) + Uri.encode(word)));
                                if (contextRef.get() != null) contextRef.get().startActivity(googleIntent);
                            } catch (Exception e) { }
                            break;
                    }

                    // Dismiss menu
                    menuPopup.dismiss();
                    // The popup closes and the field is cleared whichever row was chosen, even
                    // when opening the page failed.
                    menuPopup = null;
                }
            };

            // All three rows share one listener, which tells them apart by view id.
            wikiSearchRL.setOnClickListener(openSearchPage);
            wikiDictionarySearchRL.setOnClickListener(openSearchPage);
            googleSearchRL.setOnClickListener(openSearchPage);
        } catch (Exception e) { }
    }
}
