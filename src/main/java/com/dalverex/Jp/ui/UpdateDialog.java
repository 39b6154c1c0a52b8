package com.dalverex.Jp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The prompt shown at init when the server has a newer version: the description, a download
 * button and, where the update may wait, a dismiss button.
 */
public class UpdateDialog {
    public static class UpdateDialogBuilder {
        private final AlertDialog.Builder builder;

        public UpdateDialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context).setTitle("发现新版本").setCancelable(false);
        }

        public UpdateDialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public UpdateDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton("立即下载", listener);
            return this;
        }

        public UpdateDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton("以后再说", listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
