/*
 * Adds pull-down refresh to a ListView by watching touch moves from the top, and load-more by
 * watching scrolls that reach the end. The host starts work in onRefresh or onLoad, then calls
 * setResultSize. That call ends either kind of request and records whether another load may start.
 * Until a result reports more, scrolling to the end never calls onLoad.
 */
package com.zalbezo.needs.app.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbezo.needs.app.utils.CommonUtil;

/**
 * A ListView with pull-down refresh (header row) and load-more at the end (footer row).
 * The header is always item 0 of the list.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    // 0 done, 1 pulling, 2 release to refresh, 3 refreshing
    public int state;
    private TextView headerText;
    private TextView footerText;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private boolean isLoading;
    private boolean hasMore; // set by the results of the host's loads
    private boolean pulling;
    private float startY;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the header text sits in a container so that hiding it leaves a row of no height
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerText = newText(context);
        header.addView(headerText);
        // Not selectable and counted in positions, so adapter item 0 is list position 1.
        addHeaderView(header, null, false);
        footerText = newText(context);
        addFooterView(footerText, null, false);
        setOnScrollListener(this);
        // the footer stays empty until a result says whether more can come
        refreshHeaderViewByState();
    }

    private TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // Twelve dp of vertical padding in pixels, for example 24 px at density 2.
        int pad = CommonUtil.dip2px(context, 12);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadListener(OnLoadListener l) {
        loadListener = l;
    }

    public void refreshHeaderViewByState() {
        // State 0 hides the text and collapses the header; state 3, or any other value, shows the
        // refreshing text.
        headerText.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        if (state == 1) {
            headerText.setText("下拉刷新");
        } else if (state == 2) {
            headerText.setText("松开刷新");
        } else {
            headerText.setText("正在刷新...");
        }
    }

    private void updateFooter() {
        if (isLoading) {
            footerText.setText("正在加载...");
        } else if (hasMore) {
            footerText.setText("加载更多");
        } else {
            footerText.setText("没有更多了");
        }
    }

    /** The size of the last result: 0 means no more can come. A result also ends a refresh or load. */
    public void setResultSize(int size) {
        // Any positive size allows another load; 0 stops loading until a later result is positive.
        hasMore = size > 0;
        isLoading = false;
        // Only an active refresh is closed here, so a result arriving during a pull leaves the
        // header alone.
        if (state == 3) {
            onRefreshComplete();
        }
        updateFooter();
    }

    public void onRefreshComplete() {
        state = 0;
        refreshHeaderViewByState();
    }

    /**
     * Ends a load without changing hasMore, so the next scroll to the end loads again if more was
     * expected.
     */
    public void onLoadComplete() {
        isLoading = false;
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A pull starts only while the header is the first visible row and no refresh is
            // running.
            pulling = getFirstVisiblePosition() == 0 && state != 3;
            startY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulling) {
                float dy = ev.getY() - startY;
                // A pull of more than 60 dp (120 px at density 2) arms the refresh; a smaller
                // downward move shows the pull hint, and moving up hides it.
                if (dy > CommonUtil.dip2px(getContext(), 60)) {
                    state = 2;
                } else if (dy > 0) {
                    state = 1;
                } else {
                    state = 0;
                }
                refreshHeaderViewByState();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                pulling = false;
                // Only a finger lifted while armed starts a refresh; a cancel or a short pull
                // closes the header.
                if (state == 2 && ev.getAction() == MotionEvent.ACTION_UP) {
                    state = 3;
                    refreshHeaderViewByState();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    onRefreshComplete();
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs one load at a time, once the last row (the footer included) is visible, more is
        // expected and no refresh runs; isLoading is set first so the scroll callbacks that follow
        // do not repeat it.
        if (hasMore && !isLoading && state != 3 && loadListener != null
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            updateFooter();
            loadListener.onLoad();
        }
    }
}
