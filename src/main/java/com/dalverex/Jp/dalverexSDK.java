package com.dalverex.Jp;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.csjad.CsjAdSdk;
import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.utils.dalverexUtil;
import com.tapsdk.tapad.TapAdManager;

/**
 * The publisher SDK's entry. The game starts it with init from its activity; the activity is kept
 * for the dialogs that later replies open, and ad init hands the server's ad values to the ad SDKs.
 */
public class dalverexSDK {
    @SuppressLint("StaticFieldLeak")
    public static Activity mActivity;
    private static final dalverexSDK instance = new dalverexSDK();

    public static dalverexSDK getInstance() {
        return instance;
    }

    /**
     * Reads the SDK's settings, then the OAID, then asks the server for init; the result reaches
     * onInitListener.
     */
    public void init(final Activity activity, final OnInitListener onInitListener) {
        mActivity = activity;
        final dalverexUtil util = dalverexUtil.uInitialize(activity);
        util.initoaid(activity, () -> util.InitSdk(activity, onInitListener));
    }

    public void TapADinit(String mediaId, String mediaName, String mediaKey, String gameChannel, String spaceId) {
        TapAdManager.get().init(mActivity, mediaId, mediaName, mediaKey, gameChannel, spaceId);
    }

    public void initcsj(String appId, String appName, String adId) {
        CsjAdSdk.init(mActivity, appId, appName, adId);
    }
}
