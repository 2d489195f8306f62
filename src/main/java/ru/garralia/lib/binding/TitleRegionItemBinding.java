/*
 * Binds a region item layout that has a title text and a region text into the shared region item
 * base class, with null for the container and logo. The public constructor maps the views into a
 * three-slot array and passes it to a private constructor, because the superclass call must be the
 * first statement and needs those views. The layout has no includes or variables. The only state
 * is the dirty flag: invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * reports it.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;

public class TitleRegionItemBinding extends RegionItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title text goes to slot 1 and the region text to slot 2; slot 0 is the tagged root.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.region, 2);
    }

    public TitleRegionItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private TitleRegionItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The argument order follows the base constructor: container and logo are null, slot 2
        // becomes regionView and slot 1 becomes titleView.
        super(dataBindingComponent, view, 0, null, null, (TextView) objects[2], (TextView) objects[1]);
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Changes the flag from its initial -1 to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The pass only clears the flag, because nothing in this layout is bound to expressions.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                z = true;
            } else {
                z = false;
            }
        }
        // True whenever the flag is non-zero; there are no child bindings to ask.
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }
}
