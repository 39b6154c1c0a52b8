package com.dalverex.Jp.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message from the SDK's server, shown as soon as it is made.
 */
public class MessageDialog {
    public MessageDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
