/*
 * Immutable outcome of a server call: one result code, which NDCourseImpl.call picks from the
 * reply.
 */
package com.zalbezo.needs.base;

public class NDCommonResult {

    public enum NDResultCode {
        ND_RESULT_CODE_SUCCESS, ND_RESULT_CODE_EMPTY, ND_RESULT_CODE_NETWORK_FAILURE
    }

    private final NDResultCode code;

    public NDCommonResult(NDResultCode code) {
        this.code = code;
    }

    public NDResultCode getResultCode() {
        return code;
    }
}
