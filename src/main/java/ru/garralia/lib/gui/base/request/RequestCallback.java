package ru.garralia.lib.gui.base.request;

/**
 * Интерфейс реакции на запрос данных
 * @param <Result> тип модели с данными
 */
public interface RequestCallback<Result> {

    /**
     * Действие, выполняемое при успешной загрузке данных
     * @param data данные, полученные с сервера
     */
    void onSuccess(Result data);

    /**
     * Действие, выполняемое при ошибке при получении данных
     * @param errorMessage сообщение об ошибке
     */
    void onError(String errorMessage);
}
