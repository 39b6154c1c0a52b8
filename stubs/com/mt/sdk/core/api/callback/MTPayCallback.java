/* Stand-in for the MT channel SDK's payment callback (the real SDK can't be had here). */
package com.mt.sdk.core.api.callback;

public interface MTPayCallback {
    void onFinish(int code, String msg);
}
