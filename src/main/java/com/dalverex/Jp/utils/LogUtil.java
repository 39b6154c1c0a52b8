package com.dalverex.Jp.utils;

import android.util.Log;

import com.mt.channel.BuildConfig;

/**
 * The SDK's log, written only while BuildConfig.DEBUG_STATUS is on: k for key steps, d for
 * details.
 */
public class LogUtil {
    private static final String TAG = "game_sdk";

    public static void k(String msg) {
        if (BuildConfig.DEBUG_STATUS) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG_STATUS) {
            Log.d(TAG, msg);
        }
    }
}
