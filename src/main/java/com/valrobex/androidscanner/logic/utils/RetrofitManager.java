/*
 * Creates the singleton on the first getInstance call, reading the metadata then. Both clients
 * come from one builder helper and differ only in the path appended to the base URL. They use Gson
 * for bodies and accept RxJava return types.
 */
package com.valrobex.androidscanner.logic.utils;

import android.os.Handler;
import android.os.Looper;

import com.valrobex.androidscanner.common.utils.PackageUtils;

import me.goldze.mvvmhabit.base.BaseApplication;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the account server and of the request server. Their base URL is the
 * manifest setting API_BASE_URL; callbacks run on the main thread.
 */
public class RetrofitManager {
    private static volatile RetrofitManager sInstance;
    private final Retrofit mRetrofit;
    private final Retrofit requestRetroift;

    private RetrofitManager() {
        String baseUrl = PackageUtils.getAppMetaData(BaseApplication.getContext(), "API_BASE_URL");
        // Retrofit requires a base URL ending in a slash, which passport/ and request/ supply;
        // relative endpoint paths resolve beneath them.
        mRetrofit = build(baseUrl + "passport/");
        requestRetroift = build(baseUrl + "request/");
    }

    private static Retrofit build(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitManager();
                }
            }
        }
        return sInstance;
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    public Retrofit getRequestRetroift() {
        return requestRetroift;
    }
}
