/*
 * Quests fragment that builds its arguments through the inherited helper and, after the base
 * setupViews has run, finds the info text and its container and starts the container hidden.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.fragments.QuestsFragment;

public class InfoFragment extends QuestsFragment {

    public static InfoFragment newInstance() {
        InfoFragment infoFragment = new InfoFragment();
        infoFragment.setArguments(a(null, 12));
        return infoFragment;
    }

    private TextView infoTV;
    private View infoContainer;

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        infoTV = view.findViewById(R.id.infoTV);
        infoContainer = view.findViewById(R.id.infoContainer);
        // Nothing in this class makes the container visible again.
        infoContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
