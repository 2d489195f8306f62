/*
 * Defines the survey list screen, which holds no fields and builds everything on demand. Its
 * overrides return a localized title from title_surveys, a PollPagerFragment, the menu drawable, a
 * ToolbarFragment, and a third fragment that the application-wide screen manager creates from the
 * menu_surveys id. d() returns the constant "Survey_List".
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.d_2;
import me.ilich.juggler.c.g;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.ToolbarFragment;
import ru.garralia.lib.gui.fragments.pager.PollPagerFragment;

public class SurveyListScreen extends d_2<g> {
    public SurveyListScreen() {
        super(g.a());
    }


    @Override
    public String a(Context context, g screenScope) {
        return context.getString(ru.garralia.lib.LibResources.LibStrings.title_surveys);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return PollPagerFragment.newInstance();
    }

    @Override
    public String d() {
        return "Survey_List";
    }

    @Override
    public Drawable b(Context context, g screenScope) {
        return context.getResources().getDrawable(ru.garralia.lib.LibResources.Drawables.ic_nav_menu);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(g screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return ToolbarFragment.createToolbarFragment();
    }

    @Override
    protected me.ilich.juggler.gui.a_2 c(g screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return OpenCityApplication.getScreenManager().createFragment(ru.garralia.lib.LibResources.Ids.menu_surveys);
    }
}
