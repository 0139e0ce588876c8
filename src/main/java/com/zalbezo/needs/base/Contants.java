package com.zalbezo.needs.base;

public class Contants {
    // settings: host:port of the mapi server and URL of the log server
    public static String BASE_DOMAIN = "127.0.0.1:8080";
    public static String LOGSEVER = "http://127.0.0.1:8080";

    public static final String NETWORK_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    // keys of the saved user info
    public static final String NICKNAME = "nickname";
    public static final String IMUID = "imUid";
    public static final String TOKEN = "token";
    public static final String USERID = "userId";
    public static final String SCHOOLID = "schoolId";
    public static final String VIPHOTLINE = "vipHotline";

    public static final String ALIPAY = "alipay";
    public static final String WXPAY = "wxpay";

    public static boolean isSupportOnlinePay = true;
    public static boolean isSupportVip = false;
}
