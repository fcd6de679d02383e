package com.garribex.teachers.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garribex.teachers.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit instances: one for the chosen school's server, and two for the base server
 * (BuildConfig.API_URL, or the system property "api.url" when set).
 */
public class APIClient {

    static Context context;

    /** Cached instances; set to null to rebuild them, e.g. after another school is chosen. */
    public static Retrofit retrofit = null;
    public static Retrofit retrofitBase = null;
    public static Retrofit retrofitCommon = null;

    public APIClient(Context context) {
        APIClient.context = context.getApplicationContext();
    }

    /** The chosen school's server, from the stored "selected_school_url". */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            String url = SessionManager.getStringPref("selected_school_url", context);
            retrofit = build(url.isEmpty() ? baseUrl() : url);
        }
        return retrofit;
    }

    /** The base server that lists the schools. */
    public static Retrofit getRetrofitInstanceForBaseUrl() {
        if (retrofitBase == null) {
            retrofitBase = build(baseUrl());
        }
        return retrofitBase;
    }

    /** The base server's common services, such as file upload. */
    public static Retrofit getRetrofitInstanceCommon() {
        if (retrofitCommon == null) {
            retrofitCommon = build(baseUrl());
        }
        return retrofitCommon;
    }

    private static String baseUrl() {
        return System.getProperty("api.url", BuildConfig.API_URL);
    }

    private static Retrofit build(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                // The main thread, as Retrofit picks on a device; elsewhere (the JVM) it would pick OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
