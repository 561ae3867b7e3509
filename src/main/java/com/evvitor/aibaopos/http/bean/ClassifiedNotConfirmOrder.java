/*
 * Holds pending order ids grouped by platform, with each list under its platform code.
 * TakeoutPresenter treats code 0 as success and skips a platform whose list is null.
 */
package com.evvitor.aibaopos.http.bean;

import java.util.List;

/**
 * 待接单的外卖订单号, 按平台分: M 美团, E 饿了么, W 微店
 */
public class ClassifiedNotConfirmOrder {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A platform absent from the response leaves its list null, not empty.
     */
    public static class DataBean {
        private List<String> M;
        private List<String> E;
        private List<String> W;

        public List<String> getM() {
            return M;
        }

        public List<String> getE() {
            return E;
        }

        public List<String> getW() {
            return W;
        }
    }
}
