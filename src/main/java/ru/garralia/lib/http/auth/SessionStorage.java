package ru.garralia.lib.http.auth;

/**
 * Хранилище сведений о сессии пользователя
 */
public interface SessionStorage {

    /**
     * Получить данные сессии
     * 
     * @return сессия
     */
    public String getSession();

    /**
     * Сохранить данные сессии пользователя
     * 
     * @param session сведения
     */
    public void setSession(String session);

    /**
     * Есть ли сессия пользователя?
     * 
     * @return {@code true} - если данные сессии сохранены
     */
    public boolean hasSession();

    /**
     * Удалить данные сессии
     */
    public void clearSession();
}
