/*
 * Loads the four member-point settings of the CustomerPoint parameter type into a check box, a
 * text field and two radio groups when the view is set up, and writes them back when save is
 * pressed. Reading goes through the one shared POS_StoreParamRead. Each setting is written
 * separately by save(key, value), which updates the stored row for that key or inserts one when
 * none exists yet. If the per-point amount is not a positive number, the whole save is refused and
 * no setting is written.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;

/**
 * 积分参数 (POS_StoreParam, ParamType CustomerPoint): OpenCustPoint Y/N turns member points on,
 * ConsumeAmt is the amount spent for one point, ByPointType 0/1 counts the paid or the retail
 * amount, ByPointScope 0/1 counts all items or only the items that earn points.
 */
public class ParamPointFragment extends MyFragment {

    private static final String TYPE = "CustomerPoint";

    private CheckBox cb_open;
    private EditText et_consumeAmt;
    private RadioGroup rg_type;
    private RadioGroup rg_scope;
    private Button btn_save;
    private final POS_StoreParamRead read = new POS_StoreParamRead();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_point;
    }

    @Override
    protected void bindViews() {
        cb_open = (CheckBox) findViewById(R.id.cb_open);
        et_consumeAmt = (EditText) findViewById(R.id.et_consumeAmt);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_scope = (RadioGroup) findViewById(R.id.rg_scope);
        btn_save = (Button) findViewById(R.id.btn_save);
        setViewClick(btn_save);
    }

    @Override
    protected void initView() {
        // Each getValue supplies a default when the row is missing: points off, one unit of money
        // per point, the paid amount and all items.
        cb_open.setChecked(SqlUtils.toBoolean(read.getValue(TYPE, "OpenCustPoint", "N")));
        et_consumeAmt.setText(read.getValue(TYPE, "ConsumeAmt", "1"));
        rg_type.check("1".equals(read.getValue(TYPE, "ByPointType", "0")) ? R.id.rb_type1 : R.id.rb_type0);
        rg_scope.check("1".equals(read.getValue(TYPE, "ByPointScope", "0")) ? R.id.rb_scope1 : R.id.rb_scope0);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_save) {
            String amt = et_consumeAmt.getText().toString().trim();
            double consumeAmt;
            try {
                consumeAmt = Double.parseDouble(amt);
            } catch (NumberFormatException e) {
                // Text that does not parse, including an empty field, becomes 0, so the single
                // check below refuses it together with zero and negative amounts.
                consumeAmt = 0;
            }
            if (consumeAmt <= 0) {
                T.showShort("每消费金额须大于0");
                return;
            }
            save("OpenCustPoint", cb_open.isChecked() ? "Y" : "N");
            // The trimmed text is stored as typed, so an entry of 0.5 is kept as "0.5" rather than
            // rebuilt from the parsed double.
            save("ConsumeAmt", amt);
            save("ByPointType", rg_type.getCheckedRadioButtonId() == R.id.rb_type1 ? "1" : "0");
            save("ByPointScope", rg_scope.getCheckedRadioButtonId() == R.id.rb_scope1 ? "1" : "0");
            T.showShort("保存成功");
        } else {
            super.onMultiClick(v);
        }
    }

    private void save(String key, String value) {
        POS_StoreParamWrite write = new POS_StoreParamWrite();
        // The existing row is looked up per key at each call, so a key saved before is updated and
        // a new key is inserted, with no duplicate rows.
        POS_StoreParam param = read.getParam(TYPE, key);
        if (param == null) {
            param = new POS_StoreParam();
            // A new row's id is the store id followed by the key, giving each store one row id per
            // key under this type.
            param.setId(C.StoreId.concat(key));
            param.setStoreId(C.StoreId);
            param.setParamType(TYPE);
            param.setParamKey(key);
            param.setParamValue(value);
            write.insert(param);
        } else {
            param.setParamValue(value);
            write.update(param);
        }
    }
}
