/*
 * Extends WebViewScreen with the given settings and overrides a, so the content becomes a
 * HideNewsFragment built from params.getSource().
 */
package ru.garralia.lib.gui.navigation;

import ru.garralia.lib.gui.fragments.HideNewsFragment;
import ru.garralia.lib.gui.fragments.WebViewFragment;

public class WebViewPage extends WebViewScreen {

    public WebViewPage(WebViewFragment.WebViewSettings settings) {
        super(settings);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(WebViewParams params, me.ilich.juggler.gui.a_2 info) {
        return HideNewsFragment.newInstance(params.getSource());
    }
}
