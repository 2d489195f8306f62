package ru.garralia.lib.gui.base.request.component;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.ProgressableComponent;
import ru.garralia.lib.gui.base.request.Request2;
import ru.garralia.lib.gui.base.request.RequestCallback;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.util2.NetworkUtils;

/**
 * Компонент, инкапсулирующий работу с загрузкой данных
 * @param <Result> тип данных
 */
public class RequestableComponent<Result> extends ProgressableComponent {

    /**
     * Контроллер запроса данных
     */
    protected Request2<Result> requestTask;

    /**
     * Обработчик успешного или неуспешного запроса
     */
    protected RequestCallback<Result> requestCallback;

    /**
     * Контрол, уведомляющий пользователя об отсутствии подключения к интернету
     */
    @BindView(LibResources.Ids.rootConnectionError)
    protected View noNetworkView;

    /**
     * Контрол перезагрузки данных при возникновении ошибки
     */
    @BindView(LibResources.Ids.tv_reload)
    protected View reloadView;

    /**
     * Контрол, уведомляющий пользователя о других ошибках загрузки данных
     */
    @BindView(LibResources.Ids.rootOtherError)
    protected View otherErrorView;

    /**
     * Вспомгательный интерфейс управления отображением индикатора загруки
     */
    protected LoadingIndicator loadingListener2 = this;

    /**
     * Конструктор компонента
     * @param requestTask контроллер запроса данных
     * @param requestCallback обработчик успешного или неуспешного запроса
     */
    public RequestableComponent(Request2<Result> requestTask, RequestCallback<Result> requestCallback) {
        this.requestTask = requestTask;
        this.requestCallback = requestCallback;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        ButterKnife.bind(this, root);

        // Subclasses may change this after calling super.bindViews. PagedComponent turns it off.
        setAnimateOnHide(true);
    }

    /**
     * Установить обработчик интерфейса управления отображением индикатора загруки
     * @param loadingListener обработчик интерфейса управления отображением индикатора загруки
     */
    public void setLoadingListener(LoadingIndicator loadingListener) {
        // Takes effect for later reload() and checkNetwork() calls. A request that has already
        // started keeps the indicator it was given.
        this.loadingListener2 = loadingListener;
    }

    @Override
    public void destroy() {
        // requestTask may be null here, so cancel() is guarded. It runs after the superclass
        // teardown.
        super.destroy();

        if (requestTask != null) {
            requestTask.cancel();
        }
    }

    /**
     * Проверить подключение к интернету и при его отсутствии показать предупреждение
     * @return true, если подключение есть
     */
    public boolean checkNetwork() {
        // bindViews must have run first, since the error views and rootView are used directly. The
        // other-error view and the loader are cleared first so that at most one state shows.
        boolean isNetworkAvailable = false;

        // Скрыть контрол ошибки и индикатор загрузки
        otherErrorView.setVisibility(View.GONE);
        loadingListener2.hide();

        // Проверить подключение к интернету
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // The content and the no-network view are kept mutually exclusive.
            noNetworkView.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
            isNetworkAvailable = true;
        } else {
            // Нет подключения: показать контрол отсутствия подключения
            noNetworkView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.GONE);
        }

        return isNetworkAvailable;
    }

    /**
     * Показать предупреждение об ошибке загрузки данных
     */
    public void showOtherError() {
        // Leaves only the other-error view visible, with the content and the no-network view
        // hidden.
        loadingListener2.hide();
        rootView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        otherErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Перезагрузить данные
     */
    public void reload() {
        // The request runs only when a network is present. Otherwise checkNetwork has already
        // shown the no-network view.
        if (checkNetwork()) {
            // The current loadingListener2 is passed, so a listener set through setLoadingListener
            // applies here.
            requestTask.execute(requestCallback, loadingListener2);
        }
    }

    /**
     * Subclasses read the indicator through this getter rather than through the field.
     */
    protected LoadingIndicator getLoadingListener() {
        return loadingListener2;
    }

    /**
     * Получить контрол, уведомляющий пользователя о других ошибках загрузки данных
     * @return контрол, уведомляющий пользователя о других ошибках загрузки данных
     */
    public View getOtherErrorView() {
        return otherErrorView;
    }

    /**
     * Обработка нажатия кнопки перезагрузки данных
     */
    @OnClick({LibResources.Ids.tv_reload, LibResources.Ids.tv_reload_other})
    protected void onReloadClick() {
        // Both reload buttons lead here.
        reload();
    }
}
