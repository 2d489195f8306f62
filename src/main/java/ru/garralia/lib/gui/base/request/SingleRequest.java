package ru.garralia.lib.gui.base.request;

import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;

/**
 * Запрос отдельных элементов
 * @param <Result> тип модели элемента
 */
public abstract class SingleRequest<Result> extends BaseRequest<Result> {

    /**
     * Подписка на ответ сервера
     */
    private Subscription subscription;

    /**
     * Получить Observable запроса данных
     * @return Observable запроса данных
     */
    protected abstract Observable<? extends GeneralResponse<Result>> createObservable();

    @Override
    public void execute(final RequestCallback callback, LoadingIndicator loadingIndicator) {
        BaseSubscriber<Result> subscriber = new BaseSubscriber<Result>(OpenCityApplication.instance, loadingIndicator) {

            // Reports the failure once, using the message or toString() when the message is null,
            // and then calls cancel() on this request. Exceptions from the callback are swallowed.
            @Override
            public void onError(Throwable e) {
                try {
                    Log.e("RETROFIT", "ERROR", e);

                    if (e.getMessage() != null) {
                        callback.onError(e.getMessage());
                    }
                    else {
                        callback.onError(e.toString());
                    }

                    SingleRequest.this.cancel();
                }  catch (Exception ignored) {
                }
            }

            // Exceptions thrown by the callback's onSuccess are passed to onError, which logs and
            // reports them.
            @Override
            public void onResult(Result response) {
                try {
                    callback.onSuccess(response);
                } catch (Exception e) {
                    onError(e);
                }
            }
        };

        // Only one subscription is kept. Any earlier one gets unsubscribe() before the field is replaced by
        // the new chain.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // createObservable() is called on every execute, so each call builds a fresh source. The
        // mapper step sits between GeneralResponse<Result> and the Result-typed subscriber.
        subscription = createObservable()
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
