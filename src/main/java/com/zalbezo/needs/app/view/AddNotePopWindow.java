/*
 * An input popup whose submitted text is added as a course note for its course and lesson, passing
 * itself to the request.
 */
package com.zalbezo.needs.app.view;

import android.app.Activity;

/**
 * 添加笔记弹窗
 */
public class AddNotePopWindow extends InputPopWindow {
    public AddNotePopWindow(String courseId, String lessonId, WebFragment webFragment, Activity activity) {
        super(courseId, lessonId, webFragment, activity, "写笔记");
    }

    @Override
    protected void submit(String text) {
        impl.course_note_add(courseId, lessonId, text, this, activity);
    }
}
