/*
 * Shows a gift-code promotion dialog and fetches the code from the server. The five-argument
 * constructor first posts game and device fields to the checkcode endpoint. Depending on the
 * response type it shows a toast, opens the comment dialog with a code already issued, or saves
 * link data to preferences and opens the link dialog. The four-argument constructor opens the link
 * dialog directly. In the link dialog, tapping the comment button opens otherUrl and, five seconds
 * later, requests the code from the getCode endpoint. Network callbacks pass results to handler by
 * message number, and handler sets giftCode, copiedCode and the on-screen text that the copy
 * button uses.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.StringJoiner;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCodeDialog implements View.OnClickListener {
    private ImageView imgDaoju1;
    private ImageView imgDaoju2;
    private ImageView imgDaoju3;
    private ImageView imgBack;
    private ImageView imgExtra;
    private TextView tipsText;
    private TextView giftCodeText;
    private Button copyButton;
    private Button commentButton;
    /**
     * Code received from either endpoint; written in the network callbacks before the matching
     * handler message is sent.
     */
    private String giftCode;


    private AlertDialog dialog;
    private Activity activity;
    /**
     * Rebuilt on each copy tap so characters from an earlier tap are not kept.
     */
    private  StringJoiner joiner;

    private ClipboardManager clipboard;
    /**
     * Snapshot of giftCode taken when the code is shown; the copy buttons copy this value, and in
     * the link dialog it stays null until message 1 arrives.
     */
    private String copiedCode;
    /**
     * Read by index 0 to 2, one image URL for each of the three item views.
     */
    private JSONArray images;

    private SharedPreferences prefs;
    private String desc;
    /**
     * Built with the Looper of the thread that constructs this object, so construction must happen
     * on a Looper thread, normally the main thread. Message numbers route network results to view
     * work on that thread; unknown numbers return false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Sent by requestGiftCode: shows the new code and makes it the value the copy
                // button uses.
                case 1:
                    giftCodeText.setText(giftCode);
                    joiner = new StringJoiner("");
                    clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    copiedCode = giftCode;
                    return true;
                //type为2  直接显示giftCode
                case 2:
                    showCommentDialog();
                    return true;
                // Sent when checkcode reports type 3.
                case 3:
                    Toast.makeText(activity, "礼包码为空请联系客服", Toast.LENGTH_SHORT).show();
                    return true;
                // Sent after loadActivityInfo has replaced desc, otherUrl and images with the
                // server's values.
                case 4:
                    //直接展示跳转的h5页面
                    showLinkDialog();
                    return true;
            }
            return false;
        }

    });

    /**
     * Link opened by the comment button in the link dialog; when it is empty, both buttons keep
     * the onClick listener, which ignores them.
     */
    private String otherUrl;

    /**
     * Opens the link dialog at once with the caller's text, images and link, skipping the
     * checkcode request.
     */
    public GiftCodeDialog(Activity activity, JSONArray images, String des, String otherUrl) {
        this.activity = activity;
        this.images = images;
        this.desc = des;
        this.otherUrl = otherUrl.trim();
        showLinkDialog();

    }

    /**
     * Starts with the checkcode request; which dialog follows depends on the type in the server's
     * reply.
     */
    public GiftCodeDialog(Activity activity, JSONArray images, String des, String otherUrl, Boolean show) {
        this.activity = activity;
        this.images = images;
        this.desc = des;
        this.otherUrl = otherUrl.trim();
        loadActivityInfo();
    }


    /**
     * Requires prefs, which showLinkDialog sets before its button can trigger this. Sends the same
     * fields as loadActivityInfo, but to getCode; only code "1" with a non-empty data string leads
     * to message 1, and any other reply ends with just the log line.
     */
    private void requestGiftCode() {
        String accessToken = prefs.getString("access_token", "");

        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("authorization", "Bearer" + accessToken);

        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("gameId", dalverexUtil.getInstance().GAME_ID);
        bodyParams.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        bodyParams.put("gameVersion", dalverexUtil.getInstance().getVersionName(activity));
        bodyParams.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        bodyParams.put("ssaid", dalverexUtil.getAndroidId(activity));
        bodyParams.put("oaid", dalverexUtil.getInstance().OAID);
        bodyParams.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        bodyParams.put("clientType", "");

        // A failed request only shows a toast; nothing retries it.
        OkhttpUtil.postHeader(dalverexUtil.getInstance().getCode, headParams, bodyParams, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "礼包码加载失败请联系客服", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("game_sdk", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing "code" or "data" key throws JSONException, which is caught and
                    // only printed.
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        giftCode = jsonObject.getString("data");
                        if (!"".equals(giftCode)) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Reads the stored access token and posts game and device fields to checkcode. A reply whose
     * code is not "1" shows the server's msg as a toast.
     */
    private void loadActivityInfo() {
        prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access_token", "");

        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("authorization", "Bearer" + accessToken);

        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("gameId", dalverexUtil.getInstance().GAME_ID);
        bodyParams.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
        bodyParams.put("gameVersion", dalverexUtil.getInstance().getVersionName(activity));
        bodyParams.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
        bodyParams.put("ssaid", dalverexUtil.getAndroidId(activity));
        bodyParams.put("oaid", dalverexUtil.getInstance().OAID);
        bodyParams.put("deviceName", dalverexUtil.getInstance().getSystemModel());
        bodyParams.put("clientType", "");

        OkhttpUtil.postHeader(dalverexUtil.getInstance().checkcode, headParams, bodyParams, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "礼包码加载失败请联系客服", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("game_sdk", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // msg is read before the code check, so a reply without it falls into the
                    // JSONException catch and nothing is shown, even when code is "1".
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Type "1": the activity is not open (toast). "2": code issued, comment
                        // dialog. "3": empty code, toast via message 3. "4": link data nested
                        // under data.data. Other values do nothing.
                        String type = data.getString("type");
                        if ("1".equals(type)) {
                            Toast.makeText(activity, "该活动未开启", Toast.LENGTH_LONG).show();
                        } else if ("2".equals(type)) {
                            giftCode = data.getString("code");
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }else if ("3".equals(type)) {
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else if ("4".equals(type)) {
                            //直接显示h5 link
                            JSONObject linkData = data.getJSONObject("data");
                            desc = linkData.getString("des");
                            otherUrl = linkData.getString("otherUrl");
                            images = linkData.getJSONArray("images");

                            // The link data is saved under "images", "otherUrl" and "des"; commit
                            // writes it synchronously before message 4 is sent.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("images", images.toString());
                            editor.putString("otherUrl", otherUrl);
                            editor.putString("des", desc);
                            editor.commit();

                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);

                        }
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    //type 2
    public void showCommentDialog() {
        // Dialog for type 2, where giftCode is already known: the comment button is hidden and the
        // copy button copies the code. Views are looked up only after show(). isVer gives half the
        // screen width by three-quarters of its height; otherwise full width by three-fifths, e.g.
        // 1920 px * 3 / 5 = 1152 px, multiplied before dividing to keep integer precision.
        prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MResource.getIdByName(activity, "style", "AlertDialog_PopupWindow"));
        builder.setTitle(null);

        if (dalverexUtil.getInstance().isVer(activity)) {
            View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "dialog_comment"), null);
            builder.setView(view);//添加自定义布局
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 3 / 4;
                window.setLayout(width, height);
            }
            // Not cancelable: only the back image or a successful copy dismisses it.
            dialog.setCancelable(false);
        } else {
            View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "dialog_comment_ver"), null);
            builder.setView(view);//添加自定义布局
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 3 / 5;
                window.setLayout(width, height);
            }
            dialog.setCancelable(false);
        }

        imgBack = dialog.findViewById(MResource.getIdByName(activity, "id", "img_back"));
        tipsText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_tips"));
        imgDaoju1 = dialog.findViewById(MResource.getIdByName(activity, "id", "img_daoju"));
        imgDaoju2 = dialog.findViewById(MResource.getIdByName(activity, "id", "img_daoju2"));
        imgDaoju3 = dialog.findViewById(MResource.getIdByName(activity, "id", "img_daoju3"));
        commentButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_comment"));
        copyButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_copy"));
        giftCodeText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_giftcode"));
        commentButton.setOnClickListener(this::onClick);
        imgBack.setOnClickListener(this::onClick);
        copyButton.setOnClickListener(this::onClick);

        commentButton.setVisibility(View.GONE);

        // An empty desc leaves the layout's own tip text in place.
        if (!"".equals(desc)) {
            tipsText.setText(desc);
        }
        //加载图片

        if (!"".equals(images)) {
            // Each task downloads one image and fills one view. If images has fewer than three
            // entries, getString throws and the later tasks are not started; e.g. with two URLs
            // only the first two tasks run.
            try {
                new Daoju1ImageTask().execute(images.getString(0));
                new Daoju2ImageTask().execute(images.getString(1));
                new Daoju3ImageTask().execute(images.getString(2));
            } catch (
                    Exception e) {
                e.printStackTrace();
            }


        }
        // Sets the same state message 1 would set, since here the code arrived with the checkcode
        // reply.
        giftCodeText.setText(giftCode);
        joiner = new StringJoiner("");
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        copiedCode = giftCode;
        // Replaces the onClick listener set on the copy button above.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joiner = new StringJoiner("");
                if (!"".equals(copiedCode)) {
                    // Adds the code one character at a time with an empty delimiter, so the copied
                    // text equals copiedCode: "AB12" gives "A", "B", "1", "2", which join back to
                    // "AB12".
                    for (int i = 0; i < copiedCode.length(); i++) {
                        if (i == copiedCode.length() - 1) {
                            joiner.add(copiedCode.substring(i));
                        } else {
                            joiner.add(copiedCode.substring(i, i + 1));
                        }
                    }

                    // 创建剪贴板数据
                    ClipData clipData = ClipData.newPlainText("", joiner.toString());
                    // 将数据放置到剪贴板
                    clipboard.setPrimaryClip(clipData);
                    // Dismisses only after a non-empty code was copied; an empty code shows a
                    // toast and leaves the dialog open.
                    Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "礼包码为空请联系客服", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //type 4
    public void showLinkDialog() {
        // Dialog for type 4 and for the four-argument constructor. It uses the same layouts and
        // sizes as showCommentDialog, but the copy button starts hidden and the comment button
        // drives the flow. It also sets prefs, which requestGiftCode needs later.
        prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MResource.getIdByName(activity, "style", "AlertDialog_PopupWindow"));
        builder.setTitle(null);
        if (dalverexUtil.getInstance().isVer(activity)) {
            View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "dialog_comment"), null);
            builder.setView(view);//添加自定义布局
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 3 / 4;
                window.setLayout(width, height);
            }
            dialog.setCancelable(false);
        } else {
            View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "dialog_comment_ver"), null);
            builder.setView(view);//添加自定义布局
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 3 / 5;
                window.setLayout(width, height);
            }
            dialog.setCancelable(false);
        }

        imgBack = dialog.findViewById(MResource.getIdByName(activity, "id", "img_back"));
        tipsText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_tips"));
        imgDaoju1 = dialog.findViewById(MResource.getIdByName(activity, "id", "img_daoju"));
        imgDaoju2 = dialog.findViewById(MResource.getIdByName(activity, "id", "img_daoju2"));
        imgDaoju3 = dialog.findViewById(MResource.getIdByName(activity, "id", "img_daoju3"));
        commentButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_comment"));
        copyButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_copy"));
        giftCodeText = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_giftcode"));
        commentButton.setOnClickListener(this::onClick);
        imgBack.setOnClickListener(this::onClick);
        copyButton.setOnClickListener(this::onClick);
        // Copy stays hidden until the comment button has been tapped.
        copyButton.setVisibility(View.GONE);
        if (!"".equals(desc)) {
            tipsText.setText(desc);
        }
        //加载图片
        if (!"".equals(images)) {
            try {
                new Daoju1ImageTask().execute(images.getString(0));
                new Daoju2ImageTask().execute(images.getString(1));
                new Daoju3ImageTask().execute(images.getString(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //需要跳转的url
        if (!"".equals(otherUrl)) {
            commentButton.setOnClickListener(new View.OnClickListener() {
                // Opens otherUrl, then shows the copy button and hides the back image, so copying
                // is the remaining way out. The code request runs only after the delay below.
                // Until then copiedCode is still null, and a copy tap shows the empty-code toast.
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap during the delay opens no second link
                    // and starts no second code request.
                    commentButton.setEnabled(false);
                    //拉起tap应用
                    Intent intent = new Intent();
                    // The Intent carries only the URI; any failure to start an activity is caught
                    // and reported with a toast asking the user to check that the app is
                    // installed.
                    try {
                        intent.setData(Uri.parse(otherUrl));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "请检查是否安装Tap应用", Toast.LENGTH_LONG).show();
                    }
                    //进行下一步
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits five seconds on a background thread, then switches to the
                                // UI thread, where the button and later view updates must be
                                // handled.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the comment button for good before asking for the
                                    // code.
                                    commentButton.setVisibility(View.GONE);
                                    commentButton.setEnabled(false);
                                    requestGiftCode();
                                }
                            });
                        }
                    }).start();

                    copyButton.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.GONE);
                }
            });
            // Replaces the onClick listener set above; unlike the comment dialog's version, it
            // also treats a null copiedCode as empty.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joiner = new StringJoiner("");
                    if (copiedCode != null && !"".equals(copiedCode)) {
                        for (int i = 0; i < copiedCode.length(); i++) {
                            if (i == copiedCode.length() - 1) {
                                joiner.add(copiedCode.substring(i));
                            } else {
                                joiner.add(copiedCode.substring(i, i + 1));
                            }
                        }

                        // 创建剪贴板数据
                        ClipData clipData = ClipData.newPlainText("", joiner.toString());
                        // 将数据放置到剪贴板
                        clipboard.setPrimaryClip(clipData);
                        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                        // Dismissing after a copy is the only exit left once the back image is
                        // hidden.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity, "礼包码为空请联系客服", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Dismisses only for the back image; any button still using this listener does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(activity, "id", "img_back")) {
            dialog.dismiss();
        }

    }

    /**
     * Downloads the first image off the UI thread and decodes it; onPostExecute puts it into
     * imgDaoju1. Any exception during the download yields null.
     */
    private class Daoju1ImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    // Closed in finally so the stream and connection are released even when
                    // decoding throws.
                    input.close();
                    connection.disconnect();
                }
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // A null bitmap, from a failed download or an undecodable stream, shows a "download
            // failed" toast instead.
            if (imgDaoju1 != null && bitmap != null) {
                imgDaoju1.setImageBitmap(bitmap);
                Log.d("game_sdk", "onPostExecute: " + bitmap);
            } else {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same download and decode as Daoju1ImageTask, but the result goes to imgDaoju2.
     */
    private class Daoju2ImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                    connection.disconnect();
                }
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A missing view or null bitmap shows the same failure toast as the first task.
            if (imgDaoju2 != null && bitmap != null) {
                imgDaoju2.setImageBitmap(bitmap);
                Log.d("game_sdk", "onPostExecute: " + bitmap);
            } else {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same download and decode as Daoju1ImageTask, but the result goes to imgDaoju3.
     */
    private class Daoju3ImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                    connection.disconnect();
                }
                Log.d("game", "doInBackground: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A missing view or null bitmap shows the same failure toast as the other two tasks.
            if (imgDaoju3 != null && bitmap != null) {
                imgDaoju3.setImageBitmap(bitmap);
                Log.d("game_sdk", "onPostExecute: " + bitmap);
            } else {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
