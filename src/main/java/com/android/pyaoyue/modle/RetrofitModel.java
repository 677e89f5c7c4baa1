/*
 * Builds, on first use, the single ServiceAPI that every model calls, with one OkHttpClient shared
 * by all requests.
 */
package com.android.pyaoyue.modle;

import com.android.pyaoyue.http.ServerAddress;
import com.android.pyaoyue.interceptor.AuthInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 请求入口，全局只创建一个 {@link ServiceAPI}.
 * <p>
 * 相对路径走应用主机 {@link ServerAddress#BASE_URL}；所有应用主机都经
 * {@link ServerAddress} 改发到设置的服务器地址，再由 {@link AuthInterceptor} 带上登录 token.
 */
public class RetrofitModel {

    private static ServiceAPI serviceAPI;

    /**
     * 获取请求接口.
     *
     * @return the service api
     */
    public static synchronized ServiceAPI getServiceAPI() {
        if (serviceAPI == null) {
            // Application interceptors run in the order they are added, so ServerAddress rewrites
            // the host before AuthInterceptor adds the token. Connecting may take up to 15
            // seconds, and each read or write up to 30.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ServerAddress())
                    .addInterceptor(new AuthInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The RxJava2 adapter lets ServiceAPI methods return streams that the models compose
            // and subscribe, and Gson parses replies into the bean types.
            serviceAPI = new Retrofit.Builder()
                    .baseUrl(ServerAddress.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ServiceAPI.class);
        }
        return serviceAPI;
    }
}
