package app.quiz.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.util.Drawables;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.Objects;

public class AboutDialog extends DialogFragment {
    /**
     * Kept as a field because the layout listener reads its measured height after onViewCreated
     * has returned; it gets no background of its own here.
     */
    public RelativeLayout headerLayout;
    /**
     * Kept as a field so the layout listener can measure it, pad it and size the window from it.
     */
    public RelativeLayout contentLayout;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // getDialog() is null when the fragment is not shown as a dialog, so the window tweaks
            // run only when a window exists. Any exception from them is ignored, so the layout
            // still inflates.
            if (this.getDialog() != null && this.getDialog().getWindow() != null) {
                this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }catch (Exception ignored){}
        // With the two-argument inflate, the inflated view is attached to container whenever
        // container is non-null.
        return inflater.inflate(R.layout.dialog_about_fragment, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // This rounded-on-all-corners drawable ends up on borderLayout, not on middlelayout.
        GradientDrawable shapeMiddle = Drawables.newShapeDrawable(0);
        shapeMiddle.setCornerRadii(LocaleSettings.radiiAll);

        headerLayout=view.findViewById(R.id.dialogaboutHeaderLayout);
        RelativeLayout middlelayout=view.findViewById(R.id.middleLayout);
        // Despite its name, this top-rounded drawable is set on middlelayout, so the area below
        // the header gets the header colour.
        GradientDrawable shapeHeader = Drawables.newShapeDrawable(0);
        shapeHeader.setCornerRadii(LocaleSettings.radiiTop);

        RelativeLayout footerLayout=view.findViewById(R.id.dialogaboutFooterLayout);
        GradientDrawable shapeFooter = Drawables.newShapeDrawable(0);
        shapeFooter.setCornerRadii(LocaleSettings.radiiBottom);

        RelativeLayout borderLayout=view.findViewById(R.id.dialogBorderLayout);
        contentLayout=view.findViewById(R.id.contentOuterRL);

        // The section under the header uses infoMessageBackgroundColor, while the border and
        // footer share info_dialog_color, so only that section stands out.
        shapeHeader.setColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageBackgroundColor));
        shapeMiddle.setColor(ContextCompat.getColor(this.requireActivity(),R.color.info_dialog_color));
        shapeFooter.setColor(ContextCompat.getColor(this.requireActivity(),R.color.info_dialog_color));

        middlelayout.setBackground(shapeHeader);
        footerLayout.setBackground(shapeFooter);
        borderLayout.setBackground(shapeMiddle);

        ImageView okbutton=view.findViewById(R.id.infoDialogYesIV);

        // Turns the colour int into a "#"-prefixed hex string, for example 0xFF336699 gives
        // "#ff336699", because applyMutableColorFilter takes the colour as a string.
        String tmpColorStr= Drawables.newBuilder("#").append(Integer.toHexString(ContextCompat.getColor(this.requireActivity(),R.color.info_dialog_icons_color))).toString();

        LocaleSettings.applyMutableColorFilter(okbutton, tmpColorStr);
        LocaleSettings.setSquareSize(okbutton, 120);
        LocaleSettings.setScaledPadding(okbutton,0,20,0,20);
        // Plays the click sound before dismissing, so the sound is started even as the dialog
        // closes.
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();

                // Throws if the dialog is null when the button is tapped.
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        ImageView privacyPolicyIV=view.findViewById(R.id.privacyIV);
        privacyPolicyIV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                //button press
                MainActivity.playButtonClickSound();


                // A failure to open the page is swallowed, for example when no app can handle
                // ACTION_VIEW, so the tap then only plays the sound.
                try
                {
                    final Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse("http://apps.example/privacy.html"));
                    requireActivity().startActivity(myIntent);


                }catch (Exception ignored){}

            }
        });

        TextView dialogHeader=view.findViewById(R.id.dialogTitle);
        dialogHeader.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.info_dialog_header_text_color));
        dialogHeader.setText(getResources().getString(R.string.dialog_about_title_string));

        TextView thanksmessage=view.findViewById(R.id.thankyoumessageTV);
        thanksmessage.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageTextColor));
        thanksmessage.setText(getResources().getString(R.string.app_support_string));


        TextView copyrightmessage=view.findViewById(R.id.copyrightTV);
        TextView versionmessage=view.findViewById(R.id.versionTV);
        TextView allrightsmessage=view.findViewById(R.id.allrightsTV);
        TextView creditsmessage=view.findViewById(R.id.creditsTV);
        TextView multiavatarmessage=view.findViewById(R.id.multivarTV);





        copyrightmessage.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageTextColor));
        copyrightmessage.setLinkTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageLinkTextColor));
        versionmessage.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageTextColor));
        allrightsmessage.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageTextColor));
        creditsmessage.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageTextColor));
        multiavatarmessage.setTextColor(ContextCompat.getColor(this.requireActivity(),R.color.infoMessageTextColor));

        String creditsLine=getResources().getString(R.string.app_credits_string);
        creditsmessage.setText(creditsLine);
        LocaleSettings.setScaledTextPadding(creditsmessage,0,10,0,10);

        String multiavatarLine=getResources().getString(R.string.app_multiavatar_string);
        multiavatarmessage.setText(multiavatarLine);
        LocaleSettings.setScaledTextPadding(multiavatarmessage,0,0,0,10);


        String copyrightLine=getResources().getString(R.string.app_copyright_string);
        copyrightmessage.setText(copyrightLine);
        copyrightmessage.setHighlightColor(0);
        LocaleSettings.setScaledTextPadding(copyrightmessage,0,20,0,0);

        String versionLine;

        // The line is the app name, a space, the premium or free status string, then the fixed "
        // 1040074" suffix; only the status string depends on isProUser().
        if(LocaleSettings.isProUser()){
            versionLine = getResources().getString(R.string.app_name_text_string)+" "+getResources().getString(R.string.app_status_premium_string)+" 1040074";
        } else{
            versionLine = getResources().getString(R.string.app_name_text_string)+" "+getResources().getString(R.string.app_status_free_string)+" 1040074";
        }
        versionmessage.setText(versionLine);
        LocaleSettings.setScaledTextPadding(versionmessage,0,20,0,0);

        String allrightsLine= getResources().getString(R.string.app_all_rights_string);
        allrightsmessage.setText(allrightsLine);
        LocaleSettings.setScaledTextPadding(allrightsmessage,0,10,0,20);

        // The sizing waits for a global layout pass, because measured heights are zero during
        // onViewCreated. Removing the listener first makes it run once per registration.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {

                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int heightHalf;
                int displayHeight;
                int widthAll;
                int removeHeight;

                Window dialogWindow = Objects.requireNonNull(getDialog()).getWindow();

                widthAll=requireActivity().getResources().getDisplayMetrics().widthPixels;
                // Divides before multiplying, so a width of 1080 gives 10 * 90 = 972, that is 90%
                // of the screen.
                widthAll=(widthAll/100)*90;

                heightHalf = contentLayout.getMeasuredHeight();
                int tempHeightHeader=headerLayout.getMeasuredHeight();
                // The content height plus half the header height, for example 800 + 100 / 2 = 850.
                heightHalf=heightHalf+(tempHeightHeader/2);


                displayHeight = requireActivity().getResources().getDisplayMetrics().heightPixels;
                // The margin the screen must leave free is two design widths: with the default 72
                // it is 144, so a 1920 px screen fits an 850 px dialog because 1920 > 994.
                removeHeight=LocaleSettings.designWidth*2;

                // fit the dialog to its content when the screen is tall enough, else fill the screen height
                if(displayHeight>(heightHalf+removeHeight)){
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    // Copies the window's current attributes so that only width and height change.
                    lp.copyFrom(Objects.requireNonNull(dialogWindow).getAttributes());
                    lp.width = widthAll;
                    lp.height = heightHalf;
                    dialogWindow.setAttributes(lp);
                    LocaleSettings.setScaledPaddingRelative(contentLayout,20,20,20,20);
                    // 90% of designWidth, kept as a float and then truncated: 72 gives 64.8, which
                    // becomes 64.
                    int scaledPadding=(int)((((float) LocaleSettings.designWidth)/100f)*90f);
                    Window window = Objects.requireNonNull(getDialog()).getWindow();
                    // Window.setAttributes copies lp into the window, so this read sees the height
                    // 850 set just above.
                    WindowManager.LayoutParams wlp = Objects.requireNonNull(window).getAttributes();
                    // Replaces the 90% width set above with the content width plus 40 times
                    // dpUnit, truncated.
                    wlp.width=contentLayout.getWidth()+((int) (LocaleSettings.dpUnit *40));
                    // Adds one scaledPadding above and below: 850 + 2 * 64 = 978 with the numbers
                    // traced above.
                    wlp.height=(scaledPadding*2)+wlp.height;
                    window.setAttributes(wlp);
                }else{
                    // On a short screen the window takes the whole height less one designWidth,
                    // for example 900 - 72 = 828, and the content must fit inside that.
                    displayHeight=displayHeight-LocaleSettings.designWidth;
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(Objects.requireNonNull(dialogWindow).getAttributes());
                    lp.width = widthAll;
                    lp.height = displayHeight;
                    dialogWindow.setAttributes(lp);
                }
            }
        });

        // Back still cancels the dialog, but taps outside it do not.
        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
    }

}
