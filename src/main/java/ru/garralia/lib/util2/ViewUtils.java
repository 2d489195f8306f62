/*
 * Android view helpers for colored text, status bar color, soft keyboard control, login button
 * state and alert dialogs. The dialog methods end in showNetworkAwareErrorDialog, which picks its
 * text from network state, or in showDialogWithMessage, which puts a generic error text in place
 * of a null or empty message. Both show one OK button wired to the optional listener and drop
 * WindowManager.BadTokenException. isFormValid backs both button-state helpers.
 */
package ru.garralia.lib.util2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import ru.garralia.lib.gui.view.maskedettext.MaskedEditText;
import ru.garralia.lib.model.profile.AgUser;

public class ViewUtils {
    /**
     * Colors only the first occurrence of target; the span is exclusive on both ends, so text
     * typed at its edges stays uncolored.
     */
    public static Spannable colorSubstring(String source, String target, int color) {
        Spannable span = new SpannableString(source);
        int start = source.indexOf(target);
        int end = start + target.length();
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static void setStatusBarColor2(Activity activity, int color) {
        // setStatusBarColor exists from API 21, so older devices are left unchanged; a null
        // activity is ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            if (activity != null)
                activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void showErrorDialog(Context context) {
        // An empty message and a null listener: the user sees either the no-connection text or the
        // generic error text.
        ViewUtils.showNetworkAwareErrorDialog(context, "", null);
    }

    public static void showMessageDialog(final Context context, final int stringId) {
        ViewUtils.showDialogWithMessage(context, context.getString(stringId), null);
    }

    public static void showMessageDialogWithListener(final Context context, final int stringId, final DialogInterface.OnClickListener clickListener) {
        ViewUtils.showDialogWithMessage(context, context.getString(stringId), clickListener);
    }

    public static void showErrorDialogWithListener(final Context context, final DialogInterface.OnClickListener clickListener) {
        ViewUtils.showNetworkAwareErrorDialog(context, "", clickListener);
    }

    public static void showNetworkAwareErrorDialog(final Context context, final String message, final DialogInterface.OnClickListener clickListener) {
        try {
            // Without a network the no-connection text wins regardless of message; with a network,
            // a non-empty message is appended after a colon to the generic text, otherwise that
            // text ends with a period.
            String msg = !StringUtils.isNullOrEmpty(message) ?
                    !NetworkUtils.isNetworkAvailable(context) ? "Отсутствует соединение. Проверьте настройки подключения к интернету." : "Произошла непредвиденная ошибка, попробуйте повторить операцию позже: " + message
                    : !NetworkUtils.isNetworkAvailable(context) ? "Отсутствует соединение. Проверьте настройки подключения к интернету." : "Произошла непредвиденная ошибка, попробуйте повторить операцию позже.";
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setPositiveButton("OK", clickListener);
            // BadTokenException is caught, so a dialog asked for on a window that can no longer
            // host it is dropped rather than crashing.
            builder.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            // The view takes focus before hiding; its window token then tells the input method
            // which window to act on.
            if (!view.isFocused())
            	view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setButtonEnabledWithCheckbox(CheckBox checkBox, EditText phone, EditText password, Button button) {
        button.setEnabled(checkBox.isChecked() && isFormValid(phone, password));
    }

    public static void setButtonEnabledForFields(EditText phone, EditText password, Button button) {
        button.setEnabled(isFormValid(phone, password));
    }

    public static void applyUserPropertyState(AgUser user, AgUser.Property property, View view) {
        // Both states are reset on every call, so a reused view drops a previous disabled or
        // hidden state; GONE also removes the view from layout.
        if (user.isReadOnly(property))
            view.setEnabled(false);
        else
            view.setEnabled(true);
        view.setVisibility(user.isVisible(property) ? View.VISIBLE : View.GONE);
    }

    private static boolean isFormValid(EditText phone, EditText password) {
        boolean isPhoneNumberCorrect;

        // A MaskedEditText is measured without its mask characters, so a masked phone field needs
        // exactly 10 entered characters, a plain field exactly 10 characters.
        if (phone instanceof MaskedEditText)
            isPhoneNumberCorrect = ((MaskedEditText) phone).getUnmaskedText().length() == 10;
        else
            isPhoneNumberCorrect = phone.getText().length() == 10;

        // For example a 10-digit phone with password "abcd" fails, because the password needs at
        // least 5 characters.
        return !TextUtils.isEmpty(phone.getText().toString()) &&
                !TextUtils.isEmpty(password.getText().toString()) &&
                password.getText().length() >= 5 && isPhoneNumberCorrect;
    }

    public static void showDialogWithMessage(final Context context, String message, final DialogInterface.OnClickListener clickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String unknownError = "Произошла непредвиденная ошибка, попробуйте повторить операцию позже";
            // Null and empty messages both become the generic error text; any other text is shown
            // as given.
            if (message != null) {
                message = "".equals(message) ? unknownError : message;
            } else {
                message = unknownError;
            }
            builder.setMessage(message);
            builder.setPositiveButton("OK", clickListener);
            builder.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public static void showKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            // The view takes focus first, so the input method has a focused view to show the
            // keyboard for.
            if (!view.isFocused())
            	view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(view, 0);
        }
    }
}
