/*
 * Stand-in for the Facebook SDK's FacebookCallback<RESULT> under its obfuscated name
 * com.facebook.g (the same type as the plain FacebookCallback): a(T) onSuccess, a() onCancel,
 * a(j) onError.
 */
package com.facebook;

public abstract class g<T> implements FacebookCallback<T> {
    public abstract void a(T result);

    public abstract void a();

    public abstract void a(j error);

    @Override
    public void onSuccess(T result) {
        a(result);
    }

    @Override
    public void onCancel() {
        a();
    }

    @Override
    public void onError(FacebookException error) {
        a(error instanceof j ? (j) error : new j(error.getMessage()));
    }
}
