/*
 * Tests InteractiveLiveActivity against cn.tee3.avd Room objects that the tests drive as the
 * teacher: they add users, publish devices, answer hands-up requests, send messages and kick the
 * student. They then idle the main looper and check views and fragments. start stores the
 * student's nickname and id, posts the lesson to TestMapi and launches the activity with it, and
 * stop tears the activity down after each test. Delays come from virtual looper time; until polls
 * where a countdown thread changes a view.
 */
package com.zalbezo.needs;

import static com.zalbezo.needs.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.tee3.avd.Room;
import cn.tee3.avd.User;
import cn.tee3.avd.VideoRenderer;

import com.eNeeds.MeetingEvent.MeetingManager;
import com.google.gson.Gson;
import com.zalbezo.needs.app.ui.InteractiveLiveActivity;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.logic.Model.lesson;
import com.zccloud.app.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The interactive room of InteractiveLiveActivity; each test plays the teacher through the room stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveRoomTest {
    private ActivityController<InteractiveLiveActivity> ac;
    private InteractiveLiveActivity a;

    /**
     * Runs main-looper tasks due within ms of virtual time, so delayed posts fire without real
     * waiting.
     */
    private static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    /** Starts the activity on lesson id (its room id) as student "s" + id. */
    private void start(String id, String voiceType) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The student's id is s plus the room id, so the user in room r3 is sr3, and tests look it
        // up under that name.
        c.getSharedPreferences("userinfo", 0).edit().putString(Contants.NICKNAME, "stu").putString(Contants.IMUID, "s" + id).commit();
        // voiceType comes from the caller: 1 where raising a hand needs the teacher's answer, and
        // 2 where it opens audio at once.
        Object json = TestMapi.post("admin/lesson", "id", id, "courseId", "c" + id, "title", "L", "voiceType", voiceType, "isLiveMember", "0");
        lesson l = new Gson().fromJson(json.toString(), lesson.class);
        MeetingManager.getInstance().lInfo = l;
        ac = Robolectric.buildActivity(InteractiveLiveActivity.class, new Intent(c, InteractiveLiveActivity.class).putExtra("lesson", l)).setup();
        a = ac.get();
        idle(0);
    }

    /** Starts the activity in the room where the teacher publishes a camera or a screen share. */
    private Room startWithTeacher(String id, String teacher, boolean screen) throws Exception {
        Room room = Room.obtain(id);
        room.addUser(teacher, "teacher");
        // With screen true the teacher shares a screen and with false a camera; the asserts read
        // the devices as t1_screen or t1_camera.
        room.publish(teacher, screen);
        start(id, "1");
        // Idles 2500 ms of virtual time before the test reads which device is shown.
        idle(2500);
        return room;
    }

    @After
    public void stop() { ac.pause().stop().destroy(); }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private int vis(int id) { return a.findViewById(id).getVisibility(); }

    /** Waits for the countdown timer's thread to bring the view to the visibility. */
    private void waitFor(int id, int visibility) throws Exception {
        until(() -> vis(id) == visibility);
    }

    /** Touches the screen share's area; event times are ms after t0. */
    private void touch(long t0, long t, int action, int x, int y) {
        a.findViewById(R.id.main_bg).dispatchTouchEvent(MotionEvent.obtain(t0, t0 + t, action, x, y, 0));
    }

    /** Two taps 100 ms apart from t ms after t0, then the layout they ask for. */
    private void doubleTap(long t0, long t, int x, int y) {
        // Two down and up pairs 100 ms apart, each up 10 ms after its down; idle(20) then runs the
        // layout change.
        for (long down : new long[] {t, t + 100}) {
            touch(t0, down, MotionEvent.ACTION_DOWN, x, y);
            touch(t0, down + 10, MotionEvent.ACTION_UP, x, y);
        }
        idle(20);
    }

    private String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static View inner(Fragment f) { return ((ViewGroup) f.getView()).getChildAt(0); }

    /**
     * A fragment's first child is a VideoRenderer, whose device id names the stream shown.
     */
    private static String shown(Fragment f) { return ((VideoRenderer) inner(f)).getDeviceId(); }

    @Test
    public void roomShowsTheTeachersDevices() throws Exception {
        Room room = startWithTeacher("r1", "t1", false);
        // The count includes the student, so one teacher gives 2 online.
        assertEquals("在线2人", text(R.id.user_totalCount));
        assertEquals(View.VISIBLE, vis(R.id.id_ScreenShow));
        assertEquals("t1_camera", shown(a.getScreenFrg()));
        assertEquals(View.GONE, vis(R.id.id_RemoteVideShow));
        ViewGroup screen = a.findViewById(R.id.main_bg);
        assertEquals(View.VISIBLE, vis(R.id.lesson_RL));
        // The higher child index puts interact_liveRL above lesson_RL in main_bg.
        assertTrue(screen.indexOfChild(a.findViewById(R.id.interact_liveRL)) > screen.indexOfChild(a.findViewById(R.id.lesson_RL)));

        room.publish("t1", true);
        idle(0);
        assertEquals("t1_screen", shown(a.getScreenFrg()));
        assertEquals(View.VISIBLE, vis(R.id.id_RemoteVideShow));
        assertEquals("t1_camera", shown(a.getRemoteFrg()));
        // Clicking id_FakeOnClickView swaps the streams of the screen and remote fragments.
        click(R.id.id_FakeOnClickView);
        assertEquals("t1_camera", shown(a.getScreenFrg()));
        assertEquals("t1_screen", shown(a.getRemoteFrg()));

        // When the share ends, the camera returns to the screen fragment and the remote window
        // hides. Removing the teacher then leaves no device shown.
        room.unpublish("t1_screen");
        idle(0);
        assertEquals("t1_camera", shown(a.getScreenFrg()));
        assertEquals(View.GONE, vis(R.id.id_RemoteVideShow));
        room.removeUser("t1");
        idle(0);
        assertEquals("在线1人", text(R.id.user_totalCount));
        assertEquals(View.GONE, vis(R.id.id_ScreenShow));
        assertNull(a.getScreenFrg().getDeviceId());
    }

    @Test
    public void doubleTapZoomsTheSharedScreenAndDragMovesIt() throws Exception {
        startWithTeacher("r2", "t2", true);
        View share = a.getScreenFrg().getView();
        int w = share.getWidth(), h = share.getHeight(), x = w / 2, y = h / 3;
        long t0 = SystemClock.uptimeMillis();
        doubleTap(t0, 0, x, y);
        // The first double tap doubles both sides of the share's view.
        assertEquals(2 * w, share.getWidth());
        assertEquals(2 * h, share.getHeight());

        touch(t0, 1000, MotionEvent.ACTION_DOWN, x, y);
        touch(t0, 1010, MotionEvent.ACTION_MOVE, x - 100, y - 50);
        // While zoomed, dragging by (-100, -50) moves the view's left and top by the same amounts.
        assertEquals(-100, share.getLeft());
        assertEquals(-50, share.getTop());
        touch(t0, 1020, MotionEvent.ACTION_UP, x - 100, y - 50);

        doubleTap(t0, 2000, x, y);
        // The second double tap, at 2000 ms, restores the original width and a left edge of 0.
        assertEquals(w, share.getWidth());
        assertEquals(0, share.getLeft());
    }

    @Test
    public void joinFailureIsShown() throws Exception {
        // An empty room id makes the join fail, and the failure is shown as a toast.
        start("", "1");
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceHandsUpNeedsTheTeachersAgreement() throws Exception {
        Room room = Room.obtain("r3");
        start("r3", "1");
        User me = room.getUser("sr3");
        assertEquals(View.GONE, vis(R.id.videoLL));
        click(R.id.videoBtn);
        assertEquals("请先申请举手!", text(R.id.videoBtnTips));
        assertFalse(me.getStatus().isVideoOn());

        click(R.id.handUpBtn);
        // Raising a hand writes handsup_sr3 with status 1. The teacher's answer 0 keeps audio off,
        // and 2 turns audio on and shows the mic controls.
        assertEquals("{\"status\":1}", room.getAppData("handsup_sr3"));
        room.setHandsUp("sr3", 0);
        idle(0);
        assertFalse(me.getStatus().isAudioOn());
        assertEquals(View.GONE, vis(R.id.videoLL));
        // the refused hand stays raised: cancel it and raise it again
        click(R.id.handUpBtn);
        click(R.id.handUpBtn);
        room.setHandsUp("sr3", 2);
        idle(0);
        assertTrue(me.getStatus().isAudioOn());
        assertEquals(View.VISIBLE, vis(R.id.micCtlBtn));
        assertEquals(View.VISIBLE, vis(R.id.videoLL));
        click(R.id.micCtlBtn);
        // micMuted and backCamera record on the room what the student's mute and camera-switch
        // buttons did.
        assertTrue(room.micMuted);

        click(R.id.videoBtn);
        assertEquals(View.VISIBLE, vis(R.id.id_localShow));
        assertEquals("sr3_camera", shown(a.getLocalFrg()));
        click(R.id.id_SwitchLoaclCamer);
        assertTrue(room.backCamera);
        click(R.id.videoBtn);
        assertFalse(me.getStatus().isVideoOn());
        assertEquals(View.GONE, vis(R.id.id_localShow));

        // Lowering the hand after the teacher agreed turns audio off and hides the mic button.
        click(R.id.handUpBtn);
        assertFalse(me.getStatus().isAudioOn());
        assertEquals(View.GONE, vis(R.id.micCtlBtn));
    }

    @Test
    public void freeTypeOpensAndClosesAudioAtOnce() throws Exception {
        Room room = Room.obtain("r4");
        start("r4", "2");
        User me = room.getUser("sr4");
        assertEquals(View.VISIBLE, vis(R.id.videoLL));
        click(R.id.handUpBtn);
        // With voiceType 2 the hand button toggles audio directly and writes no hands-up data.
        assertTrue(me.getStatus().isAudioOn());
        assertEquals(View.VISIBLE, vis(R.id.micCtlBtn));
        click(R.id.handUpBtn);
        assertFalse(me.getStatus().isAudioOn());
        assertEquals(View.GONE, vis(R.id.micCtlBtn));
        assertNull(room.getAppData("handsup_sr4"));
    }

    @Test
    public void messagesUsersAndLeaving() throws Exception {
        Room room = Room.obtain("r5");
        room.addUser("t5", "teacher");
        start("r5", "1");
        waitFor(R.id.live_bodyLayout, View.GONE);
        room.sendPublicMessage("t5", "hello");
        room.sendPublicMessage("nobody", "hi");
        idle(0);
        // A sender who is not in the room is shown as 匿名用户. message_text holds the latest message.
        assertEquals("匿名用户:hi", text(R.id.message_text));
        // new_message shows and then hides on its own timer; both changes are polled for.
        waitFor(R.id.new_message, View.VISIBLE);
        assertTrue(a.findViewById(R.id.new_message).isShown());
        waitFor(R.id.new_message, View.GONE);

        click(R.id.talk_list);
        ListView talks = (ListView) inner(a.getSupportFragmentManager().findFragmentById(R.id.cl_container));
        assertEquals(2, talks.getCount());
        // Both messages are listed; the teacher's is labelled with the role teacher.
        assertEquals("teacher:hello", talks.getItemAtPosition(0));
        click(R.id.userListBtn);
        ListView users = (ListView) inner(a.getSupportFragmentManager().findFragmentById(R.id.cl_container));
        // Position 1 holds the nickname stu that start stored.
        assertEquals("stu", users.getItemAtPosition(1));

        click(R.id.back);
        // Confirming the leave dialog finishes the activity and removes sr5 from the room.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
        assertNull(room.getUser("sr5"));
    }

    @Test
    public void kickOutCountsDownAndLeaves() throws Exception {
        Room room = Room.obtain("r6");
        start("r6", "1");
        // Kicking with 1 starts a countdown. At 1.5 s the dialog shows (1) and the activity is
        // still open; by 3.5 s it has finished.
        room.kick("sr6", 1, "t6");
        idle(1500);
        assertEquals("您已被请出直播间(1)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(a.isFinishing());
        idle(2000);
        assertTrue(a.isFinishing());
    }
}
