/*
 * Holds the view references shared by the region item layouts: a container, a logo image, a region
 * text and a title text. Each subclass passes the views its layout has and null for those it
 * lacks. As a result, any of these fields may be null depending on the concrete binding.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class RegionItemBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView logoView;
    public final TextView regionView;
    public final TextView titleView;

    /**
     * Stores the given views as they are. localFieldCount is forwarded to the data binding base
     * class, and the subclasses shown pass 0.
     */
    protected RegionItemBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, LinearLayout container, ImageView logoView, TextView regionView, TextView titleView) {
        super(dataBindingComponent, view, localFieldCount);
        this.container = container;
        this.logoView = logoView;
        this.regionView = regionView;
        this.titleView = titleView;
    }
}
