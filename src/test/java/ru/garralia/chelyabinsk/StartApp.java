package ru.garralia.chelyabinsk;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in servers, points the app at them and launches it as
 * Android does, from the splash on, printing what each screen it reaches shows. With -Dlogin and
 * -Dpassword it also signs in on the identity provider's page (default: the seed's first account).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServers() throws Exception {
        System.out.println("stand-in servers at " + AppDriver.startServer().url());
    }

    @Test
    public void run() throws Exception {
        Activity activity = AppDriver.launch().get();
        System.out.println("screen: " + AppDriver.describe(activity));
        activity = AppDriver.next(activity);
        System.out.println("screen: " + AppDriver.describe(activity));
        String redirect = AppDriver.signInOnProviderPage(activity,
                System.getProperty("login", "ivanov"), System.getProperty("password", "secret1"));
        System.out.println("signed in on the provider's page, redirected to " + redirect);
        activity = AppDriver.next(activity);
        System.out.println("screen: " + AppDriver.describe(activity));
        String pin = System.getProperty("pin", "1234");
        AppDriver.typePin(activity, pin);
        AppDriver.typePin(activity, pin);
        System.out.println("chose the PIN " + pin + " twice");
        activity = AppDriver.next(activity);
        System.out.println("screen: " + AppDriver.describe(activity));
    }
}
