/*
 * Each endpoint is one call() invocation. call() builds the request, queues it on the shared
 * Volley queue and parses the JSON reply into the requested type. Every outcome reaches the
 * caller's block once, with an NDCommonResult and either the parsed data or null. The class keeps
 * no state, so a new instance per request works the same as a shared one.
 */
package com.zalbezo.needs.logic;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
     * Sends name/value pairs plus the saved token (when context is set) to /mapi_v1/path, as a query for GET and a
     * form for POST. Reply {"code":0,"data":...}: SUCCESS with data, EMPTY with null or empty data, else NETWORK_FAILURE.
     */
    static <T> void call(int method, final String path, final Type type, final NDAnalyzeBackBlock<T> block, Context context, String... kv) {
        // kv must hold names and values in alternating order; an odd count throws
        // ArrayIndexOutOfBoundsException at kv[i + 1]. A null value is sent as an empty string,
        // and a repeated name keeps its last value.
        final Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2)
            params.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        // The token is read from saved user info on every call. With no token saved, an empty
        // value is sent.
        if (context != null)
            params.put("token", String.valueOf(NDSaveData.getUserInfo(Contants.TOKEN, context)));
        // Example: course_join("42", ...) posts to /mapi_v1/course_join on BASE_DOMAIN with form
        // fields courseId=42 and token.
        Uri.Builder uri = Uri.parse("http://" + Contants.BASE_DOMAIN + "/mapi_v1/" + path).buildUpon();
        // Only GET puts the parameters in the URL. For POST, Volley builds the body from getParams
        // below; for GET, Volley sends no body.
        if (method == Method.GET)
            for (Map.Entry<String, String> param : params.entrySet())
                uri.appendQueryParameter(param.getKey(), param.getValue());
        // Volley delivers both listeners on the main thread, so blocks may update views directly.
        NDRequestManager.getRequestQueue().add(new StringRequest(method, uri.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The code starts as failure, so a well-formed reply whose code is not 0 still
                // ends as NETWORK_FAILURE.
                NDResultCode code = NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE;
                T data = null;
                try {
                    // An empty body makes fromJson return null, and a missing code field makes get
                    // return null. Both then throw here and are handled by the catch below.
                    JsonObject reply = new Gson().fromJson(response, JsonObject.class);
                    JsonElement replyData = reply.get("data");
                    if (reply.get("code").getAsInt() == 0) {
                        code = NDResultCode.ND_RESULT_CODE_EMPTY;
                        // The code is already EMPTY before the data is converted. If that
                        // conversion throws, the catch resets the code to failure and the data to
                        // null.
                        if (!isEmpty(replyData)) {
                            data = new Gson().fromJson(replyData, type);
                            code = NDResultCode.ND_RESULT_CODE_SUCCESS;
                        }
                    }
                } catch (RuntimeException ex) {
                    Log.e("NDCourseImpl", "unreadable reply of " + path + ": " + response, ex);
                    code = NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE;
                    data = null;
                }
                block.OnAnalyzeBackBlock(new NDCommonResult(code), data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("NDCourseImpl", "request " + path + " failed", error);
                // Volley errors such as a timeout or an HTTP error status give NETWORK_FAILURE
                // with null data.
                block.OnAnalyzeBackBlock(new NDCommonResult(NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE), null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /** null, JSON null, [], {} and "" carry no data. */
    private static boolean isEmpty(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return true;
        }
        if (data.isJsonArray()) {
            return data.getAsJsonArray().size() == 0;
        }
        if (data.isJsonObject()) {
            return data.getAsJsonObject().entrySet().isEmpty();
        }
        // Numbers and booleans count as data, so "data":0 or "data":false gives SUCCESS; among
        // primitives only the empty string counts as empty.
        return data.getAsJsonPrimitive().isString() && data.getAsString().length() == 0;
    }
}
