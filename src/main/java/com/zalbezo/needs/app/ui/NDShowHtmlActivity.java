/*
 * Hosts a web page fragment and a video view that the page can show, fill and hide. On first
 * creation it adds a WebFragment for the router and json extras, defaulting to index and an empty
 * object. The back key first closes the popup registered through showPop, otherwise asks the web
 * fragment to go back. It always consumes that key, so back never finishes the activity here.
 * Playback stops when the activity is destroyed.
 */
package com.zalbezo.needs.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.zalbezo.needs.app.view.WebFragment;
import com.zalbezo.needs.logic.Model.lesson;
import com.zccloud.app.R;

/**
 * 启动页：承载H5页面的WebFragment，以及直播视频
 */
public class NDShowHtmlActivity extends FragmentActivity {
    private IjkVideoView video;
    private PopupWindow pop;//当前显示的弹窗
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nd_show_html);
        video = (IjkVideoView) findViewById(R.id.html_video);
        if (savedInstanceState == null) {//重建时由FragmentManager恢复
            String router = getIntent().getStringExtra("router");
            String json = getIntent().getStringExtra("json");
            getSupportFragmentManager().beginTransaction().add(R.id.container, WebFragment.newInstance(
                    router == null ? "index" : router, json == null ? "{}" : json)).commit();
        }
    }

    public WebFragment getWebFragment() {
        // Looks the fragment up by its container each time, so it also finds the one the fragment
        // manager restored after recreation.
        return (WebFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void showPop(PopupWindow pop) {
        // Only remembers the popup for the back key; it does not show it.
        this.pop = pop;
    }

    public void addVideoView() {
        video.setVisibility(View.VISIBLE);
    }

    public void setVideoMedia(lesson l) {
        // A missing lesson or media URI leaves the video as it was.
        if (l != null && l.getMediaUri() != null) {
            video.setVideoURI(Uri.parse(l.getMediaUri()));
            video.start();
        }
    }

    public void HideVideoView() {
        // Playback stops before hiding, so the player does not keep running behind a gone view.
        video.stopPlayback();
        video.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            } else if (getWebFragment() != null) {
                getWebFragment().back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        video.stopPlayback();
        super.onDestroy();
    }
}
