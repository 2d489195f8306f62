/*
 * Lockable profile row around a TextInputLayout. The base class inflates the layout and binds the
 * field, and getEditText reaches the EditText that the layout holds. setEnabled passes the enabled
 * state to the TextInputLayout after the locker is updated.
 */
package ru.garralia.lib.gui.view.profile;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;

public class ProfileEditText extends ProfileLockView {

    @BindView(2131493428)
    TextInputLayout textInputLayout;

    public ProfileEditText(Context context) {
        super(context);
    }

    public ProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    public EditText getEditText() {
        // Delegates to TextInputLayout, which returns null when the layout holds no EditText.
        return textInputLayout.getEditText();
    }

    @Override
    protected int getLayoutId() {
        return LibResources.LayoutRes.layout_profile_edit_text;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textInputLayout.setEnabled(enabled);
    }
}
