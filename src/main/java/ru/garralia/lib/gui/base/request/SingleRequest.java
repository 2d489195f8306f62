package ru.garralia.lib.gui.base.request;

import android.util.Log;

import e.d_2;
import e.k;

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
    private k subscription;

    /**
     * Получить Observable запроса данных
     * @return Observable запроса данных
     */
    protected abstract d_2<? extends GeneralResponse<Result>> createObservable();

    @Override
    public void execute(final RequestCallback callback, LoadingIndicator loadingIndicator) {
        BaseSubscriber<Result> subscriber = new BaseSubscriber<Result>(OpenCityApplication.instance, loadingIndicator) {

            // Reports the failure once, using the message or toString() when the message is null,
            // and then calls cancel() on this request. Exceptions from the callback are swallowed.
            @Override
            public void a(Throwable e) {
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

            // Exceptions thrown by the callback's onSuccess are swallowed here and never reach the
            // subscriber.
            @Override
            public void onResult(Result response) {
                try {
                    callback.onSuccess(response);
                } catch (Exception ignored) {
                }
            }
        };

        // Only one subscription is kept. Any earlier one gets c_() before the field is replaced by
        // the new chain.
        if (subscription != null) {
            subscription.c_();
        }

        // createObservable() is called on every execute, so each call builds a fresh source. The
        // mapper step sits between GeneralResponse<Result> and the Result-typed subscriber.
        subscription = createObservable()
                .b(e.g.a_2.a())
                .a(e.a.b.a_2.a())
                .a(new ResponseMapper().mapper())
                .b(subscriber);
    }

    @Override
    public void cancel() {
        if (subscription != null) {
            subscription.c_();
        }
    }
}
