/*
 * Binds ChildrenInfoFragment's count view, first-birthday box and birthdays entry by resource id,
 * and sends taps on the birthdays entry to openFragmentBirthdaysClick through ButterKnife's
 * debouncing click listener. unbind undoes all of it.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.view.profile.ProfileBitrthdateView;
import ru.garralia.lib.gui.view.profile.ProfileDictionaryView;

public class ChildrenInfoFragment_ViewBinding implements Unbinder {
    private ChildrenInfoFragment target;

    private View openView;

    /**
     * Each required lookup fails at bind time if its view is missing or has the wrong type, so the
     * fragment never runs with these fields unset.
     */
    public ChildrenInfoFragment_ViewBinding(final ChildrenInfoFragment target, View source) {
        this.target = target;

        target.countPDV = Utils.findRequiredViewAsType(source, LibResources.IdRes.children_count_pdv, "field 'countPDV'", ProfileDictionaryView.class);
        target.firstBirthdatePBV = Utils.findRequiredViewAsType(source, LibResources.IdRes.children_first_date_box_pdv, "field 'firstBirthdatePBV'", ProfileBitrthdateView.class);
        View view = Utils.findRequiredView(source, LibResources.IdRes.open_fragment_birthdays_pbv, "field 'openPBV' and method 'openFragmentBirthdaysClick'");
        target.openPBV = Utils.castView(view, LibResources.IdRes.open_fragment_birthdays_pbv, "field 'openPBV'", ProfileBitrthdateView.class);
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openFragmentBirthdaysClick(clickedView);
            }
        });
    }

    /**
     * Allowed once only: a second call throws because target is already cleared. Removing the
     * click listener drops the view's reference back to the fragment.
     */
    @Override
    public void unbind() {
        ChildrenInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countPDV = null;
        target.firstBirthdatePBV = null;
        target.openPBV = null;

        openView.setOnClickListener(null);
        openView = null;

    }
}
