/*
 * Shows one customer's charge (credit-sale) orders, fetched from the server ten per page and
 * filtered by a date range and a repayment status. The user can pick orders to settle in
 * ChargePayActivity. query() is the single loading path. Picking a status, picking a date or a
 * successful payment result first resets currentPage to 0, so the next response replaces the list.
 * The adapter's load-more callback calls it unchanged to append the following page. currentPage
 * and lastPage are the shared paging state; the selection and the print switch go with the chosen
 * orders to the payment screen.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.ChargeAccount;
import com.evvitor.aibaopos.http.bean.ChargeAccountBean;
import com.evvitor.aibaopos.mvp.ui.adapter.ChargeAccountQuickAdapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listening to both the status dropdown and the adapter's load-more event means filter changes and
 * scrolling to the end both end up in query().
 */
public class ChargeAccountActivity extends MyActivity implements XCDropDownListView.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mCustName;
    private EditText mStart, mEnd;
    private Switch aSwitch;
    private RecyclerView recyclerView;
    private XCDropDownListView dropStatus;
    private ImageView select_all;
    private Button btn_confirm;
    /**
     * Dropdown labels; the index of each entry is what onItemClick maps to a status code.
     */
    private ArrayList<String> list = new ArrayList<>();

    private List<ChargeAccount> mData;
    private POS_Customer pos_customer;
    /**
     * Passed to ChargePayActivity.launch and matched in onActivityResult to know the payment
     * screen has returned.
     */
    public static final int REQUESTCODE_PAY = 1001;
    public static final int requestCode = 3001;
    /**
     * Sent unchanged to getCustChargeList: an empty string asks for all statuses, and several
     * codes are joined by commas, as in "0,3".
     */
    private String transStatus = "";//0：未还款、1：已还款、2：已作废、3：部分还款
    private ChargeAccountQuickAdapter mAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * The page number of the request last sent, counted from 1; 0 means the next query fetches
     * page 1 and replaces the list.
     */
    private int currentPage = 0;
    /**
     * The last page that actually returned records; onFailure uses it to roll currentPage back.
     */
    private int lastPage;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chargeaccount;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mStart = findViewById(R.id.start);
        mEnd = findViewById(R.id.end);
        mCustName = findViewById(R.id.CustName);
        dropStatus = findViewById(R.id.drop_down_list_view);
        select_all = findViewById(R.id.select_all);
        btn_confirm = findViewById(R.id.btn_confirm);
        recyclerView = findViewById(R.id.recyclerView);
        // Any exception thrown while laying out the rows is printed and dropped instead of ending
        // the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
			public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
				try{
					super.onLayoutChildren(recycler, state);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearItemDecoration(1,
                Color.parseColor("#e7e7e7")));
        mData = new ArrayList<>();
        mAdapter = new ChargeAccountQuickAdapter(R.layout.item_chargeaccount, mData, this);
        recyclerView.setAdapter(mAdapter);
        // Keeps the select-all icon in step with the adapter whenever its data or a range of rows
        // changes, including selection changes made by row clicks.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                select_all.setSelected(mAdapter.isSelectAll());
            }

            @Override
            public void onChanged() {
                select_all.setSelected(mAdapter.isSelectAll());
            }
        });
        select_all.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        aSwitch = (Switch) findViewById(R.id.print);
        // The switch starts from the stored preference and writes every change back at once; its
        // state is also handed to ChargePayActivity.
        aSwitch.setChecked(Sp.isPrintCharge());
        aSwitch.setOnCheckedChangeListener((v, t) -> {
            Sp.setPrintCharge(t);
        });
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initView() {
        // The activity expects a POS_Customer under "pos_customer"; when the mobile number is
        // empty, only the name is shown.
        pos_customer = (POS_Customer) getIntent().getSerializableExtra("pos_customer");
        if (TextUtils.isEmpty(pos_customer.getCustMobile())) {
            mCustName.setText("赊账人：" + pos_customer.getCustName());
        } else
            mCustName.setText("赊账人：" + pos_customer.getCustName() + "（" + pos_customer.getCustMobile() + "）");
        initTime();
        initDropStatus();
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // Acts as a toggle: when every row is already selected it clears the selection,
                // otherwise it selects all rows.
                if (mAdapter.isSelectAll()) {
                    mAdapter.clearSelected();
                } else mAdapter.selectAll();
                break;
            case R.id.btn_confirm:
                // The payment screen opens only with at least one selected order; the cast needs
                // getSelectedData to return an ArrayList.
                if(mAdapter.getSelectedData().size()==0){
                    T.showShort("请选择赊账订单");
                } else ChargePayActivity.launch(ChargeAccountActivity.this, pos_customer, (ArrayList<ChargeAccount>) mAdapter.getSelectedData(), aSwitch.isChecked(), REQUESTCODE_PAY);
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    /**
     * 查询赊账列表
     */
    private void query() {
        String start = mStart.getText().toString();
        String end = mEnd.getText().toString();
        // Both fields are parsed as yyyy-MM-dd, so each bound is the start of that day; equal
        // start and end pass the check below.
        long ts = DateUtil.parseStrToDate(start, "yyyy-MM-dd").getTime();
        long te = DateUtil.parseStrToDate(end, "yyyy-MM-dd").getTime();
        if (ts > te) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        // The page number is advanced before the request is sent, so the callbacks see the page
        // that was asked for.
        currentPage += 1;
        VersionRequest.getCustChargeList(this, ts, te, pos_customer.getId(), pos_customer.getCustCode(), transStatus, currentPage, PAGE_SIZE, new DisposeDataListener<ChargeAccountBean>() {
            @Override
            public void onSuccess(ChargeAccountBean bean) {
                // A response for page 1 replaces the list and drops the old selection, because the
                // filter or data has changed.
                if (currentPage == 1) {
                    mData.clear();
                    mAdapter.clearSelected();
                }
                // An empty or missing page stops further load-more calls; lastPage is left as it
                // was.
                if (bean == null || bean.getRecords() == null || bean.getRecords().size() == 0) {
                    mAdapter.loadMoreEnd(false);
                    return;
                }
                mData.addAll(bean.getRecords());
                mAdapter.loadMoreComplete();
                // Recorded only after records arrive, so a later failure can fall back to this
                // page.
                lastPage = currentPage;
            }

            @Override
            public void onFailure(OkHttpException failureEvent) {
            	T.showShort("获取赊帐明细失败："+failureEvent.getEmsg());
                // Rolls back to the page before the failed one, so a retry asks for the same page
                // again. For example, if page 3 fails, currentPage goes back to 2 and the next load
                // asks for 3; a failed first page of a new filter is asked for again as page 1.
                currentPage = Math.min(lastPage, currentPage - 1);
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a confirmed payment the list reloads from page 1, so the settled orders show their
        // new status.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_PAY) {
            currentPage = 0;
            query();
        }
    }

    /**
     * The end field starts at today and the start field at the same day one year earlier; touching
     * either field opens a date picker for it.
     */
    private void initTime() { //获取时间
        Calendar calendar = Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent e) {
                dateDialog(mEnd);
            }
        });
        // The same Calendar is reused, so the year is moved back only after the end date has been
        // written.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        mStart.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent e) {
                dateDialog(mStart);
            }
        });
    }

    private void dateDialog(final EditText dateEditText) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already in the field.
        calendar.setTime(DateUtil.parseStrToDate(dateEditText.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(ChargeAccountActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                dateEditText.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
                // Picking any date resets paging and reloads at once with the new range.
                currentPage = 0;
                query();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }

    private void initDropStatus() {
        list.add("全部");
        list.add("未还款");
        list.add("部分还款");
        list.add("已还款");
        list.add("已作废");
        list.add("未还&部分还款");
        dropStatus.setItemsData(list);
        dropStatus.setOnItemClickListener(this);
        // The last entry, unpaid plus partly repaid, is selected as the default filter.
        dropStatus.selectItem(list.size() - 1);
    }

    @Override
    public void onItemClick(int position) {
        // Maps the dropdown position to the server's status code; for example, position 2, "部分还款",
        // sends "3", and position 5 sends both "0,3".
        switch (position) {
            case 0:
                transStatus = "";//"" 全部、0：未还款、2：已作废、1：已还款
                break;
            case 1:
                transStatus = "0";
                break;
            case 2:
                transStatus = "3";
                break;
            case 3:
                transStatus = "1";
                break;
            case 4:
                transStatus = "2";
                break;
            case 5:
                transStatus = "0,3";
                break;
        }
        // A new filter always starts again from page 1.
        currentPage = 0;
        query();
    }

    @Override
    public void onLoadMoreRequested() {
        query();
    }

}
