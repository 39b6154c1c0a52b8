/* Stand-in for the LSCore channel SDK, a sign-in and billing service that can't be had here. It
   answers every registered listener at once: init with code 0, login with code 0 and a token it
   makes ("token,uid"), a payment unpaid (code 1). Only a test sets other codes (initCode,
   loginCode and loginMsg, payCode; a null payCode is the player cancelling). It keeps what it was
   handed (listeners, orders, events, lifecycle calls) so a test can read it and play the channel's
   own logout and exit through the listeners. */
package com.fenterex.lib.core;

import android.app.Activity;
import android.content.Intent;

import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.order.LSOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LSCore {
    private static final LSCore instance = new LSCore();

    public int initCode = 0;
    public int loginCode = 0;
    public String loginMsg;
    public Integer payCode = 1;

    public final List<LSListener> callbacks = new ArrayList<>();
    public final List<LSOrder> orders = new ArrayList<>();
    public final List<LSEventData> events = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();

    public static LSCore getInstance() {
        return instance;
    }

    public void addCallback(LSListener listener) {
        callbacks.add(listener);
    }

    public void init(Activity activity) {
        for (LSListener l : callbacks) {
            l.init(initCode, initCode == 0 ? "init ok" : "init failed");
        }
    }

    public void login(Activity activity) {
        String msg = loginMsg != null ? loginMsg : UUID.randomUUID().toString().replace("-", "") + ",10001";
        for (LSListener l : callbacks) {
            l.login(loginCode, msg);
        }
    }

    public void pay(Activity activity, LSOrder order) {
        orders.add(order);
        for (LSListener l : callbacks) {
            if (payCode == null) {
                l.payCancel();
            } else {
                l.paySuccess(payCode, payCode == 0 ? "paid" : "unpaid");
            }
        }
    }

    public void reportData(LSEventData data) {
        events.add(data);
    }

    public void onRestart() { calls.add("onRestart"); }

    public void onStart() { calls.add("onStart"); }

    public void onResume() { calls.add("onResume"); }

    public void onPause() { calls.add("onPause"); }

    public void onStop() { calls.add("onStop"); }

    public void onDestroy() { calls.add("onDestroy"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }

    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }
}
