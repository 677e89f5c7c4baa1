/*
 * Redirects the app's traffic to the server named by the pyaoyue.server system property. The
 * interceptor rewrites only the scheme, host and port of requests to hosts under the app domain,
 * and page does the same for pages on the web host. apiBase, webBase and fileBase build base
 * strings with no trailing slash. Each of them reads the property at call time, and a null or
 * empty value leaves addresses unchanged.
 */
package com.android.pyaoyue.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器地址的唯一设置处.
 * <p>
 * 应用调用的主机（sso.app.example、papi.app.example，以及 Retrofit 相对路径所用的 base URL）
 * 在 JVM 系统属性 {@code pyaoyue.server}（例如 {@code http://127.0.0.1:8080/}）给出时，
 * 一律改发到该地址，路径与参数不变；未给出时仍用应用自己的主机。
 * 属性在每次请求时读取，所以启动后再设置也生效。
 */
public class ServerAddress implements Interceptor {

    /**
     * 指定服务器地址的系统属性.
     */
    public static final String PROPERTY = "pyaoyue.server";

    /**
     * 应用自己的主机都在这个域名下.
     */
    private static final String APP_DOMAIN = ".app.example";

    /**
     * Retrofit 相对路径（v1/...）所用的应用主机.
     */
    public static final String BASE_URL = "https://papi.app.example/";

    /**
     * 应用网页（H5 页面）所在的主机.
     */
    private static final String WEB_HOST = "h5-test.example";

    /**
     * 应用网页的地址：设置了服务器地址时改到该地址，路径、参数与 # 后的路由不变；其他网页原样返回.
     *
     * @param url 网页地址
     * @return 实际加载的地址
     */
    public static String page(String url) {
        String server = System.getProperty(PROPERTY);
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        // URLs that cannot be parsed, and pages on other hosts, are returned as given.
        if (server == null || server.isEmpty() || page == null || !page.host().equals(WEB_HOST)) {
            return url;
        }
        // A malformed property value makes HttpUrl.get throw IllegalArgumentException.
        HttpUrl target = HttpUrl.get(server);
        return page.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * Kotlin 端的接口、网页与文件地址（末尾不带 /）：设置了服务器地址时都在该地址下，否则用应用自己的主机.
     */
    public static String apiBase() {
        return server("https://api.app.example");
    }

    public static String webBase() {
        String web = page("https://" + WEB_HOST);
        // HttpUrl adds a / for an empty path, so a redirected root ends in a slash, which is cut
        // here; the string returned without redirection has no slash.
        return web.endsWith("/") ? web.substring(0, web.length() - 1) : web;
    }

    public static String fileBase() {
        return server("https://file.app.example") + "/files";
    }

    private static String server(String own) {
        String server = System.getProperty(PROPERTY);
        String base = server == null || server.isEmpty() ? own : server;
        // Only one trailing slash is removed.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(PROPERTY);
        HttpUrl url = request.url();
        // The web host is outside the app domain, so requests to it pass through unchanged here.
        if (server != null && !server.isEmpty() && url.host().endsWith(APP_DOMAIN)) {
            HttpUrl target = HttpUrl.get(server);
            url = url.newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
