/*
 * A game activity drives the channel wrapper (init, login, pay, report) and then the publisher SDK
 * (init, chooseRole, customer-service dialog), all talking to one MockWebServer. GameServer
 * answers by request path. The gate system property sends HttpUtil's requests to that server, and
 * the publisher util's endpoint fields are pointed at it by hand. Results come back through
 * callbacks posted to the main looper, so each step is followed by waitFor, which idles that
 * looper until the step's result is visible.
 */
package com.mt.channel.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.dalverexSDK;
import com.dalverex.Jp.ui.CustomerServiceDialog;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.dalverexUtil;
import com.mt.sdk.core.api.MTSdkApi;
import com.welrebex.Src.Sdk.BaseSdk;
import com.welrebex.Src.Sdk.Enum.SdkType;
import com.welrebex.Src.Sdk.Mt.MtSdk;
import com.welrebex.Src.Sdk.My.MySdk;
import com.welrebex.Src.Util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The game's part, run under Robolectric as the Android host (mvn test -Pexample): a game activity
 * uses the channel layer and the publisher SDK against a local stand-in of the game's servers, and
 * prints what comes back. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Picks the wrapper that GameActivity.onCreate builds: SdkType.Mt gives MtSdk, and any other
     * value gives MySdk.
     */
    static SdkType channel = SdkType.Mt;
    /**
     * Counts calls to the channel listener. It is static so that the lambda inside the activity
     * and the test method share it; play waits for it to reach 2.
     */
    static int events;

    /** The game's activity: picks the channel wrapper and hands it its lifecycle. */
    public static class GameActivity extends Activity {
        BaseSdk sdk;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The wrapper is made here, so game.sdk is null until Robolectric has run onCreate.
            sdk = channel == SdkType.Mt ? new MtSdk() : new MySdk();
            // onCreate must reach the wrapper before anything else, since BaseSdk stores the
            // activity and listener that later calls rely on.
            sdk.onCreate(savedInstanceState, this, (event, data) -> {
                events++;
                System.out.println("channel event: " + event + " " + data);
            });
        }

        @Override
        protected void onStart() {
            super.onStart();
            sdk.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            sdk.onResume();
        }

        @Override
        protected void onPause() {
            // Teardown hooks call the wrapper before super, the reverse of onStart and onResume,
            // where super runs first.
            sdk.onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            sdk.onDestroy();
            super.onDestroy();
        }
    }

    /** The game's servers: the gate that checks channel tokens and the publisher's API. */
    static class GameServer extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // Only these three paths are answered; any other path gets a 404, which both HTTP
            // helpers report as a failure.
            switch (request.getPath()) {
                case "/mt/checkUser.php":
                    return new MockResponse().setBody("{\"state\":\"1\",\"uid\":\"10001\"}");
                case "/api/v2/init":
                    // Every value is a string. Here versionIsNew is "1", adSwitch is "0" and there
                    // is no adConfig, so SdkInitTest's cases suggest init shows no update prompt
                    // and starts no ad SDK.
                    return new MockResponse().setBody("{\"code\":\"1\",\"data\":{\"show_privacy_policy\":\"1\","
                            + "\"switchStatus\":\"0\",\"ifAuth\":\"1\",\"logSwitch\":\"0\",\"taptapLoginSwitch\":\"1\","
                            + "\"forceUpdate\":\"0\",\"packageUrl\":\"\",\"versionIsNew\":\"1\",\"updateDescription\":\"\","
                            + "\"ryAppKey\":\"\",\"adSwitch\":\"0\",\"privacyPolicyUrl\":\"\",\"userProtocolUrl\":\"\"}}");
                case "/api/v2/user/chooseRole":
                    return new MockResponse().setBody("{\"code\":\"1\",\"data\":{\"isOpen\":\"0\"}}");
                default:
                    return new MockResponse().setResponseCode(404);
            }
        }
    }

    /**
     * Polls for about 5 seconds at most: 500 rounds of idling the main looper, which delivers
     * posted HTTP callbacks, plus a 10 ms sleep. On timeout it returns quietly, so a later print
     * shows the unfinished state instead of failing.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void play() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new GameServer());
        server.start();
        // Must be set before the first channel request; HttpUtil reads the property on each call
        // and swaps the URL's scheme and host for this address.
        System.setProperty(HttpUtil.GATE_PROPERTY, "http://127.0.0.1:" + server.getPort());

        // setup() runs create, start and resume, so the wrapper is built and has received onStart
        // and onResume before init is called.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.sdk.init();
        game.sdk.login();
        // Waits for two listener calls in total, the count the init and login steps are expected
        // to produce against this server.
        waitFor(() -> events == 2);
        game.sdk.pay("order-1", "gem60", "60 gems", "60 gems", 10, 600, "s1", "Server 1", "r1", "Hero", 12, "sp1", "10001", "1");
        // Reads the first order recorded by the MT API object, which holds the values pay passed
        // on.
        System.out.println("MT channel received order: " + MTSdkApi.getInstance().orders.get(0).values);
        game.sdk.report(2, "s1", "Server 1", "r1", "Hero", "12");
        System.out.println("MT channel received role info: " + MTSdkApi.getInstance().submitted.get(0).values);

        // The publisher SDK: its endpoints point at the local server, then the game starts it.
        dalverexUtil util = dalverexUtil.uInitialize(game);
        // The endpoints are overwritten after uInitialize and before init, so the publisher SDK's
        // init and chooseRole go to this server.
        util.Init = server.url("/api/v2/init").toString();
        util.ChooseRole = server.url("/api/v2/user/chooseRole").toString();
        // A one-element array lets the anonymous listener store a result, because captured locals
        // must be effectively final.
        final String[] init = {null};
        dalverexSDK.getInstance().init(game, new OnInitListener() {
            @Override
            public void Success() {
                init[0] = "Success";
            }

            @Override
            public void Faile() {
                init[0] = "Faile";
            }
        });
        waitFor(() -> init[0] != null);
        System.out.println("publisher SDK init: " + init[0]);
        util.chooseRole("s1", "r1", "10001", "12", "0", "Hero", "Server 1");
        // getRequestCount is a running total since start that includes the channel steps'
        // requests, so 3 is not a count of publisher calls alone.
        waitFor(() -> server.getRequestCount() == 3);
        // An empty string here means chooseRole has not stored a roleId.
        System.out.println("chooseRole sent; stored roleId: "
                + game.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).getString("roleId", ""));

        // commit writes synchronously, so the QQ number and the account question are in place
        // before the dialog reads them.
        game.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).edit().putString("qq", "12345")
                .putString("account", "找回账号请联系客服").commit();
        new CustomerServiceDialog(game);
        // The constructor shows the dialog, so the latest dialog is the one just built; the list's
        // id is looked up by name.
        RecyclerView faq = ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(game, "id", "Recycler_view"));
        // Three children means three collapsed group rows with no question rows between them.
        waitFor(() -> faq.getChildCount() == 3);
        for (int i = 0; i < faq.getChildCount(); i++) {
            System.out.println("FAQ group: " + ((TextView) faq.getChildAt(i)).getText());
        }
        server.shutdown();
    }
}
