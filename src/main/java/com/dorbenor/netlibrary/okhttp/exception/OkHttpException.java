/*
 * Carries a failed request's category (ecode), the server's error code and message, and the raw
 * response to DisposeDataListener.onFailure. The constructors set the fields, and the class only
 * reads them afterwards.
 */
package com.dorbenor.netlibrary.okhttp.exception;

/**
 * 请求失败的原因: ecode 是失败的类别 (-1 网络不通), errorCode 和 emsg 是服务器返回的错误码和提示,
 * responseObj 是服务器返回的原始内容
 */
public class OkHttpException extends Exception {

    private int ecode;
    private int errorCode;
    private String emsg;
    private Object responseObj;

    public OkHttpException(int ecode, String emsg) {
        // Used for failures with no server reply, so errorCode becomes 0 and responseObj null.
        this(ecode, 0, emsg, null);
    }

    public OkHttpException(int ecode, int errorCode, String emsg, Object responseObj) {
        // emsg also becomes the exception message, so getMessage() and getEmsg() return the same
        // text.
        super(emsg);
        this.ecode = ecode;
        this.errorCode = errorCode;
        this.emsg = emsg;
        this.responseObj = responseObj;
    }

    public int getEcode() {
        return ecode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getEmsg() {
        return emsg;
    }

    public Object getResponseObj() {
        return responseObj;
    }
}
