/*
 * Builds form-encoded POST requests, adds optional headers, and sends them asynchronously on one
 * shared OkHttpClient. Each outcome is posted to the main looper as onResponse or onError with id
 * 0.
 */
package com.dalverex.Jp.utils;

import android.os.Handler;
import android.os.Looper;

import com.dalverex.Jp.Listeners.CallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the SDK's server. The result reaches the CallBack on the main thread, since the
 * callers show toasts and dialogs from it; a reply other than 2xx counts as an error.
 */
public class OkhttpUtil {
    /**
     * One client for all calls, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, Map<String, String> params, CallBack callBack) {
        // The same as postHeader with no extra headers.
        postHeader(url, new HashMap<String, String>(), params, callBack);
    }

    public static void postHeader(String url, Map<String, String> headers, Map<String, String> params, final CallBack callBack) {
        // Bound to the main looper rather than the caller's thread, so post can be called from any
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread before posting, because reading it is I/O
                // and can happen only once; on a non-2xx reply it is read and then dropped.
                final String body = response.body().string();
                if (response.isSuccessful()) {
                    main.post(() -> callBack.onResponse(body, 0));
                } else {
                    // A 500 reply, for example, reaches onError as an IOException with the message
                    // "HTTP 500".
                    main.post(() -> callBack.onError(call, new IOException("HTTP " + response.code()), 0));
                }
            }
        });
    }
}
