/*
 * Lockable profile row that shows a birthdate text and a title, plus a line view. The base class
 * inflates the layout and binds these fields. setEnabled copies the enabled state onto the
 * birthdate text and the line, and leaves the title unchanged.
 */
package ru.garralia.lib.gui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;

public class ProfileBitrthdateView extends ProfileLockView {

    @BindView(2131493456)
    TextView birthdayTextView;

    @BindView(2131493431)
    TextView title;

    @BindView(2131493185)
    View line;

    public ProfileBitrthdateView(Context context) {
        super(context);
    }

    public ProfileBitrthdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileBitrthdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the bound birthdate TextView. It stays null in edit mode, because the base class
     * skips inflation and binding there.
     */
    public TextView getBirthdayTV() {
        return birthdayTextView;
    }

    @Override
    protected int getLayoutId() {
        return LibResources.LayoutRes.layout_profile_birthdate_view;
    }

    public TextView getTitleTV() {
        return title;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        birthdayTextView.setEnabled(enabled);
        line.setEnabled(enabled);
    }
}
