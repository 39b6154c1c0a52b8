/* Stand-in for the MT channel SDK's logout callback (the real SDK can't be had here). */
package com.mt.sdk.core.api.callback;

public interface MTLogoutCallback {
    void onLogout();
}
