package com.evvitor.aibaopos.mvp.presenter;

import com.evvitor.aibaopos.mvp.contract.MainContract;

/**
 * 收银主页 presenter: the type parameter of BaseMainActivity; the screen calls nothing on it.
 */
public class MainPresenter implements MainContract.Presenter {
}
