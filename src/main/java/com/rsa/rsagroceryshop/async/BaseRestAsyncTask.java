package com.rsa.rsagroceryshop.async;

import android.os.AsyncTask;

import retrofit.RetrofitError;

/**
 * Runs an API call in doInBackground and hands its outcome to onSuccess or onFailure on the main
 * thread.
 */
public abstract class BaseRestAsyncTask<Params, T> extends AsyncTask<Params, Void, Result<T>> {

    @Override
    protected void onPostExecute(Result<T> result) {
        if (result.getError() != null) {
            onFailure(result.getError());
        } else {
            onSuccess(result.getResult());
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(RetrofitError error);
}
