package com.zalbezo.needs.app.api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeTime {

    /** Formats a time given in seconds since the epoch, in the default zone. */
    public static String getStandardTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
