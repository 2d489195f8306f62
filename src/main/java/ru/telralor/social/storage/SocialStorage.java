package ru.telralor.social.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;

import ru.telralor.social.model.account.Social;

/**
 * Реализация методов базы данных из интерфейса SocialRepository
 *
 * @param <T> Тип передаваемых значений информации
 */
public abstract class SocialStorage<T extends Social> implements SocialRepository<T> {

    /**
     * Контекст, из которого получаются SharedPreferences
     */
    protected Context context;

    /**
     * SharedPreferences, где хранится информация о пользователе соц.сети
     */
    protected SharedPreferences preferences;

    /**
     * Конструктор класса SocialStorage, создающий SharedPreferences и запускающий метод initialize()
     *
     * @param context контекст, из которого получаются SharedPreferences
     */
    public SocialStorage(Context context) {
        this.context = context;
        // Every instance opens the same preferences file, so all storages share one set of
        // entries.
        preferences = context.getSharedPreferences("mos_social_prefs", Context.MODE_PRIVATE);
        // initialize() runs inside the base constructor, before any subclass field initializers.
        // An override may rely only on context and preferences.
        initialize();
    }

    /**
     * Метод, вызываемый для удаления данных из всех SOC сетей
     */
    @Override
    public void clearAll() {
        // Besides the per-network calls, this empties the whole file. The next storage constructed
        // will find it empty and seed the defaults again.
        LoginManager.getInstance().logOut();
        com.vk.sdk.VKSdk.logout();
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        ru.ok.android.sdk.Odnoklassniki.getInstance().clearTokens();
        preferences.edit().clear().apply();
    }

    /**
     * Метод, вызываемый для удаления данных из одной выбранной SOC сети
     *
     * @param socialId id выбранной SOC сети
     */
    @Override
    public void clearOne(int socialId) {
        // 1 - Facebook, 2 - VK, 3 - Twitter, 4 - Одноклассники
        switch (socialId) {
            case 1:
                LoginManager.getInstance().logOut();
                break;
            case 2:
                com.vk.sdk.VKSdk.logout();
                break;
            case 3:
                TwitterCore.getInstance().getSessionManager().clearActiveSession();
                break;
            case 4:
                ru.ok.android.sdk.Odnoklassniki.getInstance().clearTokens();
                break;
            default:
                break;
        }
        // Entries are keyed by the decimal string of the id, the same key save() writes.
        preferences.edit().remove(String.valueOf(socialId)).apply();
    }

    /**
     * Сохранение информации о пользователе соц.сети в SharedPreferences
     *
     * @param social данные, полученные при входе в выбранную SOC сеть
     */
    @Override
    public void save(T social) {
        // Overwrites any earlier entry for the same id.
        preferences.edit().putString(String.valueOf(social.getId()), social.toJson().toString()).apply();
    }

    /**
     * Метод, вызываемый из конструктора SocialStorage для начальной инициализации хранилища
     */
    protected void initialize() {
    }
}
