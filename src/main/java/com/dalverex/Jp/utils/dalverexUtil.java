/*
 * Keeps one shared instance that holds the game's credentials, the API endpoint URLs and device
 * identifiers, and sends the SDK's calls to the server: start-up configuration, role selection and
 * a recurring play-time report. uInitialize must run first. It stores the static context, and the
 * constructor reads the game id and secret from manifest meta-data or string resources, then
 * builds every endpoint from Url and Version. InitSdk then fetches remote settings, caches them in
 * the "LoginMemory" preferences file and may start ad, tracking and update-dialog flows.
 * chooseRole and updateGametime read the access token from that same file, and getAndroidId keeps
 * its cached device id there.
 */
package com.dalverex.Jp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.dalverexSDK;
import com.dalverex.Jp.ui.GiftCodeDialog;
import com.dalverex.Jp.ui.MessageDialog;
import com.dalverex.Jp.ui.MinorLimitDialog;
import com.dalverex.Jp.ui.UpdateDialog;
import com.reyun.tracking.sdk.Tracking;
import com.tapsdk.tapad.TapAdManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dalverexUtil {

    /**
     * Assigned on every chooseRole call to the "LoginMemory" file; other methods open that file
     * themselves.
     */
    private SharedPreferences preferences;
    /**
     * Url and Version are only combined into the endpoint fields when the constructor runs, so
     * changing either later does not change any endpoint already built.
     */
    public  String Url = "https://sdkapi.vendor.example/api/";//正式链接
    public  String Version = "v2";
    private static final String TAG = "game_sdk";
    @SuppressLint("StaticFieldLeak")
     public static   Context mcontext;
    /**
     * volatile so the double-checked locking in uInitialize and getInstance never lets a thread
     * see a partly built instance.
     */
    private static volatile dalverexUtil instance = null;
     /**
      * Set by the constructor from manifest meta-data, or from string resources when the game id
      * is missing; sent with every request below.
      */
     public String GAME_ID,Tap_Client_Id,CLIENT_SECRET,SdkVersion;
     /**
      * Full endpoint URLs, each built once in the constructor.
      */
     public String Tap_Login ,Phone_Login ,Init, get_Phone_code,set_Password,Password_Login,Forget_psw,Second_Phone_login,isRealname,Realname;
    public String UPDATE_PLAY_GAME_TIME,ChooseRole,getProductInfo,selectPay,payResult,getUserInfo,verifyPhone,Binding_Phone,Change_psw,RoleLogin,Customer,getCode,checkcode;
     public Boolean RangersAppLogStatus = false;
     /**
      * Starts as "0" and is sent as is until initoaid's listener stores a non-empty OAID.
      */
     public  String OAID = "0";//设备OAID
     /**
      * Static defaults that InitSdk replaces with the server's privacyPolicyUrl and
      * userProtocolUrl after a successful init.
      */
     public static String userProtocolUrl ="http://www.vendor.example/privacy.php";//用户协议
     public static String privacyPolicyUrl ="http://www.vendor.example/privacy.php";//隐私政策
     public String ryAppKey;//热云 Tracking appkey
     public  boolean ifSdkInitialize = false;//SDk是否激活
    public  int sdkInitializeStatus =  0;//SDk启动状态
    /**
     * After the first delayed repeat is scheduled it becomes 2 and is never set back, so one
     * instance schedules that repeat at most once.
     */
    private int check  = 1;//延时重新选角是否尚未安排，1为未安排
    private OnInitListener mOnInitListener;
    private  dalverexUtil() { }
    /**
     * Set by updateGametime; the timer task reads preferences through it and shows the minor-limit
     * dialog on it.
     */
    private Activity mActivity;
    //SDK初始化
    public void InitSdk(Context context, final OnInitListener onInitListener){
        // The ssaid value comes from getAndroidId, which may itself create and cache an id on
        // first use.
        HashMap<String, String> StringParams = new HashMap<String, String>();
        mOnInitListener=onInitListener;
        StringParams.put("gameId",GAME_ID);
        StringParams.put("gameKey",CLIENT_SECRET);
        StringParams.put("gameVersion",getInstance().getVersionName(context));
        StringParams.put("sdkVersion",getInstance().SdkVersion);
        StringParams.put("ssaid",getAndroidId(context));
        StringParams.put("oaid",getInstance().OAID);
        StringParams.put("deviceName",getInstance().getSystemModel());
        StringParams.put("DeviceBrand",getInstance().getDeviceBrand());
        StringParams.put("SystemVersion",getInstance().getSystemVersion());
        StringParams.put("clientType","");
        // Posts to the Init endpoint; the listener hears Success only for code "1", and Faile for
        // any other code or a network error.
        OkhttpUtil.post(Init, StringParams, new CallBack() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Success() fires before the data block is read, so if a key below is missing,
                    // getString throws JSONException after the listener has already heard success,
                    // and the catch only prints it.
                    if(("1").equals(code)) {
                        mOnInitListener.Success();
                        // Opens the preferences through the static mcontext, not the context
                        // passed in, so uInitialize must have stored a context first.
                        SharedPreferences.Editor editor = mcontext.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).edit();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // JSONObject.getString throws when a key is absent, so each of these
                        // fields must be in every successful response.
                        String show_privacy_policy = data.getString("show_privacy_policy");
                        String show_jifen = data.getString("switchStatus");
                        String ifAuth = data.getString("ifAuth");
                        String ifdebug = data.getString("logSwitch");
                        String taptapLoginSwitch = data.getString("taptapLoginSwitch");

                        String forceUpdate = data.getString("forceUpdate");
                        String packageUrl = data.getString("packageUrl");
                        String VersionIsNew = data.getString("versionIsNew");
                        String updateDescription = data.getString("updateDescription");
                        ryAppKey = data.getString("ryAppKey");
                        // An empty key skips both the Tracking pre-init and the cache write, so
                        // the key stored by an earlier start stays.
                        if(!ryAppKey.equals("")){
                            dalverexUtil.preInit(mcontext,ryAppKey);
                            editor.putString("ryAppKey",ryAppKey).commit();
                        }
                        //广告参数开始
                        String adSwitch = data.getString("adSwitch");
                        // adSwitch is always stored, but the adConfig object is read only when it
                        // is "1".
                        editor.putString("adSwitch",adSwitch).commit();
                        if("1".equals(adSwitch)){
                            JSONObject advertData = data.getJSONObject("adConfig");
                            String adChannel = advertData.getString("adChannel");
                            // An empty channel is not written, so a channel stored by an earlier
                            // start stays in the file.
                            if(!"".equals(adChannel)){
                                editor.putString("adChannel",adChannel).commit();
                            }
                            // Channel "1" starts TapAd with five trimmed values and requests its
                            // permissions; "2" starts the other ad SDK with three; other values
                            // start nothing.
                            if("1".equals(adChannel)){
                                //tap广告
                                String withMediaId = advertData.getString("withMediaId").trim();
                                String withMediaName = advertData.getString("withMediaName").trim();
                                String withMediaKey = advertData.getString("withMediaKey").trim();
                                String gameChannel = advertData.getString("gameChannel").trim();
                                String withSpaceId = advertData.getString("withSpaceId").trim();
                                dalverexSDK.getInstance().TapADinit(withMediaId,withMediaName,withMediaKey,gameChannel,withSpaceId);
                                //请求必要权限
                                TapAdManager.get().requestPermissionIfNecessary(mcontext);
                                //tap广告
                            }else if("2".equals(adChannel)){
                                //穿山甲广告
                                String appID = advertData.getString("appID").trim();
                                String appName = advertData.getString("appName").trim();
                                String adId = advertData.getString("adId").trim();
                                dalverexSDK.getInstance().initcsj(appID,appName,adId);
                                //穿山甲广告
                            }
                        }
                        //广告参数结束

                        //隐私政策和用户协议url参数开始
                        privacyPolicyUrl = data.getString("privacyPolicyUrl");
                        userProtocolUrl = data.getString("userProtocolUrl");
                        //隐私政策和用户协议url参数结束
                        Log.d(TAG, "onResponse: " + show_privacy_policy);
                        // These five puts are written by the single commit that follows, while the
                        // values above were committed one at a time.
                        editor.putString("show_privacy_policy", show_privacy_policy);
                        editor.putString("show_jifen",show_jifen);
                        editor.putString("ifAuth",ifAuth);
                        editor.putString("ifdebug",ifdebug);
                        editor.putString("taptapLoginSwitch",taptapLoginSwitch);
                        editor.commit();
                        // Both modes show a dialog only when versionIsNew is "0": "1" gives only
                        // the update button, and "2" also adds a button that dismisses. Any other
                        // forceUpdate value shows nothing.
                        if (forceUpdate.equals("1")) {
                            if (VersionIsNew.equals("0")) {
                                UpdateDialog.UpdateDialogBuilder updateDialogBuilder = new UpdateDialog.UpdateDialogBuilder(mcontext);
                                updateDialogBuilder.setMessage(updateDescription);
                                updateDialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Only an http or https package URL opens a view intent;
                                        // any other value makes the button do nothing.
                                        if (packageUrl.startsWith("http://") || packageUrl.startsWith("https://")) {
                                            Uri uri = Uri.parse(packageUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                updateDialogBuilder.create().show();
                            }
                        } else if (forceUpdate.equals("2")) {
                            if (VersionIsNew.equals("0")) {
                                UpdateDialog.UpdateDialogBuilder updateDialogBuilder = new UpdateDialog.UpdateDialogBuilder(mcontext);
                                updateDialogBuilder.setMessage(updateDescription);
                                updateDialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (packageUrl.startsWith("http://") || packageUrl.startsWith("https://")) {
                                            Uri uri = Uri.parse(packageUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                updateDialogBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                updateDialogBuilder.create().show();
                            }
                        }
                    }else{
                        // A code other than "1" counts as failure.
                        mOnInitListener.Faile();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or transport errors also report failure, so the listener hears back on
                // every path except a JSON parse error.
                mOnInitListener.Faile();
            }
        });
    }

    //用户选区接口
    public void chooseRole(final  String serverId , final   String roleId, final String sdkuid,final String level,final String vip,final String nickName,final String serverName){
        // Server, role, level and vip are saved before the request, so they stay cached even if
        // the call fails.
        preferences = mcontext.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("serverId", serverId);
        editor.putString("roleId",roleId);
        editor.putString("level",level);
        editor.putString("vip",vip);
        editor.commit();
        // The token comes from an earlier login; it is empty when none was stored.
        String access_token = preferences.getString("access_token", "");
        HashMap<String, String> headParams = new HashMap<String, String>();
        headParams.put("authorization", "Bearer" + access_token);
        HashMap<String, String> StringParams = new HashMap<String, String>();
        StringParams.put("serverId", serverId);
        StringParams.put("roleId",roleId);
        StringParams.put("uid", sdkuid);
        StringParams.put("level",level);
        StringParams.put("vip",vip);
        StringParams.put("nickName",nickName);
        StringParams.put("serverName",serverName);
        StringParams.put("gameId",getInstance().GAME_ID);
        StringParams.put("gameKey",getInstance().CLIENT_SECRET);
        StringParams.put("gameVersion",getInstance().getVersionName(mcontext));
        StringParams.put("sdkVersion",getInstance().SdkVersion);
        StringParams.put("ssaid",getAndroidId( mcontext));
        StringParams.put("oaid",getInstance().OAID);
        StringParams.put("deviceName",getInstance().getSystemModel());
        StringParams.put("clientType","");
        // The editor created above is also used inside this callback to store the gift data.
        OkhttpUtil.postHeader(ChooseRole, headParams,StringParams, new CallBack() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String isOpen =  data.getString("isOpen");
                        //礼包弹窗
                        if("1".equals(isOpen)){
                            JSONArray images = data.getJSONArray("images");
                            String des = data.getString("des");
                            String otherUrl = data.getString("otherUrl");
                            String delayTime = data.getString("delayTime");
                            editor.putString("images",images.toString());
                            editor.putString("otherUrl",otherUrl);
                            editor.putString("des",des);
                            editor.commit();
                            // Shows GiftCodeDialog on dalverexSDK.mActivity with the image array,
                            // the description and the link.
                            if(!"".equals(images) && !"".equals(des) && !"".equals(otherUrl) && !"".equals(dalverexSDK.mActivity)){
                                new GiftCodeDialog(dalverexSDK.mActivity, images, des,otherUrl);
                            }
                            // delayTime is in seconds: "30" makes a new thread sleep 30000 ms and
                            // then send chooseRole again with the same arguments. The repeat
                            // cannot schedule another one because check is already 2.
                            if(!"".equals(delayTime) && check==1){
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            // An interrupt only cuts the wait short; the repeat
                                            // call still runs.
                                            Thread.sleep(Long.parseLong(delayTime)*1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        dalverexUtil.getInstance().chooseRole(serverId,roleId, sdkuid,level,vip,nickName,serverName);
                                    }
                                }).start();
                                // Set on the callback thread just after the thread starts.
                                check=2;
                            }

                        }
                        //礼包弹窗

                        LogUtil.k("选角调用成功");
                    } else {
                        LogUtil.k("选角调用失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    //定义InitListener()子口
    public static interface InitListener {
        void finish();
    }
    /**
     * 初始化OAID
     */
    public  void initoaid(final Context context,  final InitListener cb) {
        try {
            // Used only to log how long the identifier callback took.
            final long timeb = System.currentTimeMillis();
            // OnSupport may run after InitSdk returns; cb.finish() below does not wait for it, so
            // callers cannot count on OAID being set when finish runs.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, final IdSupplier idSupplier) {
                    // A null supplier leaves OAID unchanged.
                    if (idSupplier == null){
                        return;
                    }
                    Log.d(TAG, "OAID=" + idSupplier.getOAID());
                    // An empty OAID keeps the previous value, which is "0" unless a real one
                    // arrived before.
                    if(!idSupplier.getOAID().equals("")){
                        OAID = idSupplier.getOAID();
                    }
                    Log.d(TAG, "耗时：" + (System.currentTimeMillis() - timeb) + "毫秒");
                }
            });
            cb.finish();
        } catch (Exception e) {
            e.printStackTrace();
            cb.finish();
            LogUtil.d("获取OAID：失败" + e);
        }
    }



    /**
     * Returns the app's versionName, or "" when the package lookup throws NameNotFoundException.
     */
    public  String getVersionName(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the OS release string, or "" when Build gives null or empty.
     */
    public String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        if(version != null && !"".equals(version)) {
            return version;
        }else {
            return "";
        }
    }

    /**
     * Returns the device model, or "" when Build gives null or empty.
     */
    public String getSystemModel() {
        String model = Build.MODEL;
        if(model != null && !"".equals(model)) {
            return model;
        }else {
            return "";
        }
    }

    /**
     * Returns the device brand, or "" when Build gives null or empty.
     */
    public  String getDeviceBrand() {
        String model = Build.BRAND;
        if(model != null && !"".equals(model)) {
            return model;
        }else {
            return "";
        }
    }

    /**
     * Returns the named meta-data string, or null when the key is absent or any exception occurs,
     * for example when the application has no meta-data at all; the constructor relies on that
     * null to fall back to resources.
     */
    public static String getDatainfo(Context context, String key) {
        ApplicationInfo info = null;
        String value = null;

        try {
            // 获取Application节点下的 meta-data
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // info.metaData is null when the manifest declares no meta-data; the catch turns that
            // NullPointerException into a null result.
            value = info.metaData.getString(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    //  ###isVer########################横竖屏判断##########################
    public  boolean isVer(Context context) {
        // True for every orientation other than portrait, including landscape and undefined.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    //  #getPackageVersionCode#############获取指定包的版本号#################
    public static int getPackageVersionCode(Context mContext, String packageName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }



    //  #restartApp#######杀进程重启app#################################
    public static void restartApp(Context context) {
        //restart this application
        PackageManager packageManager = context.getPackageManager();
        // The launch intent clears the existing task and starts a new one; startActivity is called
        // before the process is killed so the request is handed off first.
        Intent startActivity = packageManager.getLaunchIntentForPackage(context.getPackageName());
        startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(startActivity);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    //  #############################单例模式#################################
    public static  dalverexUtil uInitialize(Context context) {
        mcontext = context;
        if (dalverexUtil.instance == null) {
            synchronized (dalverexUtil.class) {
                if (dalverexUtil.instance == null) {
                    dalverexUtil.instance = new dalverexUtil(context);
                }
            }
        }
        return dalverexUtil.instance;
    }

    /**
     * When no instance exists it builds one from the stored mcontext, so some earlier call must
     * have set that context.
     */
    public static  dalverexUtil getInstance() {
        if (dalverexUtil.instance == null) {
            synchronized (dalverexUtil.class) {
                if (dalverexUtil.instance == null) {
                    uInitialize(mcontext);
                }
            }
        }
        return dalverexUtil.instance;
    }

    private dalverexUtil(Context context) {
        // Manifest meta-data is read first; a missing key gives null.
        GAME_ID = dalverexUtil.getDatainfo(context,"Dalverex_Game_Id");
        Tap_Client_Id = dalverexUtil.getDatainfo(context,"Tap_Client_Id");
        CLIENT_SECRET = dalverexUtil.getDatainfo(context,"Dalverex_Client_Secret");
        LogUtil.k("dalverexUtil,GAME_ID="+GAME_ID);
        LogUtil.k("dalverexUtil,Tap_Client_Id="+Tap_Client_Id);
        SharedPreferences memory = context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        // Only GAME_ID is tested, but when it is missing or empty, all three values are reloaded
        // from string resources through MResource, replacing any meta-data value for the other
        // two.
        if(GAME_ID == null || GAME_ID.equals("")){
            GAME_ID = context.getResources().getString(MResource.getIdByName(context, "string", "dalverex_game_id"));
            Tap_Client_Id = context.getResources().getString(MResource.getIdByName(context, "string", "tap_client_id"));
            CLIENT_SECRET = context.getResources().getString(MResource.getIdByName(context, "string", "dalverex_client_secret"));
        }
        // Read from the cached "sdkversion" key; it is "" when nothing has been stored there.
        SdkVersion = memory.getString("sdkversion","");
        LogUtil.k("SdkVersion:"+SdkVersion);
        // Each endpoint is Url + Version + path, so Init becomes the base URL followed by
        // "v2/init".
        Tap_Login = Url + Version + "/login/tapLogin";//Taptap登录接口
        Phone_Login = Url + Version + "/login/mobileLogin";//手机登录接口
        Init = Url + Version + "/init";//初始化获取参数
        get_Phone_code = Url + Version + "/sendmsg";//手机获取验证码
        set_Password  = Url + Version + "/user/setPassword";//手机注册设置密码
        Password_Login = Url + Version + "/login/passwordLogin";//手机号密码登录
        Forget_psw = Url + Version + "/login/forgetPassword";//忘记密码重置
        Second_Phone_login = Url + Version + "/user/secondLogin";//二次登录
        isRealname = Url + Version + "/user/isRealName";//是否实名认证
        Realname = Url + Version + "/user/verifyRealName";//手动进行实名认证
        UPDATE_PLAY_GAME_TIME = Url + Version + "/updatePlayGameTime";//上传游戏时长
        ChooseRole = Url + Version + "/user/chooseRole";//用户选区
        getProductInfo = Url + Version + "/order/getProductInfo";//获取商品信息
        selectPay = Url + Version + "/order/payOrder";//获取支付信息
        payResult = Url + Version + "/order/checkOrder";//查询订单支付结果
        getUserInfo = Url + Version + "/user/getUserInfo";//获取用户信息
        verifyPhone = Url + Version + "/user/verifyMsgCode";//验证短信验证码
        Binding_Phone = Url + Version + "/user/alertMobile";//换手机
        Change_psw = Url + Version + "/user/alertPassword";//改密码
        RoleLogin = Url + Version + "/login/roleLogin";//角色登录
        // Unlike the others, this endpoint leaves out Version: the base URL followed by
        // "getCustomer/".
        Customer = Url + "getCustomer/";//获取客服链接
        getCode = Url + Version + "/getCode";//获取验证码
        checkcode = Url + Version + "/getCodeLater";//验证验证码
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one from mcontext with fresh
     * fields. The static timer is kept, and a new updateGametime still cancels it.
     */
    public void clean(){
        dalverexUtil.instance = null;
    }

    //  获取设备ID###############获取设备ID##################################
    public static String getandroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //  时间比较
    public boolean compareTime(String starttime, String endtime) {
        final Date dates = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // Formatting then parsing with the date pattern sets the calendar to midnight today;
            // only the weekday is used.
            calendar.setTime(formatter.parse(formatter.format(dates)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "compareTime_week: " + week);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Boolean flag = false;
        try {
            Date startTime = sdf.parse(starttime);
            Date endTime = sdf.parse(endtime);
            // All three times are parsed with the same pattern and so sit on the same base date,
            // which makes the before and after checks compare only time of day. A bound that fails
            // to parse leaves the result false.
            Date nowTime = sdf.parse(sdf.format(new Date()));
            Calendar start = Calendar.getInstance();
            start.setTime(startTime);
            Calendar end = Calendar.getInstance();
            end.setTime(endTime);
            Calendar now = Calendar.getInstance();
            now.setTime(nowTime);
            if (now.after(start) && now.before(end)) {
                if (week == 6 || week == 7 || week == 1) {
                    flag = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 预初始化热云 Tracking
     * @param appKey
     */
    public static void preInit(Context context,String appKey){
        Tracking.preInit(context,
                appKey);
    }


    /**
     * Returns a cached device id from "LoginMemory", with "AndroidIdCache" recording its source as
     * "UUID" or "DEVICE". With no cache, it stores the system id, or a random UUID when that is
     * empty. A cached DEVICE value is kept unless it equals one fixed string; that string and any
     * UUID are replaced once a non-empty system id can be read. The key digit only labels the
     * branch in the log.
     */
    public static  String getAndroidId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String androidId = preferences.getString("AndroidId","");
        String type = preferences.getString("AndroidIdCache", "");

        String key = "";
        if(androidId == null || "".equals(androidId)){
            key = "2";
            androidId = getandroidId(context.getApplicationContext());
            Log.d(TAG, "getAndroidId_android: " + androidId);
            if (androidId == null || "".equals(androidId)) {
                //说明androidId 是null 先生成临时的androidId
                UUID uuid = UUID.randomUUID();
                Log.d(TAG, "getAndroidId_uuid: " + uuid);
                // Removing the dashes leaves a 32-character hex string.
                androidId = uuid.toString().replace("-", "");
                editor.putString("AndroidId",androidId);
                editor.commit();
                // The id is committed before its source tag, so an id can be present with no tag
                // if the process stops between the two writes.
                editor.putString("AndroidIdCache","UUID");
                editor.commit();
                key = "1";
            }
            else{
                editor.putString("AndroidId",androidId);
                editor.commit();
                editor.putString("AndroidIdCache","DEVICE");
                editor.commit();

            }
        }
        else{
            if("DEVICE".equals(type)){
                // Only this one fixed value is re-read; any other DEVICE value is returned as
                // cached.
                if(androidId.equals("0000000000000000")){
                    key = "5";
                    String deviceId = getandroidId(context.getApplicationContext());
                    //拿不到设备ID时保留已缓存的值
                    if (deviceId != null && !"".equals(deviceId)) {
                        key = "6";
                        androidId = deviceId;
                        editor.putString("AndroidId", androidId);
                        editor.commit();
                        editor.putString("AndroidIdCache", "DEVICE");
                        editor.commit();
                    }
                }
                else{
                    key = "0";
                }
            }
            else{
                // Covers a "UUID" tag or no tag: a system id, once readable, replaces the
                // generated one and the source becomes DEVICE.
                key = "3";
                String deviceId = getandroidId(context.getApplicationContext());
                //拿不到设备ID时保留已缓存的值
                if (deviceId != null && !"".equals(deviceId)) {
                    key = "4";
                    androidId = deviceId;
                    editor.putString("AndroidId", androidId);
                    editor.commit();
                    editor.putString("AndroidIdCache", "DEVICE");
                    editor.commit();
                }
            }
        }
        LogUtil.d("Android Id Cache:(" + key + ")" + getAndroidIdCache(context));
        return androidId;
    }

    /**
     * Whitespace-only text counts as empty: "  " gives true and " a " gives false.
     */
    public static boolean isNullOrEmpty(String s) {
        if (s == null ||"".equals(s.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns "UUID", "DEVICE", or "" if getAndroidId has never stored a value.
     */
    public static String getAndroidIdCache(Context context){
        SharedPreferences preferences = context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        return preferences.getString("AndroidIdCache", "");
    }
    //身份证号码加密
    public static String changIdcardNumber(String idCard) {
        StringBuffer stringBuffer = new StringBuffer();
        if (idCard.length() > 17) {
            String substring = idCard.substring(3, 15);
            String replace = substring.replace(substring, "*****");
            stringBuffer.append(idCard.substring(0, 3)).append(replace).append(idCard.substring(16, 18));
            return stringBuffer.toString();
        }
        return "";
    }

    //真实姓名加密
    public static String changName(String name) {
        StringBuffer stringBuffer = new StringBuffer();
        if (name.length() > 1) {
            String substring = name.substring(2);
            String replace = substring.replace(substring, "**");
            stringBuffer.append(name.substring(0, 1)).append(replace);
            return stringBuffer.toString();
        }
        return "";
    }

    //手机号码加密
    public static String changPhoneNumber(String phoneNumber) {
        StringBuffer stringBuffer = new StringBuffer();
        if (phoneNumber.length() > 10) {
            String substring = phoneNumber.substring(3, 7);
            String replace = substring.replace(substring, "****");
            stringBuffer.append(phoneNumber.substring(0, 3)).append(replace).append(phoneNumber.substring(7, 11));
            return stringBuffer.toString();
        }
        return "";
    }
    //定时上传游戏时长

    private static Timer timer;
    private TimerTask task;
    /**
     * Sixteen characters from RandomUntil, drawn anew each time reporting starts.
     */
    private String randkey ;
    /**
     * Any running task and its timer are cancelled first, so calling with flag false only stops
     * reporting. With flag true a new task reports play time at once and then every 60000 ms.
     * randkey is drawn once per start and sent unchanged with every report of that session.
     */
    public void updateGametime(final String headParams, final Activity activity , Boolean flag){
        // Cancelling the old task and Timer before anything else keeps at most one reporting loop
        // alive.
        if(task!=null){
            if(!task.toString().isEmpty()){
                task.cancel();
            }
        }
        if(timer!=null){
            timer.cancel();
        }

        if(flag){
            // Kept for the task, which runs later on the Timer's own thread.
            mActivity = activity;
            randkey =  RandomUntil.getNumLargeSmallLetter(16);
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The token is read on each tick, so a token saved after a new login is used
                    // from the next report on.
                    SharedPreferences memory = mActivity.getSharedPreferences("LoginMemory", Activity.MODE_PRIVATE);
                    String access_token = memory.getString("access_token", "");
                    HashMap<String, String> headParams = new HashMap<String, String>();
                    headParams.put("authorization", "Bearer" + access_token);
                    HashMap<String, String> StringParams = new HashMap<String, String>();
                    StringParams.put("randKey", randkey);
                    StringParams.put("gameId",getInstance().GAME_ID);
                    StringParams.put("gameKey",getInstance().CLIENT_SECRET);
                    StringParams.put("gameVersion",getInstance().getVersionName(mcontext));
                    StringParams.put("sdkVersion",getInstance().SdkVersion);
                    StringParams.put("ssaid",getAndroidId( mcontext));
                    StringParams.put("oaid",getInstance().OAID);
                    StringParams.put("deviceName",getInstance().getSystemModel());
                    StringParams.put("clientType","");
                    Log.d(TAG, "updateGametime_bodyHashMap: " + StringParams.keySet());
                    Log.d(TAG, "updateGametime_headParams: " + headParams.keySet());
                    OkhttpUtil.postHeader(getInstance().UPDATE_PLAY_GAME_TIME, headParams,StringParams, new CallBack() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // Code "1" only logs; "1010" shows the minor-limit dialog on
                                // mActivity; "1011" shows the server's msg; "1012" shows a fixed
                                // re-login message; any other code toasts msg. A response without
                                // "msg" throws before any branch runs.
                                if ("1".equals(code)) {
                                    LogUtil.k("上传游戏时间成功");
                                } else if ("1010".equals(code)) {
                                    LogUtil.k("未成年人到达限定时间");
                                    new MinorLimitDialog(mActivity);
                                } else if ("1011".equals(code)) {
                                    if(!"".equals(mcontext)){
                                        new MessageDialog(mcontext,msg);
                                    }
                                } else if ("1012".equals(code)) {
                                    if(!"".equals(mcontext)){
                                        new MessageDialog(mcontext,"登陆已失效请重新登陆");
                                    }
                                } else {
                                    Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                    });
                }
            };
            // Runs at once and then every 60000 ms on the Timer thread: starting at t=0 gives
            // reports at 0 s, 60 s and 120 s until the next call to updateGametime cancels it.
            timer.schedule(task,0,60000);
        }
    }
}
