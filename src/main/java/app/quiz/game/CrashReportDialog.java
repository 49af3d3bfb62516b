/*
 * Shows the report text in a rounded, title-less dialog that sizes itself from the display, using
 * the fragment lifecycle in order. onCreateView prepares the window and inflates the layout.
 * onViewCreated reads the report from the arguments, styles the panels and text, and wires the
 * close and email buttons. onStart then sets the window width. Both buttons play the click sound
 * and end by dismissing the dialog. The email button's handler sends the same reportExtra text
 * that is shown in the message view.
 */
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.util.Drawables;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.util.Objects;

/**
 * Shows the crash report handed over in "passedExtra" (MainActivity, "com_crash_report") and lets
 * the user send it by email or close the dialog.
 */
public class CrashReportDialog extends DialogFragment {
    /**
     * Set in onViewCreated and read again when the email button is tapped, so the mail carries
     * exactly the text on screen.
     */
    public String reportExtra;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature only works before the window's content is added. Any exception from these
        // window tweaks is swallowed so the view is still inflated.
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                // A transparent window background lets the rounded corners of the panel drawables
                // show instead of the default dialog frame.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception ignored) {}

        return inflater.inflate(R.layout.dialog_crash_report_fragment, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without a bundle; a bundle lacking
        // the key yields "" rather than null, so setText and EXTRA_TEXT get an empty report.
        reportExtra = requireArguments().getString("passedExtra", "");

        // Shape 0 is a rectangle. The whole panel, the header and the footer get the same colour,
        // each with its own corner radii, so the header's top and footer's bottom corners line up
        // with the outer border.
        GradientDrawable gdWholePanel = Drawables.newShapeDrawable(0);
        gdWholePanel.setCornerRadii(LocaleSettings.radiiAll);
        GradientDrawable gdTop = Drawables.newShapeDrawable(0);
        gdTop.setCornerRadii(LocaleSettings.radiiTop);
        GradientDrawable gdBottom = Drawables.newShapeDrawable(0);
        gdBottom.setCornerRadii(LocaleSettings.radiiBottom);
        gdWholePanel.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));
        gdTop.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));
        gdBottom.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));
        view.findViewById(R.id.dialogBorderLayout).setBackground(gdWholePanel);
        view.findViewById(R.id.dialoginfoHeaderLayout).setBackground(gdTop);
        view.findViewById(R.id.dialoginfoFooterLayout).setBackground(gdBottom);

        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        dialogTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_header_text_color));
        dialogTitle.setText(getResources().getString(R.string.crash_report_dialog_title_text));

        RelativeLayout contentLayout = view.findViewById(R.id.contentOuterRL);
        contentLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.infoMessageBackgroundColor));
        TextView messageTV = view.findViewById(R.id.messageTV);
        messageTV.setTextColor(ContextCompat.getColor(requireActivity(), R.color.infoMessageTextColor));
        messageTV.setText(reportExtra);

        //Close clicked
        ImageView noIV = view.findViewById(R.id.reportDialogNoIV);
        LocaleSettings.setSquareSize(noIV, 100);
        LocaleSettings.setScaledPadding(noIV, 0, 10, 0, 10);
        // The tint goes as a "#"-prefixed hex string of the ARGB colour int. Integer.toHexString
        // keeps the alpha, so 0xFF336699 becomes "#ff336699", and leading zeros are dropped when
        // the alpha is below 0x10.
        LocaleSettings.applyMutableColorFilter(noIV, Drawables.newBuilder("#").append(Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.info_dialog_icons_color))).toString());
        noIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();

                // requireNonNull makes a missing dialog fail with a NullPointerException instead
                // of skipping the dismiss.
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        Button emailBTN = view.findViewById(R.id.emailreportBTN);
        emailBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();

                try {
                    //only email apps should handle this
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    // The SEND intent carries the recipient, subject and report text. Setting the
                    // mailto SENDTO intent as its selector restricts which apps resolve it while
                    // the SEND extras still reach the chosen app.
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                    intent1.putExtra(Intent.EXTRA_SUBJECT, "QuizOff Crash Report");
                    intent1.putExtra(Intent.EXTRA_TEXT, reportExtra);
                    intent1.setSelector(intent);
                    // If no app can handle it, the exception is swallowed and the dialog is still
                    // dismissed.
                    requireActivity().startActivity(Intent.createChooser(intent1, "Send email..."));
                } catch (Exception ignored) {}

                // Reached whether the chooser started or its exception was swallowed.
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        Objects.requireNonNull(getDialog()).setTitle(" ");
        getDialog().setCancelable(true);
        // Back still cancels the dialog; only a touch outside it is ignored.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 90% of the display width, as the other dialogs; the height follows the content.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        if (window != null) {
            // The division happens first, so the width is truncated to a multiple of 90. For
            // example, 1080 px gives 1080 / 100 = 10, then 10 * 90 = 900, not 972.
            window.setLayout(getResources().getDisplayMetrics().widthPixels / 100 * 90, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
