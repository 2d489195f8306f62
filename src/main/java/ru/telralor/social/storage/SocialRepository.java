package ru.telralor.social.storage;

import java.util.List;

import ru.telralor.social.model.account.Social;

/**
 * Интерфейс, реализующий методы сохранения, получения, хрониения данных полььзователя
 *
 * @param <T> Тип передаваемых значений информации
 */
public interface SocialRepository<T extends Social> {

    /**
     * Сохранение информации о пользователе соц.сети
     *
     * @param social данные, полученные при входе в выбранную соц.сеть
     */
    void save(T social);

    /**
     * Получение информации из сохраненной активной сессии
     *
     * @param socialId id выбранной SOC сети
     * @return данные пользователя
     */
    T get(int socialId);

    /**
     * Получение всей информации из сохраненной активной сессии
     *
     * @return возвращает всю информация о всех SOC сетях
     */
    List<T> getAll();

    /**
     * Удаление данных из всех SOC сетей
     */
    void clearAll();

    /**
     * Удаление данных из одной выбранной SOC сети
     *
     * @param socialId id выбранной SOC сети
     */
    void clearOne(int socialId);

}
