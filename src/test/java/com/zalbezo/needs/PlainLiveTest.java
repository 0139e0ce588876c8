/*
 * Tests InteractiveLiveActivity on a plain-stream lesson: playing or waiting for the live start,
 * taking praises, reporting watch statistics and keeping the toolbar while the talk panel is open.
 * open seeds a course and lesson on the test server, stores the user in the userinfo preferences
 * and a device id in secure settings, and builds the activity with the lesson in its intent. Timer
 * threads that appear during setup are remembered. close then waits for each to end and for the
 * Volley queue to drain, so no late reply reaches the next test.
 */
package com.zalbezo.needs;

import static com.zalbezo.needs.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eNeeds.MeetingEvent.MeetingManager;
import com.google.gson.Gson;
import com.zalbezo.needs.app.ui.InteractiveLiveActivity;
import com.zalbezo.needs.app.view.LiveTalkFragment;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.base.NDImageView;
import com.zalbezo.needs.logic.Model.lesson;
import com.zccloud.app.R;

import com.easefun.polyvsdk.ijk.IjkVideoView;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlainLiveTest {
    /**
     * Goes up by one per open, so each open in this run seeds a fresh course and lesson id on the
     * shared server.
     */
    private static int next = 400;
    private String id, pic;
    private ActivityController<InteractiveLiveActivity> ctl;
    private InteractiveLiveActivity act;
    /**
     * Set by a test before open to leave MeetingManager's lInfo null, so the lesson reaches the
     * activity only through the intent.
     */
    private boolean lessonInIntentOnly;
    /**
     * Only Timer threads started while the activity was set up, as found by comparing thread sets
     * in open.
     */
    private Set<Thread> timers;

    /** A plain-stream lesson opened as WebFragment's showLiveCourse opens it. */
    private void open(boolean live) throws Exception {
        TestMapi.server();
        id = "" + next++;
        pic = "http://" + Contants.BASE_DOMAIN + "/pic/" + id + ".png";
        TestMapi.post("admin/course", "id", "c" + id, "title", "C", "largePicture", pic);
        // The reply's data is the lesson JSON, which Gson turns into the app's lesson model for
        // the intent.
        JSONObject l = (JSONObject) TestMapi.post("admin/lesson", "id", id, "courseId", "c" + id, "title", "Live " + id, "isLiveMember", "1");
        TestMapi.post("admin/lesson/live", "id", id, "live", live ? "1" : "0");
        // commit() writes at once, so these values are there when the activity reads them during
        // setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString(Contants.NICKNAME, "Amy")
                .putString(Contants.IMUID, "im7").putString(Contants.TOKEN, "t7").putString(Contants.USERID, "u7")
                .putString(Contants.SCHOOLID, "s7").commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev7");
        lesson le = new Gson().fromJson(l.toString(), lesson.class);
        MeetingManager.getInstance().lInfo = lessonInIntentOnly ? null : le;
        Bundle b = new Bundle();
        b.putSerializable("lesson", le);
        // java.util.Timer names its threads Timer-n. Threads that existed before setup are
        // excluded by this snapshot.
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        act = (ctl = Robolectric.buildActivity(InteractiveLiveActivity.class, new Intent().putExtras(b)).setup()).get();
        timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !old.contains(t) && t.getName().startsWith("Timer")).collect(Collectors.toSet());
    }

    /** Closing the screen also ends the timers that it started. */
    @After
    public void close() throws Exception {
        // Finishes the lifecycle so the activity can end its timers. Wait.until fails after ten
        // seconds if any of those threads is still alive.
        ctl.pause().stop().destroy();
        until(() -> timers.stream().noneMatch(Thread::isAlive));
        Wait.untilRequestsDelivered();
    }

    /** The lesson's praise count once another user has praised it too. */
    private int praises() throws Exception {
        // The asserts rely on the server keeping one praise per token. Repeated calls keep the
        // total, and 2 means the test user's praise is counted beside this one.
        return (Integer) TestMapi.post("user_praise", "courseId", "c" + id, "lessonId", id, "token", "other");
    }

    /**
     * Gives real threads ms to run and post their work, then runs what the main looper holds.
     * Unlike Wait.until, it checks no condition.
     */
    private static void sleepIdle(long ms) throws Exception {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View v(int id) { return act.findViewById(id); }

    private boolean shown(int id) { return v(id).getVisibility() == View.VISIBLE; }

    /** A tap on the screen at x, y, as the user's finger gives it. */
    private void tap(int x, int y) {
        // Down and up share one timestamp, so the pair is a tap of no duration.
        long t = SystemClock.uptimeMillis();
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v(R.id.main_bg).dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0));
    }

    private void tapScreen() {
        // A point at the left edge, halfway down main_bg.
        tap(10, v(R.id.main_bg).getHeight() / 2);
    }

    private void tapRefresh() {
        View b = v(R.id.refreshBtn);
        // The tap goes to main_bg at the button's centre, not to the button, so the screen's own
        // touch handling decides what it hits.
        tap((b.getLeft() + b.getRight()) / 2, (b.getTop() + b.getBottom()) / 2);
    }

    @Test
    public void liveLessonPlaysAndReportsStats() throws Exception {
        open(true);
        assertEquals("Live " + id, ((TextView) v(R.id.live_title)).getText().toString());
        // Hand-up, video, user list and mic controls are all hidden for this lesson.
        for (int b : new int[] {R.id.handUpBtnLL, R.id.videoLL, R.id.userListLL, R.id.micCtlLL})
            assertEquals(View.GONE, v(b).getVisibility());
        // The course's largePicture must end up as the background image.
        until(() -> pic.equals(((NDImageView) v(R.id.backimage)).getImageURL()));
        until(() -> !shown(R.id.lesson_RL));
        assertTrue(((IjkVideoView) v(R.id.videoview)).isPlaying());

        // Two clicks still leave a single praise from this user, and the tip shows one added
        // praise.
        v(R.id.optBtn).performClick();
        v(R.id.optBtn).performClick();
        assertEquals("赞+1", ((TextView) v(R.id.optBtnTips)).getText().toString());
        until(() -> praises() == 2);

        // The report arrives asynchronously. It is picked by subTargetId because other tests'
        // lessons report to the same server.
        until(() -> TestMapi.server().reports().stream().anyMatch(m -> id.equals(m.get("subTargetId"))));
        Map<String, String> r = TestMapi.server().reports().stream().filter(m -> id.equals(m.get("subTargetId"))).findFirst().get();
        assertEquals("live", r.get("targetAttr"));
        assertEquals("u7", r.get("userId"));
        assertEquals("s7", r.get("shoolId"));
        assertEquals("c" + id, r.get("targetId"));
        assertEquals("4", r.get("stayTimeDuration"));
        assertEquals("4", r.get("watchTimeDuration"));
        assertEquals("0", r.get("startPosition"));
        // stopPosition depends on how long the stream played, so only a lower bound is checked.
        assertTrue(Integer.parseInt(r.get("stopPosition")) >= 3);
        assertEquals("dev7", r.get("deviceId"));
        assertEquals(2, praises());

        // Back opens a confirmation dialog. Its positive button finishes the activity, and idling
        // the looper runs that before the checks.
        act.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertTrue(!((IjkVideoView) v(R.id.videoview)).isPlaying());
    }

    @Test
    public void lessonFromTheIntentAloneShowsCourseAndTakesPraise() throws Exception {
        lessonInIntentOnly = true;
        open(true);
        until(() -> pic.equals(((NDImageView) v(R.id.backimage)).getImageURL()));
        v(R.id.optBtn).performClick();
        until(() -> praises() == 2);
    }

    @Test
    public void earlyVisitorIsToldUntilLiveStarts() throws Exception {
        // With live 0 the activity shows the not-started toast and keeps lesson_RL up.
        open(false);
        until(() -> "直播尚未开始".equals(ShadowToast.getTextOfLatestToast()));
        tapRefresh();
        // A refresh while still not live gives a second message and leaves lesson_RL shown.
        until(() -> "直播即将开始,请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.lesson_RL));
        // Marking the lesson live on the server makes the next refresh hide both lesson_RL and the
        // refresh button.
        TestMapi.post("admin/lesson/live", "id", id, "live", "1");
        tapRefresh();
        until(() -> !shown(R.id.lesson_RL) && !shown(R.id.refreshBtn));
    }

    @Test
    public void toolbarStaysWhileTalkPanelIsOpen() throws Exception {
        open(false);
        // The toolbar and body are hidden first, and one tap on the screen brings both back.
        until(() -> !shown(R.id.top_title_RL) && !shown(R.id.live_bodyLayout));
        tapScreen();
        until(() -> shown(R.id.top_title_RL) && shown(R.id.live_bodyLayout));

        // Opens the talk panel as a LiveTalkFragment in cl_container.
        v(R.id.talk_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.cl_container));
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.cl_container) instanceof LiveTalkFragment);
        // A tap while the panel is open must not hide the toolbar, even after 1.5 s for delayed
        // work to run.
        tapScreen();
        sleepIdle(1500);
        assertTrue(shown(R.id.top_title_RL));
        // A second click on talk_list closes the panel again.
        v(R.id.talk_list).performClick();
        assertEquals(View.GONE, v(R.id.cl_container).getVisibility());
    }
}
