package com.evvitor.aibaopos.mvp.contract;

import com.evvitor.baselibrary.mvp.IPresenter;

/**
 * 收银主页. The screen does its own work (scan lookup, panes, delivery badge), so neither side
 * declares calls of its own: the view is the cashier screen, the presenter the type it holds.
 */
public interface MainContract {

    interface View {
    }

    interface Presenter extends IPresenter {
    }
}
