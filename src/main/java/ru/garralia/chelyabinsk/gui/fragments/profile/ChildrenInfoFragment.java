/*
 * Children section of the profile that adds a childrenTV label to the base fragment and, when the
 * user has exactly one child, writes that child's formatFIO name into the first birthdate row's
 * title.
 */
package ru.garralia.chelyabinsk.gui.fragments.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.model.profile.AgUser;

public class ChildrenInfoFragment extends ru.garralia.lib.gui.fragments.profile.ChildrenInfoFragment {

    private TextView childrenTV;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<AgUser.Name> childrenNames = user.getChildrenNames();
        // Hidden by default: a null list, no children or two or more all leave it gone. childrenTV
        // is already set, since onViewCreated runs before onActivityCreated.
        childrenTV.setVisibility(View.GONE);
        if (childrenNames != null && childrenNames.size() == 1) {
            AgUser.Name name = childrenNames.get(0);
            firstBirthdatePBV.getTitleTV().setText(name.formatFIO());
            childrenTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        childrenTV = view.findViewById(R.id.childrenTV);
    }
}
