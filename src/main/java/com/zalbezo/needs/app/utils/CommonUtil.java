/*
 * Small context helpers: the school and user ids from saved user info, the device's Android ID
 * from secure settings, and screen metrics.
 */
package com.zalbezo.needs.app.utils;

import android.content.Context;
import android.provider.Settings;

import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.base.NDSaveData;

public class CommonUtil {

    public static String getSchoolID(Context context) {
        return NDSaveData.getUserInfo(Contants.SCHOOLID, context).toString();
    }

    public static String getUserID(Context context) {
        return NDSaveData.getUserInfo(Contants.USERID, context).toString();
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 12 dp at density 1.5 is 18 px, and 11 dp gives
        // 16.5, rounded to 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
