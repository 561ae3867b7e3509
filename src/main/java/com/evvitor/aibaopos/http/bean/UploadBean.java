/*
 * Typed result for batchUploadToDB, holding the errorCode and msg of the upload response.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 批量上传的返回, 只看是否成功
 */
public class UploadBean {

    private int errorCode;
    private String msg;
}
