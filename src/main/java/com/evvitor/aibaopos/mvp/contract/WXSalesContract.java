/*
 * View contract for the W-platform order screen: it supplies a Context and receives the same
 * pending-order result as TakeoutContract.View, with no accept or count callbacks.
 */
package com.evvitor.aibaopos.mvp.contract;

import android.content.Context;

import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;

/**
 * 微信点餐 (微店) 订单
 */
public interface WXSalesContract {

    interface View {
        Context getContext();

        /**
         * 待接单的订单
         */
        void notConfirmOrder(ClassifiedNotConfirmOrder classifiedNotConfirmOrder);
    }
}
