/*
 * Node built with null passed to its superclass constructor; NavigationScreens returns it as the
 * splash screen, and its content is always StartFragment.newInstance().
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.StartFragment;

public class StartNode extends me.ilich.juggler.c.c_2<me.ilich.juggler.c.g> {

    public StartNode() {
        super(null);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        return StartFragment.newInstance();
    }
}
