/*
 * Takes a poll id from its intent and, with a stored session, opens the survey summary for that
 * poll under BaseActivity and finishes at once; without a session it shows a warning dialog whose
 * button finishes it.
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

public class PollsActivity extends JugglerActivity {


    /**
     * The long parameter makes putExtra store a long, which the getLongExtra in loadPoll needs in
     * order to find it.
     */
    public static Intent createIntent(Context context, long pollId) {
        Intent intent = new Intent(context, PollsActivity.class);
        intent.putExtra("poll_id", pollId);
        return intent;
    }

    protected void loadPoll(Bundle savedInstanceState) {
        setTitle(getString(LibResources.LibStrings.title_survey_preparing));

        if (SessionManager.getSessionStorage().hasSession()) {
            // A missing extra reads as -1 and is passed on as is; the summary screen also gets a
            // fixed title and null as its third argument.
            long pollId = getIntent().getLongExtra("poll_id", -1);
            h().a(b_2.a(OpenCityApplication.getUiHelper().createSurveySummaryScreen(pollId, "Голосование", null), BaseActivity.class));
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
        loadPoll(savedInstanceState);
    }
}
