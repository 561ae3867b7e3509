/*
 * Member settings screen whose radio group swaps fragments into R.id.fragment. The rule-add tab
 * also fills a second container with an ItemsMenuFragment and links it to the new rule fragment;
 * the other tabs remove it again. A search field, shown only on the member-list tab, passes
 * non-empty text to the single VipListFragment that the activity keeps.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.RuleAddFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.RuleFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VipListFragment;
import com.evvitor.aibaopos.utils.C;

public class VIPActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRg;
    private RadioButton mRb_rule;
    private RadioButton mRb_rule_add;
    private RadioButton mRb_vipList;
    /**
     * Created once in bindViews and reused each time the member-list tab is chosen, so the search
     * field and the list always work on the same instance.
     */
    private VipListFragment vipListFragment =null;
    private EditText searchOption;
    private RadioButton mRb_point;
    /**
     * Set only while the rule-add tab is shown; every other tab removes it from the manager and
     * sets it back to null.
     */
    private ItemsMenuFragment itemsMenuFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vip;
    }

    @Override
    protected void bindViews(Bundle state) {
        removeFragment(state);
        setSupportActionBar();
        this.mRg = (RadioGroup) this.findViewById(R.id.rg);
        this.mRb_rule = (RadioButton) this.findViewById(R.id.rb_rule);
        this.mRb_rule_add = (RadioButton) this.findViewById(R.id.rb_rule_add);
        this.mRb_vipList = (RadioButton) this.findViewById(R.id.rb_vipList);
        this.mRb_point = (RadioButton) this.findViewById(R.id.rb_point);
        // For the professional or enterprise store types the member-list tab is hidden.
        // C.storeVersionType is set during the startup login.
        if ("professional".equals(C.storeVersionType)||"enterprise".equals(C.storeVersionType)) {
            mRb_vipList.setVisibility(View.GONE);
        }
        vipListFragment= new VipListFragment();
        searchOption = (EditText) findViewById(R.id.param_search_option);
        searchOption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows every member again.
                if(null!=vipListFragment){
                    vipListFragment.queryListByOption(s.toString());
                }

            }
        });
    }

    @Override
    protected void initView() {
        mRg.setOnCheckedChangeListener(this);
        // Checking the first tab after the listener is set fires onCheckedChanged, which loads
        // RuleFragment as the starting page.
        mRb_rule.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        FragmentTransaction beginTransaction;
        switch (checked) {
            case R.id.rb_rule:
                // Leaving the list tab hides and clears the search field. The setText("") call
                // fires afterTextChanged, which resets the list's filter.
                searchOption.setVisibility(View.GONE);
                searchOption.setText("");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new RuleFragment()).commit();
                if (itemsMenuFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(itemsMenuFragment).commit();
                    itemsMenuFragment = null;
                }
                break;
            case R.id.rb_rule_add:
                searchOption.setVisibility(View.GONE);
                searchOption.setText("");
                // New fragments are created on every selection, and both containers are replaced
                // in one transaction.
                RuleAddFragment ruleAddFragment=new RuleAddFragment();
                itemsMenuFragment = new ItemsMenuFragment();
                ruleAddFragment.setItemsFragment(itemsMenuFragment);
                beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.fragment,ruleAddFragment);
                beginTransaction.replace(R.id.fragment_items_menu, itemsMenuFragment).commit();
                break;
            case R.id.rb_vipList:
                searchOption.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, vipListFragment).commit();
                if (itemsMenuFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(itemsMenuFragment).commit();
                    itemsMenuFragment = null;
                }
                break;
            case R.id.rb_point:
                searchOption.setVisibility(View.GONE);
                searchOption.setText("");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new ParamPointFragment()).commit();
                if (itemsMenuFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(itemsMenuFragment).commit();
                    itemsMenuFragment = null;
                }
                break;
        }
    }
}
