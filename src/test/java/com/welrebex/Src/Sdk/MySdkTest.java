/*
 * Checks MySdk over the LSCore singleton, whose callbacks, orders, events and calls lists record
 * what MySdk sends. Its initCode, loginCode, loginMsg and payCode fields decide what the channel
 * reports back. setUp resets those fields, then creates and inits the sdk, so every test's first
 * event is "initSuccess:init ok" and callbacks holds the listener that init registered. Login
 * verification posts to /my/user/checkUser on the gate named by HttpUtil.GATE_PROPERTY.
 */
package com.welrebex.Src.Sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenterex.lib.core.LSCore;
import com.mt.channel.Idle;
import com.welrebex.Src.Sdk.My.MySdk;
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
public class MySdkTest {
    private final MockWebServer gate = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final LSCore core = LSCore.getInstance();
    private final MySdk sdk = new MySdk();

    @Before
    public void setUp() throws Exception {
        gate.start();
        System.setProperty(HttpUtil.GATE_PROPERTY, "http://127.0.0.1:" + gate.getPort());
        core.callbacks.clear();
        core.orders.clear();
        core.events.clear();
        core.calls.clear();
        // Init and login codes of 0 mean success, while payCode 1 makes the first payment report
        // payFail.
        core.initCode = 0;
        core.loginCode = 0;
        core.loginMsg = null;
        core.payCode = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onCreate(null, activity, (event, data) -> events.add(event + ":" + data));
        sdk.init();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpUtil.GATE_PROPERTY);
        gate.shutdown();
    }

    @Test
    public void initRegistersListenerBeforeChannelInitAndMapsCode() {
        assertEquals(Arrays.asList("initSuccess:init ok"), events);
        // The old listener is cleared so the second init registers a new one; an init code of 7
        // gives "initFail:init failed".
        core.callbacks.clear();
        core.initCode = 7;
        sdk.init();
        assertEquals("initFail:init failed", events.get(1));
    }

    /**
     * The channel's login message is set, the post to the gate is awaited, and the token field of
     * that post is returned.
     */
    private String loginToken(String channelMsg, String reply) throws Exception {
        gate.enqueue(new MockResponse().setBody(reply));
        core.loginMsg = channelMsg;
        sdk.login();
        RecordedRequest request = gate.takeRequest();
        assertEquals("/my/user/checkUser", request.getPath());
        return new JSONObject(request.getBody().readUtf8()).getString("token");
    }

    @Test
    public void loginPostsTextBeforeFirstCommaAndGivesLoginSuccess() throws Exception {
        // Only the text before the first comma is posted: "tok,9" gives "tok".
        assertEquals("tok", loginToken("tok,9", "{\"code\":\"1\"}"));
        Idle.until(() -> events.size() == 2);
        assertEquals("loginSuccess:{\"code\":\"1\"}", events.get(1));
    }

    @Test
    public void loginBranches() throws Exception {
        // With no comma the whole message is sent; code "0" then gives loginFail with the reply
        // body.
        assertEquals("whole", loginToken("whole", "{\"code\":\"0\"}"));
        Idle.until(() -> events.size() == 2);
        // loginMsg is still "whole" here, so this login posts again and the 500 becomes
        // "loginFail:HTTP 500".
        gate.enqueue(new MockResponse().setResponseCode(500));
        sdk.login();
        Idle.until(() -> events.size() == 3);
        // loginCode -1 gives loginFail and 2 gives cancelLogin, each with the channel message and
        // no gate request.
        core.loginCode = -1;
        sdk.login();
        core.loginCode = 2;
        sdk.login();
        assertEquals(Arrays.asList("initSuccess:init ok", "loginFail:{\"code\":\"0\"}", "loginFail:HTTP 500",
                "loginFail:whole", "cancelLogin:whole"), events);
    }

    @Test
    public void payBuildsOrderOnUiThreadAndMapsResults() throws Exception {
        // pay is called from a background thread, and orders is still empty after join, so the
        // order is built only once the main looper runs.
        Thread game = new Thread(() -> sdk.pay("o1", "p1", "Gems", "60 gems", 1, 650, "s1", "Server 1", "r1", "Hero", 12, "sp", "uid", "ptype"));
        game.start();
        game.join();
        assertTrue(core.orders.isEmpty());
        Idle.until(() -> core.orders.size() == 1);
        Map<String, Object> order = core.orders.get(0).values;
        // Unlike MtSdk, the amount stays in fen, and the ext includes the server id:
        // sp_@@_s1_@@_uid_@@_ptype.
        assertEquals(650, order.get("setDmoney"));
        assertEquals("sp_@@_s1_@@_uid_@@_ptype", order.get("setDext"));
        assertEquals("o1", order.get("setDoid"));
        assertEquals(12, order.get("setDrLevel"));
        core.payCode = 0;
        // On the main thread, payCode 0 gives paySuccess and null gives payCancel with null data;
        // all three results show up without running the looper.
        sdk.pay("o2", "p1", "Gems", "60 gems", 1, 650, "s1", "Server 1", "r1", "Hero", 12, "sp", "uid", "ptype");
        core.payCode = null;
        sdk.pay("o3", "p1", "Gems", "60 gems", 1, 650, "s1", "Server 1", "r1", "Hero", 12, "sp", "uid", "ptype");
        assertEquals(Arrays.asList("payFail:unpaid", "paySuccess:paid", "payCancel:null"), events.subList(1, 4));
    }

    @Test
    public void reportSendsEventIdByType() {
        sdk.report(1, "s1", "Server 1", "r1", "Hero", "7");
        sdk.report(2, "s1", "Server 1", "r1", "Hero", "7");
        sdk.report(5, "s1", "Server 1", "r1", "Hero", "7");
        // In these three cases the event id is 30 plus the type, for example 5 gives 35; the level
        // is passed on as the string "7".
        assertEquals(31, core.events.get(0).values.get("setEid"));
        assertEquals(32, core.events.get(1).values.get("setEid"));
        assertEquals(35, core.events.get(2).values.get("setEid"));
        assertEquals("7", core.events.get(2).values.get("setDrlevel"));
    }

    @Test
    public void channelLogoutAndExitReachListener() {
        // Entry 0 is the listener from setUp's init; channel logout and exit reach the game
        // listener with null data.
        core.callbacks.get(0).logout();
        core.callbacks.get(0).exit();
        assertEquals(Arrays.asList("logout:null", "exit:null"), events.subList(1, 3));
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
        sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        // setUp's onCreate and init add nothing to calls, so the list holds only the nine
        // forwarded calls, in order.
        assertEquals(Arrays.asList("onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy",
                "onActivityResult", "onNewIntent", "onRequestPermissionsResult"), core.calls);
    }
}
