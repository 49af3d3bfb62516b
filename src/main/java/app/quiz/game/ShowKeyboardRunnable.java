/*
 * Asks the input method manager, through the dialog fragment's activity, to show the soft keyboard
 * for the stored view. Any exception is swallowed, such as requireActivity failing after the
 * fragment is detached.
 */
package app.quiz.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable implements Runnable {

    public final View view;
    public final AddUserDialog fragment;

    public ShowKeyboardRunnable(AddUserDialog fragment, View view) {

        this.fragment = fragment;
        this.view = view;

    }

    @Override
    public void run() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch(Exception ignored) {}
    }

}
