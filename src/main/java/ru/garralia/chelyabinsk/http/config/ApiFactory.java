package ru.garralia.chelyabinsk.http.config;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.garralia.lib.OpenCityApplication;

/**
 * Builds the client of the identity provider (GosuslugiApi). Its calls return plain Retrofit
 * calls, read with Gson.
 */
public class ApiFactory {

    private static final String SSO_URL = "https://sso.portal.example";

    public static GosuslugiApi create(Context context) {
        // For runs and tests the identity provider can be the stand-in server on this machine.
        String localServer = OpenCityApplication.ServerConfig.localServer();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(localServer != null ? localServer : SSO_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build()
                .create(GosuslugiApi.class);
    }
}
