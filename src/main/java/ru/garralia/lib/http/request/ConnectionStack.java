package ru.garralia.lib.http.request;

import com.android.volley.toolbox.HurlStack;

import java.util.concurrent.TimeUnit;

/**
 * HTTP stack of the Volley queue. Each request's own timeout (its retry policy) applies; the
 * Retrofit calls give their timeouts in TIMEOUT_UNIT.
 */
public class ConnectionStack extends HurlStack {
    public static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
}
