/*
 * Drives the main cashier screen. The left pane holds the shopping list. The right pane swaps
 * between the item grid, the checkout fragment, and purchase and stock-adjustment fragments that
 * are created on first use. Keys from a hardware keyboard or scanner are collected in the scan
 * field by onKeyUp and resolved on Enter, either by decoding a scale barcode or by a database
 * search. The found item reaches the shopping list as an ACTION_ITEM_ADD local broadcast. In cloud
 * mode with a bound delivery platform, a bound service pushes order events into the inner
 * connection class, which keeps the unconfirmed-order count in the takeout badge's tag.
 */
package com.evvitor.aibaopos.mvp.ui.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.carson.badgeview.BadgeImageView;
import com.pelronex.printer.printer.PrintTask;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.NetworkChangedReceiver;
import com.evvitor.aibaopos.app.receive.USBReceiver;
import com.evvitor.aibaopos.app.service.BindService;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.contract.MainContract;
import com.evvitor.aibaopos.mvp.contract.TakeoutContract;
import com.evvitor.aibaopos.mvp.contract.WXSalesContract;
import com.evvitor.aibaopos.mvp.presenter.MainPresenter;
import com.evvitor.aibaopos.mvp.presenter.TakeoutPresenter;
import com.evvitor.aibaopos.mvp.presenter.WXSalesPresenter;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.TakeoutActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.PurchaseHFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.StockAdjHFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SearchFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.dao.read.ItemBarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SaleStatus;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.AdUtil;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.NoCodeDialog;
import com.evvitor.aibaopos.view.dialog.OrderDifferentPresentation;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must be MainActivity, because onCreate casts this to that type for the static getThis
 * accessor; any other subclass would fail there with a ClassCastException.
 */
public class BaseMainActivity extends MyActivity<MainPresenter> implements MainContract.View, MainGatheringFragment.BackInterface {

    /**
     * Containers of the right and left panes; their IDs are the targets of every fragment add and
     * of the lazily created right-pane fragments.
     */
    protected View mFragmentRight;
    protected View mFragmentLeft;
    public ItemsFragment mainItemFragment;
    public MainGatheringFragment mGatheringFragment;
    public MainMenuFragment mainMenuFragment;
    /**
     * 购物清单
     */
    protected MainBuyListFragment mBuyFragment;
    /**
     * Created on demand by the show methods and set back to null by the remove methods, so null
     * means the fragment is not in the fragment manager.
     */
    private StockAdjHFragment stockAdjHFragment;
    private PurchaseHFragment mPurchaseHFragment;
    /**
     * Both start at S; the buy-list listener updates them and pushes the pair to the item grid,
     * shopping list and checkout fragment.
     */
    private SalesType salesType = SalesType.S;
    private SaleStatus saleStatus = SaleStatus.S;

    /**
     * Assigned in onCreate to the most recently created instance; getThis returns it.
     */
    private static MainActivity mMainActivity;

    protected EditText mEt_scan;
    private CheckBox mCb_loc;
    private DrawerLayout mDrawerLayout;//抽屉
    private TextView mTv_StoreName;
    private Toolbar mToolBar;
    private TextView mTv_handover;
    private BadgeImageView biv_takeout;
    private OrderDifferentPresentation mOrderDifferentPresentation;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private USBReceiver mUsbReceiver;
    private NetworkChangedReceiver networkChangedReceiver;
    private MenuItem menuItem;

    private LinearLayout ll_handover;
    private TextView mTv_staff_info;

    /**
     * Request code for TakeoutActivity; its result re-registers the badge listener and reloads the
     * unconfirmed-order count.
     */
    private static final int REQUEST_CODE_TAKEOUT = 717;

    /**
     * Returns whatever instance onCreate last stored, or null before any has been created.
     */
    public static MainActivity getThis() {
        return mMainActivity;
    }

    public MainBuyListFragment getMainBuyListFragment() {
        return mBuyFragment;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        // Pairs with the unregister in onDestroy; the subscriber method is onPOS_Store.
        EventBus.getDefault().register(this);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mTv_StoreName = (TextView) findViewById(R.id.tv_StoreName);
        mCb_loc = (CheckBox) findViewById(R.id.cb_loc);
        mTv_staff_info = (TextView) findViewById(R.id.tv_staff_info);
        mFragmentRight = findViewById(R.id.fragment_right);
        mFragmentLeft = findViewById(R.id.fragment_left);
        mEt_scan = (EditText) findViewById(R.id.search_view);
        mTv_handover = (TextView) findViewById(R.id.tv_handover);
        biv_takeout = (BadgeImageView) findViewById(R.id.biv_takeout);
        ll_handover = (LinearLayout) findViewById(R.id.ll_handover);
        // These three views send their clicks to onMultiClick through setViewClick.
        setViewClick(R.id.tv_box, R.id.search_view, R.id.img_nocode);

        // Runs after the view lookups because initFragment reads mFragmentRight and mFragmentLeft
        // for container IDs, and initAutoOrder uses biv_takeout.
        initFragment(savedInstanceState);
    }

    protected void initFragment(Bundle savedInstanceState) {
        /**
         * 美团，饿了么商品订单列表
         */
        initAutoOrder();

        /**
         * 添加主页Fragment
         */
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // All four fragments are added in one transaction; the item grid and checkout share the
        // right container, and the shopping list takes the left one.
        beginTransaction.add(mFragmentRight.getId(), mainItemFragment = ItemsFragment.newInstance(5), "mainItemFragment");
        beginTransaction.add(mFragmentRight.getId(), mGatheringFragment = new MainGatheringFragment(), "mGatheringFragment");
        beginTransaction.add(mFragmentLeft.getId(), mBuyFragment = new MainBuyListFragment(), "mBuyFragment");
        // Selecting a member in the shopping list hands the customer to the checkout fragment, so
        // payment works with the same customer.
        mBuyFragment.setOnVipCheckedListener(new BaseMainBuyListFragment.OnVipCheckedListener() {
            @Override
            public void onChecked(POS_Customer posCustomer) {
                mGatheringFragment.setPOSCustomer(posCustomer);
            }
        });

        /**
         * 销售模式、销售类型切换监听器
         */
        mBuyFragment.setOnSaleModeTypeChangeListener(new BaseMainBuyListFragment.OnSaleModeTypeChangeListener() {
            @Override
            public boolean onSaleModeChange(SaleStatus saleStatus) {
                // The activity keeps its own copy of status and type, so each change is sent
                // together with the other current value; the item grid receives both.
                BaseMainActivity.this.saleStatus = saleStatus;
                mBuyFragment.setSaleStatus(BaseMainActivity.this.saleStatus);
                mainItemFragment.setSaleMode(salesType, BaseMainActivity.this.saleStatus);
                return true;
            }

            @Override
            public boolean onSaleTypeChange(SalesType salesType) {
                // A type change reaches the shopping list and checkout but not the item grid.
                BaseMainActivity.this.salesType = salesType;
                mBuyFragment.setSalesType(BaseMainActivity.this.salesType);
                mGatheringFragment.setSalesType(BaseMainActivity.this.salesType);
                return true;
            }
        });
        /**
         * 主页左边菜单
         */
        beginTransaction.add(R.id.menu, mainMenuFragment = new MainMenuFragment(), "mainMenuFragment");
        beginTransaction.commit();
        // commit only queues the adds; the menu fragment gets its shopping-list reference straight
        // from the field, not through the fragment manager.
        mainMenuFragment.setBuyFragment(mBuyFragment);


        // A second transaction is queued after the first, so its hide and show run once the
        // fragments exist; on start the right pane shows the item grid and checkout is hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mGatheringFragment);
        transaction.show(mainItemFragment);
        transaction.show(mBuyFragment);
        transaction.commit();

        // 结算放在右边时默认显示结算页面
        mGatheringFragment.setOnListener(mBuyFragment);
        // When gathering_mode is false, a third transaction swaps the right pane to checkout, so
        // the item grid starts hidden in that mode.
        if (!C.gathering_mode) {
            FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
            transaction2.hide(mainItemFragment);
            transaction2.show(mGatheringFragment);
            transaction2.commit();
        }
    }

    /**
     * Created only when initAutoOrder finds a bound platform; it stays null otherwise.
     */
    private MyServiceConnection conn;

    private void initAutoOrder() {
        // The order badge and service binding apply only in cloud mode, and only when at least one
        // of the three platform binding statuses equals "1" (the first two compared ignoring
        // case).
        if (C.isYun) {
            POS_Store posStore = new POS_StoreRead().getItem();
            if ((!TextUtils.isEmpty(posStore.getEleBindingStatus()) && "1".equalsIgnoreCase(posStore.getEleBindingStatus()))
                    || (!TextUtils.isEmpty(posStore.getMeituanBindingStatus()) && "1".equalsIgnoreCase(posStore.getMeituanBindingStatus()))
                    || (!TextUtils.isEmpty(posStore.getMicroBindingStatus()) && "1".equals(posStore.getMicroBindingStatus()))) {
                setViewClick(biv_takeout);
                // The badge count lives in the view tag as an Integer. It must be set to 0 here
                // before any increment or decrement casts it back to int; the server count then
                // replaces it.
                biv_takeout.showBadge("0");
                biv_takeout.setTag(0);
                conn = new MyServiceConnection();
                getClassifiedNotConfirmOrder();
                // BIND_AUTO_CREATE starts the service if needed;
                // MyServiceConnection.onServiceConnected then registers for order events.
                bindService(new Intent(this, BindService.class), conn, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Callback from the checkout fragment's BackInterface; it performs the same pane switch as
     * showItemFragment.
     */
    @Override
    public void back() {
        showItemFragment();
    }

    public void showItemFragment() {
        // In left mode the item grid is restored only if hidden, so repeated calls queue no empty
        // transactions; in right mode the right pane goes back to checkout instead.
        if (C.gathering_mode) {// 结算放在左边
            if (mainItemFragment.isHidden()) {
                FragmentTransaction transaction = hideFragmentRight();
                transaction.show(mainItemFragment);
                transaction.commitAllowingStateLoss();
            }
        } else {// 结算放在右边
            showGatheringFragment();
        }
    }


    /**
     * Created and added to the right container on the first call; later calls reuse it. The
     * instance is returned so callers can work with it directly.
     */
    public PurchaseHFragment showPurchaseHFragment() {
        FragmentTransaction transaction = hideFragmentRight();
        if (null == mPurchaseHFragment) {
            mPurchaseHFragment = new PurchaseHFragment();
            transaction.add(mFragmentRight.getId(), mPurchaseHFragment);
        }
        transaction.show(mPurchaseHFragment);
        transaction.commitAllowingStateLoss();
        return mPurchaseHFragment;
    }

    public void removePurchaseHFragment() {
        // Nulling the field after removal makes the next show call create a new fragment and keeps
        // hideFragmentRight from touching a removed one.
        removeFragment(mPurchaseHFragment);
        mPurchaseHFragment = null;
    }

    public void removeStockAdjHFragment() {
        removeFragment(stockAdjHFragment);
        stockAdjHFragment = null;
    }

    /**
     * Does nothing for null; otherwise removes the fragment and brings back the item grid in one
     * transaction.
     */
    private void removeFragment(Fragment fragment) {
        if (null != fragment) {
            FragmentTransaction transaction = hideFragmentRight();
            transaction.remove(fragment);
            transaction.show(mainItemFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public StockAdjHFragment showStockAdjHFragment() {
        FragmentTransaction transaction = hideFragmentRight();
        if (null == stockAdjHFragment) {
            stockAdjHFragment = new StockAdjHFragment();
            transaction.add(mFragmentRight.getId(), stockAdjHFragment);
        }
        transaction.show(stockAdjHFragment);
        transaction.commitAllowingStateLoss();
        return stockAdjHFragment;
    }


    /**
     * Returns an uncommitted fade transaction with every right-pane fragment hidden; the caller
     * adds its show and commits. A new right-pane fragment must be hidden here too, or it would
     * stay visible under the next one.
     */
    protected FragmentTransaction hideFragmentRight() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.hide(mainItemFragment);
        transaction.hide(mGatheringFragment);
        if (null != mPurchaseHFragment) {
            transaction.hide(mPurchaseHFragment);
        }
        if (null != stockAdjHFragment) {
            transaction.hide(stockAdjHFragment);
        }
        return transaction;
    }

    public void showGatheringFragment() {
        // Skips the transaction when checkout is already visible.
        if (mGatheringFragment.isHidden()) {
            FragmentTransaction transaction = hideFragmentRight();
            transaction.show(mGatheringFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void gathering_mode() {
        // Calls dismissVisibility on the checkout fragment, then puts checkout on screen only in
        // right mode.
        mGatheringFragment.dismissVisibility();
        if (!C.gathering_mode) {
            showGatheringFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate and bindViews registered; the two receivers come from usbReceiver
        // and networkChangedReceiver.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mUsbReceiver);
        unregisterReceiver(networkChangedReceiver);
        if (mOrderDifferentPresentation != null) mOrderDifferentPresentation.dismiss();
        if (conn != null) {
            if (conn.bindService != null) conn.removeReceiverListener();
            unbindService(conn);
        }
        super.onDestroy();
    }

    private void buyVisibility(int visibility) {
        mFragmentRight.setVisibility(visibility);
    }

    /**
     * 查找条码
     *
     * @param barCode
     */

    protected void addItem(String barCode) {
        // Blank input is ignored. The lookup runs on an AsyncTask so the database reads stay off
        // the main thread, and the result is handled in onPostExecute.
        if (TextUtils.isEmpty(barCode)) {
            return;
        }
        new AsyncTask<String, Void, POS_Item>() {
            String code;
            // -1 marks a value not read from the barcode; addItem tests price == -1 to decide
            // whether to ask for a weight.
            double price = -1;
            double weight = -1;

            @Override
            protected POS_Item doInBackground(String... params) {
                code = params[0];
                POS_Item pos_item = null;
                // Scale-barcode check: 18 characters with template 04, or 13 characters with
                // template 05 or 06, and the first two characters equal to the configured prefix.
                // Characters 2 to 6 are the item code passed to code0.
                if (((code.length() == 18 && "04".equals(C.bs.template))
                        || (code.length() == 13 && ("05".equals(C.bs.template) || "06".equals(C.bs.template))))
                        && C.bs.LinkElecPrefixItem.equals(code.substring(0, 2))) {
                    pos_item = barcodeRead.code0(code.substring(2, 7));
                    if (pos_item != null) {
                        if (code.length() == 18) {
                            double weight2;
                            if (MeasureFlag.Z.compareTo(pos_item.getMeasureFlag()) == 0) {
                                // Example for an 18-character code: characters 7 to 11 "01500"
                                // give 1500. For a Z item that becomes 1.5 and is then scaled by
                                // C.es.coefficient; for other items 1500 is kept. Characters 12 to
                                // 16 "00990" give a price of 9.90, and the last character is not
                                // read.
                                weight2 = BigDecimalUtil.div(Double.parseDouble(code.substring(7, 12)), 1000);
                                weight = BigDecimalUtil.mul(weight2, C.es.coefficient);
                            } else {
                                weight = Double.parseDouble(code.substring(7, 12));
                            }
                            price = BigDecimalUtil.div(Double.parseDouble(code.substring(12, 17)), 100);
                        } else {
                            // 13-character codes carry no weight: characters 7 to 11 are the price
                            // in hundredths, so "01250" gives 12.50 and weight stays -1.
                            price = BigDecimalUtil.div(Double.parseDouble(code.substring(7, 12)), 100);
                        }
                    }
                }
                // If the text was not a scale code, or its item code matched nothing, a general
                // search runs on the whole text and takes the first hit; a null or empty result
                // leaves the item null.
                if (pos_item == null) {
                    List<POS_Item> list = new POS_ItemRead().search(code, false);
                    if (list != null) {
                        if (list.size() > 0) {
                            pos_item = list.get(0);
                        }
                    }
                }
                return pos_item;
            }

            @Override
            protected void onPostExecute(POS_Item posItem) {
                // When nothing is found, a dialog names the code and clears the scan field only
                // once confirmed.
                if (posItem == null) {
                    new CommonConfirmDialog(BaseMainActivity.this, "没有找到商品编号为【".concat(code).concat("】的商品"), "确定", false).setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            mEt_scan.setText("");
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Passes the decoded price and weight, which are still -1 when the search path
                    // found the item.
                    addItem(posItem, price, weight);
                }
            }
        }.execute(barCode);
    }

    private void addItem(POS_Item item, double price, double weight) {
        // Items with status "1" are refused with the halt-sales message and nothing is added.
        if ("1".equals(item.getStatus())) {
            T.showShort(getString(R.string.halt_sales));
        } else {
            // When the locate check box is on, the item grid scrolls to the item being added.
            if (mCb_loc.isChecked()) {
                mainItemFragment.moveToPosition(item);
            }
            // A Z item without a barcode price opens the weight dialog; a fast repeat that the
            // click guard rejects opens no second dialog and adds nothing.
            if (item.getMeasureFlag().compareTo(MeasureFlag.Z) == 0 && price == -1) {
                if (OnMultiClickListener.isNoFastClick()) {
                    WeightFragment.newInstance(item).show(getSupportFragmentManager(), null);
                }
            } else {
                // The shopping list receives items through this local broadcast; data2 and data3
                // carry price and weight, -1 where unknown.
                Intent intent = new Intent("ACTION_ITEM_ADD");
                intent.putExtra("data", item);
                intent.putExtra("data2", price);
                intent.putExtra("data3", weight);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Stand-alone installs get a reminder to back up the database to a USB drive.
        if (!C.isYun) {
            T.showShort("您的版本为“单机版”，请定期用U盘备份数据库！");
        }
        // Deferred by 500 ms through mHandler; the ad copy, second display, staff label and
        // handover entry are all set up in this runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 复制广告图片到内置SD卡存储
                 */
                AdUtil adUtil = new AdUtil();
                adUtil.copyAdPic(BaseMainActivity.this);

                /**
                 * 副屏展示
                 */
                DisplayManager mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = mDisplayManager.getDisplays();
                // The customer display goes on the second display only when one exists and
                // Sp.getDifferent() is on.
                if (displays.length >= 2 && Sp.getDifferent()) {
                    // From Android M a TYPE_SYSTEM_ALERT window needs the overlay permission;
                    // without it the user is sent to the settings screen and nothing is shown on
                    // this pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(BaseMainActivity.this)) {
                            T.showShort("请打开悬浮窗权限后重试！");
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            startActivity(intent);
                        } else {
                            mOrderDifferentPresentation = new OrderDifferentPresentation(BaseMainActivity.this, displays[1]);
                            mOrderDifferentPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            mOrderDifferentPresentation.show();
                        }
                    } else {
                        mOrderDifferentPresentation = new OrderDifferentPresentation(BaseMainActivity.this, displays[1]);
                        mOrderDifferentPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        mOrderDifferentPresentation.show();
                    }
                }
                setStoreName();
                // C.posStaff must be set before this screen opens; the staff name and code appear
                // on two lines.
                mTv_staff_info.setText(C.posStaff.getStaffName() + "\n" + C.posStaff.getStaffCode());
                // 是否显示交接班
                String needHandover = new POS_StoreParamRead().NeedHandover().getParamValue();
                if ("1".equals(needHandover)) {
                    mTv_handover.setVisibility(View.VISIBLE);
                    ll_handover.setVisibility(View.VISIBLE);
                    mTv_handover.setOnClickListener(BaseMainActivity.this);
                    findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                } else {
                    mTv_handover.setVisibility(View.GONE);
                    ll_handover.setVisibility(View.GONE);
                    findViewById(R.id.view_line).setVisibility(View.GONE);
                }
            }
        }, 500);
    }


    @Override
    public void onMultiClick(View v) {
        // Handles clicks from views registered through setViewClick; unknown IDs go to the base
        // class.
        switch (v.getId()) {
            case R.id.tv_handover:
                // The handover dialog opens only if the shopping list's handover() returns true;
                // the current staff's ID is passed for both ID arguments.
                if (mBuyFragment.handover()) {
                    HandoverDialogFragment.show(BaseMainActivity.this, getSupportFragmentManager(), C.posStaff.getId(), C.posStaff.getId(), C.posStaff.getStaffName());
                }
                break;
            case R.id.biv_takeout:
                // Binding status is re-read from the store record on each click. The service
                // listener is removed before TakeoutActivity opens, so the badge stops changing
                // meanwhile; onActivityResult adds it back. The current count goes along as the
                // data extra.
                POS_Store posStore = new POS_StoreRead().getItem();
                if ((!TextUtils.isEmpty(posStore.getEleBindingStatus()) && "1".equalsIgnoreCase(posStore.getEleBindingStatus()))
                        || (!TextUtils.isEmpty(posStore.getMeituanBindingStatus()) && "1".equalsIgnoreCase(posStore.getMeituanBindingStatus()))
                        || (!TextUtils.isEmpty(posStore.getMicroBindingStatus()) && "1".equalsIgnoreCase(posStore.getMicroBindingStatus()))) {
                    conn.removeReceiverListener();
                    Intent intent = new Intent(this, TakeoutActivity.class);
                    intent.putExtra("data", (int) biv_takeout.getTag());
                    startActivityForResult(intent, REQUEST_CODE_TAKEOUT);
                } else {
                    T.showShort("没有绑定美团，饿了么，微店,请先前往云后台绑定！");
                }
                break;
            case R.id.tv_box:
                openCashbox();
                break;
            case R.id.search_view:
                SearchFragment.newInstance().show(getSupportFragmentManager(), null);
                break;
            case R.id.img_nocode:
                // A no-code item goes straight to the broadcast with no price or weight extras, so
                // it skips the status check and weight dialog that addItem applies.
                new NoCodeDialog(BaseMainActivity.this, new NoCodeDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, POS_Item posItem) {
                        dialog.dismiss();
                        if (posItem == null) {
                            T.showShort("当前店铺没有无码商品");
                        } else {
                            Intent intent = new Intent("ACTION_ITEM_ADD");
                            intent.putExtra("data", posItem);
                            LocalBroadcastManager.getInstance(BaseMainActivity.this).sendBroadcast(intent);
                        }
                    }
                }).show();
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    public void setStoreName() {
        // Reads the name from C.StoreName, so callers must update that first.
        mTv_StoreName.setText(C.StoreName);
    }

    POS_ItemRead pos_itemRead;
    /**
     * Created in onCreate and used by the background lookup in addItem to resolve the item code
     * inside a scale barcode.
     */
    private ItemBarcodeRead barcodeRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) this;
        pos_itemRead = new POS_ItemRead();
        barcodeRead = new ItemBarcodeRead();
        // initToolBar reads mToolBar, so the views must already be bound when it runs; the
        // receivers registered next are released in onDestroy.
        initToolBar();
        usbReceiver();
        networkChangedReceiver();
    }

    /**
     * 顶部工具栏初始化
     */
    protected void initToolBar() {
        setSupportActionBar();
        mToolBar.setLogo(R.mipmap.main_logo);
        mToolBar.setTitle(C.StoreName);
        mToolBar.setTitleMarginStart(30);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; syncState in
        // onPostCreate then matches its icon to the drawer's restored state.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
    }

    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mActionBarDrawerToggle.syncState();
    }

    /**
     * 监听网络变化
     */
    private void networkChangedReceiver() {
        networkChangedReceiver = new NetworkChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_CHANGE is registered at runtime here and unregistered in onDestroy.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangedReceiver, intentFilter);
    }

    /**
     * 监听USB设备拔插
     */
    private void usbReceiver() {
        mUsbReceiver = new USBReceiver();
        IntentFilter usbDeviceStateFilter = new IntentFilter();
        // USB attach and detach both go to the same receiver.
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, usbDeviceStateFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 开钱箱
     */
    private void openCashbox() {
        // Staff without the cash-drawer permission must authorise through AuthFragment; the drawer
        // opens only if the authorising staff has that permission.
        if (!C.posStaff.isPERMISSION开钱箱()) {
            AuthFragment authFragment = AuthFragment.newInstance("开钱箱");
            authFragment.show(getSupportFragmentManager(), null);
            authFragment.setListener(new AuthFragment.OnResultListener() {
                @Override
                public void onResult(POS_Staff posStaff) {
                    if (posStaff.isPERMISSION开钱箱()) {
                        // The drawer command runs on the shared thread pool so PrintTask works off
                        // the main thread.
                        C.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                new PrintTask(BaseMainActivity.this).openCashbox(0, 128, 128);
                            }
                        });
                        T.showShort("授权成功");
                    } else {
                        T.showShort("该账号没有开钱箱权限");
                    }
                }
            });
        } else {
            C.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    new PrintTask(BaseMainActivity.this).openCashbox(0, 128, 128);
                }
            });
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Reflection calls the support MenuBuilder's hidden setOptionalIconsVisible so overflow
        // items show their icons; any failure is only printed, and the menu opens without icons.
        if (menu != null && menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Read by Enter in onKeyDown, where a true value swallows one press and is reset.
     */
    private boolean isSearch = false;


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 上次按返回键的时间
     */
    private long firstTime = 0;

    /**
     * 程序退出
     */
    @Override
    public void onBackPressed() {
        // In left mode, Back first closes checkout and returns to the item grid without starting
        // the exit timer.
        if (C.gathering_mode && !mGatheringFragment.isHidden()) {
            showItemFragment();
            return;
        }
        long secondTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: a first press at t and a second at t+1500
        // exit; a second press at t+2500 shows the prompt again and becomes the new first press.
        if (secondTime - firstTime > 2000) {
            T.showShort("再按一次返回键直接退出".concat(getString(R.string.app_name)));
            firstTime = secondTime;
        } else {
            // Cloud mode uploads data before exiting; isAutoUpload returns false for this manual
            // upload.
            if (C.isYun) {
                new UploadDataUtils(this) {
                    @Override
                    public boolean isAutoUpload() {
                        return false;
                    }
                }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                    CustomProgress progressDialog;

                    @Override
                    public void onPreExecute() {
                        progressDialog = CustomProgress.show(BaseMainActivity.this, "数据上传中，请稍等...", false, null);
                    }

                    @Override
                    public void onProgressUpdate(int isSuccess, List<TableBean> tableBeans, String msg) {
                        StringBuffer sb = new StringBuffer();
                        for (TableBean bean : tableBeans) {
                            // insert(0, ...) puts each table line in front, so the log lists
                            // tables in reverse order; only a non-1 isSuccess shows a toast.
                            sb.insert(0, "状态：" + (isSuccess == 1 ? "成功" : "失败") + "; 同步数量：" + bean.getDataList().size() + "; 表：" + bean.getTableName() + "; " + msg + "\n");
                        }
                        L.d(sb.toString());
                        if (isSuccess != 1) {
                            T.showShort("数据上传失败！");
                        }
                    }

                    @Override
                    public void onPostExecute(boolean isSuccess) {
                        // The app exits once the upload finishes, whatever its result.
                        progressDialog.dismiss();
                        MyApp.getContext().exit();
                    }

                    @Override
                    public void onLoginFail(OkHttpException e) {
                        // A login failure exits without uploading.
                        MyApp.getContext().exit();
                    }
                }).executeUpdate();
            } else {
                MyApp.getContext().exit();
            }
        }
    }

    /**
     * Set when Enter is handled in onKeyDown, so onKeyUp swallows the matching release.
     */
    private boolean isConsume;

    /**
     * 按键动作
     *
     * @param keyCode
     * @param event
     * @return
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("keyCode onKeyDown = " + event.toString());
        // On Enter the order is: scanned text is looked up first; a set isSearch swallows one
        // Enter; an empty cart only shows a toast; otherwise Enter opens checkout while checkout
        // is hidden and the list is visible.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            String text = mEt_scan.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                mEt_scan.setText("");
                addItem(text);
                isConsume = true;
                return true;
            } else if (isSearch) {
                isSearch = false;
                isConsume = true;
                return true;
            } else if (mBuyFragment.mAdapter.getData().size() <= 0) {
                // Returns true without setting isConsume, so the release of this Enter still
                // reaches the fragments in onKeyUp.
                T.showShort("购物车为空，请添加商品");
                return true;
            } else if (mGatheringFragment.isHidden() && !mBuyFragment.isHidden()) {
                // If the click guard rejects a fast repeat, the event falls through to super.
                if (OnMultiClickListener.isNoFastClick()) {
                    showGatheringFragment();
                    isConsume = true;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        System.out.println("onKeyUp event = " + event.toString());
        // Typed keys are collected into the scan field here whatever has focus. Unhandled keys
        // then go to the checkout, the shopping list and the item grid, in that order.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && isConsume) {
            isConsume = false;
            return true;
        } else if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {//数字键0-9
            // keyCode - KEYCODE_0 is the digit; for example, KEYCODE_5 appends "5".
            mEt_scan.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        } else if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {//字母键a-z，区分大小写
            if ((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) == KeyEvent.META_CAPS_LOCK_ON || (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON) {
                // Caps lock or shift gives upper case: 29 (KEYCODE_A) + 36 = 65, 'A'; 54
                // (KEYCODE_Z) + 36 = 90, 'Z'.
                mEt_scan.append(String.valueOf((char) (keyCode + 36)));
            } else {
                mEt_scan.append(String.valueOf((char) (keyCode + 68)));
            }
            //keyCode  29 + 68 = 97
            return true;
        } else if (KeyEvent.KEYCODE_MINUS == keyCode) {
            mEt_scan.append("-");
            return true;
        } else if (KeyEvent.KEYCODE_F8 == keyCode) {
            // F8 opens the search dialog; F7 clicks the no-code button below.
            SearchFragment.newInstance().show(getSupportFragmentManager(), null);
            return true;
        } else if (KeyEvent.KEYCODE_F7 == keyCode) {
            findViewById(R.id.img_nocode).performClick();
            return true;
        } else if (KeyEvent.KEYCODE_NUMPAD_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_NUMPAD_9 && mGatheringFragment.isHidden()) {
            // The numeric keypad digits go to the scan field only while checkout is hidden;
            // otherwise they reach the checkout fragment's handler below.
            mEt_scan.append(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
            return true;
        } else if (KeyEvent.KEYCODE_DEL == keyCode) {
            // Delete clears the whole field, not one character; on an empty field the key falls
            // through to the fragments.
            if (!"".equals(mEt_scan.getText().toString())) {
                mEt_scan.setText("");
                return true;
            }
        } else if (KeyEvent.KEYCODE_MOVE_END == keyCode) {
            // KEYCODE_MOVE_END opens the cash drawer through the same permission check as the
            // button.
            openCashbox();
            return true;
        }
        if (mGatheringFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        if (mBuyFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        if (mainItemFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }


    /**
     * 刷新店铺名称
     *
     * @param store
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOS_Store(POS_Store store) {
        // The posted store object is not read; the name comes from C.StoreName.
        setStoreName();
    }

    private static final int REQUEST_CODE_GATHERING = 54;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 551 is checked before the request code, so for any request the returned
        // intent is rebroadcast locally unchanged.
        if (resultCode == 551) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(data);
        } else if (requestCode == REQUEST_CODE_GATHERING) {
            if (!C.gathering_mode) {
                showGatheringFragment();
            } else {
                // In left mode the item grid is replaced by a new instance under the same tag. The
                // field is reassigned so later transactions target the new fragment.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(mainItemFragment);
                mainItemFragment = ItemsFragment.newInstance(5);
                transaction.add(mFragmentRight.getId(), mainItemFragment, "mainItemFragment");
                transaction.commitAllowingStateLoss();
            }
        } else if (REQUEST_CODE_TAKEOUT == requestCode) {
            // Re-registers the listener removed before TakeoutActivity opened and reloads the
            // count from the server.
            conn.addReceiverListener();
            getClassifiedNotConfirmOrder();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exists only when a platform is bound. It is both the service's event listener and the view
     * for the takeout and WXSales presenters, and every badge change goes through the tag on
     * biv_takeout.
     */
    class MyServiceConnection implements ServiceConnection, BindService.ReceiverListener, TakeoutContract.View, WXSalesContract.View {
        TakeoutPresenter mTakeoutPresenter;
        private WXSalesPresenter wxSalesPresenter;
        private BindService bindService;

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The presenters are created only here, so the methods that use them need the service
            // connected first.
            BindService.MyBinder binder = (BindService.MyBinder) service;
            bindService = binder.getService();
            bindService.addReceiverListener(this);
            mTakeoutPresenter = new TakeoutPresenter(this);
            wxSalesPresenter = new WXSalesPresenter(this);
            wxdcNotConfirmMqMsg();
        }

        /**
         * 美团接单
         *
         * @param orderNo
         * @param platformOrderNo
         */
        @Override
        public void meituanDealOrderMqMsg(String orderNo, String platformOrderNo) {
            // New-order events raise the badge through increment, which also triggers autoReceive.
            increment();
        }

        /**
         * 取消订单
         */
        @Override
        public void elmCancelOrderMqMsg() {
            // Lowers the stored count by one, floored at zero, and redraws the badge.
            int number = (int) biv_takeout.getTag();
            number = Math.max(0, number - 1);
            biv_takeout.showBadge(String.valueOf(number));
            biv_takeout.setTag(number);
        }

        /**
         * 微店新订单
         *
         * @param customerOrderNo
         * @param cOrderNo
         */
        @Override
        public void wangdianmirStoreCusrOrderMqMsg(String customerOrderNo, String cOrderNo) {
            increment();
        }

        /**
         * 微店取消订单
         *
         * @param customerOrderNo
         */
        @Override
        public void wangdianmirStoreCusrCancelOrderMqMsg(String customerOrderNo) {
            int number = (int) biv_takeout.getTag();
            number = Math.max(0, number - 1);
            biv_takeout.showBadge(String.valueOf(number));
            biv_takeout.setTag(number);
        }


        /**
         * 饿了么接单
         *
         * @param orderNo
         * @param platformOrderNo
         */
        @Override
        public void elmDealOrderMqMsg(String orderNo, String platformOrderNo) {
            increment();
        }

        @Override
        public void notConfirmOrder(ClassifiedNotConfirmOrder classifiedNotConfirmOrder) {
            // The presenter's unconfirmed-order result is applied the same way as the direct
            // request in getClassifiedNotConfirmOrder.
            updateNotConfirmOrder(classifiedNotConfirmOrder);
        }

        @Override
        public void doConfirmRsvOrder_success(WaimaiOrder.RecordsBean recordsBean) {

        }

        public void removeReceiverListener() {
            // Both add and remove need bindService, which is set only once the service connects.
            bindService.removeReceiverListener(this);
        }

        public void addReceiverListener() {
            bindService.addReceiverListener(this);
        }

        private void autoReceive() {
            // The auto-resolve parameter is read fresh on every call, so a changed setting applies
            // to the next order.
            boolean autoResolve = new POS_StoreParamRead().isTakeoutAutoResolve();
            mTakeoutPresenter.autoReceive(autoResolve);
        }


        @Override
        public void increment() {
            // Example: a tag of 3 becomes 4 and the badge shows "4"; then autoReceive passes the
            // current auto-resolve setting to the presenter.
            int number = (int) biv_takeout.getTag();
            number = number + 1;
            biv_takeout.showBadge(String.valueOf(number));
            biv_takeout.setTag(number);
            autoReceive();
        }

        @Override
        public void decrementE() {
            decrement();
        }

        @Override
        public void decrementM() {
            decrement();
        }

        @Override
        public void decrementW() {
            decrement();
        }

        public void decrement() {
            // Posted to mHandler and floored at zero, so a tag of 0 stays 0.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int number = (int) biv_takeout.getTag();
                    number = number - 1;
                    if (number < 0) {
                        number = 0;
                    }
                    biv_takeout.showBadge(String.valueOf(number));
                    biv_takeout.setTag(number);
                }
            });
        }

        @Override
        public Context getContext() {
            // Gives the presenters the activity's base context.
            return getBaseContext();
        }

        @Override
        public Handler getHandler() {
            return mHandler;
        }

        @Override
        public void wxdcNotConfirmMqMsg() {
            // Forwards to the WXSales presenter; it is first called when the service connects.
            wxSalesPresenter.wxdcNotConfirmMqMsg();
        }
    }


    private void getClassifiedNotConfirmOrder() {
        // No request without an access token; failures are ignored and the badge keeps its value.
        if (TextUtils.isEmpty(SPUtils.getAccessToken())) return;
        TakeoutRequest.getClassifiedNotConfirmOrder(this, null, false, new DisposeDataListener<ClassifiedNotConfirmOrder>() {
            @Override
            public void onSuccess(ClassifiedNotConfirmOrder response) {
                updateNotConfirmOrder(response);
            }

            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    private void updateNotConfirmOrder(ClassifiedNotConfirmOrder classifiedNotConfirmOrder) {
        // Code 0 means the data is used. The count is the sum of the M, E and W list sizes, with
        // null lists counting as zero; for example 2, 1 and null give 3. Any other code shows the
        // message if there is one and leaves the badge unchanged.
        if (classifiedNotConfirmOrder.getCode() == 0) {
            int count = 0;
            List<String> m = classifiedNotConfirmOrder.getData().getM();
            if (m != null) {
                count += m.size();
            }
            List<String> e = classifiedNotConfirmOrder.getData().getE();
            if (e != null) {
                count += e.size();
            }
            List<String> w = classifiedNotConfirmOrder.getData().getW();
            if (w != null) {
                count += w.size();
            }
            biv_takeout.showBadge(String.valueOf(count));
            biv_takeout.setTag(count);
        } else if (!TextUtils.isEmpty(classifiedNotConfirmOrder.getMsg())) {
            T.showShort(classifiedNotConfirmOrder.getMsg());
        }
    }
}
