package com.dalverex.Jp.Listeners;

import okhttp3.Call;

/**
 * The result of an OkhttpUtil request, handed over on the main thread.
 */
public interface CallBack {
    void onResponse(String response, int id);

    void onError(Call call, Exception e, int id);
}
