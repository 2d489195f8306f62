/*
 * Lockable profile row holding a DictionaryView. The base constructor inflates
 * layout_profile_dictionary_view and binds the fields. setEnabled updates the locker through the
 * base class, then enables or disables the dictionary to match.
 */
package ru.garralia.lib.gui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.DictionaryView;

public class ProfileDictionaryView extends ProfileLockView {

    @BindView(R.id.dictionary)
    DictionaryView dictionary;

    public ProfileDictionaryView(Context context) {
        super(context);
    }

    public ProfileDictionaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileDictionaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the bound DictionaryView; apart from the enabled state this class sets nothing on
     * it, so any other setup goes through this reference.
     */
    public DictionaryView getDictionaryView() {
        return dictionary;
    }

    @Override
    protected int getLayoutId() {
        return LibResources.LayoutRes.layout_profile_dictionary_view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dictionary.setEnabled(enabled);
    }
}
