/*
 * Holds one shared meeting session (the room, this user and the flags the class screens read) and
 * drives the room for this user. Init stores the contexts, prepares the room and posts a sticky
 * NotifyToJoinEvent. Join then joins with STRoomService as the listener, and STRoomService reports
 * results back through EventBus. A hands-up request is written as room app data under a key built
 * from this user's id, and STRoomService reads the teacher's answer from that same key.
 */
package com.eNeeds.MeetingEvent;

import android.content.Context;

import cn.tee3.avd.Room;
import cn.tee3.avd.User;

import com.zalbezo.needs.app.ui.InteractiveLiveActivity;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.logic.Model.lesson;
import com.zalbezo.needs.logic.NDUserImpl;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting layer over the RTC room: join, hands-up, microphone, speaker and camera of this user.
 */
public class MeetingManager {
    /**
     * The single instance that getInstance returns; STRoomService reads its room field directly
     * through it.
     */
    private static final MeetingManager inst = new MeetingManager();
    public lesson lInfo;
    public boolean bIntercate;
    public boolean bVoiceFreeType;
    public boolean bHandsupFlag;
    /**
     * Package-private so that STRoomService can reach it; null before Init or Join and again after
     * leave.
     */
    Room room;
    private User me;
    private Context ctx;
    /**
     * The context passed to the five-argument Init, kept as given so that openLocalVideo can reach
     * the activity's local view.
     */
    private Context act;
    private String imToken;

    public static MeetingManager getInstance() {
        return inst;
    }

    public void Init(Context c) {
        // Keeps the application context, which outlives any activity, for the token request.
        ctx = c.getApplicationContext();
    }

    /** Prepares the room, then asks the caller to join through a sticky NotifyToJoinEvent. */
    public void Init(Context c, String roomId, String imUserId, String userName, String passwd) {
        Init(c);
        act = c;
        room = Room.obtain(roomId);
        me = new User(imUserId, userName);
        EventBus.getDefault().postSticky(new NotifyToJoinEvent());
    }

    /** Leaves any earlier session; the room answers through STRoomService, which posts JoinResultEvent. */
    public void Join(String roomId, String imUserId, String userName, String passwd, String unused) {
        // Leaving first also clears the subscribed devices, messages and hands-up status in
        // STRoomService, so nothing from the last room carries over.
        leave();
        room = Room.obtain(roomId);
        me = new User(imUserId, userName);
        room.join(me, passwd, STRoomService.instance());
    }

    /** Asks the server for a new IM token; returns the one kept so far. */
    public String getImToken() {
        // The value returned below is whatever imToken holds when that line runs; a successful
        // answer replaces it, a failed one leaves it unchanged.
        new NDUserImpl().user_im_token(new NDAnalyzeBackBlock<String>() {
            @Override
            public void OnAnalyzeBackBlock(NDCommonResult commonResult, String data) {
                if (commonResult.getResultCode() == NDCommonResult.NDResultCode.ND_RESULT_CODE_SUCCESS) imToken = data;
            }
        }, ctx);
        return imToken;
    }

    public boolean IsVoiceHandsUpType() {
        return !bVoiceFreeType;
    }

    public String getAppData(String key) {
        return room == null ? null : room.getAppData(key);
    }

    public String getHandsUpKey() {
        // For a user with id 42 the key is handsup_42, the same key onAppDataChanged in
        // STRoomService watches.
        return "handsup_" + (me == null ? "" : me.getUserId());
    }

    private boolean joined() {
        // Joined means a room exists and the room reports a current user.
        return room != null && room.getMe() != null;
    }

    private boolean setHandsUp(int status) {
        if (!joined()) return false;
        // Writes JSON such as {"status":1}, where 1 raises the hand and 0 lowers it.
        room.setAppData(getHandsUpKey(), "{\"status\":" + status + "}");
        return true;
    }

    public boolean HandsUp() {
        return setHandsUp(1);
    }

    public boolean UnHandsUp() {
        return setHandsUp(0);
    }

    public void openAudio() {
        audio(true);
    }

    public void closeAudio() {
        audio(false);
    }

    private void audio(boolean on) {
        // 0 means the room was told and 1 means not joined; either way listeners get an open or
        // close event carrying this code.
        int r = joined() ? 0 : 1;
        if (r == 0) room.setAudio(on);
        EventBus.getDefault().post(on ? new MicrophoneOpenEvent(r) : new MicrophoneCloseEvent(r));
    }

    public void muteMicrophone() {
        // Only sets the room's flag; unlike audio, no event is posted, and nothing happens without
        // a room.
        if (room != null) room.micMuted = true;
    }

    public void unmuteMicrophone() {
        if (room != null) room.micMuted = false;
    }

    public void muteSpeaker() {
        if (room != null) room.speakerMuted = true;
    }

    public void unmuteSpeaker() {
        if (room != null) room.speakerMuted = false;
    }

    /** Publishes the camera and previews it in the local view of the activity that called Init. */
    public void openLocalVideo() {
        if (room == null) return;
        room.setVideo(true);
        // Only an InteractiveLiveActivity has a local view; its render id is the user id plus
        // _camera, so user u7 gives u7_camera.
        if (act instanceof InteractiveLiveActivity)
            ((InteractiveLiveActivity) act).getLocalFrg().ResetVideoRender(me.getUserId() + "_camera");
    }

    public void closeVideo() {
        if (room != null) room.setVideo(false);
    }

    public void switchVideo() {
        // Flips the camera the room uses, so two calls return to the first one.
        if (room != null) room.backCamera = !room.backCamera;
    }

    public User getMe() {
        return me;
    }

    public List<User> getUsers() {
        // Without a room this returns an empty list, so callers can iterate without a null check.
        return room == null ? new ArrayList<User>() : room.getUsers();
    }

    public void RemoveDeviceByUserId(String userId) {
        STRoomService.instance().removeByUser(userId);
    }

    public void leave() {
        if (room != null) room.leave();
        // With room null, joined() is false, so hands-up and audio calls fail until the next Join.
        room = null;
        // The hands-up flag and the service state are reset so that a later session starts with no
        // raised hand and no old devices.
        bHandsupFlag = false;
        STRoomService.instance().reset();
    }
}
