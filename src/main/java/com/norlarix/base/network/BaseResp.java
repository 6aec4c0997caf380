/*
 * Envelope for a server reply: a result string, a message and a typed data payload, filled by Gson
 * through the serialized names. Success depends only on result equalling SUCCESS_RESULT, not on
 * the numeric CODE constants.
 */
package com.norlarix.base.network;

import com.google.gson.annotations.SerializedName;

public class BaseResp<T> {
    public static final String SUCCESS_RESULT = "1";

    public static final String TYPE_TAG = "T";

    public static final int CODE_OK = 200;
    public static final int CODE_WARNING = 300;
    public static final int CODE_MOCK = 358;
    public static final int CODE_LIMIT = 388;


    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public BaseResp() {
    }

    /**
     * Builds a reply already marked successful, with message and data still null.
     */
    public static <T> BaseResp<T> create() {
        BaseResp<T> resp = new BaseResp<>();
        resp.setResult(SUCCESS_RESULT);
        return resp;
    }

    /**
     * Calling equals on the constant means a null result counts as failure instead of throwing.
     */
    public boolean isSuccess() {
        return SUCCESS_RESULT.equals(result);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
