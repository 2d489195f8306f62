/*
 * Gives typed access to the views of the generic error layout: an error image, a message text and
 * a reload text inside a root RelativeLayout. No model is bound. A rebind pass just clears the
 * dirty mask, and callers set text, images or click handlers through the public fields themselves.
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

public class ErrorOtherBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each child view's id to its slot, 1 to 3. Slot 0 holds the root, which is found by its
     * binding tag rather than by id.
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray();

    static {
        sparseIntArray.put(R.id.tv_other_text, 1);
        sparseIntArray.put(R.id.iv_error_other, 2);
        sparseIntArray.put(R.id.tv_reload_other, 3);
    }

    public final ImageView errorImage;

    private long dirtyFlags = -1L;

    public final TextView otherText;

    public final TextView reloadText;

    public final RelativeLayout rootLayout;

    /**
     * Reads 4 slots, which must match the mapped ids plus the root. The root's marker tag is
     * cleared after capture, and invalidateAll leaves one pending pass.
     */
    public ErrorOtherBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 4, includedLayouts, sparseIntArray);
        this.errorImage = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.otherText = (TextView) bindings[1];
        this.reloadText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a view tagged with this layout's marker is accepted; any other tag, including null,
     * throws.
     */
    public static ErrorOtherBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/layout_error_other_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ErrorOtherBinding(dataBindingComponent, view);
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
