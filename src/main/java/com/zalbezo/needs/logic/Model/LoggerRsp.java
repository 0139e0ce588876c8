/*
 * Reply holding only an integer code, filled by field name.
 */
package com.zalbezo.needs.logic.Model;

public class LoggerRsp {
    private int code;

    public int getCode() {
        return code;
    }
}
