/*
 * Base for lockable profile rows. Outside edit mode, each constructor swaps the children for a
 * layout chosen by the subclass and binds it. setEnabled shows the locker view while the row is
 * disabled and hides it while enabled. Subclasses supply getLayoutId and bindView, and extend
 * setEnabled for their own controls.
 */
package ru.garralia.lib.gui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public abstract class ProfileLockView extends LinearLayout {

    @BindView(2131493200)
    View locker;

    public ProfileLockView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initViews();
        }
    }

    public ProfileLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initViews();
        }
    }

    public ProfileLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        removeAllViews();
        View view = getView();
        ButterKnife.bind(this, view);
        addView(view);
        bindView(view);
    }

    private View getView() {
        // Inside the constructor the parent is still null, so the inflated root comes back
        // unattached and initViews adds it itself.
        return View.inflate(getContext(), getLayoutId(), (ViewGroup) getParent());
    }

    protected abstract void bindView(View view);

    protected abstract int getLayoutId();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (locker != null) {
            if (locker instanceof ImageView) {
                // An ImageView locker without a drawable stays hidden even when the row is
                // disabled.
                if (((ImageView) locker).getDrawable() != null) {
                    locker.setVisibility(enabled ? GONE : VISIBLE);
                } else {
                    locker.setVisibility(GONE);
                }
            } else {
                locker.setVisibility(enabled ? GONE : VISIBLE);
            }
        }
    }
}
