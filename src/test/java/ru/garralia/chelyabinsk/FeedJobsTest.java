package ru.garralia.chelyabinsk;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    @BeforeClass public static void servers() throws Exception { AppDriver.startServer(); }
    @Before public void reset() throws Exception { AppDriver.startServer(); }

    @Test public void feed() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        System.out.println("FEED: " + AppDriver.describe(feed));
    }
}
