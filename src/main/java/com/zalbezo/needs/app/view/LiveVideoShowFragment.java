package com.zalbezo.needs.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tee3.avd.VideoRenderer;

import com.eNeeds.MeetingEvent.STRoomService;

/** Shows one video device of the room in a renderer view. */
public class LiveVideoShowFragment extends Fragment {
    private VideoRenderer render;
    private String deviceId;

    public static LiveVideoShowFragment newInstance() {
        return new LiveVideoShowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        render = new VideoRenderer(getActivity());
        bind();
        return render;
    }

    public void Show() {
        if (render != null) render.setVisibility(View.VISIBLE);
    }

    public void Hide() {
        if (render != null) render.setVisibility(View.GONE);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void clearDeviceId() {
        deviceId = null;
    }

    /** Binds the renderer to the device (null unbinds); before the view exists it binds on creation. */
    public void ResetVideoRender(String id) {
        deviceId = id;
        bind();
    }

    public void removeVideoRender() {
        ResetVideoRender(null);
    }

    private void bind() {
        if (render != null) STRoomService.instance().attachRender(deviceId, render);
    }
}
