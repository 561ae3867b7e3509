/*
 * An add-or-edit dialog for members. bindViews loads the grades into radio buttons, keeps the
 * customer only in edit mode, and fills the form from it. save() checks the permission, the
 * required fields, the date formats and the uniqueness of the card number, then copies the form
 * into a new or existing POS_Customer. A new member in cloud mode is sent to the server first, and
 * only its success leads to saved(). Otherwise saved() runs at once, writes locally, passes the
 * member to mListener and closes.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.List;

/**
 * 新增/修改会员 (needs the member management permission). A new member gets the chosen grade, status
 * Y, today as join date and an empty point balance; in cloud mode the cloud service keeps it first.
 * The saved member goes to the listener.
 */
public class VIPAddDialogFragment extends MyDialogFragment {

    private EditText et_custCode;
    private EditText et_custName;
    private EditText et_custMobile;
    private EditText et_birthDay;
    private EditText et_email;
    private EditText et_memberEndDate;
    private EditText et_addr;
    private EditText et_remark;
    private RadioGroup rg_sex;
    private RadioGroup rg_grade;
    private CheckBox cb_chargeAccount;
    private Button btn_cancel;
    private Button btn_save;
    /**
     * 修改的会员, 新增时为 null
     */
    private POS_Customer customer;
    /**
     * The list order matches the order of the rg_grade children, so a checked child index selects
     * the grade.
     */
    private List<POS_CustGrade> grades;

    /**
     * isAdd 为新增; 否则修改 customer
     */
    public static VIPAddDialogFragment newInstance(POS_Customer customer, boolean isAdd) {
        Bundle args = new Bundle();
        args.putSerializable("customer", customer);
        args.putBoolean("isAdd", isAdd);
        VIPAddDialogFragment fragment = new VIPAddDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_add;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_custCode = (EditText) findViewById(R.id.et_custCode);
        et_custName = (EditText) findViewById(R.id.et_custName);
        et_custMobile = (EditText) findViewById(R.id.et_custMobile);
        et_birthDay = (EditText) findViewById(R.id.et_birthDay);
        et_email = (EditText) findViewById(R.id.et_email);
        et_memberEndDate = (EditText) findViewById(R.id.et_memberEndDate);
        et_addr = (EditText) findViewById(R.id.et_addr);
        et_remark = (EditText) findViewById(R.id.et_remark);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rg_grade = (RadioGroup) findViewById(R.id.rg_grade);
        cb_chargeAccount = (CheckBox) findViewById(R.id.cb_chargeAccount);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_save = (Button) findViewById(R.id.btn_save);
        setViewClick(btn_cancel, btn_save);

        POS_CustGradeRead gradeRead = new POS_CustGradeRead();
        // Grades that are not deleted are shown in GradeCode order; a single grade is preselected,
        // while with several the user must pick one.
        grades = gradeRead.getBean(gradeRead.rawQuery("SELECT * FROM POS_CustGrade WHERE IsDelete=0 ORDER BY GradeCode", null),
                POS_CustGrade.class);
        for (POS_CustGrade grade : grades) {
            RadioButton rb = new RadioButton(getContext());
            rb.setId(View.generateViewId());
            rb.setText(grade.getGradeName());
            rg_grade.addView(rb);
        }
        if (grades.size() == 1) {
            rg_grade.check(rg_grade.getChildAt(0).getId());
        }

        if (!getArguments().getBoolean("isAdd")) {
            customer = (POS_Customer) getArguments().getSerializable("customer");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(customer == null ? "新增会员" : "修改会员");
        if (customer != null) {
            et_custCode.setText(customer.getCustCode());
            et_custName.setText(customer.getCustName());
            et_custMobile.setText(customer.getCustMobile());
            et_birthDay.setText(customer.getBirthDay());
            et_email.setText(customer.getEmail());
            et_memberEndDate.setText(customer.getMemberEndDate());
            et_addr.setText(customer.getAddr());
            et_remark.setText(customer.getRemark());
            // An unknown or null sex leaves both sex buttons unchecked.
            if (customer.getSex() != Sex.未知 && customer.getSex() != null) {
                rg_sex.check(customer.getSex() == Sex.男 ? R.id.rb_male : R.id.rb_female);
            }
            // The grade is matched by id; if no loaded grade matches, none is checked and save()
            // asks for a choice.
            for (int i = 0; i < grades.size(); i++) {
                if (grades.get(i).getId().equals(customer.getGradeId())) {
                    rg_grade.check(rg_grade.getChildAt(i).getId());
                }
            }
            cb_chargeAccount.setChecked("1".equals(customer.getChargeAccount()));
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_save) {
            save();
        } else if (v == btn_cancel) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * An empty date passes because both dates are optional; otherwise the text must parse with
     * DateUtil.FORMAT_DATE.
     */
    private static boolean isDate(String s) {
        return TextUtils.isEmpty(s) || DateUtil.parseStrToDate(s, DateUtil.FORMAT_DATE) != null;
    }

    private void save() {
        // The permission is checked again at save time, before any input is read.
        if (!C.posStaff.isPERMISSION会员管理()) {
            T.showShort("对不起，没有会员管理权限");
            return;
        }
        String code = text(et_custCode);
        String name = text(et_custName);
        String endDate = text(et_memberEndDate);
        // The index is -1 when no grade is checked, because findViewById(View.NO_ID) returns null.
        int g = rg_grade.indexOfChild(rg_grade.findViewById(rg_grade.getCheckedRadioButtonId()));
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入会员卡号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            T.showShort("请输入会员姓名");
            return;
        }
        if (g < 0) {
            T.showShort(grades.isEmpty() ? "请先设置会员等级" : "请选择会员等级");
            return;
        }
        if (!isDate(text(et_birthDay)) || !isDate(endDate)) {
            T.showShort("日期格式为 yyyy-MM-dd");
            return;
        }
        // The fuzzy results are narrowed to an exact card-number match. A hit that equals the
        // member being edited is skipped, so resaving a member with its own code passes.
        for (POS_Customer c : new POS_CustomerRead().fuzzy(code, true)) {
            if (code.equals(c.getCustCode()) && !c.equals(customer)) {
                T.showShort("会员卡号已存在");
                return;
            }
        }
        // Only a new member gets an id, store ids, status Y, join and start dates and creation
        // fields; an edit keeps its stored values for these.
        final boolean isNew = customer == null;
        final POS_Customer c = isNew ? new POS_Customer() : customer;
        String now = DateUtil.currentTime();
        if (isNew) {
            c.setId(SqlUtils.getUUID());
            c.setStoreId(C.StoreId);
            c.setIssueStoreId(C.StoreId);
            c.setStatus(Status.Y);
            // The join and start dates are the first ten characters of DateUtil.currentTime().
            c.setJoinDate(now.substring(0, 10));
            c.setMemberStartDate(now.substring(0, 10));
            c.setCreatedBy(C.posStaff.getId());
            c.setCreatedTime(now);
        }
        c.setCustCode(code);
        c.setCustName(name);
        c.setCustMobile(text(et_custMobile));
        c.setSex(rg_sex.getCheckedRadioButtonId() == R.id.rb_male ? Sex.男
                : rg_sex.getCheckedRadioButtonId() == R.id.rb_female ? Sex.女 : Sex.未知);
        c.setBirthDay(text(et_birthDay));
        // An empty end date is stored as null, whereas an empty birthday is stored as an empty
        // string.
        c.setMemberEndDate(TextUtils.isEmpty(endDate) ? null : endDate);
        c.setEmail(text(et_email));
        c.setAddr(text(et_addr));
        c.setRemark(text(et_remark));
        // Both the grade id and the grade object are set, from the validated index g.
        c.setGradeId(grades.get(g).getId());
        c.setPOS_CustGrade(grades.get(g));
        c.setChargeAccount(cb_chargeAccount.isChecked() ? "1" : "0");
        c.setLastUpdateBy(C.posStaff.getId());
        c.setLastUpdateTime(now);
        // Only a new member in cloud mode goes to the server first; if it fails, nothing is
        // written locally. Edits, and additions in local mode, are saved directly.
        if (isNew && C.isYun) {
            VersionRequest.addPosCustfee(getActivity(), c, new DisposeDataListener<Object>() {
                @Override
                public void onSuccess(Object responseObj) {
                    saved(c, true);
                }

                @Override
                public void onFailure(OkHttpException e) {
                    T.showShort("保存失败：" + e.getEmsg());
                }
            });
        } else {
            saved(c, isNew);
        }
    }

    /**
     * A new member gets its customer row and a point-balance row. An edit updates the row and
     * resets IsUpload to 0. The listener receives the same object that was saved.
     */
    private void saved(POS_Customer c, boolean isNew) {
        POS_CustomerWrite write = new POS_CustomerWrite();
        if (isNew) {
            write.insert(c);
            new POS_CustPointBalanceWrite().insert(c);
        } else {
            write.update(c);
            write.execSQL("UPDATE POS_Customer SET IsUpload=0 WHERE Id=?", c.getId());
        }
        T.showShort("保存成功");
        if (mListener != null) {
            mListener.onClick(c);
        }
        dismiss();
    }
}
