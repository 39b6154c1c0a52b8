/*
 * Adapts the LSCore singleton to the BaseSdk contract. init registers one LSListener and then
 * starts LSCore; from then on, results arrive through that listener and are mapped to SdkEvent
 * values for the inherited listener. Login has two stages: a login callback with code 0 carries a
 * value whose first comma-separated part is posted as a token to a server check. pay builds an
 * LSOrder on the UI thread, report maps role events to numeric event ids, and the lifecycle hooks
 * forward to LSCore.
 */
package com.welrebex.Src.Sdk.My;

import android.content.Intent;
import android.util.Log;

import com.welrebex.Src.Interface.BiCallBack;
import com.welrebex.Src.Sdk.BaseSdk;
import com.welrebex.Src.Sdk.Enum.SdkEvent;
import com.welrebex.Src.Util.HttpUtil;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.order.LSOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class MySdk extends BaseSdk {
    @Override
    public void init() {
        // The callback is added before LSCore.init so that the init result reaches the listener
        // registered below.
        this.initEvent();
        LSCore.getInstance().init(activity);
    }

    private void initEvent() {
        LSCore.getInstance().addCallback(new LSListener() {
            @Override
            public void init(int code, String msg) {
                // Code 0 means success. Any other code, for example 1 or -1, sends initFail with
                // the SDK message.
                if (code != 0) {
                    listener.accept(SdkEvent.initFail, msg);
                } else {
                    listener.accept(SdkEvent.initSuccess, msg);
                }
            }

            @Override
            public void login(int code, String msg) {
                // -1 is a failure, and 0 is an SDK login that still needs the server check. Every
                // other code, such as 1 or -2, is reported as cancelLogin.
                switch (code) {
                    case -1:
                        listener.accept(SdkEvent.loginFail, msg);
                        break;
                    case 0:
                        try {
                            // msg is split on commas and only the first part is used as the token:
                            // "abc,123" gives "abc", and a msg without a comma is used whole.
                            String sid = msg.split(",")[0];
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("token", sid);
                            // The body holds only the token, unlike MtSdk, which also sends gid
                            // and pid.
                            HttpUtil.httpRequest("https://gate.game.example/my/user/checkUser", jsonObject, new BiCallBack<Boolean, String>() {
                                @Override
                                public void accept(Boolean state, String data) {
                                    if (state) {
                                        try {
                                            JSONObject obj = new JSONObject(data);
                                            // The reply is checked on "code", not "state" as in
                                            // MtSdk. Only "1" sends loginSuccess; any other outcome
                                            // sends loginFail with the reply.
                                            if (obj.getString("code").equals("1")) {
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
                        break;
                    default:
                        listener.accept(SdkEvent.cancelLogin, msg);
                }
            }

            @Override
            public void logout() {
                // logout, payCancel and exit send a null payload, whereas MtSdk's logout sends an
                // empty string.
                listener.accept(SdkEvent.logout, null);
            }

            @Override
            public void paySuccess(int code, String msg) {
                // Despite the callback's name, a nonzero code here sends payFail; only 0 sends
                // paySuccess.
                if (code != 0) {
                    listener.accept(SdkEvent.payFail, msg);
                } else {
                    listener.accept(SdkEvent.paySuccess, msg);
                }
            }

            @Override
            public void payCancel() {
                listener.accept(SdkEvent.payCancel, null);
            }

            @Override
            public void exit() {
                listener.accept(SdkEvent.exit, null);
            }
        });
    }

    /**
     * Only opens the LSCore login. Its result comes back through the login callback added in
     * initEvent, so this wrapper reports it only if init has run first.
     */
    @Override
    public void login() {
        LSCore.getInstance().login(activity);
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
        // LSCore.pay is invoked through runOnUiThread, so pay may be called from any thread. The
        // parameters are final because the Runnable captures them.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LSOrder order = new LSOrder();
                order.setDoid(oId);
                order.setDpid(pId);
                order.setDpname(pName);
                order.setDpdesc(pDesc);
                order.setDradio(radio);
                // money is passed as is, without MtSdk's division by 100. It must not be null,
                // since intValue runs inside the UI-thread task.
                order.setDmoney(money.intValue());
                order.setDsid(sId);
                order.setDsname(sName);
                order.setDrid(rId);
                order.setDrname(rName);
                order.setDrLevel(rLevel);
                // The extension has four parts, spid, sId, uId and pType, joined by "_@@_", for
                // example "7_@@_s1_@@_u42_@@_gem". MtSdk's extension leaves out sId.
                order.setDext(spid + "_@@_" + sId + "_@@_" + uId + "_@@_" + pType);
                LSCore.getInstance().pay(activity, order);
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
        // A type of 1 maps to event id 31 and 2 maps to 32. Any other value maps to 35.
        Integer eId;
        switch (type) {
            case 1:
                eId = 31;
                break;
            case 2:
                eId = 32;
                break;
            default:
                eId = 35;
        }

        // rLevel is sent as text, without the integer parse that MtSdk performs. Balance, VIP,
        // country and party go as empty strings.
        LSCore.getInstance().reportData(new LSEventData.Build()
                .setEid(eId)
                .setDsid(sId)
                .setDsname(sName)
                .setDrid(rId)
                .setDrname(rName)
                .setDrlevel(rLevel)
                .setDrbalance("")
                .setDrvip("")
                .setDcountry("")
                .setDparty("")
                .build());
    }

    /**
     * This hook and those below forward each host lifecycle call to LSCore. Unlike MtSdk, they
     * pass no activity; activity results, new intents and permission results go on unchanged.
     */
    @Override
    public void onRestart() {
        LSCore.getInstance().onRestart();
    }

    @Override
    public void onStart() {
        LSCore.getInstance().onStart();
    }

    @Override
    public void onResume() {
        LSCore.getInstance().onResume();
    }

    @Override
    public void onPause() {
        LSCore.getInstance().onPause();
    }

    @Override
    public void onStop() {
        LSCore.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        LSCore.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LSCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent){
        LSCore.getInstance().onNewIntent(intent);
    }

    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        LSCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
