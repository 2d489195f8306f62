/*
 * Paged variant of ReloadingComponent that keeps typed references to the same request and callback
 * given to the parent. This lets loadPage pass an explicit Page to executePage instead of the
 * fresh Page that execute creates.
 */
package ru.garralia.lib.gui.base.request.component;

import android.view.View;

import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.PageRequestCallback;
import ru.garralia.lib.model.Page;

public class PagedComponent<Result> extends ReloadingComponent {

    /**
     * Контроллер запроса данных
     */
    private PageRequest<Result> request;

    /**
     * Обработчик успешного или неуспешного запроса
     */
    private PageRequestCallback<Result> callback;

    public PagedComponent(PageRequest<Result> requestTask, PageRequestCallback<Result> requestCallback) {
        super(requestTask, requestCallback);
        request = requestTask;
        callback = requestCallback;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        // Runs after the parent's bindViews, which turns hide animation on, so this call overrides
        // it.
        setAnimateOnHide(false);
    }

    public final void loadPage(Page page) {
        if (checkNetwork()) {
            request.executePage(callback, page, getLoadingListener());
        }
    }
}
