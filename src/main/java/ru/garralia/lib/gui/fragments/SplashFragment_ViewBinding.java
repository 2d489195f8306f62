/*
 * Stores the region TextView in SplashFragment.regionName when constructed and sets it back to
 * null on unbind.
 */
package ru.garralia.lib.gui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class SplashFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, so a second unbind throws IllegalStateException.
     */
    private SplashFragment target;

    public SplashFragment_ViewBinding(SplashFragment target, View source)
    {
        this.target = target;

        target.regionName = Utils.findRequiredViewAsType(source, LibResources.Ids.region, "field 'regionName'", TextView.class);
    }

    @Override public void unbind()
    {
        SplashFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.regionName = null;
    }
}
