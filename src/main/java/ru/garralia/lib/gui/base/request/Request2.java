package ru.garralia.lib.gui.base.request;

import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

/**
 * Интерфейс запроса данных
 * @param <Result> тип получаемой модели данных
 */
public interface Request2<Result> {

    /**
     * Выполнение запроса
     * @param callback управляемый логикой экрана callback успеха/ошибки
     * @param loadingIndicator управляемый логикой экрана обработчик индикации загрузки
     */
    void execute(RequestCallback<Result> callback, LoadingIndicator loadingIndicator);

    /**
     * Отмена выполеннения запроса
     */
    void cancel();
}
