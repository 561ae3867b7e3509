package com.evvitor.baselibrary.mvp;

/**
 * Marker type of the presenter a BaseActivity holds.
 */
public interface IPresenter {
}
