/* Stand-in for the MT channel SDK's result callback (the real SDK can't be had here). */
package com.mt.sdk.core.api.callback;

public interface MTCallback {
    void onSuccess(String info);

    void onFail(int code, String msg);
}
