// Stand-in for the iflytek speech SDK (com.iflytek.cloud.ErrorCode): result codes.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}
