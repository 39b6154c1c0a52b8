package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shown as soon as it is made when a minor's play time has run out: it can't be dismissed, and
 * its button closes the game's activity.
 */
public class MinorLimitDialog {
    public MinorLimitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("防沉迷提示")
                .setMessage("您已达到未成年人游戏时长限制，请注意休息")
                .setCancelable(false)
                .setPositiveButton("退出游戏", (dialog, which) -> activity.finish())
                .show();
    }
}
