/*
 * Shows a rounded, styled report dialog that sends a question's text either through an email
 * chooser or by opening a link. The email and URL-ready texts come from the fragment arguments. A
 * spinner keeps the chosen reason in selectedReason, and both send buttons read it. While the
 * first reason in the list is selected, sending is refused and an info dialog asks for a reason
 * instead. After the first layout pass, the window is resized from the measured header, content
 * and footer heights, capped against the screen height.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.util.Drawables;

import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReportDialogFragment extends DialogFragment {
    public RelativeLayout headerLayout, footerLayout, contentLayout;
    /**
     * Filled from the arguments in onViewCreated and read later by the email and web button
     * handlers.
     */
    public String webExtra, emailExtra;
    /**
     * Holds the spinner's selected display text. The send checks compare this text against the
     * first reason's string, not a position.
     */
    public String selectedReason = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The transparent window background lets the rounded drawables set in onViewCreated
            // show their corners. The title feature is requested here, before the inflated view is
            // attached, and any failure is ignored.
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception ignored) {}

        return inflater.inflate(R.layout.dialog_report_fragment, container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs only when state is being restored. It rebuilds LocaleSettings' static dimensions
        // and preferences, which the sizing code below depends on. A stored value that fails to
        // parse as an int is ignored, so designWidth keeps its previous value.
        if (savedInstanceState != null) {
            try {
                LocaleSettings.initDimensions(new WeakReference<>(requireActivity()));

                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.prefsEditor = LocaleSettings.prefs.edit();
                LocaleSettings.designWidth = Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW", "72")));
            } catch (Exception ignored) {
            }
        }

        //android:hyphenationFrequency="full"
        TextView messageTV = view.findViewById(R.id.messageTV);
        messageTV.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android:breakStrategy="high_quality"
            messageTV.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }

        //Get strings
        webExtra = requireArguments().getString("passedWebExtra", "");
        // Both texts default to empty when an argument is missing, so the send handlers never see
        // null from here.
        emailExtra = requireArguments().getString("passedEmailExtra", "");

        // All three shapes take the same info_dialog_color and differ only in corner radii: all
        // corners for the border, the top ones for the header, the bottom ones for the footer.
        GradientDrawable gdWholePanel = Drawables.newShapeDrawable(0);
        gdWholePanel.setCornerRadii(LocaleSettings.radiiAll);

        headerLayout = view.findViewById(R.id.dialoginfoHeaderLayout);
        GradientDrawable gdTop = Drawables.newShapeDrawable(0);
        gdTop.setCornerRadii(LocaleSettings.radiiTop);

        footerLayout = view.findViewById(R.id.dialoginfoFooterLayout);
        GradientDrawable gdBottom = Drawables.newShapeDrawable(0);
        gdBottom.setCornerRadii(LocaleSettings.radiiBottom);

        RelativeLayout dialogBorderLayout = view.findViewById(R.id.dialogBorderLayout);
        contentLayout = view.findViewById(R.id.contentOuterRL);
        gdTop.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));
        gdWholePanel.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));
        gdBottom.setColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_color));

        headerLayout.setBackground(gdTop);
        footerLayout.setBackground(gdBottom);
        dialogBorderLayout.setBackground(gdWholePanel);

        ImageView iconIV = view.findViewById(R.id.aboutdialogIcon);
        //resize the icon
        LocaleSettings.setSquareSize(iconIV, 120);
        LocaleSettings.setScaledPadding(iconIV, 0, 20, 0, 20);
        //Make the icon visible on the dialog by changing its colour to a colour specific to the dialog
        LocaleSettings.applyMutableColorFilter(iconIV, "#" + Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.info_dialog_icons_color)));

        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        dialogTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.info_dialog_icons_color));
        dialogTitle.setText(getResources().getString(R.string.report_dialog_title_text));

        view.findViewById(R.id.middleLayout).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.infoMessageBackgroundColor));

        //No clicked
        ImageView noIV = view.findViewById(R.id.reportDialogNoIV);
        LocaleSettings.setSquareSize(noIV, 100);
        LocaleSettings.setScaledPadding(noIV, 0, 10, 0, 10);
        noIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();

                // Closes the dialog without sending anything.
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        //List or spinner
        AppCompatSpinner spinner = view.findViewById(R.id.reasonsSP);
        List<String> list = new ArrayList<>();
        // Display order is one, two, three, six, four, five. Position 0, the "one" string, is the
        // entry that blocks both send buttons.
        list.add(getResources().getString(R.string.report_reasons_one_text));
        list.add(getResources().getString(R.string.report_reasons_two_text));
        list.add(getResources().getString(R.string.report_reasons_three_text));
        list.add(getResources().getString(R.string.report_reasons_six_text));
        list.add(getResources().getString(R.string.report_reasons_four_text));
        list.add(getResources().getString(R.string.report_reasons_five_text));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedReason = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        Button emailBTN = view.findViewById(R.id.emailreportBTN);
        emailBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();

                try {
                    // The body is the email text, a blank line, then the chosen reason.
                    if (!selectedReason.equals(getResources().getString(R.string.report_reasons_one_text))) {
                        String content = emailExtra;
                        content += "\n";
                        content += "\n";
                        content += selectedReason;

                        //only email apps should handle this
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:"));
                        Intent intent1 = new Intent(Intent.ACTION_SEND);
                        // The send intent carries the recipient, subject and body. Its mailto:
                        // selector limits the chooser to apps that handle mailto links.
                        intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                        intent1.putExtra(Intent.EXTRA_SUBJECT, "QuizOff Report");
                        intent1.putExtra(Intent.EXTRA_TEXT, content);
                        intent1.setSelector(intent);
                        requireActivity().startActivity(Intent.createChooser(intent1, "Send email..."));
                    } else {
                        //No reason chosen yet: ask for one and keep this dialog open
                        try {
                            if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                                InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_info_choose_reason_message), "",
                                        getResources().getString(R.string.dialog_info_default_title), -1)
                                        .show(requireActivity().getSupportFragmentManager(), "infoDialog");
                            }
                        } catch (Exception ignored) {}
                        // Returning here skips the dismiss below, so the report dialog stays open
                        // behind the info dialog.
                        return;
                    }
                } catch(Exception ignored) {}

                // Reached after a send attempt, or when an exception was swallowed. Either way the
                // dialog closes.
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        Button webBTN = view.findViewById(R.id.webreportBTN);
        webBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();

                try {
                    if (!selectedReason.equals(getResources().getString(R.string.report_reasons_one_text))) {
                        Intent reportingWeb = new Intent(Intent.ACTION_VIEW);
                        // The link is the base address string, then the "%0A"-separated question
                        // text, two more "%0A" breaks, then the reason. Nothing here
                        // percent-encodes the strings.
                        String wholeLink = requireActivity().getResources().getString(R.string.app_report_address_string) + webExtra + "%0A" + "%0A" + selectedReason;
                        reportingWeb.setData(Uri.parse(wholeLink));
                        requireActivity().startActivity(reportingWeb);
                    } else {
                        //No reason chosen yet: ask for one and keep this dialog open
                        try {
                            if (requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog") == null) {
                                InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_info_choose_reason_message), "",
                                        getResources().getString(R.string.dialog_info_default_title), -1)
                                        .show(requireActivity().getSupportFragmentManager(), "infoDialog");
                            }
                        } catch (Exception ignored) {}
                        return;
                    }
                } catch (Exception ignored) {}

                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        //Dynamically set width and height of the dialog
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, because the window resizes below cause new
                // layout passes that would otherwise call it again.
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Window window = Objects.requireNonNull(getDialog()).getWindow();
                // Integer division happens first. A width of 1080 gives 1080 / 100 = 10, times 90
                // = 900; 1079 gives 900 as well.
                int width = getResources().getDisplayMetrics().widthPixels / 100 * 90;

                int measuredHeight = contentLayout.getMeasuredHeight();
                measuredHeight += headerLayout.getMeasuredHeight();
                measuredHeight += footerLayout.getMeasuredHeight();

                // The cap leaves designWidth pixels of screen height free.
                int maximumHeight = getResources().getDisplayMetrics().heightPixels - LocaleSettings.designWidth;
                int displayHeight = getResources().getDisplayMetrics().heightPixels;

                // If content plus twice designWidth fills the screen, the height is capped. For
                // example, a 2000 px display, designWidth 72 and measured 1900 give 2044, which is
                // at least 2000, so the height becomes 1928.
                if ((displayHeight) <= (measuredHeight + 2 * LocaleSettings.designWidth)) {
                    WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
                    windowLayoutParams.copyFrom(Objects.requireNonNull(window).getAttributes());
                    windowLayoutParams.width = width;
                    windowLayoutParams.height = maximumHeight;
                    window.setAttributes(windowLayoutParams);
                } else {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(Objects.requireNonNull(window).getAttributes());
                    layoutParams.width = width;
                    layoutParams.height = measuredHeight;
                    window.setAttributes(layoutParams);

                    // In the uncapped branch, content padding of 20 scaled units is added on every
                    // side before the window grows to make room.
                    LocaleSettings.setScaledPaddingRelative(contentLayout, 20, 20, 20, 20);

                    // designWidth 72 gives 72 / 100 × 90 = 64.8. The cast below applies to this
                    // value before doubling, so (int) 64.8 × 2 = 128 px is added. A measured
                    // height of 1500 becomes 1628.
                    double doubleValue = LocaleSettings.designWidth / 100.0F * 90.0F;

                    //Get the window
                    Window window2 = Objects.requireNonNull(getDialog()).getWindow();

                    //Grow the height by the scaled padding
                    WindowManager.LayoutParams params = Objects.requireNonNull(window2).getAttributes();
                    // Re-reads the width just set above, so the width is left unchanged.
                    width = params.width;
                    int height = (int) doubleValue * 2 + params.height;

                    params.width = width;
                    params.height = height;
                    window2.setAttributes(params);
                }
            }
        });

        Objects.requireNonNull(getDialog()).setTitle(" ");

        //Disable cancel on touch outside of dialog
        getDialog().setCancelable(true);
        // The dialog stays cancelable, so back navigation still dismisses it. Only taps outside
        // the window are ignored.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
