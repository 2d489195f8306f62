package ru.garralia.lib.gui.base.request;

import ru.garralia.lib.model.Page;

/**
 * Callback for paged requests. onSuccess always forwards a null page, so onPageSuccess must accept
 * a null page.
 */
public abstract class PageRequestCallback<Result> implements RequestCallback<Result> {

    @Override
    public final void onSuccess(Result data) {
        onPageSuccess(data, null);
    }

    /**
     * Действие, выполняемое при успешном получении данных страницы
     * @param data данные, полученные с сервера
     * @param page страница данных
     */
    public abstract void onPageSuccess(Result data, Page page);

    @Override
    public abstract void onError(String errorMessage);
}
