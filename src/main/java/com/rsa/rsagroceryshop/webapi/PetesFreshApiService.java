/*
 * Retrofit client for the app's API, kept as one shared instance. getInstance reads the api.url
 * property on every call and rebuilds the client when it changes, so a test can point it at a
 * local server by setting the property. Each public method makes a blocking call and wraps the
 * outcome in a Result, catching RetrofitError. Callers must therefore run these methods off the
 * main thread, as BaseRestAsyncTask.doInBackground does.
 */
package com.rsa.rsagroceryshop.webapi;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.ResponseQualifiedRewardTiers;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * The app's API server. Its base URL is the "api.url" system property, this machine's port 8080
 * when that is not set.
 */
public class PetesFreshApiService {

    /**
     * Both calls send the session token in a "Token" header; the gallery also sends the store as a
     * StoreId query parameter.
     */
    interface Api {
        @GET("/api/WeeklyAd/GetWeeklyAdGallery")
        ResponseWeeklyAdGallery GetWeeklyAdGallery(@Header("Token") String token, @Query("StoreId") String storeId);

        @GET("/api/Rewards/GetQualifiedRewardTiers")
        ResponseQualifiedRewardTiers GetQualifiedRewardTiers(@Header("Token") String token);
    }

    private static PetesFreshApiService instance;
    private final String baseUrl;
    private final Api api;

    private PetesFreshApiService(String baseUrl) {
        this.baseUrl = baseUrl;
        // UPPER_CAMEL_CASE maps Java field tierTitle to JSON "TierTitle", which is why the models
        // use lower camel fields against capitalised API keys.
        api = new RestAdapter.Builder().setEndpoint(baseUrl)
                .setConverter(new GsonConverter(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()))
                .build().create(Api.class);
    }

    /**
     * Synchronized so two background tasks asking at once cannot build two clients.
     */
    public static synchronized PetesFreshApiService getInstance() {
        String baseUrl = System.getProperty("api.url", "http://localhost:8080/");
        // For example, switching api.url from the default port 8080 to a test server's URL
        // replaces the cached client on the next call.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new PetesFreshApiService(baseUrl);
        }
        return instance;
    }

    public Result<ResponseWeeklyAdGallery> GetWeeklyAdGallery(String token, String storeId) {
        try {
            // On success the error slot is null, which is how BaseRestAsyncTask picks onSuccess.
            return new Result<>(api.GetWeeklyAdGallery(token, storeId), null);
        } catch (RetrofitError e) {
            return new Result<>(null, e);
        }
    }

    public Result<ResponseQualifiedRewardTiers> GetQualifiedRewardTiers(String token) {
        try {
            return new Result<>(api.GetQualifiedRewardTiers(token), null);
        } catch (RetrofitError e) {
            return new Result<>(null, e);
        }
    }
}
