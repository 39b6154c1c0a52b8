/*
 * Base for the channel wrappers: onCreate stores the activity and result listener, and subclasses
 * implement init, login, pay and report against them. Every lifecycle hook is an empty default, so
 * a wrapper overrides only those its channel needs and the activity can forward all of them.
 */
package com.welrebex.Src.Sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welrebex.Src.Interface.BiCallBack;
import com.welrebex.Src.Sdk.Enum.SdkEvent;

/**
 * The game's channel SDK. The game's activity creates one wrapper (see SdkType), calls onCreate
 * first, hands it the rest of its lifecycle, and hears every result on the listener.
 */
public abstract class BaseSdk {
    /**
     * Null until onCreate runs; subclasses read it for their channel calls.
     */
    protected Activity activity;
    /**
     * Receives every result as an SdkEvent with a data string; it is also null before onCreate.
     */
    protected BiCallBack<SdkEvent, String> listener;

    /**
     * Assigns both fields without any checks, so calling it again replaces the activity and
     * listener used by later calls.
     */
    public void onCreate(Bundle savedInstanceState, Activity act, BiCallBack<SdkEvent, String> lis) {
        activity = act;
        listener = lis;
    }

    public abstract void init();

    public abstract void login();

    public abstract void pay(String oId, String pId, String pName, String pDesc, Integer radio, Integer money,
                             String sId, String sName, String rId, String rName, Integer rLevel,
                             String spid, String uId, String pType);

    public abstract void report(Integer type, String sId, String sName, String rId, String rName, String rLevel);

    /**
     * Empty by default, like the hooks below, so forwarding them is harmless for a wrapper that
     * ignores them.
     */
    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
