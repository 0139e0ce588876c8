package com.zalbezo.needs.base;

import android.content.Context;

/** Saved user info, in the SharedPreferences file "userinfo". */
public class NDSaveData {

    public static Object getUserInfo(String key, Context context) {
        // getAll returns each value with its stored type, so the result may be a String, Integer
        // or Boolean. A missing key yields an empty String, never null, so toString() callers are
        // covered.
        Object v = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getAll().get(key);
        return v == null ? "" : v;
    }

    public static String getVIPHotLime(Context context) {
        return getUserInfo(Contants.VIPHOTLINE, context).toString();
    }
}
