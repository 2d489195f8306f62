/*
 * Stand-in for the navigation library Juggler (me.ilich:juggler, not served by any registry):
 * the navigator returned by JugglerActivity.h() and JugglerFragment.f_() (library Navigable; its
 * name never shows in the app, which only calls a(...) on it).
 */
package me.ilich.juggler;

import android.content.Intent;

import me.ilich.juggler.a.g;
import me.ilich.juggler.gui.JugglerActivity;

public final class Navigable {

    private final JugglerActivity activity;

    public Navigable(JugglerActivity activity) {
        this.activity = activity;
    }

    public void a(me.ilich.juggler.a.b_2 add) {
        a(g.a(), add);
    }

    public void a(g remove) {
        a(remove, null);
    }

    /** Applies the remove part, then the add part; closes the activity when asked or when it has no state left. */
    public void a(g remove, me.ilich.juggler.a.b_2 add) {
        b_2 juggler = activity.i();
        boolean finish = false;
        switch (remove.kind) {
            case g.BACK:
            case g.LAST:
                boolean inActivity = add != null && add.activityClass == null;
                if (!juggler.removeCurrentState()) {
                    if (inActivity) {
                        juggler.forgetCurrentState();
                    } else {
                        finish = true;
                    }
                }
                break;
            case g.CLOSE_ACTIVITY:
                finish = true;
                break;
            default:
                break;
        }
        if (add != null) {
            if (add.activityClass == null) {
                juggler.addState(add.state);
            } else {
                Intent intent = new Intent(activity, add.activityClass);
                intent.putExtra(JugglerActivity.EXTRA_STATE, add.state);
                if (add.requestCode == -1) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, add.requestCode);
                }
            }
        }
        if (finish) {
            activity.finish();
        }
    }
}
