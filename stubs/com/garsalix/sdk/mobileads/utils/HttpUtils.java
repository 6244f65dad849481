// Replacement for the GarsaLix ad SDK's HTTP helper: a real GET through HttpURLConnection. The ad
// address comes from SdkConfig (a loopback default). A status other than 200 gives null.
package com.garsalix.sdk.mobileads.utils;

import com.garsalix.sdk.mobileads.GarsaLixSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15 * 1000;

    public static String getAdUrl() {
        return new SdkConfig(GarsaLixSDK.getGlobalContext()).getAdUrl();
    }

    public static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : params.entrySet()) {
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
