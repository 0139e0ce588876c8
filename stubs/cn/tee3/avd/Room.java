// Stand-in for the vendor RTC SDK (cn.tee3.avd) and its cloud, not served: an in-process room.
// A run or test plays the teacher through the methods marked "teacher". Listener callbacks are
// posted to the main looper, as a real SDK answers.
package cn.tee3.avd;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Room {
    public enum ConnectionStatus { connecting, connected, connectFailed, disconnected }

    public interface Listener {
        void onJoinResult(int result);
        void onUserJoin(User u);
        void onUserLeave(User u);
        void onPublish(VideoDevice d);
        void onUnpublish(VideoDevice d);
        void onSubscribeResult(int result, String deviceId);
        void onAppDataChanged(String key, String value);
        void onPublicMessage(String name, String message);
        void onKickOut(int reason, String fromId);
        void onConnectionStatus(ConnectionStatus s);
    }

    public static final int ERR_NO_ROOM = 1001;
    public static final int ERR_NO_DEVICE = 1002;
    private static final Map<String, Room> rooms = new HashMap<>();
    private final String id;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, VideoDevice> devices = new LinkedHashMap<>();
    private final Map<String, String> appData = new HashMap<>();
    private Listener listener;
    private User me;
    // sound and camera state of the joined user
    public boolean micMuted;
    public boolean speakerMuted;
    public boolean backCamera;

    private Room(String id) {
        this.id = id;
    }

    /** The room of an id, made on first use. */
    public static synchronized Room obtain(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) rooms.put(roomId, r = new Room(roomId));
        return r;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** One listener call, made by fire(). */
    private abstract static class Call {
        abstract void to(Listener l);
    }

    private void fire(final Call c) {
        final Listener l = listener;
        // dropped when the app left the room before delivery
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener == l) c.to(l);
                }
            });
        }
    }

    // app side
    public void join(User u, String passwd, final Listener l) {
        final int code = id == null || id.isEmpty() ? ERR_NO_ROOM : 0;
        if (code == 0) {
            me = u;
            users.put(u.getUserId(), u);
            listener = l;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onJoinResult(code);
            }
        });
    }

    public void leave() {
        listener = null;
        if (me != null) removeUser(me.getUserId());
    }

    public User getMe() {
        return me;
    }

    public User getUser(String userId) {
        return users.get(userId);
    }

    public List<User> getUsers() {
        return new ArrayList<>(users.values());
    }

    public List<VideoDevice> getPublishedVideos() {
        return new ArrayList<>(devices.values());
    }

    public VideoDevice getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    public String getAppData(String key) {
        return appData.get(key);
    }

    public void subscribe(final String deviceId) {
        final int code = devices.containsKey(deviceId) ? 0 : ERR_NO_DEVICE;
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onSubscribeResult(code, deviceId);
            }
        });
    }

    public void attachRender(String deviceId, VideoRenderer r) {
        r.room = this;
        r.deviceId = deviceId;
        r.invalidate();
    }

    public void setAudio(boolean on) {
        if (me != null) me.getStatus().audio = on;
    }

    /** Publishes or withdraws the joined user's camera. */
    public void setVideo(boolean on) {
        if (me == null) return;
        me.getStatus().video = on;
        if (on) publish(me.getUserId(), false);
        else unpublish(me.getUserId() + "_camera");
    }

    // teacher side (also reached by the app where noted)
    public User addUser(String userId, String userName) {
        final User u = new User(userId, userName);
        users.put(userId, u);
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onUserJoin(u);
            }
        });
        return u;
    }

    public void removeUser(String userId) {
        final User u = users.remove(userId);
        if (u == null) return;
        for (VideoDevice d : getPublishedVideos())
            if (d.getOwnerId().equals(userId)) unpublish(d.getId());
        if (u == me) me = null;
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onUserLeave(u);
            }
        });
    }

    /** Device id is userId + "_screen" or userId + "_camera". */
    public VideoDevice publish(String userId, boolean screen) {
        final VideoDevice d = new VideoDevice(userId + (screen ? "_screen" : "_camera"), userId, screen);
        devices.put(d.getId(), d);
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onPublish(d);
            }
        });
        return d;
    }

    public void unpublish(String deviceId) {
        final VideoDevice d = devices.remove(deviceId);
        if (d != null) {
            fire(new Call() {
                @Override
                void to(Listener l) {
                    l.onUnpublish(d);
                }
            });
        }
    }

    /** App data per key; the app sets its own hands-up key through it too. */
    public void setAppData(final String key, final String value) {
        appData.put(key, value);
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onAppDataChanged(key, value);
            }
        });
    }

    public void setHandsUp(String userId, int status) {
        setAppData("handsup_" + userId, "{\"status\":" + status + "}");
    }

    /** A public message from a user of the room (an unknown sender has no name). */
    public void sendPublicMessage(String fromUserId, final String message) {
        User u = users.get(fromUserId);
        final String name = u == null ? "" : u.getUserName();
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onPublicMessage(name, message);
            }
        });
    }

    public void kick(String userId, final int reason, final String fromId) {
        final Listener l = listener;
        if (l != null && me != null && me.getUserId().equals(userId)) {
            listener = null;
            post(new Runnable() {
                @Override
                public void run() {
                    l.onKickOut(reason, fromId);
                }
            });
        }
        removeUser(userId);
    }

    public void setConnectionStatus(final ConnectionStatus s) {
        fire(new Call() {
            @Override
            void to(Listener l) {
                l.onConnectionStatus(s);
            }
        });
    }
}
