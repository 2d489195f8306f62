/*
 * Screen base with the same component lifecycle as the fragment base: onViewCreated creates and
 * attaches the manager, and onDestroyView destroys it. The null check lets onDestroyView run even
 * if no view was ever created. getManager lets callers reach the manager, for example to call
 * replaceComponent.
 */
package ru.garralia.lib.gui.base;

import android.os.Bundle;
import android.view.View;

public abstract class ComponentScreen extends me.ilich.juggler.gui.a_2 {
    private ComponentManager manager;

    public <T extends BaseComponent> T findComponent(Class<T> component) {
        return manager.findComponent(component);
    }

    protected abstract ComponentManager createManager();

    public final ComponentManager getManager() {
        return manager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (manager != null) {
            manager.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.manager = createManager();
        this.manager.attach(getContext(), view);
    }

}
