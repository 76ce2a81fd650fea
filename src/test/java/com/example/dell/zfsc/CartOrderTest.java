/*
 * Robolectric tests of the cart tab, the order confirm screen and the pay screens, signed in as
 * the demo user before each test. Most tests first set the cart through the server API with
 * fillCart, then drive the screens and check the totals shown and the server's cart and order
 * data. quiet waits until no OkGo call is running and callbacks have run. The paystub
 * PaymentService decides whether a payment counts as paid.
 */
package com.example.dell.zfsc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.dell.zfsc.Activity.MyOrderActivity;
import com.example.dell.zfsc.Activity.OrderListActivity;
import com.example.dell.zfsc.Activity.Pay1Activity;
import com.example.dell.zfsc.Activity.PayActivity;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import paystub.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * rows and tick only see laid-out children of the cart list, and a taller screen lays out more
 * cart rows.
 */
@Config(qualifiers = "h800dp")
public class CartOrderTest extends ShopTestBase {

    @Before
    public void login() throws Exception {
        loginDemo();
    }

    @Test
    public void cartGroupsSelectsEditsDeletesAndSettles() throws Exception {
        // Pairs are product id and count: product 1 once, 2 once and 4 twice. The cart shows each
        // shop header followed by its items.
        fillCart(1, 1, 2, 1, 4, 2);
        MainActivity main = openCart();
        assertEquals("优选旗舰店|面部精华液|坚果礼盒|生活百货店|保湿洁面乳|", rows(main));
        // Ticking an item adds only that item. Ticking a shop header adds all its items: 188.90 -
        // 129.00 = 59.90 for that shop.
        tick(main, "面部精华液");
        assertEquals("合计:¥129.00", text(main, R.id.tv_total_price));
        assertEquals("结算(1)", text(main, R.id.btn_order));
        tick(main, "生活百货店");
        assertEquals("合计:¥188.90", text(main, R.id.tv_total_price));
        // Select-all toggles: the first click selects every row, giving 364.90, and the second
        // clears them all.
        click(main, R.id.ll_select_all);
        assertEquals("合计:¥364.90", text(main, R.id.tv_total_price));
        click(main, R.id.ll_select_all);
        assertEquals("合计:¥0.00", text(main, R.id.tv_total_price));

        // The title bar's right button flips between edit and done, and swaps the settle button
        // for the delete button.
        click(main, R.id.tv_titlebar_right);
        assertEquals("完成", text(main, R.id.tv_titlebar_right));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_order).getVisibility());
        click(main, R.id.tv_titlebar_right);
        assertEquals("编辑", text(main, R.id.tv_titlebar_right));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_order).getVisibility());

        click(main, R.id.tv_titlebar_right);
        tick(main, "保湿洁面乳");
        // Delete asks in a dialog first. Only confirming removes the item, which is then checked
        // against the server's cart list.
        click(main, R.id.btn_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除商品吗？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_logout_confirm).performClick();
        // Waits for the delete request and its callback before reading the rows again.
        quiet();
        assertEquals("优选旗舰店|面部精华液|坚果礼盒|", rows(main));
        assertFalse(api("shoppingCart/showList").toString().contains("保湿洁面乳"));

        // Select-all was cleared and the other ticked item was deleted, so this is the only
        // selected line.
        tick(main, "坚果礼盒");
        click(main, R.id.btn_order);
        Activity order = follow(main);
        assertEquals(MyOrderActivity.class, order.getClass());
        // The cart hands its selection to the confirm screen as JSON in the DataJson extra.
        // catParams holds one entry per chosen line, with its count as a string.
        JSONArray params = new JSONObject(order.getIntent().getStringExtra("DataJson")).getJSONArray("catParams");
        assertEquals(1, params.length());
        assertEquals("2", params.getJSONObject(0).getString("commodityNum"));
        quiet();
        // 176.0 is the two units of this item, the same 176.00 that separates 364.90 from 188.90
        // above.
        assertEquals("合计:176.0元", text(order, R.id.tv4));
    }

    @Test
    public void cartRefusesEmptySelectionsAndKeepsItemsOnCancel() throws Exception {
        // Product 7 once with nothing ticked, so both settle and delete must refuse with a toast
        // and start nothing.
        fillCart(7, 1);
        MainActivity main = openCart();
        click(main, R.id.btn_order);
        waitForToast("请选择要购买的商品");
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.tv_titlebar_right);
        click(main, R.id.btn_delete);
        waitForToast("请选择要删除的商品");
        // With nothing selected, no confirmation dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
        tick(main, "快充数据线");
        click(main, R.id.btn_delete);
        // Cancelling closes the dialog, and the item must still be in the server's cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_cancel).performClick();
        quiet();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(api("shoppingCart/showList").toString().contains("快充数据线"));
    }

    @Test
    public void confirmShowsAddressItemsTotalAndSubmitOpensPay() throws Exception {
        // Product 3 twice and product 5 once. Select-all then settle takes both lines to the
        // confirm screen.
        fillCart(3, 2, 5, 1);
        MainActivity main = openCart();
        click(main, R.id.ll_select_all);
        click(main, R.id.btn_order);
        Activity order = follow(main);
        quiet();
        // Name, phone and address come from the demo user's stored address, with the region parts
        // joined by hyphens.
        assertEquals("演示用户", text(order, R.id.tv1));
        assertEquals("13800000000", text(order, R.id.tv2));
        assertEquals("广东省-深圳市-南山区", text(order, R.id.tv3));
        assertEquals("合计:129.9元", text(order, R.id.tv4));
        View rv = order.findViewById(R.id.rv);
        assertTrue(findText(rv, "控油洗发水") != null && findText(rv, "手工牛肉干") != null);
        assertTrue(findText(rv, "数量:2") != null);

        // Submitting creates the order and opens the pay screen. The order must be first in the
        // server's list, with status 1 and the confirmed amount.
        click(order, R.id.tv10);
        quiet();
        Activity pay = follow(order);
        assertEquals(PayActivity.class, pay.getClass());
        JSONObject made = orders().getJSONObject(0);
        assertEquals(1, made.getInt("status"));
        assertEquals(129.9, made.getDouble("payAmount"), 0.001);
        assertEquals("¥129.9", text(pay, R.id.pay_amount));
        assertEquals("订单号：" + made.getInt("id"), text(pay, R.id.order_num));
        // Submitted items leave the server's cart.
        assertFalse(api("shoppingCart/showList").toString().contains("控油洗发水"));

        // The stub reports paid only after setPaid(true). Paying then opens the order list with
        // index "2" and moves the order from status 1 to 3.
        PaymentService.setPaid(true);
        click(pay, R.id.pay);
        waitForToast("支付成功");
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
        assertEquals(3, status("" + made.getInt("id")));
    }

    @Test
    public void payStaysUnpaidUntilProviderSaysPaid() throws Exception {
        // The order is created through the API alone: confirm product 6 twice, then submit, which
        // answers with the order's id, number and amount.
        api("order/confirm", "orderParams", "{\"orderConfirm\":{\"commodityId\":\"6\",\"commodityNum\":\"2\"}}");
        JSONObject made = api("order/submit").getJSONObject("data");
        String id = made.getString("orderId");
        // the extras of the to-pay list's 去付款 button (TabFragment6; the list itself is tested with the orders)
        Intent toPay = new Intent(context(), Pay1Activity.class)
                .putExtra("Pay_mas", "" + made.getDouble("payAmount")).putExtra("User_id", "1")
                .putExtra("DataJson", made.getString("orderNum"));
        Activity pay = launch(Pay1Activity.class, toPay);
        assertEquals("订单号：" + made.getString("orderNum"), text(pay, R.id.order_num));
        // The amount shown is the Pay_mas extra as it was built from the double: 71.6 becomes
        // "71.6", prefixed with ¥.
        assertEquals("¥71.6", text(pay, R.id.pay_amount));

        // The stub reports unpaid here, so the order stays at status 1 and the screen stays open.
        click(pay, R.id.pay);
        waitForToast("支付未完成");
        assertEquals(1, status(id));
        assertFalse(pay.isFinishing());

        PaymentService.setPaid(true);
        click(pay, R.id.pay);
        waitForToast("支付成功");
        assertEquals(3, status(id));
        assertTrue(pay.isFinishing());

        // a stale to-pay row: the server refuses the notice, so it is not reported paid
        Activity again = launch(Pay1Activity.class, toPay);
        // A second screen with the same extras tries to pay an order already at status 3. It gets
        // the refusal toast and stays open.
        click(again, R.id.pay);
        waitForToast("订单不是待付款状态");
        assertFalse(again.isFinishing());
    }

    @Test
    public void shortStockIsRefusedAndAnEarlierConfirmIsNotBought() throws Exception {
        // The cart holds product 1 once and product 8 three times. One more unit of product 8 is
        // ordered through the API first, so the three in the cart later exceed the stock left.
        fillCart(1, 1, 8, 3);
        api("order/confirm", "orderParams", "{\"orderConfirm\":{\"commodityId\":\"8\",\"commodityNum\":\"1\"}}");
        api("order/submit");
        MainActivity main = openCart();
        // A confirm screen opened and then closed from its settings view only finishes. The order
        // count taken later shows it bought nothing.
        tick(main, "面部精华液");
        click(main, R.id.btn_order);
        Activity first = follow(main);
        quiet();
        click(first, R.id.settings);
        assertTrue(first.isFinishing());

        tick(main, "面部精华液");
        tick(main, "便携榨汁杯");
        click(main, R.id.btn_order);
        Activity order = follow(main);
        quiet();
        // With the short-stock line included, the confirm screen shows no amount after the label.
        assertEquals("合计:", text(order, R.id.tv4));
        int before = orders().length();
        click(order, R.id.tv10);
        waitForToast("购买失败,库存不足!");
        // The refused submit must add no order and start no screen.
        assertEquals(before, orders().length());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void submitWithoutAddressAsksForOneAndMakesNoOrder() throws Exception {
        // A freshly registered user has no address, so ll_address is shown and submitting is
        // refused without creating an order.
        register("无地址", "13955556666", "abc123");
        loginAs("13955556666", "abc123");
        fillCart(3, 1);
        MainActivity main = openCart();
        tick(main, "控油洗发水");
        click(main, R.id.btn_order);
        Activity order = follow(main);
        quiet();
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_address).getVisibility());
        click(order, R.id.tv10);
        waitForToast("您还没有填写收货地址");
        assertEquals(0, orders().length());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    /**
     * Posts to the test server's mall API with alternating key and value strings and parses the
     * reply as JSON.
     */
    private JSONObject api(String path, String... kv) throws Exception {
        return new JSONObject(post("/mall/" + path, kv));
    }

    /** Empties the demo user's cart on the server, then adds (productId, count) pairs. */
    private void fillCart(int... idNum) throws Exception {
        // Every catId in every shop group is deleted one request at a time. The pairs loop reads
        // idNum[i + 1], so an odd argument count throws on the last id.
        JSONArray shops = api("shoppingCart/showList").getJSONArray("datas");
        for (int i = 0; i < shops.length(); i++) {
            JSONArray goods = shops.getJSONObject(i).getJSONArray("goods");
            for (int j = 0; j < goods.length(); j++) api("shoppingCart/del", "ids", goods.getJSONObject(j).getString("catId"));
        }
        for (int i = 0; i < idNum.length; i += 2) {
            api("shoppingCart/add", "commodityId", "" + idNum[i], "commodityNum", "" + idNum[i + 1]);
        }
    }

    /**
     * The data array of order/allList.
     */
    private JSONArray orders() throws Exception {
        return api("order/allList").getJSONArray("data");
    }

    /**
     * The order's status as the server reports it. These tests see 1 after submit and 3 after a
     * paid notice.
     */
    private int status(String id) throws Exception {
        return api("orderDetail/enquiry", "orderId", id).getJSONObject("data").getInt("status");
    }

    /**
     * Switching to the cart tab sends the cart request, and quiet waits for its answer before the
     * rows are read.
     */
    private MainActivity openCart() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_cart);
        quiet();
        return main;
    }

    /** Waits until the app's requests have answered and their callbacks have run. */
    private static void quiet() throws Exception {
        // A running call means not yet quiet. Otherwise the main looper runs so callbacks execute,
        // then the check repeats because a callback may start a new call.
        waitFor(() -> {
            if (OkGo.client.dispatcher().runningCallsCount() > 0) return false;
            idle();
            return OkGo.client.dispatcher().runningCallsCount() == 0;
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the select icon of the cart row (shop or item) showing the text. */
    private static void tick(Activity a, String s) {
        // Climbs from the matching text view to the row that is a direct child of the list. If no
        // row shows the text, v is null and this throws a NullPointerException.
        View v = findText(a.findViewById(R.id.elv_shopping_car), s);
        while (!(v.getParent() instanceof ExpandableListView)) v = (View) v.getParent();
        v.findViewById(R.id.iv_select).performClick();
        idle();
    }

    private static String rows(Activity a) {
        ExpandableListView list = a.findViewById(R.id.elv_shopping_car);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Shop header rows carry tv_store_name and item rows carry tv_name, so the result
            // lists headers and items in screen order, each followed by a bar.
            View t = r.findViewById(R.id.tv_store_name) != null ? r.findViewById(R.id.tv_store_name) : r.findViewById(R.id.tv_name);
            b.append(((TextView) t).getText()).append('|');
        }
        return b.toString();
    }
}
