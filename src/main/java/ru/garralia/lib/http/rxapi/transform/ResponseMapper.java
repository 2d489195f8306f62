/*
 * Its function fits flatMap on a GeneralResponse stream: an error response becomes an error signal
 * carrying an ApiException with its code and message, and otherwise the result is emitted once.
 * BaseSubscriber.onError then routes that exception to onApiError.
 */
package ru.garralia.lib.http.rxapi.transform;

import rx.Observable;
import rx.functions.Func1;

import ru.garralia.lib.http.rxapi.error.ApiException;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

/**
 * Transform response on Observable<result> or ApiException
 * @param <R> response result
 */
public class ResponseMapper<R> {
    public Func1<GeneralResponse<R>, Observable<R>> mapper() {
        return new Func1<GeneralResponse<R>, Observable<R>>() {
            @Override
            public Observable<R> call(GeneralResponse<R> response) {
                return response.hasError()
                        ? Observable.<R>error(new ApiException(response.getErrorCode(), response.getErrorMessage()))
                        : Observable.just(response.getResult());
            }
        };
    }
}
