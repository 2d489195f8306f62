/*
 * Takes a novelty id from its intent and, with a stored session, opens the innovation details
 * screen under BaseActivity and finishes at once; without a session it shows a warning dialog
 * whose button finishes it.
 */
package ru.garralia.lib.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import me.ilich.juggler.a.b_2;
import me.ilich.juggler.gui.JugglerActivity;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.util2.ViewUtils;

public class NoveltyActivity extends JugglerActivity {

    public static Intent createIntent(Context context, int noveltyId) {
        Intent intent = new Intent(context, NoveltyActivity.class);
        intent.putExtra("novelty_id", noveltyId);
        return intent;
    }

    protected void loadNovelty(Bundle savedInstanceState) {
        setTitle(getString(LibResources.LibStrings.title_novelty_preparing));

        if (SessionManager.getSessionStorage().hasSession()) {
            // A missing extra reads as -1; the string round trip gives back the same number, e.g.
            // 17 becomes "17" and then Integer 17.
            int novelty_id = getIntent().getIntExtra("novelty_id", -1);
            h().a(b_2.a(OpenCityApplication.getUiHelper().createInnovationDetailsScreen(Integer.valueOf(String.valueOf(novelty_id)), "Новинка"), BaseActivity.class));
            // Finishing right after the hand-off keeps this activity from staying under the
            // details screen.
            finish();
        } else {
            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            ViewUtils.showDialogWithMessage(this, getString(LibResources.LibStrings.warning_poll_not_allow_without_session), onClickListener);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNovelty(savedInstanceState);
    }
}
