/*
 * Shows a titled message dialog with a yes icon and, in every mode except -1 and 8, a no icon.
 * newInstance packs text, title and mode into arguments; onCreateView picks the phone or TV layout
 * and clears the window background; onViewCreated reads the arguments, styles the panels and
 * icons, wires the buttons and sizes the window once the message is laid out. onStart renders the
 * message as HTML and, on TV, moves the cursor onto the yes icon. Both buttons close through
 * closeInfoDialog, and in modes 4, 6 and 8 the yes button first leaves an intent in
 * LocaleSettings.
 */
package app.quiz.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.util.Drawables;

import com.melsatia.quizoff.InfoDialogCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.List;
import java.util.Objects;

public class InfoDialogFragment extends DialogFragment {
    public RelativeLayout footerLayout;
    public RelativeLayout headerLayout;
    /**
     * Message as displayed: onViewCreated builds it, onStart and the size listener render it, and
     * the listener may append a trailing newline when the window is capped.
     */
    public String messageText;
    public TextView messageView;
    public ImageView yesIcon;
    /**
     * Read from the arguments; -1 and 8 give the single-button layout, and 4, 6 and 8 also make
     * the yes button store an intent.
     */
    public int mode;
    public ScrollView infoScroll;
    /**
     * Set only on TV; onStart places its start position at the centre of yesIcon.
     */
    public InfoDialogCursorLayout cursorLayout;

    public InfoDialogFragment() {
    }

    /**
     * Every listed fragment of type DialogFragment whose tag equals "infoDialog" gets
     * dismissAllowingStateLoss(), and any failure in that loop is ignored. After that, the dialog is
     * dismissed, and requireNonNull throws if it is null.
     */
    public static void closeInfoDialog(InfoDialogFragment receiver) {
        try{
            List<Fragment> fragments = receiver.requireActivity().getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    DialogFragment dialog = (DialogFragment) fragment;
                    if (Objects.equals(dialog.getTag(), "infoDialog")) {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }
        }
        catch (Exception ignored){

        }
        Objects.requireNonNull(receiver.getDialog()).dismiss();
    }

    /**
     * The keys set here are the ones onViewCreated reads back. When no mode is found, it falls back to -1,
     * which gives the single-button layout.
     */
    public static InfoDialogFragment newInstance(String passedText, String passedExtra, String
        passedTitleText, int passedMode) {
        InfoDialogFragment infoDialogHandController = new InfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("passedText", passedText);
        bundle.putString("passedExtra", passedExtra);
        bundle.putString("passedTitleText",passedTitleText);
        bundle.putInt("passedMode", passedMode);
        infoDialogHandController.setArguments(bundle);
        return infoDialogHandController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
            try {
                // requestFeature only works before the window gets its content, so the title bar
                // is dropped here; the transparent background lets the rounded drawables set in
                // onViewCreated show their corners.
                if (getDialog() != null && getDialog().getWindow() != null) {
                    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                }
            }
            catch (Exception ignored){

            }
        // isTv picks the _tv layout. The same flag turns on the cursor setup in onViewCreated and in onStart.
        if (LocaleSettings.isTv) {
            return inflater.inflate(R.layout.dialog_info_fragment_tv, container);
        }
        else {
            return inflater.inflate(R.layout.dialog_info_fragment, container);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog neither the HTML message nor the TV cursor is set up.
        if (getDialog() == null) {
            return;
        }

        try {
            // HTML parsing collapses raw newlines into spaces, so each newline becomes <br/>. The
            // leading newline added in onViewCreated puts a blank line at the top.
            String txtToSet = messageText.replace("\n","<br/>");
            // From API 24 the HtmlCompat call in legacy mode is used; older versions fall back to
            // Html.fromHtml, and both give styled text with links.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageView.setText(HtmlCompat.fromHtml(txtToSet, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }else {
                messageView.setText(Html.fromHtml(txtToSet));
            }
        }
        catch (Exception unused) {
        }

        if (LocaleSettings.isTv) {
            // The 50 ms delay lets the window place yesIcon first, so getLocationInWindow returns
            // its final spot.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] location = new int[2];
                        yesIcon.getLocationInWindow(location);
                        // Centre of the yes icon in window coordinates, e.g. left 200 with width
                        // 120 gives x = 200 + 60 = 260.
                        cursorLayout.startPosition.x = location[0] + (float)
                            yesIcon.getWidth() / 2F;
                        cursorLayout.startPosition.y = location[1] + (float)
                            yesIcon.getHeight() / 2F;
                        cursorLayout.setPointerToCenter(1);
                    }
                    catch (Exception ignored){

                    }
                }
            }, 50);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Rebuilt from the arguments on each view creation, so a recreated dialog starts again
        // without any trailing newline the size listener added.
        messageText = "\n";
        messageText += requireArguments().getString("passedText", "");
        mode = requireArguments().getInt("passedMode", -1);
        String passedTitleText = requireArguments().getString("passedTitleText", "");

        // Three rounded drawables: all corners for the border, top corners for the message area
        // and bottom corners for the footer; their colors are set further down.
        GradientDrawable shapeDrawable = Drawables.newShapeDrawable(0);
        shapeDrawable.setCornerRadii(LocaleSettings.radiiAll);
        headerLayout = view.findViewById(R.id.dialoginfoHeaderLayout);

        RelativeLayout messageLayout = view.findViewById(R.id.messageLayout);
        GradientDrawable gradientDrawable = Drawables.newShapeDrawable(0);
        gradientDrawable.setCornerRadii(LocaleSettings.radiiTop);

        footerLayout = view.findViewById(R.id.dialoginfoFooterLayout);


        GradientDrawable tmpGradientDrawable = Drawables.newShapeDrawable(0);
        tmpGradientDrawable.setCornerRadii(LocaleSettings.radiiBottom);

        RelativeLayout borderLayout = view.findViewById(R.id.dialogBorderLayout);


        gradientDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.infoMessageBackgroundColor));
        shapeDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_border_color));
        tmpGradientDrawable.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));
        messageLayout.setBackground(gradientDrawable);
        footerLayout.setBackground(tmpGradientDrawable);
        borderLayout.setBackground(shapeDrawable);

        yesIcon = view.findViewById(R.id.infoDialogYesIV);
        // ARGB hex of the icon color with a # prefix, e.g. opaque white gives "#ffffffff".
        String tmpColor = Drawables.newBuilder("#")
            .append(Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.info_dialog_icons_color)))
            .toString();
        LocaleSettings.applyMutableColorFilter(yesIcon,tmpColor);
        LocaleSettings.setSquareSize(yesIcon,120);
        LocaleSettings.setScaledPadding(yesIcon,0,20,0,20);

        // If this setup fails, cursorLayout or infoScroll stays null. The delayed cursor code in
        // onStart catches the resulting error.
        if(LocaleSettings.isTv){
            try {
                cursorLayout = view.findViewById(R.id.infocursorLayout);
                infoScroll = view.findViewById(R.id.infodialogSV);
                infoScroll.setSmoothScrollingEnabled(true);
                cursorLayout.scrollView = infoScroll;
            }
            catch (Exception ignored){
            }
        }

        // Any exception, such as a missing dialog in closeInfoDialog, is swallowed so a click
        // cannot crash the app.
        yesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    MainActivity.playButtonClickSound();
                    // Modes 4, 6 and 8 leave an intent in LocaleSettings instead of sending it,
                    // and that happens before the dialog closes. Mode 4 is CreateQuestionDialog's,
                    // which moves the focus to the field named in the message.
                    if(mode == 4){
                        LocaleSettings.settingsIntent = new Intent("update_focus");
                    }
                    if(mode == 6){
                        LocaleSettings.aboutIntent = new Intent("com_create_new_board");
                    }
                    if(mode == 8){
                        LocaleSettings.shareIntent = new Intent("show_keyboard");
                    }
                    closeInfoDialog(InfoDialogFragment.this);
                }
                catch (Exception ignored) {
                }
            }
        });

        // With only the yes icon on screen, every focus direction points back to it, so D-pad
        // focus cannot leave the dialog's button.
        if (mode == -1 || mode == 8) {
            yesIcon.setNextFocusUpId(R.id.infoDialogYesIV);
            yesIcon.setNextFocusDownId(R.id.infoDialogYesIV);
            yesIcon.setNextFocusLeftId(R.id.infoDialogYesIV);
            yesIcon.setNextFocusRightId(R.id.infoDialogYesIV);
        }
        else{ //has atleast two options
            // The no icon is shown and styled only for modes with two options; it closes the
            // dialog without storing any intent.
            ImageView noIconImage = view.findViewById(R.id.infoDialogNoIV);
            LocaleSettings.applyMutableColorFilter(noIconImage,tmpColor);
            LocaleSettings.setSquareSize(noIconImage,120);
            LocaleSettings.setScaledPadding(noIconImage,0,20,0,20);
            noIconImage.setVisibility(View.VISIBLE);
            noIconImage.setBackground(LocaleSettings.createRippleDrawable(Color.parseColor
                ("#95260E"), Color.parseColor("#220901"),0));

            noIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        MainActivity.playButtonClickSound();
                        closeInfoDialog(InfoDialogFragment.this);
                    }
                    catch (Exception ignored) {
                    }
                }
            });
        }


        TextView dialogTitleTV = view.findViewById(R.id.dialogTitle);
        dialogTitleTV.setText(passedTitleText);
        dialogTitleTV.setTextColor(ContextCompat.getColor(requireActivity(), R.color
            .info_dialog_header_text_color));
        messageView = view.findViewById(R.id.dialogMessage);
        // Full hyphenation, plus high-quality line breaking on Android 10 and later, fits long
        // words into the narrower message column.
        messageView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            messageView.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }
        messageView.setTextColor(ContextCompat.getColor(requireActivity(), R.color
            .infoMessageTextColor));
        messageView.setLinkTextColor(ContextCompat.getColor(requireActivity(), R.color
            .infoMessageLinkTextColor));
        // Runs once after the first layout, when header and footer heights are known, to size the
        // window from the measured message.
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final Window window = Objects.requireNonNull(getDialog()).getWindow();

                int dispWidthInt = requireActivity().getResources().getDisplayMetrics().widthPixels;
                // Integer division comes first, so a 1080 px wide display gives 10 * 80 = 800, not
                // 864.
                int wantedWidth = (dispWidthInt / 100) * 80;
                int textAreaHeight;
                // An AT_MOST width with an unspecified height yields the full height the text
                // needs when wrapped to wantedWidth.
                messageView.measure(View.MeasureSpec.makeMeasureSpec(wantedWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                textAreaHeight = messageView.getMeasuredHeight();
                int currHeight = textAreaHeight + headerLayout.getMeasuredHeight();
                currHeight += footerLayout.getMeasuredHeight();
                int dispHeightInt = requireActivity().getResources().getDisplayMetrics().heightPixels;
                // Twice the design width is kept free as a margin, e.g. designWidth 53 reserves
                // 106 px.
                int sbInt = 2 * LocaleSettings.designWidth;
                // If content plus margin fits, the window takes exactly the content height;
                // otherwise it is capped at display height minus the margin, so the message gets
                // less room than it measured.
                if (dispHeightInt > currHeight + sbInt) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(Objects.requireNonNull(window).getAttributes());
                    params.width = wantedWidth;
                    params.height = currHeight;
                    window.setAttributes(params);
                }
                else {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(Objects.requireNonNull(window).getAttributes());
                    params.width = wantedWidth;
                    params.height = dispHeightInt - sbInt;
                    window.setAttributes(params);
                    try{
                        // The capped case adds a trailing newline, giving a blank line at the
                        // bottom, and renders the text again as HTML.
                        messageText = messageText + "\n";
                        String txtToSet = messageText.replace("\n","<br/>");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            messageView.setText(HtmlCompat.fromHtml(txtToSet, HtmlCompat.FROM_HTML_MODE_LEGACY));
                        }else {
                            messageView.setText(Html.fromHtml(txtToSet));
                        }
                    }catch (Exception ignored){
                    }
                }
                // widen the dialog window by 90% of the design width
                try {
                    // For example, designWidth 53 gives 47.7, truncated to 47 px and added to the
                    // width just set.
                    double extraWidth = LocaleSettings.designWidth / 100.0F * 90.0F;
                    Window dialogWindow = Objects.requireNonNull(getDialog()).getWindow();
                    WindowManager.LayoutParams attributes = Objects.requireNonNull(dialogWindow).getAttributes();
                    attributes.width = attributes.width + (int) extraWidth;
                    dialogWindow.setAttributes(attributes);
                }
                catch (Exception ignored){
                }
            }
        });
        // The window title is a blank string and the header text view shows the real title; back
        // cancels the dialog but a touch outside does not.
        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
