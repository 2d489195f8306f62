/*
 * Holds direct references to the views of the internet-connection error layout: an image, a
 * message text and a reload text under a root RelativeLayout. It binds no data, so there are no
 * setters. executeBindings only clears the dirty mask, and callers work through the public view
 * fields.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;

public class ErrorInternetConnectionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * The three child views are found by id into slots 1 to 3. Slot 0, the root, is found through
     * its binding tag.
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray();

    static {
        sparseIntArray.put(R.id.tv_empty_text, 1);
        sparseIntArray.put(R.id.iv_empty_image, 2);
        sparseIntArray.put(R.id.tv_reload, 3);
    }

    public final ImageView emptyImage;

    private long dirtyFlags = -1L;

    public final TextView emptyText;

    public final TextView reloadText;

    public final RelativeLayout rootLayout;

    /**
     * The slot count of 4 has to cover the root plus the three mapped ids. Only the root's tag is
     * cleared, since only the root carried a binding tag.
     */
    public ErrorInternetConnectionBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 4, includedLayouts, sparseIntArray);
        this.emptyImage = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) bindings[1];
        this.reloadText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Throws RuntimeException, showing the actual tag, when the view does not carry this layout's
     * marker.
     */
    public static ErrorInternetConnectionBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/layout_error_internet_connection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ErrorInternetConnectionBinding(dataBindingComponent, view);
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
