/*
 * Covers the order list and order details screens against a fresh shop server for each test.
 * order() builds an order through the server API and pushes it to a given status. fromMine() opens
 * the list from one of the Mine tab's entries, and rows() waits for the visible tab to show the
 * expected titles in order. Tests then tap buttons on rows or on the details screen and check both
 * the toast and the status the server reports.
 */
package com.example.dell.zfsc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dell.zfsc.Activity.MyOrderActivity;
import com.example.dell.zfsc.Activity.OrderListActivity;
import com.example.dell.zfsc.Activity.Pay1Activity;
import com.example.dell.zfsc.Activity.PaymentDetailsActivity;
import com.example.dell.zfsc.Adapter.ShoppingAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tall screen lets the list lay out every row at once, which rows needs because it waits for
 * the child count to match.
 */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends ShopTestBase {
    /**
     * Index 0 is empty, so TITLES[p] is the title of commodity p.
     */
    private static final String[] TITLES = {"", "面部精华液", "保湿洁面乳", "控油洗发水", "坚果礼盒", "手工牛肉干"};
    /**
     * Created on first use and kept for the rest of one test; JUnit makes a new instance for each
     * test, so every test starts without it.
     */
    private MainActivity main;

    @Before
    public void freshServerAndLogin() throws Exception {
        // Replaces the shared server with one on a free port, so every test starts with no orders,
        // and points the app at it before logging in.
        server.stop();
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
        loginDemo();
    }

    private String api(String path, String... kv) throws Exception {
        return post("/mall/" + path, kv);
    }

    /** One order of product p through cart, confirm and submit, then moved to status 0..4. */
    private String order(int p, int status) throws Exception {
        String cat = new JSONObject(api("shoppingCart/add", "commodityId", "" + p, "commodityNum", "1"))
                .getJSONObject("data").getString("catId");
        api("order/confirm", "orderParams", "{\"catParams\":[{\"catId\":" + cat + ",\"commodityNum\":1}]}");
        String id = new JSONObject(api("order/submit")).getJSONObject("data").getString("orderId");
        // Traced by status: 0 is cancelled, 1 stops after submit, 3 is paid only, 4 is paid and
        // shipped, and 2 is paid, shipped and received.
        if (status == 0) {
            api("order/cancel", "id", id);
        } else if (status != 1) {
            api("pay/notify", "orderId", id);
        }
        // Only statuses 4 and 2 get a carrier and tracking number, which the details screen shows
        // joined by a dash.
        if (status == 4 || status == 2) {
            server.ship(id, "顺丰", "SF" + id);
        }
        if (status == 2) {
            api("order/receive", "id", id);
        }
        return id;
    }

    private int status(String id) throws Exception {
        return new JSONObject(api("orderDetail/enquiry", "orderId", id)).getJSONObject("data").getInt("status");
    }

    /** Opens the order list from an entry of the Mine tab, as the user does. */
    private OrderListActivity fromMine(int entry) {
        if (main == null) {
            main = launch(MainActivity.class);
            click(main, R.id.tab_mine);
        }
        click(main, entry);
        return (OrderListActivity) follow(main);
    }

    /** Waits until the shown tab lists these titles, in order; returns its rows. */
    private View[] rows(OrderListActivity a, String... titles) throws Exception {
        ViewPager vp = a.findViewById(R.id.vp);
        // Each page's fragment holds its own list, so the list checked is the one on the tab now
        // shown.
        final RecyclerView rv = ((ShoppingAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView()
                .findViewById(R.id.rv);
        final int n = titles.length;
        // Waits for both the adapter count and the attached children, because the view holder
        // lookups below need the rows laid out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() == n);
        View[] rows = new View[n];
        for (int i = 0; i < n; i++) {
            rows[i] = rv.findViewHolderForAdapterPosition(i).itemView;
            assertNotNull(titles[i], findText(rows[i], titles[i]));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    private PaymentDetailsActivity details(Activity from) throws Exception {
        final PaymentDetailsActivity d = (PaymentDetailsActivity) follow(from);
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv5).length() > 0);
        return d;
    }

    private static void settle() throws Exception {
        // About half a second of idling and real sleeping, for cases where no toast or view
        // appears to wait for.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void eachTabListsItsOrders() throws Exception {
        // Commodities 1 to 5 get statuses 1, 3, 4, 2 and 0; the ll3 list shows all five newest
        // first, so cancelled commodity 5 heads it and unpaid commodity 1 ends it.
        int[] made = {1, 3, 4, 2, 0};
        for (int i = 0; i < made.length; i++) {
            order(i + 1, made[i]);
        }
        View[] all = rows(fromMine(R.id.ll3), TITLES[5], TITLES[4], TITLES[3], TITLES[2], TITLES[1]);
        String[] st = {"已取消", "已完成", "待收货", "待发货", "待付款"};
        for (int i = 0; i < st.length; i++) {
            assertEquals(st[i], text(all[i], R.id.tv_status));
        }
        // Each other entry lists one status: ll1 has unpaid commodity 1, ll2 paid commodity 2, ll4
        // shipped commodity 3, and its ll_all5 tab has received commodity 4.
        assertEquals("去付款", text(rows(fromMine(R.id.ll1), TITLES[1])[0], R.id.tv_action));
        assertEquals("待发货", text(rows(fromMine(R.id.ll2), TITLES[2])[0], R.id.tv_status));
        OrderListActivity list = fromMine(R.id.ll4);
        assertEquals("确认收货", text(rows(list, TITLES[3])[0], R.id.tv_action));
        click(list, R.id.ll_all5);
        assertEquals("已完成", text(rows(list, TITLES[4])[0], R.id.tv_status));
    }

    @Test
    public void cancelOnToPayTabCancelsTheOrder() throws Exception {
        String id = order(1, 1);
        OrderListActivity list = fromMine(R.id.ll1);
        tap(rows(list, TITLES[1])[0], R.id.tv_cancel);
        waitForToast("取消成功!");
        assertEquals(0, status(id));
        click(list, R.id.ll_nopay);
        // ll_nopay switches to a tab that still lists the order, now with the cancelled status
        // text.
        assertEquals("已取消", text(rows(list, TITLES[1])[0], R.id.tv_status));
    }

    @Test
    public void payOnToPayTabOpensPay1() throws Exception {
        order(1, 1);
        OrderListActivity list = fromMine(R.id.ll1);
        tap(rows(list, TITLES[1])[0], R.id.tv_action);
        Activity pay = follow(list);
        assertEquals(Pay1Activity.class, pay.getClass());
        assertEquals("¥129.0", text(pay.getWindow().getDecorView(), R.id.pay_amount));
    }

    @Test
    public void confirmReceiptOnToReceiveTabCompletesTheOrder() throws Exception {
        order(2, 4);
        String id = order(1, 4);
        OrderListActivity list = fromMine(R.id.ll4);
        // Newest first, so row 0 is commodity 1, whose id was kept.
        tap(rows(list, TITLES[1], TITLES[2])[0], R.id.tv_action);
        waitForToast("操作成功!");
        assertEquals(2, status(id));
        // The list reloads without the received order, which ll_all5 then shows on its own tab.
        rows(list, TITLES[2]); // the list reloads without the received order
        click(list, R.id.ll_all5);
        rows(list, TITLES[1]);
    }

    @Test
    public void viewDetailsOnToShipTabOpensTheOrder() throws Exception {
        order(2, 3);
        OrderListActivity list = fromMine(R.id.ll2);
        tap(rows(list, TITLES[2])[0], R.id.tv_action);
        View d = details(list).getWindow().getDecorView();
        assertEquals("待发货", text(d, R.id.name));
        assertEquals("生活百货店", text(d, R.id.tv_store_name));
        assertNotNull(findText(d, TITLES[2]));
        assertEquals(View.GONE, d.findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void detailsOfShippedOrderShowExpressAndReceipt() throws Exception {
        String id = order(1, 4);
        OrderListActivity list = fromMine(R.id.ll3);
        rows(list, TITLES[1])[0].performClick();
        View d = details(list).getWindow().getDecorView();
        assertEquals("待收货", text(d, R.id.name));
        assertEquals("优选旗舰店", text(d, R.id.tv_store_name));
        assertNotNull(findText(d, TITLES[1]));
        // The express line joins the carrier and the tracking number that order set through
        // server.ship.
        assertEquals("顺丰-SF" + id, text(d, R.id.tv11));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv10).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv7).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv9).getVisibility());
    }

    @Test
    public void cancelOnDetailsCancelsThisOrder() throws Exception {
        order(2, 1);
        String id = order(1, 1);
        OrderListActivity list = fromMine(R.id.ll3);
        // Row 0 is the newer order, for commodity 1.
        rows(list, TITLES[1], TITLES[2])[0].performClick();
        PaymentDetailsActivity d = details(list);
        click(d, R.id.tv9);
        waitForToast("取消成功!");
        assertTrue(d.isFinishing());
        assertEquals(0, status(id));
    }

    @Test
    public void receiveOnDetailsCompletesThisOrder() throws Exception {
        order(2, 4);
        String id = order(1, 4);
        OrderListActivity list = fromMine(R.id.ll3);
        rows(list, TITLES[1], TITLES[2])[0].performClick();
        final PaymentDetailsActivity d = details(list);
        click(d, R.id.tv10);
        waitForToast("操作成功!");
        assertTrue(d.isFinishing());
        assertEquals(2, status(id));
    }

    @Test
    public void buyAgainOnDetailsConfirmsThisItem() throws Exception {
        order(4, 1);
        OrderListActivity list = fromMine(R.id.ll3);
        rows(list, TITLES[4])[0].performClick();
        PaymentDetailsActivity d = details(list);
        click(d, R.id.tv7);
        // tv7 opens the confirm screen for the same item; 88.0 is the total for one unit of
        // commodity 4.
        final Activity confirm = follow(d);
        assertEquals(MyOrderActivity.class, confirm.getClass());
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv4).length() > 0);
        assertEquals("合计:88.0元", text(confirm.getWindow().getDecorView(), R.id.tv4));
        assertNotNull(findText(confirm.getWindow().getDecorView(), TITLES[4]));
    }

    @Test
    public void detailsButtonsFollowTheStatus() throws Exception {
        String[] ids = {order(1, 0), order(2, 1), order(3, 2)};
        // Expected visibilities of ll, tv7, tv9 and tv10 for statuses 0, 1 and 2; for status 2
        // only ll is checked.
        int[][] shown = {{View.VISIBLE, View.GONE, View.GONE, View.GONE}, {View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.GONE}, {View.GONE}};
        for (int s = 0; s < 3; s++) {
            // Opens the details screen directly with the order id under "DataJson", without going
            // through the list.
            Intent in = new Intent(context(), PaymentDetailsActivity.class).putExtra("DataJson", ids[s]);
            final PaymentDetailsActivity a = launch(PaymentDetailsActivity.class, in);
            waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv5).length() > 0);
            int[] ids2 = {R.id.ll, R.id.tv7, R.id.tv9, R.id.tv10};
            for (int i = 0; i < shown[s].length; i++) {
                assertEquals(s + ":" + i, shown[s][i], a.findViewById(ids2[i]).getVisibility());
            }
            // ll1 is shown only for the received order.
            assertEquals(s == 2 ? View.VISIBLE : View.GONE, a.findViewById(R.id.ll1).getVisibility());
        }
    }

    @Test
    public void actionsOnStaleListsAreRefused() throws Exception {
        String toPay = order(1, 1);
        String toReceive = order(2, 4);
        OrderListActivity payList = fromMine(R.id.ll1);
        View payRow = rows(payList, TITLES[1])[0];
        OrderListActivity receiveList = fromMine(R.id.ll4);
        View receiveRow = rows(receiveList, TITLES[2])[0];
        // The server moves both orders on after the lists have loaded, so each row now offers an
        // action for a status its order has left.
        api("pay/notify", "orderId", toPay);
        api("order/receive", "id", toReceive);
        ShadowToast.reset();
        tap(payRow, R.id.tv_cancel);
        tap(receiveRow, R.id.tv_action);
        // No toast is expected, so there is nothing to wait for; settle gives any response time to
        // arrive before the null check.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Both orders keep their new statuses: 3 paid and 2 received.
        assertEquals(3, status(toPay));
        assertEquals(2, status(toReceive));
    }
}
