/*
 * Shows a dialog where the user types a name and picks an avatar from a grid, then appends a new
 * record to the delimited "USERS_LIST" preference string. In mode 3 it skips the name and only
 * reports the chosen avatar for an existing user through a feedback intent. onViewCreated reads
 * the arguments set by newInstance, finds the views, builds the rounded header and footer, wires
 * the listeners and fills a four-column grid through loadAvatars. onStart then sizes the window,
 * sets the first focus and, in the isTv layout, records the centre points of four views into the
 * cursor layout. Results go back through static intents in LocaleSettings before the dialog is
 * dismissed, and a window focus listener consumes LocaleSettings.shareIntent.
 */
package app.quiz.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.quizoff.AddNewUserCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Most state here lives in public fields filled during onViewCreated. The listeners and onStart
 * read those fields later, so they rely on onViewCreated having run first.
 */
public class AddUserDialog extends DialogFragment {

    /**
     * Created again each time the avatar grid is rebuilt. The focus listener scrolls this manager
     * to the newly added avatar.
     */
    public GridLayoutManager gridManager;
    /**
     * mode is static, so every instance shares it. The last onViewCreated call wins, and onStart and the click
     * handlers read it at the time they run.
     */
    public static int mode;
    /**
     * In mode 3 this is sent back as UPDATEUSERNAME. It defaults to an empty string when the
     * argument is missing.
     */
    public String extra;
    /**
     * Filled by loadAvatars and passed to each new AvatarAdapter. It is cleared before every
     * reload, so entries are not duplicated.
     */
    public final List<AvatarItem> avatars = new ArrayList<>();

    /**
     * Set per dialog instance and shared by the back press and the cancel icon. While no user has
     * been added, the first attempt to leave only shows a warning, and a second attempt closes the
     * dialog.
     */
    public boolean warnedOnBack=false;

    /**
     * Static and updated by the name text watcher. It is false while the trimmed name is non-blank
     * and true otherwise.
     */
    public static boolean nameEmpty = true;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Creation
     * goes through newInstance instead, so the arguments survive recreation.
     */
    public AddUserDialog() {
    }

    // Static factory method to create new instance of this fragment
    public static AddUserDialog newInstance(int mode, String extra) {
        // Stores mode and extra under "passedMode" and "passedExtra". onViewCreated reads them
        // back with defaults of 1 and "".
        AddUserDialog dialog = new AddUserDialog();
        Bundle args = new Bundle();
        args.putInt("passedMode", mode);
        args.putString("passedExtra", extra);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Subclasses Dialog with the fragment's theme so that the back key can be intercepted
        // before the dialog closes.
        return new Dialog(requireActivity(), getTheme()) {
            // on back pressed, warn once if no user has been added yet, otherwise close the dialog
            @Override
            public void onBackPressed() {
                try{
                    // A phase below 1 means no user has been added yet, because a successful save
                    // increments it. On the first press the flag is set and the info dialog is
                    // shown without closing. If an info dialog is already on screen, nothing new
                    // is shown, but the flag is already set, so the next press closes.
                    if(LocaleSettings.phase<1 && !warnedOnBack){
                        warnedOnBack=true;
                        if(requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) return;
                        InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_must_adduser_message),"",getResources().getString(R.string.dialog_info_default_title),-1).
                                show(requireActivity().getSupportFragmentManager(),"infoDialog");
                        return;
                    }
                }catch(Exception ignore){}
                // Dismisses through the fragment's dialog reference, then lets the platform finish
                // its own back handling.
                Objects.requireNonNull(getDialog()).dismiss();
                super.onBackPressed();
            }
        };
    }

    public RelativeLayout topLayout;
    public ImageView yesIcon;
    public ImageView noIcon;
    public EditText nameInput;
    public RecyclerView avatarList = null;
    public RelativeLayout rvOuterLayout;
    public AddNewUserCursorLayout cursorLayout;

    /**
     * This method appends to avatars and never clears it, so callers must clear the list first.
     * Order: the add tile (only when isTv is false), then digit-prefixed asset files in sorted
     * order, then custom files in whatever order File.list returns them.
     */
    public void loadAvatars(){
        // Everything is in one try block. A failure before the adapter line leaves avatars partly
        // filled and avatarAdapter holding its previous value, or null on the first load.
        try{
            AssetManager assetManager = requireActivity().getAssets();
            String[] files;
            files = assetManager.list("avatars");
            // Sorting is plain string order. For example, "10.webp" comes before "2.webp", and
            // that order sets the grid positions.
            Arrays.sort(Objects.requireNonNull(files));

            // The add tile goes in first, so on non-TV layouts every asset avatar is shifted one
            // position down the grid.
            if(!LocaleSettings.isTv){
                AvatarItem aItemPlus = new AvatarItem();
                aItemPlus.avatarFile = "add_avatar.webp";
                aItemPlus.avatarType = "1";
                avatars.add(aItemPlus);
            }
            if (files.length > 0) {
                for (String file : files) {
                    // Only asset names that start with a digit become avatars. Names such as
                    // "add_avatar.webp" are left out of this loop.
                    if (Character.isDigit(file.charAt(0))) {
                        AvatarItem aItem = new AvatarItem();
                        aItem.avatarFile = file;
                        aItem.avatarType = "1";
                        avatars.add(aItem);
                    }
                }
            }
            // getDir creates the private directory if it does not exist, so an empty custom folder
            // yields an empty array rather than null.
            File customAvatarsDir = requireActivity().getDir("custom_avatars", Context.MODE_PRIVATE).getAbsoluteFile();
            String[] customAvatarsFiles = customAvatarsDir.list();
            // Custom files are marked with type "2" and asset files with type "1".
            // AvatarAdapter.selectedType carries this marker into saved records.
            for (String customAvatarFileName : Objects.requireNonNull(customAvatarsFiles)) {
                AvatarItem aItem = new AvatarItem();
                aItem.avatarFile = customAvatarFileName;
                aItem.avatarType = "2";
                avatars.add(aItem);
            }
            // The adapter is built only after all three groups are added, so it sees the complete
            // list.
            avatarAdapter = new AvatarAdapter(avatars,requireActivity(),this);
        }catch (Exception ignored){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title style
        setStyle(1, R.style.customDialogTheme);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        //transparent background and no title
        try{
            // A transparent window background lets only the rounded header, middle panel and
            // footer show as the dialog's shape. If requestFeature throws, the catch still lets
            // the layout inflate.
            if(this.getDialog()!=null && this.getDialog().getWindow()!=null){
                this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                //Remove title
                this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setCancelable(true);
            }
        }catch (Exception ignore){}

        // Only the TV layout provides the cursor layout and the outer grid container that
        // onViewCreated and onStart look up.
        if(LocaleSettings.isTv){
            return inflater.inflate(R.layout.dialog_add_newuser_fragment_tv,container);
        }else
            return inflater.inflate(R.layout.dialog_add_newuser_fragment,container);
    }

    // Method to handle settings of the position and size of the dialog
    @Override
    public void onStart()
    {
        // Runs after onViewCreated, so nameInput, avatarList and the icons are already assigned
        // here.
        super.onStart();

        // In mode 3 nameInput is never assigned, so the focus block below is skipped for that
        // mode.
        if(this.getDialog()!=null){
            // The window fills the screen. The rounded header and footer drawn in onViewCreated provide the
            // visible dialog shape.
            Objects.requireNonNull(this.getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //Only set user name field to focus on for other modes
            if(mode!=3){
                //set focus to name field and show keyboard if needed
                try {
                    // On TV the keyboard is requested one second later through
                    // ShowKeyboardRunnable. This happens only if the name field actually took
                    // focus.
                    if(LocaleSettings.isTv){
                        View view = nameInput;
                        if(view.requestFocus()) {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new ShowKeyboardRunnable(this, view), 1000);// wait for dialog to appear
                        }
                    }else{
                        // Without isTv, focus starts on the avatar grid and the soft keyboard
                        // is kept closed.
                        avatarList.requestFocus();
                        ((InputMethodManager)requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                    }
                } catch (Exception ignore) {}
            }
        }
        // These four listeners use views and cursorLayout assigned in onViewCreated. cursorLayout and
        // rvOuterLayout are only assigned when isTv is set, which matches this guard.
        if (LocaleSettings.isTv){
            // Each of these four listeners removes itself on the first layout pass, so each point
            // is captured once. The view's drawing rectangle is shifted by its screen location to
            // get screen coordinates. The centre is then left plus half the width; for example,
            // left 100 and width 61 give x = 130.5.
            noIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    noIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] locationOnScreen=new int[2];

                    noIcon.getDrawingRect(cursorLayout.scratchRectA);
                    noIcon.getLocationOnScreen(locationOnScreen);
                    cursorLayout.scratchRectA.offset(locationOnScreen[0], locationOnScreen[1]);
                    cursorLayout.topPoint.x=cursorLayout.scratchRectA.left+(float)cursorLayout.scratchRectA.width()/2;
                    cursorLayout.topPoint.y=cursorLayout.scratchRectA.top+(float)cursorLayout.scratchRectA.height()/2;

                }
            });

            // The accept icon's centre becomes the cursor layout's bottomPoint, using
            // scratchRectB.
            yesIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    yesIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] locationOnScreen=new int[2];

                    yesIcon.getDrawingRect(cursorLayout.scratchRectB);
                    yesIcon.getLocationOnScreen(locationOnScreen);
                    cursorLayout.scratchRectB.offset(locationOnScreen[0], locationOnScreen[1]);
                    cursorLayout.bottomPoint.x=cursorLayout.scratchRectB.left+(float)cursorLayout.scratchRectB.width()/2;
                    cursorLayout.bottomPoint.y=cursorLayout.scratchRectB.top+(float)cursorLayout.scratchRectB.height()/2;

                }
            });

            // The name area's centre becomes centerPoint, using scratchRectD.
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] locationOnScreen=new int[2];

                    topLayout.getDrawingRect(cursorLayout.scratchRectD);
                    topLayout.getLocationOnScreen(locationOnScreen);
                    cursorLayout.scratchRectD.offset(locationOnScreen[0], locationOnScreen[1]);
                    cursorLayout.centerPoint.x=cursorLayout.scratchRectD.left+(float)cursorLayout.scratchRectD.width()/2;
                    cursorLayout.centerPoint.y=cursorLayout.scratchRectD.top+(float)cursorLayout.scratchRectD.height()/2;

                }
            });

            // The grid container's centre is stored in scratchPoint, using scratchRectC.
            rvOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onGlobalLayout() {
                    rvOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] locationOnScreen=new int[2];

                    rvOuterLayout.getDrawingRect(cursorLayout.scratchRectC);
                    rvOuterLayout.getLocationOnScreen(locationOnScreen);
                    cursorLayout.scratchRectC.offset(locationOnScreen[0], locationOnScreen[1]);
                    cursorLayout.scratchPoint.x=cursorLayout.scratchRectC.left+(float)cursorLayout.scratchRectC.width()/2;
                    cursorLayout.scratchPoint.y=cursorLayout.scratchRectC.top+(float)cursorLayout.scratchRectC.height()/2;

                }
            });
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A non-null saved state means the fragment was recreated, so the LocaleSettings statics
        // used below are initialised again. If "APPIMAGE_HW" does not parse as an integer, the
        // exception is caught and designWidth keeps its old value.
        try{
            if(savedInstanceState!=null){
                LocaleSettings.initDimensions(new WeakReference<>(requireActivity()));
                LocaleSettings.prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                LocaleSettings.designWidth=Integer.parseInt(Objects.requireNonNull(LocaleSettings.prefs.getString("APPIMAGE_HW","72")));
            }
        }catch (Exception ignore){}

        // Fetch arguments from bundle
        mode = requireArguments().getInt("passedMode", 1);
        // mode is assigned just above. It is static, so this also changes the mode that any other
        // instance reads.
        extra = requireArguments().getString("passedExtra", "");

        //geometry of dialog (rounded title) drawable
        RelativeLayout dialogHeaderMainLayout = view.findViewById(R.id.dialoginfoHeaderLayout);
        // setCornerRadii takes four x,y pairs starting at the top left and going clockwise. Here
        // only the top corners are rounded, with radius 32 times strokeWidth; a strokeWidth of 2
        // gives 64 px.
        GradientDrawable headerDrawable = new GradientDrawable();
        headerDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] outerRadii = new float[8];
        // top left
        outerRadii[0] = 2*16*LocaleSettings.strokeWidth;
        outerRadii[1] = 2*16*LocaleSettings.strokeWidth;
        // top right
        outerRadii[2] = 2*16*LocaleSettings.strokeWidth;
        outerRadii[3] = 2*16*LocaleSettings.strokeWidth;
        // bottom right
        outerRadii[4] = 0;
        outerRadii[5] = 0;
        // bottom left
        outerRadii[6] = 0;
        outerRadii[7] = 0;
        headerDrawable.setCornerRadii(outerRadii);


        //geometry of dialog (rounded footer) drawable
        RelativeLayout dialogFooterMainLayout = view.findViewById(R.id.dialoginfoFooterLayout);
        // The footer mirrors the header, rounding only the bottom two corners with the same
        // radius.
        GradientDrawable footerDrawable = new GradientDrawable();
        footerDrawable.setShape(GradientDrawable.RECTANGLE);
        outerRadii = new float[8];
        // top left
        outerRadii[0] = 0;
        outerRadii[1] = 0;
        // top right
        outerRadii[2] = 0;
        outerRadii[3] = 0;
        // bottom right
        outerRadii[4] = 2*16*LocaleSettings.strokeWidth;
        outerRadii[5] = 2*16*LocaleSettings.strokeWidth;
        // bottom left
        outerRadii[6] = 2*16*LocaleSettings.strokeWidth;
        outerRadii[7] = 2*16*LocaleSettings.strokeWidth;


        // In other layouts these two fields stay null, which is why onStart guards its listeners
        // with the same isTv check.
        if (LocaleSettings.isTv){
            // These two views are only looked up for the isTv layout. In other layouts they
            // stay null.
            rvOuterLayout = view.findViewById(R.id.middleLayoutRVOuterRL);
            cursorLayout=view.findViewById(R.id.addusercursorLayout);
        }

        // The radii are applied here because outerRadii was reassigned for the footer above.
        footerDrawable.setCornerRadii(outerRadii);

        //Hide/Show layouts based on mode
        topLayout = view.findViewById(R.id.middleLayoutTopRL);

        // toHexString of an ARGB int gives, for example, "#ff212121" for opaque 0xFF212121. This
        // string is the tint passed to applyMutableColorFilter.
        String loColor = "#" + Integer.toHexString(requireActivity().getColor(R.color.globalDarkIconsColor));
        // In mode 3 the name area is hidden and nameInput keeps its earlier value. Mode 3 code
        // paths later in this file never read nameInput.
        if (mode == 3) {
            topLayout.setVisibility(View.GONE);
        } else {
            nameInput = view.findViewById(R.id.userET);
            nameInput.setTextColor(ContextCompat.getColor(requireActivity(),R.color.addUserETTextColor));
            nameInput.setHintTextColor(ContextCompat.getColor(requireActivity(),R.color.addUserETHintTextColor));
            // Only onTextChanged does work. It switches the accept icon between a tinted tick and
            // the info background.
            nameInput.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    try {
                        // A non-blank trimmed name, for example "Ann", shows the tick and clears
                        // nameEmpty. A name of only spaces counts as empty.
                        if(!s.toString().trim().isEmpty() && !Objects.requireNonNull(nameInput.getText()).toString().trim().isEmpty()) {
                            yesIcon.setImageResource(R.drawable.icon_done_tick);
                            LocaleSettings.applyMutableColorFilter(yesIcon,loColor);
                            nameEmpty = false;
                        }else{
                            LocaleSettings.setLayeredBackground(yesIcon,R.drawable.ic_info);
                            nameEmpty = true;
                        }

                        // The error appears once the length reaches max_length. With a limit of
                        // 20, typing the 20th character shows the message.
                        int maxLen = getResources().getInteger(R.integer.max_length);
                        if (s.toString().length() >= maxLen) {
                            nameInput.setError(maxLen + " " + getResources().getString(R.string.app_character_limit_message_str));
                        }
                    }catch (Exception ignore){}
                }
            });

            // Moves focus from the name field to the avatar grid when the keyboard's action key is
            // used.
            nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_MASK_ACTION picks out the action bits. IME_ACTION_UNSPECIFIED and
                    // IME_NULL are 0, so an unspecified action or a hardware Enter is not handled
                    // here and returns false.
                    if ((actionId & EditorInfo.IME_MASK_ACTION) != 0) {
                        if(!Objects.requireNonNull(nameInput.getText()).toString().trim().isEmpty() && !Objects.requireNonNull(nameInput.getText()).toString().trim().isEmpty()) {
                            // With a non-blank name, focus moves to the grid and the soft keyboard
                            // is hidden.
                            avatarList.requestFocus();
                            ((InputMethodManager)requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                            return true;
                        }else{
                            // With a blank name, focus stays in the field. The action is still
                            // consumed, so the keyboard does not perform its default action.
                            if(Objects.requireNonNull(nameInput.getText()).toString().trim().isEmpty()){
                                nameInput.requestFocus();
                            }
                            // Action was processed and consumed
                            return true;
                        }
                    }
                    // Not consuming non-handled actions
                    return false;
                }
            });

        }

        // The grid is looked up in every mode, including mode 3, where it is the only input.
        avatarList = view.findViewById(R.id.adduserRV);

        // Set background color for title panel
        headerDrawable.setColor(ContextCompat.getColor(requireActivity(),R.color.dialog_color));

        // Set background color for entire view
        RelativeLayout middleLayout = view.findViewById(R.id.middleLayout);
        // Header, middle and footer all use dialog_color, so together they appear as one rounded
        // panel.
        middleLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.dialog_color));
        /*
          Set background color for footer panel
         */
        footerDrawable.setColor(ContextCompat.getColor(requireActivity(),R.color.dialog_color));
        // The backgrounds are set only after their colours are applied to the drawables above.
        dialogHeaderMainLayout.setBackground(headerDrawable);
        dialogFooterMainLayout.setBackground(footerDrawable);

        // Set the accept icon vector drawable
        yesIcon = view.findViewById(R.id.adduserDialogYesIV);
        // The accept icon is tinted here with the colour derived above.
        LocaleSettings.applyMutableColorFilter(yesIcon,loColor);
        LocaleSettings.setSquareSize(yesIcon,100);
        LocaleSettings.setScaledPadding(yesIcon,0,10,0,10);

        // Set dialog title
        TextView dialog_title = view.findViewById(R.id.dialogTitle);


        // In the adding modes the accept icon starts with the info background until the text
        // watcher sees a non-blank name.
        if (mode != 3) {
            LocaleSettings.setLayeredBackground(yesIcon,R.drawable.ic_info);
            dialog_title.setText(getResources().getString(R.string.dialog_adduser_title));
        } else {
            dialog_title.setText(
                    getResources().getString(R.string.dialog_updateavatar_title));
        }

        // Validation runs in a fixed order: a non-blank name, then a selected avatar, then a name
        // that is not already taken. Each failure returns early with an info dialog and leaves the
        // dialog open.
        yesIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onClick(View v) {
                //make sure only main completion button click sounds
                if(mode!=4 && mode!=5 && mode!=8){
                    MainActivity.playButtonClickSound();
                }
                // Mode 3 sends back type and file joined by "|$$|". For example, type "2" and
                // "me.png" give "2|$$|me.png", built from AvatarAdapter's static selection.
                if (mode == 3) {
                    //this option is for indicating to the calling activity it can update the changes
                    //to the avatar on the main activity display
                    LocaleSettings.feedbackIntent=new Intent("update_avatar");
                    LocaleSettings.feedbackIntent.putExtra("UPDATEUSERNAME",extra);
                    String s=AvatarAdapter.selectedType+"|$$|";
                    s=s+AvatarAdapter.selectedName;
                    LocaleSettings.feedbackIntent.putExtra("UPDATAVATARNAMEANDTYPE",s);
                    //dismiss the fragment
                    Objects.requireNonNull(getDialog()).dismiss();
                    return;
                }

                // Before showing any info dialog, each branch checks for an existing "infoDialog"
                // tag, so only one warning is on screen at a time.
                boolean isEmpty = Objects.requireNonNull(nameInput.getText()).toString().trim().length() == 0;
                if (isEmpty) {
                    if(requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) return;
                    InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_choose_avatar_name_message),"",getResources().getString(R.string.dialog_info_default_title),8).
                            show(requireActivity().getSupportFragmentManager(),"infoDialog");
                    return;
                }else if(avatarAdapter.selectedPosition==-1){
                    if(requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) return;
                    if(!LocaleSettings.isTv){
                        InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_choose_avatar_message),"",getResources().getString(R.string.dialog_info_default_title),-1).
                                show(requireActivity().getSupportFragmentManager(),"infoDialog");
                    }else{
                        InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_choose_avatar_message_tv),"",getResources().getString(R.string.dialog_info_default_title),-1).
                                show(requireActivity().getSupportFragmentManager(),"infoDialog");
                    }
                    return;
                }
                else {

                    // validate user name not already used
                    try {
                        // USERS_LIST holds records separated by "|%%|" with fields separated by
                        // "|@@|", and the first field is the user name. When the key is missing,
                        // "error" is returned.
                        String string = LocaleSettings.prefs.getString("USERS_LIST", "error");
                        String[] userNameArray = Objects.requireNonNull(string).split(Pattern.quote("|%%|"));
                        for (String value : userNameArray) {
                            String userNameDetailsArray[] = value.split(Pattern.quote("|@@|"));
                            //compare avoiding case differences
                            if (userNameDetailsArray[0].toLowerCase().trim().equals(nameInput.getText().toString().toLowerCase().trim())) {
                                nameInput.requestFocus();
                                if(requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) return;
                                InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_adduser_already_exsists_message),"",getResources().getString(R.string.dialog_info_default_title),-1).
                                        show(requireActivity().getSupportFragmentManager(),"infoDialog");
                                return;
                            }

                        }

                        //only append when the users list could be loaded
                        if (!string.equals("error")) {

                            String userDetails;

                            // The new record takes the form
                            // name|@@|type|$$|file|@@|0|$$|0|@@|0|@@|1|%%|. For example:
                            // "Ann|@@|1|$$|01.webp|@@|0|$$|0|@@|0|@@|1|%%|".
                            userDetails = nameInput.getText().toString().trim();
                            userDetails = userDetails + "|@@|";
                            //avatar details
                            String avatarName=AvatarAdapter.selectedType+"|$$|";
                            avatarName=avatarName+AvatarAdapter.selectedName;
                            userDetails = userDetails + avatarName;
                            //initial values for the new user
                            userDetails = userDetails + "|@@|" + "0|$$|0";
                            userDetails = userDetails + "|@@|" + "0";
                            userDetails = userDetails + "|@@|" + "1";

                            //append to the end of the users list
                            userDetails = userDetails + "|%%|";

                            // The record is appended after the full existing string, so the new
                            // user comes last in the list.
                            userDetails= string + userDetails;

                            LocaleSettings.prefsEditor.putString("USERS_LIST", userDetails);
                            // commit writes synchronously, which is why the click handler
                            // suppresses ApplySharedPref. The list is stored before phase changes
                            // or the dialog closes.
                            LocaleSettings.prefsEditor.commit();
                            // After this increment, the back press and the cancel icon close the
                            // dialog without the must-add warning.
                            LocaleSettings.phase=LocaleSettings.phase+1;//signals new user added
                            // Only mode 2 sets rateIntent with the trimmed new name.
                            if(mode==2){
                                //preparing to return new user name on dismiss
                                LocaleSettings.rateIntent=new Intent("chooseuser.update.rv");
                                String name = nameInput.getText().toString().trim();
                                LocaleSettings.rateIntent.putExtra("NEWUSERNAME",name);

                            }

                        }
                    } catch (Exception e) {
                    }

                    // Modes 4, 5, 8, 9, 10 and 12 each set a homeIntent action name. Other modes
                    // leave LocaleSettings.homeIntent unchanged.
                    if(mode==4){
                        //called from silent play
                        LocaleSettings.homeIntent = new Intent("com_click_play_silent_button");
                    }
                    if(mode==5){
                        //called from timed play
                        LocaleSettings.homeIntent = new Intent("com_click_play_timed_button");
                    }
                    if(mode==8){
                        //called from catchme play
                        LocaleSettings.homeIntent = new Intent("com_click_play_catchme_button");
                    }

                    if(mode==9){
                        //called from cliff edge play
                        LocaleSettings.homeIntent = new Intent("com_click_play_cliffedge_button");
                    }

                    if(mode==10){
                        //called from snakes and ladders play
                        LocaleSettings.homeIntent = new Intent("com_click_play_snakesandladders_button");
                    }

                    if(mode==12){
                        //called from bingo
                        LocaleSettings.homeIntent = new Intent("com_click_play_bingo_button");
                    }

                    // Dismissing is the last step, after any intent has been stored for the caller
                    // to read.
                    Objects.requireNonNull(getDialog()).dismiss();
                }
            }
        });

        // Set the cancel icon vector drawable
        noIcon = view.findViewById(R.id.adduserDialogNoIV);
        LocaleSettings.setSquareSize(noIcon,100);
        LocaleSettings.setScaledPadding(noIcon,0,10,0,10);

        // Uses the same warning rule as onBackPressed and shares warnedOnBack with it. Unlike the
        // back path, it plays the click sound and only dismisses.
        noIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.playButtonClickSound();
                try{
                    if(LocaleSettings.phase<1 && !warnedOnBack){
                        warnedOnBack=true;
                        if(requireActivity().getSupportFragmentManager().findFragmentByTag("infoDialog")!=null) return;
                        InfoDialogFragment.newInstance(getResources().getString(R.string.dialog_must_adduser_message),"",getResources().getString(R.string.dialog_info_default_title),-1).
                                show(requireActivity().getSupportFragmentManager(),"infoDialog");
                        return;
                    }
                }catch(Exception ignore){}
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });

        // Set the info icon vector drawable
        ImageView infoIcon = view.findViewById(R.id.dialogIcon);
        LocaleSettings.setSquareSize(infoIcon,100);
        LocaleSettings.setScaledPadding(infoIcon,0,10,0,10);
        // Now recolor the title text
        dialog_title.setTextColor(requireActivity().getColor(R.color.globalDarkIconsColor));
        //set tint
        LocaleSettings.applyMutableColorFilter(infoIcon,loColor);

        //finally add the avatars

            avatars.clear();

            // Resets the accept icon to the info background before the grid is rebuilt. The name
            // watcher changes it again once text is typed.
            if (mode != 3) {
                LocaleSettings.setLayeredBackground(yesIcon,R.drawable.ic_info);
            }

            //add the avatars
            loadAvatars();

            // The old adapter and layout manager are detached before the new ones are attached. A
            // new GridLayoutManager with four columns is created each time.
            avatarList.setAdapter(null);
            avatarList.setLayoutManager(null);
            avatarList.setAdapter(avatarAdapter);
            gridManager = new GridLayoutManager(getContext(), 4);
            avatarList.setLayoutManager(gridManager);

            try{
                // Reacts only when the dialog window gains focus. It consumes
                // LocaleSettings.shareIntent, which is set outside this file.
                this.requireView().getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean b) {
                        if(b)//if the dialog has focus
                        {
                            if(LocaleSettings.shareIntent!=null){
                                // "show_keyboard" is cleared first, then focus moves to the name
                                // field and the keyboard is shown.
                                if(Objects.equals(LocaleSettings.shareIntent.getAction(), "show_keyboard")){
                                    LocaleSettings.shareIntent=null;//remove the intent
                                    //set focus to name edit and show keyboard
                                    nameInput.requestFocus();
                                    Objects.requireNonNull(((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))).
                                            showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                                }else if(Objects.equals(LocaleSettings.shareIntent.getAction(), "update_avatars_list")){
                                    String newAvatarName="";
                                    try{
                                        Bundle bundle=LocaleSettings.shareIntent.getExtras();
                                        if(bundle!=null){
                                            if(bundle.containsKey("NEWAVATARFILENAME")){
                                                try{
                                                    newAvatarName=bundle.getString("NEWAVATARFILENAME");
                                                }catch (Exception ignored){}
                                            }
                                        }
                                        //rebuild the avatar adapter and trigger update
                                        //the files might have changed on disk.
                                        avatars.clear();

                                        //add the avatars
                                        loadAvatars();

                                        avatarList.setAdapter(null);
                                        avatarList.setLayoutManager(null);
                                        avatarList.setAdapter(avatarAdapter);
                                        gridManager = new GridLayoutManager(getContext(), 4);
                                        avatarList.setLayoutManager(gridManager);

                                        List<AvatarItem> avatarItems = avatarAdapter.avatars;

                                        int index;
                                        boolean found=false;
                                        // The search is linear, and positions include the add
                                        // tile. For example, with the add tile and 12 asset
                                        // avatars, the first custom file is at index 13.
                                        for (index=0;index<avatarItems.size();index++) {
                                            if(avatarItems.get(index).avatarFile.equals(newAvatarName)){
                                                found=true;
                                                break;
                                            }
                                        }
                                        if(found) {
                                            //scroll list to the item
                                            final int itemScrollIndex=index;
                                            // Scrolls the match into view with a 20 px offset from
                                            // the top of the grid.
                                            gridManager.scrollToPositionWithOffset(itemScrollIndex, 20);
                                            Handler mHandler = new Handler(Looper.getMainLooper());
                                            // Waits one second for the scroll to settle before
                                            // asking for the view holder. A null holder means no
                                            // pulse and no selection.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
                                                        //pulse the new image in the list, then select it
                                                        ImageView imageView = null;
                                                        try{
                                                            // The holder lookup goes through the static
                                                            // AvatarAdapter.recycler, not avatarList.
                                                            AvatarAdapter.AvatarHolder holder = (AvatarAdapter.AvatarHolder) AvatarAdapter.recycler.findViewHolderForAdapterPosition(itemScrollIndex);
                                                            if (holder != null) {
                                                                imageView = holder.avatarImage;
                                                            }
                                                        }catch (Exception ignored){
                                                        }
                                                        if (imageView != null) {
                                                            // Fades from 0 to 1 over 100 ms. A repeat count of 8
                                                            // in reverse mode gives 9 runs, about 0.9 s of
                                                            // blinking after the 20 ms start offset.
                                                            Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                                            anim.setDuration(100); //You can manage the blinking time with this parameter
                                                            anim.setStartOffset(20);
                                                            anim.setRepeatMode(Animation.REVERSE);
                                                            anim.setRepeatCount(8);
                                                            anim.setAnimationListener(new Animation.AnimationListener() {
                                                                @Override
                                                                public void onAnimationStart(Animation animation) {
                                                                }

                                                                @Override
                                                                public void onAnimationEnd(Animation animation) {
                                                                    try{
                                                                        AvatarAdapter adapter = avatarAdapter;
                                                                        // The avatar is selected only when the pulse ends,
                                                                        // then the whole list is redrawn to show the
                                                                        // selection.
                                                                        adapter.selectedPosition = itemScrollIndex;
                                                                        //refresh the list to show the selection
                                                                        adapter.notifyDataSetChanged();
                                                                    }catch (Exception ignored){
                                                                    }
                                                                }

                                                                @Override
                                                                public void onAnimationRepeat(Animation animation) {
                                                                }
                                                            });
                                                            imageView.startAnimation(anim);
                                                        }
                                                    }catch (Exception ignored){
                                                    }
                                                }
                                            }, 1000);// delay re-draw while list scrolls to a new position
                                        }

                                    }catch (Exception ignore){}
                                    // The intent is cleared even if the rebuild failed, so it is
                                    // handled at most once.
                                    LocaleSettings.shareIntent=null;//remove the intent
                                }
                            }
                        }
                    }
                });
            }catch (Exception ignore){}

        // Back stays enabled so that onBackPressed can apply its warning rule. Outside touches
        // never close the dialog.
        Objects.requireNonNull(this.getDialog()).setTitle(" ");
        this.getDialog().setCancelable(true);
        this.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Assigned in loadAvatars and read by the accept handler for selectedPosition and by the focus
     * listener after a reload.
     */
    public AvatarAdapter avatarAdapter;
}
