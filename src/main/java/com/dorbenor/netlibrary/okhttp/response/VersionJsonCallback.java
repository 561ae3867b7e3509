/*
 * Checks the cloud envelope before the HTTP status. A non-zero errorCode fails with SERVER_ERROR;
 * otherwise the base status check and parse run.
 */
package com.dorbenor.netlibrary.okhttp.response;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 云端接口的返回 {errorCode, msg, data}: errorCode 不为 0 时回调失败, 带错误码、提示和原始内容
 */
public class VersionJsonCallback extends CommonJsonCallback {

    public VersionJsonCallback(Context context, DisposeDataHandle handle, boolean isShow) {
        super(context, handle, isShow);
    }

    @Override
    protected Object handleResponse(int code, String body) throws OkHttpException {
        // The body must be a JSON object whatever the status. If it is not, the RuntimeException
        // becomes a JSON_ERROR in onResponse.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        JsonElement errorCode = json.get("errorCode");
        // A missing or null errorCode counts as success. For {"errorCode":3,"msg":"x"} the failure
        // carries ecode 1, errorCode 3 and the message "x".
        if (errorCode != null && !errorCode.isJsonNull() && errorCode.getAsInt() != 0) {
            JsonElement msg = json.get("msg");
            throw new OkHttpException(SERVER_ERROR, errorCode.getAsInt(),
                    msg == null || msg.isJsonNull() ? "" : msg.getAsString(), body);
        }
        return super.handleResponse(code, body);
    }
}
