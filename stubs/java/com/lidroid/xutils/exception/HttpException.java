// Replacement for xUtils 2 (not served): a failed request, with the HTTP status when there was one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The status code goes only into the message; xUtils also keeps it for getExceptionCode.
     */
    public HttpException(int exceptionCode, String detailMessage) {
        super(exceptionCode + " " + detailMessage);
    }
}
