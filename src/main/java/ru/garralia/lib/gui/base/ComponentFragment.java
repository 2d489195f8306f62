/*
 * Fragment base that hosts a ComponentManager. onViewCreated builds it through the subclass's
 * createManager and attaches each component to the new view, and onDestroyView destroys them.
 * findComponent fails before the first onViewCreated, because the manager field is still null.
 */
package ru.garralia.lib.gui.base;

import android.os.Bundle;
import android.view.View;

public abstract class ComponentFragment extends me.ilich.juggler.gui.c_2 {
    private ComponentManager manager;

    public <T extends BaseComponent> T findComponent(Class<T> component) {
        return manager.findComponent(component);
    }

    protected abstract ComponentManager createManager();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        manager.destroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manager = createManager();
        manager.attach(getContext(), view);
    }
}
