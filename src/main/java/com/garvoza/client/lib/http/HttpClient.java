/*
 * Creates Retrofit services for any base URL, all sharing one OkHttpClient that holds the timeouts
 * and connection pool. The client is built once, when getInstance() is first called. Each
 * createApi call builds a new Retrofit around that client.
 */
package com.garvoza.client.lib.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services: Gson for bodies, RxJava 1 Observables for calls. All services
 * share one OkHttpClient.
 */
public class HttpClient {

    private final OkHttpClient okHttpClient;

    private HttpClient() {
        // 15 seconds to connect and 20 seconds for each read or write.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param baseUrl must end with "/"
     */
    public <T> T createApi(String baseUrl, Class<T> service) {
        // A new Retrofit is built for every call and nothing is cached, so two calls give two
        // separate service instances. A base URL without a trailing "/" makes Retrofit's builder
        // throw IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
