/*
 * Assembles the innovations screen on the d_2 base. The title is LibStrings.title_item_innovation,
 * the content is a new NoveltyPagerFragment and the icon is ic_nav_menu. c returns the screen
 * manager fragment for Ids.menu_innovations. Unlike AboutPage or NewsPage, b returns a
 * ToolbarFragment instead of a ShadowFragment, as MyScoresPage does.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.ToolbarFragment;
import ru.garralia.lib.gui.fragments.pager.NoveltyPagerFragment;

public class InnovationPage extends me.ilich.juggler.c.d_2<g> {

    public InnovationPage() {
        super(g.a());
    }

    @Override
    public String a(Context fontContext, g args) {
        return fontContext.getString(LibStrings.title_item_innovation);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
        return NoveltyPagerFragment.newInstance();
    }

    @Override
    public Drawable b(Context fontContext, g args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_menu);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 c(g args, me.ilich.juggler.gui.a_2 info) {
        // OpenCityApplication.getScreenManager() is a static call, so the page needs no reference
        // of its own to the manager.
        return OpenCityApplication.getScreenManager()
                .createFragment(Ids.menu_innovations);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
        return ToolbarFragment.createToolbarFragment();
    }
}
