/*
 * Checks GiftCodeDialog under Robolectric against a MockWebServer that serves a tiny PNG, a fixed
 * gift-code reply and a reply each test chooses. setUp points the shared dalverexUtil instance's
 * getCode and checkcode URLs at that server and stores an access token in the LoginMemory
 * preferences, which the dialog's requests send. The four-argument constructor shows a link dialog
 * at once. The five-argument one first asks the server which dialog to show, and for some replies
 * shows only a toast. Replies come back on other threads, so Idle.until runs the main looper until
 * the expected view or toast appears.
 */
package com.dalverex.Jp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.dalverexUtil;
import com.mt.channel.Idle;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeDialogTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The server's dispatcher thread reads this and the test thread writes it, so volatile makes
     * each new reply visible to the next dispatch.
     */
    private volatile String checkReply;
    private Activity activity;
    private SharedPreferences prefs;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        // The PNG is encoded once, so /img.png returns bytes that decode as a real image; PNG is
        // lossless, so the quality argument has no effect.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path, such as /none.png, falls to the 404 branch, which the link test
                // uses to make one image load fail.
                switch (request.getPath()) {
                    case "/img.png":
                        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                    case "/v2/getCode":
                        return new MockResponse().setBody("{\"code\":\"1\",\"data\":\"G123\"}");
                    case "/v2/getCodeLater":
                        // The body is read when the request arrives, not when the dispatcher is
                        // built, so it follows the latest openChosenByServer call.
                        return new MockResponse().setBody(checkReply);
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // clean() drops the instance an earlier test left behind, so the URL overrides below go
        // into a fresh instance.
        dalverexUtil.uInitialize(activity).clean();
        dalverexUtil util = dalverexUtil.uInitialize(activity);
        util.getCode = server.url("/v2/getCode").toString();
        util.checkcode = server.url("/v2/getCodeLater").toString();
        prefs = activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        prefs.edit().putString("access_token", "tk").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Ids are looked up by name through MResource at run time, and the lookup goes through the
     * current dialog field, so this works only after dialog has been set.
     */
    private <T extends View> T view(String id) {
        return dialog.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private String text(String id) {
        return this.<TextView>view(id).getText().toString();
    }

    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // This reads the first item of the primary clip, which a successful copy click is expected
        // to have set.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void openChosenByServer(String reply) {
        checkReply = reply;
        // Both shadows are reset so that a dialog or toast from an earlier call in the same test
        // cannot end the wait below early.
        ShadowDialog.reset();
        ShadowToast.reset();
        new GiftCodeDialog(activity, new JSONArray(), "", "", true);
        // The wait ends on either a dialog or a toast; for toast-only replies the latest dialog
        // stays null, which the callers assert.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.shownToastCount() > 0);
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void linkDialogOpensLinkThenShowsCodeToCopy() throws Exception {
        // Three slots are given: two images load and the third gets a 404, so img_daoju and
        // img_daoju2 get drawables, img_daoju3 stays empty and a download toast appears.
        JSONArray images = new JSONArray().put(server.url("/img.png")).put(server.url("/img.png")).put(server.url("/none.png"));
        new GiftCodeDialog(activity, images, "关注领礼包", " https://tap.example/gift ");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("关注领礼包", text("tv_tips"));
        assertEquals(View.GONE, view("btn_copy").getVisibility());
        Idle.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        Idle.until(() -> this.<ImageView>view("img_daoju2").getDrawable() != null);
        assertNotNull(this.<ImageView>view("img_daoju").getDrawable());
        assertNull(this.<ImageView>view("img_daoju3").getDrawable());

        // Clicking the comment button starts an activity for the link and makes the copy button
        // visible.
        view("btn_comment").performClick();
        assertEquals("https://tap.example/gift", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, view("btn_copy").getVisibility());
        assertEquals(View.GONE, view("img_back").getVisibility());
        // The code request may not have answered yet, so copying here gives the empty-code toast
        // and leaves the dialog open.
        view("btn_copy").performClick();
        assertEquals("礼包码为空请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Once G123 from /v2/getCode reaches the view, the comment button is hidden.
        Idle.until(() -> "G123".equals(text("tv_giftcode")));
        assertEquals(View.GONE, view("btn_comment").getVisibility());
        assertEquals("Bearertk", findRequest("/v2/getCode").getHeader("authorization"));
        view("btn_copy").performClick();
        assertEquals("G123", clip());
        // A copy that succeeds dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Recorded requests are taken in order, and earlier ones such as image fetches are thrown away
     * until the path matches; this blocks if no such request ever arrives.
     */
    private RecordedRequest findRequest(String path) throws InterruptedException {
        RecordedRequest request;
        while (!(request = server.takeRequest()).getPath().equals(path)) {
        }
        return request;
    }

    @Test
    public void serverChosenCommentDialogShowsCodeAndCopies() {
        // A reply with type 2 and a code opens the code dialog directly, with no comment step.
        openChosenByServer("{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"type\":\"2\",\"code\":\"AB12\"}}");
        assertTrue(dialog.isShowing());
        assertEquals("AB12", text("tv_giftcode"));
        assertEquals(View.GONE, view("btn_comment").getVisibility());
        view("btn_copy").performClick();
        assertEquals("AB12", clip());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serverChosenOtherTypesAndCodes() {
        // In order: type 1 gives a toast that the activity is not open, type 3 with no code gives
        // the empty-code toast, and code 0 shows the server's msg; none of the three opens a
        // dialog.
        openChosenByServer("{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"type\":\"1\"}}");
        assertEquals("该活动未开启", ShadowToast.getTextOfLatestToast());
        assertNull(dialog);
        openChosenByServer("{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"type\":\"3\"}}");
        assertEquals("礼包码为空请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(dialog);
        openChosenByServer("{\"code\":\"0\",\"msg\":\"活动已结束\"}");
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertNull(dialog);
        openChosenByServer("{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"type\":\"4\",\"data\":"
                + "{\"des\":\"去评论\",\"otherUrl\":\"https://tap.example/review\",\"images\":[]}}}");
        assertEquals("去评论", text("tv_tips"));
        assertEquals(View.GONE, view("btn_copy").getVisibility());
        assertEquals("https://tap.example/review", prefs.getString("otherUrl", null));
        assertEquals("去评论", prefs.getString("des", null));
    }
}
