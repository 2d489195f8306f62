/*
 * Builds Retrofit clients for the service interfaces, all rooted at the static BASE_URL, which is
 * computed once from the application's server settings when the class loads. Each create call
 * assembles a new OkHttp client with 60-second read and connect timeouts, a logging interceptor
 * and an optional caller-supplied interceptor. It then builds a Retrofit instance that uses Gson
 * for bodies and the RxJava adapter, so interface methods can return Observable.
 * pathPrefixInterceptor supplies one such interceptor, inserting the configured base path in front
 * of each request path.
 */
package ru.garralia.lib.http.rxapi.config;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.util2.StringUtils;

/**
 * Builds API clients against BASE_URL, which is fixed once when the class is loaded. A server set
 * through OpenCityApplication.ServerConfig.localServer() replaces the application's own host.
 */
public class ApiFactory {
    /**
     * Evaluated once at class load, so later changes to host, port or local server do not affect
     * clients built afterwards.
     */
    public static final String BASE_URL = OpenCityApplication.ServerConfig.localServer() != null ? OpenCityApplication.ServerConfig.localServer() : "https://"
            + OpenCityApplication.Settings.getHost() + ":" + OpenCityApplication.Settings.getPort();

    public static <API> API create(Class<API> service) {
        return create(service, null);
    }

    /**
     * Interceptors run in the order they are added, so the caller's interceptor sees the request
     * after the logging interceptor.
     */
    public static <API> API create(Class<API> service, Interceptor interceptor) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging);

        if(interceptor != null){
            httpClientBuilder.addInterceptor(interceptor);
        }

        OkHttpClient client = httpClientBuilder.build();

        GsonConverterFactory gson = GsonConverterFactory.create(new GsonBuilder()
                .setPrettyPrinting()
                .create()
        );

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(gson)
                .build()
                .create(service);
    }

    public static Interceptor pathPrefixInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl origHttpUrl = request.url();
                List<String> pathList = origHttpUrl.pathSegments();

                HttpUrl.Builder builder = origHttpUrl.newBuilder();

                // Every slash is removed, so a base path such as "/api/v2/" becomes the single
                // segment "apiv2"; the setting is read again on each request.
                String apiParams = OpenCityApplication.Settings.getBasePath().replace("/", "");

                // Prepend the configured prefix as the first path segment
                if (!StringUtils.isNullOrEmpty(apiParams)) {
                    // setPathSegment only replaces indexes that already exist, so each original
                    // segment is shifted one place right and the last one is appended: with prefix
                    // "api", /v1.0/novelty/get becomes /api/v1.0/novelty/get.
                    builder.setPathSegment(0, apiParams);

                    for (int i = 0; i < pathList.size()-1; i++) {
                        builder.setPathSegment(i + 1, pathList.get(i));
                    }

                    builder.addPathSegment(pathList.get(pathList.size() - 1));
                }

                HttpUrl httpUrl = builder.build();

                Request requestHr = request.newBuilder()
                        .url(httpUrl)
                        .build();

                return chain.proceed(requestHr);
            }
        };
    }
}
