/*
 * Runs HTTP GETs one at a time on a background thread and hands each result to a StringCallback on
 * the Android main thread. The public get queues the work. The private get builds the query
 * string, opens the connection and applies the request's host name check for HTTPS. It then reads
 * a 2xx body as UTF-8, and any IOException, a non-2xx status included, reaches onFailure.
 */
package com.fenvabex.network.http;

import android.os.Handler;
import android.os.Looper;

import com.fenvabex.network.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs requests on a background thread and answers on the main thread.
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();

    /**
     * One worker thread, so requests run in queue order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        return instance;
    }

    /** GETs url with the request's parameters; a 2xx body goes to onSuccess, anything else to onFailure. */
    public void get(String tag, final String url, final HttpRequest request, final StringCallback callback) {
        executor.execute(() -> {
            try {
                String body = get(url, request);
                mainHandler.post(() -> callback.onSuccess(body));
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        });
    }

    private String get(String url, HttpRequest request) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : request.urlParams.entrySet()) {
            // The first parameter gets '?' and later ones '&'; e.g. {a=1, b=x y} gives ?a=1&b=x+y,
            // since URLEncoder turns a space into '+'.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        // The default host check stays unless the connection is HTTPS and the request supplies a
        // verifier.
        if (connection instanceof HttpsURLConnection && request.hostnameVerifier != null) {
            ((HttpsURLConnection) connection).setHostnameVerifier(request.hostnameVerifier);
        }
        try {
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit, so 200–299 pass while e.g. 304 or 404
            // throw.
            if (code / 100 != 2) throw new IOException("HTTP " + code + " from " + url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            // Releases the connection whether the body was read or an exception left the try.
            connection.disconnect();
        }
    }
}
