package ru.garralia.lib.gui.base.request;

import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.model.Page;

/**
 * Запрос коллекций отдельных элементов
 * @param <Item> тип модели отдельного элемента списка
 * @param <Result> тип модели со списком
 */
public abstract class ListRequest<Item, Result extends ListRequest.ListResponse<Item>> extends PageRequest<List<Item>> {

    /**
     * Интерфейс получения списка
     * @param <Item> тип отдельного элемента списка
     */
    public interface ListResponse<Item> {
        /**
         * The items passed to onPageSuccess come from this list.
         */
        List<Item> getData();
    }

    /**
     * Подписка на ответ сервера
     */
    private Subscription subscription;

    /**
     * Получить Observable запроса данных
     * @return Observable запроса данных
     */
    protected abstract Observable<? extends GeneralResponse<Result>> createObservable(Page page);

    /**
     * Results are reported together with the page passed in here, so the callback can tell which
     * page the items belong to. Exceptions thrown by the callback are not caught in this method.
     */
    @Override
    public void executePage(final PageRequestCallback<List<Item>> callback, final Page page, LoadingIndicator loadingIndicator) throws UnsupportedOperationException {
        BaseSubscriber<Result> subscriber = new BaseSubscriber<Result>(OpenCityApplication.instance, loadingIndicator) {

            // The error text is the message, or toString() when the message is null. cancel() is
            // called after the callback.
            @Override
            public void onError(Throwable e) {
                Log.e("RETROFIT", "ERROR", e);
                if (e.getMessage() != null) {
                    callback.onError(e.getMessage());
                }
                else {
                    callback.onError(e.toString());
                }
                ListRequest.this.cancel();
            }

            @Override
            public void onResult(Result response) {
                onResponse(response);
            }

            // Unwraps the response to its item list and pairs it with the requested page.
            public void onResponse(ListResponse<Item> response) {
                callback.onPageSuccess(response.getData(), page);
            }
        };

        // One subscription per instance. A previous one gets unsubscribe() before the new chain is stored,
        // including when another page is loaded.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // The page is handed to createObservable so the source can ask for that page.
        Observable<? extends GeneralResponse<Result>> observable = createObservable(page);
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ResponseMapper().mapper())
                .subscribe(subscriber);
    }

    @Override
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
