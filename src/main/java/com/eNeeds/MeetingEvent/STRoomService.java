/*
 * Listens to the room and republishes each callback as an EventBus event. It also keeps state for
 * the screens: the other users' devices whose subscription succeeded, keyed by device id, and the
 * public messages. It reads the room from MeetingManager instead of holding one, so it follows
 * whatever session MeetingManager has. Published devices of other users are subscribed on join and
 * on each new publish. A device enters the map only on a successful subscribe result, and leaves
 * it on unpublish or when its owner is removed; reset drops everything.
 */
package com.eNeeds.MeetingEvent;

import android.content.Context;
import android.util.Log;

import cn.tee3.avd.Room;
import cn.tee3.avd.User;
import cn.tee3.avd.VideoDevice;
import cn.tee3.avd.VideoRenderer;

import com.zalbezo.needs.logic.Model.TalkListData;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Turns room callbacks into EventBus events and keeps the subscribed (displayed) devices and the
 * public messages. Room callbacks arrive on the main thread.
 */
public class STRoomService implements Room.Listener {
    private static final STRoomService inst = new STRoomService();
    /**
     * Insertion order keeps displayed videos in the order their subscriptions succeeded; a
     * repeated success for one id replaces the device but keeps its place.
     */
    private final Map<String, VideoDevice> subs = new LinkedHashMap<>();
    private final List<TalkListData> talks = new ArrayList<>();
    /**
     * The last hands-up status seen for this user's key, needed to tell a refusal from a withdrawn
     * right when status 0 arrives.
     */
    private int handsUp;

    public static STRoomService instance() {
        return inst;
    }

    private static Room room() {
        return MeetingManager.getInstance().room;
    }

    private static void post(Object e) {
        EventBus.getDefault().post(e);
    }

    /** After a successful join: posts the user count and subscribes what is already published. */
    public void initService(Context c) {
        // Without a room there is nothing to count or subscribe, so the call is ignored.
        if (room() == null) return;
        count();
        for (VideoDevice d : getPublishedVideoDevice()) subscribeDevice(d);
    }

    public String getErrorInfoByCode(int code) {
        switch (code) {
            case Room.ERR_NO_ROOM: return "房间不存在";
            case Room.ERR_NO_DEVICE: return "设备未发布";
            default: return "加入房间失败(" + code + ")";
        }
    }

    /** A fresh list each call; null when nothing is shared. */
    public LinkedList<VideoDevice> getDisplayedVideos() {
        // Callers must handle null as well as a list; the copy stays unchanged when the map later
        // changes.
        return subs.isEmpty() ? null : new LinkedList<>(subs.values());
    }

    /** The devices that other users publish. */
    public List<VideoDevice> getPublishedVideoDevice() {
        List<VideoDevice> l = new ArrayList<>();
        if (room() != null)
            for (VideoDevice d : room().getPublishedVideos()) if (!mine(d)) l.add(d);
        return l;
    }

    public void subscribeDevice(VideoDevice d) {
        // Expects a room to exist; the device joins subs only later, in onSubscribeResult.
        room().subscribe(d.getId());
    }

    public void attachRender(String deviceId, VideoRenderer r) {
        if (room() != null) room().attachRender(deviceId, r);
    }

    public List<TalkListData> getTalks() {
        return talks;
    }

    private static boolean mine(VideoDevice d) {
        User me = MeetingManager.getInstance().getMe();
        // With no current user nothing counts as mine, so every published device passes the
        // filters.
        return me != null && d.getOwnerId().equals(me.getUserId());
    }

    private void count() {
        post(new MeetingUserCountChangedEvent(room().getUsers().size()));
    }

    void removeByUser(String userId) {
        boolean removed = false;
        // Removing through the iterator keeps the scan over the map's values valid while entries
        // are dropped.
        Iterator<VideoDevice> it = subs.values().iterator();
        while (it.hasNext()) {
            if (it.next().getOwnerId().equals(userId)) {
                it.remove();
                removed = true;
            }
        }
        // Listeners hear of a change only when at least one device was actually dropped.
        if (removed) post(new DeviceBeanChangedEvent());
    }

    void reset() {
        subs.clear();
        talks.clear();
        handsUp = 0;
    }

    @Override
    public void onJoinResult(int result) {
        post(new JoinResultEvent(result));
    }

    @Override
    public void onUserJoin(User u) {
        count();
    }

    @Override
    public void onUserLeave(User u) {
        post(new LiveUserLeaveEvent(u));
        count();
    }

    @Override
    public void onPublish(VideoDevice d) {
        if (!mine(d)) subscribeDevice(d);
    }

    @Override
    public void onUnpublish(VideoDevice d) {
        // Only a displayed device triggers a change event; unpublishing one that was never
        // subscribed is ignored.
        if (subs.remove(d.getId()) != null) post(new DeviceBeanChangedEvent());
    }

    @Override
    public void onSubscribeResult(int result, String deviceId) {
        // Only the id comes back, so the device is looked up again; if it is gone, the map treats
        // the result as a failure but the raw result is still posted.
        VideoDevice d = room().getDevice(deviceId);
        boolean ok = result == 0 && d != null;
        if (ok) subs.put(deviceId, d);
        post(new SubscribeResultEvent(result, deviceId));
        // The change event follows the result event, so listeners see the result before the
        // display list changes.
        if (ok) post(new DeviceBeanChangedEvent());
    }

    /** The teacher answers a raised hand: 2 agrees, 0 after 1 refuses (the user's own cancel is no refusal), 0 after 2 takes the right back. */
    @Override
    public void onAppDataChanged(String key, String value) {
        MeetingManager m = MeetingManager.getInstance();
        // Other users' hands-up keys and all other app data are ignored.
        if (!key.equals(m.getHandsUpKey())) return;
        int s = 0;
        try {
            // optInt gives 0 for a missing status, and unreadable data also leaves 0, so both
            // count as a lowered hand.
            s = new JSONObject(value).optInt("status");
        } catch (Exception e) {
            Log.e("onAppDataChanged", "unreadable hands-up data: " + value, e);
        }
        // Example: 1 then 0 with bHandsupFlag set posts a refusal; 2 then 0 clears the flag and
        // closes audio; 1 then 0 without the flag posts nothing.
        if (s == 2) post(new ChargeOpenRightEvent(true));
        else if (s == 0 && handsUp == 1 && m.bHandsupFlag) post(new ChargeOpenRightEvent(false));
        else if (s == 0 && handsUp == 2) {
            m.bHandsupFlag = false;
            m.closeAudio();
        }
        // Recorded after the checks so that the next change is compared with this one.
        handsUp = s;
    }

    @Override
    public void onPublicMessage(String name, String message) {
        // Messages are kept as well as posted, so a screen opened later can read them through
        // getTalks.
        talks.add(new TalkListData(name, message));
        post(new ReceivePublicMessageEvent(name, message));
    }

    @Override
    public void onKickOut(int reason, String fromId) {
        post(new LeaveIndicationEvent(reason, fromId));
    }

    @Override
    public void onConnectionStatus(Room.ConnectionStatus s) {
        post(new LiveServerStateEvent(s));
    }
}
