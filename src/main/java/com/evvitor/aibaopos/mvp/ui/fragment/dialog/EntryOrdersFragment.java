/*
 * Dialog fragment for resuming held orders. onActivityCreated loads the held orders, each a
 * one-entry map from an underscore-separated key to its sales lines, lists them in the
 * RecyclerView and shows the lines of the selected order in a fixed-header table. The retrieve
 * menu item or F12 calls ok(), which removes the selected order, writes the remaining list back
 * through Sp.setEntryOrders, rebuilds the optional customer from the key and passes the lines to
 * the fetch listener. The delete item removes the selected order after confirmation and writes the
 * list back the same way.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.adapter.EntryOrders1Adapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EntryOrdersFragment extends MyDialogFragment {

    private Button mBt_finish;

    private TableFixHeaders mSp1;
    private RecyclerView mRv1;

    private EntryOrders1Adapter adapter1;
    private TextSampleTableAdapter<POS_SalesDetail> adapter2;
    LinkedList<Long> ids;
    /**
     * Called from ok() with the retrieved order; set through setFetchListener before the user can
     * retrieve.
     */
    MyOnClickListener listener;
    @Override
    protected void bindViews() {
        super.bindViews();
        mBt_finish = (Button) findViewById(R.id.finish);
        mRv1 = (RecyclerView) findViewById(R.id.rv1);
        mSp1 = (TableFixHeaders) findViewById(R.id.sp1);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 0 retrieves the selected order, like F12 in onKeyUp, and id 1 deletes it;
        // onOptionsItemSelected dispatches on these ids.
        MenuItem item1 = menu.add(Menu.NONE, 0, 0, "取回 F12");
        MenuItem item2 = menu.add(Menu.NONE, 1, 1, "删除");

        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            ok();
            return true;
        } else if (item.getItemId() == 1) {  //删除选中的项
            if(adapter1.getData().size()==0) return true;

            Map<String, ArrayList<POS_SalesDetail>> selectMap = adapter1.getData().get(adapter1.getSelected());
            if (selectMap != null) {
                // The key part before the first underscore is parsed as epoch milliseconds and
                // shown as a date in the confirmation text.
                String key = selectMap.keySet().iterator().next();
                Long entrytime = Long.parseLong(key.split("_")[0]);
                String entryTimeTxt = DateUtil.parseDateToStr(new Date(entrytime),"yyyy-MM-dd HH:mm:ss");
                new CommonConfirmDialog(getContext(), "你确定删除单据[".concat(entryTimeTxt).concat("]吗?"), "确定", "取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                adapter1.getData().remove(selectMap);
                                // When the removed order was the last element, the selected index
                                // points past the end and moves back one. Example: three orders
                                // with index 2 selected leave two orders and select 1; deleting
                                // the only order selects -1.
                                if(adapter1.getData().size()==adapter1.getSelected()) {
                                    adapter1.setSelectedAndNotifyItemChanged(adapter1.getSelected() - 1);
                                }else {
                                    adapter1.notifyDataSetChanged();
                                }
                                // A negative selection or an empty list clears the detail table;
                                // otherwise it shows the lines of the order now at the selected
                                // index.
                                if (adapter1.getSelected() < 0) {
                                    adapter2.setData(null);
                                } else {
                                    if (adapter1.getData().size() > 0) {
                                        Map.Entry<String, ArrayList<POS_SalesDetail>> entry = adapter1.getData().get(adapter1.getSelected()).entrySet().iterator().next();
                                        adapter2.setData(entry.getValue());
                                    } else {
                                        adapter2.setData(null);
                                    }
                                }
                                // The shortened list is handed back right away, so the deletion is
                                // kept after the dialog closes.
                                Sp.setEntryOrders(adapter1.getData());
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void ok() {
        if(adapter1.getData().size()==0) return;

        // The order is removed and the rest written back before its key is parsed, so an order
        // that fails below is dropped, not kept.
        Map<String,ArrayList<POS_SalesDetail>> map = adapter1.getData().remove(adapter1.getSelected());

        if (map != null) {
            Sp.setEntryOrders(adapter1.getData());
            try{
                Map.Entry<String, ArrayList<POS_SalesDetail>> entry = map.entrySet().iterator().next();
                ArrayList<POS_SalesDetail> details = entry.getValue();

                String key = entry.getKey();
                // Parts used: [0] entry time, [1] and [2] passed unchanged to the listener, [3] a
                // customer id or a single space for no customer. Example: "123_a_b_42" looks up
                // customer 42, while "123_a_b_ " retrieves without a customer.
                String[] keysplit = key.split("_");

                POS_Customer customer = null;
                if(!keysplit[3].equals(" ")){
                    customer = new POS_CustomerRead().getId((keysplit[3].trim()));
                    // A member or grade that is not on this device (a cloud member) leaves the goods
                    // to come back without the member.
                    POS_CustGrade custGrade = customer == null ? null : new POS_CustGradeRead().id(customer.getGradeId());
                    if (custGrade == null) {
                        customer = null;
                    } else {
                        customer.setPOS_CustGrade(custGrade);
                        // A key with more than four parts also deletes the stored grade by id,
                        // after the grade has been attached to the customer.
                        if (keysplit.length > 4) new POS_CustGradeWrite().deleteId(custGrade.getId());
                    }
                }
                // The listener gets the sales lines, key parts 1 and 2, and the customer or null.
                listener.onClick(details,keysplit[1],keysplit[2],customer);
            }catch (Exception e){
                T.showLong("挂去单数据不兼容，丢弃");
                Logger.e(e,"挂去单数据不兼容，丢弃");
                Log.e("EntryOrder","Exception:"+e.getMessage());
            }

            // Dismissed whether or not retrieval succeeded.
            dismiss();
        }
    }

    public void setFetchListener(MyOnClickListener listener) {
        this.listener = listener;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.entry_order_fragment_dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void bindViews(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

      List<Map<String, ArrayList<POS_SalesDetail>>> entryOrders;

        // When the stored orders cannot be read, they are all replaced by an empty list and the
        // dialog closes, so the same failure does not repeat on the next open.
        try {
            entryOrders = Sp.getEntryOrders();
        }catch (Exception e){
            T.showLong("取单数据与新版本的APP不兼容，已全部删除");
            Logger.e(e,"取单数据与新版本的APP不兼容，已全部删除");
            Sp.setEntryOrders(new ArrayList<>());
            dismiss();
            return;
        }

        // Closes when there is nothing to show; the code below assumes at least one order.
        if (entryOrders.size() == 0) {
            T.showLong("没有取单记录");
            dismiss();
            return;
        }
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getContext());
        mLayoutManager2.setReverseLayout(true);
        mLayoutManager2.setStackFromEnd(true);
        mRv1.setLayoutManager(mLayoutManager2);


        adapter1 = new EntryOrders1Adapter(entryOrders);
        mRv1.setAdapter(adapter1);
        // A row tap selects that row and refills the detail table through the adapter2 created at
        // the end of this method.
        ItemClickSupport.addTo(mRv1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                adapter1.setSelectedAndNotifyItemChanged(position);
                Map<String, ArrayList<POS_SalesDetail>> map = adapter1.getData().get(position);
                Map.Entry<String, ArrayList<POS_SalesDetail>> entry = map.entrySet().iterator().next();
                ArrayList<POS_SalesDetail> details = entry.getValue();
                adapter2.setData(details);
            }
        });


        // The last order in the list starts selected and its lines build the table.
        adapter1.setSelectedAndNotifyItemChanged(adapter1.getData().size()-1);
        Map<String, ArrayList<POS_SalesDetail>> map = adapter1.getData().get(adapter1.getData().size()-1);
        Map.Entry<String, ArrayList<POS_SalesDetail>> entry = map.entrySet().iterator().next();
        ArrayList<POS_SalesDetail> details = entry.getValue();
        setAdapter2(details);
    }

    /**
     * Builds the table adapter once; later selections only call setData on it. Columns 0 to 4 show
     * item code, name, price, quantity and amount, the last three with two decimals; the five
     * addColumnPanel calls match these cases, and any other column index throws.
     */
    private void setAdapter2(ArrayList<POS_SalesDetail> details) {

        adapter2 = new TextSampleTableAdapter<POS_SalesDetail>(getContext(), details) {
            @Override
            public String getCellString(int row, int column, POS_SalesDetail item) {
                switch (column) {
                    case 0:
                        return item.getItemCode();
                    case 1:
                        return item.getItemName();
                    case 2:
                        return Decimal.getTwoDecimals(item.getSalesPrice());
                    case 3:
                        return Decimal.getTwoDecimals(item.getSalesQty());
                    case 4:
                        return Decimal.getTwoDecimals(item.getSalesAmt());
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }
        };
        adapter2.addColumnPanel("货号",130);
        adapter2.addColumnPanel("商品名称",130);
        adapter2.addColumnPanel("售价",80,5);
        adapter2.addColumnPanel("数量",80,5);
        adapter2.addColumnPanel("小计",80,5);
        mSp1.setAdapter(adapter2);

    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // F12 does the same as the retrieve item; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_F12) {
            ok();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
