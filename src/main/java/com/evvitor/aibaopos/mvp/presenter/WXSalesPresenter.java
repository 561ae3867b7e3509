/*
 * Fetches the orders waiting for acceptance and hands them to the view. wxdcNotConfirmMqMsg does
 * nothing without a stored access token. Otherwise it asks TakeoutRequest for the classified list,
 * using the view's context, and passes a successful response to the view's notConfirmOrder. A
 * failed request is ignored, so the view keeps its last result.
 */
package com.evvitor.aibaopos.mvp.presenter;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.mvp.contract.WXSalesContract;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.mvp.IPresenter;

public class WXSalesPresenter implements IPresenter {

    private final WXSalesContract.View mView;

    public WXSalesPresenter(WXSalesContract.View view) {
        mView = view;
    }

    /**
     * 有待接单的微信点餐订单 (连上推送服务时也调用): 重新取待接单的订单交给界面
     */
    public void wxdcNotConfirmMqMsg() {
        // An empty or missing token ends the call before any request is made, so the view's counts
        // stay as they were.
        if (TextUtils.isEmpty(Sp.getAccessToken())) return;
        TakeoutRequest.getClassifiedNotConfirmOrder(mView.getContext(), null, false, new DisposeDataListener<ClassifiedNotConfirmOrder>() {
            @Override
            public void onSuccess(ClassifiedNotConfirmOrder response) {
                mView.notConfirmOrder(response);
            }

            @Override
            public void onFailure(OkHttpException e) {
            }
        });
    }
}
