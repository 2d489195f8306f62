/*
 * Defines the scores screen on the d_2 base with no arguments. The title is
 * LibStrings.title_my_scores, the icon is ic_nav_menu and the content is a PointsFragment. b
 * returns a ToolbarFragment, and c returns the screen manager fragment for Ids.menu_my_scores.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.PointsFragment;
import ru.garralia.lib.gui.fragments.ToolbarFragment;
import ru.garralia.lib.model.ActionType;

public class MyScoresPage extends me.ilich.juggler.c.d_2<g> {

    public MyScoresPage() {
        super(g.a());
    }

    @Override
    public String a(Context fontContext, g args) {
        return fontContext.getString(LibStrings.title_my_scores);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
        // The action type is fixed to ActionType.DEBIT; the page has no argument through which a
        // caller could choose another.
        return PointsFragment.newInstance(ActionType.DEBIT);
    }

    @Override
    public Drawable b(Context fontContext, g args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_menu);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
        return ToolbarFragment.createToolbarFragment();
    }

    @Override
    protected me.ilich.juggler.gui.a_2 c(g args, me.ilich.juggler.gui.a_2 info) {
        // This is created on each call from Ids.menu_my_scores, as the other d_2 pages do with
        // their own ids.
        return OpenCityApplication.getScreenManager()
                .createFragment(Ids.menu_my_scores);
    }

}
