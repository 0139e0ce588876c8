package com.zalbezo.needs.logic;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.base.NDCommonResult.NDResultCode;
import com.zalbezo.needs.base.NDRequestManager;
import com.zalbezo.needs.base.NDSaveData;
import com.zalbezo.needs.logic.Model.GetLessonNoteList;
import com.zalbezo.needs.logic.Model.coursesummary;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/** Course calls to the mapi server. */
public class NDCourseImpl {

    public void course_lesson_note_list(String page, String courseId, String lessonId, NDAnalyzeBackBlock<GetLessonNoteList> b, Context c) {
        call(Method.GET, "course_lesson_note_list", GetLessonNoteList.class, b, c, "page", page, "courseId", courseId, "lessonId", lessonId);
    }

    public void course_summary(String courseId, String unused, NDAnalyzeBackBlock<coursesummary> b, Context c) {
        call(Method.GET, "course_summary", coursesummary.class, b, c, "courseId", courseId);
    }

    public void course_join(String courseId, NDAnalyzeBackBlock<Object> b, Context c) {
        call(Method.POST, "course_join", Object.class, b, c, "courseId", courseId);
    }

    public void course_note_add(String courseId, String lessonId, String content, NDAnalyzeBackBlock<Object> b, Context c) {
        call(Method.POST, "course_note_add", Object.class, b, c, "courseId", courseId, "lessonId", lessonId, "content", content);
    }

    public void course_review_add(String courseId, String lessonId, String content, NDAnalyzeBackBlock<Object> b, Context c) {
        call(Method.POST, "course_review_add", Object.class, b, c, "courseId", courseId, "lessonId", lessonId, "content", content);
    }

    /**
     * Sends name/value pairs plus the saved token (when c is set) to /mapi_v1/path, as a query for GET and a
     * form for POST. Reply {"code":0,"data":...}: data -> SUCCESS, null or empty data -> EMPTY, else NETWORK_FAILURE.
     */
    static <T> void call(int method, String path, final Type type, final NDAnalyzeBackBlock<T> b, Context c, String... kv) {
        final Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2)
            p.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        if (c != null)
            p.put("token", String.valueOf(NDSaveData.getUserInfo(Contants.TOKEN, c)));
        Uri.Builder u = Uri.parse("http://" + Contants.BASE_DOMAIN + "/mapi_v1/" + path).buildUpon();
        if (method == Method.GET)
            for (Map.Entry<String, String> e : p.entrySet())
                u.appendQueryParameter(e.getKey(), e.getValue());
        NDRequestManager.getRequestQueue().add(new StringRequest(method, u.toString(), s -> {
            NDResultCode r = NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE;
            T d = null;
            try {
                JsonObject o = new Gson().fromJson(s, JsonObject.class);
                JsonElement e = o.get("data");
                if (o.get("code").getAsInt() == 0) {
                    r = NDResultCode.ND_RESULT_CODE_EMPTY;
                    if (e != null && !e.isJsonNull() && !e.toString().matches("\\[]|\\{}|\"\"")) {
                        d = new Gson().fromJson(e, type);
                        r = NDResultCode.ND_RESULT_CODE_SUCCESS;
                    }
                }
            } catch (RuntimeException ex) {
                r = NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE;
                d = null;
            }
            b.OnAnalyzeBackBlock(new NDCommonResult(r), d);
        }, err -> b.OnAnalyzeBackBlock(new NDCommonResult(NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE), null)) {
            @Override
            protected Map<String, String> getParams() {
                return p;
            }
        });
    }
}
