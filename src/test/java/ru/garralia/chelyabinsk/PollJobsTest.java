package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import ru.garralia.lib.OpenCityApplication;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PollJobsTest {
    private static StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = startServer();
    }

    @Before
    public void reset() throws Exception {
        server = startServer();
    }

    /** Opens a screen through its state in a new lib BaseActivity, as the app does. */
    static Activity open(Activity from, Object state) {
        Intent intent = new Intent(from, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", (Serializable) state);
        Activity activity = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void pollsScreenShowsBothTabs() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        Activity polls = open(feed, OpenCityApplication.getUiHelper().createSurveyListScreen());
        System.out.println(describe(polls));
        Activity summary = next(polls);
        tap(polls, "Благоустройство дворов");
        summary = next(polls);
        System.out.println(describe(summary));
    }
}
