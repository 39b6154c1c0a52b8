package com.dalverex.Jp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.dalverex.Jp.dalverexSDK;
import com.mt.channel.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class dalverexUtilTest {
    /**
     * The %s fills delayTime: it is empty in the dialog test and "1" in the repeat test.
     */
    private static final String OPEN = "{\"code\":\"1\",\"data\":{\"isOpen\":\"1\",\"images\":[],\"des\":\"送你礼包\","
            + "\"otherUrl\":\"https://tap.example/gift\",\"delayTime\":\"%s\"}}";
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private SharedPreferences prefs;
    private dalverexUtil util;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dalverexSDK.mActivity = activity;
        dalverexUtil.uInitialize(activity).clean();
        util = dalverexUtil.uInitialize(activity);
        util.ChooseRole = server.url("/v2/user/chooseRole").toString();
        util.UPDATE_PLAY_GAME_TIME = server.url("/v2/updatePlayGameTime").toString();
        prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        prefs.edit().putString("access_token", "tk").commit();
    }

    @After
    public void tearDown() throws Exception {
        // This stops play-time reporting, which one test turns on with true, before the server
        // goes away.
        util.updateGametime("tk", activity, false);
        server.shutdown();
    }

    private void chooseRole() {
        // The tests check that roleId r1 and level 30 end up in preferences and that serverId, uid
        // and nickName appear in the posted form body.
        util.chooseRole("s1", "r1", "u1", "30", "2", "Hero", "Server 1");
    }

    @Test
    public void chooseRoleStoresRoleAndOpensGiftLinkDialog() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(OPEN, "")));
        chooseRole();
        assertEquals("r1", prefs.getString("roleId", null));
        assertEquals("30", prefs.getString("level", null));
        RecordedRequest request = server.takeRequest();
        assertEquals("Bearertk", request.getHeader("authorization"));
        String body = request.getBody().readUtf8();
        // The body is passed as the failure message, so a failing check prints the whole form
        // body.
        assertTrue(body, body.contains("serverId=s1") && body.contains("uid=u1") && body.contains("nickName=Hero"));
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity set in setUp, not some other context.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        TextView tips = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_tips"));
        assertEquals("送你礼包", tips.getText().toString());
        // The gift reply's otherUrl and images are stored in LoginMemory, with images as the raw
        // JSON array text.
        assertEquals("https://tap.example/gift", prefs.getString("otherUrl", null));
        assertEquals("[]", prefs.getString("images", null));
    }

    @Test
    public void chooseRoleWithGiftClosedOpensNothing() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\",\"data\":{\"isOpen\":\"0\"}}"));
        chooseRole();
        // The test waits for the one request and then runs the looper another 300 ms, so a late
        // dialog would still be caught; with isOpen 0 none appears and nothing is stored.
        Idle.until(() -> server.getRequestCount() == 1);
        Idle.settle(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(prefs.getString("otherUrl", null));
    }

    @Test
    public void chooseRoleRepeatsOnceAfterDelay() throws Exception {
        // Both replies ask for a one-second delay, yet exactly two requests arrive and no third
        // comes within 2 s, so the delayed repeat happens only once.
        server.enqueue(new MockResponse().setBody(String.format(OPEN, "1")));
        server.enqueue(new MockResponse().setBody(String.format(OPEN, "1")));
        chooseRole();
        Idle.until(() -> server.getRequestCount() == 2);
        Idle.settle(2000);
        assertEquals(2, server.getRequestCount());
    }

    /**
     * The reply carries the given code and the msg "msg <code>". The helper returns the alert
     * shown, or null when only a toast appeared, and it checks that each request carries a
     * 16-character alphanumeric randKey.
     */
    private AlertDialog playTimeReply(String code) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"msg " + code + "\"}"));
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        util.updateGametime("tk", activity, true);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getBody().readUtf8().matches(".*randKey=[0-9A-Za-z]{16}.*"));
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void playTimeReplyCodesAndStop() throws Exception {
        // Code 1010 and code 1012 each show a fixed message, 1011 shows the server's msg, and any
        // other code, such as 1099, gives a toast with the msg instead of an alert.
        assertEquals("您已达到未成年人游戏时长限制，请注意休息", shadowOf(playTimeReply("1010")).getMessage().toString());
        assertEquals("msg 1011", shadowOf(playTimeReply("1011")).getMessage().toString());
        assertEquals("登陆已失效请重新登陆", shadowOf(playTimeReply("1012")).getMessage().toString());
        assertNull(playTimeReply("1099"));
        assertEquals("msg 1099", ShadowToast.getTextOfLatestToast());
        util.updateGametime("tk", activity, false);
        Idle.settle(300);
        // Four requests were made, one per playTimeReply, so the false call sent none and nothing
        // arrived during the 300 ms wait.
        assertEquals(4, server.getRequestCount());
    }

    /**
     * The helper writes the ANDROID_ID secure setting, then reads the id back through
     * getAndroidId.
     */
    private String androidId(String device) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        return dalverexUtil.getAndroidId(activity);
    }

    @Test
    public void androidIdCachePaths() {
        // With no device id, a 32-character lowercase hex id is made and the cache reports "UUID";
        // a second empty read returns the same value.
        String uuid = androidId("");
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals("UUID", dalverexUtil.getAndroidIdCache(activity));
        assertEquals(uuid, androidId(""));
        // A real device id replaces the made-up one and the cache reports "DEVICE"; after that a
        // different device id still returns dev1, so the cached value wins.
        assertEquals("dev1", androidId("dev1"));
        assertEquals("DEVICE", dalverexUtil.getAndroidIdCache(activity));
        assertEquals("dev1", androidId("dev2"));
        prefs.edit().putString("AndroidId", "0000000000000000").commit();
        assertEquals("0000000000000000", androidId(""));
        assertEquals("dev3", androidId("dev3"));
        // The cached id lives in the LoginMemory preferences, so clearing them makes the next read
        // take the device id afresh.
        prefs.edit().clear().commit();
        assertEquals("dev4", androidId("dev4"));
        assertEquals("DEVICE", dalverexUtil.getAndroidIdCache(activity));
    }

    @Test
    public void masksAndChecks() {
        // An 18-character id number keeps the first 3 and last 2 characters with five stars
        // between them, and shorter input gives "". A name keeps its first character and stars the
        // rest, while a single character gives "". An 11-digit phone number keeps 3 and 4 digits
        // around four stars, and 10 digits give "".
        assertEquals("110*****34", dalverexUtil.changIdcardNumber("110101199003071234"));
        assertEquals("", dalverexUtil.changIdcardNumber("11010119900307"));
        assertEquals("张**", dalverexUtil.changName("张三丰"));
        assertEquals("", dalverexUtil.changName("张"));
        assertEquals("138****5678", dalverexUtil.changPhoneNumber("13812345678"));
        assertEquals("", dalverexUtil.changPhoneNumber("1381234567"));
        assertTrue(dalverexUtil.isNullOrEmpty(null));
        assertTrue(dalverexUtil.isNullOrEmpty("  "));
        assertFalse(dalverexUtil.isNullOrEmpty("a"));
        // Across the whole day, compareTime is expected to be true only on Friday, Saturday and
        // Sunday; the reversed range is false on every day.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = week == Calendar.FRIDAY || week == Calendar.SATURDAY || week == Calendar.SUNDAY;
        assertEquals(weekend, util.compareTime("00:00:00", "23:59:59"));
        assertFalse(util.compareTime("23:59:59", "00:00:00"));
    }

    @Test
    public void deviceAndAppInfo() {
        assertEquals("1.0", util.getVersionName(activity));
        assertEquals(Build.VERSION.RELEASE, util.getSystemVersion());
        assertEquals(Build.MODEL, util.getSystemModel());
        assertEquals(Build.BRAND, util.getDeviceBrand());
        assertEquals("YOUR_TAP_CLIENT_ID", dalverexUtil.getDatainfo(activity, "Tap_Client_Id"));
        // A metadata key that is absent gives null rather than an empty string.
        assertNull(dalverexUtil.getDatainfo(activity, "Missing"));
        assertEquals("YOUR_DALVEREX_GAME_ID", util.GAME_ID);
        assertEquals(server.url("/v2/user/chooseRole").toString(), util.ChooseRole);
        assertEquals("https://sdkapi.vendor.example/api/getCustomer/", util.Customer);
        assertFalse(util.isVer(activity));
        // Switching the qualifiers to landscape flips isVer from false to true.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(util.isVer(activity));
        // An unknown package gives -1; the test's own package gives version code 0 under
        // Robolectric.
        assertEquals(-1, dalverexUtil.getPackageVersionCode(activity, "no.such.app"));
        assertEquals(0, dalverexUtil.getPackageVersionCode(activity, activity.getPackageName()));
        util.clean();
        // After clean(), getInstance no longer returns the old instance.
        assertNotEquals(util, dalverexUtil.getInstance());
    }
}
