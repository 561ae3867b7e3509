package com.evvitor.aibaopos.paysdk;

/**
 * One scan-code payment backend (chosen by PayUtil).
 */
public interface Sdk {

    void setPayCallback(PayCallback payCallback);

    /**
     * Whether the store has set up this channel.
     */
    boolean hasPayConfig();

    /**
     * @param amount   amount in fen
     * @param authCode the customer's pay code
     */
    void pay(String amount, String authCode);

    /**
     * Result of one payment, delivered on the main thread.
     */
    interface PayCallback {
        /**
         * @param payType   the backend's pay type, e.g. "HLM"
         * @param payResult the gateway's trade number, then the backend's extra values
         */
        void onPaySuccess(String payType, Object[] payResult);

        void onPayFail(String info);
    }
}
