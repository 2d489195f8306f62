/*
 * BirthdayDatePage subclass whose content comes from ChildrenNamesFragment.create(), regardless of
 * the node and screen passed to a().
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.ChildrenNamesFragment;
import ru.garralia.lib.gui.navigation.BirthdayDatePage;

public class MainMenuNode extends BirthdayDatePage {

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        return ChildrenNamesFragment.create();
    }
}
