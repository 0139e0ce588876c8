/*
 * Plays a lesson's video and hosts a note list fragment. It keeps the course and lesson ids from
 * the intent for that fragment and the note popup. Without a mediaUri extra the video view is
 * hidden. The fragment is added only on first creation, because after recreation the fragment
 * manager restores it.
 */
package com.zalbezo.needs.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.zalbezo.needs.app.ui.playvideo.NoteFragment;
import com.zalbezo.needs.app.view.AddNotePopWindow;
import com.zccloud.app.R;

/**
 * 课时页面：课时视频和笔记列表
 */
public class ShowNeedActivity extends FragmentActivity {
    private String courseId;
    private String lessonId;
    private IjkVideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_need);
        courseId = getIntent().getStringExtra("courseId");
        lessonId = getIntent().getStringExtra("lessonId");
        video = (IjkVideoView) findViewById(R.id.need_video);
        String uri = getIntent().getStringExtra("mediaUri");
        if (uri != null) {
            video.setVideoURI(Uri.parse(uri));
            video.start();
        } else {
            video.setVisibility(View.GONE);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.need_container, NoteFragment.newInstance()).commit();
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void PauseVideo() {
        video.pause();
    }

    public void showAddNotePopWindow() {
        // The popup gets the kept course and lesson ids and no WebFragment, and is anchored at the
        // bottom centre of the window.
        new AddNotePopWindow(courseId, lessonId, null, this)
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops playback so the player does not run past the activity.
        video.stopPlayback();
        super.onDestroy();
    }
}
