/*
 * Inflates fragment_toolbar as its view and reports the toolbar's view id through f();
 * createToolbarFragment follows the same factory shape as the shadow and logo subclasses.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ilich.juggler.gui.a_2;
import me.ilich.juggler.gui.c_2;

import ru.garralia.lib.LibResources;

public class ToolbarFragment
        extends c_2
{

    public static a_2 createToolbarFragment()
    {
        ToolbarFragment fragment = new ToolbarFragment();
        fragment.setArguments(a(null, 12));
        return fragment;
    }

    @Override
    protected int f()
    {
        // The id must exist in fragment_toolbar, since that is the only layout this class and its
        // subclasses inflate.
        return LibResources.Ids.toolbar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LibResources.LayoutRes.fragment_toolbar, container, false);
    }

}
