/*
 * Binds a profile screen layout made of a progress overlay and an included network-error layout,
 * and exposes the progress bar and progress layout. The constructor maps the views into a
 * four-slot array, registers the error binding as its child and calls invalidateAll to schedule
 * the first pass. The single dirty flag is set by invalidateAll and cleared by executeBindings;
 * both methods, and hasPendingBindings, then forward to the error child. No variables are
 * declared.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ru.garralia.chelyabinsk.R;

public class ProfileProgressableBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ProgressBar progressBar;
    public final RelativeLayout progressLayout;
    private final RelativeLayout rootLayout;
    private final ErrorInternetConnectionBinding errorBinding;
    /**
     * Starts at -1 so the binding is pending until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        // Four slots are used because this layout has no list: the error include goes to slot 2
        // and the progress bar to slot 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_error_internet_connection"}, new int[]{2}, new int[]{R.layout.layout_error_internet_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 3);
    }

    public ProfileProgressableBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        Object[] objects = mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.errorBinding = (ErrorInternetConnectionBinding) objects[2];
        setContainedBinding(this.errorBinding);
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) objects[3];
        this.progressLayout = (RelativeLayout) objects[1];
        this.progressLayout.setTag(null);
        setRootTag(view);
        // Runs last so that errorBinding is already set when invalidateAll forwards to it.
        invalidateAll();
    }

    public static ProfileProgressableBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only this layout's exact tag is accepted; other tags, or no tag, throw with the tag
        // shown in the message.
        if ("layout/fragment_profile_progressable_0".equals(view.getTag())) {
            return new ProfileProgressableBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.errorBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With the own flag clear, the answer depends only on the error child.
        return this.errorBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.errorBinding.invalidateAll();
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
