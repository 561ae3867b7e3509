/*
 * Callbacks the delivery-order screen implements for TakeoutPresenter. The screen supplies the
 * Context for requests and receives the pending-order lists, then, for each accepted order, one
 * decrement on that order's platform followed by the accepted order itself.
 */
package com.evvitor.aibaopos.mvp.contract;

import android.content.Context;
import android.os.Handler;

import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;

/**
 * 外卖订单 (美团 M, 饿了么 E, 微店 W)
 */
public interface TakeoutContract {

    interface View {
        Context getContext();

        Handler getHandler();

        /**
         * 待接单的订单
         */
        void notConfirmOrder(ClassifiedNotConfirmOrder classifiedNotConfirmOrder);

        /**
         * 接单成功
         */
        void doConfirmRsvOrder_success(WaimaiOrder.RecordsBean recordsBean);

        /**
         * 来了新订单
         */
        void increment();

        /**
         * 接下了一个饿了么、美团、微店的订单
         */
        void decrementE();

        void decrementM();

        void decrementW();
    }
}
