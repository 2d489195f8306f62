/*
 * Wraps an AutoCompleteDictionaryView in a lockable profile row. The base constructor inflates the
 * layout named by getLayoutId and binds the locker and the dictionary field. setEnabled lets the
 * base class toggle the locker first, then passes the same state to the dictionary.
 */
package ru.garralia.lib.gui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.AutoCompleteDictionaryView;

public class ProfileAutoCompleteDictionaryView extends ProfileLockView {

    @BindView(R.id.dictionary)
    AutoCompleteDictionaryView dictionary;

    public ProfileAutoCompleteDictionaryView(Context context) {
        super(context);
    }

    public ProfileAutoCompleteDictionaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileAutoCompleteDictionaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView(View view) {
        // Called by the base class after the inflated layout is added; binds every field of this
        // class, including the inherited locker, against that layout.
        ButterKnife.bind(this, view);
    }

    public AutoCompleteDictionaryView getDictionaryView() {
        return dictionary;
    }

    @Override
    protected int getLayoutId() {
        return LibResources.LayoutRes.layout_profile_autocomplete_dictionary_view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dictionary.setEnabled(enabled);
    }
}
