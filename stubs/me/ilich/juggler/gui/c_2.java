/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * JugglerToolbarFragment (obfuscated me.ilich.juggler.gui.c_2). Its view holds a Toolbar (id f())
 * that becomes the activity's support action bar, with the display options stored by a(Bundle,int)
 * and the state's navigation icon.
 */
package me.ilich.juggler.gui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import me.ilich.juggler.c.e_2;

public abstract class c_2 extends a_2 {

    private static final String ARG_DISPLAY_OPTIONS = "juggler_display_options";

    protected static Bundle a(Bundle bundle, int displayOptions) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(ARG_DISPLAY_OPTIONS, displayOptions);
        return bundle;
    }

    protected abstract int f();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View found = view.findViewById(f());
        if (!(found instanceof Toolbar) || !(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        Toolbar toolbar = (Toolbar) found;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        Bundle args = getArguments();
        if (actionBar != null) {
            if (args != null && args.containsKey(ARG_DISPLAY_OPTIONS)) {
                actionBar.setDisplayOptions(args.getInt(ARG_DISPLAY_OPTIONS));
            }
            // the bar shows the activity's title from setSupportActionBar on, and follows setTitle
        }
        e_2 state = state();
        Drawable icon = state == null ? null : state.jugglerIcon(getContext());
        if (icon != null) {
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(icon);
            } else {
                toolbar.setNavigationIcon(icon);
            }
        }
    }
}
