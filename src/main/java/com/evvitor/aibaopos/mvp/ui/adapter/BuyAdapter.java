/*
 * Backs the checkout list of a point-of-sale screen: each POS_SalesDetail in the adapter's data
 * list is one sale line, and BaseRadioAdapter keeps one selected index. The selected row is
 * inflated with action buttons that all route to onClick, which checks permissions, special-offer
 * and giveaway flags and the negative-stock setting before calling the mutators modifyQuantity,
 * changePrice or discount. Those mutators rewrite the line's price, amount and discount fields in
 * place and refresh the list, then onClick notifies the OnItemClickListener. vips, vip and
 * cancelVIP apply or remove member pricing across all lines, reading the shared sale header from
 * BaseMainBuyListFragment.getSalesH(), and deleteItem also adjusts the static
 * WeightFragment.LAST_WEIGHT.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.CashItemSettingDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.dialog.ModifyAmtDialog;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售listview
 */
public class BuyAdapter extends BaseRadioAdapter<BuyAdapter.ViewHolder, POS_SalesDetail> implements View.OnClickListener {

    /**
     * Host fragment; onClick uses its child fragment manager to show the weighing dialog for
     * weighed items.
     */
    BaseMainBuyListFragment mFragment;
    /**
     * Called after every successful edit made from the row buttons, so it must be set before any
     * button is clicked; onClick invokes it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Supplies current stock levels for the negative-stock checks in onClick: getQty for a plain
     * item, getMinQty for a package (ItemType.G).
     */
    private POS_StockRead pos_stockRead;
    //商品负库存是否允许销售 0-不允许
    private POS_StoreParam pos_storeParam;


    /**
     * Loads the negative-stock setting once, here; a later change to that store parameter is not
     * seen by an adapter already built.
     */
    public BuyAdapter(BaseMainBuyListFragment fd, List<POS_SalesDetail> data) {
        super(data);
        this.mFragment = fd;
        pos_stockRead = new POS_StockRead();
        POS_StoreParamRead pos_storeParamRead = new POS_StoreParamRead();
        // May be null, and every check treats null like "allowed": only a non-null parameter whose
        // value is exactly "0" turns the stock checks on.
        pos_storeParam = pos_storeParamRead.NeStockAllowSales();
    }

    /**
     * View type -111 is the same value onBindViewHolder tests for the selected row, which gets the
     * layout with the action buttons; every other row gets the plain layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -111) {//选中行
            return new ViewHolderSelected(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_no, parent, false));
    }

    /**
     * Fills a row from its sale line every time it binds. Because holders are recycled, each
     * visual property (strike-through, colours, visibility) is set in both branches of its
     * condition, so a row never keeps a look left over from another line.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        POS_SalesDetail data = getItem(position);
        Resources resources = holder.itemView.getContext().getResources();
        // Serial numbers start at 1, so position 0 shows "1".
        holder.mTv_serial.setText(position + 1 + "");
        holder.mTv_item.setText(data.getItemName());
        String oldPrice = Decimal.getTwoDecimals(data.getRetailPrice());//原价格
        String newPrice = Decimal.getTwoDecimals(data.getSalesPrice());//新价格
        holder.mTv_retailPrice.setText("(原)" + oldPrice);
        holder.mTv_salesPrice.setText("售价" + newPrice);
        //售价与原价不同则原价显示删除线
        if (oldPrice.equals(newPrice)) {
            // setFlags replaces the whole flag set instead of adding to it, so this branch must
            // put back the normal flags that the strike-through branch below removed.
            holder.mTv_retailPrice.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.mTv_retailPrice.setTextColor(resources.getColor(R.color.listItemText));
        } else {
            // The prices are compared as two-decimal strings, so prices that differ only past the
            // second decimal still count as unchanged.
            holder.mTv_retailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTv_retailPrice.setTextColor(resources.getColor(android.R.color.holo_red_dark));
        }
        // A negative amount, as on a return line, turns both quantity and amount red.
        holder.mTv_salesQty.setTextColor(data.getSalesAmt() < 0d ? resources.getColor(R.color.text_red) : resources.getColor(R.color.text_color_gray));
        holder.mTv_salesQty.setText("x" + MyDecimal.getQty(data.getSalesQty()) + data.getUnitName());
        holder.mTv_salesAmt.setTextColor(data.getSalesAmt() < 0d ? resources.getColor(R.color.text_red) : resources.getColor(R.color.text_color_gray));
        holder.mTv_salesAmt.setText(Decimal.money￥(C.currency, data.getSalesAmt()));
        // A missing SalespersonShowType setting behaves like "0": the label is shown and reads "无"
        // when the line has no salesperson name. An empty name is treated the same as null.
        if (SPUtils.getStringTag("SalespersonShowType") == null) {//默认显示
            holder.mTv_salesperson.setVisibility(View.VISIBLE);
            if (data.getSalespersonName() != null && !data.getSalespersonName().equals("")) {
                holder.mTv_salesperson.setText("导购员：" + data.getSalespersonName());//导购员
            } else {
                holder.mTv_salesperson.setText("导购员：无");//导购员
            }
        } else {
            // "1" always hides the label; "2" shows it only when a name is present. The text is
            // still filled when hidden, so switching the setting later shows a correct label.
            String type = SPUtils.getStringTag("SalespersonShowType");
            switch (type) {
                case "0"://显示
                    holder.mTv_salesperson.setVisibility(View.VISIBLE);
                    if (data.getSalespersonName() != null && !data.getSalespersonName().equals("")) {
                        holder.mTv_salesperson.setText("导购员：" + data.getSalespersonName());//导购员
                    } else {
                        holder.mTv_salesperson.setText("导购员：无");//导购员
                    }
                    break;
                case "1"://隐藏
                    holder.mTv_salesperson.setVisibility(View.GONE);
                    holder.mTv_salesperson.setText("导购员：无");//导购员
                    break;
                case "2"://内容有显示，为空隐藏
                    if (data.getSalespersonName() != null && !data.getSalespersonName().equals("")) {
                        holder.mTv_salesperson.setText("导购员：" + data.getSalespersonName());//导购员
                        holder.mTv_salesperson.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTv_salesperson.setText("导购员：无");//导购员
                        holder.mTv_salesperson.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // The remark is read from Define4, the field that the edit dialog in onClick writes
        // together with Remark; the display rules match the salesperson label, keyed by
        // RemarkShowType.
        if (SPUtils.getStringTag("RemarkShowType") == null) {//默认显示
            holder.mTv_remark.setVisibility(View.VISIBLE);
            if (data.getDefine4() != null && !data.getDefine4().equals("")) {
                holder.mTv_remark.setText("备注：" + data.getDefine4());//备注
            } else {
                holder.mTv_remark.setText("备注：无");//备注
            }
        } else {
            String type = SPUtils.getStringTag("RemarkShowType");
            switch (type) {
                case "0"://显示
                    holder.mTv_remark.setVisibility(View.VISIBLE);
                    if (data.getDefine4() != null && !data.getDefine4().equals("")) {
                        holder.mTv_remark.setText("备注：" + data.getDefine4());//备注
                    } else {
                        holder.mTv_remark.setText("备注：无");//备注
                    }
                    break;
                case "1"://隐藏
                    holder.mTv_remark.setVisibility(View.GONE);
                    holder.mTv_remark.setText("备注：无");//备注
                    break;
                case "2"://内容有显示，为空隐藏
                    if (data.getDefine4() != null && !data.getDefine4().equals("")) {
                        holder.mTv_remark.setText("备注：" + data.getDefine4());//备注
                        holder.mTv_remark.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTv_remark.setText("备注：无");//备注
                        holder.mTv_remark.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // Marks giveaway lines (isFree) with an icon; plus and minus in onClick ignore such lines.
        if (data.isFree()) {
            holder.ivgiveaway.setVisibility(View.VISIBLE);
        } else {
            holder.ivgiveaway.setVisibility(View.GONE);
        }
        // Only the selected row is bound as ViewHolderSelected, so this cast is valid only because
        // onCreateViewHolder inflated that class for the same view type.
        if (getItemViewType(position) == -111) {
            final ViewHolderSelected viewHolderSelected = (ViewHolderSelected) holder;
            // A special-offer line returns here, before the highlight, button labels, listeners
            // and animation are set, so its row is bound without the selected look.
            if (data == null || data.isSpecialOffer()) {//特价商品不能改价和数量
                holder.mRoot.setSelected(false);
                return;
            } else {
                // Weighed items (MeasureFlag.Z) relabel the quantity button for weighing, since
                // onClick opens the weighing dialog for them instead of a number keypad.
                if (data.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                    viewHolderSelected.mModifyQuantity.setText("取重\n*");
                } else {
                    viewHolderSelected.mModifyQuantity.setText("改数量\n*");
                }
            }
            // Plus and minus step by whole units, so they are disabled for weighed items; onClick
            // also refuses them for MeasureFlag.Z as a second guard.
            if (data.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                viewHolderSelected.mPlusQuantity.setEnabled(false);
                viewHolderSelected.mSubtractQuantity.setEnabled(false);
            } else {
                viewHolderSelected.mPlusQuantity.setEnabled(true);
                viewHolderSelected.mSubtractQuantity.setEnabled(true);
            }
            // Every button uses this adapter as its listener, and onClick acts on
            // getSelectedItem(), not on the row that was bound. That holds only because only the
            // selected row has these buttons.
            viewHolderSelected.mPlusQuantity.setOnClickListener(this);
            viewHolderSelected.mSubtractQuantity.setOnClickListener(this);
            viewHolderSelected.mDeleteItem.setOnClickListener(this);
            viewHolderSelected.mModifyQuantity.setOnClickListener(this);
            viewHolderSelected.mDiscount.setOnClickListener(this);
            viewHolderSelected.mChangePrice.setOnClickListener(this);
            viewHolderSelected.modifyEdit.setOnClickListener(this);
            //根据员工权限启用改价和折扣
            viewHolderSelected.mChangePrice.setEnabled(C.posStaff.isPERMISSION单品改价());
            viewHolderSelected.mDiscount.setEnabled(C.posStaff.isPERMISSION单品折扣());
            // 这里执行动画
            holder.mTv_salesAmt.clearAnimation();
            //X轴属性动画
            ObjectAnimator animaX = ObjectAnimator.ofFloat(holder.mTv_salesAmt, "ScaleX", 1f, 2f, 1f).setDuration(500);
            // Together with animaY this pulses the amount to twice its size and back (1, 2, 1)
            // over 500 ms with a bounce, each time the selected row binds.
            animaX.setInterpolator(new BounceInterpolator());
            animaX.start();
            //Y轴属性动画
            ObjectAnimator animaY = ObjectAnimator.ofFloat(holder.mTv_salesAmt, "ScaleY", 1f, 2f, 1f).setDuration(500);
            animaY.setInterpolator(new BounceInterpolator());//回弹
            animaY.start();
            // Turns on the selected highlight; the special-offer branch above clears it instead.
            holder.mRoot.setSelected(true);
        }
    }

    /**
     * Dispatches the selected row's buttons by view id. Each branch re-reads the selected line,
     * checks it, and changes it only through the adapter's mutators, so amounts and discounts are
     * recomputed in one place. The listener is notified only after an edit succeeds.
     */
    @Override
    public void onClick(final View v) {
        // Captured once, when the click happens; the change-price and edit-dialog callbacks below
        // use this reference, so they act on the line that was selected when the dialog opened.
        final POS_SalesDetail data = getSelectedItem();
        switch (v.getId()) {
            case R.id.plusQuantity:
            case R.id.subtractQuantity:
                // The shared guards for plus and minus: no selection, a giveaway line or a weighed
                // line ends the click without a change.
                final POS_SalesDetail item = getSelectedItem();
                if (item == null) return;
                if (getSelectedItem().isFree()) {// 赠送商品不允许修改数量
                    return;
                }
                if (MeasureFlag.Z.compareTo(item.getMeasureFlag()) == 0) {//称重的商品不能 + 和 -
                    return;
                }
                switch (v.getId()) {
                    case R.id.plusQuantity:
                        final POS_SalesDetail pos_salesDetail = getSelectedItem();
                        //查看负库存配置是否允许销售
                        if (SalesType.S.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0 || SalesType.W.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0) {//仅销售单才验证是否允许负库销售
                            // The stock check runs only for sales types S or W and only when the
                            // store parameter value is "0".
                            if (pos_storeParam != null && "0".equals(pos_storeParam.getParamValue())) {
                                // Sum of quantities over every line with this item id, because the
                                // same item can appear on several lines.
                                double mGoodsBuyquantity = getQty(item.getItemId());//当前售卖数量
                                double qty;
                                // A package's stock is taken as getMinQty for its id, while other
                                // items use getQty directly.
                                if (item.getItemType() == ItemType.G) {//套餐取最小库存
                                    qty = pos_stockRead.getMinQty(pos_salesDetail.getItemId());
                                } else
                                    qty = pos_stockRead.getQty(pos_salesDetail.getItemId());//当前商品
                                // Service items (ItemType.S) and items without stock management
                                // (isStock() false) skip the check. Example: stock 5 with 5 already in the cart
                                // gives 5 < 6, so the extra unit is refused and the stock is
                                // reported.
                                if (ItemType.S.compareTo(item.getItemType()) != 0 && item.isStock() && qty < (mGoodsBuyquantity + 1)) {//不允许销售
                                    T.showLong("当前模式是负库存不允许销售，" + "当前库存为[" + Decimal.getTwoDecimals(qty) + "]，如有需要，请前往设置更改配置");
                                    return;
                                }
                            }
                        }
                        // onPlusQuantity moves the quantity one unit away from zero, so a return
                        // line at -2 becomes -3 rather than -1.
                        onPlusQuantity();
                        // Called even if onPlusQuantity or onSubtractQuantity returned false, so
                        // listeners may run when nothing changed.
                        onItemClickListener.OnItemClick();
                        break;
                    case R.id.subtractQuantity:
                        onSubtractQuantity();
                        onItemClickListener.OnItemClick();
                        break;
                }
                break;
            case R.id.deleteItem:
                // deleteItem already moves the selection to the last row, so the listener sees the
                // new selection.
                deleteItem();
                onItemClickListener.OnItemClick();
                // Once the list is empty, and only when Sp.isUnitWayGuestShow() is on, "0.00" is
                // sent to C.guestShow as the total, since no per-line update will follow.
                if (getItemCount() == 0) {
                    if (Sp.isUnitWayGuestShow()) {
                        C.guestShow.total("0.00");
                    }
                }
                break;
            case R.id.modifyQuantity:
                if (getSelectedItem() != null && !getSelectedItem().isFree()) {
                } else {
                    return;
                }
                // Both the giveaway and the fast-click checks come before any dialog is built, so
                // a rapid double tap cannot open two dialogs.
                if (!OnMultiClickListener.isNoFastClick()) return;
                final POS_SalesDetail data1 = getSelectedItem();
                if (data1 == null || data1.isSpecialOffer()) return;
                // A weighed line opens WeightFragment for that line instead of the keypad, and the
                // click ends there.
                if (data1.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {//称重商品弹出称重页面
                    WeightFragment.newInstance(data1).show(mFragment.getChildFragmentManager(), null);
                    break;
                }
                final POS_SalesDetail pos_salesDetail1 = getSelectedItem();
                EditTextKeyboardDialog editTextKeyboardDialog = new EditTextKeyboardDialog(v.getContext(), "修改商品数量", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String content) {
                        // Input that does not parse leaves quantity at 0, so bad text and an
                        // entered zero both get the same prompt and the line is not changed.
                        double quantity = 0;
                        try {
                            quantity = Double.parseDouble(content);
                        } catch (NumberFormatException e) {
                        }
                        if (0d == quantity) {
                            T.showLong(v.getContext(), "请输入");
                            return;
                        }
                        // Quantities above 100000 are refused; the keypad allows three decimal
                        // places (set below).
                        if (quantity > 100000) {
                            T.showLong(v.getContext(), "数量不允许超过10万");
                            return;
                        }
                        //查看负库存配置是否允许销售
                        if (SalesType.S.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0 || SalesType.W.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0) {//仅销售单才验证是否允许负库销售
                            if (pos_storeParam != null && "0".equals(pos_storeParam.getParamValue())) {
                                double mGoodsBuyquantity = getQty(data1.getItemId());//当前售卖数量
                                double qty;
                                if (data1.getItemType() == ItemType.G) {//套餐取最小库存
                                    qty = pos_stockRead.getMinQty(pos_salesDetail1.getItemId());
                                } else
                                    qty = pos_stockRead.getQty(pos_salesDetail1.getItemId());//当前商品
                                if (ItemType.S.compareTo(data1.getItemType()) != 0 && data1.isStock() && qty < (mGoodsBuyquantity - pos_salesDetail1.getSalesQty() + quantity)) {//不允许销售
                                    T.showLong("当前模式是负库存不允许销售，" + "当前库存为[" + Decimal.getTwoDecimals(qty) + "]，如有需要，请前往设置更改配置");
                                    return;
                                }
                            }
                        }
                        // The keypad gives a magnitude, and the sign of the line's current
                        // quantity is kept: a return line at -2 given 5 becomes -5.
                        modifyQuantity(getSelectedItem().getSalesQty() > 0 ? quantity : -quantity);
                        onItemClickListener.OnItemClick();
                        dialog.dismiss();
                    }
                });
                // Decimal input with three places, so fractional quantities can be typed here even
                // though plus and minus only step by whole units.
                editTextKeyboardDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setDecimalPlace(3).show();
                break;
            case R.id.discount:
                if (getSelectedItem() == null) {
                    return;
                }
                if (getSelectedItem().isFree()) {
                    T.showShort("赠送商品不允许修改价格");
                    return;
                }
                // The discount button is also disabled in onBindViewHolder when isPERMISSION单品折扣()
                // is false; this check repeats it at click time.
                if (!C.posStaff.isPERMISSION单品折扣()) {
                    T.showShort("该账号无改价权限");
                    return;
                }
                if (!OnMultiClickListener.isNoFastClick()) return;
                final POS_SalesDetail data2 = getSelectedItem();
                if (data2 == null) {
                    return;
                }
                // A line whose POS_Item has getIsEnjoyVIPPrice() false cannot be discounted; a
                // line with no POS_Item passes this check.
                if (data2.getPOS_Item() != null && data2.getPOS_Item().getIsEnjoyVIPPrice() == false) {
                    T.showShort("商品不可打折");
                    return;
                }
                if (data2.isSpecialOffer()) {
                    T.showShort("特价商品不允许修改价格");
                    return;
                }
                EditTextKeyboardDialog editTextKeyboardDialog1 = new EditTextKeyboardDialog(v.getContext(), "请输入商品折扣比率0-100", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String content) {
                        int amt = Integer.parseInt(content);
                        // The entry is a whole-number percentage of the retail price, from 0 to
                        // 100, where 100 means full price.
                        if (amt >= 0 && amt <= 100) {
                        } else {
                            T.showLong(v.getContext(), "请输入正确的折扣，折扣比率必须是在[0-100]范围内");
                            return;
                        }
                        // C.posStaff.getMinDiscount() is a floor on the percentage: with a minimum
                        // of 80, an entry of 75 is refused.
                        if (amt < C.posStaff.getMinDiscount()) {
                            T.showLong(v.getContext(), "改价金额低于最低折扣");
                            return;
                        }
                        // discount rewrites the selected line's price. The guest-display total
                        // that follows is read from data2, the line selected when the dialog
                        // opened.
                        discount(amt);
                        if (Sp.isUnitWayGuestShow()) {
                            C.guestShow.total(Decimal.getTwoDecimals(data2.getSalesAmt()));
                        }
                        onItemClickListener.OnItemClick();
                        dialog.dismiss();
                    }
                });
                editTextKeyboardDialog1.setInputType(InputType.TYPE_CLASS_NUMBER).show();
                break;
            case R.id.changePrice:
                if (getSelectedItem() != null && !getSelectedItem().isFree()) {
                } else {
                    return;
                }
                // Same permission gate as the disabled state set in onBindViewHolder, here using
                // isPERMISSION单品改价().
                if (!C.posStaff.isPERMISSION单品改价()) {
                    T.showShort("该账号无改价权限");
                    return;
                }
                if (!OnMultiClickListener.isNoFastClick()) return;
                if (data == null) return;
                if (data.getPOS_Item() != null && data.getPOS_Item().getIsEnjoyVIPPrice() == false) {
                    T.showShort("商品不可打折");
                    return;
                }
                if (data.isSpecialOffer()) {
                    T.showShort("特价商品不允许修改价格");
                    return;
                }
                // The title shows the staff minimum discount percentage; content carries the new
                // unit price entered by the user.
                ModifyAmtDialog modifyAmtDialog = new ModifyAmtDialog(v.getContext(), "改价(最低折扣：" + C.posStaff.getMinDiscount() + "%)", new ModifyAmtDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String content, String remark) {
                        double price = Double.parseDouble(content);
                        if (price < 0) {
                            T.showLong(v.getContext(), "价格不得小于0");
                            return;
                        }
                        double mlowAmt = C.posStaff.getMinDiscount();
                        //最低金额
                        double minAmt = BigDecimalUtil.mul(Double.parseDouble(data.getDefine3()), mlowAmt / 100);
                        // The floor is Define3, the price prefilled in the dialog, times the
                        // minimum discount percentage. Example: Define3 "20" and a minimum of 80
                        // give 16, so 15 is refused.
                        if (price < minAmt) {
                            T.showLong(v.getContext(), "改价金额低于最低折扣");
                            return;
                        }
                        // changePrice also clears any VIP or whole-order discount on the line, as
                        // done in discountAndChangePrice.
                        changePrice(price);
                        if (Sp.isUnitWayGuestShow())
                            C.guestShow.total(Decimal.getTwoDecimals(data.getSalesAmt()));
                        onItemClickListener.OnItemClick();
                        dialog.dismiss();
                    }
                });
                modifyAmtDialog.setHint("现价").setText(StringUtils.subZeroAndDot(data.getDefine3()))
                        .setRemark(data.getDefine3()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
                break;
            case R.id.modifyEdit:
                // The edit dialog sets salesperson, remark, price and quantity in one submit; it
                // is opened and then given the selected line.
                CashItemSettingDialog cashItemSettingDialog = new CashItemSettingDialog(v.getContext(), R.style.Dialog_Custom);
                cashItemSettingDialog.show();
                cashItemSettingDialog.setSalesDetail(getSelectedItem());
                cashItemSettingDialog.setOnCashItemSettingListener(new CashItemSettingDialog.OnCashItemSettingListener() {
                    @Override
                    public void onSubmit(POS_Staff pos_staff, String remark, double upPrice, final double upQty) {
                        // A null staff clears the salesperson fields to empty strings, so the row
                        // shows "导购员：无".
                        if (pos_staff != null) {
                            data.setSalespersonId(pos_staff.getId());
                            data.setSalespersonCode(pos_staff.getStaffCode());
                            data.setSalespersonName(pos_staff.getStaffName());
                        } else {
                            data.setSalespersonId("");
                            data.setSalespersonCode("");
                            data.setSalespersonName("");
                        }
                        // The remark is written to both Define4, which onBindViewHolder displays,
                        // and Remark.
                        data.setDefine4(remark);
                        data.setRemark(remark);
                        // The salesperson, remark and price are applied before the quantity
                        // checks, so a quantity refused below still leaves those three changed.
                        changePrice(upPrice);
                        final POS_SalesDetail pos_salesDetail = getSelectedItem();
                        if (upQty > 100000) {
                            T.showLong(v.getContext(), "数量不允许超过10万");
                            return;
                        }
                        //查看负库存配置是否允许销售
                        if (SalesType.S.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0 || SalesType.W.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0) {//仅销售单才验证是否允许负库销售
                            if (pos_storeParam != null && "0".equals(pos_storeParam.getParamValue())) {
                                double mGoodsBuyquantity = getQty(data.getItemId());//当前售卖数量
                                double qty;
                                if (data.getItemType() == ItemType.G) {//套餐取最小库存
                                    qty = pos_stockRead.getMinQty(pos_salesDetail.getItemId());
                                } else
                                    qty = pos_stockRead.getQty(pos_salesDetail.getItemId());//当前商品
                                // Same cart-total check as the quantity keypad: total minus this
                                // line's quantity plus upQty must not exceed the stock.
                                if (ItemType.S.compareTo(data.getItemType()) != 0 && data.isStock() && qty < (mGoodsBuyquantity - pos_salesDetail.getSalesQty() + upQty)) {//不允许销售
                                    T.showLong("当前模式是负库存不允许销售，" + "当前库存为[" + Decimal.getTwoDecimals(qty) + "]，如有需要，请前往设置更改配置");
                                    return;
                                }
                            }
                        }
                        // As with the keypad, the sign of the current quantity is kept, and
                        // modifyQuantity recomputes the amounts at the price just set.
                        modifyQuantity(getSelectedItem().getSalesQty() > 0 ? upQty : -upQty);
                        onItemClickListener.OnItemClick();
                    }
                });
                break;
        }
    }

    public void entryOrders() {
    }

    public void handover() {
    }

    public void vip() {
    }

    /**
     * 删除当前选中项
     */
    public void deleteItem() {
        // Removes the selected line and moves the selection to the last remaining row; with an
        // empty list that index is -1.
        if (isSelected()) {
            POS_SalesDetail remove = getData().remove(getSelected());
            setSelected(getData().size() - 1);
            // 删除后若有剩余的特价商品，则释放出来
            if (!remove.isSpecialOffer()) {
                int qtyAtPrice = 0;
                POS_SalesDetail specialOffer = null;
                for (POS_SalesDetail p : getData()) {
                    if (remove.getItemId().equals(p.getItemId())) {
                        if (p.isSpecialOffer()) {
                            qtyAtPrice += (int) p.getSalesQty();
                            specialOffer = p;
                        } else qtyAtPrice -= (int) p.getSalesQty();
                    }
                }
                // Example: one special-offer unit left and no regular line gives 1 > 0, so the
                // last special-offer line found is set back to retail with no discount. One offer
                // unit plus one regular unit gives 0 and leaves it unchanged.
                if (qtyAtPrice > 0) {
                    specialOffer.setSpecialOffer(false);
                    specialOffer.setDiscountAmt(0);
                    specialOffer.setSalesPrice(specialOffer.getRetailPrice());
                    specialOffer.setShopPrice(specialOffer.getSalesPrice());
                    specialOffer.setSalesAmt(BigDecimalUtil.mul(specialOffer.getSalesPrice(), specialOffer.getSalesQty()));
                    specialOffer.setShopAmt(specialOffer.getSalesAmt());
                }
            }
            // Takes the removed quantity, divided by C.es.coefficient, off the last recorded
            // weight held in the static WeightFragment.LAST_WEIGHT.
            double weight = WeightFragment.LAST_WEIGHT;
            double div = BigDecimalUtil.div(remove.getSalesQty(), C.es.coefficient);
            WeightFragment.LAST_WEIGHT = (float) (weight - div);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的订单项
     */
    public POS_SalesDetail getSelectedItem() {
        // Returns null when nothing is selected or when the stored index is past the end of the
        // list, for example just after a removal.
        if (isSelected() && getSelected() < getData().size()) {
            return getData().get(getSelected());
        }
        return null;
    }

    /**
     * 修改商品数量，改数量
     */
    public boolean modifyQuantity(double quantity) {
        // Returns false and changes nothing for no selection or a special-offer line; callers pass
        // a quantity that already carries the line's sign.
        final POS_SalesDetail data = getSelectedItem();
        if (data == null || data.isSpecialOffer()) {
            return false;
        }
        // New amount is quantity times the current sales price; the line's prices are not touched.
        double salesAmt = BigDecimalUtil.mul(quantity, data.getSalesPrice());
        //按新数量重算折扣金额
        if (data.getDiscountAmt() != 0) {
            // An existing manual discount is rebuilt for the new quantity as retail total minus
            // sales total. Example: retail 10, price 9, new quantity 3 gives 30 - 27 = 3.
            data.setDiscountAmt(BigDecimalUtil.sub(BigDecimalUtil.mul(data.getRetailPrice(), quantity), salesAmt));
        } else if (data.getVIPDiscAmt() > 0 && !data.isFree()) {//按新数量重算VIP折扣
            // Otherwise a VIP discount is scaled per unit, which must happen before setSalesQty
            // because it divides by the old quantity. Example: 4 at quantity 2, new quantity 3
            // gives 4 / 2 * 3 = 6.
            data.setVIPDiscAmt(BigDecimalUtil.mul(BigDecimalUtil.div(data.getVIPDiscAmt(), data.getSalesQty()), quantity));
            data.setSingleTTLDiscAmt(data.getVIPDiscAmt());
        }
        data.setSalesQty(quantity);//重置数量
        data.setSalesAmt(salesAmt);
        data.setShopAmt(data.getSalesAmt());
        // The single-item discount is what remains of (retail - price) * quantity after the VIP
        // and manual discounts. Example: retail 10, price 8, quantity 3, VIP 6 gives 6 - 6 - 0 =
        // 0.
        double singleDiscAmt = BigDecimalUtil.sub(BigDecimalUtil.sub(BigDecimalUtil.mul(BigDecimalUtil.sub(data.getRetailPrice(), data.getSalesPrice()), data.getSalesQty()), data.getVIPDiscAmt()), data.getDiscountAmt());
        // Giveaway lines keep their single and total discount amounts unchanged here.
        if (!data.isFree()) {
            data.setSingleDiscAmt(singleDiscAmt);
            data.setTTLDiscAmt(singleDiscAmt);
        }
        notifyItemChanged(getSelected());
        return true;
    }

    /**
     * 增加数量
     */
    public boolean onPlusQuantity() {
        POS_SalesDetail item = getSelectedItem();
        if (item == null) {
            return false;
        }
        // Moves away from zero: 2 becomes 3, -2 becomes -3, and 0 becomes 1.
        double quantity = item.getSalesQty();
        if (quantity < 0) {
            quantity -= 1;
        } else {
            quantity += 1;
        }
        // Returns false for a zero result, so a line is never set to zero here.
        if (0d == quantity) {
            return false;
        }
        return modifyQuantity(quantity);
    }

    /**
     * 减少数量
     */
    public boolean onSubtractQuantity() {
        POS_SalesDetail item = getSelectedItem();
        if (item == null) {
            return false;
        }
        // Moves toward zero: 2 becomes 1 and -2 becomes -1. From 1 or -1 the result is 0, which is
        // refused below, so the line stays at its last unit.
        double quantity = item.getSalesQty();
        if (quantity < 0) {
            quantity -= -1;
        } else {
            quantity += -1;
        }
        if (0d == quantity) {
            return false;
        }
        return modifyQuantity(quantity);
    }

    /**
     * 更改价格，改价
     */
    public boolean changePrice(double price) {
        POS_SalesDetail item = getSelectedItem();
        if (item == null || item.isSpecialOffer()) return false;
        // Sets both sales and shop price; special-offer lines are refused above.
        item.setSalesPrice(price);
        item.setShopPrice(price);
        // The changed-price flag compares exact doubles with the retail price. vip skips flagged
        // lines, and cancelVIP leaves them as they are.
        if (price == item.getRetailPrice()) {
            item.setChangeprice(false);
        } else {
            item.setChangeprice(true);
        }
        discountAndChangePrice(item);
        return true;
    }

    /**
     * Shared by changePrice and discount after the new price is set. The amount becomes quantity
     * times price, and the VIP, total-VIP and whole-order discount amounts are cleared, so a
     * manual price replaces any earlier discount on the line.
     */
    private void discountAndChangePrice(POS_SalesDetail pos_salesDetail) {
        if (!pos_salesDetail.isFree()) {   //不是赠送商品
            // Example: retail 10, price 7.5, quantity 2 gives a single-item discount of 5 and an
            // amount of 15. A giveaway line instead records its full retail total as the total
            // discount.
            pos_salesDetail.setSingleDiscAmt(BigDecimalUtil.mul(BigDecimalUtil.sub(pos_salesDetail.getRetailPrice(), pos_salesDetail.getSalesPrice()), pos_salesDetail.getSalesQty()));
        } else {
            //赠品
            pos_salesDetail.setTTLDiscAmt(BigDecimalUtil.mul(pos_salesDetail.getRetailPrice(), pos_salesDetail.getSalesQty()));
        }
        //金额、折后金额相等（数量×售价）
        double v = BigDecimalUtil.mul(pos_salesDetail.getSalesQty(), pos_salesDetail.getSalesPrice());
        pos_salesDetail.setSalesAmt(v);
        pos_salesDetail.setShopAmt(v);
        //vip折扣重置
        pos_salesDetail.setVIPDiscAmt(0d);
        // Cleared together with the VIP amount so that vip's check on manual discounts sees only
        // the single-item discount from this price change.
        pos_salesDetail.setSingleTTLDiscAmt(0d);
        //全场折扣清空
        pos_salesDetail.setDiscountAmt(0d);
        // Refreshes the whole list, not only the changed row.
        notifyDataSetChanged();
    }

    /**
     * 打折
     */
    public boolean discount(int percent) {
        POS_SalesDetail item = getSelectedItem();
        if (item == null || item.isSpecialOffer()) return false;
        // Example: retail 12.8 at 85 percent gives 10.88; at 100 percent the price equals retail
        // and the changed flag is cleared below.
        item.setSalesPrice(BigDecimalUtil.mul(item.getRetailPrice(), BigDecimalUtil.div(percent, 100d)));
        item.setShopPrice(item.getSalesPrice());
        // Exact comparison, as in changePrice, so only 100 percent, or a 0 retail price, counts as
        // unchanged.
        if (item.getSalesPrice() == item.getRetailPrice()) {
            item.setChangeprice(false);
        } else {
            item.setChangeprice(true);
        }
        discountAndChangePrice(item);
        return true;
    }

    /**
     * 开通/取消VIP折扣
     *
     * @param pos_customer 会员对象
     */
    public void vips(POS_Customer pos_customer) {
        // A non-null customer applies member pricing to each line with an item record; null
        // removes it from all lines. Either way the whole list is refreshed.
        if (pos_customer != null) {
            for (int i = 0; i < getData().size(); i++) {
                POS_SalesDetail pos_salesDetail = getData().get(i);
                if (pos_salesDetail.getPOS_Item() != null) {
                    vip(pos_customer, pos_salesDetail);
                }
            }
            notifyDataSetChanged();
        } else {
            //去掉所有VIP折扣
            cancelVIP();
            // cancelVIP does not refresh the list itself, so this call is what updates the rows.
            notifyDataSetChanged();
        }
    }

    //去掉所有VIP折扣
    private void cancelVIP() {
        // Walks every line and restores prices according to the sale header's status.
        for (int i = 0; i < getData().size(); i++) {
            POS_SalesDetail pos_salesDetail = getData().get(i);
            // A sale with status "W" goes back to the first wholesale price for every line,
            // including lines with a manual price, and its amount is rebuilt as quantity times
            // price.
            if (BaseMainBuyListFragment.getSalesH().getSaleStatus().equals("W")) {//批发取消会员·重置批发价
                pos_salesDetail.setRetailPrice(pos_salesDetail.getRetailPrice(WholePriceType.批发价1));
                pos_salesDetail.setSalesPrice(pos_salesDetail.getRetailPrice());
                pos_salesDetail.setShopPrice(pos_salesDetail.getSalesPrice());
                pos_salesDetail.setSalesAmt(BigDecimalUtil.mul(pos_salesDetail.getSalesQty(), pos_salesDetail.getSalesPrice()));
                pos_salesDetail.setShopAmt(pos_salesDetail.getSalesAmt());
                pos_salesDetail.setVIPDiscAmt(0d);
                pos_salesDetail.setSingleTTLDiscAmt(0d);
            } else {
                // On other sales only lines with no changed price and no single, whole-order or
                // full-markdown discount are reset, matching the lines that vip would have priced.
                if (!pos_salesDetail.isChangeprice() && pos_salesDetail.getSingleDiscAmt() <= 0 && pos_salesDetail.getDiscountAmt() <= 0 && pos_salesDetail.getFullMarkdownAmt() <= 0) {
                    pos_salesDetail.setSalesPrice(pos_salesDetail.getRetailPrice());
                    pos_salesDetail.setShopPrice(pos_salesDetail.getSalesPrice());
                    // The VIP discount is added back to the amount rather than recomputed.
                    // Example: retail 10, quantity 2, VIP price 9 gives an amount of 18 plus a
                    // discount of 2, so 20.
                    pos_salesDetail.setSalesAmt(BigDecimalUtil.add(pos_salesDetail.getSalesAmt(), pos_salesDetail.getVIPDiscAmt()));
                    pos_salesDetail.setShopAmt(pos_salesDetail.getSalesAmt());
                    pos_salesDetail.setVIPDiscAmt(0d);
                    pos_salesDetail.setSingleTTLDiscAmt(0d);
                }
            }
            //重置VIP价
            if (pos_salesDetail.getPOS_Item() != null)
                pos_salesDetail.setVIPPrice(pos_salesDetail.getPOS_Item().getVipPrice1());
        }
    }

    /**
     * 刷新开通或取消VIP折扣（当商品数量改变时，折扣同时改变）
     *
     * @param pos_customer   会员对象
     * @param pos_salesDetail 销售明细对象
     */
    public void vip(POS_Customer pos_customer, final POS_SalesDetail pos_salesDetail) {
        // Applies the customer's grade pricing to one line. It returns early for lines with a
        // changed price or any manual discount, so member pricing never overrides a price the
        // cashier set.
        if (pos_customer == null || pos_salesDetail == null) {
            return;
        }
        //改价、手动设置折扣信息不进行折扣
        //改价标签
        if (pos_salesDetail.isChangeprice() == true) {
            return;
        }
        //用户设置过折扣（改价、手动设置折扣 = 不进行折扣）
        if (pos_salesDetail.getSingleDiscAmt() > 0 || pos_salesDetail.getDiscountAmt() > 0 || pos_salesDetail.getFullMarkdownAmt() > 0) {
            return;
        }
        // With no grade, realPrice stays 0 and the line is left unchanged on a sales-type S sale.
        POS_CustGrade grade = pos_customer.getPOS_CustGrade();
        double realPrice = 0;
        if (grade != null) {
            // On a wholesale-status sale the line's retail price is replaced by the grade's
            // wholesale tier, one of 批发价1 to 5, and that becomes the sales price.
            if (BaseMainBuyListFragment.getSalesH().getSaleStatus().equals("W")) {//批发单
                if (grade.getWholePriceType() == WholePriceType.批发价1 || grade.getWholePriceType() == WholePriceType.批发价2 || grade.getWholePriceType() == WholePriceType.批发价3 ||
                        grade.getWholePriceType() == WholePriceType.批发价4 || grade.getWholePriceType() == WholePriceType.批发价5) {//批发价
                    pos_salesDetail.setRetailPrice(pos_salesDetail.getRetailPrice(grade.getWholePriceType()));
                    realPrice = pos_salesDetail.getRetailPrice();
                }
            } else {//零售单
                // On a retail sale, items whose POS_Item does not enjoy VIP pricing keep realPrice
                // at 0; this reads POS_Item without a null check, and vips only passes lines that
                // have one.
                if (pos_salesDetail.getPOS_Item().getIsEnjoyVIPPrice() == true) {//商品允许应用会员价
                    if (DiscountType.零售折扣价.compareTo(grade.getDiscountType()) == 0) {//只有零售折扣方式才走折扣逻辑
                        double discount = grade.getDiscountRate();//提取折扣率
                        // Example: retail 10 at rate 90 gives 9, which is also stored as the
                        // line's VIP price.
                        realPrice = BigDecimalUtil.mul(pos_salesDetail.getRetailPrice(), BigDecimalUtil.div(discount, 100d));
                        pos_salesDetail.setVIPPrice(realPrice);//更新折后价
                    } else if (grade.getDiscountType() == DiscountType.会员价1 || grade.getDiscountType() == DiscountType.会员价2 || grade.getDiscountType() == DiscountType.会员价3 ||
                            grade.getDiscountType() == DiscountType.会员价4 || grade.getDiscountType() == DiscountType.会员价5) {//设置了会员价
                        // A grade tied to member price 1 to 5 takes that tier's price for the
                        // line.
                        realPrice = pos_salesDetail.getVIPPrice(grade.getDiscountType());
                        pos_salesDetail.setVIPPrice(realPrice);//更新折后价
                    } else {
                        // Any other discount type keeps the retail price as the member price.
                        pos_salesDetail.setRetailPrice(pos_salesDetail.getRetailPrice());
                        realPrice = pos_salesDetail.getRetailPrice();
                    }
                }
            }

        }
        // The new price is applied only when it is positive, or zero on a sales-type W sale.
        if (realPrice > 0 || (SalesType.W.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0 && realPrice >= 0)) {
            //原来的价格
            double oldTotal = BigDecimalUtil.mul(pos_salesDetail.getSalesQty(), pos_salesDetail.getSalesPrice());
            // The old total is taken before the price changes, so the difference can be recorded
            // as the VIP discount.
            pos_salesDetail.setSalesPrice(realPrice);
            pos_salesDetail.setShopPrice(pos_salesDetail.getSalesPrice());
            //现在的价格
            double newTotal = BigDecimalUtil.mul(pos_salesDetail.getSalesQty(), pos_salesDetail.getSalesPrice());
            // Only sales type S records the difference as a VIP discount. Example: quantity 2
            // moving from 10 to 9 gives 20 - 18 = 2.
            if (SalesType.S.compareTo(BaseMainBuyListFragment.getSalesH().getSalesType()) == 0) {//销售单才设置折扣金额
                pos_salesDetail.setVIPDiscAmt(BigDecimalUtil.sub(oldTotal, newTotal));
                pos_salesDetail.setSingleTTLDiscAmt(pos_salesDetail.getVIPDiscAmt());
            }
            // The amount always follows the new price, with or without a recorded discount.
            pos_salesDetail.setSalesAmt(newTotal);
            pos_salesDetail.setShopAmt(pos_salesDetail.getSalesAmt());
        }
    }

    /**
     * Replaces any earlier listener; onClick needs one before the first button press.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds a new list of non-giveaway lines whose item allows member pricing; the adapter's own
     * data is not changed.
     */
    public List<POS_SalesDetail> getIsEnjoyVIPData() {
        List<POS_SalesDetail> isEnjoyVIPs = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            POS_SalesDetail pos_salesDetail = getData().get(i);
            // Lines without a POS_Item record are left out.
            if (pos_salesDetail.getPOS_Item() != null && pos_salesDetail.getPOS_Item().getIsEnjoyVIPPrice()) {
                if (!pos_salesDetail.isFree()) {
                    isEnjoyVIPs.add(pos_salesDetail);
                }
            }
        }
        return isEnjoyVIPs;
    }

    /**
     * Tells the host that a line changed so it can refresh totals.
     */
    public interface OnItemClickListener {
        void OnItemClick();
    }


    /**
     * 根据商品id获取当前售卖的总数量
     *
     * @param itemid 商品id
     * @return 当前售卖的总数量
     */
    private double getQty(String itemid) {
        // Sums the quantities of every line with this item id, compared ignoring case. Negative
        // return lines lower the sum and special-offer lines are included; an id that is not
        // present gives 0.
        double qty = 0;
        for (int i = 0; i < getData().size(); i++) {
            POS_SalesDetail pos_salesDetail = getData().get(i);
            if (itemid.equalsIgnoreCase(pos_salesDetail.getItemId())) {
                qty += pos_salesDetail.getSalesQty();
            }
        }
        return qty;
    }

    /**
     * Views shared by both row layouts; it is bound by its own constructor through
     * bindViews(View).
     */
    class ViewHolder extends BaseViewHolder {

        private LinearLayout mRoot;
        private TextView mTv_item;
        private TextView mTv_retailPrice;
        private TextView mTv_salesPrice;
        private TextView mTv_salesQty;
        private TextView mTv_salesAmt;
        private TextView mTv_salesperson;//导购员
        private TextView mTv_remark;//备注
        private TextView mTv_serial;
        private ImageView ivgiveaway;

        /**
         * Calls bindViews(view) directly, so these fields are set as soon as the holder is built.
         */
        public ViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        /**
         * Both layouts must provide these ids for onBindViewHolder to fill the row.
         */
        protected void bindViews(View view) {
            mRoot = view.findViewById(R.id.root);
            mTv_item = view.findViewById(R.id.tv_item);
            mTv_retailPrice = view.findViewById(R.id.tv_retailPrice);
            mTv_salesPrice = view.findViewById(R.id.tv_salesPrice);
            mTv_salesQty = view.findViewById(R.id.tv_salesQty);
            mTv_salesAmt = view.findViewById(R.id.tv_salesAmt);
            mTv_salesperson = view.findViewById(R.id.tv_salesperson);//导购员
            mTv_remark = view.findViewById(R.id.tv_remark);//备注
            mTv_serial = view.findViewById(R.id.tv_serial);
            ivgiveaway = view.findViewById(R.id.iv_giveaway);
        }

        @Override
        protected void bindViews() {
        }
    }

    /**
     * Selected-row holder, which adds the action buttons that onBindViewHolder wires to the
     * adapter's onClick.
     */
    class ViewHolderSelected extends ViewHolder {

        private LinearLayout ll_button;
        private Button mPlusQuantity;
        private Button mSubtractQuantity;
        private Button mDeleteItem;
        private Button mModifyQuantity;
        private Button mDiscount;
        private Button mChangePrice;
        private Button modifyEdit;
        private ImageView ivgiveaway;

        public ViewHolderSelected(View view) {
            super(view);
        }

        /**
         * Fills the button fields through BaseViewHolder.findViewById on the selected layout;
         * onBindViewHolder expects all of them to be set.
         */
        @Override
        protected void bindViews() {
            ll_button = (LinearLayout) findViewById(R.id.ll_button);
            mPlusQuantity = (Button) findViewById(R.id.plusQuantity);
            mSubtractQuantity = (Button) findViewById(R.id.subtractQuantity);
            mDeleteItem = (Button) findViewById(R.id.deleteItem);
            mModifyQuantity = (Button) findViewById(R.id.modifyQuantity);
            mDiscount = (Button) findViewById(R.id.discount);
            mChangePrice = (Button) findViewById(R.id.changePrice);
            modifyEdit = (Button) findViewById(R.id.modifyEdit);
            ivgiveaway = (ImageView) findViewById(R.id.iv_giveaway);
        }
    }
}
