/*
 * Makes the shadow view visible in onViewCreated and then passes on to the superclass chain, so a
 * subclass's own view changes run before this one.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.view.View;

import me.ilich.juggler.gui.a_2;

import ru.garralia.lib.LibResources;

public class ShadowFragment
        extends ToolbarFragment
{

    public static a_2 createShadowFragment()
    {
        ShadowFragment fragment = new ShadowFragment();
        fragment.setArguments(a(null, 12));
        return fragment;
    }

    /**
     * Builds exactly the same instance, with the same arguments, as createShadowFragment.
     */
    public static a_2 createPlainShadowFragment()
    {
        ShadowFragment fragment = new ShadowFragment();
        fragment.setArguments(a(null, 12));
        return fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        View shadow = view.findViewById(LibResources.Ids.shadow);
        // Layouts without a shadow view are tolerated; the visibility change is just skipped.
        if (shadow != null)
        {
            shadow.setVisibility(View.VISIBLE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

}
