/*
 * Base for UI pieces that own a child ComponentManager, so components nest into a tree. attach
 * sets the context and the manager, attaches the children to the same root view and then binds
 * this component's own views. findComponent, destroy and getContext only give useful results after
 * attach has run.
 */
package ru.garralia.lib.gui.base;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseComponent {
    private ComponentManager manager;
    private Context context;

    /**
     * Searches only this component's children, not the component itself. It throws a
     * NullPointerException if called before attach, because the manager is still null then.
     */
    public <T extends BaseComponent> T findComponent(Class<T> component) {
        return manager.findComponent(component);
    }

    public final void attach(Context context, View root) {
        this.context = context;
        this.manager = createManager();
        this.manager.attach(context, root);
        // Children are attached before this component binds, so a subclass's bindViews can already
        // look them up with findComponent.
        bindViews(root);
    }

    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    protected ComponentManager createManager() {
        return new ComponentManager.ComponentManagerBuilder().build();
    }

    public void destroy() {
        manager.destroy();
    }

    protected final Context getContext() {
        return context;
    }
}
