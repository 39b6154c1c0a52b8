/* Stand-in for the MT channel SDK, a sign-in and billing service that can't be had here. It
   answers at once: init with the channel config, login with a token it makes, a payment unpaid.
   Only a test sets the failures or a paid answer. It keeps what it was handed (orders, role info,
   the logout callback, the lifecycle calls) so a test can read it and play the channel's logout. */
package com.mt.sdk.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mt.sdk.core.api.callback.MTCallback;
import com.mt.sdk.core.api.callback.MTLogoutCallback;
import com.mt.sdk.core.api.callback.MTPayCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MTSdkApi {
    private static final MTSdkApi instance = new MTSdkApi();

    /** Set by a test: init or login then fails with this message. */
    public String initFailure, loginFailure;
    /** Set by a test: payments are then answered paid. */
    public boolean paid;

    public String token;
    public MTLogoutCallback logoutCallback;
    public final List<MTPayInfo> orders = new ArrayList<>();
    public final List<MTSubmitInfo> submitted = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();

    public static MTSdkApi getInstance() {
        return instance;
    }

    public void sdkInit(Activity activity, String gameKey, MTCallback callback) {
        if (initFailure != null) {
            callback.onFail(-1, initFailure);
        } else {
            callback.onSuccess(sdkGetConfig(activity));
        }
    }

    public void setLogoutCallback(MTLogoutCallback callback) {
        logoutCallback = callback;
    }

    /** The channel config: game_id and pid from the manifest's meta-data MT_GAME_ID and MT_PID. */
    public String sdkGetConfig(Activity activity) {
        try {
            Bundle meta = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return new JSONObject()
                    .put("game_id", meta.getString("MT_GAME_ID"))
                    .put("pid", meta.getString("MT_PID")).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public void sdkLogin(Activity activity, MTCallback callback) {
        if (loginFailure != null) {
            callback.onFail(-1, loginFailure);
            return;
        }
        token = UUID.randomUUID().toString();
        callback.onSuccess("{\"token\":\"" + token + "\"}");
    }

    public void sdkPay(Activity activity, MTPayInfo info, MTPayCallback callback) {
        orders.add(info);
        callback.onFinish(paid ? 0 : 1, paid ? "paid" : "unpaid");
    }

    public void sdkSubmitInfo(Activity activity, MTSubmitInfo info, MTCallback callback) {
        submitted.add(info);
        callback.onSuccess("");
    }

    public void sdkOnCreate(Activity activity) { calls.add("sdkOnCreate"); }

    public void sdkOnRestart(Activity activity) { calls.add("sdkOnRestart"); }

    public void sdkOnStart(Activity activity) { calls.add("sdkOnStart"); }

    public void sdkOnResume(Activity activity) { calls.add("sdkOnResume"); }

    public void sdkOnPause(Activity activity) { calls.add("sdkOnPause"); }

    public void sdkOnStop(Activity activity) { calls.add("sdkOnStop"); }

    public void sdkOnDestroy(Activity activity) { calls.add("sdkOnDestroy"); }

    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("sdkOnActivityResult");
    }

    public void sdkOnNewIntent(Activity activity, Intent intent) { calls.add("sdkOnNewIntent"); }

    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
        calls.add("sdkOnConfigurationChanged");
    }

    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("sdkOnRequestPermissionsResult");
    }
}
