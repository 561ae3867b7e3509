/*
 * Debug screen that looks up a product by the barcode typed into inputText and prints the matching
 * POS_Item, or for a combo item its component rows, into queryResult. onBtnClick serves all three
 * query buttons and tells them apart by view id. Each case does its own lookup through
 * POS_ItemRead.getItemCode and its own output.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.T;

import java.util.List;

public class BugTestActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText inputText;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_test);
        initUi();
    }
    private TextView queryResult;
    private void initUi() {
        toolbar = findViewById(R.id.toolbar_bug);
        setSupportActionBar(toolbar);
        // The action bar only exists after setSupportActionBar, so this call must stay after it;
        // enabling home-as-up shows the back arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The subtitle is the app version name with a "V" prefix.
        toolbar.setSubtitle("V".concat(AppUtils.getVersionName(this)));

        inputText = findViewById(R.id.inputText);
        queryResult = findViewById(R.id.queryResult);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back arrow closes this screen; every other menu item goes to the default handling.
        if (id == android.R.id.home) {//对应ActionBar.DISPLAY_HOME_AS_UP
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBtnClick(View view) {
        String itemCode = inputText.getText().toString();
        // Only an exactly empty string is rejected: the text is not trimmed, so input of spaces
        // still goes on to the lookup.
        if(itemCode.equals("")){
            T.showShort("输入条码后重试");
            return;
        }
        POS_ItemRead itemRead = new POS_ItemRead();
        switch (view.getId()){
            case R.id.querySmall:
                // If no item matches, nothing is shown and no toast appears, so queryResult keeps
                // whatever the last query printed.
                POS_Item small = itemRead.getItemCode(itemCode);
                if(small != null){
                    queryResult.setText(small.toString());
                }
                break;
            case R.id.queryBig:
                POS_Item big = itemRead.getItemCode(itemCode);
                if(big == null){
                    T.showShort("找不到对应小包商品");
                    return;
                }
                queryResult.setText(big.toString());
                break;
            case R.id.queryBigBySmall:
                POS_Item smallItem = itemRead.getItemCode(itemCode);
                if(smallItem == null){
                    T.showShort("找不到对应小包商品");
                    return;
                }
                // Only a multi-package flag of 0 leads to listing the combo component rows by the
                // item's id; any other value just shows a toast.
                if (smallItem.getIsMultiPackage() == 0) {
                    List<POS_ItemCommeal> colComm = new POS_ItemCommealRead().getItemCommealsByItemId(smallItem.getId());
                    // With no component rows the method returns silently, leaving the previous
                    // result text on screen.
                    if (colComm == null || colComm.size() == 0) {
                        return;
                    }
                    StringBuffer result = new StringBuffer();
                    // Each component row is printed through its toString on its own line.
                    for (POS_ItemCommeal itemCommeal : colComm) {
                        result.append(itemCommeal.toString()+"\n");
                    }
                    queryResult.setText(result.toString());
                } else {
                    T.showShort("非组合商品");
                }
                break;
        }
    }
}
