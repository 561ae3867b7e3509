package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.mvp.ui.activity.BugTestActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ChoiceDialog;
import com.evvitor.aibaopos.printer.TestPrinter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;
import com.ralvitec.printer.Printer;
import com.ralvitec.printer.PrinterInfo;

/**
 * 主页左边菜单 (the drawer): the sale type of the cart (销售/退货/批发), and the panes and screens
 * opened from here: purchase receiving, stock adjustment, member settings, the printer's test
 * page, the printer choice and the item test screen.
 */
public class MainMenuFragment extends MyFragment implements RadioGroup.OnCheckedChangeListener {

    private MainBuyListFragment mBuyFragment;
    private RadioGroup rg_salesType;
    private View tv_purchase, tv_stockAdj, tv_vip, tv_testPrint, tv_itemTest, tv_choosePrinter;
    private int mCheckedId = R.id.rb_type_sale;
    // set while the radios follow the cart, so no change goes back to it
    private boolean mSyncing;

    public void setBuyFragment(MainBuyListFragment buyFragment) {
        mBuyFragment = buyFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_menu;
    }

    @Override
    protected void bindViews() {
        rg_salesType = (RadioGroup) findViewById(R.id.rg_salesType);
        tv_purchase = findViewById(R.id.tv_menu_purchase);
        tv_stockAdj = findViewById(R.id.tv_menu_stockAdj);
        tv_vip = findViewById(R.id.tv_menu_vip);
        // 会员设置 only with the member management permission, like the cart's member button
        tv_vip.setVisibility(C.posStaff.isPERMISSION会员管理() ? View.VISIBLE : View.GONE);
        tv_testPrint = findViewById(R.id.tv_menu_testPrint);
        tv_itemTest = findViewById(R.id.tv_menu_itemTest);
        tv_choosePrinter = findViewById(R.id.tv_menu_choosePrinter);
        setViewClick(tv_purchase, tv_stockAdj, tv_vip, tv_testPrint, tv_itemTest, tv_choosePrinter);
        rg_salesType.setOnCheckedChangeListener(this);
    }

    /**
     * 选择销售类型: shows the cart's current type (called by the cart when it changes it).
     */
    public void selectType(SalesType type) {
        mCheckedId = type == SalesType.R ? R.id.rb_type_return : type == SalesType.W ? R.id.rb_type_wholesale : R.id.rb_type_sale;
        check();
    }

    private void check() {
        mSyncing = true;
        rg_salesType.check(mCheckedId);
        mSyncing = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mSyncing || checkedId == mCheckedId) {
            return;
        }
        SalesType type = checkedId == R.id.rb_type_return ? SalesType.R : checkedId == R.id.rb_type_wholesale ? SalesType.W : SalesType.S;
        // the cart refuses while it has lines, and a return without the permission
        if (mBuyFragment.selectType(type)) {
            mCheckedId = checkedId;
            MainActivity.getThis().closeDrawers();
        } else {
            if (type == SalesType.R && !mBuyFragment.hasData()) {
                T.showShort("该账号没有退货权限");
            }
            check();
        }
    }

    @Override
    public void onMultiClick(View v) {
        MainActivity main = MainActivity.getThis();
        if (v == tv_purchase) {
            main.showPurchaseHFragment();
        } else if (v == tv_stockAdj) {
            main.showStockAdjHFragment();
        } else if (v == tv_vip) {
            startActivity(new Intent(getContext(), VIPActivity.class));
        } else if (v == tv_itemTest) {
            startActivity(new Intent(getContext(), BugTestActivity.class));
        } else if (v == tv_testPrint) {
            // 测试打印 on the receipt printer as the settings choose it (as PrintUtils does)
            C.threadPool.execute(() -> {
                PrinterInfo info = PrinterInfo.getDefaultPrinter(MyApp.getContext(), PrinterInfo.PrinterType.小票, Sp.getPrinterSize(), Sp.getNetworkPrinting(),
                        SPUtils.getString("printDeviceTypeGroup", "auto"), SPUtils.getString("ADDRESS_PRINT_BT_DEVICE_DEFAULT", ""), SPUtils.getString("ADDRESS_PRINT_USB_DEVICE_DEFAULT", ""));
                if (Sp.getNetworkPrinting()) {
                    info.setPrinterEnum(PrinterInfo.PrinterEnum.ETHERNET);
                    info.setAddress(Sp.getNetAddress());
                }
                Printer.getInstance(MyApp.getContext()).print(info, new TestPrinter(1), MyApp.getContext());
            });
        } else if (v == tv_choosePrinter) {
            choosePrinter();
        }
        main.closeDrawers();
    }

    /**
     * 选择打印机: a paired Bluetooth or attached USB printer becomes the receipt printer, in the
     * settings that PrinterInfo.getDefaultPrinter reads.
     */
    private void choosePrinter() {
        ChoiceDialog dialog = new ChoiceDialog(getContext());
        dialog.setOnDialogBtnListener(new ChoiceDialog.OnDialogBtnListener() {
            @Override
            public void onSubmit(ChoiceDialog.DeviceInfo info) {
                if (info == null) return;
                boolean usb = "usb".equals(info.getType());
                SPUtils.put("printDeviceTypeGroup", usb ? "usb" : "bluetooth");
                SPUtils.put(usb ? "ADDRESS_PRINT_USB_DEVICE_DEFAULT" : "ADDRESS_PRINT_BT_DEVICE_DEFAULT", info.getAddress());
                Sp.setNetworkPrinting(false);
                T.showShort("已选择打印机：" + info.getName());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        dialog.initBtDevice();
        dialog.initUSBDevice();
    }
}
