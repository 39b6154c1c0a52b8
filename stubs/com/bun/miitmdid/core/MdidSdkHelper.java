/* Stand-in for the OAID SDK, which reads the device's advertising id (no device here). It answers
   at once with an id it made for this run; a test may set oaid to "" for a device with none. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    public static String oaid = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
