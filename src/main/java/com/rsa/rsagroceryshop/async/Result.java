package com.rsa.rsagroceryshop.async;

import retrofit.RetrofitError;

/**
 * Outcome of a synchronous API call: the parsed response, or the error that the call failed with.
 */
public class Result<T> {
    private final T result;
    private final RetrofitError error;

    public Result(T result, RetrofitError error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public RetrofitError getError() {
        return error;
    }
}
