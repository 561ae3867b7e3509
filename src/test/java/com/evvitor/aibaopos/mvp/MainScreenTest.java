package com.evvitor.aibaopos.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.Shop;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Shop.seed();
        Shop.item("I1", "1001", "可乐", 3.5, 10);
        main = Shop.login();
    }

    private void scan(String code) {
        EditText search = main.findViewById(R.id.search_view);
        search.requestFocus();
        search.setText(code);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Shop.drain();
    }

    @Test
    public void scannedCodeGoesIntoTheCart() {
        assertEquals("旗舰店铺", ((TextView) main.findViewById(R.id.tv_StoreName)).getText().toString());
        scan("1001");
        assertEquals(1, ((RecyclerView) main.findViewById(android.R.id.list)).getAdapter().getItemCount());
        assertEquals("￥3.50", ((TextView) main.findViewById(R.id.tv_price)).getText().toString());
        scan("9999");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("没有找到商品编号为【9999】的商品", message.getText().toString());
    }
}
