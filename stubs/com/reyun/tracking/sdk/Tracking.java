/* Stand-in for the Tracking analytics SDK (an outside service that can't be had here): it keeps
   the app key it was pre-initialized with. */
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static String appKey;

    public static void preInit(Context context, String key) {
        appKey = key;
    }
}
