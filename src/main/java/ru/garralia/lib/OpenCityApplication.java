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
public class OpenCityApplication extends android.support.d.b_2 {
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

    public int getThemeResId() {
        return 0;
    }

    /**
     * An empty or null key selects the ApiFactory.create3 client in onCreate. Any other value
     * selects create2 with the path prefix interceptor.
     */
    public String getApiKey() {
        return "";
    }

    public void onConfigure() {
    }

    public boolean isDebugMode() {
        return false;
    }

    public String getUserAgent() {
        return "";
    }
    @Override
    public void onCreate() {
        // SessionManager and RequestManager are initialized before the ApiRequestManager at the
        // end, because its constructor reads the session storage and the RequestManager instance.
        super.onCreate();
        com.c.a.a_2.a(this);
        SdkInitializer.initSdks(this);
        SessionManager.init(getApplicationContext());
        RequestManager.init(getApplicationContext());
        ApiController.setDebugLogging(false);
        // Must come before the apiClient choice, which calls getApiKey through instance.
        OpenCityApplication.instance = this;
        apiClient = StringUtils.isNullOrEmpty(instance.getApiKey()) ?
                ApiFactory.create3(OpenCityApi.class) :
                ApiFactory.create2(OpenCityApi.class, ApiFactory.pathPrefixInterceptor());
        profileManager = new DefaultProfileManager(getApplicationContext());
        uiHelper = new ScreenFactoryImpl();
        screenManager = new FragmentFactory();
        apiManager = new ApiRequestManager();

        AnalyticsUtils.init(getApplicationContext());
    }
}
