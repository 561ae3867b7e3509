package com.evvitor.aibaopos.mvp.ui.fragment;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

/**
 * 购物清单 of the cashier screen. The checkout button opens, on an empty cart, the menu of sale
 * types that BaseMainBuyListFragment.onContextItemSelected handles: 1 销售, 2 退货, 3 批发.
 */
public class MainBuyListFragment extends BaseMainBuyListFragment {

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("销售类型");
        menu.add(Menu.NONE, 1, 1, "销售");
        menu.add(Menu.NONE, 2, 2, "退货");
        menu.add(Menu.NONE, 3, 3, "批发");
    }
}
