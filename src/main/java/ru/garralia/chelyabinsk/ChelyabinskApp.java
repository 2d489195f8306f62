/*
 * Application subclass that points the shared OpenCity base at the portal backend over HTTPS and
 * builds the app-wide objects in onCreate. Those objects are the API, the OAuth manager, the
 * profile manager and the two screen factories. onCreate also turns on social-post attachments and
 * registers three push channels. Static getters hand these objects to the rest of the app, so they
 * return null until onCreate has run.
 */
package ru.garralia.chelyabinsk;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import ru.garralia.chelyabinsk.http.config.ApiFactory;
import ru.garralia.chelyabinsk.http.config.GosuslugiApi;
import ru.garralia.chelyabinsk.gui.nodes.NavigationScreens;
import ru.garralia.chelyabinsk.gui.ScreenFactory;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.oauth.OAuthManager;
import ru.garralia.chelyabinsk.profile.ServerProfileManager;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.features.push.PushChannel;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.util2.PushNotifications;

public class ChelyabinskApp extends OpenCityApplication {

    /**
     * Static so that code without a Context can reach it through getApi; it is assigned once, in
     * onCreate.
     */
    private static GosuslugiApi api;
    private static OAuthManager oauthManager;

    public static GosuslugiApi getApi() {
        return api;
    }

    public static OAuthManager getOAuthManager() {
        return oauthManager;
    }

    public static ChelyabinskApp getInstance() {
        return (ChelyabinskApp) instance;
    }

    /**
     * The app's state factory (NavigationScreens), set in onCreate.
     */
    public static ru.garralia.lib.gui.screens.factory.ScreenFactory getScreenFactory() {
        return getUiHelper();
    }

    /**
     * Returns the same object as getScreenFactory, since both read the uiHelper that onCreate sets
     * to a NavigationScreens.
     */
    public static ru.garralia.lib.gui.screens.factory.ScreenFactory getScreens() {
        return getUiHelper();
    }

    /**
     * The state after the splash: PIN sign-in when a PIN is set, otherwise the web login.
     */
    public me.ilich.juggler.c.e_2 getStartState(String query) {
        return getUiHelper().createLoginScreen(query);
    }

    @Override
    public String getHost() {
        return "opros.portal.example";
    }

    @Override
    public int getPort() {
        // The standard HTTPS port, used with the host above.
        return 443;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public String getBasePath() {
        return "/service";
    }

    /**
     * Runs when an activity clears the session on logout: the app's tokens go with it.
     */
    @Override
    public void onConfigure() {
        Session.getStorage().clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this,
                new Crashlytics()
        );

        // The API is created before the OAuth manager, whose token requests reach it later through
        // getApi.
        api = ApiFactory.create(getApplicationContext());
        oauthManager = new OAuthManager(getApplicationContext());
        profileManager = new ServerProfileManager(getApplicationContext());
        uiHelper = new NavigationScreens();
        screenManager = new ScreenFactory();

        SocialPoster.enableAttachments(true);

        // All three channels are registered at startup, before any push for them can be shown.
        PushNotifications.createChannels(this, PushChannel.NEWS, PushChannel.NOVELTY, PushChannel.POLLS);
    }
}
