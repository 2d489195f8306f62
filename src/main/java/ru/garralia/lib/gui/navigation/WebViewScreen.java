/*
 * Defines a screen for web content described by a WebViewFragment.WebViewSettings object held in
 * WebViewParams. The title comes from that settings object and falls back to the fixed string
 * "Информация" when it is null or empty. The content fragment is built from the same settings, and
 * the arrow drawable and a shadow fragment complete the screen.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.util2.StringUtils;

public class WebViewScreen extends me.ilich.juggler.c.a_2<WebViewScreen.WebViewParams> {

    public WebViewScreen(WebViewFragment.WebViewSettings source) {
        super(new WebViewParams(source));
    }


    @Override
    public String a(Context context, WebViewParams params) {
        // A WebViewParams created with a null source makes this call throw NullPointerException,
        // because the constructor does not check its argument.
        String title = params.source.getTitle();
        // For example, a settings title of null or "" yields "Информация", while the title "Help"
        // is returned unchanged.
        return StringUtils.isNullOrEmpty(title) ? "Информация" : title;
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(WebViewParams params, me.ilich.juggler.gui.a_2 parentFragment) {
        return WebViewFragment.newInstance(params.source);
    }

    @Override
    public Drawable b(Context context, WebViewParams params) {
        return context.getResources().getDrawable(LibResources.Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(WebViewParams params, me.ilich.juggler.gui.a_2 parentFragment) {
        return ShadowFragment.createShadowFragment();
    }

    public static class WebViewParams extends me.ilich.juggler.c.e_2.a_2 {

        /**
         * The enclosing screen reads this private field directly, which Java allows for a nested
         * class; getSource exposes it to other code.
         */
        private final WebViewFragment.WebViewSettings source;

        public WebViewParams(WebViewFragment.WebViewSettings source) {
            this.source = source;
        }

        public WebViewFragment.WebViewSettings getSource() {
            return source;
        }
    }
}
