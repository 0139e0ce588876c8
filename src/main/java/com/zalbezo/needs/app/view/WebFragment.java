/*
 * Hosts a WebView that loads a bundled HTML page from the app's assets and bridges it to native
 * screens. When each page finishes loading, native code calls the page's BW object with the route
 * and JSON passed to newInstance, the server domain, the saved login token and feature flags. The
 * page calls back by navigating to URLs like shownative:["goLogin",""]. shouldOverrideUrlLoading
 * intercepts these only while a local asset page is showing, and dispatches on the prefix to
 * WebIntf, to native dialogs, popups, activities and payment, to closing the activity, or to
 * orientation changes. The lifecycle order matters: onCreate reads arguments, onCreateView binds
 * mWebView, and onActivityCreated sets context, creates WebIntf and configures and loads the page.
 */
package com.zalbezo.needs.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbezo.needs.app.ui.InteractiveLiveActivity;
import com.zalbezo.needs.app.ui.LoginActivity;
import com.zalbezo.needs.app.ui.NDShowHtmlActivity;
import com.zalbezo.needs.app.ui.UrlPage;
import com.zalbezo.needs.app.utils.StringUtils;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.base.NDSaveData;
import com.zalbezo.needs.logic.Model.course;
import com.zalbezo.needs.logic.Model.lesson;
import com.zalbezo.needs.logic.WebIntf;
import com.zalbezo.needs.trade.NDPayThread;
import com.eNeeds.MeetingEvent.MeetingManager;
import com.google.gson.Gson;
import com.needs.tools.Base64;
import com.needs.uikit.NDDialog;
import com.zccloud.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载H5页面的fragment
 *
 */
public class WebFragment extends Fragment {
    /**
     * Log tag shared by the page and bridge logging below.
     */
    private static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Host activity, assigned in onActivityCreated; null before that, so WebIntf, SetVipInfo and
     * refreshToken need the fragment attached first.
     */
    private Context context;

    /**
     * Bound in onCreateView; WebRefrsh, back, NotifyH5PayResult, NotifyH5RefreshCouseInof and
     * reFlash dereference it without a null check, so they need the view to exist.
     */
    private WebView mWebView;

    /**
     * Created in init; web routes and several native routes delegate page changes to it, passing
     * mWebView.
     */
    private WebIntf webIntf;//提供给js的接口
    /**
     * Within this file it is only written to the log in onPageFinished.
     */
    public boolean isFristStart = true;//是否第一次启动

    /**
     * Reset to false each time the payCourse route runs; ProcessClosePage turns true into
     * RESULT_OK and anything else into RESULT_CANCELED.
     */
    public boolean isPaySuccess = false;

    public WebView getmWebView() {
        return mWebView;
    }

    /**
     * Reads the saved VIP hotline and hands it to the page as the second argument of
     * BW.setSupportVIP, quoted in single quotes inside a javascript: URL; it always returns true.
     * onPageFinished calls it only when Contants.isSupportVip is set.
     */
    public boolean SetVipInfo(){
        String telnum = NDSaveData.getVIPHotLime(context);
        String jsMethod = "javascript:BW.setSupportVIP(true, '" + telnum +"')";
        if (mWebView != null) {
            mWebView.loadUrl(jsMethod);
        }
        return true;
    }

    /**
     * 跳转到H5页数据
     *
     */
    private String router;//跳转的路由
    /**
     * The second newInstance argument, forwarded unchanged as the second argument of BW.loadUrl.
     */
    private String json;//参数数据
    /**
     * Holds the last payload received by the showCourse native route.
     */
    private String courseJson;//课程信息

    /**
     * 返回一个web的fragment
     *
     * @param router
     * @param json
     * @return
     */
    public static WebFragment newInstance(String router, String json) {
        // Puts router and json into the arguments Bundle under the keys onCreate reads back, so
        // they are restored when the system recreates the fragment.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("router", router);
        args.putString("json", json);
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, router and json stay null, and string concatenation in onPageFinished
        // then passes the text 'null' to BW.loadUrl.
        if (getArguments() != null) {
            router = getArguments().getString("router");
            json = getArguments().getString("json");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 加载的主页的URL
     */
    private String mMainUri = "file:///android_asset/public_html/index.html";

    /**
     * 执行跳转到H5界面的路由
     *
     * @param router
     * @param json
     */
    private boolean dispatchWebAction(String router, String json) {
        // An empty router returns false without calling WebIntf; otherwise the page switch is
        // delegated and true is returned, although shouldOverrideUrlLoading ignores the result.
        boolean handled = false;
        if (TextUtils.isEmpty(router)) {
            return handled;
        }

        webIntf.showWebPage(mWebView, router, json);
        handled = true;

        return handled;
    }

    /**
     * Matches the router against fixed names, ignoring case, and sets handled for each route it
     * serves. showAllRecommendCourse and unknown names return false. The data string is JSON for
     * most routes and a plain phone number for showCallDialg. The close route is matched including
     * its trailing colon, so the router must be exactly closePage: for it to apply.
     */
    private boolean dispatchNativeAction(String router, String json) {
        Log.d(TAG, "[dispatchAction] action : " + router + " data : " + json);
        boolean handled = false;
        if (TextUtils.isEmpty(router)) {
            return handled;
        }
        if ("showWebpage".equalsIgnoreCase(router)) {
            handled = true;
            Log.i("json", json);
            try {
                // Expects an object with optional name and pageUrl keys, where a missing key
                // becomes an empty string; for example {"name":"A"} opens UrlPage titled A with an
                // empty url. Malformed JSON is only printed and nothing opens.
                JSONObject job = new JSONObject(json);
                String academyName = "";
                if (job.has("name"))
                    academyName = job.getString("name");
                String pageUrl = "";
                if (job.has("pageUrl"))
                    pageUrl = job.getString("pageUrl");
                Intent it = new Intent(getActivity(), UrlPage.class);
                it.putExtra("title", academyName);
                it.putExtra("url", pageUrl);
                startActivity(it);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("showCallDialg".equalsIgnoreCase(router)) {
            handled = true;
            // For this route the data is the number itself, not JSON.
            String telnum = json;

            ShowCallDialog(telnum);

        } else if ("showCourse".equalsIgnoreCase(router)) {
            handled = true;
            courseJson = json;
            webIntf.showcourseDetail(mWebView, json);
        } else if ("clickNote".equalsIgnoreCase(router)) {
            handled = true;
            webIntf.shownoteDetail(mWebView, json);
        } else if ("joinCourse".equalsIgnoreCase(router)) {
            handled = true;
            showJoinPop(json);
        } else if ("closePage:".equalsIgnoreCase(router)) {
            handled = true;
            ProcessClosePage();
        } else if ("showCourseList".equalsIgnoreCase(router)) {
            handled = true;
            webIntf.showcourselist(mWebView, json);
        } else if ("showRecommendCourse".equalsIgnoreCase(router)) {
            handled = true;
            webIntf.showcourse(mWebView, json);
        } else if("showAllRecommendCourse".equalsIgnoreCase(router)) {
            // 不处理，返回未处理
        }else if ("showMyCourseList".equalsIgnoreCase(router)) {
            handled = true;
            webIntf.showMyCourselist(mWebView, json);
        } else if ("showShare".equalsIgnoreCase(router)) {
            handled = true;
            ShowSharePop(json);
        }else if ("addNote".equalsIgnoreCase(router)) {
            handled = true;
            ShowNoteEditPop(json);
        }else if ("addReview".equalsIgnoreCase(router)){
            handled = true;
            ShowReviewEditPop(json);
        }
        else if("showLiveCourse".equalsIgnoreCase(router)){
            handled = true;
            showInteractiveLive(json);
        }
        else if ("payCourse".equalsIgnoreCase(router)) {
            handled = true;
            ShowThirdPayView(json);
        }
        else if ("goLogin".equalsIgnoreCase(router)) {
            handled = true;
            // Opens the login screen in a new task and plays the slide-in-from-right animation on
            // the host activity.
            startActivity(new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        else  if("showLiveVideo".equalsIgnoreCase(router)){
            handled = true;
            ShowLiveVideoView(json);
        }
        else if ("hideLiveVideo".equalsIgnoreCase(router)){
            handled = true;
            HideLiveVideoView(json);
        }

        return handled;
    }

    private void ShowCallDialog(final String telNum) {

        // Shows the number in a dialog that closes on an outside tap. Confirm dismisses it and
        // starts an ACTION_CALL to tel:<number>; Android requires the CALL_PHONE permission for
        // that intent. Cancel only dismisses.
        final SureCaptchaVerifyView view = new SureCaptchaVerifyView(getActivity());
        final Dialog dialog = NDDialog.show(view, R.style.NetworkDialogStyle, getActivity());
        dialog.setCanceledOnTouchOutside(true);
        view.setCallMoibleNum(telNum);
        view.setConfirmListener(new SureCaptchaVerifyView.IConfimListener() {
            @Override
            public void confim() {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });

    }

    /**
     * The JSON argument is not read; the call only has effect when hosted by NDShowHtmlActivity.
     */
    private void HideLiveVideoView(String json){
        if (getActivity() instanceof NDShowHtmlActivity)
            ((NDShowHtmlActivity) getActivity()).HideVideoView();
    }

    /**
     * Parses the payload as a lesson and stores it on the MeetingManager singleton before
     * requesting the IM token. It then has the host activity add its video view and bind it to the
     * same lesson.
     */
    private void ShowLiveVideoView(String jsonLesson){
        if (getActivity() instanceof NDShowHtmlActivity) {
            Gson gson = new Gson();
            lesson linfo = gson.fromJson(jsonLesson, lesson.class);
            MeetingManager.getInstance().lInfo = linfo;
            MeetingManager.getInstance().getImToken();
            ((NDShowHtmlActivity) getActivity()).addVideoView();
            ((NDShowHtmlActivity) getActivity()).setVideoMedia(linfo);

        }

    }




    /**
     * Reads optional payment, orderId and sign keys, where missing keys become empty strings. The
     * order id is handed to the host activity before any payment branch runs, so it is recorded
     * even when the payment type matches nothing. For Alipay the sign value is Base64-decoded into
     * the parameter string, using the platform default charset, and run on an NDPayThread; with no
     * sign the thread gets an empty string. The WXPAY branch takes no action.
     */
    private void ShowThirdPayView(String json) {
        isPaySuccess = false;
        try {
            JSONObject job = new JSONObject(json);
            String payment = "";
            if (job.has("payment"))
                payment = job.getString("payment");

            String orderId = "";
            if (job.has("orderId"))
                orderId = job.getString("orderId");
            if (getActivity() instanceof NDShowHtmlActivity) {
                ((NDShowHtmlActivity) getActivity()).setOrderId(orderId);
            }

            if (Contants.ALIPAY.equalsIgnoreCase(payment)) {
                String signed = "";
                String finalParam = "";
                if (job.has("sign")) {
                    signed = job.getString("sign");
                    finalParam = new String(Base64.decode(signed));
                }
                NDPayThread ndPayThread = new NDPayThread(getActivity(), finalParam);
                ndPayThread.start();

            } else if (Contants.WXPAY.equalsIgnoreCase(payment)) {


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the payload as a lesson, stores it on MeetingManager and also passes it to
     * InteractiveLiveActivity as the Serializable extra "lesson".
     */
    private void showInteractiveLive(String json) {
        if (getActivity() instanceof NDShowHtmlActivity) {
            Gson gson = new Gson();
            lesson linfo = gson.fromJson(json, lesson.class);
            MeetingManager.getInstance().lInfo = linfo;
            Intent inter = new Intent();
            inter.setClass(getActivity(), InteractiveLiveActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("lesson", linfo);
            inter.putExtras(bundle);
            startActivity(inter);
        }
    }

    /**
     * Parses the payload as a course and shows a sign-up guide dialog. A positive confirm posts
     * 'RefreshinitCourse' to the page before dismissing; cancel only dismisses.
     */
    private void showJoinPop(String joinpara) {
        if (getActivity() instanceof NDShowHtmlActivity) {
            Gson gson = new Gson();
            course cinfo = gson.fromJson(joinpara, course.class);
            if (cinfo != null) {
                GuideUserSignCouseView guideview = new GuideUserSignCouseView(context, cinfo);
                final Dialog dialog = NDDialog.show(guideview, R.style.NetworkDialogStyle, getActivity());
                dialog.setCanceledOnTouchOutside(true);
                guideview.setNotifyClickListener(new GuideUserSignCouseView.INotifyClickListener() {
                    @Override
                    public void confirm(Boolean bOk) {
                        if (bOk) {
                           mWebView.loadUrl("javascript:window.postMessage('RefreshinitCourse','*')");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Chooses the course and lesson ids from one payload. If it has no courseId, it is read again
     * as a course, and that id becomes the course id while the lesson id stays empty. For example,
     * {"id":"7","courseId":"3"} gives 3 and 7, while {"id":"3"} gives 3 and "". The popup is
     * anchored at the bottom of R.id.container and registered with the host through showPop.
     */
    private void ShowReviewEditPop(String jsonLesson){
        if (getActivity() instanceof NDShowHtmlActivity) {
            String cId ="";
            String lId="";

            Gson gson = new Gson();
            lesson linfo = gson.fromJson(jsonLesson, lesson.class);
            if (linfo != null) {
                if (StringUtils.isEmpty(linfo.getCourseId())) {
                    course cinfo = gson.fromJson(jsonLesson, course.class);
                    cId = cinfo.getId();
                } else {
                    cId = linfo.getCourseId();
                    lId = linfo.getId();
                }

                AddEvaluationPopWindow pop = new AddEvaluationPopWindow(cId, lId, this, getActivity());
                pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ((NDShowHtmlActivity)getActivity()).showPop(pop);

            }
        }
    }

    /**
     * Shares a whole course, so the lesson argument is passed as null.
     */
    private void ShowSharePop(String jsonCourse) {
        if (getActivity() instanceof NDShowHtmlActivity) {
            Gson gson = new Gson();
            course cinfo = gson.fromJson(jsonCourse, course.class);
            if (cinfo != null) {
                lesson linfo = null;
                ShareViewPopWindow pop = new ShareViewPopWindow(cinfo, linfo,getActivity());
                pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ((NDShowHtmlActivity)getActivity()).showPop(pop);
            }
        }
    }

    /**
     * Uses the same course and lesson id rule as ShowReviewEditPop, but opens the note editor.
     */
    private void ShowNoteEditPop(String jsonLesson){
        if (getActivity() instanceof NDShowHtmlActivity) {
            String cId ="";
            String lId="";

            Gson gson = new Gson();
            lesson linfo = gson.fromJson(jsonLesson, lesson.class);
            if (linfo != null) {
                if (StringUtils.isEmpty(linfo.getCourseId())) {
                    course cinfo = gson.fromJson(jsonLesson, course.class);
                    cId = cinfo.getId();
                } else {
                    cId = linfo.getCourseId();
                    lId = linfo.getId();
                }

                AddNotePopWindow pop = new AddNotePopWindow(cId, lId, this, getActivity());
                pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ((NDShowHtmlActivity)getActivity()).showPop(pop);

            }
        }
    }

    /**
     * Loads the string exactly as given, so callers pass a full javascript: or page URL.
     */
    public void WebRefrsh(String jsApi) {
        mWebView.loadUrl(jsApi);
    }


    /**
     * Needs an attached activity; only the closepage: branch in shouldOverrideUrlLoading checks
     * for it. Sets the result from isPaySuccess, then finishes the host.
     */
    private void ProcessClosePage() {
        if (isPaySuccess == true) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.eneeds_web_index_fragment, null);
        // onActivityCreated runs after this and configures the WebView bound here.
        mWebView = (WebView) rootview.findViewById(R.id.wv_web_container);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before init, because WebIntf is built from it; bindEvents runs last
        // because it starts loading the page.
        context = getActivity();
        init();
        initView();
        bindEvents();
    }

    /**
     * 初始化变量
     */
    private void init() {
        webIntf = new WebIntf(context);//初始化提供js的接口实例
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
    }

    /**
     * H5页面的控制台及进度回调
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // This older callback variant logs only the source and line number; the message text
            // is passed only to super.
            Log.d(TAG,"sourceID :"+sourceID+ "lineNumber :" + lineNumber);
            super.onConsoleMessage(message,lineNumber,sourceID);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };
    /**
     * Feeds start-up data to the page after each load and turns bridge URLs from the page into
     * native calls.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "[onPageStarted] url : " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "[onPageFinished] url : " + url);
            Log.d(TAG, "isFristStart=====" + isFristStart);
            super.onPageFinished(view, url);
            // Runs each time the WebView reports a finished page, so BW.loadUrl is sent again on
            // every finish. For example, router showCourse and json {"id":"1"} produce
            // javascript:BW.loadUrl('showCourse','{"id":"1"}','<domain>','<token>'). The
            // online-pay flag follows, and then VIP info when it is enabled.
            String hostName = Contants.BASE_DOMAIN;
            String token = NDSaveData.getUserInfo(Contants.TOKEN, getActivity()).toString();

            String jsApi = "javascript:BW.loadUrl('" + router + "','" + json + "','" + hostName + "','" + token + "')";
                mWebView.loadUrl(jsApi);
                String setSupportOnlinePay = "javascript:BW.setSupportOnlinePay(" + Contants.isSupportOnlinePay + ")";
                    mWebView.loadUrl(setSupportOnlinePay);
            if (Contants.isSupportVip)
                SetVipInfo();

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重要，js调用android接口的地方
            boolean handled = false;
            Log.d(TAG, "[shouldOverrideUrlLoading] url : " + url);
            // Bridge URLs are honoured only while the current page is a bundled asset page;
            // otherwise returning false lets the WebView load the URL itself.
            if (!isLocalAssetPage(view.getUrl())) {
                return handled;
            }
            // URLDecoder turns '+' into a space, so literal plus signs are escaped first; a+b
            // becomes a%2Bb, which decodes back to a+b.
            String encodeUrl = url.replaceAll("\\+", "%2B");// 保证+号的准备传递
            try {
                String decodeurl = URLDecoder.decode(encodeUrl, "UTF-8");
                // Splits at the first colon, with urlMethod keeping the colon.
                // shownative:["goLogin",""] gives urlMethod shownative: and json ["goLogin",""].
                // With no colon, indexOf returns -1, so json is the whole string and urlMethod is
                // empty.
                String json = decodeurl.substring(decodeurl.indexOf(":") + 1);
                String urlMethod = decodeurl.substring(0, decodeurl.indexOf(":") + 1).trim();

                Log.e(TAG, "[urlMethod]  : " + urlMethod);//shownative:"goLogin"
                Log.e(TAG, "[json]  : " + json);// "" /[\"goLogin\", \"\"]

                JSONArray jsonData = null;
                String router = "";
                String data = "";
                if (!TextUtils.isEmpty(json)) {
                    jsonData = new JSONArray(json);
                }
                // org.json reports missing indexes as null, so a short array leaves router or data
                // as "". Non-string elements are turned into their JSON text.
                if (jsonData != null && !jsonData.isNull(0)) {
                    router = jsonData.get(0).toString();
                }
                if (jsonData != null && !jsonData.isNull(1)) {
                    data = jsonData.get(1).toString();
                }

                Log.e(TAG, "[router]  : " + router);//"goLogin"
                Log.e(TAG, "[data]  : " + data);//""/0

                // Prefixes are compared ignoring case. An unknown prefix, or a parse exception
                // before this point, leaves handled false.
                if ("showweb:".equalsIgnoreCase(urlMethod)) {//如果是跳转网页
                    handled = true;
                    dispatchWebAction(router, data);
                } else if ("shownative:".equalsIgnoreCase(urlMethod)) {//如果是跳转原生activity
                    handled = true;
                    dispatchNativeAction(router, data);
                }
                else if("closepage:".equalsIgnoreCase(urlMethod)){//关闭
                    handled = true;
                    if(getActivity()!=null) {
                        ProcessClosePage();
                    }
                }
                else if ("startflip:".equalsIgnoreCase(urlMethod)){
                    handled = true;
                    if(getActivity()!=null) {
                        // startflip forces landscape and full screen and sets isHand; closeflip
                        // below reverses all three.
                        isHand =true;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                else if ("closeflip:".equalsIgnoreCase(urlMethod)){
                    handled = true;
                    if(getActivity()!=null) {
                        isHand = false;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return handled;
        }
    };


    public void SetNewUrlShow(String url) {
    }

    private static boolean isLocalAssetPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }



    /**
     * 返回上一页
     */
    public void back() {
        // Logs the whole history first. The back step then looks at the previous and current
        // entries: going back from showCourseList or onLineSignup to a showActivity page closes
        // the activity instead. Any other back step calls goBack, and with no history the activity
        // closes.
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        int backsize = mWebBackForwardList.getSize();
        if (mWebBackForwardList.getSize() > 0) {
            for (int index = 0; index < mWebBackForwardList.getSize(); index++) {
                Log.e("WebHistoryItem", mWebBackForwardList.getItemAtIndex(index).getUrl());
            }
        }

        Log.d(TAG, "click on back key.");
        if (mWebView.canGoBack()) {
            String preUrl = "";
            String curUrl = "";
            try {
                int index = mWebBackForwardList.getCurrentIndex();
                curUrl = mWebBackForwardList.getCurrentItem().getUrl();
                Log.e("WebHistoryItem", "tolal===>" + backsize);
                Log.e("WebHistoryItem", "index===>" + index + "   url ==>" + curUrl);
                // canGoBack implies the current index is at least 1. Any exception here is caught
                // and leaves preUrl empty, which falls through to goBack.
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(index - 1);
                if (item != null) {
                    preUrl = item.getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("WebHistoryItem", "preUrl===>" + preUrl);
            Log.e("WebHistoryItem", "curUrl===>" + curUrl);
            if (preUrl.endsWith("showActivity") &&
                    (curUrl.endsWith("showCourseList") || curUrl.endsWith("onLineSignup"))) {
                ProcessClosePage();
            } else {
                mWebView.goBack();
            }
        } else {
            ProcessClosePage();
        }
    }

    /**
     * 绑定事件
     */
    public void bindEvents() {
        // Configures the WebView and attaches both clients before loading mMainUri, so the first
        // onPageFinished already goes through mWebViewClient. Settings written twice keep their
        // last value, so wide viewport ends up off.
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);

        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不去使用缓存
        webSettings.setUseWideViewPort(true);//适应
        webSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        webSettings.setDomStorageEnabled(true);//打开本地缓存提供JS调用
        webSettings.setBuiltInZoomControls(false);//去掉放大缩小
        webSettings.setSupportZoom(true);

        // The appended marker lets page scripts tell they are running inside this Android shell.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";native-android");//给js用 专用于Android

        //绑定
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, this allows the page to be inspected with remote DevTools.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Stops scripts in file: pages from reading other file or cross-origin content, where
            // the platform supports these settings.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.loadUrl(mMainUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set true by startflip and false by closeflip.
     */
    public boolean isHand = false;

    /**
     * Tells the page a payment succeeded by posting 'RefreshpaySuccess'.
     */
    public void NotifyH5PayResult() {
        mWebView.loadUrl("javascript:window.postMessage('RefreshpaySuccess','*')");
    }

    public void NotifyH5RefreshCouseInof(String jsonCourse){
        // The course JSON is appended directly to the message name, so the page receives
        // 'RefreshinitCourseList{...}' as one string.
        String url = "javascript:window.postMessage('RefreshinitCourseList" +
                jsonCourse + "','*')";
        mWebView.loadUrl(url);
    }

    public void refreshToken(){
        // Reads the current saved token and passes it to BW.setNewToken, skipping the call when
        // the view is not yet created.
        String token = NDSaveData.getUserInfo(Contants.TOKEN, context).toString();

        String jsMethod ="javascript:BW.setNewToken('" + token + "')";
        if (mWebView != null) {
            mWebView.loadUrl(jsMethod);
        }
    }

    public void callH5closePage(){
    }

        public void reFlash(){
        // Posts the bare 'RefreshinitCourseList' message with no course data attached.
        mWebView.loadUrl("javascript:window.postMessage('RefreshinitCourseList','*')");
    }
}
