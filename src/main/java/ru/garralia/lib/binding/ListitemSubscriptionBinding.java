/*
 * Binds a Subscription to a list item holding a SwitchCompat. The switch shows the subscription
 * title and its push flag. A fixed wrapper listener is attached to the switch once, on a full
 * rebind. It forwards checked changes to whatever OnCheckedChangeListener the caller last set, so
 * the caller's listener can be swapped without touching the switch. The inflate methods and bind
 * are the entry points, and the dirty mask ties the setters to executeBindings.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.http.rxapi.model.subscription.Subscription;

public class ListitemSubscriptionBinding extends ViewDataBinding implements OnCheckedChangeListener.Listener  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * With no id map, both views are found through their binding tags: the root in slot 0 and the
     * switch in slot 1.
     */
    private static final SparseIntArray sparseIntArray = null;

    /**
     * The caller's listener. It may be null, and it is read when a change arrives rather than when
     * it is set.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Bit 0x1 marks a new listener, 0x2 a new subscription and 0x4 a full invalidation.
     */
    private long dirtyFlags = -1L;

    /**
     * The wrapper that the switch actually holds. It carries source id 1 and calls back into
     * _internalCallbackOnCheckedChanged.
     */
    private final CompoundButton.OnCheckedChangeListener generatedCheckedListener;

    private Subscription subscription;

    private final LinearLayout rootLayout;

    public final SwitchCompat pushSwitch;

    public ListitemSubscriptionBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 2, includedLayouts, sparseIntArray);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pushSwitch = (SwitchCompat) bindings[1];
        this.pushSwitch.setTag(null);
        setRootTag(root);
        // Built before invalidateAll, so the wrapper exists when the first pass attaches it.
        this.generatedCheckedListener = new OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    /**
     * Uses DataBindingUtil's default component, inflating listitem_subscription.
     */
    public static ListitemSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (ListitemSubscriptionBinding) DataBindingUtil.<ListitemSubscriptionBinding>inflate(inflater, R.layout.listitem_subscription, container, attachToParent, bindingComponent);
    }

    public static ListitemSubscriptionBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/listitem_subscription_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemSubscriptionBinding(dataBindingComponent, view);
    }


    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        CompoundButton.OnCheckedChangeListener listener = checkedChangeListener;
        boolean listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }

    /**
     * Bit 0x1 is tested by no branch of executeBindings, so no view work follows. The new listener
     * is reached through the forwarding callback instead.
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 1 is the binding variable id of "checkedChangeListener"
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Sets 0x2, which makes the next pass rewrite the switch's text and checked state.
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 3 is the binding variable id of "subscription"
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        CompoundButton.OnCheckedChangeListener checkedChangeListener = this.checkedChangeListener;
        boolean subscriptionGetPushSubscription = false;
        Subscription subscription = this.subscription;
        String switchTextAndroidStringEmpty = null;

        // Runs for a new subscription or a full invalidation. A null subscription leaves the
        // switch unchecked with null text.
        if ((dirtyFlags & 0x6L) != 0) {
            if (subscription != null) {
                // read subscription.title
                switchTextAndroidStringEmpty = subscription.getTitle();
                // read subscription.push_subscription
                subscriptionGetPushSubscription = subscription.getPushSubscription();
            }
        }
        // On the first pass, where only 0x4 is set, the checked state is applied before the
        // wrapper is attached, so it never reaches the caller's listener. Later, a subscription
        // that flips the switch goes through the attached wrapper and so reaches that listener.
        if ((dirtyFlags & 0x6L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.pushSwitch, subscriptionGetPushSubscription);
            TextViewBindingAdapter.setText(this.pushSwitch, switchTextAndroidStringEmpty);
        }
        // Only a full invalidation attaches the wrapper. Passes caused by setSubscription alone
        // keep the one already in place.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.pushSwitch, generatedCheckedListener, (InverseBindingListener) null);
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
            dirtyFlags = 0x4L;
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
        if (1 == variableId) {
            setCheckedChangeListener((CompoundButton.OnCheckedChangeListener) variable);
        } else if (3 == variableId) {
            setSubscription((Subscription) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
