package ru.garralia.lib.gui.base.request;

import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;

/**
 * Paged request. execute() always starts from a freshly constructed Page.
 */
public abstract class PageRequest<Result> implements Request2<Result> {

    /**
     * The callback given here must be a PageRequestCallback, or the cast throws
     * ClassCastException. reload() in the components reaches requests through this method.
     */
    @Override
    public final void execute(RequestCallback<Result> callback, LoadingIndicator loadingIndicator) {
        executePage((PageRequestCallback<Result>) callback, new Page(), loadingIndicator);
    }

    /**
     * Выполнение запроса по отображаемой странице
     * @param callback управляемый логикой экрана callback успеха/ошибки
     * @param page отображаемая страница c данными
     * @param loadingIndicator управляемый логикой экрана обработчик индикации загрузки
     */
    public abstract void executePage(PageRequestCallback<Result> callback, Page page, LoadingIndicator loadingIndicator);
}
