/*
 * Drives dalverexSDK.init against a MockWebServer and checks its effects: the init form it posts,
 * the LoginMemory prefs and static URLs it fills from the reply, which ad and tracking fakes it
 * configures, and the update-prompt branches. Every test goes through start, which queues one
 * reply, resets the result and waits for a callback. The fakes' static fields carry over between
 * tests, so setUp clears them first.
 */
package com.dalverex.Jp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.csjad.CsjAdSdk;
import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.utils.dalverexUtil;
import com.mt.channel.Idle;
import com.reyun.tracking.sdk.Tracking;
import com.tapsdk.tapad.TapAdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /**
     * A new server for each test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    /**
     * The most recent init outcome, "Success" or "Faile"; start resets it to null.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // clean clears state left by an earlier test before Init is pointed at this test's server
        // path.
        dalverexUtil.uInitialize(activity).clean();
        dalverexUtil.uInitialize(activity).Init = server.url("/v2/init").toString();
        // This OAID is expected back in the posted form as oaid=oaid-1.
        MdidSdkHelper.oaid = "oaid-1";
        // Cleared so each assertion sees only what this test's init wrote.
        Tracking.appKey = null;
        TapAdManager.get().config = null;
        TapAdManager.get().permissionsAsked = false;
        CsjAdSdk.config = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds an init reply. An empty adChannel gives adSwitch "0", and any other value gives "1".
     * withMediaId has surrounding spaces, and the first test expects "1001" in the TapAd config,
     * so init must trim it.
     */
    private static String reply(String code, String adChannel, String ryAppKey, String forceUpdate, String versionIsNew, String packageUrl) throws Exception {
        JSONObject adConfig = new JSONObject().put("adChannel", adChannel)
                .put("withMediaId", " 1001 ").put("withMediaName", "game").put("withMediaKey", "key")
                .put("gameChannel", "tap").put("withSpaceId", "2002")
                .put("appID", "csj-app").put("appName", "game").put("adId", "csj-ad");
        JSONObject data = new JSONObject().put("show_privacy_policy", "1").put("switchStatus", "0")
                .put("ifAuth", "1").put("logSwitch", "0").put("taptapLoginSwitch", "1")
                .put("forceUpdate", forceUpdate).put("packageUrl", packageUrl).put("versionIsNew", versionIsNew)
                .put("updateDescription", "修复问题").put("ryAppKey", ryAppKey)
                .put("adSwitch", adChannel.isEmpty() ? "0" : "1").put("adConfig", adConfig)
                .put("privacyPolicyUrl", "https://game.example/privacy").put("userProtocolUrl", "https://game.example/protocol");
        return new JSONObject().put("code", code).put("data", data).toString();
    }

    private void start(String reply) {
        // A null reply queues a 500, which OkhttpUtil turns into onError, and the test expects
        // Faile.
        server.enqueue(reply == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(reply));
        // Reset before init so the wait below ends on this call's callback and not on the previous
        // one's.
        result = null;
        dalverexSDK.getInstance().init(activity, new OnInitListener() {
            @Override
            public void Success() {
                result = "Success";
            }

            @Override
            public void Faile() {
                result = "Faile";
            }
        });
        Idle.until(() -> result != null);
    }

    @Test
    public void startInitsWithServerAndAppliesItsSettings() throws Exception {
        // Here forceUpdate is "2" and versionIsNew is "0". The test expects an update prompt whose
        // dismiss button stays visible, and a download that opens packageUrl.
        start(reply("1", "1", "ry-key", "2", "0", "https://game.example/game.apk"));
        assertEquals("Success", result);
        assertEquals(activity, dalverexSDK.mActivity);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/init", request.getPath());
        String body = request.getBody().readUtf8();
        // ssaid is only checked for presence; the game id is the strings default, because no
        // meta-data is set.
        assertTrue(body, body.contains("gameId=YOUR_DALVEREX_GAME_ID") && body.contains("oaid=oaid-1")
                && body.contains("gameVersion=1.0") && body.contains("ssaid="));
        SharedPreferences prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        assertEquals("1", prefs.getString("show_privacy_policy", null));
        // Server fields are saved under other keys: switchStatus goes to show_jifen and logSwitch
        // goes to ifdebug.
        assertEquals("0", prefs.getString("show_jifen", null));
        assertEquals("1", prefs.getString("ifAuth", null));
        assertEquals("0", prefs.getString("ifdebug", null));
        assertEquals("1", prefs.getString("taptapLoginSwitch", null));
        assertEquals("1", prefs.getString("adSwitch", null));
        assertEquals("ry-key", prefs.getString("ryAppKey", null));
        assertEquals("https://game.example/privacy", dalverexUtil.privacyPolicyUrl);
        assertEquals("https://game.example/protocol", dalverexUtil.userProtocolUrl);
        assertEquals("ry-key", Tracking.appKey);
        // adChannel "1" selects TapAd with the trimmed media id, and also asks for its
        // permissions.
        assertArrayEquals(new String[]{"1001", "game", "key", "tap", "2002"}, TapAdManager.get().config);
        assertTrue(TapAdManager.get().permissionsAsked);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking download is expected to start an ACTION_VIEW intent whose data is packageUrl.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://game.example/game.apk", download.getDataString());
    }

    @Test
    public void otherInitCodeOrFailedRequestCallsFaileAndEmptyOaidKeepsDefault() throws Exception {
        // An empty OAID is expected to be sent as oaid=0.
        MdidSdkHelper.oaid = "";
        // Any code other than "1" is expected to end in Faile with no dialog shown.
        start(new JSONObject().put("code", "0").put("msg", "bad game").toString());
        assertEquals("Faile", result);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("oaid=0"));
        assertNull(ShadowAlertDialog.getLatestDialog());
        // A second start in the same test; the 500 answers this new request.
        start(null);
        assertEquals("Faile", result);
    }

    @Test
    public void gameIdFromMetaDataElseFromStrings() {
        // Meta-data is changed through the shadow package info, and clean forces GAME_ID to be
        // read again on the next uInitialize.
        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("Dalverex_Game_Id", "game-7");
        dalverexUtil.getInstance().clean();
        assertEquals("game-7", dalverexUtil.uInitialize(activity).GAME_ID);
        metaData.remove("Dalverex_Game_Id");
        dalverexUtil.getInstance().clean();
        assertEquals("YOUR_DALVEREX_GAME_ID", dalverexUtil.uInitialize(activity).GAME_ID);
    }

    @Test
    public void adChannelTwoStartsCsjAndOtherChannelsNoAds() throws Exception {
        // adChannel "2" configures only the CSJ fake. An empty ryAppKey leaves Tracking unset.
        start(reply("1", "2", "", "0", "0", ""));
        assertArrayEquals(new String[]{"csj-app", "game", "csj-ad"}, CsjAdSdk.config);
        assertNull(TapAdManager.get().config);
        assertNull(Tracking.appKey);
        // setUp runs once per test, so the fake is cleared by hand between the two starts.
        CsjAdSdk.config = null;
        // An unknown channel such as "3" is stored in prefs but starts no ad SDK.
        start(reply("1", "3", "", "0", "0", ""));
        assertEquals("3", activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).getString("adChannel", null));
        assertNull(CsjAdSdk.config);
        assertNull(TapAdManager.get().config);
        // An empty channel gives adSwitch "0", and no ad SDK is started.
        start(reply("1", "", "", "0", "0", ""));
        assertEquals("0", activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).getString("adSwitch", null));
        assertNull(CsjAdSdk.config);
    }

    @Test
    public void updatePromptBranches() throws Exception {
        // versionIsNew "1" is expected to suppress the prompt even when forceUpdate is "1".
        start(reply("1", "", "", "1", "1", "https://game.example/game.apk"));
        assertNull(ShadowAlertDialog.getLatestDialog());
        start(reply("1", "", "", "1", "0", "market://details"));
        AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        // forceUpdate "1" hides the dismiss button, so the update cannot be postponed.
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
