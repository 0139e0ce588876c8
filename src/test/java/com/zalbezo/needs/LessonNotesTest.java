/*
 * Drives the notes list of ShowNeedActivity against the test mapi server. Each test seeds a
 * course, a lesson and notes through TestMapi.post and opens the activity for that lesson. It then
 * pages, refreshes or opens rows, while Wait.until lets the paused main looper run what network
 * threads post. The AutoListView wraps its adapter with one header and one footer. Note rows
 * therefore start at position 1, and the last position is the footer, whose text tells whether
 * more can load.
 */
package com.zalbezo.needs;

import static com.zalbezo.needs.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.zalbezo.needs.app.api.ChangeTime;
import com.zalbezo.needs.app.ui.NoteDetailActivity;
import com.zalbezo.needs.app.ui.ShowNeedActivity;
import com.zalbezo.needs.app.ui.base.AutoListView;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.logic.Model.LessonNote;
import com.zccloud.app.R;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonNotesTest {
    /**
     * Set by open and read by every helper below. A second open in one test replaces both, as
     * emptyPageOrNoServerStopsLoading does.
     */
    private ShowNeedActivity activity;
    private AutoListView list;

    /**
     * Notes are posted oldest first, so note n-1 is newest and listed first. The reply of the last
     * post is returned for its createdTime. The wait at the end expects a first page of at most 10
     * rows: 12 notes give 10 rows, 3 give 3.
     */
    private JSONObject open(String lesson, int notes, Intent i) throws Exception {
        TestMapi.post("admin/course", "id", "c" + lesson, "title", "Java");
        TestMapi.post("admin/lesson", "id", lesson, "courseId", "c" + lesson, "title", "t");
        TestMapi.post("admin/lesson/live", "id", lesson, "live", "1");
        JSONObject last = null;
        for (int n = 0; n < notes; n++)
            last = (JSONObject) TestMapi.post("course_note_add", "courseId", "c" + lesson, "lessonId", lesson,
                    "content", "note <b>" + n + "</b>", "token", "ann");
        // The intent may already carry mediaUri, as in pagesAppendAndRowOpensDetail.
        i.putExtra("courseId", "c" + lesson).putExtra("lessonId", lesson);
        activity = Robolectric.buildActivity(ShowNeedActivity.class, i).setup().get();
        list = activity.findViewById(R.id.note_list_view);
        // before the first page only a result may say that no more can come
        assertNotEquals("没有更多了", text(list.getAdapter().getCount() - 1, 0));
        until(() -> rows() == Math.min(notes, 10));
        return last;
    }

    /**
     * Counts note rows only, leaving out the header and footer around the list's own adapter.
     */
    private int rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Builds the row view afresh, with no view to reuse, and reads a TextView from it. Id 0 means
     * the row itself is the TextView, as the footer is.
     */
    private String text(int position, int id) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    /**
     * Selects the last note row (count minus the footer). The tests rely on reaching it to bring
     * in the next page.
     */
    private void scrollToEnd() {
        list.setSelection(list.getAdapter().getCount() - 2);
    }

    /**
     * Used only where no further page comes, so the footer must turn to the no-more text that open
     * checked was absent before the first page.
     */
    private void scrollToEndUntilLoadStops() throws Exception {
        scrollToEnd();
        until(() -> text(list.getAdapter().getCount() - 1, 0).equals("没有更多了"));
    }

    /**
     * Event times are 0 and x is fixed at 10. The last argument of MotionEvent.obtain is the meta
     * state.
     */
    private void touch(int action, int y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * Scrolls back to the top half a list height at a time, then drags down 300 pixels. State 3 is
     * asserted right after release, and the tests later wait for state 0.
     */
    private void pullToRefresh() {
        while (list.getFirstVisiblePosition() > 0)
            list.scrollListBy(-list.getHeight() / 2);
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 300);
        assertEquals(3, list.state);
    }

    @Test
    public void pagesAppendAndRowOpensDetail() throws Exception {
        // Started here so BASE_DOMAIN already points at the server when the media URL is built.
        // open would start it only after that.
        TestMapi.server();
        String media = "http://" + Contants.BASE_DOMAIN + "/live/l6a/stream";
        // 12 notes: the first page shows notes 11 down to 2, and the second page brings notes 1
        // and 0.
        JSONObject newest = open("l6a", 12, new Intent().putExtra("mediaUri", media));
        long t = Long.parseLong(newest.getString("createdTime"));
        // The list shows the note without its <b> tags, while the detail extra below still carries
        // them.
        assertEquals("note 11", text(1, R.id.note_item_content));
        assertEquals("user-ann", text(1, R.id.note_user_nickname));
        assertEquals(ChangeTime.getStandardTime(t, "yyyy-MM-dd"), text(1, R.id.time_nyr));
        assertEquals(ChangeTime.getStandardTime(t, "HH:mm"), text(1, R.id.time_sf));
        assertEquals("Java 1-1", text(1, R.id.chapter_title_lesson_id));

        scrollToEnd();
        until(() -> rows() == 12);
        assertEquals("note 0", text(12, R.id.note_item_content));

        IjkVideoView video = activity.findViewById(R.id.need_video);
        // The player plays only after its open of mediaUri on the server succeeds. Opening a row
        // must then pause it.
        until(() -> video.isPlaying());
        // Position 2 is the second note row, note 10, because position 0 is the header.
        list.performItemClick(null, 2, 0);
        assertFalse(video.isPlaying());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("note <b>10</b>", ((LessonNote) detail.getSerializableExtra("NOTE_DETAIL")).getContent());
        // The detail screen is built from the intent the list activity started.
        NoteDetailActivity d = Robolectric.buildActivity(NoteDetailActivity.class, detail).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(shown, "note 10", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void addedNoteAppearsWhenPullRefreshReplacesList() throws Exception {
        open("l6b", 3, new Intent());
        // The popup's first child is taken as the text field and its second as the send button.
        activity.findViewById(R.id.oper_note).performClick();
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup form = (ViewGroup) pop.getContentView();
        ((EditText) form.getChildAt(0)).setText("mine");
        form.getChildAt(1).performClick();
        // The new note does not appear until a refresh reloads the list.
        until(() -> !pop.isShowing());

        pullToRefresh();
        // After the refresh the list holds all four notes with the added one first, so the rows
        // were replaced, not appended.
        until(() -> rows() == 4 && list.state == 0);
        assertEquals("mine", text(1, R.id.note_item_content));
    }

    @Test
    public void emptyPageOrNoServerStopsLoading() throws Exception {
        // Exactly 10 notes fill the first page, so the next page is empty and must end loading
        // without adding rows.
        open("l6c", 10, new Intent());
        scrollToEndUntilLoadStops();
        assertEquals(10, rows());

        open("l6d", 10, new Intent());
        // The domain is pointed at a port that a ServerSocket held and then freed, so nothing in
        // this test listens there. finally restores it so later tests reach the server again.
        String domain = Contants.BASE_DOMAIN;
        try (ServerSocket s = new ServerSocket(0)) {
            Contants.BASE_DOMAIN = "127.0.0.1:" + s.getLocalPort();
        }
        try {
            scrollToEndUntilLoadStops();
            assertEquals(10, rows());
            // A failed refresh must still bring state back to 0 and keep the ten rows already
            // shown.
            pullToRefresh();
            until(() -> list.state == 0);
            assertEquals(10, rows());
        } finally {
            Contants.BASE_DOMAIN = domain;
        }
    }
}
