/*
 * Exposes the views of a list screen: a SwipeRefreshLayout wrapping a RecyclerView, plus an
 * empty-state TextView, all under a RelativeLayout root. No data is bound. The rebind pass only
 * clears the dirty flag, and callers drive refresh, the adapter and the empty view through the
 * public fields.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;

public class ListWithSwipeRefreshBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * The list and empty views are looked up by the framework ids android.R.id.list and
     * android.R.id.empty, so the layout must use those ids for slots 2 and 3 to be filled.
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray();

    static {
        sparseIntArray.put(R.id.ptrLayout, 1);
        sparseIntArray.put(android.R.id.list, 2);
        sparseIntArray.put(android.R.id.empty, 3);
    }

    public final TextView emptyView;

    private long dirtyFlags = -1L;

    public final RecyclerView recyclerView;

    private final RelativeLayout rootLayout;

    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Slot 0, the root, comes from its binding tag, which is then cleared. The root stays private,
     * so outside code reaches only the three child views.
     */
    public ListWithSwipeRefreshBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 4, includedLayouts, sparseIntArray);
        this.emptyView = (TextView) bindings[3];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Throws when the tag does not name this layout, instead of binding views of the wrong shape.
     */
    public static ListWithSwipeRefreshBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/layout_list_with_swipe_refresh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListWithSwipeRefreshBinding(dataBindingComponent, view);
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

}
