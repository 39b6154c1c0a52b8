/*
 * Adapts the MTSdkApi singleton to the BaseSdk contract. It starts the SDK, logs the player in,
 * starts payments, submits role data and forwards the host activity's lifecycle calls, all through
 * the inherited activity field. Results go back through the inherited listener as an SdkEvent with
 * a string payload. Login has two stages: the SDK's login callback yields a token, which is posted
 * with two values read from the SDK config to a server check. Logout is reported only after init
 * has succeeded once, because the logout callback is registered at that point.
 */
package com.welrebex.Src.Sdk.Mt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.welrebex.Src.Interface.BiCallBack;
import com.welrebex.Src.Sdk.BaseSdk;
import com.welrebex.Src.Sdk.Enum.SdkEvent;
import com.welrebex.Src.Util.HttpUtil;
import com.mt.sdk.core.api.MTPayInfo;
import com.mt.sdk.core.api.MTSdkApi;
import com.mt.sdk.core.api.MTSubmitInfo;
import com.mt.sdk.core.api.callback.MTCallback;
import com.mt.sdk.core.api.callback.MTLogoutCallback;
import com.mt.sdk.core.api.callback.MTPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MtSdk extends BaseSdk {
    public static final String TAG = "MtSdk";
    /**
     * Set only after a successful init. While it is true, init skips sdkInit and reruns
     * initComplete with an empty payload. A failed init leaves it false, so the next init call
     * tries the SDK again.
     */
    protected boolean initState = false;

    @Override
    public void init() {
        if (!initState) {
            // sdkInit reports its result through this callback. On success the SDK's init info
            // becomes the initSuccess payload.
            MTSdkApi.getInstance().sdkInit(activity, "YOUR_MT_GAME_KEY", new MTCallback() {
                @Override
                public void onSuccess(String intInfo) {
                    initComplete(intInfo);
                }

                @Override
                public void onFail(int code, String msg) {
                    // The failure code is dropped; only the SDK message goes out with initFail.
                    listener.accept(SdkEvent.initFail, msg);
                }
            });
        } else {
            this.initComplete("");
        }
    }

    /**
     * Sends initSuccess, then registers the logout callback, then sets the flag. A repeat init
     * therefore sends initSuccess again and calls setLogoutCallback again.
     */
    private void initComplete(String info) {
        listener.accept(SdkEvent.initSuccess, info);
        initEvent();
        initState = true;
    }

    /**
     * Turns the SDK's logout notification into a logout event with an empty payload.
     */
    private void initEvent() {
        MTSdkApi.getInstance().setLogoutCallback(new MTLogoutCallback() {
            @Override
            public void onLogout() {
                listener.accept(SdkEvent.logout, "");
            }
        });
    }

    /**
     * Fetches the whole SDK config on every call and parses it as a JSON object, returning the
     * named field as text. If the config does not parse, or it has no such field, JSONException is
     * thrown and the result is null. login calls this twice, so the config is fetched and parsed
     * twice per login.
     */
    public String getConfig(String field) {
        String config;
        String value;
        try {
            config = MTSdkApi.getInstance().sdkGetConfig(activity);

            JSONObject configJson = new JSONObject(config);
            value = configJson.getString(field);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if (value != null) {
            return value;
        }
        return config;
    }

    /**
     * Opens the SDK login on the stored activity. An SDK failure goes straight to loginFail with
     * the SDK message, while an SDK success leads to the server check.
     */
    @Override
    public void login() {
        MTSdkApi.getInstance().sdkLogin(this.activity, new MTCallback() {
            @Override
            public void onSuccess(String userInfo) {
                try {
                    // The SDK's user info must be a JSON object with a token field.
                    JSONObject userJson = new JSONObject(userInfo);
                    // The body carries token, gid and pid. org.json's put removes a key when its
                    // value is null, so a config lookup that returns null leaves that key out of
                    // the request.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", userJson.getString("token"));
                    jsonObject.put("gid", getConfig("game_id"));
                    jsonObject.put("pid", getConfig("pid"));
                    HttpUtil.httpRequest("https://gate.game.example/mt/checkUser.php", jsonObject, new BiCallBack<Boolean, String>() {
                        @Override
                        public void accept(Boolean state, String data) {
                            // Only a server reply with state "1" sends loginSuccess. A rejected
                            // token, a failed request or bad JSON is logged and sends loginFail
                            // with the reply.
                            if (state) {
                                try {
                                    JSONObject obj = new JSONObject(data);
                                    if (obj.getString("state").equals("1")) {
                                        listener.accept(SdkEvent.loginSuccess, data);
                                    } else {
                                        Log.d("GameActivity", "登录token验证失败");
                                        listener.accept(SdkEvent.loginFail, data);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.accept(SdkEvent.loginFail, data);
                                }
                            } else {
                                Log.d("GameActivity", "登录token验证错误");
                                listener.accept(SdkEvent.loginFail, data);
                            }
                        }
                    }, "POST");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures reported by the SDK skip the server check entirely.
                listener.accept(SdkEvent.loginFail, msg);
            }
        });
    }

    @Override
    public void pay(
            final String oId,
            final String pId,
            final String pName,
            final String pDesc,
            final Integer radio,
            final Integer money,
            final String sId,
            final String sName,
            final String rId,
            final String rName,
            final Integer rLevel,
            final String spid,
            final String uId,
            final String pType) {
        // Money is integer-divided by 100, so 650 becomes 6 and 99 becomes 0. The extension joins
        // spid, uId and pType with "_@@_", for example "7_@@_u42_@@_gem", so whatever reads it
        // must split on that separator and expect these three parts in this order. VIP and balance
        // are fixed at 0.
        MTSdkApi.getInstance().sdkPay(activity,
                new MTPayInfo.PayBuilder()
                        .payOrderId(oId)
                        .payMoney(money / 100)
                        .payOrderName(pName)
                        .payExt(spid + "_@@_" + uId + "_@@_" + pType)
                        .payRoleId(rId)
                        .payRoleName(rName)
                        .payRoleLevel(rLevel)
                        .payServerId(sId)
                        .payServerName(sName)
                        .payRoleVip(0)
                        .payRoleBalance(0)
                        .payRate(1 * 10)  //游戏元宝和rmb的比例
                        .build(), new MTPayCallback() {
                    @Override
                    public void onFinish(int code, String msg) {

                    }
                });
    }

    @Override
    public void report(
            final Integer type,
            final String sId,
            final String sName,
            final String rId,
            final String rName,
            final String rLevel) {
        // A type of 1 submits roleCreate and 2 submits roleEnter. Any other value, such as 0 or 3,
        // submits roleUpdate.
        String eId;
        switch (type) {
            case 1:
                eId = "roleCreate";
                break;
            case 2:
                eId = "roleEnter";
                break;
            default:
                eId = "roleUpdate";
        }

        // rLevel must be decimal integer text such as "12". Otherwise Integer.parseInt throws
        // NumberFormatException and sdkSubmitInfo is never called. Balance, VIP and creation time
        // go as zero, party and ext go as empty strings, and the current name is also given as the
        // last role name.
        MTSdkApi.getInstance().sdkSubmitInfo(activity,
                new MTSubmitInfo.SubmitBuilder()
                        .submitRoleId(rId)
                        .submitRoleName(rName)
                        .submitRoleLevel(Integer.parseInt(rLevel))
                        .submitServerId(sId)
                        .submitServerName(sName)
                        .submitBalance(0)
                        .submitVip(0)
                        .submitParty("")
                        .submitTimeCreate(0L)
                        .submitLastRoleName(rName)
                        .submitExt("")
                        .submitType(eId)
                        .build(), new MTCallback() {

                    // The submit result is only logged; no SdkEvent is sent for it.
                    @Override
                    public void onSuccess(String info) {
                        Log.d(TAG, "sdkSubmitInfo success");
                    }

                    @Override
                    public void onFail(int resultCode, String result) {
                        Log.d(TAG, "sdkSubmitInfo fail");
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity act, BiCallBack<SdkEvent, String> lis) {
        // The base class receives the activity and listener before the SDK's onCreate hook runs
        // with the inherited activity field.
        super.onCreate(savedInstanceState, act, lis);
        MTSdkApi.getInstance().sdkOnCreate(activity);
    }

    /**
     * This hook and those below pass each host lifecycle call straight to the matching MTSdkApi
     * method with the stored activity, adding no logic of their own.
     */
    @Override
    public void onRestart() {
        MTSdkApi.getInstance().sdkOnRestart(activity);
    }

    @Override
    public void onStart() {
        MTSdkApi.getInstance().sdkOnStart(activity);
    }

    @Override
    public void onResume() {
        MTSdkApi.getInstance().sdkOnResume(activity);
    }

    @Override
    public void onPause() {
        MTSdkApi.getInstance().sdkOnPause(activity);
    }

    @Override
    public void onStop() {
        MTSdkApi.getInstance().sdkOnStop(activity);
    }

    @Override
    public void onDestroy() {
        MTSdkApi.getInstance().sdkOnDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MTSdkApi.getInstance().sdkOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent){
        MTSdkApi.getInstance().sdkOnNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MTSdkApi.getInstance().sdkOnConfigurationChanged(activity, newConfig);
    }

    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        MTSdkApi.getInstance().sdkOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
