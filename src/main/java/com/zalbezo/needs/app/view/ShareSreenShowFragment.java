package com.zalbezo.needs.app.view;

import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.needs.app.utils.CommonUtil;

/** The full-screen renderer; zoomed it is twice the screen size and can be dragged. */
public class ShareSreenShowFragment extends LiveVideoShowFragment {
    private boolean bIsZoomed;

    public static ShareSreenShowFragment newInstance() { return new ShareSreenShowFragment(); }

    public boolean isbIsZoomed() { return bIsZoomed; }

    public void ZoomOutView() { zoom(true); }

    public void ZoomtoNormalView() { zoom(false); }

    public void processDoubleTap() { zoom(!bIsZoomed); }

    private void zoom(boolean z) {
        bIsZoomed = z;
        View v = getView();
        if (v == null || v.getLayoutParams() == null) return;
        ViewGroup.LayoutParams p = v.getLayoutParams();
        p.width = z ? 2 * CommonUtil.getScreenWidth(getActivity()) : ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = z ? 2 * CommonUtil.getSreenHeight(getActivity()) : ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(p);
    }
}
