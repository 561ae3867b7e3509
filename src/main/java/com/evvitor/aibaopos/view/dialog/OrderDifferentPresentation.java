/*
 * Shows the cart on a second display: onCreate fills the layout, hangs a plain string adapter on
 * the order list and shows the first file of C.AD_DRC as the ad, or hides the picture when the
 * folder lists nothing. Between onStart and onStop the presentation is subscribed on the default
 * EventBus, so every OrderDifferentEvent rebuilds the list, the quantity and total lines and the
 * change line on the main thread. Events posted while it is stopped don't reach it. show()
 * switches the window type before the base class adds the window.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Presentation;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.eventbus.OrderDifferentEvent;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 副屏 (customer display on the second screen): the cart's lines, item count and total as the cart
 * posts them (OrderDifferentEvent), the change after a payment, and the store's ad picture.
 */
public class OrderDifferentPresentation extends Presentation {

    private ArrayAdapter<String> mAdapter;
    private TextView tv_qty;
    private TextView tv_amt;
    private TextView tv_change;

    public OrderDifferentPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_order_different);
        // A dialog runs onCreate before onStart, so the adapter exists before the first event can
        // arrive.
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_order)).setAdapter(mAdapter);
        tv_qty = (TextView) findViewById(R.id.tv_order_qty);
        tv_amt = (TextView) findViewById(R.id.tv_order_amt);
        tv_change = (TextView) findViewById(R.id.tv_order_change);
        // 广告图片 copied by AdUtil
        ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        // listFiles gives null when the folder doesn't exist, and its order is not defined, so the
        // first entry is whichever file the file system lists first. A file that can't be decoded
        // yields a null bitmap and an empty picture.
        File[] ads = new File(C.AD_DRC).listFiles();
        if (ads != null && ads.length > 0) {
            iv_ad.setImageBitmap(BitmapFactory.decodeFile(ads[0].getPath()));
        } else {
            iv_ad.setVisibility(View.GONE);
        }
    }

    /**
     * From Android 12 a presentation's window must keep the type of its window context
     * (TYPE_PRESENTATION); the TYPE_SYSTEM_ALERT that the caller sets is for the versions before.
     */
    @Override
    public void show() {
        // Must come before super.show(), which adds the window with the type set at that moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
        }
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; the default EventBus refuses a second register of the
        // same subscriber, so the two calls must stay symmetric.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDifferentEvent(OrderDifferentEvent event) {
        // Each event carries the full cart, so the list is rebuilt rather than patched. Example:
        // lines of qty 2 at 3.50 (amt 7.00) and qty 1 at 5.00 (amt 5.00) give qty 3 and amt 12
        // before MyDecimal formats them; an empty list shows 0 and 0.
        mAdapter.clear();
        double qty = 0, amt = 0;
        for (POS_SalesDetail detail : event.getList()) {
            mAdapter.add(detail.getItemName() + "    " + MyDecimal.getQty(detail.getSalesQty()) + " x " + MyDecimal.getMoney(detail.getSalesPrice())
                    + "    " + MyDecimal.getMoney￥(detail.getSalesAmt()));
            qty = BigDecimalUtil.add(qty, detail.getSalesQty());
            amt = BigDecimalUtil.add(amt, detail.getSalesAmt());
        }
        tv_qty.setText("数量：" + MyDecimal.getQty(qty));
        tv_amt.setText("合计：" + MyDecimal.getMoney￥(amt));
        // 付款后显示找零
        if (TextUtils.isEmpty(event.getDueIn())) {
            // An empty or null due-in hides a change that an earlier event showed.
            tv_change.setVisibility(View.GONE);
        } else {
            tv_change.setText("找零：" + C.currency + event.getDueIn());
            tv_change.setVisibility(View.VISIBLE);
        }
    }
}
