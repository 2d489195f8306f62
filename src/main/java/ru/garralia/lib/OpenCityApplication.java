package ru.garralia.lib;

import ru.telralor.social.action.SdkInitializer;
import ru.garralia.lib.gui.FragmentFactory;
import ru.garralia.lib.gui.screens.factory.ScreenFactory;
import ru.garralia.lib.gui.screens.factory.ScreenFactoryImpl;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.RequestManager;
import ru.garralia.lib.http.rxapi.config.ApiFactory;
import ru.garralia.lib.http.rxapi.config.OpenCityApi;
import ru.garralia.lib.model.profile.provider.DefaultProfileManager;
import ru.garralia.lib.model.profile.provider.ProfileManager;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.api.ApiRequestManager;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.StringUtils;

/**
 * Base application class. The static managers below stay null until onCreate has run, so their
 * getters must not be called before that.
 */
public class OpenCityApplication extends android.support.multidex.MultiDexApplication {
    public static OpenCityApplication instance;

    //клиент api
    public static OpenCityApi apiClient;
    // провайдер профиля
    protected static ProfileManager profileManager;
    // хелпер для создания стандартных UI
    protected static ScreenFactory uiHelper;
    // помощник при работе со фрагментами
    protected static FragmentFactory screenManager;
    // помощник при работе с запросами
    protected static ApiRequestManager apiManager;

    public static ProfileManager getProfileManager() {
        return profileManager;
    }

    public static ScreenFactory getUiHelper() {
        return uiHelper;
    }

    public static FragmentFactory getScreenManager() {
        return screenManager;
    }

    public static ApiRequestManager getApiManager() {
        return apiManager;
    }

    public int getPort() {
        return 0;
    }

    /**
     * An empty or null base path selects the plain ApiFactory.create client in onCreate. Any other
     * value selects create with the path prefix interceptor.
     */
    public String getBasePath() {
        return "";
    }

    public void onConfigure() {
    }

    public boolean isDebugMode() {
        return false;
    }

    public String getHost() {
        return "";
    }
    @Override
    public void onCreate() {
        // SessionManager and RequestManager are initialized before the ApiRequestManager at the
        // end, because its constructor reads the session storage and the RequestManager instance.
        super.onCreate();
        com.squareup.leakcanary.LeakCanary.install(this);
        SdkInitializer.initSdks(this);
        SessionManager.init(getApplicationContext());
        RequestManager.init(getApplicationContext());
        ApiController.setDebugLogging(false);
        // Must come before the apiClient choice, which calls getBasePath through instance.
        OpenCityApplication.instance = this;
        apiClient = StringUtils.isNullOrEmpty(instance.getBasePath()) ?
                ApiFactory.create(OpenCityApi.class) :
                ApiFactory.create(OpenCityApi.class, ApiFactory.pathPrefixInterceptor());
        profileManager = new DefaultProfileManager(getApplicationContext());
        uiHelper = new ScreenFactoryImpl();
        screenManager = new FragmentFactory();
        apiManager = new ApiRequestManager();

        AnalyticsUtils.init(getApplicationContext());
    }

    /**
     * Static access to the server values the running application's getters give: the host, the
     * port and the path prefix.
     */
    public static class Settings {
        public static String getHost() {
            return instance.getHost();
        }

        public static int getPort() {
            return instance.getPort();
        }

        public static String getBasePath() {
            return instance.getBasePath();
        }
    }

    /**
     * Backend address for the Volley requests. When localServer() is set, its scheme, host and port
     * replace the application's own; the path prefix stays.
     */
    public static class ServerConfig {
        /**
         * The server set through the system property server.url or the variable SERVER_URL, or
         * null when neither is set.
         */
        public static String localServer() {
            String url = System.getProperty("server.url");
            if (url == null || url.isEmpty()) {
                url = System.getenv("SERVER_URL");
            }
            return url == null || url.isEmpty() ? null : url;
        }

        public static String getHost() {
            String local = localServer();
            return local != null ? java.net.URI.create(local).getHost() : Settings.getHost();
        }

        public static int getPort() {
            String local = localServer();
            if (local == null) {
                return Settings.getPort();
            }
            int port = java.net.URI.create(local).getPort();
            return port != -1 ? port : (isHttps() ? 443 : 80);
        }

        public static boolean isHttps() {
            String local = localServer();
            return local == null || "https".equalsIgnoreCase(java.net.URI.create(local).getScheme());
        }

        public static String getBasePath() {
            return Settings.getBasePath();
        }
    }
}
