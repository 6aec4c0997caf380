/*
 * Runtime exception carrying a numeric error code and, optionally, the url an error reply
 * reported. It is built from explicit values, from a BaseResp's result string, or by wrapping
 * another Throwable.
 */
package com.norlarix.base.network;

import android.support.annotation.NonNull;

import com.norlarix.base.util.NumberUtils;

public class ApiException extends RuntimeException {

    private int code;
    private String url;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, String url) {
        super(message);
        this.code = code;
        this.url = url;
    }

    /**
     * Leaves code at 0 and url at null.
     */
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(BaseResp res) {
        this(NumberUtils.parseInt(res.getResult()), res.getMessage());
    }

    public int getCode() {
        return code;
    }


    /**
     * Returns an ApiException unchanged; anything else becomes code -1 with its message, and null
     * gives the message "Null".
     */
    @NonNull
    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException)e;
        } else {
            return new ApiException(-1, e == null ? "Null" : e.getMessage());
        }
    }

    public String getUrl() {
        return url;
    }
}
