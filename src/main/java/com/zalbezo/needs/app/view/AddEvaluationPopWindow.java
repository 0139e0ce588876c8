/*
 * An input popup whose submitted text is sent as a course review for its course and lesson,
 * passing itself to the request.
 */
package com.zalbezo.needs.app.view;

import android.app.Activity;

/**
 * 添加评价弹窗
 */
public class AddEvaluationPopWindow extends InputPopWindow {
    public AddEvaluationPopWindow(String courseId, String lessonId, WebFragment webFragment, Activity activity) {
        super(courseId, lessonId, webFragment, activity, "写评价");
    }

    @Override
    protected void submit(String text) {
        impl.course_review_add(courseId, lessonId, text, this, activity);
    }
}
