package com.zalbezo.needs.logic;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;

/** User calls to the mapi server, through NDCourseImpl.call. */
public class NDUserImpl {

    public void user_praise(String courseId, String lessonId, Boolean cancel, NDAnalyzeBackBlock<Object> b, Context c) {
        NDCourseImpl.call(Method.POST, "user_praise", Object.class, b, c, "courseId", courseId, "lessonId", lessonId, "cancel", Boolean.TRUE.equals(cancel) ? "1" : "0");
    }

    /** c may be null: then no saved token is sent. */
    public void user_im_token(NDAnalyzeBackBlock<String> b, Context c) {
        NDCourseImpl.call(Method.GET, "user_im_token", String.class, b, c);
    }
}
