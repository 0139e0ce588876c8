package com.zalbezo.needs.app.view;

import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.needs.app.utils.CommonUtil;

/** The full-screen renderer; zoomed it is twice the screen size and can be dragged. */
public class ShareSreenShowFragment extends LiveVideoShowFragment {
    private boolean bIsZoomed;

    public static ShareSreenShowFragment newInstance() {
        return new ShareSreenShowFragment();
    }

    public boolean isbIsZoomed() {
        return bIsZoomed;
    }

    public void ZoomOutView() {
        zoom(true);
    }

    public void ZoomtoNormalView() {
        zoom(false);
    }

    public void processDoubleTap() {
        zoom(!bIsZoomed);
    }

    /**
     * Zoomed, negative right and bottom margins of one screen let the parent lay the view out at
     * twice the screen size instead of its own.
     */
    private void zoom(boolean zoomed) {
        bIsZoomed = zoomed;
        View v = getView();
        if (v == null || v.getLayoutParams() == null) {
            return;
        }
        int width = CommonUtil.getScreenWidth(getActivity());
        int height = CommonUtil.getSreenHeight(getActivity());
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (zoomed) {
            p.width = 2 * width;
            p.height = 2 * height;
            p.rightMargin = -width;
            p.bottomMargin = -height;
        } else {
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            p.rightMargin = 0;
            p.bottomMargin = 0;
        }
        v.setLayoutParams(p);
    }
}
