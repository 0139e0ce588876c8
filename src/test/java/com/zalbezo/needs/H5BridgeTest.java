/*
 * Exercises NDShowHtmlActivity's page-to-native bridge by passing URLs to the WebViewClient's
 * shouldOverrideUrlLoading, as the page would. The results are checked through URLs loaded back
 * into the WebView, started intents, dialogs, popups and the activity's result code. Page records
 * every load, and start finishes loading the asset page, so each test begins after the same four
 * initial loads. vipOff resets the static VIP flag that start turns on.
 */
package com.zalbezo.needs;

import static com.zalbezo.needs.Wait.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.zalbezo.needs.app.ui.*;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.logic.Model.lesson;
import com.zccloud.app.R;

import java.net.URLEncoder;
import java.util.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5BridgeTest.Page.class)
public class H5BridgeTest {
    static final String MAIN = "file:///android_asset/public_html/index.html";
    static final String REFRESH = "javascript:window.postMessage('RefreshinitCourseList','*')";

    /** Keeps every load; as in a real WebView, a javascript: load leaves getUrl() on the page. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Every URL passed to loadUrl, in order. Tests compare its size to show that an action
         * loaded nothing, or to find the next load.
         */
        final List<String> loads = new ArrayList<>();
        String url;

        @Implementation
        protected void loadUrl(String u) {
            loads.add(u);
            if (!u.startsWith("javascript:"))
                url = u;
            // The super call keeps ShadowWebView's own record, which last() reads through
            // getLastLoadedUrl.
            super.loadUrl(u);
        }

        @Implementation
        protected String getUrl() { return url; }
    }

    NDShowHtmlActivity act;
    WebView wv;
    Page page;

    @Before
    public void start() throws Exception {
        TestMapi.server();
        // Stores the token tk that bw expects in every route load, and the hotline 4008 used by
        // the VIP setup and the call dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit()
                .putString(Contants.TOKEN, "tk").putString(Contants.VIPHOTLINE, "4008").commit();
        Contants.isSupportVip = true;
        act = Robolectric.buildActivity(NDShowHtmlActivity.class).setup().get();
        wv = act.getWebFragment().getmWebView();
        page = Shadow.extract(wv);
        // Finishing the asset page triggers the four loads checked at the start of
        // pageFinishedThenRoutesInThePage.
        page.getWebViewClient().onPageFinished(wv, MAIN);
    }

    @After
    public void vipOff() { Contants.isSupportVip = false; }

    boolean send(String url) { return page.getWebViewClient().shouldOverrideUrlLoading(wv, url); }

    boolean nat(String router, String data) throws Exception {
        // Wraps a router and a raw JSON value in a two-element array, URL-encoded after
        // shownative:. For example, router goLogin with data "" sends ["goLogin",""].
        return send("shownative:" + URLEncoder.encode("[\"" + router + "\"," + data + "]", "UTF-8"));
    }

    String last() { return page.getLastLoadedUrl(); }

    Intent started() { return shadowOf(act).getNextStartedActivity(); }

    String bw(String router, String json) {
        // The exact URL WebIntf should load for a route, with the token tk from start. No input
        // here contains ' or \, so no escaping is applied.
        return "javascript:BW.loadUrl('" + router + "','" + json + "','" + Contants.BASE_DOMAIN + "','tk')";
    }

    /** Clicks a button of the latest dialog's view (its second child is the button row). */
    static Dialog tap(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup v = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) v.getChildAt(1)).getChildAt(button).performClick();
        return d;
    }

    static PopupWindow pop() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(); }

    void back() { act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

    @Test
    public void pageFinishedThenRoutesInThePage() throws Exception {
        // After the asset page loads, the index route is opened with {}, and then online pay and
        // VIP support with the stored hotline are reported.
        assertEquals(Arrays.asList(MAIN, bw("index", "{}"), "javascript:BW.setSupportOnlinePay(true)",
                "javascript:BW.setSupportVIP(true, '4008')"), page.loads);
        assertTrue(send("showweb:" + URLEncoder.encode("[\"page\",\"{\\\"a\\\":1}\"]", "UTF-8")));
        assertEquals(bw("page", "{\"a\":1}"), last());
        // Pairs of a native router and the page route it maps to; for example, showCourse loads
        // courseDetail and clickNote loads noteDetail.
        String[] r = {"showCourse", "courseDetail", "clickNote", "noteDetail", "showCourseList", "courseList",
                "showRecommendCourse", "recommendCourse", "showMyCourseList", "myCourseList"};
        for (int i = 0; i < r.length; i += 2) {
            assertTrue(nat(r[i], "{\"id\":\"c1\"}"));
            assertEquals(bw(r[i + 1], "{\"id\":\"c1\"}"), last());
        }
    }

    @Test
    public void screensOpenOnlyFromTheAssetPage() throws Exception {
        // While getUrl reports a page other than MAIN, goLogin is not taken over and nothing
        // starts. After MAIN loads again, the same request opens LoginActivity.
        wv.loadUrl("https://example.com/");
        assertFalse(nat("goLogin", "\"\""));
        assertNull(started());
        wv.loadUrl(MAIN);
        assertTrue(nat("goLogin", "\"\""));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        nat("showWebpage", "{\"name\":\"Doc\",\"pageUrl\":\"http://127.0.0.1/d\"}");
        // The started intent builds UrlPage, which must use name as its title and load pageUrl in
        // the WebView that is its content's first child.
        UrlPage p = Robolectric.buildActivity(UrlPage.class, started()).setup().get();
        assertEquals("Doc", p.getTitle());
        WebView w = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/d", shadowOf(w).getLastLoadedUrl());

        nat("showLiveCourse", "{\"id\":\"l9\",\"isLiveMember\":1}");
        Intent i = started();
        assertEquals(InteractiveLiveActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("l9", ((lesson) i.getSerializableExtra("lesson")).getId());
    }

    @Test
    public void callDialogDialsOnConfirm() throws Exception {
        nat("showCallDialg", "\"4009\"");
        // Button 1 closes the dialog without starting anything. Button 0 starts ACTION_CALL with
        // the number passed in as a tel: URI.
        assertFalse(tap(1).isShowing());
        assertNull(started());
        nat("showCallDialg", "\"4008\"");
        assertFalse(tap(0).isShowing());
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008", call.getDataString());
    }

    @Test
    public void joinRefreshesThePageWhenTheServerJoins() throws Exception {
        // Only course h5j exists on the server, so joining h5j-none fails.
        TestMapi.post("admin/course", "id", "h5j", "title", "Java", "largePicture", "");
        nat("joinCourse", "{\"id\":\"h5j-none\",\"title\":\"X\"}");
        Dialog d = tap(0);
        until(() -> !d.isShowing());
        assertEquals("加入课程失败", ShadowToast.getTextOfLatestToast());
        // The failed join loads nothing, so the count stays at the four initial loads.
        assertEquals(4, page.loads.size());
        nat("joinCourse", "{\"id\":\"h5j\",\"title\":\"Java\"}");
        Dialog j = tap(0);
        until(() -> !j.isShowing());
        assertEquals("javascript:window.postMessage('RefreshinitCourse','*')", last());
    }

    @Test
    public void noteAndReviewGoToTheServer() throws Exception {
        TestMapi.post("admin/course", "id", "h5n", "title", "N", "largePicture", "");
        nat("addNote", "{\"id\":\"h5l\",\"courseId\":\"h5n\"}");
        PopupWindow p = pop();
        ViewGroup v = (ViewGroup) p.getContentView();
        // In the popup, the first child is the text box and the second is the submit button.
        // Submitting empty text only produces a toast.
        v.getChildAt(1).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) v.getChildAt(0)).setText("my note");
        v.getChildAt(1).performClick();
        until(() -> !p.isShowing());
        assertEquals(REFRESH, last());
        // Reads the note list for course h5n and lesson h5l back from the server to confirm the
        // note's content was stored.
        JSONArray notes = (JSONArray) TestMapi.post("course_lesson_note_list", "courseId", "h5n", "lessonId", "h5l");
        assertEquals("my note", notes.getJSONObject(0).getString("content"));

        nat("addReview", "{\"id\":\"h5n\"}");
        PopupWindow r = pop();
        v = (ViewGroup) r.getContentView();
        ((EditText) v.getChildAt(0)).setText("good");
        // REFRESH is already the last URL after the note, so last() alone could not prove a new
        // load. The index of the next load is read instead.
        int n = page.loads.size();
        v.getChildAt(1).performClick();
        until(() -> !r.isShowing());
        assertEquals(REFRESH, page.loads.get(n));
    }

    @Test
    public void shareThenBackClosesPopupThenPage() throws Exception {
        nat("showShare", "{\"id\":\"s1\",\"title\":\"Java\"}");
        PopupWindow p = pop();
        // Clicking the popup starts a chooser whose wrapped intent carries the title as
        // EXTRA_TEXT.
        p.getContentView().performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Java", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        nat("showShare", "{\"id\":\"s1\",\"title\":\"Java\"}");
        // The first back dismisses the share popup and the activity stays open. The second back
        // finishes it with RESULT_CANCELED.
        back();
        assertFalse(pop().isShowing());
        assertFalse(act.isFinishing());
        back();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }

    @Test
    public void payUnpaidThenPaidThenCloseWithResult() throws Exception {
        String pay = "{\"payment\":\"alipay\",\"orderId\":\"o1\",\"sign\":\""
                + Base64.encodeToString("order=o1".getBytes(), Base64.NO_WRAP) + "\"}";
        nat("payCourse", pay);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.getWebFragment().isPaySuccess);
        // The finally block switches this off again, so a failed wait cannot leave later tests
        // paid.
        PayTask.setPaidForTest(true);
        try {
            nat("payCourse", pay);
            until(() -> act.getWebFragment().isPaySuccess);
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals("javascript:window.postMessage('RefreshpaySuccess','*')", last());
        // With the payment marked successful, closing finishes with RESULT_OK. The close in
        // flipThenClosePage, without a payment, ends with RESULT_CANCELED.
        nat("closePage:", "\"\"");
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void liveVideoShowsAndHides() throws Exception {
        Object l = TestMapi.post("admin/lesson", "id", "h5v", "courseId", "h5vc", "title", "V");
        TestMapi.post("admin/lesson/live", "id", "h5v", "live", "1");
        IjkVideoView video = act.findViewById(R.id.html_video);
        nat("showLiveVideo", l.toString());
        until(video::isPlaying);
        assertTrue(video.isPlaying() && video.isShown());
        nat("hideLiveVideo", "\"\"");
        assertFalse(video.isPlaying());
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test
    public void flipThenClosePage() throws Exception {
        int full = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // startflip: requests landscape and sets FLAG_FULLSCREEN, and closeflip: returns to
        // portrait and clears it. The mask ignores other window flags.
        assertTrue(send("startflip:"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        assertEquals(full, act.getWindow().getAttributes().flags & full);
        assertTrue(send("closeflip:"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertEquals(0, act.getWindow().getAttributes().flags & full);
        assertTrue(send("closepage:"));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
