/*
 * MyScoresPage subclass whose content is always ShopPointsFragment for ActionType.DEBIT; neither
 * argument of a() is read.
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.ShopPointsFragment;
import ru.garralia.lib.gui.navigation.MyScoresPage;
import ru.garralia.lib.model.ActionType;

public class DebitNode extends MyScoresPage {

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        return ShopPointsFragment.newInstance(ActionType.DEBIT);
    }
}
