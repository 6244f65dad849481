// Replacement for the mediation SDK's HTTP helper: a synchronous GET with the params as query,
// over OkHttp. An address OkHttp cannot parse throws IllegalArgumentException.
package com.eldedor.android.mediation.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpProcessor {

    private static final OkHttpProcessor sInstance = new OkHttpProcessor();

    private final OkHttpClient mClient = new OkHttpClient();

    public static OkHttpProcessor getInstance() {
        return sInstance;
    }

    public Response getSync(String url, Map<String, Object> params) throws IOException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return mClient.newCall(new Request.Builder().url(builder.build()).build()).execute();
    }
}
