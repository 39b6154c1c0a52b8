/*
 * Drives MtSdk through its public methods and checks two things: what it hands to the MTSdkApi
 * singleton, through that object's orders, submitted, calls, logoutCallback and token fields, and
 * what it reports to the listener as "event:data" strings. Login verification posts to a gate
 * whose base URL comes from the HttpUtil.GATE_PROPERTY system property, set here to a
 * MockWebServer. The singleton outlives each test, so setUp clears what it recorded and its
 * failure fields before onCreate.
 */
package com.welrebex.Src.Sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.mt.channel.Idle;
import com.mt.sdk.core.api.MTPayInfo;
import com.mt.sdk.core.api.MTSdkApi;
import com.welrebex.Src.Sdk.Mt.MtSdk;
import com.welrebex.Src.Util.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MtSdkTest {
    private final MockWebServer gate = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final MTSdkApi mt = MTSdkApi.getInstance();
    private final MtSdk sdk = new MtSdk();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        gate.start();
        System.setProperty(HttpUtil.GATE_PROPERTY, "http://127.0.0.1:" + gate.getPort());
        mt.initFailure = null;
        mt.loginFailure = null;
        mt.orders.clear();
        mt.submitted.clear();
        mt.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener records each callback as event and data joined by a colon, so the tests
        // compare plain strings in order.
        sdk.onCreate(null, activity, (event, data) -> events.add(event + ":" + data));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpUtil.GATE_PROPERTY);
        gate.shutdown();
    }

    @Test
    public void initReportsChannelInfoThenEmptyOnRepeatThenChannelLogout() {
        // The first init reports the channel config and a repeat reports empty data; the channel's
        // logout callback then gives "logout:".
        sdk.init();
        sdk.init();
        mt.logoutCallback.onLogout();
        assertEquals(Arrays.asList("initSuccess:" + mt.sdkGetConfig(activity), "initSuccess:", "logout:"), events);
    }

    @Test
    public void channelInitFailureGivesInitFail() {
        // The channel's failure text passes through as the initFail data.
        mt.initFailure = "no network";
        sdk.init();
        assertEquals(Arrays.asList("initFail:no network"), events);
    }

    @Test
    public void loginPostsChannelTokenToGateAndGivesLoginSuccess() throws Exception {
        // State "1" gives loginSuccess carrying the gate's raw reply body.
        gate.enqueue(new MockResponse().setBody("{\"state\":\"1\"}"));
        sdk.login();
        Idle.until(() -> !events.isEmpty());
        // The POST body is JSON holding the channel token and the gid and pid from config.
        RecordedRequest request = gate.takeRequest();
        assertEquals("/mt/checkUser.php", request.getPath());
        assertEquals("POST", request.getMethod());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(mt.token, body.getString("token"));
        assertEquals("YOUR_MT_GAME_ID", body.getString("gid"));
        assertEquals("YOUR_MT_PID", body.getString("pid"));
        assertEquals(Arrays.asList("loginSuccess:{\"state\":\"1\"}"), events);
    }

    @Test
    public void rejectedOrFailedVerificationOrChannelFailureGivesLoginFail() {
        // State "0" gives loginFail with the reply body, and an HTTP 500 gives "HTTP 500".
        gate.enqueue(new MockResponse().setBody("{\"state\":\"0\"}"));
        sdk.login();
        Idle.until(() -> events.size() == 1);
        gate.enqueue(new MockResponse().setResponseCode(500));
        sdk.login();
        Idle.until(() -> events.size() == 2);
        // A channel login failure is reported at once, with no gate request, which is why no wait
        // follows.
        mt.loginFailure = "cancelled";
        sdk.login();
        assertEquals(Arrays.asList("loginFail:{\"state\":\"0\"}", "loginFail:HTTP 500", "loginFail:cancelled"), events);
    }

    @Test
    public void getConfigReadsChannelConfigAndGivesNullForMissingField() {
        assertEquals("YOUR_MT_GAME_ID", sdk.getConfig("game_id"));
        // A key missing from the channel config gives null.
        assertNull(sdk.getConfig("missing"));
    }

    @Test
    public void payHandsChannelOrderInYuanWithJoinedExt() {
        sdk.pay("o1", "p1", "Gems", "60 gems", 1, 650, "s1", "Server 1", "r1", "Hero", 12, "sp", "uid", "ptype");
        Map<String, Object> order = mt.orders.get(0).values;
        // The amount is passed in fen and handed on as whole yuan: 650 fen becomes 650 / 100 = 6,
        // dropping the 0.5.
        assertEquals(6, order.get("payMoney"));
        // The ext joins sp, uid and ptype with "_@@_"; the server id is left out.
        assertEquals("sp_@@_uid_@@_ptype", order.get("payExt"));
        assertEquals(10, order.get("payRate"));
        assertEquals("o1", order.get("payOrderId"));
        assertEquals("Gems", order.get("payOrderName"));
        assertEquals("r1", order.get("payRoleId"));
        assertEquals("Hero", order.get("payRoleName"));
        assertEquals(12, order.get("payRoleLevel"));
        assertEquals("s1", order.get("payServerId"));
        assertEquals("Server 1", order.get("payServerName"));
    }

    @Test
    public void reportMapsTypeToSubmitTypeAndParsesLevel() {
        sdk.report(1, "s1", "Server 1", "r1", "Hero", "7");
        sdk.report(2, "s1", "Server 1", "r1", "Hero", "8");
        sdk.report(9, "s1", "Server 1", "r1", "Hero", "9");
        // Type 1 maps to roleCreate, 2 to roleEnter, and any other type, such as 9, to roleUpdate;
        // the level string "9" becomes the int 9.
        assertEquals("roleCreate", mt.submitted.get(0).values.get("submitType"));
        assertEquals("roleEnter", mt.submitted.get(1).values.get("submitType"));
        assertEquals("roleUpdate", mt.submitted.get(2).values.get("submitType"));
        assertEquals(9, mt.submitted.get(2).values.get("submitRoleLevel"));
        assertEquals("s1", mt.submitted.get(2).values.get("submitServerId"));
        assertEquals("Hero", mt.submitted.get(2).values.get("submitLastRoleName"));
    }

    @Test
    public void lifecycleReachesChannel() {
        sdk.onRestart();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        sdk.onActivityResult(1, 2, new Intent());
        sdk.onNewIntent(new Intent());
        sdk.onConfigurationChanged(null);
        sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Each lifecycle call reaches the channel once, in order, after the sdkOnCreate recorded
        // in setUp.
        assertEquals(Arrays.asList("sdkOnCreate", "sdkOnRestart", "sdkOnStart", "sdkOnResume", "sdkOnPause", "sdkOnStop",
                "sdkOnDestroy", "sdkOnActivityResult", "sdkOnNewIntent", "sdkOnConfigurationChanged",
                "sdkOnRequestPermissionsResult"), mt.calls);
    }
}
