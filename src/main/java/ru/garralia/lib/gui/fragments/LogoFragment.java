/*
 * Shows the logo view in onViewCreated, then hands off to the shadow and toolbar setup of its
 * parent classes.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.ilich.juggler.gui.a_2;

import ru.garralia.lib.LibResources;

public class LogoFragment
        extends ShadowFragment
{

    public static a_2 createLogoFragment()
    {
        LogoFragment fragment = new LogoFragment();
        fragment.setArguments(a(null, 12));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        ImageView logo = view.findViewById(LibResources.Ids.logo);
        // The inflated layout may not contain a logo, so a missing view is skipped instead of
        // failing.
        if (logo != null)
        {
            logo.setVisibility(View.VISIBLE);
        }
        super.onViewCreated(view, savedInstanceState);
    }


}
