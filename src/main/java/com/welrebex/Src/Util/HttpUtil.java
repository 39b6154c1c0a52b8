package com.welrebex.Src.Util;

import android.os.Handler;
import android.os.Looper;

import com.welrebex.Src.Interface.BiCallBack;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends JSON to the game's gate server off the UI thread and calls back on the UI thread:
 * (true, body) on a reply, (false, reason) on a failure.
 */
public class HttpUtil {
    /**
     * System property that, when set (for example "http://127.0.0.1:8080"), replaces the scheme
     * and host of every URL, so a local server can stand in for the gate.
     */
    public static final String GATE_PROPERTY = "welrebex.gate";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static void httpRequest(String url, JSONObject json, final BiCallBack<Boolean, String> callBack, String method) {
        final Handler main = new Handler(Looper.getMainLooper());
        String gate = System.getProperty(GATE_PROPERTY);
        if (gate != null) {
            url = url.replaceFirst("^https?://[^/]+", gate);
        }
        Request request = new Request.Builder()
                .url(url)
                .method(method, RequestBody.create(json.toString(), JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.accept(false, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                main.post(() -> callBack.accept(ok, ok ? body : "HTTP " + response.code()));
            }
        });
    }
}
