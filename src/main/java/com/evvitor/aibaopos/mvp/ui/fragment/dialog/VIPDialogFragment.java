/*
 * Shows a member (customer) record in a dialog and lets the cashier look one up from the text in
 * the search box. From there the member can be confirmed or cleared, recharged, used for point
 * exchange items or sent to the charge-account screen. When C.isYun is set, a lookup asks the
 * cloud service first and falls back to the local database if the request fails. One hit fills the
 * form through setPOS_Customer, and several hits open a picker whose choice does the same; cloud
 * records are first written into the local point/recharge balance table. The chosen record is held
 * in pos_customer, and on dismiss the registered listener receives it together with isAdd, which
 * only the confirm path sets.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.CustexruledetailInfoBean;
import com.evvitor.aibaopos.http.bean.ItemRule;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.mvp.ui.activity.ChargeAccountActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.KeywordUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

//会员信息展示
public class VIPDialogFragment extends MyDialogFragment {
    private AutoCompleteTextView mCheck_vip_text;
    private EditText mCustCode;
    private EditText mCustName;
    private EditText mCustMobile;
    private EditText mSex;
    private EditText mGradeName;
    private EditText mDiscount;
    private EditText mAddress;
    private EditText mEmail;
    private EditText mRemark;
    private TextView mTTLRecharge;
    private TextView mTTLPoints;
    private TextView mTtlchargeAccount;
    private EditText mBirthDay;
    private EditText mJoinDate;
    private EditText mMemberEndDate;
    private CheckBox cb_accurate;

    private Button mFind_btn;
    private Button mCheck_vip;
    private Button mRecharge_btn;
    private Button mCustexrule_btn;
    private Button mChargeAccount_btn;
    private Button mNew_add_btn;
    private Button vip_cancel;

    /**
     * The member currently shown. Every action button reads it, confirm and cancel decide its
     * value at dismiss time, and the recharge and exchange callbacks write new totals back into
     * it.
     */
    private POS_Customer pos_customer;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list for the autocomplete adapter, filled only by search(). The adapter reads this
     * object directly, so it is changed in place on the main thread and followed by
     * notifyDataSetChanged.
     */
    private List<POS_Customer> posCustomers = new ArrayList<>();
    private POS_CustomerRead pos_customerRead;
    /**
     * Pending local fuzzy search for the autocomplete list; each call to search() cancels and
     * replaces it.
     */
    private AsyncTask<String, Void, List<POS_Customer>> searchTask;
    /**
     * Pending local search started by find(), kept apart from searchTask so the two lookups never
     * cancel each other.
     */
    private AsyncTask<String, Void, List<POS_Customer>> findTask;
    /**
     * Last autocomplete search term, used by the adapter to highlight matching text in each
     * suggestion row.
     */
    private String keyword;
    private MyOnClickListener listener;
    private Toolbar toolbar;
    /**
     * Set true only when the confirm button accepts a member, and passed to the listener on
     * dismiss so a confirmed selection can be told from a plain close.
     */
    private boolean isAdd;
    /**
     * True when the last lookup's records came from the local database after a cloud request
     * failed; such records are not written back into the local balance table.
     */
    private boolean isLocalData; // 是否是本地数据

    public static VIPDialogFragment newInstance() {
        Bundle args = new Bundle();
        VIPDialogFragment fragment = new VIPDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both values go into the arguments so they survive fragment re-creation. The customer
     * pre-fills the form, and selected decides whether the confirm or the cancel button is shown.
     */
    public static VIPDialogFragment newInstance(POS_Customer customer, boolean selected) {
        Bundle args = new Bundle();
        args.putSerializable("customer", customer);
        args.putSerializable("selected", selected);
        VIPDialogFragment fragment = new VIPDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        mCheck_vip_text = (AutoCompleteTextView) findViewById(R.id.check_vip_text);
        mFind_btn = (Button) findViewById(R.id.find_btn);
        mRecharge_btn = (Button) findViewById(R.id.recharge_btn);
        mCustexrule_btn = (Button) findViewById(R.id.Custexrule_btn);
        mChargeAccount_btn = (Button) findViewById(R.id.ChargeAccount_btn);
        mCheck_vip = (Button) findViewById(R.id.check_vip);
        mNew_add_btn = (Button) findViewById(R.id.new_add_btn);
        vip_cancel = (Button) findViewById(R.id.vip_cancel);
        mCustCode = (EditText) findViewById(R.id.CustCode);
        mCustName = (EditText) findViewById(R.id.CustName);
        mCustMobile = (EditText) findViewById(R.id.CustMobile);
        mBirthDay = (EditText) findViewById(R.id.BirthDay);
        mJoinDate = (EditText) findViewById(R.id.JoinDate);
        mMemberEndDate = (EditText) findViewById(R.id.MemberEndDate);
        mSex = (EditText) findViewById(R.id.Sex);
        mGradeName = (EditText) findViewById(R.id.GradeName);
        mDiscount = (EditText) findViewById(R.id.Discount);
        mEmail = (EditText) findViewById(R.id.Email);
        mAddress = (EditText) findViewById(R.id.Address);
        mRemark = (EditText) findViewById(R.id.remark);
        mTTLRecharge = (TextView) findViewById(R.id.TTLRecharge);
        mTTLPoints = (TextView) findViewById(R.id.TTLPoints);
        mTtlchargeAccount = (TextView) findViewById(R.id.ttlchargeAccount);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cb_accurate = (CheckBox) findViewById(R.id.cb_accurate);
        // Hardware Enter or numpad Enter in the search box triggers the same lookup as the Find
        // button. Only ACTION_DOWN acts, so one press starts one search; other keys return false
        // and reach the text box as usual.
        mCheck_vip_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    mFind_btn.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The exact-match state is stored through Sp, so it carries over to the next opening of
        // the dialog; both the cloud and the local lookup read the checkbox at search time.
        cb_accurate.setChecked(Sp.isAccurate());
        cb_accurate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setAccurate(isChecked);
            }
        });

        Bundle arguments = getArguments();
        POS_Customer customer = (POS_Customer) arguments.getSerializable("customer");
        boolean selected = arguments.getBoolean("selected");

        // A supplied customer is shown immediately, and in cloud mode its totals are first copied
        // into the local balance table. isLocalData is still false here unless a lookup has
        // already run.
        if (customer != null) {
            if (C.isYun && !isLocalData) {
                updatePosCustPointBalance(customer);
            }
            setPOS_Customer(customer);
        }
        // When the dialog opens for an already selected member, only Cancel (clear the selection)
        // is offered; otherwise only Confirm is.
        if (selected) {
            mCheck_vip.setVisibility(View.GONE);
        } else {
            vip_cancel.setVisibility(View.GONE);
        }
        // Putting the code in the search box lets Find, and the refresh after the charge-account
        // screen, look the same member up again.
        if (customer != null) {
            mCheck_vip_text.setText(customer.getCustCode());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view binding or search, so the background tasks always have a reader
        // to query.
        pos_customerRead = new POS_CustomerRead();
    }

    @Override
    protected void initView() {
        super.initView();
        // Without member-management permission the add button is disabled, and onKeyUp checks the
        // same permission before routing F2 to it.
        if (!C.posStaff.isPERMISSION会员管理()) {
            mNew_add_btn.setEnabled(false);
        }
        // All these buttons route through onMultiClick, which compares view references to pick the
        // action.
        setViewClick(mNew_add_btn, mFind_btn, mRecharge_btn, mCustexrule_btn, mCheck_vip, vip_cancel, mChargeAccount_btn);
        Vu.setBackgroundTintList(mNew_add_btn, mFind_btn, mCheck_vip);

        setSupportActionBar(toolbar);
        setAutoCompleteTextView();

    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keyboard shortcuts: Esc closes, F1 confirms, F2 adds a member, F5 opens point exchange
        // and F6 opens recharge. Each one goes through performClick so the same checks as a tap
        // apply, and the event is always passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
                dismiss();
                break;
            case KeyEvent.KEYCODE_F1:
                mCheck_vip.performClick();
                break;
            case KeyEvent.KEYCODE_F5:
                mCustexrule_btn.performClick();
                break;
            case KeyEvent.KEYCODE_F2:
                if (C.posStaff.isPERMISSION会员管理()) {
                    mNew_add_btn.performClick();
                }
                break;
            case KeyEvent.KEYCODE_F6:
                mRecharge_btn.performClick();
                break;

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 搜索框控制
     */
    private void setAutoCompleteTextView() {
        // Builds an adapter whose rows come straight from posCustomers instead of ArrayAdapter's
        // own storage, which is why getCount and getItem are both overridden to read that list.
        mCheck_vip_text.requestFocus();
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return posCustomers.size();
            }

            @Override
            public String getItem(int position) {
                POS_Customer posCustomer = posCustomers.get(position);
                // Each suggestion reads the mobile number followed by the card code in full-width
                // brackets; for example, mobile M and code V001 give "M（V001）".
                return posCustomer.getCustMobile().concat("（").concat(posCustomer.getCustCode().concat("）"));
            }

            @Override

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                String itemText = getItem(position);
                // Highlights the part of the row text that matches the last search keyword.
                textView.setText(KeywordUtil.matcherSearchTitle(itemText, keyword));
                return textView;
            }
        };

        mCheck_vip_text.setAdapter(adapter);

        mCheck_vip_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCheck_vip_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes posCustomers, the same list the adapter shows. This fills
                // the form like setPOS_Customer, but formats the recharge total with MyDecimal
                // instead of the C.currency prefix used there.
                POS_Customer posCustomer = posCustomers.get(position);
                if (posCustomer != null) {
                    mCustCode.setText(posCustomer.getCustCode());
                    mCustName.setText(posCustomer.getCustName());
                    mCustMobile.setText(posCustomer.getCustMobile());
                    mSex.setText(posCustomer.getSex().getDesc());
                    mAddress.setText(posCustomer.getAddr());
                    mRemark.setText(posCustomer.getRemark());
                    mEmail.setText(posCustomer.getEmail());
                    mTTLRecharge.setText(MyDecimal.getMoney￥(posCustomer.getPos_custPointBalance().getTTLRecharge()));
                    mTTLPoints.setText(String.valueOf(posCustomer.getPos_custPointBalance().getTTLPoints()));
                    mTtlchargeAccount.setText(String.valueOf(posCustomer.getTtlchargeAccount()));
                    mBirthDay.setText(posCustomer.getBirthDay());
                    mJoinDate.setText(posCustomer.getJoinDate());
                    mMemberEndDate.setText(posCustomer.getMemberEndDate());

                    POS_CustGrade posCustGrade = posCustomer.getPOS_CustGrade();
                    String discount = "";
                    if (posCustGrade != null) {
                        mGradeName.setText(posCustGrade.getGradeName());
                        // The discount text depends on the grade's type. None shows the type name,
                        // and retail discount shows the rate as a percentage, so a rate of 90
                        // gives "零售价折扣率：90%". Member price 1–5 shows the type name; any other type
                        // leaves the field empty.
                        if (posCustGrade.getDiscountType() == DiscountType.无) {
                            discount = "折扣：" + posCustGrade.getDiscountType().name();
                        } else if (posCustGrade.getDiscountType() == DiscountType.零售折扣价) {
                            discount = "零售价折扣率：" + posCustGrade.getDiscountRate() + "%";
                        } else if (posCustGrade.getDiscountType() == DiscountType.会员价1 ||
                                posCustGrade.getDiscountType() == DiscountType.会员价2 ||
                                posCustGrade.getDiscountType() == DiscountType.会员价3 ||
                                posCustGrade.getDiscountType() == DiscountType.会员价4 ||
                                posCustGrade.getDiscountType() == DiscountType.会员价5) {

                            discount = "折扣类型：" + posCustGrade.getDiscountType().name();
                        }
                    }
                    mDiscount.setText(discount);

                    KeyBoardUtils.closeKeybord(mCheck_vip_text, getContext());     //关闭软件盘

                } else {
                    T.showLong("手机号码或者会员卡号不存在");
                    mCheck_vip_text.requestFocus();
                    mCheck_vip_text.selectAll();
                }
                // The row's record is stored even when null, so a null row also clears the current
                // member.
                pos_customer = posCustomer;
            }
        });
    }

    private void search(String keyword) {
        // Saved before the query runs, so the adapter's highlighting matches the results that
        // arrive.
        this.keyword = keyword;
        // A cancelled AsyncTask does not run onPostExecute, so a slow earlier query cannot
        // overwrite the results of a newer one.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new AsyncTask<String, Void, List<POS_Customer>>() {
            @Override
            protected List<POS_Customer> doInBackground(String... params) {
                String key = params[0];
                return pos_customerRead.fuzzy(key);
            }

            @Override
            protected void onPostExecute(List<POS_Customer> posCustomers) {
                // Runs on the main thread. The list is cleared and refilled in place because the
                // adapter reads this same list object.
                VIPDialogFragment.this.posCustomers.clear();
                VIPDialogFragment.this.posCustomers.addAll(posCustomers);
                adapter.notifyDataSetChanged();
            }
        };
        searchTask.execute(keyword);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports the member held at close time and whether confirm was used. Cancel has already
        // set pos_customer to null, and isAdd stays false unless Confirm passed its checks.
        if (listener != null) {
            listener.onClick(pos_customer, isAdd);
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (mNew_add_btn == v) {
            // A member created in the add dialog is shown straight away as the current member.
            VIPAddDialogFragment fragment = VIPAddDialogFragment.newInstance(null, true);
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objects) {
                    POS_Customer customer = (POS_Customer) objects[0];
                    setPOS_Customer(customer);
                }
            });
            fragment.show(getChildFragmentManager(), null);
        } else if (mFind_btn == v) {
            findPosCust();
        } else if (mCheck_vip == v) {
            // Confirm does nothing when no listener is registered. In cloud mode a member with
            // status N is refused, and a member whose end date DateUtil.compareDate reports as
            // expired is refused too; a null end date means no expiry. Local mode checks only the
            // status.
            if (C.isYun) {
                if (listener != null ) {
                    if (pos_customer != null) {
                        //本地会员过期时间定位
                        String memberEndDate = pos_customer.getMemberEndDate();
                        if (pos_customer.getStatus() != null && pos_customer.getStatus().compareTo(Status.N) == 0) {
                            T.showShort("会员被禁用，请联系管理员！");
                        } else {
                            if (pos_customer.getMemberEndDate() != null) {
                                if (DateUtil.compareDate(memberEndDate)) {
                                    T.showShort("会员已过期！");
                                } else {
                                    isAdd = true;
                                    dismiss();
                                }
                            } else {
                                isAdd = true;
                                dismiss();
                            }
                        }
                    } else {
                        T.showShort("请选择会员");
                    }
                }
            } else {
                if (listener != null ) {
                    if (pos_customer != null) {
                        if (pos_customer.getStatus() != null && pos_customer.getStatus().compareTo(Status.N) == 0) {
                            T.showShort("会员被禁用，请联系管理员！");
                        } else {
                            isAdd = true;
                            dismiss();

                        }
                    } else {
                        T.showShort("请选择会员");
                    }
                }
            }
        } else if (vip_cancel == v) {
            // Clearing the member before dismiss makes onDismiss report no selection.
            pos_customer = null;
            dismiss();
        } else if (mCustexrule_btn == v) {
            if (pos_customer == null) {
                T.showShort("请选择会员");
                return;
            }
            // Status may be null; the null check keeps compareTo from being called on it.
            if (pos_customer.getStatus() != null && pos_customer.getStatus().compareTo(Status.N) == 0) {
                T.showShort("会员被禁用，请联系管理员！");
                return;
            }
            findCustexrule();
        } else if (mChargeAccount_btn == v) {
            if (pos_customer == null) {
                T.showShort("请选择会员");
                return;
            }

            // Only a member whose ChargeAccount flag is the string "1" may open the charge-account
            // screen. Its result comes back to onActivityResult under the screen's request code.
            if ("1".equals(pos_customer.getChargeAccount())) {
                Intent intent = new Intent(getContext(), ChargeAccountActivity.class);
                intent.putExtra("pos_customer", pos_customer);
                startActivityForResult(intent, ChargeAccountActivity.requestCode);
            } else {
                T.showShort("当前会员不允许赊账!");
                return;
            }
            //查询该卡是否允许赊账 如果允许跳转赊账界面 如果不允许提示不允许赊账
        } else if (v == mRecharge_btn) {

            // Recharge needs cloud mode, the staff recharge permission and an enabled member,
            // checked in that order.
            if (!C.isYun) {
                T.showShort("对不起，单机版不具备此功能，请升级至云");
                return;
            }

            if (!C.posStaff.isPERMISSION会员充值()) {
                T.showShort("对不起，没有充值权限");
                return;
            }
            if (pos_customer == null) {
                T.showShort("请选择会员");
            } else if (pos_customer.getStatus() != null && pos_customer.getStatus().compareTo(Status.N) == 0) {
                T.showShort("会员被禁用，请联系管理员！");
            } else {
                RechargeDialogFragment fragment = RechargeDialogFragment.newInstance(pos_customer);
                fragment.setListener(new MySuccessListener() {
                    @Override
                    public void success(Object... objects) {
                        // The recharge dialog returns the new recharge total as a double in the
                        // first argument. It replaces both the member's stored total and the
                        // displayed amount.
                        double ttlRecharge = (double) objects[0];
                        pos_customer.setTTLRecharge(ttlRecharge);
                        mTTLRecharge.setText(MyDecimal.getMoney￥(ttlRecharge));
                    }

                    @Override
                    public void fail(Object... objects) {

                    }
                });
                fragment.show(getChildFragmentManager(), null);
            }
        } else {
            super.onMultiClick(v);
        }

    }

    //查询会员
    private void findPosCust() {
        // Empty or blank input only prompts and refocuses the search box. In cloud mode the server
        // is asked first and isLocalData is reset; if the request fails, the flag is set and the
        // same text is searched locally with find().
        final String key = mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            if (C.isYun) {
                isLocalData = false;
                VersionRequest.getPosCustfeelist(getContext(), key, cb_accurate.isChecked(), new DisposeDataListener<PosCustfeeBean>() {
                    @Override
                    public void onSuccess(PosCustfeeBean bean) {
                        // A null response and an empty list both count as not found. Exactly one
                        // record is synced into the local balance table and shown, and more than
                        // one goes to the picker list.
                        if (bean == null || bean.getPOS_Customer().size() == 0) {
                            T.showShort("没找到会员");
                        } else if (bean.getPOS_Customer().size() == 1) {
                            POS_Customer posCustomer = bean.getPOS_Customer().get(0);
                            updatePosCustPointBalance(posCustomer);
                            setPOS_Customer(posCustomer);
                        } else {
                            showSearchList(bean.getPOS_Customer());
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        isLocalData = true;
                        find();
                    }
                });
            } else {
                find();
            }
        } else {
            T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }

    }

    // 更新本地会员余额积分
    private void updatePosCustPointBalance(POS_Customer posCustomer) {
        // Keeps the local balance row in step with a cloud record's totals. With no balance
        // object, a new row is inserted from the customer. Otherwise the customer's points and
        // recharge totals are copied onto the existing balance, the customer's last update time is
        // set to now, and the balance is updated.
        POS_CustPointBalance bean = posCustomer.getPos_custPointBalance();
        POS_CustPointBalanceWrite write = new POS_CustPointBalanceWrite();
        if (bean == null) {
            write.insert(posCustomer);
        } else {
            bean.setTTLPoints(posCustomer.getTTLPoints());
            bean.setTTLRecharge(posCustomer.getTTLRecharge());
            posCustomer.setLastUpdateTime(DateUtil.currentTime());
            write.update(bean);
        }
    }

    private void find() {
        // Local lookup that honours the exact-match checkbox. It reads the search box itself, so
        // it works both from Find and as the cloud fallback.
        final String key = mCheck_vip_text.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {

            // As in search(), the earlier task is cancelled so its results never arrive after a
            // newer query's.
            if (findTask != null) {
                findTask.cancel(true);
                findTask = null;
            }
            findTask = new AsyncTask<String, Void, List<POS_Customer>>() {
                @Override
                protected List<POS_Customer> doInBackground(String... params) {
                    String key = params[0];
                    return pos_customerRead.fuzzy(key, cb_accurate.isChecked());
                }

                @Override
                protected void onPostExecute(List<POS_Customer> posCustomers) {

                    // Same outcome rules as the cloud lookup: none shows a message, one is shown
                    // directly, and several open the picker.
                    if (posCustomers.size() == 0) {
                        T.showShort("没找到会员");
                    } else if (posCustomers.size() == 1) {
                        setPOS_Customer(posCustomers.get(0));
                    } else {
                        showSearchList(posCustomers);
                    }
                }
            };
            findTask.execute(key);
        } else {
            T.showLong("请输入");
            mCheck_vip_text.requestFocus();
        }
    }

    // 多个会员时显示搜索列表
    private void showSearchList(List<POS_Customer> list) {
        // 云端数据时需要更新本地会员积分余额
        if (C.isYun && !isLocalData) {
            // Only cloud records, not local fallback results, are synced into the local balance
            // table, and all of them are synced, not just the one later picked.
            for (POS_Customer posCustomer : list) {
                updatePosCustPointBalance(posCustomer);
            }
        }
        // The picker takes an ArrayList, so the list passed in must be one. The record chosen
        // there goes through setPOS_Customer.
        VIPSearchListFragment fragment = VIPSearchListFragment.newInstance((ArrayList<POS_Customer>) list);
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... objects) {
                POS_Customer posCustomer = (POS_Customer) objects[0];
                setPOS_Customer(posCustomer);
            }
        });
        fragment.show(getChildFragmentManager(), null);
    }

    /**
     * The single place that makes a record the current member and fills every field. A null record
     * keeps the previous member and prompts for a new search.
     */
    private void setPOS_Customer(POS_Customer posCustomer) {
        if (posCustomer != null) {
            pos_customer = posCustomer;
            mCustCode.setText(posCustomer.getCustCode());
            mCustName.setText(posCustomer.getCustName());
            mCustMobile.setText(posCustomer.getCustMobile());
            mSex.setText(posCustomer.getSex().getDesc());
            mAddress.setText(posCustomer.getAddr());
            mRemark.setText(posCustomer.getRemark());
            mEmail.setText(posCustomer.getEmail());
            // A missing balance object shows 0 for both the recharge total and the points; money
            // amounts are prefixed with C.currency.
            mTTLRecharge.setText(C.currency.concat(StringUtils.subZeroAndDot(posCustomer.getPos_custPointBalance() != null ? posCustomer.getPos_custPointBalance().getTTLRecharge() : 0)));
            mTTLPoints.setText(String.valueOf(posCustomer.getPos_custPointBalance() != null ? posCustomer.getPos_custPointBalance().getTTLPoints() : 0));
            mTtlchargeAccount.setText(C.currency.concat(StringUtils.subZeroAndDot(posCustomer.getTtlchargeAccount())));
            mBirthDay.setText(posCustomer.getBirthDay());
            mJoinDate.setText(posCustomer.getJoinDate());
            mMemberEndDate.setText(posCustomer.getMemberEndDate());

            POS_CustGrade posCustGrade = posCustomer.getPOS_CustGrade();
            String discount = "";
            if (posCustGrade != null) {
                mGradeName.setText(posCustGrade.getGradeName());
                // Same discount text rules as the suggestion click handler.
                if (posCustGrade.getDiscountType() == DiscountType.无) {
                    discount = "折扣：" + posCustGrade.getDiscountType().name();
                } else if (posCustGrade.getDiscountType() == DiscountType.会员价1 ||
                        posCustGrade.getDiscountType() == DiscountType.会员价2 ||
                        posCustGrade.getDiscountType() == DiscountType.会员价3 ||
                        posCustGrade.getDiscountType() == DiscountType.会员价4 ||
                        posCustGrade.getDiscountType() == DiscountType.会员价5) {
                    discount = "折扣类型：" + posCustGrade.getDiscountType().name();
                } else if (posCustGrade.getDiscountType() == DiscountType.零售折扣价) {
                    discount = "零售价折扣率：" + posCustGrade.getDiscountRate() + "%";

                }
            }
            mDiscount.setText(discount);
            KeyBoardUtils.closeKeybord(mCheck_vip_text, getContext());     //关闭软件盘
        } else {
            T.showLong("手机号码或者会员卡号不存在");
            mCheck_vip_text.requestFocus();
            mCheck_vip_text.selectAll();
        }
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        // The listener receives the member and the isAdd flag in onDismiss.
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_fragment_dialog;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The soft keyboard's Go action starts a lookup the same way the hardware Enter key does
        // in bindViews.
        mCheck_vip_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mFind_btn.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    //查询可兑换物品
    private void findCustexrule() {

        //判断云/单 从云/单查 ItemRule
        if (C.isYun) {

            // Cloud mode fetches the store's exchange rules and parses the data field into
            // ItemRule objects, while local mode reads them from the database. Either way the list
            // goes to showItemRules.
            VersionRequest.findCustexrule(getContext(), C.StoreId, new DisposeDataListener<CustexruledetailInfoBean>() {
                @Override
                public void onSuccess(CustexruledetailInfoBean bean) {

                    //创建Gson并添加我们自己的类型适配器
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                            .registerTypeAdapter(long.class, new LongDefault0Adapter())
                            .enableComplexMapKeySerialization()
                            .create();
                    // The Gson instance has adapters registered for boxed and primitive integer,
                    // double and long types, which replace Gson's default parsing of those fields.
                    // The TypeToken makes Gson build a List of ItemRule rather than of maps; Gson
                    // creates an ArrayList for a List type, which the cast in showItemRules needs.
                    List<ItemRule> datum = gson.fromJson(bean.getData(), new TypeToken<List<ItemRule>>() {
                    }.getType());

                    showItemRules(datum);
                }

                @Override
                public void onFailure(OkHttpException e) {

                    // On failure only the error message is shown, and no exchange screen opens.
                    T.showShort(e.getEmsg());
                }
            });
        } else {
            showItemRules(new POS_CustExRuleDetailRead().getItemRules());
        }
    }


    private void showItemRules(List<ItemRule> datum) {
        // The exchange screen receives the rules and the current member. pos_customer must be set
        // here, which the exchange button checks before calling.
        VIPCustexUseFragment fragment = VIPCustexUseFragment.newInstance((ArrayList<ItemRule>) datum, pos_customer);
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... objects) {
                // The callback returns the member's new point total as an int, which replaces both
                // the stored and the displayed points.
                int points = (int) objects[0];    //传回使用过的总ttlPoints
                pos_customer.setTTLPoints(points);
                mTTLPoints.setText(points + "");
            }
        });
        fragment.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the charge-account screen, whatever the result code, the lookup of the
        // search text is repeated so the totals shown are refreshed.
        if (requestCode == ChargeAccountActivity.requestCode) {
            mFind_btn.performClick();
        }
    }
}
