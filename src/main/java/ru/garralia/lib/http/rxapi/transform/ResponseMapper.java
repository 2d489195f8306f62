package ru.garralia.lib.http.rxapi.transform;

import e.c.e_2;
import e.d_2;

import ru.garralia.lib.http.rxapi.error.ApiException;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

/**
 * Transform response on Observable<result> or ApiException
 * @param <R> response result
 */
public class ResponseMapper<R> {
    /**
     * The result type R is fixed by the caller; the mapper itself holds no state.
     */
    public e_2<GeneralResponse<R>, d_2<R>> mapper() {
        return new e_2<GeneralResponse<R>, d_2<R>>() {
            @Override
            public d_2<R> a(GeneralResponse<R> response) {
                // An error response yields an ApiException built from its code and message;
                // otherwise only the result is passed on, without the wrapper.
                return response.hasError()
                        ? d_2.a(new ApiException(response.getErrorCode(), response.getErrorMessage()))
                        : d_2.a(response.getResult());
            }
        };
    }
}
