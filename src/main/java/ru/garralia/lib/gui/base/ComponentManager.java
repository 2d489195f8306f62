/*
 * Holds an ordered list of components and passes attach and destroy on to each of them in list
 * order. A lookup by class walks this list and recurses into each component's own manager, so it
 * reaches nested components at any depth. replaceComponent swaps an entry for a new instance of
 * exactly the same class and attaches the new one to the given view.
 */
package ru.garralia.lib.gui.base;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ComponentManager {

    public static final class ComponentManagerBuilder {
        private final List<BaseComponent> components = new ArrayList<>();

        public ComponentManagerBuilder addComponent(BaseComponent component) {
            components.add(component);
            return this;
        }

        public ComponentManager build() {
            return new ComponentManager(components);
        }

    }

    private final List<BaseComponent> components;

    private ComponentManager(List<BaseComponent> components) {
        // The builder's list is stored as is, so later addComponent calls on the same builder also
        // change this manager.
        this.components = components;
    }

    // Looks through the own components first, then through each component's nested ones.
    @SuppressWarnings("unchecked")
    public <T extends BaseComponent> T findComponent(Class<T> component) {
        BaseComponent result = null;
        for (BaseComponent baseComponent : components) {
            if (component.isInstance(baseComponent)) {
                result = baseComponent;
                break;
            }
            // A non-matching entry's nested components are searched before the next sibling is
            // checked. For a list [A, B] where a child of A matches and B matches too, the child
            // of A is returned. The method returns null when nothing matches.
            result = baseComponent.findComponent(component);
            if (result != null) {
                break;
            }
        }
        return (T) result;
    }

    public void destroy() {
        for (BaseComponent component : components) {
            component.destroy();
        }
    }

    public void attach(Context context, View view) {
        for (BaseComponent component : components) {
            component.attach(context, view);
        }
    }

    public <T extends BaseComponent> boolean replaceComponent(Context context, View view, T component) {
        boolean result = false;
        for (BaseComponent baseComponent : components) {
            // Only an exact runtime class match counts, so a subclass instance never replaces its
            // parent class. The new component goes to the end of the list, which changes the order
            // later used by attach, destroy and lookup. The loop breaks right after the removal,
            // so the for-each never continues over the changed list. If no class matches, nothing
            // is attached and the method returns false.
            if (baseComponent.getClass().equals(component.getClass())) {
                baseComponent.destroy();
                components.remove(baseComponent);
                components.add(component);
                component.attach(context, view);
                result = true;
                break;
            }
        }
        return result;
    }
}
