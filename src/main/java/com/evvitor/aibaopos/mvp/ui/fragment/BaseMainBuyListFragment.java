/*
 * Keeps the cart of a point-of-sale sale and turns each added or edited line into priced sales
 * details. Item broadcasts are priced by mode (retail price, a member-grade tier, a wholesale tier
 * or the purchase price), then single-item promotions run and the line is merged or appended.
 * amtPrice is the single recalculation path: for sales type S it runs GiftGoods, which resets gift
 * marks, picks the best whole-order promotion through getTotalFull, splits lines into gift and
 * paid parts and ends in fullProm, which writes header totals. Every change then posts an
 * OrderDifferentEvent and hands mSalesH, the lines and mfull to the gathering fragment. On
 * payment, onSubmit spreads order markdown, rounding discount and round amount over the lines
 * before passing a SalesParam to FrontProxy; a 200 reply in handleMessage clears the cart through
 * success.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.carson.badgeview.BadgeImageView;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.eventbus.OrderDifferentEvent;
import com.evvitor.aibaopos.eventbus.POS_CustomerEvent;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.BuyAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.EntryOrdersFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VIPSearchListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemExt;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemExtRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.storage.sql.enums.SaleStatus;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.utils.Utils;
import com.evvitor.aibaopos.utils.bean.Full;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements MainGatheringFragment.Listener, so the payment screen calls back into onSubmit to
 * finish a sale and into nHiddenChanged when visibility flips. All cart state lives in mAdapter's
 * list and the static mSalesH header. Nearly every public mutator ends in amtPrice so totals, gift
 * splits and the payment screen stay in step.
 */
public class BaseMainBuyListFragment extends MyFragment implements MainGatheringFragment.Listener {

    /**
     * The adapter's list is the only store of cart lines. Every method in this class reads and
     * mutates mAdapter.getData() in place, so a split, merge or reorder shows up immediately in
     * the next recalculation.
     */
    public   BuyAdapter mAdapter;
    /**
     * Static, so every instance and every caller of getSalesH shares one header. It is replaced
     * with a fresh object in onCreate, success, cancelAll and when an order is held, which drops
     * the customer and all totals at once.
     */
    public static POS_SalesH mSalesH;
    /**
     * Assigned nowhere in the code shown here.
     */
    private AppBarLayout.ScrollingViewBehavior behavior;
    protected RecyclerView mRecyclerView;
    private TextView mTv_code_name;
    private TextView mTv_mobile;
    private TextView mTv_price;
    private TextView mTv_TTLRecharge;
    private TextView mTv_TTLPoints;
    private TextView mTv_salesNo;
    private TextView mTv_changeAmt;
    private LinearLayout mLl_result;
    private BadgeImageView mBiv_qty;
    private Button mBtn_ok;
    private Button mCancelAll;
    private Button mEntryOrders;
    private Button mVip;
    private Button mgiveAway;
    private LinearLayout mLl_info;
    private RadioGroup saleModeGroup;
    private RadioButton saleModeS;
    private RadioButton saleModeW;
    /**
     * Holds the radio button last accepted by the mode listener, so a refused switch can re-check
     * it and restore the visible state.
     */
    private RadioButton saleModeTarget;//当前已确定的模式
    private RadioGroup saleTypeGroup;
    private RadioButton saleTypeS;
    private RadioButton saleTypeR;
    /**
     * Same role as saleModeTarget, but for the sale/return group. It is also reset to saleTypeS
     * after a successful payment.
     */
    private RadioButton saleTypeTarget;//当前已确定的模式
    protected MainActivity mainActivity;
    /**
     * Set in onSubmit and cleared only in handleMessage. A second submit that arrives before the
     * reply is therefore ignored.
     */
    private boolean isLock = false;
    private POS_PromHRead posPromHRead;
    private POS_StockRead pos_stockRead;
    /**
     * Holds the chosen whole-order promotion, its amount and its rate. GiftGoods and fullProm
     * rebuild it on each recalculation, and it is passed to the payment screen alongside the
     * lines.
     */
    public Full mfull;
    private OnVipCheckedListener vipCheckedListener;
    /**
     * Mirror of the header customer, set only by setPOS_CustomerView. GiftGoods reads it to
     * re-apply member pricing after undoing promotion discounts.
     */
    private POS_Customer pos_customer;
    /**
     * Last selected line, refreshed after each broadcast and on row click. giveAway acts on it.
     */
    private POS_SalesDetail salesDetail;
    private List<POS_PromItem> promItemList=new ArrayList<>();
    private POS_PromItemRead pos_promItemRead;
    /**
     * Purchase items of gift groups already used in this pass. GiftGoods checks it so one item
     * cannot qualify for two gift promotions. resetAdapterData empties it at the start of every
     * pass.
     */
    List<POS_PromItem> dzlist = new ArrayList<>();//已参与搭赠的商品
    private POS_ItemRead pos_itemRead;
    private POS_ItemExtRead pos_itemExtRead;
    /**
     * Loaded in initView. A value of "0" turns on the stock check in onReceive; any other value or
     * null skips the check.
     */
    private POS_StoreParam pos_storeParam;

    private SalesType salesType = SalesType.S;
    /**
     * Static like mSalesH, so a newly created fragment starts in whatever retail or wholesale
     * status was last set.
     */
    private static SaleStatus saleStatus = SaleStatus.S;

    private OnSaleModeTypeChangeListener changeListener = null;

    /**
     * Requires onCreate to have run, since mSalesH is created there. It stamps the current status
     * onto the header before returning it, so callers always see a matching status.
     */
    public static POS_SalesH getSalesH() {
        mSalesH.setSaleStatus(saleStatus.name());
        return mSalesH;
    }

    /**
     * Unlike setSalesType, this does not call recover. The cart is redrawn and the header updated,
     * and when views are bound the matching radio and saleModeTarget follow. Comparing enums with
     * compareTo(...) == 0 is simply an equality test.
     */
    public void setSaleStatus(SaleStatus saleStatus) {
        this.saleStatus = saleStatus;
        mAdapter.notifyDataSetChanged();
        mSalesH.setSaleStatus(saleStatus.name());
        if (saleModeS != null) {
            if (saleStatus.compareTo(SaleStatus.S) == 0) {
                saleModeS.setChecked(true);
                saleModeTarget = saleModeS;
            } else {
                saleModeW.setChecked(true);
                saleModeTarget = saleModeW;
            }
        }
    }

    /**
     * Writes both the field and the header, syncs the radio and saleTypeTarget when views exist,
     * then calls recover so the total label and the checkout button match the new type.
     */
    public void setSalesType(SalesType salesType) {
        this.salesType = salesType;
        mSalesH.setSalesType(salesType);
        if (saleTypeS != null) {
            if (salesType.compareTo(SalesType.S) == 0) {
                saleTypeS.setChecked(true);
                saleTypeTarget = saleTypeS;
            } else {
                saleTypeR.setChecked(true);
                saleTypeTarget = saleTypeR;
            }
        }
        //清除数据
        recover();
    }

    /**
     * 商品选择
     *
     * @param context
     * @param intent
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        // Handles two actions. ACTION_ITEM_ADD builds a new priced line from a POS_Item.
        // ACTION_ITEM_CHANGE replaces an edited line. Any other action only refreshes salesDetail
        // from the adapter selection.
        String action = intent.getAction();
        if ("ACTION_ITEM_ADD".equals(action)) {
            // 商品选择
            final POS_Item item = (POS_Item) intent.getSerializableExtra("data");
            // 价格、数量
            double amt = intent.getDoubleExtra("data2", -1);
            // "data2" carries a preset amount (a weighed sale) and "data3" a quantity; -1 means
            // the extra was absent. A missing quantity becomes 1, and a missing amount is later
            // derived as qty × price.
            double qty = intent.getDoubleExtra("data3", -1);
            if (qty == -1) {
                qty = 1;
            }
            // The stock limit applies only in retail and wholesale status, and only when
            // pos_storeParam is "0". 进货、出货单 (selectType IN/OUT) are neither status, and a
            // return brings goods back, so only sales are checked (as BuyAdapter does).
            final boolean inOut = SalesType.IN.compareTo(salesType) == 0 || SalesType.OUT.compareTo(salesType) == 0;
            if (!inOut && SalesType.R != mSalesH.getSalesType() && (SaleStatus.S.compareTo(saleStatus) == 0 || SaleStatus.W.compareTo(saleStatus) == 0)) {
                //零售 批发 不允许负库存销售 判断库存
                if (pos_storeParam != null && "0".equals(pos_storeParam.getParamValue())) {
                    //当前销售数量
                    double selectQty = getQty(item.getId());
                    double stock = 0;
                    // Group items (type G) use getMinQty for their stock, other types use getQty.
                    // The quantity already in the cart, from getQty(itemId), is added to the
                    // request before comparing.
                    if (item.getItemType() == ItemType.G) {
                        stock = pos_stockRead.getMinQty(item.getId());
                    } else {
                        stock = pos_stockRead.getQty(item.getId());
                    }
                    //非 S 类型且管理库存 (isStock) 的商品校验库存
                    if (item.getItemType().compareTo(ItemType.S) != 0 && item.isStock()) {
                        // Type S items and items without stock management are never checked. Example: stock
                        // 5, 4 already in the cart, adding 2 gives 5 < 6, so the add is refused
                        // and nothing is inserted.
                        if (stock < selectQty + qty) {
                            T.showLong("当前模式是负库存不允许销售，当前库存为[".concat(Decimal.getTwoDecimals(stock)).concat("]，如有需要，请前往设置更改配置"));
                            return;
                        }
                    }
                }
            }
            // 自动插入商品至集合
            final POS_SalesDetail rootSalesDetail = new POS_SalesDetail();
            // Shoppe fields are copied only when the lookup returns the same item id, shoppe
            // status is 0 and all three shoppe fields are non-null. Otherwise the line keeps no
            // shoppe data.
            POS_Item selectedItem = pos_itemRead.selectPosItemShoppe(item.getId());
            POS_ItemExt itemExt = pos_itemExtRead.getId(item.getId());

            if (selectedItem.getId() != null && selectedItem.getId().equals(item.getId())) {
                if (0 == selectedItem.getShoppeStatus()) {
                    if (selectedItem.getShoppeId() != null
                            && selectedItem.getShoppeNo() != null
                            && selectedItem.getShoppeName() != null) {
                        rootSalesDetail.setShoppeId(selectedItem.getShoppeId());
                        rootSalesDetail.setShoppeNo(selectedItem.getShoppeNo());
                        rootSalesDetail.setShoppeName(selectedItem.getShoppeName());
                    }
                }
            }
            // lyRate is copied only when the extension row exists and its id matches the item.
            if (null != itemExt) {
                if (itemExt.getId() != null) {
                    if (itemExt.getId().equals(item.getId())) {
                        rootSalesDetail.setLyRate(itemExt.getLyRate());
                    }
                }
            }
            /**
             * 商品的规格
             */
            rootSalesDetail.setSpecification(item.getSpecification());
            rootSalesDetail.setPOS_Item(item);
            //每次点击商品销售明细表主键重新生成
            rootSalesDetail.setId(SqlUtils.getUUID());
            //判断是否连续操作商品是否修改过价格
            for (POS_SalesDetail posSalesDetail : mAdapter.getData()) {
                // The new line inherits the changed-price flag of the first existing line with the
                // same item id, compared without case. A flagged line bypasses member and
                // wholesale-grade pricing below and gets the plain list or wholesale tier-1 price.
                if (rootSalesDetail.getItemId().equalsIgnoreCase(posSalesDetail.getItemId())) {
                    rootSalesDetail.setChangeprice(posSalesDetail.isChangeprice());
                    break;
                }
            }
            double productPrices = 0;
            //改价不允许参加优惠
            //改价不允许参加特价
            if (!inOut && SaleStatus.W.compareTo(saleStatus) == 0) {
                // In wholesale status, a sale without a customer, or with a changed price, uses
                // wholesale price tier 1 for retail, sales and define3 alike.
                if (mSalesH.getPos_Customer() == null || rootSalesDetail.isChangeprice()) {
                    rootSalesDetail.setRetailPrice(item.getWholePrice1());
                    rootSalesDetail.setSalesPrice(item.getWholePrice1());
                    rootSalesDetail.setDefine3("" + item.getWholePrice1());
                } else {
                    //按会员等级取批发价
                    WholePriceType wholePriceType = mSalesH.getPos_Customer().getPOS_CustGrade().getWholePriceType();

                    // The customer grade's wholesale type picks a tier. Tiers 2 to 5 fall back to
                    // tier 1 when their price is 0. Example: grade on tier 3, wholePrice3 = 0 and
                    // wholePrice1 = 8.5, so the line is priced 8.5. An unknown type also uses tier
                    // 1.
                    if (wholePriceType == WholePriceType.批发价1) {
                        productPrices = item.getWholePrice1();
                    } else if (wholePriceType == WholePriceType.批发价2) {
                        if (item.getWholePrice2() != 0) {
                            productPrices = item.getWholePrice2();
                        } else {
                            productPrices = item.getWholePrice1();
                        }
                    } else if (wholePriceType == WholePriceType.批发价3) {
                        if (item.getWholePrice3() != 0) {
                            productPrices = item.getWholePrice3();
                        } else {
                            productPrices = item.getWholePrice1();
                        }
                    } else if (wholePriceType == WholePriceType.批发价4) {
                        if (item.getWholePrice4() != 0) {
                            productPrices = item.getWholePrice4();
                        } else {
                            productPrices = item.getWholePrice1();
                        }
                    } else if (wholePriceType == WholePriceType.批发价5) {
                        if (item.getWholePrice5() != 0) {
                            productPrices = item.getWholePrice5();
                        } else {
                            productPrices = item.getWholePrice1();
                        }
                    } else {
                        //默认批发价1
                        productPrices = item.getWholePrice1();
                    }
                    // In wholesale the retail price is set to the tier price too, so later code
                    // that compares salesPrice with retailPrice sees no difference for these
                    // lines.
                    rootSalesDetail.setRetailPrice(productPrices);
                    rootSalesDetail.setSalesPrice(productPrices);
                    rootSalesDetail.setDefine3("" + productPrices);
                }
            } else if (!inOut && SaleStatus.S.compareTo(saleStatus) == 0) {
                // 零售
                if (mSalesH.getPos_Customer() == null || rootSalesDetail.isChangeprice()) {
                    rootSalesDetail.setSalesPrice(item.getRetailPrice());
                    rootSalesDetail.setDefine3("" + item.getRetailPrice());
                    rootSalesDetail.setRetailPrice(item.getRetailPrice());
                } else {
                    // 特价
                    if (item.getIsDiscount() != null && !item.getIsDiscount().equals("0")) {
                        rootSalesDetail.setSalesPrice(item.getRetailPrice());
                        rootSalesDetail.setDefine3("" + item.getRetailPrice());
                        rootSalesDetail.setRetailPrice(item.getRetailPrice());
                    } else {
                        //优惠或会员价
                        DiscountType discountType = mSalesH.getPos_Customer().getPOS_CustGrade().getDiscountType();
                        // Member tiers follow the same fallback rule as wholesale: tiers 2 to 5
                        // use vipPrice1 when they are 0, and an unmatched type uses vipPrice1.
                        if (discountType == DiscountType.会员价1) {
                            productPrices = item.getVipPrice1();
                        } else if (discountType == DiscountType.会员价2) {
                            if (item.getVipPrice2() != 0) {
                                productPrices = item.getVipPrice2();
                            } else {
                                productPrices = item.getVipPrice1();
                            }
                        } else if (discountType == DiscountType.会员价3) {
                            if (item.getVipPrice3() != 0) {
                                productPrices = item.getVipPrice3();
                            } else {
                                productPrices = item.getVipPrice1();
                            }
                        } else if (discountType == DiscountType.会员价4) {
                            if (item.getVipPrice4() != 0) {
                                productPrices = item.getVipPrice4();
                            } else {
                                productPrices = item.getVipPrice1();
                            }
                        } else if (discountType == DiscountType.会员价5) {
                            if (item.getVipPrice5() != 0) {
                                productPrices = item.getVipPrice5();
                            } else {
                                productPrices = item.getVipPrice1();
                            }
                        } else if (discountType == DiscountType.零售折扣价) {
                            double discountRate = mSalesH.getPos_Customer().getPOS_CustGrade().getDiscountRate();

                            // The grade's discount rate is a percentage of retail. Example: retail
                            // 20 and rate 85 give 20 × 0.85 = 17.
                            productPrices = BigDecimalUtil.mul(item.getRetailPrice(), BigDecimalUtil.div(discountRate, 100.0));
                        } else {
                            //默认会员价1
                            productPrices = item.getVipPrice1();
                        }
                        rootSalesDetail.setSalesPrice(productPrices);
                        rootSalesDetail.setDefine3("" + productPrices);//会员价
                        // retailPrice stays the list price while salesPrice carries the member
                        // price. fullProm and GiftGoods rely on that gap to restore retail when a
                        // whole-order promotion takes over.
                        rootSalesDetail.setRetailPrice(item.getRetailPrice());//零售价
                    }
                }
            } else {
                // For any other status, only sales types IN and OUT are priced here, at the
                // purchase price, and only when the price was not changed. Any other combination
                // leaves the prices at whatever the new detail starts with.
                if (SalesType.IN.compareTo(salesType) == 0 || SalesType.OUT.compareTo(salesType) == 0) {
                    if (!rootSalesDetail.isChangeprice()) {
                        //进货 出货 改单价为进货价

                        rootSalesDetail.setRetailPrice(item.getPurchasePrice());
                        rootSalesDetail.setSalesPrice(item.getPurchasePrice());
                        rootSalesDetail.setDefine3("" + item.getPurchasePrice());

                    }
                }
            }
            // shopPrice snapshots the price chosen above. VIPPrice is always vipPrice1, whatever
            // tier the grade uses. fullProm compares it with salesPrice to detect a member-priced
            // line.
            rootSalesDetail.setShopPrice(rootSalesDetail.getSalesPrice());
            rootSalesDetail.setVIPPrice(item.getVipPrice1());
            rootSalesDetail.setSalesQty(qty);
            // Without a preset amount the amount is qty × salesPrice. Example: 3 × 4.5 = 13.5, and
            // shopAmt mirrors it.
            if (amt == -1) {
                rootSalesDetail.setSalesAmt(BigDecimalUtil.mul(qty, rootSalesDetail.getSalesPrice()));
                rootSalesDetail.setShopAmt(rootSalesDetail.getSalesAmt());
            } else {
                //称重
                rootSalesDetail.setSalesAmt(amt);
                rootSalesDetail.setShopAmt(rootSalesDetail.getSalesAmt());
                // For a weighed item the preset amount is checked against qty × retailPrice, both
                // formatted to two decimals, to see whether the scale priced it differently.
                String mul = Decimal.getTwoDecimals(BigDecimalUtil.mul(rootSalesDetail.getSalesQty(), rootSalesDetail.getRetailPrice()));

                //价格乘以数量与金额不相符的商品
                if (!Decimal.getTwoDecimals(amt).equals(mul)) {

                    // On a mismatch with a quantity other than 1, the price is back-computed and
                    // flagged as changed. Example: qty 0.5, amt 6.00, retail 10 gives "5.00" ≠
                    // "6.00", so the price becomes 12.00. With qty exactly 1 the quantity is
                    // rederived instead: amt 6 at price 10 gives qty 0.6.
                    if (rootSalesDetail.getSalesQty() != 1) {

                        rootSalesDetail.setSalesPrice(Double.parseDouble(Decimal.getTwoDecimals(BigDecimalUtil.div(rootSalesDetail.getSalesAmt(), rootSalesDetail.getSalesQty()))));
                        rootSalesDetail.setShopPrice(rootSalesDetail.getSalesPrice());
                        rootSalesDetail.setChangeprice(true);
                    } else {
                        rootSalesDetail.setSalesQty(Double.parseDouble(MyDecimal.getQty(BigDecimalUtil.div(rootSalesDetail.getSalesAmt(), rootSalesDetail.getSalesPrice()))));
                    }

                }

            }
            // A return stores quantity and amount as negatives while the price stays positive, so
            // cart sums come out negative for returns.
            if (mSalesH.getSalesType().compareTo(SalesType.R) == 0) {
                rootSalesDetail.setSalesQty(-rootSalesDetail.getSalesQty());
                rootSalesDetail.setSalesAmt(-rootSalesDetail.getSalesAmt());
                rootSalesDetail.setShopAmt(rootSalesDetail.getSalesAmt());
            }
            //批发状态不计算优惠
            if (saleStatus.compareTo(SaleStatus.W) != 0) {
                // discounts runs before merging, so a merged line also accumulates this line's
                // discount amount. Wholesale lines skip it and keep their grade tier price
                // untouched.
                discounts(rootSalesDetail);
            }
            // Merging requires the same item id (compared without case), an exactly equal double
            // sales price and the same special-offer flag. A second-item promotion line therefore
            // never folds into a normally priced line.
            if (Sp.getMergeItem()) {
                boolean isFind = false;
                for (POS_SalesDetail li : mAdapter.getData()) {

                    if (rootSalesDetail.getItemId().equalsIgnoreCase(li.getItemId()) &&
                            rootSalesDetail.getSalesPrice() == li.getSalesPrice()
                            && rootSalesDetail.isSpecialOffer() == li.isSpecialOffer()) {
                        // Quantity, discount and amount are summed into the existing line and
                        // shopAmt is reset to the new amount. The line is then moved to the end of
                        // the list, where new lines are also appended.
                        li.setSalesQty(li.getSalesQty() + rootSalesDetail.getSalesQty());
                        li.setDiscountAmt(li.getDiscountAmt() + rootSalesDetail.getDiscountAmt());
                        li.setSalesAmt(li.getSalesAmt() + rootSalesDetail.getSalesAmt());
                        li.setShopAmt(li.getSalesAmt());
                        // The list is changed inside the for-each, but the loop breaks right
                        // after, so iteration never resumes on the modified list.
                        mAdapter.getData().remove(li);
                        mAdapter.getData().add(mAdapter.getData().size(), li);
                        mAdapter.notifyDataSetChanged();

                        isFind = true;
                        break;
                    }
                }
                // With no match the new line is appended, selected and scrolled into view, exactly
                // as in the non-merge branch.
                if (!isFind) {
                    mAdapter.getData().add(rootSalesDetail);
                    mAdapter.notifyDataSetChanged();
                    int i = mAdapter.getData().size() - 1;
                    mAdapter.setSelectedAndNotifyItemChanged(i);
                    mRecyclerView.smoothScrollToPosition(i);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.getData().add(rootSalesDetail);
                mAdapter.notifyDataSetChanged();
                int i = mAdapter.getData().size() - 1;
                mAdapter.setSelectedAndNotifyItemChanged(i);
                mRecyclerView.smoothScrollToPosition(i);
            }
            // amtPrice recomputes everything, including gift splits and whole-order promotions, so
            // the line just added may be split or repriced again before the total is shown.
            amtPrice();
            //显示商品和金额
            C.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // substring(1) drops the first character, the currency prefix written by
                    // amtPrice. Unit mode shows the new line's price; otherwise the cart total
                    // goes to guestShow.
                    String priceMoney = mTv_price.getText().toString().substring(1);
                    if (Sp.isUnitWayGuestShow()) {
                        C.guestShow.unit(MyDecimal.getMoney(rootSalesDetail.getSalesPrice() + ""));
                    } else {

                        C.guestShow.total(MyDecimal.getMoney(priceMoney));
                    }
                }
            });
        } else if ("ACTION_ITEM_CHANGE".equals(action)) {
            //修改
            POS_SalesDetail salesDetail = (POS_SalesDetail) intent.getSerializableExtra("data");
            // In return mode the incoming edited line is negated, matching the sign convention
            // used when lines are added.
            if (mSalesH.getSalesType() == SalesType.R) {
                salesDetail.setSalesAmt(-salesDetail.getSalesAmt());
                salesDetail.setShopAmt(salesDetail.getSalesAmt());
                salesDetail.setSalesQty(-salesDetail.getSalesQty());
            }
            // changeData swaps the edited line into the list before totals are recomputed, so
            // amtPrice sees the new values.
            mAdapter.changeData(salesDetail);
            amtPrice();
            C.threadPool.submit(new Runnable() {
                @Override
                public void run() {

                    if (Sp.isUnitWayGuestShow()) {

                        // Unit mode shows the edited line's amount; total mode shows the absolute
                        // header amount, so returns display positive.
                        C.guestShow.unit(MyDecimal.getMoney(salesDetail.getSalesAmt()));
                    } else {

                        C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
                    }

                }
            });
        }
        // Runs for every action, so giveAway always acts on whatever the adapter currently has
        // selected.
        salesDetail = mAdapter.getSelectedItem();
    }

    /**
     * 优惠活动是否满足条件
     *
     * @param fulPromH
     * @return
     */
    private boolean promotionCondition(POS_PromH fulPromH) {
        // Decides eligibility from the promotion's grade id. "NONE" or empty lets everyone in.
        // With a customer, "VIP" admits any member and otherwise the customer's grade id must
        // match. Without a customer only "NOVIP" admits. Example: a promotion for grade "G1" and a
        // customer of grade "G2" returns false.
        String promGradeId = fulPromH.getPromGradeId();
        if ("NONE".equals(promGradeId) || TextUtils.isEmpty(promGradeId)) {
            return true;
        }
        if (mSalesH.getPos_Customer() != null) {
            if ("VIP".equals(promGradeId)) {
                return true;
            } else if (mSalesH.getPos_Customer().getPOS_CustGrade() != null) {
                if (mSalesH.getPos_Customer().getPOS_CustGrade().getId().equals(promGradeId)) {
                    return true;
                }

            }
        }else{
            if ("NOVIP".equals(promGradeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 优惠计算：特价、第二件优惠、会员价
     */
    private void discounts(POS_SalesDetail rootSalesDetail) {
        //不享受vip 取消优惠活动
        if (null != rootSalesDetail.getPOS_Item()) {
            // Lines whose item does not enjoy VIP prices get no promotion and no member repricing
            // here. A line without a POS_Item skips this check and continues.
            if (!rootSalesDetail.getPOS_Item().getIsEnjoyVIPPrice()) {
                return;
            }
        }
        // getValid yields at most one valid promotion item for this item. Null falls through to
        // plain member pricing at the bottom.
        POS_PromItem promItem = pos_promItemRead.getValid(rootSalesDetail.getItemId());
        if (promItem != null) {
            boolean b = promotionCondition(promItem.getPOS_PromH());
            // When the customer condition fails for a type S or type C promotion, nothing is
            // applied, not even member pricing. The line keeps the price set in onReceive.
            if (PromType.S.compareTo(promItem.getPOS_PromH().getPromType()) == 0) {
                //特价 优惠规则满足 那么不算会员价
                if (b) {
                    // The special price replaces the sales price and the difference becomes the
                    // discount. Example: qty 2 at 15 (amount 30) with itemValue 12 gives amount 24
                    // and discount 6.
                    rootSalesDetail.setSalesPrice(promItem.getItemValue());

                    rootSalesDetail.setShopPrice(rootSalesDetail.getSalesPrice());

                    double mul = BigDecimalUtil.mul(rootSalesDetail.getSalesPrice(), rootSalesDetail.getSalesQty());
                    rootSalesDetail.setDiscountAmt(BigDecimalUtil.sub(rootSalesDetail.getSalesAmt(), mul));

                    rootSalesDetail.setSalesAmt(mul);
                    rootSalesDetail.setShopAmt(rootSalesDetail.getSalesAmt());

                    // This notifies the currently selected row, not necessarily the line being
                    // priced, which is not yet in the list.
                    mAdapter.notifyItemChanged(mAdapter.getSelected());

                }
            } else if (PromType.C.compareTo(promItem.getPOS_PromH().getPromType()) == 0) {
                //参加部分打折
                if (b) {
                    //统计数量
                    int counts = 0;
                    //遍历相同商品数量
                    for (final POS_SalesDetail edata : mAdapter.getData()) {
                        // Counts other lines of this item: normally priced lines add their
                        // quantity and offer lines subtract it, with each quantity truncated to
                        // int. Example: one plain line of 1 makes counts 1, so the new unit gets
                        // the offer. On the next add counts is 1 − 1 = 0, so it does not. Every
                        // second unit is therefore priced at itemValue.
                        if (rootSalesDetail.getItemId().equals(edata.getItemId()) && rootSalesDetail != edata) {
                            if (!edata.isSpecialOffer())
                                //加上
                                counts += (int) edata.getSalesQty();
                            else
                                counts -= (int) edata.getSalesQty();
                        }
                    }
                    if (counts >= 1) {
                        // Both flags are set. fullProm and GiftGoods then exclude this line from
                        // the whole-order base, and merging keeps it apart from plain lines.
                        rootSalesDetail.setSpecialOffer(true);
                        rootSalesDetail.setSpecialofferfirstproduct(true);
                        rootSalesDetail.setSalesPrice(promItem.getItemValue());

                        rootSalesDetail.setShopPrice(rootSalesDetail.getSalesPrice());

                        double mul = BigDecimalUtil.mul(rootSalesDetail.getSalesPrice(), rootSalesDetail.getSalesQty());
                        rootSalesDetail.setDiscountAmt(BigDecimalUtil.sub(rootSalesDetail.getSalesAmt(), mul));

                        rootSalesDetail.setSalesAmt(mul);
                        rootSalesDetail.setShopAmt(rootSalesDetail.getSalesAmt());
                        mAdapter.notifyItemChanged(mAdapter.getSelected());
                    } else {
                        //无法参与活动不享受优惠
                        if (mSalesH.getPos_Customer() != null) {
                            //计算会员价
                            mAdapter.vip(mSalesH.getPos_Customer(), rootSalesDetail);
                            mAdapter.notifyItemChanged(mAdapter.getSelected());

                        }
                    }
                }

            }
        } else {

            // With no promotion for this item, member pricing is delegated to the adapter, but
            // only when a customer is attached.
            if (mSalesH.getPos_Customer() != null) {
                //计算会员价
                mAdapter.vip(mSalesH.getPos_Customer(), rootSalesDetail);
                mAdapter.notifyItemChanged(mAdapter.getSelected());

            }

        }
    }

    @Override
    protected void bindViews() {
        // Defaults to retail status and sale type on both groups and records those buttons as the
        // accepted targets. The change listeners set in initView compare against them.
        saleModeGroup = (RadioGroup) findViewById(R.id.sale_mode_group);
        saleModeGroup.check(R.id.sale_mode_retail);
        saleTypeGroup = (RadioGroup) findViewById(R.id.sale_type_group);
        saleTypeGroup.check(R.id.sale_mode_sale);
        saleModeS = (RadioButton) findViewById(R.id.sale_mode_retail);
        saleModeW = (RadioButton) findViewById(R.id.sale_mode_wholesale);
        saleModeS.setChecked(true);
        saleTypeS = (RadioButton) findViewById(R.id.sale_mode_sale);
        saleTypeR = (RadioButton) findViewById(R.id.sale_mode_return);
        saleTypeS.setChecked(true);
        saleModeTarget = saleModeS;
        saleTypeTarget = saleTypeS;
        //数量
        mBiv_qty = (BadgeImageView) findViewById(R.id.biv_qty);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mTv_price.setText(C.currency + "0.00");
        setViewClick(mTv_price);
        mCancelAll = (Button) findViewById(R.id.cancelAll);
        mEntryOrders = (Button) findViewById(R.id.entryOrders);
        mVip = (Button) findViewById(R.id.vip);
        mgiveAway = (Button) findViewById(R.id.giveAway);
        // The member button is made visible only with the member-management permission; otherwise
        // it keeps its layout visibility.
        if (C.posStaff.isPERMISSION会员管理()) {
            mVip.setVisibility(View.VISIBLE);
        }
        //列表
        mRecyclerView = (RecyclerView) findViewById(android.R.id.list);
        //打开结算页面按钮
        mBtn_ok = (Button) findViewById(R.id.btn_ok);
        //会员信息
        mLl_info = (LinearLayout) findViewById(R.id.ll_info);
        POS_StoreParam showCustomerPanel = new POS_StoreParamRead().ShowCustomerPanel();
        // The member panel shows only when the store parameter value is "1".
        mLl_info.setVisibility("1".equals(showCustomerPanel.getParamValue()) ? View.VISIBLE : View.GONE);
        mTv_code_name = (TextView) findViewById(R.id.tv_code_name);
        mTv_mobile = (TextView) findViewById(R.id.tv_mobile);
        mTv_TTLRecharge = (TextView) findViewById(R.id.tv_TTLRecharge);
        mTv_TTLPoints = (TextView) findViewById(R.id.tv_TTLPoints);
        //付款成功展示
        mLl_result = (LinearLayout) findViewById(R.id.ll_result);
        mTv_salesNo = (TextView) findViewById(R.id.tv_salesNo);
        mTv_changeAmt = (TextView) findViewById(R.id.tv_changeAmt);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The promotion-item reader is created in onAttach, ahead of the other readers created in
        // onCreate.
        pos_promItemRead = new POS_PromItemRead();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate builds a fresh header but reuses the static saleStatus, so a recreated fragment
        // keeps the last retail or wholesale status.
        mainActivity = (MainActivity) mActivity;
        posPromHRead = new POS_PromHRead();
        mfull = new Full();
        mSalesH = new POS_SalesH(SalesType.S);
        mSalesH.setSaleStatus(saleStatus.name());
        pos_itemRead = new POS_ItemRead();
        pos_itemExtRead = new POS_ItemExtRead();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // The item broadcasts are received only while the fragment is visible. onPause and
        // onResume toggle the same registration.
        if (hidden) {
            //当前页面隐藏 移除监听
            unRegisterReceiver();
        } else {
            registerReceiver();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //每次启动加载 是否显示设置 销售模式 零售 批发 销售 退货
        if (SPUtils.getBooleanTag("showSaleMode", true)) {
            saleModeGroup.setVisibility(View.VISIBLE);
            saleTypeGroup.setVisibility(View.VISIBLE);

        } else {
            saleModeGroup.setVisibility(View.GONE);
            saleTypeGroup.setVisibility(View.GONE);
            salesType = SalesType.S;
            saleStatus = SaleStatus.S;
            mSalesH.setSaleStatus(SaleStatus.S.name());
            mSalesH.setSalesType(salesType);
            recover();
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        registerReceiver("ACTION_ITEM_ADD", "ACTION_ITEM_CHANGE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void success(Message msg) {
        // msg.obj is the saved header. Change is shown as an absolute value with two decimals;
        // "0.00" gives the short success message without a change amount.
        POS_SalesH posSalesH = (POS_SalesH) msg.obj;
        String temp = Decimal.getTwoDecimals(Math.abs(posSalesH.getChangeAmt()));
        final String changeAmt = "找零：" + C.currency + temp;
        if ("0.00".equals(temp)) {
            T.showShort("支付成功");
        } else {
            T.showShort("支付成功，需".concat(changeAmt));
        }
        if (mSalesH.getSalesType().compareTo(SalesType.S) == 0) {
            // The last weight is reset only when the finished sale was of type S.
            WeightFragment.LAST_WEIGHT = 0;
        }
        mAdapter.clearData();
        // The next header always starts as type S, even after a return, while keeping the current
        // retail or wholesale status. The sale-type radio is reset to match.
        mSalesH = new POS_SalesH(SalesType.S);
        mSalesH.setSaleStatus(saleStatus.name());
        saleTypeS.setChecked(true);
        saleTypeTarget = saleTypeS;
        mTv_salesNo.setText("单号：" + posSalesH.getSalesNo());
        mTv_changeAmt.setText(changeAmt);
        mLl_result.setVisibility(View.VISIBLE);
        // Clearing the customer also clears the member panel and notifies listeners. Passing temp
        // as dueIn puts the change amount into the posted OrderDifferentEvent.
        setPOS_CustomerView(null);
        recover();
        amtPrice(temp);
        //同步本地与服务器数据
        updateDataIfAuto();
        C.guestShow.change(temp);
    }

    @Override
    protected void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end anchors the list at the bottom. Appended lines are
        // reached with smoothScrollToPosition on the last index.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new BuyAdapter(this, new ArrayList<POS_SalesDetail>());
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Selecting a row also refreshes salesDetail, which giveAway uses.
                        mAdapter.setSelectedAndNotifyItemChanged(position);
                        salesDetail = mAdapter.getSelectedItem();
                    }
                }
        );
        //监听列表数据变化
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The payment-result panel is hidden as soon as the cart has lines and shown again
                // when it empties. That panel is filled by success.
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    mLl_result.setVisibility(View.GONE);
                } else {
                    mLl_result.setVisibility(View.VISIBLE);
                }

            }
        });
        //点击cell改变金额
        mAdapter.setOnItemClickListener(new BuyAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick() {
                // The adapter calls back after a line edit, so totals and gifts are recomputed. In
                // total mode the absolute header amount goes to guestShow.
                amtPrice();
                if (!Sp.isUnitWayGuestShow()) {
                    C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
                }

            }
        });
        //设置事件
        setViewClick(mBtn_ok, mCancelAll, mEntryOrders, mVip, mgiveAway);
        Vu.setBackgroundTintList(mBtn_ok);
        pos_stockRead = new POS_StockRead();
        // The stock parameter is read here, so onReceive's stock check depends on initView having
        // run.
        pos_storeParam = new POS_StoreParamRead().NeStockAllowSales();
        //切换销售模式变化
        saleModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A switch is refused while the cart has lines, and the old button is re-checked.
                // That re-check arrives with the target's own id, so it passes through without
                // looping. The status changes only when changeListener is set; otherwise just
                // saleModeTarget moves.
                if (saleModeTarget.getId() != checkedId) {
                    if (mAdapter.getData().size() != 0) {
                        T.showShort("购物车中有未完成商品，不能切换收银模式");
                        saleModeTarget.setChecked(true);
                    } else {
                        saleModeTarget = (RadioButton) findViewById(checkedId);
                        if (changeListener != null) {
                            if (saleModeS == saleModeTarget)
                            {
                                //回调切换
                                changeListener.onSaleModeChange(SaleStatus.S);
                                //切换当前状态
                                setSaleStatus(SaleStatus.S);
                            } else {
                                changeListener.onSaleModeChange(SaleStatus.W);
                                //切换当前状态
                                setSaleStatus(SaleStatus.W);
                            }
                        }
                    }
                }
            }
        });
        //切换销售类型
        saleTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without the return-without-receipt permission, the sale button is forced back
                // on; saleTypeTarget is left unchanged. With permission, the same non-empty-cart
                // guard and listener condition apply as for the mode group.
                if (C.posStaff.isPERMISSION无单退货()) {
                    if (saleTypeTarget.getId() != checkedId) {
                        if (mAdapter.getData().size() != 0) {
                            T.showShort("购物车中有未完成商品，不能切换收银模式");
                            saleTypeTarget.setChecked(true);
                        } else {
                            saleTypeTarget = (RadioButton) findViewById(checkedId);
                            if (changeListener != null) {
                                if (saleTypeS == saleTypeTarget)
                                {
                                    //回调切换
                                    changeListener.onSaleTypeChange(SalesType.S);
                                    //切换当前状态
                                    setSalesType(SalesType.S);
                                } else {
                                    changeListener.onSaleTypeChange(SalesType.R);
                                    //切换当前状态
                                    setSalesType(SalesType.R);
                                }
                            }
                        }
                    }
                } else {
                    T.showLong("没有权限");
                    saleTypeS.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both the checkout button and the price label start checkout. Other ids go to the base
        // class, where the multi-click path below dispatches them.
        if (i == R.id.btn_ok || i == R.id.tv_price) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            // These buttons are routed through onMultiClick rather than onClick; the base class is
            // expected to decide when that fires.
            case R.id.vip:
                vip();
                break;
            case R.id.entryOrders:
                entryOrders();
                break;
            case R.id.giveAway:
                giveAway();
                break;
            case R.id.cancelAll:
                cancelAll();
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    /**
     * 均摊全单价格 以及优惠
     *
     * @param totalValue
     * @param postSalesD
     */
    private void fullItem(double totalValue, POS_SalesDetail postSalesD) {
        // Scales the price by the rate and records the loss as the full markdown. Example: price
        // 10, qty 3, amount 30 and rate 0.9 give price 9, new amount 27 and markdown 3. shopAmt is
        // not touched.
        postSalesD.setSalesPrice(BigDecimalUtil.format(BigDecimalUtil.mul(postSalesD.getSalesPrice(), totalValue)));
        //计算小计
        double mul = BigDecimalUtil.mul(postSalesD.getSalesPrice(), postSalesD.getSalesQty());
        //计算全单优惠
        postSalesD.setFullMarkdownAmt(BigDecimalUtil.sub(postSalesD.getSalesAmt(), mul));
        postSalesD.setSalesAmt(mul);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Both a -1 error and a 200 success, and any other code, end by dismissing the progress
        // dialog and clearing isLock, so the cart can be submitted again.
        switch (msg.what) {
            case -1:
                if (null != msg.obj)
                    T.showLong(msg.obj.toString());
                break;
            case 200:
                success(msg);
                break;
        }
        mActivity.dismissProgressDialog();
        isLock = false;
    }

    /**
     * 计算满减/满折金额与折扣率
     *
     * @return caclulateAmount [0]=优惠金额 [1]=折扣率
     */
    private double[] getTotalFull(POS_PromH fulPromH, double allowDiscount) {
        // Returns {amount off, rate kept}. A promotion with no reduct item type yields {0, 0},
        // which the callers treat as not applicable.
        double caclulateAmount[] = {0, 0};

        ReductItemType reductItemType = fulPromH.getReductItemType();
        if (reductItemType == null) {
            return caclulateAmount;
        }
        if (ReductItemType.ALL.compareTo(reductItemType) == 0) {
            // An F promotion with reduceMultiple 0 repeats per threshold. Example: base 250,
            // threshold 100, reduce 20 gives floor(2.5) = 2, so 40 off and rate (250 − 40) / 250 =
            // 0.84. Any other multiple reduces once when the threshold is met. Amounts are rounded
            // down to two decimals.
            if (PromType.F.compareTo(fulPromH.getPromType()) == 0) {
                // 满减类
                if (fulPromH.getReduceMultiple() == 0) {
                    //多倍
                    caclulateAmount[0] = Decimal.formatDouble2Down(BigDecimalUtil.mul(Math.floor(BigDecimalUtil.div(allowDiscount, fulPromH.getFullAmount())), fulPromH.getReduceAmount()));

                } else {
                    //一倍
                    if (allowDiscount >= fulPromH.getFullAmount()) {
                        caclulateAmount[0] = Decimal.formatDouble2Down(fulPromH.getReduceAmount());
                    }
                }
                // The rate is computed even when nothing qualifies, giving 1, because the amount
                // stays 0.
                caclulateAmount[1] = BigDecimalUtil.div(BigDecimalUtil.sub(allowDiscount, caclulateAmount[0]), allowDiscount);

            } else {
                // Any non-F type treats reduceAmount as a percentage kept. Example: base 200 with
                // reduceAmount 90 gives rate 0.9 and 200 × 0.1 = 20 off. Both inner branches
                // compute the same values.
                if (allowDiscount >= fulPromH.getFullAmount()) {
                    if (caclulateAmount[0] > 0 && fulPromH.getFullAmount() > caclulateAmount[0]) {
                        caclulateAmount[1] = BigDecimalUtil.div(fulPromH.getReduceAmount(), 100);
                        caclulateAmount[0] = Decimal.formatDouble2Down(BigDecimalUtil.mul(allowDiscount, BigDecimalUtil.sub(1, caclulateAmount[1])));
                    } else {
                        caclulateAmount[1] = BigDecimalUtil.div(fulPromH.getReduceAmount(), 100);
                        caclulateAmount[0] = Decimal.formatDouble2Down(BigDecimalUtil.mul(allowDiscount, BigDecimalUtil.sub(1, caclulateAmount[1])));
                    }
                }
            }
        } else {
            //品牌 单品 品类 优惠达到满足条件 获取所有分摊 商品

            List<POS_PromItem> fulllist;
            // A scoped promotion reads its item list: SKU promotions from getValidSkuPromId,
            // D-type promotions from getValidDPromId, and all others from getValidPromId.
            if (ReductItemType.SKU.compareTo(reductItemType) == 0) {
                fulllist = pos_promItemRead.getValidSkuPromId(fulPromH.getId());
            } else {
                if (PromType.D.compareTo(fulPromH.getPromType()) == 0) {
                    fulllist = pos_promItemRead.getValidDPromId(fulPromH.getId());

                } else {
                    fulllist = pos_promItemRead.getValidPromId(fulPromH.getId());

                }
            }

            double fulldata = 0;
            // Sums the amounts of cart lines whose item, brand or category id, depending on the
            // scope, appears in the promotion's list. A line whose id for the chosen scope is null
            // ends the method with {0, 0}, even if other lines match.
            for (final POS_SalesDetail posSalesDetail : mAdapter.getData()) {
                String id = null;
                if (ReductItemType.SKU.compareTo(reductItemType) == 0) {
                    id = posSalesDetail.getItemId();
                } else if (ReductItemType.BRAND.compareTo(reductItemType) == 0) {
                    id = posSalesDetail.getBrandId();
                } else if (ReductItemType.CATEGORY.compareTo(reductItemType) == 0) {
                    id = posSalesDetail.getCategoryId();
                }

                if (id == null) {
                    return caclulateAmount;
                }
                for (POS_PromItem a : fulllist) {

                    //所有商品金额总合
                    if (a.getItemId().equals(id)) {

                        fulldata = BigDecimalUtil.add(fulldata, posSalesDetail.getSalesAmt());

                        break;
                    }
                }
            }
            // The scoped sum feeds the same formulas as the whole-order case. For F promotions the
            // threshold and amount both use fulldata; for the percentage form the threshold is
            // tested against allowDiscount and the amount is taken from fulldata.
            if (fulldata > 0) {
                if (PromType.F.compareTo(fulPromH.getPromType()) == 0) {
                    // 满减类
                    if (fulPromH.getReduceMultiple() == 0) {
                        //多倍
                        caclulateAmount[0] = Decimal.formatDouble2Down(BigDecimalUtil.mul(Math.floor(BigDecimalUtil.div(fulldata, fulPromH.getFullAmount())), fulPromH.getReduceAmount()));

                    } else {
                        //一倍
                        if (fulldata >= fulPromH.getFullAmount()) {
                            caclulateAmount[0] = Decimal.formatDouble2Down(fulPromH.getReduceAmount());
                        }
                    }
                    caclulateAmount[1] = BigDecimalUtil.div(BigDecimalUtil.sub(fulldata, caclulateAmount[0]), fulldata);
                } else {
                    if (allowDiscount >= fulPromH.getFullAmount()) {
                        if (caclulateAmount[0] > 0 && fulPromH.getFullAmount() > caclulateAmount[0]) {
                            caclulateAmount[1] = BigDecimalUtil.div(fulPromH.getReduceAmount(), 100);
                            caclulateAmount[0] = Decimal.formatDouble2Down(BigDecimalUtil.mul(fulldata, BigDecimalUtil.sub(1, caclulateAmount[1])));
                        } else {
                            caclulateAmount[1] = BigDecimalUtil.div(fulPromH.getReduceAmount(), 100);
                            caclulateAmount[0] = Decimal.formatDouble2Down(BigDecimalUtil.mul(fulldata, BigDecimalUtil.sub(1, caclulateAmount[1])));
                        }
                    }
                }
            }
        }
        return caclulateAmount;
    }

    /**
     * Runs last in GiftGoods. It rebuilds mfull and, for sales type S, writes the header sales
     * amount, discount totals and promotion code and name.
     */
    private void fullProm() {
        double totalAmt = 0;

        double allowDiscount = 0;
        double disAmt = 0;
        for (POS_SalesDetail salesDetail : mAdapter.getData()) {
            //累计所有金额
            totalAmt = BigDecimalUtil.add(totalAmt, salesDetail.getSalesAmt());
            // The whole-order base leaves out lines without an item, with a promotion or member
            // discount, with a changed price or priced as a first-item offer. Their retail value ×
            // qty never counts toward a threshold.
            if (salesDetail.getPOS_Item() == null || salesDetail.getDiscountAmt() > 0 || salesDetail.getVIPDiscAmt() > 0 || salesDetail.isChangeprice() || salesDetail.isSpecialofferfirstproduct())
                continue;
            //允许进行整合折扣计算商品金额
            allowDiscount = BigDecimalUtil.add(allowDiscount, BigDecimalUtil.mul(salesDetail.getRetailPrice(), salesDetail.getSalesQty()));
            //允许折扣的商品计算优惠
            disAmt = BigDecimalUtil.add(disAmt, salesDetail.getDiscountAmt());
        }
        mfull = new Full();

        // Only sales type S is handled. For wholesale and return, amtPrice sets the header amount
        // itself.
        if (SalesType.S.compareTo(mSalesH.getSalesType()) == 0) {
            // A zero total, including an empty cart, clears the promotion code and name and zeroes
            // the header amount without querying promotions.
            if (totalAmt == 0) {
                mSalesH.setFullMarkdownNo("");
                mSalesH.setFullMarkdownName("");
                mSalesH.setSalesAmt(0);
            } else {
                List<POS_PromH> discountFulls = posPromHRead.getDiscountFulls();
                // Selection depends on the order getDiscountFulls returns. The first promotion
                // with an amount is taken, and a later one replaces it only if its threshold is
                // higher and it also yields an amount. Example: A (100, 10 off) then B (200, 30
                // off) with base 250 ends on B; in the reverse order A never replaces B.
                for (POS_PromH posPromH : discountFulls) {
                    double[] doubles = getTotalFull(posPromH, allowDiscount);
                    //存储折扣金额和折扣率

                    if (mfull.promH != null && posPromH.getFullAmount() > mfull.promH.getFullAmount()) {
                        if (doubles[0] > 0) {
                            mfull.totalFull = doubles[0];
                            mfull.rate = doubles[1];
                            mfull.promH = posPromH;
                            continue;
                        }
                    }
                    if (mfull.totalFull <= 0 && doubles[0] > 0) {
                        mfull.totalFull = doubles[0];
                        mfull.rate = doubles[1];
                        mfull.promH = posPromH;
                    }
                }
            }
            // Without a promotion the header takes the plain sum. Lines previously discounted by a
            // promotion go back to retail price unless their price was changed or they are offers.
            // The single-discount total still sums each line's stored single and member discounts.
            if (mfull.totalFull <= 0) {
                mSalesH.setSalesAmt(totalAmt);
                mSalesH.setFullMarkdownNo("");
                mSalesH.setFullMarkdownName("");
                double singleTTLDiscAmt = 0;
                //重新计算总优惠 回正单品优惠
                for (POS_SalesDetail salesDetail : mAdapter.getData()) {
                    if (salesDetail.getSingleDiscAmt() > 0 && !salesDetail.isChangeprice() && !salesDetail.isSpecialOffer()) {
                        salesDetail.setSalesPrice(salesDetail.getRetailPrice());
                        salesDetail.setShopPrice(salesDetail.getSalesPrice());
                        salesDetail.setSalesAmt(BigDecimalUtil.mul(salesDetail.getRetailPrice(), salesDetail.getSalesQty()));
                        salesDetail.setShopAmt(salesDetail.getSalesAmt());
                    }
                    singleTTLDiscAmt = BigDecimalUtil.add(BigDecimalUtil.add(salesDetail.getSingleDiscAmt(), singleTTLDiscAmt), salesDetail.getVIPDiscAmt());
                }
                mSalesH.setSingleTTLDiscAmt(singleTTLDiscAmt);
            } else {
                // With a promotion, each eligible line with no promotion discount first drops a
                // member price equal to its VIPPrice and any earlier single discount, then takes
                // the rate. Example: retail 10, qty 2, amount 20 and rate 0.84 give price 8.4,
                // single discount 3.2 and amount 16.8.
                double singleTTLDiscAmt = 0;
                double discountAmt = 0;
                //重新计算总优惠
                for (POS_SalesDetail salesDetail : mAdapter.getData()) {
                    if (salesDetail.isChangeprice() || salesDetail.isSpecialOffer()) {
                        continue;
                    }
                    if (salesDetail.getPOS_Item() != null) {
                        if (!salesDetail.getPOS_Item().getIsEnjoyVIPPrice()) {
                            continue;
                        }
                    }
                    //无优惠金额的商品参与全单折扣计算
                    if (salesDetail.getDiscountAmt() == 0) {
                        if (salesDetail.getVIPPrice() == salesDetail.getSalesPrice()) {
                            salesDetail.setVIPDiscAmt(0);
                            salesDetail.setSalesPrice(salesDetail.getRetailPrice());
                        }
                        if (salesDetail.getSingleDiscAmt() > 0) {

                            salesDetail.setSalesPrice(salesDetail.getRetailPrice());
                            salesDetail.setSalesAmt(BigDecimalUtil.mul(salesDetail.getRetailPrice(), salesDetail.getSalesQty()));

                        }

                        salesDetail.setSalesPrice(BigDecimalUtil.mul(mfull.rate, salesDetail.getSalesPrice()));
                        salesDetail.setShopPrice(salesDetail.getSalesPrice());
                        //单品优惠
                        salesDetail.setSingleDiscAmt(BigDecimalUtil.sub(salesDetail.getSalesAmt(), BigDecimalUtil.mul(salesDetail.getSalesPrice(), salesDetail.getSalesQty())));

                        singleTTLDiscAmt = BigDecimalUtil.add(singleTTLDiscAmt, BigDecimalUtil.add(salesDetail.getSingleDiscAmt(), salesDetail.getVIPDiscAmt()));
                        salesDetail.setSalesAmt(BigDecimalUtil.mul(salesDetail.getSalesPrice(), salesDetail.getSalesQty()));
                        salesDetail.setShopAmt(salesDetail.getSalesAmt());
                    } else {
                        //优惠状态的商品累计优惠金额
                        discountAmt = BigDecimalUtil.add(discountAmt, salesDetail.getDiscountAmt());
                    }
                }
                // totalAmt was summed before the rate was applied, so subtracting the new single
                // and member discounts gives the payable amount. Example: 20 − 3.2 = 16.8.
                mSalesH.setSalesAmt(BigDecimalUtil.sub(totalAmt, singleTTLDiscAmt));
                mSalesH.setDiscountAmt(discountAmt);//优惠金额
                mSalesH.setSingleTTLDiscAmt(singleTTLDiscAmt);
                mSalesH.setFullMarkdownNo(mfull.promH.getPromCode());//全单折扣编号
                mSalesH.setFullMarkdownName(mfull.promH.getPromName());//全单折扣名称

            }
        }
    }

    /**
     * Linear search returning the first promo entry for the item, or null when none matches.
     */
    public POS_PromItem iscontainsItemId(POS_Item item, List<POS_PromItem> list) {
        for (POS_PromItem substr : list) {
            if (item.getId().equals(substr.getItemId())) {
                return substr;
            }
        }
        return null;
    }

    /**
     * 找出活动针对的商品是否有购买
     *
     * @param list
     * @return
     */
    public boolean isContainsFreeGoods(List<POS_PromItem> list) {
        boolean b = false;
        for (POS_SalesDetail s : mAdapter.getData()) {
            for (POS_PromItem promItem : list) {
                if (s.getPOS_Item().getId().equals(promItem.getItemId()) && s.isFree() == false && s.isFreeGoods() == false && s.getPOS_Item().getIsEnjoyVIPPrice() && s.isSpecialOffer() == false) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * 某一个商品是否满足活动条件
     *
     * @param item
     * @return
     */
    public boolean ContainsFreeGood(POS_PromItem item) {
        // Single-item form of isContainsFreeGoods with the same plain-line rules.
        boolean b = false;
        for (POS_SalesDetail s : mAdapter.getData()) {
            if (s.getPOS_Item().getId().equals(item.getItemId()) && s.isFree() == false && s.isFreeGoods() == false && s.getPOS_Item().getIsEnjoyVIPPrice() && s.isSpecialOffer() == false) {
                b = true;
            }
        }

        return b;
    }

    /**
     * 更新data列表数据 标记赠品的状态
     */
    public void UpdateGoodsStates(List<POS_PromItem> data) {
        //标注赠送过的商品
        for (POS_PromItem promItem : data) {
            // Lines already free and lines whose item enjoys VIP prices are skipped. Only the
            // remaining matching lines with a non-negative itemValue and no discount are flagged.
            for (POS_SalesDetail promAData : mAdapter.getData()) {
                if (promAData.isFree() || promAData.getPOS_Item().getIsEnjoyVIPPrice()) {
                    continue;
                }
                if (promAData.getPOS_Item().getId().equals(promItem.getItemId()) && promItem.getItemValue() >= 0 && promAData.getDiscountAmt() <= 0)//赠送商品
                {
                    promAData.setIsfreeGoods(true);
                }
            }
        }
    }

    /**
     * 按主商品数量拆分相同商品，并把赠送数量标记为赠品
     *
     * @param costQty  主商品数量
     * @param item     单个商品
     * @param maxCount 赠送数量
     */
    public void modelAconvertoBData(double costQty, POS_Item item, double maxCount) {
        // Walks the undiscounted lines of one item in list order. While isdelete is false it
        // consumes costQty of bought quantity; once that is met it moves on to consuming maxCount
        // of gift quantity. Most paths split at most one line and then leave at the final break.
        double qty = costQty;
        double mCount = maxCount;
        boolean isdelete = false;
        for (POS_SalesDetail promAData : mAdapter.getData()) {
            if (!item.getId().equals(promAData.getPOS_Item().getId()) || promAData.getDiscountAmt() > 0) {
                continue;
            }
            if (maxCount == 0) {
                break;
            }
            // Bought-quantity phase. A line no larger than the remainder is used up whole. An
            // exact fit switches to the gift phase for the next line; a smaller line reduces qty
            // and the walk continues.
            if (!isdelete) {
                if (!(promAData.getSalesQty() > qty)) {
                    if (promAData.getSalesQty() == qty) {
                        //主商品数量已满足 接下来处理赠送数量
                        mCount = maxCount;
                        isdelete = true;
                        continue;
                    }
                    qty = BigDecimalUtil.sub(qty, promAData.getSalesQty());
                    continue;
                }
                // A line larger than the remaining bought quantity is split. The original keeps
                // qty and a copy with a new id takes the excess. Example: costQty 2 and a line of
                // 3 leave 2 on the original and 1 on the copy, each amount recomputed at the
                // current price.
                POS_SalesDetail posSalesBean = Utils.modelAconvertoB(promAData, POS_SalesDetail.class);
                posSalesBean.setSalesQty(BigDecimalUtil.sub(promAData.getSalesQty(), qty));
                posSalesBean.setId(SqlUtils.getUUID());
                posSalesBean.setSalesAmt(BigDecimalUtil.mul(posSalesBean.getSalesQty(), posSalesBean.getSalesPrice()));
                posSalesBean.setShopAmt(posSalesBean.getSalesAmt());

                promAData.setSalesQty(qty);
                promAData.setSalesAmt(BigDecimalUtil.mul(promAData.getSalesQty(), promAData.getSalesPrice()));
                promAData.setShopAmt(promAData.getSalesAmt());

                if (posSalesBean.getSalesQty() == mCount) {
                    POS_SalesDetail posBean = Utils.modelAconvertoB(promAData, POS_SalesDetail.class);
                    posBean.setId(SqlUtils.getUUID());
                    posBean.setSalesQty(BigDecimalUtil.sub(promAData.getSalesQty(), mCount));
                    posBean.setSalesAmt(BigDecimalUtil.mul(posSalesBean.getSalesQty(), posSalesBean.getSalesPrice()));
                    posBean.setSalesPrice(0);
                    posBean.setSalesAmt(0);
                    posBean.setShopAmt(0);
                    posBean.setShopPrice(0);
                    posBean.setFree(true);
                    posBean.setFreeGoods(true);
                    posBean.setTTLDiscAmt(BigDecimalUtil.mul(promAData.getRetailPrice(), promAData.getSalesQty()));
                    posBean.setDefine4("搭赠-赠送商品");
                    mAdapter.getData().add(posSalesBean);
                    amtPrice();

                } else if (posSalesBean.getSalesQty() > mCount) {

                    POS_SalesDetail posBean = Utils.modelAconvertoB(posSalesBean, POS_SalesDetail.class);
                    posBean.setSalesQty(BigDecimalUtil.sub(posSalesBean.getSalesQty(), mCount));
                    posBean.setSalesAmt(BigDecimalUtil.mul(posBean.getSalesQty(), posBean.getSalesPrice()));

                    posSalesBean.setSalesQty(mCount);
                    posSalesBean.setSalesAmt(BigDecimalUtil.mul(posSalesBean.getSalesQty(), posSalesBean.getSalesPrice()));
                    posSalesBean.setShopAmt(posSalesBean.getSalesAmt());
                    mAdapter.getData().add(posSalesBean);
                    posBean.setId(SqlUtils.getUUID());
                    posBean.setSalesPrice(0);
                    posBean.setSalesAmt(0);
                    posBean.setShopAmt(0);
                    posBean.setShopPrice(0);
                    posBean.setFree(true);
                    posBean.setFreeGoods(true);
                    posBean.setTTLDiscAmt(BigDecimalUtil.mul(promAData.getRetailPrice(), promAData.getSalesQty()));
                    posBean.setDefine4("搭赠-赠送商品");
                    mAdapter.getData().add(posBean);
                    amtPrice();
                } else {
                    // When the excess is smaller than the gift count, the whole excess line
                    // becomes a zero-priced gift. Its TTLDiscAmt records retail × qty, for example
                    // 1 × 5 = 5.
                    posSalesBean.setId(SqlUtils.getUUID());
                    posSalesBean.setSalesPrice(0);
                    posSalesBean.setShopAmt(0);
                    posSalesBean.setShopPrice(0);
                    posSalesBean.setSalesAmt(0);
                    posSalesBean.setTTLDiscAmt(BigDecimalUtil.mul(posSalesBean.getRetailPrice(), posSalesBean.getSalesQty()));
                    posSalesBean.setFree(true);
                    posSalesBean.setFreeGoods(true);
                    posSalesBean.setDefine4("搭赠-赠送商品");
                    mAdapter.getData().add(posSalesBean);
                    amtPrice();
                }
            } else {
                // Gift phase. A line within the remaining gift count is zeroed and marked as a
                // gift. An exact fit resets the counters for another bought group; a smaller line
                // reduces mCount for the next line.
                if (!(promAData.getSalesQty() > mCount)) {
                    if (promAData.getSalesQty() == mCount) {
                        qty = costQty;
                        isdelete = false;
                    } else {
                        mCount = BigDecimalUtil.sub(mCount, promAData.getSalesQty());
                    }
                    promAData.setSalesPrice(0);
                    promAData.setSalesAmt(0);
                    promAData.setShopAmt(0);
                    promAData.setShopPrice(0);
                    promAData.setFree(true);
                    promAData.setFreeGoods(true);
                    promAData.setTTLDiscAmt(BigDecimalUtil.mul(promAData.getRetailPrice(), promAData.getSalesQty()));
                    promAData.setDefine4("搭赠-赠送商品");
                    continue;
                }
                // A line larger than the remaining gift count is split: the excess becomes a new
                // priced line and the original keeps mCount units.
                POS_SalesDetail posSalesBean = Utils.modelAconvertoB(promAData, POS_SalesDetail.class);
                posSalesBean.setSalesQty(BigDecimalUtil.sub(promAData.getSalesQty(), mCount));
                posSalesBean.setId(SqlUtils.getUUID());
                posSalesBean.setSalesAmt(BigDecimalUtil.mul(posSalesBean.getSalesQty(), posSalesBean.getSalesPrice()));
                posSalesBean.setShopAmt(posSalesBean.getSalesAmt());
                promAData.setSalesQty(mCount);
                promAData.setSalesAmt(BigDecimalUtil.mul(promAData.getSalesQty(), promAData.getSalesPrice()));
                promAData.setShopAmt(promAData.getSalesAmt());
                mAdapter.getData().add(posSalesBean);
                amtPrice();
            }
            break;
        }
    }

    /**
     * 该商品为特价参与首件优惠的商品
     *
     * @param item
     * @return
     */
    public boolean isSpecialofferfirstproduct(POS_Item item) {
        // True when any line of the item was priced as a first-item offer. GiftGoods then stops
        // giving further gifts for that group.
        boolean b = false;
        for (POS_SalesDetail promAData : mAdapter.getData()) {
            if (item.getId().equals(promAData.getPOS_Item().getId())) {
                if (promAData.isSpecialofferfirstproduct()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * 更新全部搭赠数据
     *
     * @param item
     */
    public void AdapterUpdateData(POS_Item item, double maxCount) {
        // Turns maxCount units of the item into gifts, using only undiscounted, VIP-eligible
        // lines. A zero or negative maxCount changes nothing.
        for (POS_SalesDetail promAData : mAdapter.getData()) {
            //留下非赠送的并且当前选择的商品
            if (!item.getId().equals(promAData.getPOS_Item().getId()) || promAData.getDiscountAmt() > 0 || !promAData.getPOS_Item().getIsEnjoyVIPPrice()) {
                continue;
            }
            if (maxCount <= 0) {
                continue;
            }
            // A line larger than the gift count is split only if it is still at retail price;
            // otherwise the next line is tried. Example: maxCount 3 and a line of 5 at 4 leave 2
            // units costing 8 and add a free line of 3 with TTLDiscAmt 12.
            if (promAData.getSalesQty() > maxCount) {
                if (promAData.getSalesPrice() != promAData.getRetailPrice()) {
                    continue;
                } else {
                    promAData.setSalesQty(BigDecimalUtil.sub(promAData.getSalesQty(), maxCount));
                    promAData.setSalesAmt(BigDecimalUtil.mul(promAData.getSalesQty(), promAData.getSalesPrice()));
                }
                POS_SalesDetail posBean = Utils.modelAconvertoB(promAData, POS_SalesDetail.class);
                posBean.setId(SqlUtils.getUUID());
                posBean.setSalesQty(maxCount);
                posBean.setSalesPrice(0);
                posBean.setShopAmt(0);
                posBean.setShopPrice(0);
                posBean.setSalesAmt(0);
                posBean.setTTLDiscAmt(BigDecimalUtil.mul(posBean.getRetailPrice(), posBean.getSalesQty()));
                posBean.setFree(true);
                posBean.setFreeGoods(true);
                posBean.setDefine4("搭赠-赠送商品");
                mAdapter.getData().add(posBean);
                break;
            } else {

                // A line within the gift count is zeroed whole, unless it is already a gift. Any
                // remainder is passed to searchAllData. Example: maxCount 5 and a line of 2 leave
                // 3 to find elsewhere.
                if (promAData.isFree() && promAData.isFreeGoods()) {
                    continue;
                }
                promAData.setSalesPrice(0);
                promAData.setSalesAmt(0);
                promAData.setShopPrice(0);
                promAData.setShopAmt(0);
                promAData.setFree(true);
                promAData.setFreeGoods(true);
                promAData.setTTLDiscAmt(BigDecimalUtil.mul(promAData.getRetailPrice(), promAData.getSalesQty()));
                promAData.setDefine4("搭赠-赠送商品");
                if (maxCount > promAData.getSalesQty()) {
                    double v = BigDecimalUtil.sub(maxCount, promAData.getSalesQty());
                    searchAllData(item, v);
                }
                break;
            }

        }
    }

    /**
     * Continues AdapterUpdateData across further non-free lines of the item, lowering qtys as each
     * line is consumed whole. It stops after the first split, and lines not at retail price are
     * skipped.
     */
    public void searchAllData(POS_Item item, double qty) {
        double qtys = qty;
        for (POS_SalesDetail promAData : mAdapter.getData()) {
            //留下非赠送的并且当前选择的商品
            if (promAData.getDiscountAmt() > 0 || !(qtys > 0) || !item.getId().equals(promAData.getPOS_Item().getId()) || promAData.isFree()) {
                continue;
            }
            if (promAData.getSalesQty() > qtys) {
                if (promAData.getSalesPrice() != promAData.getRetailPrice()) {
                    continue;
                } else {
                    promAData.setSalesQty(BigDecimalUtil.sub(promAData.getSalesQty(), qtys));
                    promAData.setSalesAmt(BigDecimalUtil.mul(promAData.getSalesQty(), promAData.getSalesPrice()));
                }
                POS_SalesDetail posBean = Utils.modelAconvertoB(promAData, POS_SalesDetail.class);
                posBean.setId(SqlUtils.getUUID());
                posBean.setSalesQty(qtys);
                posBean.setSalesPrice(0);
                posBean.setShopAmt(0);
                posBean.setSalesAmt(0);
                posBean.setShopPrice(0);
                posBean.setFree(true);
                posBean.setFreeGoods(true);
                posBean.setTTLDiscAmt(BigDecimalUtil.mul(posBean.getRetailPrice(), posBean.getSalesQty()));
                posBean.setDefine4("搭赠-赠送商品");
                mAdapter.getData().add(posBean);
                break;

            } else {

                promAData.setSalesPrice(0);
                promAData.setSalesAmt(0);
                promAData.setFree(true);
                promAData.setShopAmt(0);
                promAData.setShopPrice(0);
                promAData.setFreeGoods(true);
                promAData.setDefine4("搭赠-赠送商品");
                promAData.setTTLDiscAmt(BigDecimalUtil.mul(promAData.getRetailPrice(), promAData.getSalesQty()));
                qtys = BigDecimalUtil.sub(qtys, promAData.getSalesQty());
            }
        }
    }

    /**
     * 部分赠送还原
     */

    public void resetAdapterData() {
        // Undoes every gift split mark: lines both free and gifts return to retail price with
        // their discount fields cleared. Lines made free only by giveAway lack the gift flag and
        // stay free. It also clears the gift flag on all lines and empties dzlist.
        for (POS_SalesDetail data : mAdapter.getData()) {
            //还原
            if (data.isFree() && data.isFreeGoods()) {
                data.setFree(false);
                data.setSalesPrice(data.getRetailPrice());
                data.setFreeGoods(false);
                data.setSalesAmt(BigDecimalUtil.mul(data.getSalesQty(), data.getSalesPrice()));
                data.setFullOrderTTLDiscAmt(0);
                data.setTTLDiscAmt(0);
                data.setDefine4("");
            }
            data.setIsfreeGoods(false);
        }
        mAdapter.notifyDataSetChanged();
        dzlist = new ArrayList<>();
    }

    /**
     * Returns the gift entries (isPurchase 0) of one group from the promotion's full item list.
     */
    public List<POS_PromItem> queryPosPromBean(List<POS_PromItem> data, String gid) {
        List<POS_PromItem> renPromItem = new ArrayList<>();
        for (POS_PromItem nPromItem : data) {
            if (nPromItem.getGroupId().equals(gid) && nPromItem.getIsPurchase() == 0) {
                renPromItem.add(nPromItem);
            }
        }
        return renPromItem;
    }

    /**
     * 均分金额
     */
    private void apportion(Full mfull) {
        // Does nothing unless a whole-order amount exists. For ALL scope every VIP-eligible paid
        // line is scaled by the rate through fullItem.
        if (mfull.totalFull > 0) {
            //均摊类型 商品 分类 品牌
            ReductItemType reductItemType = mfull.promH.getReductItemType();
            if (ReductItemType.ALL.compareTo(reductItemType) == 0) {
                double sumFullMarkdownAmt = 0;
                //全单均摊
                for (POS_SalesDetail promAData : mAdapter.getIsEnjoyVIPData()) {

                    if (promAData.isFree()) {
                        continue;
                    }
                    fullItem(mfull.rate, promAData);
                    sumFullMarkdownAmt += promAData.getFullMarkdownAmt();

                }
                //误差补偿到第一个非赠品
                if (sumFullMarkdownAmt != Double.parseDouble(Decimal.getTwoDecimals(mfull.totalFull))) {
                    POS_SalesDetail posBean = null;
                    for (POS_SalesDetail promAData : mAdapter.getIsEnjoyVIPData()) {
                        if (!promAData.isFree()) {
                            posBean = promAData;
                            break;
                        }
                    }
                    if (posBean != null) {
                        sumFullMarkdownAmt = BigDecimalUtil.sub(mfull.totalFull, sumFullMarkdownAmt);
                        posBean.setFullMarkdownAmt(BigDecimalUtil.add(posBean.getFullMarkdownAmt(), sumFullMarkdownAmt));
                        posBean.setSalesAmt(BigDecimalUtil.sub(posBean.getSalesAmt(), sumFullMarkdownAmt));
                        posBean.setSalesPrice(BigDecimalUtil.div(posBean.getSalesAmt(), posBean.getSalesQty()));
                    }
                }
            } else {
                //品类 品名 品牌均摊
                POS_SalesDetail posBean = null;
                // For scoped promotions, residue goes to the last matched line instead. The sum is
                // a float and is compared with the unrounded total.
                float sumFullMarkdownAmt = 0;
                for (POS_SalesDetail promAData : mAdapter.getIsEnjoyVIPData()) {
                    String id = null;
                    if (ReductItemType.SKU.compareTo(reductItemType) == 0) {
                        id = promAData.getItemId();
                    } else if (ReductItemType.BRAND.compareTo(reductItemType) == 0) {
                        id = promAData.getBrandId();
                    } else if (ReductItemType.CATEGORY.compareTo(reductItemType) == 0) {
                        id = promAData.getCategoryId();
                    }
                    // A line with no id for the chosen scope ends the method at once. Lines
                    // already scaled keep their changes and no residue is applied.
                    if (id == null) {
                        return;
                    }
                    List<POS_PromItem> promItems;
                    if (ReductItemType.SKU.compareTo(reductItemType) == 0) {
                        // The promotion item list is read again for every cart line; D-type lists
                        // are not used here as they are in getTotalFull.
                        promItems = new POS_PromItemRead().getValidSkuPromId(mfull.promH.getId());
                    } else {
                        promItems = new POS_PromItemRead().getValidPromId(mfull.promH.getId());
                    }
                    for (POS_PromItem a : promItems) {
                        //均摊
                        if (a.getItemId().equals(id)) {
                            fullItem(mfull.rate, promAData);
                            posBean = promAData;
                            sumFullMarkdownAmt += posBean.getFullMarkdownAmt();
                            break;
                        }
                    }
                }
                if (sumFullMarkdownAmt != mfull.totalFull && posBean != null) {
                    double subMarkdownAmt = BigDecimalUtil.sub(mfull.totalFull, sumFullMarkdownAmt);
                    posBean.setFullMarkdownAmt(BigDecimalUtil.add(posBean.getFullMarkdownAmt(), subMarkdownAmt));
                    posBean.setSalesAmt(BigDecimalUtil.sub(posBean.getSalesAmt(), subMarkdownAmt));
                    posBean.setSalesPrice(BigDecimalUtil.div(posBean.getSalesAmt(), posBean.getSalesQty()));
                }
            }
        }
    }

    public boolean hasData() {
        return mAdapter.getData().size() != 0;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        //不创建菜单项
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu ids map to a normal sale (1), a return when permitted (2, which also clears the
        // customer) and wholesale (3). Every path then resets the labels and tells the main menu
        // fragment the resulting type.
        switch (item.getItemId()) {
            case 1:
                mSalesH.setSalesType(SalesType.S);
                mSalesH.setSaleStatus(SalesType.S.name());
                break;
            case 2:
                if (C.posStaff.isPERMISSION无单退货()) {
                    mSalesH.setSalesType(SalesType.R);
                    mSalesH.setSaleStatus(SalesType.S.name());
                    mSalesH.setPOS_Customer(null);
                    vips(null);
                }
                break;
            case 3:
                mSalesH.setSalesType(SalesType.W);
                mSalesH.setSaleStatus(SalesType.W.name());
                break;
        }
        //重置页面
        recover();
        mainActivity.mainMenuFragment.selectType(mSalesH.getSalesType());
        return super.onContextItemSelected(item);
    }

    /**
     * 选择销售类型
     *
     * @param type
     * @return
     */
    public boolean selectType(SalesType type) {
        //购物车无商品才能切换
        if (mAdapter.getItemCount() > 0) {
            T.showShort("当前销售单未完成，不允许操作!");
            return false;
        }
        if (type == SalesType.R) {
            if (C.posStaff.isPERMISSION无单退货()) {
                mSalesH.setPOS_Customer(null);
                vips(null);
                mSalesH.setSalesType(type);
                mSalesH.setSaleStatus(SalesType.S.name());
                recover();
                return true;
            }
        } else {
            salesType = type;
            mSalesH.setSalesType(type);
            mSalesH.setSaleStatus(type.name());
            recover();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The context menu is tied to the checkout button only while resumed, matching the
        // registration in onResume.
        unRegisterReceiver();
        unregisterForContextMenu(mBtn_ok);
    }

    @Override
    public void onResume() {
        super.onResume();
        //重置
        registerReceiver();
        registerForContextMenu(mBtn_ok);
    }

    /**
     * 结算按钮提交时
     */
    protected void submit() {
        // An empty cart opens the checkout button's context menu, the type menu handled above.
        // Otherwise the payable amount goes to guestShow, the payment fragment replaces the item
        // fragment and receives the current header, lines and mfull.
        if (mAdapter.getData().size() == 0) {
            //弹出菜单
            mBtn_ok.showContextMenu();
        } else {
            //客显显示应付金额，打开结算页面
            C.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    C.guestShow.pay(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));

                }
            });
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mainActivity.mainItemFragment);
            transaction.show(mainActivity.mGatheringFragment);
            transaction.commit();
            mainActivity.mGatheringFragment.refresh(mSalesH, mAdapter.getData(), mfull);
        }
    }

    /**
     * 重置
     */
    public void recover() {
        // Resets only the total label and the checkout button's text and style for the type; the
        // cart is left as it is. A type other than S, R or W leaves the button unchanged. The
        // payment fragment is always told the header.
        mTv_price.setText(C.currency.concat("0.00"));
        if (mSalesH.getSalesType().compareTo(SalesType.S) == 0) {
            mBtn_ok.setText("结算");
            mBtn_ok.setBackgroundResource(R.drawable.selector_orange_red);
            mVip.setEnabled(true);
        } else if (mSalesH.getSalesType().compareTo(SalesType.R) == 0) {
            mBtn_ok.setText("退款");
            mBtn_ok.setBackgroundResource(R.drawable.selector_btn_red);
            mVip.setEnabled(true);
        } else if (mSalesH.getSalesType().compareTo(SalesType.W) == 0) {
            mBtn_ok.setText("批发");
            mBtn_ok.setBackgroundResource(R.drawable.selector_btn_blue);
            mVip.setEnabled(true);
        }
        mainActivity.mGatheringFragment.salesType(mSalesH);
    }

    /**
     * 选择折扣
     *
     * @param discount
     * @return
     */
    public boolean discount(int discount) {
        // Totals are recomputed only when the adapter accepts the discount; a refusal returns
        // false with nothing changed.
        if (mAdapter.discount(discount)) {
            amtPrice();
            return true;
        }
        return false;
    }

    /**
     * 取消全部
     */
    public void cancelAll() {
        if (mAdapter.getData().size() > 0) {
            //弹窗确认下
            new CommonConfirmDialog(getContext(), "是否删除全部商品？", "确定", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            // The new header keeps the old sales type. The customer view is then
                            // updated from that fresh header, so the member panel and listeners
                            // follow whatever customer a new header holds.
                            WeightFragment.LAST_WEIGHT = 0;
                            mAdapter.clearData();
                            mSalesH = new POS_SalesH(mSalesH.getSalesType());
                            mSalesH.setSaleStatus(saleStatus.name());
                            setPOS_CustomerView(mSalesH.getPos_Customer());
                            amtPrice();
                            dialog.dismiss();
                            //显示商品和金额
                            if (Sp.isUnitWayGuestShow()) {
                                C.guestShow.unit("0.00");
                            } else {
                                C.guestShow.total("0.00");
                            }
                        }
                    }).show();
        }
    }

    /**
     * 挂单
     */
    public void entryOrders() {
        // One button, two roles: an empty cart opens the held-order list to restore one, and a
        // non-empty cart is stored as a held order.
        WeightFragment.LAST_WEIGHT = 0;
        if (mAdapter.getData().size() == 0) {
            final EntryOrdersFragment f = new EntryOrdersFragment();
            f.setFetchListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... args) {
                    //args 0=要恢复列表数据 1=salesType 2=saleStatus 3=当前会员信息pos_customer
                    ArrayList<POS_SalesDetail> columnNameVOS = (ArrayList<POS_SalesDetail>) args[0];
                    if (columnNameVOS.size() > 0) {
                        salesType = SalesType.valueOf(args[1].toString());
                        saleStatus = "S".equals(args[2].toString()) ? SaleStatus.S : SaleStatus.W;
                        mSalesH.setSalesType(salesType);
                        setSalesType(salesType);
                        setSaleStatus(saleStatus);
                        mSalesH.setSaleStatus("S".equals(args[2].toString()) ? "S" : "W");
                        mAdapter.getData().clear();
                        mAdapter.getData().addAll(columnNameVOS);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setSelectedAndNotifyItemChanged(mAdapter.getData().size() - 1);
                        //取出当前的会员信息 重新判断是否恢复会员价
                        if (args[3] != null) {
                            POS_Customer pos_customer = (POS_Customer) args[3];
                            mSalesH.setPOS_Customer(pos_customer);
                            //更新界面
                            setPOS_CustomerView(mSalesH.getPos_Customer());
                        }

                        recover();
                        amtPrice();
                        //显示商品和金额
                        C.threadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
                            }
                        });
                    }
                }
            });
            f.show(getFragmentManager(), null);
        } else {
            //挂单
            List listEntryOrders = Sp.getEntryOrders();
            HashMap entryOrders = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(System.currentTimeMillis()));
            sb.append("_");
            sb.append(mSalesH.getSalesType().name());//重要,
            sb.append("_");
            sb.append(saleStatus.name());
            sb.append("_");
            if (mSalesH.getPos_Customer() != null) {
                sb.append(mSalesH.getPos_Customer().getId());//重要 取出会员信息
                //会员等级不存在时写入本地
                POS_CustGrade pos_custGrade = mSalesH.getPos_Customer().getPOS_CustGrade();
                // The customer's grade is written locally when no row with the header's grade id
                // exists, so a restored order can find the grade again; "_G" tells the restore to
                // remove that copy (and only that one).
                if (new POS_CustGradeRead().id(mSalesH.getCustGradeId()) == null) {
                    new POS_CustGradeWrite().insert(pos_custGrade);
                    sb.append("_G");
                }
            } else {
                sb.append(" ");//不能为空
            }
            entryOrders.put(sb.toString(), (ArrayList<POS_SalesDetail>) mAdapter.getData());
            listEntryOrders.add(entryOrders);
            Sp.setEntryOrders(listEntryOrders);
            mAdapter.clearData();
            // The next header uses the field salesType and the current status, so the sale
            // continues in the same mode after holding.
            mSalesH = new POS_SalesH(salesType);
            mSalesH.setSaleStatus(saleStatus.name());
            setPOS_CustomerView(mSalesH.getPos_Customer());
            amtPrice();
            T.showShort("挂单成功");
            //显示商品和金额
            if (Sp.isUnitWayGuestShow()) {
                C.guestShow.unit("0.00");
            } else {
                C.guestShow.total("0.00");
            }
        }
    }

    /**
     * 当前选中会员
     *
     * @param customer
     */
    public void vips(POS_Customer customer) {
        // Applies a customer (or null) to the view, the adapter's member pricing and the totals.
        // The guest display then shows the last line's price or the absolute total.
        setPOS_CustomerView(customer);
        mAdapter.vips(customer);
        amtPrice();
        //显示商品和金额
        if (mAdapter.getData().size() > 0) {
            if (Sp.isUnitWayGuestShow()) {
                C.guestShow.unit(MyDecimal.getMoney(mAdapter.getData().get(mAdapter.getData().size() - 1).getSalesPrice()));
            } else {

                C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
            }
        }
    }

    private void setPOS_CustomerView(POS_Customer customer) {
        // Keeps the header, the pos_customer mirror, the EventBus subscribers and the panel fields
        // in sync for one customer. vip and vipSearch call the listener again after this, so a
        // listener can see the same customer twice.
        mSalesH.setPOS_Customer(customer);
        EventBus.getDefault().post(new POS_CustomerEvent(customer));
        if (customer != null) {
            pos_customer = customer;
            mTv_code_name.setText(customer.getCustCode() + "(" + customer.getCustName() + ")");
            mTv_mobile.setText(customer.getCustMobile());
            mTv_TTLPoints.setText(customer.getPos_custPointBalance().getTTLPoints() + "");
            mTv_TTLRecharge.setText(Decimal.getTwoDecimals(customer.getPos_custPointBalance().getTTLRecharge()));
        } else {
            mTv_code_name.setText("");
            mTv_mobile.setText("");
            mTv_TTLPoints.setText("");
            mTv_TTLRecharge.setText("");
            pos_customer = null;
        }
        if (this.vipCheckedListener != null) {
            this.vipCheckedListener.onChecked(customer);
        }
    }

    /**
     * 会员
     */
    public void vip() {
        // With a customer attached the detail dialog opens. A returned customer with flag true is
        // applied; with flag false it is reapplied only if it equals the current one. Any
        // non-customer result removes the member.
        if (mSalesH.getPos_Customer() != null) {
            //显示会员信息
            VIPDialogFragment f = VIPDialogFragment.newInstance(mSalesH.getPos_Customer(), true);
            f.show(getFragmentManager(), null);
            f.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... args) {
                    if (args[0] instanceof POS_Customer) {
                        POS_Customer pos_customer = (POS_Customer) args[0];

                        if ((boolean) args[1]) {
                            vips(pos_customer);
                        } else {
                            if (pos_customer.equals(mSalesH.getPos_Customer())) {
                                vips(pos_customer);
                            }
                        }
                        if (vipCheckedListener != null) {
                            vipCheckedListener.onChecked(pos_customer);
                        }
                    } else {
                        vips(null);
                        if (vipCheckedListener != null) {
                            vipCheckedListener.onChecked(null);
                        }
                    }
                }
            });
        } else {
            vipSearch();
        }
    }

    /**
     * 赠送商品
     */
    public void giveAway() {
        // Needs a selected line whose item allows giving free. Every line of that item is then
        // marked free at zero price. amtPrice runs whenever the selected line has an item, even
        // when the item may not be given.
        if (null != salesDetail) {
            if (salesDetail.getPOS_Item() != null) {
                if (salesDetail.getPOS_Item().getIsFree()) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (salesDetail.getPOS_Item().getId()
                                .equals(mAdapter.getData().get(i).getPOS_Item().getId())
                                && salesDetail.getItemId().equals(mAdapter.getData().get(i).getItemId())) {

                            mAdapter.getData().get(i).setFree(true);
                            mAdapter.getData().get(i).setSalesAmt(0);
                            mAdapter.getData().get(i).setSalesPrice(0);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                } else if (!salesDetail.getPOS_Item().getIsFree()) {
                    T.showShort("此商品不允许赠送");
                }
                amtPrice();
            }
        }
    }

    /**
     * 搜索会员
     */
    public void vipSearch() {
        // A customer picked in the search list opens the detail dialog. Whatever that dialog
        // returns closes the search list first and is then handled as in vip.
        final VIPSearchListFragment f = VIPSearchListFragment.newInstance();
        f.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... args) {
                final VIPDialogFragment ff = VIPDialogFragment.newInstance((POS_Customer) args[0], false);
                ff.show(getFragmentManager(), null);
                ff.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... args) {
                        f.dismiss();
                        if (args[0] instanceof POS_Customer) {
                            POS_Customer pos_customer = (POS_Customer) args[0];
                            if ((boolean) args[1]) {
                                vips(pos_customer);
                            } else {
                                if (pos_customer.equals(mSalesH.getPos_Customer())) {
                                    vips(pos_customer);
                                }
                            }
                            if (vipCheckedListener != null) {
                                vipCheckedListener.onChecked(pos_customer);
                            }
                        } else {
                            vips(null);
                            if (vipCheckedListener != null) {
                                vipCheckedListener.onChecked(null);
                            }
                        }
                    }
                });
            }
        });
        f.show(getChildFragmentManager(), null);
    }

    /**
     * 交班
     * 未完成销售不允许操作
     */
    public boolean handover() {
        // Only an empty cart permits handover. The message names a sale for type S and a return
        // otherwise.
        if (mAdapter.getData().size() > 0) {
            if (SalesType.S.compareTo(mSalesH.getSalesType()) == 0) {
                T.showShort("当前销售未完成，不允许交班");
            } else {
                T.showShort("当前退货未完成，不允许交班");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 计算金额
     */
    public void amtPrice() {
        amtPrice("");
    }

    /**
     * 计算金额
     *
     */
    public void amtPrice(String dueIn) {
        // GiftGoods runs first, so gift splits and the whole-order promotion are settled before
        // the sums below.
        GiftGoods();
        //金额
        double totalPrices = 0;
        //数量
        int qty = 0;
        //金额
        double totalAmt = 0;
        //单品折扣
        double singleTTLDiscAmt = 0;
        //优惠折扣
        double disAmt = 0;
        double vipTTLDiscAmt = 0;

        double vipAmt = 0;
        //计算所有数量和金额
        for (final POS_SalesDetail edata : mAdapter.getData()) {
            //单品优惠
            singleTTLDiscAmt = BigDecimalUtil.add(singleTTLDiscAmt, edata.getSingleDiscAmt());
            //vip优惠
            vipTTLDiscAmt = BigDecimalUtil.add(vipTTLDiscAmt, edata.getVIPDiscAmt());
            //总优惠
            disAmt = BigDecimalUtil.add(disAmt, edata.getDiscountAmt());
            //称量商品计为一件
            if (edata.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                // Weighed lines (flag Z) count as one piece each. Other quantities are added to an
                // int, which truncates: 0 + 2.5 gives 2.
                qty++;
            } else {
                qty += edata.getSalesQty();
            }
            //计算总金额
            totalAmt = BigDecimalUtil.add(totalAmt, edata.getSalesAmt());
            //享受vip商品总金额
            if (null != edata.getPOS_Item()) {
                if (edata.getPOS_Item().getIsEnjoyVIPPrice()) {
                    vipAmt = BigDecimalUtil.add(vipAmt, edata.getSalesAmt());
                }
            }
            if (salesType.compareTo(SalesType.IN) == 0 || salesType.compareTo(SalesType.OUT) == 0) {
                // IN and OUT sales value the cart at purchase price, others at retail × qty.
                // Example: 3 × 4 plus 2 × 5 gives 22.
                totalPrices = BigDecimalUtil.add(totalPrices, BigDecimalUtil.mul(edata.getPOS_Item().getPurchasePrice(), edata.getSalesQty()));
            } else {
                //显示购物车合计总额
                totalPrices = BigDecimalUtil.add(totalPrices, BigDecimalUtil.mul(edata.getRetailPrice(), edata.getSalesQty()));
            }
        }
        // The absolute value keeps the retail total positive for returns, whose lines carry
        // negative quantities.
        mSalesH.setRetailAmt(Math.abs(totalPrices));
        //计算结果
        if (mSalesH.getSalesType().compareTo(SalesType.W) == 0 || mSalesH.getSalesType().compareTo(SalesType.R) == 0) {
            //批发 退货小计--合计(总合计)
            double ttlAmt = Double.parseDouble(MyDecimal.getMoney(totalAmt));
            // Wholesale and returns take the plain rounded sum as the header amount; for type S it
            // was set in fullProm. The single-discount total written next overwrites fullProm's
            // value with the sum of single, member and promotion discounts over all lines.
            mSalesH.setSalesAmt(ttlAmt);
        }

        //设置单品折扣优惠
        mSalesH.setSingleTTLDiscAmt(BigDecimalUtil.add(BigDecimalUtil.add(singleTTLDiscAmt, vipTTLDiscAmt), disAmt));
        //享受会员价商品的合计金额
        mSalesH.setIsEnjoyVIPAmt(vipAmt);
        //更新数量状态
        mBiv_qty.showBadge(String.valueOf(qty));
        //更新当前价格
        mTv_price.setText(C.currency + MyDecimal.getMoney(totalAmt));
        //显示结算
        if (mSalesH.getSalesType().compareTo(SalesType.S) == 0) {
            mBtn_ok.setText("结算");
        } else if (mSalesH.getSalesType().compareTo(SalesType.R) == 0) {
            mBtn_ok.setText("退款");
        } else {
            mBtn_ok.setText("批发");
        }

        // Subscribers get the line list. dueIn is set only when non-empty, which success uses to
        // pass the change amount.
        OrderDifferentEvent event = new OrderDifferentEvent(mAdapter.getData());
        if (!TextUtils.isEmpty(dueIn)) {
            event.setDueIn(dueIn);
        }
        EventBus.getDefault().post(event);
        // Every recalculation ends by refreshing the payment fragment with the updated header,
        // lines and mfull.
        mainActivity.mGatheringFragment.refresh(mSalesH, mAdapter.getData(), mfull);
    }

    public void GiftGoods() {
        resetAdapterData();
        // Gift promotions and whole-order promotions apply only to sales type S. Other types get
        // only the gift reset done just above.
        if (mSalesH.getSalesType().compareTo(SalesType.S) == 0) {
            List<POS_PromItem> data = new ArrayList<>();
            //计算总金额 计算是否有活动
            double totalAmt = 0;
            double allowDiscount = 0;
            mfull = new Full();
            for (final POS_SalesDetail edata : mAdapter.getData()) {
                //累计所有金额
                totalAmt = BigDecimalUtil.add(totalAmt, edata.getSalesAmt());
                // Same base rule as fullProm: only undiscounted, unchanged, non-offer lines with
                // an item add retail × qty to allowDiscount.
                if (edata.getPOS_Item() == null || edata.getDiscountAmt() > 0 || edata.getVIPDiscAmt() > 0|| edata.isChangeprice() || edata.isSpecialofferfirstproduct())
                    continue;
                //允许进行整合折扣计算商品金额
                allowDiscount = BigDecimalUtil.add(allowDiscount, BigDecimalUtil.mul(edata.getRetailPrice(), edata.getSalesQty()));
            }
            List<POS_PromH> discountFulls = posPromHRead.getDiscountFulls();
            // Uses the same ordering rule as fullProm to pick the whole-order promotion into
            // mfull.
            for (POS_PromH posPromH : discountFulls) {
                double[] doubles = getTotalFull(posPromH, allowDiscount);
                //存储折扣金额和折扣率

                if (mfull.promH != null && posPromH.getFullAmount() > mfull.promH.getFullAmount()) {
                    if (doubles[0] > 0) {
                        mfull.totalFull = doubles[0];
                        mfull.rate = doubles[1];
                        mfull.promH = posPromH;
                        continue;
                    }
                }
                if (mfull.totalFull <= 0 && doubles[0] > 0) {
                    mfull.totalFull = doubles[0];
                    mfull.rate = doubles[1];
                    mfull.promH = posPromH;
                }
            }
            // When a whole-order promotion applies, member pricing is removed first so the rate
            // later applies to the retail price.
            if (mfull.totalFull > 0) {
                for (final POS_SalesDetail edata : mAdapter.getData()) {
                    //会员优惠减去
                    if (edata.getVIPDiscAmt() > 0) {
                        edata.setSalesPrice(edata.getRetailPrice());
                        edata.setVIPDiscAmt(0);
                        edata.setSalesAmt(BigDecimalUtil.mul(edata.getSalesPrice(), edata.getSalesQty()));
                    }
                }
            } else {
                //还原单品优惠 重新计算会员价
                for (final POS_SalesDetail edata : mAdapter.getData()) {
                    // Without a whole-order promotion, earlier promotion discounts are undone and
                    // member pricing is reapplied from retail. Lines made free by giveAway are
                    // then forced back to zero.
                    if (edata.getSingleDiscAmt() > 0 && !edata.isChangeprice() && !edata.isSpecialOffer()) {
                        edata.setSalesPrice(edata.getRetailPrice());
                        edata.setSalesAmt(BigDecimalUtil.mul(edata.getRetailPrice(), edata.getSalesQty()));
                        edata.setSingleDiscAmt(0);
                    }
                    if (pos_customer != null && !edata.isChangeprice() && !edata.isSpecialOffer()
                            && edata.getPOS_Item() != null) {
                        edata.setSalesPrice(edata.getRetailPrice());
                        mAdapter.vip(pos_customer, edata);
                    }
                    if (edata.isFree()) {
                        edata.setSalesAmt(0);
                        edata.setSalesPrice(0);
                        edata.setVIPDiscAmt(0);
                        edata.setSingleDiscAmt(0);
                    }
                }
            }
            //搭赠活动 按活动编号倒序
            List<POS_PromH> dzFulls = posPromHRead.getDZFulls();
            Collections.sort(dzFulls, new Comparator<POS_PromH>() {
                @Override
                public int compare(POS_PromH lhs, POS_PromH rhs) {
                    // Gift promotions are processed in descending order of promotion code,
                    // compared as strings.
                    return rhs.getPromCode().compareTo(lhs.getPromCode());
                }
            });
            if (mfull.totalFull <= 0) {
                //搭赠商品关联商品
                for (POS_PromH fulldata : dzFulls) {
                    // Only bought items (isPurchase 1) with a gift minimum price of 0 define the
                    // groups.
                    List<POS_PromItem> querydata=new POS_PromItemRead().getPromId(fulldata.getId());
                    //筛选需购买的主商品
                    List<POS_PromItem> querydatalist = new ArrayList<>();
                    for (POS_PromItem items : querydata) {
                        if (items.getGiftMinPrice() == 0) {
                            if (items.getIsPurchase() == 1) {
                                querydatalist.add(items);
                            }
                        }
                    }
                    //按 itemValue 字符串倒序
                    Collections.sort(querydatalist, new Comparator<POS_PromItem>() {
                        @Override
                        public int compare(POS_PromItem lhs, POS_PromItem rhs) {
                            // Collections.sort is stable, so after the second sort by group name
                            // each group keeps the itemValue order from this first sort.
                            return String.valueOf(rhs.getItemValue()).compareTo(String.valueOf(lhs.getItemValue()));
                        }
                    });
                    //按分组名倒序
                    Collections.sort(querydatalist, new Comparator<POS_PromItem>() {
                        @Override
                        public int compare(POS_PromItem lhs, POS_PromItem rhs) {
                            return String.valueOf(rhs.getGroupName()).compareTo(String.valueOf(lhs.getGroupName()));
                        }
                    });
                    //数据分组
                    Map<String, List<POS_PromItem>> groupByMap = new HashMap<String, List<POS_PromItem>>();
                    // Groups are keyed by group name. HashMap iteration does not follow the sorted
                    // order.
                    for (POS_PromItem PROMItem : querydatalist) {
                        String ruleId = PROMItem.getGroupName();
                        if (groupByMap.containsKey(ruleId)) {
                            groupByMap.get(ruleId).add(PROMItem);
                        } else {
                            List<POS_PromItem> groupList = new ArrayList<>();
                            groupList.add(PROMItem);
                            groupByMap.put(ruleId, groupList);
                        }
                    }
                    if (groupByMap.size() > 0) {
                        List<POS_PromItem> topList = new ArrayList<POS_PromItem>();
                        for (List<POS_PromItem> list : groupByMap.values()) {
                            // nNum counts bought items still unmet. Each one whose eligible cart
                            // quantity reaches itemValue lowers it, and its ratio is truncated to
                            // int. Example: a group needs A×2 and B×1 with A 5 and B 2 in the
                            // cart, giving ratios 2 and 2.
                            int nNum = list.size();//未满足的主商品个数
                            Integer[] itemTimes = new Integer[nNum];
                            if (null != list && list.size() > 0) {
                                int nId = 0;
                                for (POS_PromItem items : list) {
                                    double fdata = 0;
                                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                                        if (mAdapter.getData().get(i).getPOS_Item().getId().equals(items.getItemId())
                                                && mAdapter.getData().get(i).getDiscountAmt() <= 0 && (!mAdapter.getData().get(i).isFree()) && mAdapter.getData().get(i).getPOS_Item().getIsEnjoyVIPPrice()) {
                                            fdata = BigDecimalUtil.add(fdata, mAdapter.getData().get(i).getSalesQty());
                                        }
                                    }
                                    if (dzlist.contains(list))
                                    {
                                        dzlist.remove(list);
                                    }
                                    //已经在其他活动中使用的商品
                                    double usedQty = 0;
                                    // An item already claimed by another promotion in dzlist stops
                                    // the scan. nNum then stays above zero, so this group is not
                                    // applied.
                                    for (POS_PromItem promItem : dzlist) {
                                        if (promItem.getItemId().equals(items.getItemId())
                                                && (!promItem.getPromId().equals(items.getPromId()))) {
                                            usedQty = BigDecimalUtil.add(usedQty, promItem.getItemValue());
                                        }
                                    }
                                    if (usedQty > 0) {
                                        break;
                                    }
                                    if (fdata >= items.getItemValue()) {
                                        nNum--;
                                    }
                                    itemTimes[nId] = (int) BigDecimalUtil.div(fdata, items.getItemValue());
                                    nId++;
                                }
                            }
                            //主商品全部满足
                            if (nNum == 0) {
                                // The group can repeat as many times as its weakest item allows;
                                // in the A/B example the minimum is 2.
                                int dimensionNum = Collections.min(Arrays.asList(itemTimes));
                                data = queryPosPromBean(querydata, list.get(0).getGroupId());
                                // The bought items are recorded in dzlist only when a plain line
                                // of a gift item exists.
                                if (isContainsFreeGoods(data))
                                {
                                    dzlist.addAll(list);
                                }
                                for (POS_PromItem s : data) {
                                    POS_Item items = new POS_ItemRead().getId(s.getItemId());
                                    s.setCount(dimensionNum);
                                    //首件特价商品不参与
                                    if (isSpecialofferfirstproduct(items)) {
                                        // Meeting a gift item with a first-item offer line stops
                                        // the remaining gift items of this group.
                                        break;
                                    }
                                    if (ContainsFreeGood(s)) {
                                        // When the gift item is also one of the group's bought
                                        // items, the same lines must supply both.
                                        // modelAconvertoBData splits them by the bought quantity
                                        // and then the gift quantity.
                                        POS_PromItem promsubItem = iscontainsItemId(items, list);
                                        if (promsubItem != null) {
                                            modelAconvertoBData(promsubItem.getItemValue(), items, s.getItemValue());
                                        } else {
                                            double costItemAmt = 0;
                                            int maxCount = 0;
                                            if (topList.size() > 0) {
                                                for (POS_PromItem interim : topList) {
                                                    if (interim.getPromId().equals(s.getPromId()) && interim.getItemId().equals(s.getItemId())) {
                                                        costItemAmt = interim.getItemValue();
                                                        maxCount = interim.getCount();
                                                    }
                                                }
                                            }
                                            // The gift quantity is itemValue × the repeat count,
                                            // minus what earlier groups of the same promotion
                                            // already gave for this item (from topList). Example:
                                            // 1 × 2 = 2 with 1 × 2 already given leaves 0, which
                                            // AdapterUpdateData ignores.
                                            double costs = BigDecimalUtil.mul(s.getItemValue(), dimensionNum);
                                            //活动剩余数量
                                            costs = BigDecimalUtil.sub(costs, BigDecimalUtil.mul(costItemAmt, maxCount));
                                            AdapterUpdateData(items, costs);
                                            topList.add(s);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //全单打折 部分赠送还原
                resetAdapterData();
            }
            //更新数据
            if (data == null && data.size() == 0) {
                resetAdapterData();
            }
            // Header totals are written only after gift splits settle, so the whole-order and
            // single discounts reflect the final lines.
            fullProm();
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelected() {
        return mAdapter.isSelected();
    }

    public boolean isSpecialOffer() {
        POS_SalesDetail selectedItem = mAdapter.getSelectedItem();
        if (selectedItem != null) {
            return selectedItem.isSpecialOffer();
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While hidden, keys are declined so another fragment can handle them. Enter submits. The
        // other keys trigger adapter actions by handing it a bare View carrying the action's
        // id.
        if (isHidden()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                submit();
                return true;
            case KeyEvent.KEYCODE_MOVE_HOME:
                //改价
                View view2 = new View(getContext());
                view2.setId(R.id.changePrice);
                mAdapter.onClick(view2);
                return true;

            case KeyEvent.KEYCODE_FORWARD_DEL:
                // This code acts only with scan code 111; any other scan code returns false so the
                // key continues elsewhere.
                if (event.getScanCode() == 111) {
                    //删除
                    View view1 = new View(getContext());
                    view1.setId(R.id.deleteItem);
                    mAdapter.onClick(view1);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_F11:
                mCancelAll.performClick();
                return true;

            case KeyEvent.KEYCODE_F10:
                //会员
                if (SalesType.R.compareTo(mSalesH.getSalesType()) != 0) {
                    mVip.performClick();
                }
                return true;

            case KeyEvent.KEYCODE_F12:
                mEntryOrders.performClick();
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                //折扣
                View view6 = new View(getContext());
                view6.setId(R.id.discount);
                mAdapter.onClick(view6);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                //数量
                View view3 = new View(getContext());
                view3.setId(R.id.modifyQuantity);
                mAdapter.onClick(view3);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                //减
                View view4 = new View(getContext());
                view4.setId(R.id.subtractQuantity);
                mAdapter.onClick(view4);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                //加
                View view5 = new View(getContext());
                view5.setId(R.id.plusQuantity);
                mAdapter.onClick(view5);
                return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 数据自动更新
     */
    private void updateDataIfAuto() {
        // Runs on mThreadPool and uploads only when C.isYun and Sp.getUploadNow() are both true.
        // The override returns false from isAutoUpload, and progress lines are inserted at the
        // front so the last table logs first.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (C.isYun && Sp.getUploadNow()) {
                    new UploadDataUtils(getContext()) {

                        @Override
                        public boolean isAutoUpload() {
                            return false;
                        }

                    }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                        @Override
                        public void onLoginFail(OkHttpException ex) {
                            T.showShort("登录失败:" + ex.getEmsg());
                        }


                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onProgressUpdate(int progress, List<TableBean> tableBeanList, String msg) {
                            StringBuffer sb = new StringBuffer();

                            for (TableBean bean : tableBeanList) {
                                sb.insert(0, "状态：" + (progress == 1 ? "成功" : "失败") + "; 同步数量：" + bean.getDataList().size() + "; 表：" + bean.getTableName() + "; " + msg + "\n");
                            }
                            L.d(sb.toString());
                        }

                        @Override
                        public void onPostExecute(boolean b) {
                        }
                    }).executeUpdate();
                }
            }
        });
    }

    /**
     * 结果码为 551 时把返回的 Intent 作为本地广播转发
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code is ignored; a 551 result's Intent is re-sent as a local broadcast
        // unchanged.
        if (resultCode == 551) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
        }
    }

    /**
     * Fragment是否隐藏
     *
     * @param hidden
     */
    @Override
    public void nHiddenChanged(boolean hidden) {
        // Shown: the payment screen is refreshed with the current sale. Hidden: the label total,
        // without its currency prefix, goes to guestShow.
        if (!hidden) {
            //显示支付信息
            mainActivity.mGatheringFragment.refresh(mSalesH, mAdapter.getData(), mfull);
        } else {
            //显示商品和金额
            C.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    String priceMoney = mTv_price.getText().toString().substring(1);
                    C.guestShow.total(priceMoney);
                }
            });
        }
    }

    /**
     * 支付页面回调 结算 isPrint:是否打印
     *
     * @param isPrint
     */
    @Override
    public void onSubmit(POS_SalesH posSalesH, HashMap<String, POS_SalesPay> salesPays, boolean isPrint, final POS_Staff cashier, final Full full, String guestNo) {

        // Ignored while a previous submit awaits its reply or the cart is empty. isLock stays true
        // until handleMessage runs.
        if (isLock || mAdapter.getItemCount() <= 0) {
            return;
        }
        isLock = true;
        mActivity.showProgressDialog();
        //非退货处理 发生过优惠按规则 分摊到每个商品上
        if (mSalesH.getSalesType().compareTo(SalesType.R) != 0) {

            // Returns skip every spreading step below. The markdown is spread with the Full passed
            // in by the payment screen, not with mfull.
            if (posSalesH.getFullMarkdownAmt() > 0) {
                apportion(full);
            }
            //摊整零优惠
            double ttlDiscAmt = posSalesH.getTTLDiscAmt();
            if (ttlDiscAmt > 0) {
                //降序排列 大的在前
                Collections.sort(mAdapter.getData(), new Comparator<POS_SalesDetail>() {
                    @Override
                    public int compare(POS_SalesDetail o1, POS_SalesDetail o2) {
                        double v = o1.getSalesAmt() - o2.getSalesAmt();

                        return v > 0 ? -1 : (v == 0 ? 0 : 1);
                    }
                });
                // ttlDiscAmt 总摊整零优惠
                double allocatez=BigDecimalUtil.sub(posSalesH.getIsEnjoyVIPAmt(),BigDecimalUtil.add(ttlDiscAmt,posSalesH.getFullMarkdownAmt()));
                double discountamt=BigDecimalUtil.sub(posSalesH.getIsEnjoyVIPAmt(),posSalesH.getFullMarkdownAmt());
                BigDecimalUtil.div(allocatez,discountamt);
                int size = mAdapter.getIsEnjoyVIPData().size();
                double tempTTlAmt = 0;
                for (int i = 0; i < size; i++) {
                    POS_SalesDetail edata = mAdapter.getIsEnjoyVIPData().get(i);
                    double singt = Double.parseDouble(Utils.getContent(BigDecimalUtil.safeMultiply(BigDecimalUtil.div(edata.getSalesAmt(), discountamt), ttlDiscAmt, BigDecimal.ROUND_DOWN)));
                    if (edata.getSalesQty() != 0 && singt != 0) {
                        edata.setSalesPrice(BigDecimalUtil.sub(edata.getSalesPrice(), BigDecimalUtil.div(singt, edata.getSalesQty())));
                        edata.setTTLDiscAmt(singt);
                        edata.setSalesAmt(BigDecimalUtil.sub(edata.getSalesAmt(), singt));
                        tempTTlAmt = BigDecimalUtil.add(tempTTlAmt, edata.getTTLDiscAmt());
                    }
                }

                // Any shortfall left by the per-line rounding is added to the first line, the
                // largest after the descending sort.
                if (tempTTlAmt < ttlDiscAmt) {
                    for (POS_SalesDetail edata : mAdapter.getIsEnjoyVIPData()) {
                        double space = BigDecimalUtil.sub(ttlDiscAmt, tempTTlAmt);
                        edata.setSalesPrice(BigDecimalUtil.sub(edata.getSalesPrice(), BigDecimalUtil.div(space, edata.getSalesQty())));
                        edata.setTTLDiscAmt(BigDecimalUtil.add(space, edata.getTTLDiscAmt()));
                        edata.setSalesAmt(BigDecimalUtil.sub(edata.getSalesAmt(), space));
                        break;
                    }
                }
            }
            //摊整零优惠后设置
            BigDecimal bdRoundAmt = BigDecimal.valueOf(posSalesH.getRoundAmt());
            // 进行精度调整
            bdRoundAmt = bdRoundAmt.setScale(2, BigDecimal.ROUND_HALF_UP);
            // The round amount is rounded half-up to two decimals before being taken off lines.
            double singt = bdRoundAmt.doubleValue();

            // The round amount comes off the largest lines first. A line that would go negative is
            // zeroed and the remainder carries to the next. Example: 0.30 off a 10.00 line leaves
            // 9.70 with price 9.70 / qty and roundAmt 0.30, then the loop stops.
            if (singt != 0) {
                double tempSing = singt;
                //降序排列 大的在前
                Collections.sort(mAdapter.getData(), new Comparator<POS_SalesDetail>() {
                    @Override
                    public int compare(POS_SalesDetail o1, POS_SalesDetail o2) {
                        double v = o1.getSalesAmt() - o2.getSalesAmt();
                        return v > 0 ? -1 : (v == 0 ? 0 : 1);
                    }
                });

                for (POS_SalesDetail edata : mAdapter.getData()) {
                    BigDecimal doublePrice = BigDecimal.valueOf(BigDecimalUtil.sub(edata.getSalesAmt(), tempSing));
                    doublePrice = doublePrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double price = doublePrice.doubleValue();
                    if (price < 0) {
                        edata.setSalesAmt(0);
                        edata.setSalesPrice(0);
                        tempSing = Math.abs(price);
                    } else if (price == 0) {
                        edata.setSalesAmt(0);
                        edata.setSalesPrice(0);
                        break;
                    } else {
                        edata.setSalesAmt(price);
                        edata.setSalesPrice(BigDecimalUtil.div(edata.getSalesAmt(), edata.getSalesQty()));
                        edata.setRoundAmt(tempSing);
                        break;
                    }
                }
            }


            // Each line's totals are rebuilt from its parts: single, promotion and member
            // discounts form one total, and full markdown plus rounding discount form the other.
            for (POS_SalesDetail edata : mAdapter.getData()) {
                edata.setSingleTTLDiscAmt(BigDecimalUtil.add(BigDecimalUtil.add(edata.getSingleDiscAmt(), edata.getDiscountAmt()), edata.getVIPDiscAmt()));
                edata.setFullOrderTTLDiscAmt(BigDecimalUtil.add(edata.getFullMarkdownAmt(), edata.getTTLDiscAmt()));
            }
        }
        //    发送参数
        SalesParam salesParam = new SalesParam();
        salesParam.pos_salesH = posSalesH;
        salesParam.salesPayMap = salesPays;
        // The payload carries the payment map, print flag, cashier and guestNo with the lines. The
        // reply arrives through mHandler into handleMessage.
        salesParam.salesDetails = U.deepCopyList(mAdapter.getData());
        salesParam.isReceiptPrinter = isPrint;
        salesParam.staff = cashier;
        salesParam.PayName = guestNo;

        FrontProxy.instance().sales(mHandler, salesParam);
    }

    /**
     * 获取商品总数量
     *
     * @param itemId
     * @return
     */
    private double getQty(String itemId) {
        // Sums the item's quantities without regard to case, so in return mode the sum is
        // negative.
        double qty = 0;
        for (POS_SalesDetail data : mAdapter.getData()) {
            if (itemId.equalsIgnoreCase(data.getItemId())) {

                qty += data.getSalesQty();
            }
        }
        return qty;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_buy_list_main;
    }

    /**
     * Only the first listener is kept; later calls are ignored.
     */
    public void setOnVipCheckedListener(OnVipCheckedListener vipCheckedListener) {
        if (this.vipCheckedListener == null) {
            this.vipCheckedListener = vipCheckedListener;
        }
    }

    /**
     * Same first-wins rule as the VIP listener. Without a listener the radio groups update their
     * targets but never change the sale.
     */
    public void setOnSaleModeTypeChangeListener(OnSaleModeTypeChangeListener listener) {
        if (this.changeListener == null) {
            this.changeListener = listener;
        }
    }

    public interface OnVipCheckedListener {
        void onChecked(POS_Customer customer);
    }

    public interface OnSaleModeTypeChangeListener {
        /**
         * The boolean results are not read by the callers in this class.
         */
        boolean onSaleModeChange(SaleStatus saleStatus);

        boolean onSaleTypeChange(SalesType saleType);
    }

}
