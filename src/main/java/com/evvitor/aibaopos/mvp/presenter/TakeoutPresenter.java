/*
 * Fetches pending delivery orders and accepts them through TakeoutRequest, reporting to a
 * TakeoutContract.View. notConfirmOrder only forwards the pending lists. autoReceive fetches the
 * same lists and calls confirmOrder for each id, platform by platform in the order M, E, W. Each
 * successful accept decrements that platform's count on the view before handing over the order.
 * Only the two lookups check the access token.
 */
package com.evvitor.aibaopos.mvp.presenter;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.contract.TakeoutContract;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.mvp.IPresenter;
import com.evvitor.baselibrary.util.T;

import java.util.List;

public class TakeoutPresenter implements IPresenter {

    private final TakeoutContract.View mView;

    public TakeoutPresenter(TakeoutContract.View view) {
        mView = view;
    }

    /**
     * 取待接单的订单交给界面
     */
    public void notConfirmOrder() {
        if (TextUtils.isEmpty(Sp.getAccessToken())) return;
        // null asks for every platform, and false is the show flag passed through.
        TakeoutRequest.getClassifiedNotConfirmOrder(mView.getContext(), null, false, new DisposeDataListener<ClassifiedNotConfirmOrder>() {
            @Override
            public void onSuccess(ClassifiedNotConfirmOrder response) {
                mView.notConfirmOrder(response);
            }

            // Failures are dropped, and the view gets no call at all.
            @Override
            public void onFailure(OkHttpException e) {
            }
        });
    }

    /**
     * 自动接单: 门店设置了自动接单时, 接下所有待接单的订单
     *
     * @param autoResolve 门店参数 isTakeoutAutoResolve
     */
    public void autoReceive(boolean autoResolve) {
        if (!autoResolve || TextUtils.isEmpty(Sp.getAccessToken())) return;
        TakeoutRequest.getClassifiedNotConfirmOrder(mView.getContext(), null, false, new DisposeDataListener<ClassifiedNotConfirmOrder>() {
            @Override
            public void onSuccess(ClassifiedNotConfirmOrder response) {
                // A non-zero code or a missing data object confirms nothing.
                if (response.getCode() != 0 || response.getData() == null) return;
                confirmAll("M", response.getData().getM());
                confirmAll("E", response.getData().getE());
                confirmAll("W", response.getData().getW());
            }

            @Override
            public void onFailure(OkHttpException e) {
            }
        });
    }

    private void confirmAll(String platform, List<String> orderIds) {
        // A null list means the platform had nothing pending, and an empty list sends no request
        // either.
        if (orderIds == null) return;
        for (String orderId : orderIds) {
            // One accept call per id: three pending ids on M give three confirmOrder calls, and
            // each one decrements M on its own success.
            confirmOrder(platform, orderId);
        }
    }

    /**
     * 接单; 成功后减少该平台的待接单数, 再把订单交给界面
     */
    public void confirmOrder(final String platform, String orderId) {
        TakeoutRequest.confirmOrder(mView.getContext(), platform, orderId, new DisposeDataListener<WaimaiOrder>() {
            @Override
            public void onSuccess(WaimaiOrder response) {
                // A reply with a non-zero code shows its msg and changes no count.
                if (response.getCode() != 0) {
                    T.showShort(response.getMsg());
                    return;
                }
                // Any platform other than M or E, including null, decrements W.
                if ("M".equals(platform)) {
                    mView.decrementM();
                } else if ("E".equals(platform)) {
                    mView.decrementE();
                } else {
                    mView.decrementW();
                }
                // The view gets the first returned record as the accepted order.
                mView.doConfirmRsvOrder_success(response.getData().getRecords().get(0));
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A transport failure only shows the error text, and the counts stay unchanged.
                T.showShort("接单失败：" + e.getEmsg());
            }
        });
    }
}
