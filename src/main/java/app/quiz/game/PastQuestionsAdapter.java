/*
 * Shows previously asked questions in a RecyclerView, one row per PastQuestion in the list it was
 * given. Binding copies the title into the question text and turns each #@#-marked segment into a
 * bold-italic span with a UserNameSpan. Binding then picks one of four row layouts from item.index
 * and marks the answer named by item.link. A long press on an answer calls showGameMenu, which
 * builds the popup into the shared popupWindow field; the handler must then read its measured
 * height to place it. The menu adds the answer text to a study list kept in preferences, or opens
 * one of three web addresses with it.
 */
package app.quiz.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are recycled, so each bind sets visibility and backgrounds again instead of relying on what
 * an earlier item left behind.
 */
public class PastQuestionsAdapter extends RecyclerView.Adapter<PastQuestionsAdapter.PastQuestionViewHolder> {

    /**
     * Created by showGameMenu, positioned and shown by the long-click handlers, and set back to
     * null after any menu action.
     */
    public PopupWindow popupWindow;
    public final Context context;
    /**
     * Rows are read from this list by adapter position; the adapter keeps the reference it was
     * given, and getItemCount follows its size.
     */
    public final List<PastQuestion> items;

    /**
     * The context is used for resources, colors and drawables, and the inner view holders read it
     * too, since they are non-static inner classes.
     */
    public PastQuestionsAdapter(List<PastQuestion> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // RecyclerView.Adapter methods

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public PastQuestionsAdapter.PastQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself; the
        // parent is passed only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_questions_row, parent, false);
        return new PastQuestionViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    /**
     * Everything runs inside one try, so any failure (a malformed title, a null link) leaves the
     * row partly bound instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(@NonNull final PastQuestionsAdapter.PastQuestionViewHolder holder, final int position) {

        try {

            final PastQuestion item = items.get(position);

            // The listener keeps the position and holder captured at this bind.
            holder.reportButton.setOnClickListener(new ReportClickListener(this, position, holder));

            // TextView spans for text marked with #@# ====================================

            holder.questionText.setText(item.title);

            // The non-greedy group takes the text between each pair of markers, so "Hi #@#Ann#@#
            // and #@#Bob#@#" yields Ann, then Bob.
            List<String> userList = new ArrayList<>();
            Pattern MY_PATTERN = Pattern.compile("#@#(.*?)#@#");
            Matcher mat = MY_PATTERN.matcher(item.title);

            while (mat.find()) {
                userList.add(mat.group(1));
            }

            if(!userList.isEmpty()) {

                SpannableString spanString = null;

                for(int i=0; i<userList.size(); i++) {

                    // Splitting on the quoted marker and joining the pieces strips every marker,
                    // giving "Hi Ann and Bob" for the example above; the spannable is built from
                    // this only once, on the first pass.
                    String[] crawler = item.title.split(Pattern.quote("#@#"));
                    StringBuilder userNameBuf = new StringBuilder();

                    for (String s : crawler) {
                        userNameBuf.append(s);
                    }
                    if(spanString == null) {
                        spanString = new SpannableString(userNameBuf.toString());
                    }

                    String userName = userList.get(i);
                    // indexOf returns the first match in the marker-free text, so for "Hi Ann and
                    // Bob" Ann spans 3 to 6 and Bob spans 11 to 14.
                    int start = spanString.toString().indexOf(userName);
                    spanString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Both spans cover the same range, and the UserNameSpan is given a weak
                    // reference to the context plus the screen width and height in pixels.
                    spanString.setSpan(new UserNameSpan(new WeakReference<>(context), context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels), start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.questionText.setText(spanString);
                    // LinkMovementMethod routes taps on the text to its clickable spans, and the
                    // transparent highlight stops a colored block showing where a span is pressed.
                    holder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.questionText.setHighlightColor(Color.TRANSPARENT);

                }
            }

            // TextView spans end ================================

            switch(item.index){

                // A three-choice row fills A, B and C from the fields answer, subject and date,
                // and C is made visible because a recycled holder may still have it hidden from a
                // true/false row.
                case 1:

                    // Regular questions

                    holder.flagsModeLayout.setVisibility(View.GONE);
                    holder.elementsModeLayout.setVisibility(View.GONE);
                    holder.abcModeLayout.setVisibility(View.VISIBLE);
                    holder.answerCContainer.setVisibility(View.VISIBLE);
                    holder.answerAText.setText(item.answer);
                    holder.answerBText.setText(item.subject);
                    holder.answerCText.setText(item.date);
                    highlightAnswers(holder, item.link);

                    break;

                // A true/false row uses fixed strings for A and B and hides the third answer
                // container, which the other cases switch back on.
                case 2:

                    // True / False questions

                    holder.flagsModeLayout.setVisibility(View.GONE);
                    holder.elementsModeLayout.setVisibility(View.GONE);
                    holder.abcModeLayout.setVisibility(View.VISIBLE);
                    holder.answerAText.setText(context.getResources().getString(R.string.app_true_string));
                    holder.answerBText.setText(context.getResources().getString(R.string.app_false_string));
                    holder.answerCContainer.setVisibility(View.GONE);
                    highlightAnswers(holder, item.link);

                    break;

                case 3:

                    // Flag questions

                    holder.abcModeLayout.setVisibility(View.GONE);
                    holder.elementsModeLayout.setVisibility(View.GONE);
                    holder.flagsModeLayout.setVisibility(View.VISIBLE);
                    holder.answerCContainer.setVisibility(View.VISIBLE);
                    // The flag drawable is found by name, so a title of "fr" looks up "prefix_fr"
                    // in the app's own package.
                    String flagId = String.format("prefix_%s", item.title);
                    int resId = context.getResources().getIdentifier(flagId, "drawable", context.getPackageName());
                    holder.flagImage.setImageResource(resId);
                    holder.answerAText.setText(item.answer);
                    holder.answerBText.setText(item.subject);
                    holder.answerCText.setText(item.date);
                    highlightAnswers(holder, item.link);

                    break;

                case 4:

                    // Element questions:
                    // title holds number, type, symbol and name, separated by |$$|

                    holder.abcModeLayout.setVisibility(View.GONE);
                    holder.flagsModeLayout.setVisibility(View.GONE);

                    // Split on the quoted separator, "8|$$|6|$$|O|$$|Oxygen" gives number 8, type
                    // "6", symbol O and name Oxygen. A title with fewer than four pieces throws
                    // here and the outer catch stops the bind.
                    String[] dataPieces = item.title.split(Pattern.quote("|$$|"));

                    // The type values 1 to 10 each choose a label, a tile background, a symbol
                    // strap background and a symbol color; any other value keeps the styling the
                    // recycled holder already had.
                    if(dataPieces[1].equals("1")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_one));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_alkali_metal_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_alkali_metal_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_alkali_metal_inner_color));
                    }
                    if(dataPieces[1].equals("2")){
                        holder.elementTypeText.setText(context.getString(R.string.app_element_typename_two));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_alkaline_earth_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_alkaline_earth_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_alkaline_earth_inner_color));
                    }
                    if(dataPieces[1].equals("3")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_three));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_transition_metal_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_transition_metal_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_transition_metal_inner_color));
                    }
                    if(dataPieces[1].equals("4")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_four));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_basic_metal_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_basic_metal_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_basic_metal_inner_color));
                    }
                    if(dataPieces[1].equals("5")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_five));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_metalloid_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_metalloid_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_metalloid_inner_color));
                    }
                    if(dataPieces[1].equals("6")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_six));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_nonmetal_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_nonmetal_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_nonmetal_inner_color));
                    }
                    if(dataPieces[1].equals("7")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_seven));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_halogen_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_halogen_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_halogen_inner_color));
                    }
                    if(dataPieces[1].equals("8")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_eight));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_noble_gas_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_noble_gas_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_noble_gas_inner_color));
                    }
                    if(dataPieces[1].equals("9")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_nine));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_lanthanide_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_lanthanide_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_lanthanide_inner_color));
                    }
                    if(dataPieces[1].equals("10")){
                        holder.elementTypeText.setText(context.getResources().getString(R.string.app_element_typename_ten));
                        holder.elementsModeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_actinide_bg));
                        holder.middleStrap.setBackground(ContextCompat.getDrawable(context, R.drawable.elements_actinide_symbol_bg));
                        holder.elementSymbolText.setTextColor(ContextCompat.getColor(context, R.color.elements_actinide_inner_color));
                    }

                    holder.elementSymbolText.setText(dataPieces[2]);
                    holder.elementNameText.setText(dataPieces[3]);
                    holder.elementNumberText.setText(dataPieces[0]);

                    // The tile is shown only after its text and styling are set, and the third
                    // answer container is reshown in case a true/false row hid it.
                    holder.elementsModeLayout.setVisibility(View.VISIBLE);
                    holder.answerCContainer.setVisibility(View.VISIBLE);

                    holder.answerAText.setText(item.answer);
                    holder.answerBText.setText(item.subject);
                    holder.answerCText.setText(item.date);

                    // Each case ends by resetting all three answer backgrounds, so highlighting
                    // from a recycled row does not carry over.
                    highlightAnswers(holder, item.link);

                    break;

            }

        } catch (Exception ignored) {
        }

    }

    // end RecyclerView.Adapter methods ===================================================================================================

    // Inner classes ======================================================================================================================

    public class PastQuestionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fields are filled once per holder in the constructor and reused on every bind; the three
         * answer layouts, containers and labels follow the same A, B, C order.
         */
        public TextView questionText;
        public TextView answerAText, answerBText, answerCText;
        public TextView labelA, labelB, labelC;
        public TextView elementTypeText, elementSymbolText, elementNumberText, elementNameText;
        public Button reportButton;
        public RelativeLayout elementsModeLayout, flagsModeLayout, abcModeLayout;
        public RelativeLayout middleStrap;
        public ImageView flagImage;

        public RelativeLayout answerALayout, answerBLayout, answerCLayout;
        public RelativeLayout answerAContainer, answerBContainer, answerCContainer;

        /**
         * The whole lookup sits in one try, so a missing view stops the remaining lookups and
         * leaves the later fields null.
         */
        public PastQuestionViewHolder(View view) {

            super(view);

            try {

                questionText = view.findViewById(R.id.pastquestionTV);
                // The high-quality break strategy is set only on API 29 (Q) and up, where the
                // LineBreaker constant is available.
                questionText.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    questionText.setBreakStrategy(LineBreaker.BREAK_STRATEGY_HIGH_QUALITY);
                }
                questionText.setTextColor(ContextCompat.getColor(context, R.color.pastquestion_text_color));

                labelA = view.findViewById(R.id.a_TV);
                labelA.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_label_text_color));
                labelB = view.findViewById(R.id.b_TV);
                labelB.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_label_text_color));
                labelC = view.findViewById(R.id.c_TV);
                labelC.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_label_text_color));

                answerAText = view.findViewById(R.id.pastanswer_A_TV);
                answerAText.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_text_color));
                answerBText = view.findViewById(R.id.pastanswer_B_TV);
                answerBText.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_text_color));
                answerCText = view.findViewById(R.id.pastanswer_C_TV);
                answerCText.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_text_color));

                elementTypeText = view.findViewById(R.id.elementtypeTV);
                elementTypeText.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_elements_text_color));
                elementNameText = view.findViewById(R.id.elementnameTV);
                elementNameText.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_elements_text_color));
                elementNumberText = view.findViewById(R.id.elementnumberTV);
                elementNumberText.setTextColor(ContextCompat.getColor(context, R.color.pastanswers_elements_text_color));
                elementSymbolText = view.findViewById(R.id.elementsymbolTV);

                middleStrap = view.findViewById(R.id.middlestrapRL);

                reportButton = view.findViewById(R.id.reportBTN);

                answerALayout = view.findViewById(R.id.answer_a_TV_outerRL);
                // Right-to-left locales get the mirrored background for the answer row.
                if(LocaleSettings.isRtl) {
                    answerALayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_tv_buttons_bg_rtl));
                }else{
                    answerALayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_tv_buttons_bg));
                }
                // The handler reads the popup's measured height right after showGameMenu, because
                // showGameMenu measures the content before storing the window. Gravity 0 places it
                // 32 px right of the row and 32 px plus its height above the row's top. A row at
                // window position (100, 800) with a 300 px menu gives (132, 468).
                answerALayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showGameMenu(answerAText.getText().toString(), new WeakReference<>(context));
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        int menuHeight = popupWindow.getContentView().getMeasuredHeight();
                        popupWindow.showAtLocation(v, 0, location[0] + 32, location[1] - menuHeight - 32);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;

                    }
                });
                answerBLayout = view.findViewById(R.id.answer_b_TV_outerRL);
                if(LocaleSettings.isRtl) {
                    answerBLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_tv_buttons_bg_rtl));
                }else{
                    answerBLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_tv_buttons_bg));
                }
                answerBLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showGameMenu(answerBText.getText().toString(), new WeakReference<>(context));
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        int menuHeight = popupWindow.getContentView().getMeasuredHeight();
                        popupWindow.showAtLocation(v, 0, location[0] + 32, location[1] - menuHeight - 32);
                        return true;

                    }
                });
                answerCLayout = view.findViewById(R.id.answer_c_TV_outerRL);
                if(LocaleSettings.isRtl) {
                    answerCLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_tv_buttons_bg_rtl));
                }else{
                    answerCLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_tv_buttons_bg));
                }
                answerCLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showGameMenu(answerCText.getText().toString(), new WeakReference<>(context));
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        int menuHeight = popupWindow.getContentView().getMeasuredHeight();
                        popupWindow.showAtLocation(v, 0, location[0] + 32, location[1] - menuHeight - 32);
                        return true;

                    }
                });

                answerAContainer = view.findViewById(R.id.pastanswer_A_OuterRL);
                // Clipping to the outline keeps children inside the shape of the container's
                // background.
                answerAContainer.setClipToOutline(true);
                answerBContainer = view.findViewById(R.id.pastanswer_B_OuterRL);
                answerBContainer.setClipToOutline(true);
                answerCContainer = view.findViewById(R.id.pastanswer_C_OuterRL);
                answerCContainer.setClipToOutline(true);

                abcModeLayout = view.findViewById(R.id.pastquestion_abc_mode);
                flagsModeLayout = view.findViewById(R.id.pastquestion_flags_mode);
                elementsModeLayout = view.findViewById(R.id.pastquestion_elements_mode);

                flagImage = view.findViewById(R.id.pastquestionflagIV);

            } catch(Exception ignored) {}

        }
    }

    /**
     * Builds and wires the menu but does not show it; the long-click caller positions and shows
     * popupWindow. Any exception is swallowed, which can leave the field holding an earlier popup
     * or null.
     */
    public void showGameMenu(String query, WeakReference<Context> context) {

        try {

            LayoutInflater layoutInflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the menu root gets no layout params from a parent.
            View cutom = layoutInflater.inflate(R.layout.game_menu, null);

            RelativeLayout outerLayoutOne = cutom.findViewById(R.id.add_studylist_outerRL);
            RelativeLayout outerLayoutTwo = cutom.findViewById(R.id.wiki_search_outerRL);
            RelativeLayout outerLayoutThree = cutom.findViewById(R.id.wiki_dictionary_outerRL);
            RelativeLayout outerLayoutFour = cutom.findViewById(R.id.google_search_outerRL);
            RelativeLayout middleStrapOne = cutom.findViewById(R.id.divideroneRL);
            RelativeLayout middleStrapTwo = cutom.findViewById(R.id.dividertwoRL);

            // The color int becomes "#" plus its ARGB hex, so 0xFF2196F3 gives "#ff2196f3", which
            // is passed to LocaleSettings.applyColorFilter for the study icon.
            String hexColorString = "#" + Integer.toHexString(ContextCompat.getColor(context.get(), R.color.menuIconColor));

            ImageView studyIV = cutom.findViewById(R.id.studyIV);
            LocaleSettings.applyColorFilter(studyIV, hexColorString);

            // Measuring with unspecified specs before the popup is built gives the natural width
            // read below and the height the long-click handlers use.
            cutom.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // A focusable popup that accepts outside touches is dismissed by a tap outside it; the
            // transparent background leaves only the inflated layout visible.
            popupWindow = new PopupWindow(cutom, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            int menuWidth = popupWindow.getContentView().getMeasuredWidth();

            // All four rows take the measured menu width so their tappable areas line up across
            // the menu.
            outerLayoutOne.getLayoutParams().width = menuWidth;
            outerLayoutTwo.getLayoutParams().width = menuWidth;
            outerLayoutThree.getLayoutParams().width = menuWidth;
            outerLayoutFour.getLayoutParams().width = menuWidth;

            // The dividers get eight tenths of the width using integer division, so a 437 px menu
            // gives 43 * 8 = 344 px.
            middleStrapOne.getLayoutParams().width = (menuWidth / 10) * 8;
            middleStrapTwo.getLayoutParams().width = (menuWidth / 10) * 8;

            // One listener serves all four rows and picks the action from the clicked view's id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch(v.getId()) {

                        case R.id.add_studylist_outerRL:

                            MainActivity.playButtonClickSound();
                            try {
                                // The new entry goes in front of the stored list, so " Paris "
                                // with "Rome|@@|" already saved becomes "Paris|@@|Rome|@@|". A
                                // stored value of exactly "error" cannot be told apart from the
                                // default and is dropped.
                                String newStudyListString = query.trim() + "|@@|";
                                if(LocaleSettings.prefs.contains("STUDY_LIST")) {
                                    String oldStudyListString = LocaleSettings.prefs.getString("STUDY_LIST", "error");
                                    if(!Objects.requireNonNull(oldStudyListString).equals("error")) {
                                        newStudyListString += oldStudyListString;
                                    }
                                }
                                // commit writes the preference synchronously before the popup is
                                // closed.
                                LocaleSettings.prefsEditor.putString("STUDY_LIST", newStudyListString.trim()).commit();
                            } catch(Exception ignored) {}
                            // The popup is dismissed and the field cleared even when the save
                            // above threw, since that failure is caught inside this case.
                            popupWindow.dismiss();
                            popupWindow = null;

                            break;

                        case R.id.wiki_search_outerRL:

                            MainActivity.playButtonClickSound();
                            try {
                                Intent wIntent = new Intent(Intent.ACTION_VIEW);
                                // The option text is URL-encoded and appended to the base address
                                // read from resources.
                                wIntent.setData(Uri.parse(context.get().getResources().getString(R.string.app_wiki_address_string) + Uri.encode(query)));
                                // The query is URL-encoded before it is appended to the base
                                // address from resources, so spaces and symbols in an answer
                                // cannot break the URI; a failure to start the activity is
                                // swallowed.
                                context.get().startActivity(wIntent);
                            } catch(Exception ignored) {}
                            popupWindow.dismiss();
                            popupWindow = null;

                            break;

                        case R.id.wiki_dictionary_outerRL:

                            MainActivity.playButtonClickSound();
                            try {
                                Intent menuWiktionaryIntent = new Intent(Intent.ACTION_VIEW);
                                // Same pattern as the search above, with a different base address
                                // string from resources.
                                menuWiktionaryIntent.setData(Uri.parse(context.get().getResources().getString(R.string.app_wikidictionary_address_string) + Uri.encode(query)));
                                context.get().startActivity(menuWiktionaryIntent);
                            } catch(Exception ignored) {}
                            popupWindow.dismiss();
                            popupWindow = null;

                            break;

                        case R.id.google_search_outerRL:

                            MainActivity.playButtonClickSound();
                            try {
                                Intent menuGoogleIntent = new Intent(Intent.ACTION_VIEW);
                                // Same pattern again with a third base address string; the popup
                                // is closed after it whether or not the activity started.
                                menuGoogleIntent.setData(Uri.parse(context.get().getResources().getString(R.string.app_google_address_string) + Uri.encode(query)));
                                context.get().startActivity(menuGoogleIntent);
                            } catch(Exception ignored) {}
                            popupWindow.dismiss();
                            popupWindow = null;

                            break;

                    }

                }
            };
            outerLayoutOne.setOnClickListener(onClickListener);
            outerLayoutTwo.setOnClickListener(onClickListener);
            outerLayoutThree.setOnClickListener(onClickListener);
            outerLayoutFour.setOnClickListener(onClickListener);

        } catch(Exception ignored) {}

    }

    /**
     * The link is compared after lowercasing, so "B" and "b" both mark the second container. Each
     * container gets either the correct or the plain background, so a value other than a, b or c
     * leaves all three plain. A null link throws, and the bind's catch absorbs it.
     */
    public void highlightAnswers(PastQuestionsAdapter.PastQuestionViewHolder holder, String correctAnswer) {

        if(correctAnswer.toLowerCase().equals("a")) {
            holder.answerAContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_correct_bg));
        }else{
            holder.answerAContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_bg));
        }
        if(correctAnswer.toLowerCase().equals("b")) {
            holder.answerBContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_correct_bg));
        }else{
            holder.answerBContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_bg));
        }
        if(correctAnswer.toLowerCase().equals("c")) {
            holder.answerCContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_correct_bg));
        }else{
            holder.answerCContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.pastanswers_abc_bg));
        }

    }

}
