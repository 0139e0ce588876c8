/*
 * Builds a javascript: URL that calls BW.loadUrl with a route, a JSON string, Contants.BASE_DOMAIN
 * and the stored token, and loads it into the given WebView. The five show methods each pass one
 * fixed route to showWebPage.
 */
package com.zalbezo.needs.logic;

import android.content.Context;
import android.webkit.WebView;

import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.base.NDSaveData;

/**
 * 在H5页面内跳转：通过BW.loadUrl切换到路由对应的页面
 */
public class WebIntf {
    private final Context context;

    public WebIntf(Context context) {
        this.context = context;
    }

    public void showWebPage(WebView webView, String router, String json) {
        String token = NDSaveData.getUserInfo(Contants.TOKEN, context).toString();
        // Only router and json go through quote, so a value such as it's arrives as it\'s and
        // cannot end its single-quoted argument early.
        webView.loadUrl("javascript:BW.loadUrl('" + quote(router) + "','" + quote(json) + "','"
                + Contants.BASE_DOMAIN + "','" + token + "')");
    }

    /** 放进单引号js字符串：转义 \ 和 ' */
    private static String quote(String s) {
        // String.valueOf turns null into the text null. Backslashes are doubled before quotes are
        // escaped: a'b\ becomes a\'b\\, while the other order would give a\\'b\\, whose doubled
        // backslash lets the quote close the string.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
    }

    public void showcourseDetail(WebView webView, String json) {
        showWebPage(webView, "courseDetail", json);
    }

    public void shownoteDetail(WebView webView, String json) {
        showWebPage(webView, "noteDetail", json);
    }

    public void showcourselist(WebView webView, String json) {
        showWebPage(webView, "courseList", json);
    }

    public void showcourse(WebView webView, String json) {
        showWebPage(webView, "recommendCourse", json);
    }

    public void showMyCourselist(WebView webView, String json) {
        showWebPage(webView, "myCourseList", json);
    }
}
