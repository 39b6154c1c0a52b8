/* Stand-in for the CSJ ad SDK that dalverexSDK.initcsj starts (an ad service that can't be had
   here): it keeps the values it was started with. */
package com.csjad;

import android.content.Context;

public class CsjAdSdk {
    public static String[] config;

    public static void init(Context context, String appId, String appName, String adId) {
        config = new String[]{appId, appName, adId};
    }
}
