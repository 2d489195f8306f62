/*
 * Binds the dictionary field of a ProfileAutoCompleteDictionaryView by id and type after the super
 * constructor has bound the locker; unbind clears the subclass field before the base unbind clears
 * the locker.
 */
package ru.garralia.lib.gui.view.profile;

import android.view.View;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.AutoCompleteDictionaryView;

public class ProfileAutoCompleteDictionaryView_ViewBinding extends ProfileLockView_ViewBinding {
    private ProfileAutoCompleteDictionaryView target;

    public ProfileAutoCompleteDictionaryView_ViewBinding(ProfileAutoCompleteDictionaryView target, View source) {
        super(target, source);

        this.target = target;

        target.dictionary = Utils.findRequiredViewAsType(source, LibResources.Ids.dictionary, "field 'dictionary'", AutoCompleteDictionaryView.class);
    }

    @Override
    public void unbind() {
        ProfileAutoCompleteDictionaryView target = this.target;
        // Because target is nulled below, a second unbind finds it null and throws, so each
        // binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dictionary = null;

        super.unbind();
    }
}
