// Stand-in for the MVVM base library's HTTP helper (obfuscated name; not served here): builds Retrofit services.
package me.jingbin.bymvvm.utils;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static a_2 a() {
        return INSTANCE;
    }

    /** A Retrofit service of that interface on baseUrl, with RxJava 2 results and JSON bodies. */
    public <T> T a(Class<T> service, String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build().create(service);
    }
}
