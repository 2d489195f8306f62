/*
 * Points list for a shop action type that uses a shop picture for its empty state.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.os.Bundle;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.fragments.PointsFragment;
import ru.garralia.lib.model.ActionType;

public class ShopPointsFragment extends PointsFragment {

    public static ShopPointsFragment newInstance(ActionType items) {
        ShopPointsFragment f = new ShopPointsFragment();
        Bundle args = new Bundle();
        // Only the action type's getSsName string goes into the arguments.
        args.putString("arg_action", items.getSsName());
        f.setArguments(args);
        return f;
    }

    @Override
    protected void updateEmptyMessage() {
        super.updateEmptyMessage();

        // Runs after super, so the shop image is the last one set on the recycler component.
        findComponent(RecyclerComponent.class).setEmptyImageRes(R.drawable.img_empty_shop);
    }
}
