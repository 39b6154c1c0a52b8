/* Stand-in for the Tap ad SDK (an ad service that can't be had here): it keeps the values it was
   started with and whether its permissions were asked for. */
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdManager {
    private static final TapAdManager instance = new TapAdManager();

    public String[] config;
    public boolean permissionsAsked;

    public static TapAdManager get() {
        return instance;
    }

    public void init(Context context, String mediaId, String mediaName, String mediaKey, String gameChannel, String spaceId) {
        config = new String[]{mediaId, mediaName, mediaKey, gameChannel, spaceId};
    }

    public void requestPermissionIfNecessary(Context context) {
        permissionsAsked = true;
    }
}
