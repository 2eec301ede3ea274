// Replacement for xUtils 2 (not served): what a finished request hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /**
     * Only the result is carried; xUtils also exposes the status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
