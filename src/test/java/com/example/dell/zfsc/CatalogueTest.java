/*
 * Robolectric tests of browsing: the home banner and grids, the category menu, search with sorting
 * and a text filter, product details with collect, add-to-cart and buy-now, and the collection
 * list. Answers arrive asynchronously, so small helpers poll with waitFor for given list titles,
 * view text or a new toast, while settle just sleeps a second and runs the looper. The server's
 * own lists are read back through api to confirm what the screens claim.
 */
package com.example.dell.zfsc;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.zfsc.Activity.MyCollectionActivity;
import com.example.dell.zfsc.Activity.MyOrderActivity;
import com.example.dell.zfsc.Activity.ProductDetailsActivity;
import com.example.dell.zfsc.Activity.ProductScreeningActivity;
import com.example.dell.zfsc.Activity.ProductScreeningActivity1;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends ShopTestBase {

    private static int count(RecyclerView rv) {
        // No adapter counts as zero items, which is what a search with no match leaves.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only laid-out children are read, so the list is what is on screen, in screen order.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv1)).getText().toString());
        }
        return l;
    }

    /**
     * Passes only when the titles equal the expected ones in the same order. With no arguments it
     * waits for an empty list.
     */
    private static void waitForTitles(final RecyclerView rv, final String... expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(rv).equals(Arrays.asList(expected));
            }
        });
    }

    private static void waitForText(final Activity a, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** Opens the sort tab's pop list and picks the row at position. */
    private static void sortBy(Activity a, int position) {
        click(a, R.id.ll_place_tab);
        // The pop-up is the latest popup window the application shadow recorded. Its list must
        // have five sort rows, and row 3 labels the tab 价格升序.
        ListView pop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(5, pop.getCount());
        // A null view is passed because the list's click listener needs only the position and id
        // here.
        pop.performItemClick(null, position, position);
        idle();
    }

    private static String api(String path, String... kv) throws Exception {
        return post("/mall/" + path, kv);
    }

    /** Lets answers already asked for arrive. */
    private static void settle() throws Exception {
        // A fixed sleep rather than a condition, for waits where nothing visible changes.
        Thread.sleep(1000);
        idle();
    }

    /** Clicks and waits for a new toast with the given text. */
    private static void clickToast(Activity a, int id, final String text) throws Exception {
        // Counting toasts before the click means only a toast shown after it passes, even when the
        // same text was shown before.
        final int before = ShadowToast.shownToastCount();
        click(a, id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before && text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private Activity details(String id, String cid) throws Exception {
        // The product id goes in the orderId extra, the same extra a home cell's tap sets.
        Intent i = new Intent(context(), ProductDetailsActivity.class).putExtra("orderId", id).putExtra("Cid", cid);
        return launch(ProductDetailsActivity.class, i);
    }

    /** Waits for the home grid and opens its first hot-sale item. */
    private Activity homeFirstItem(MainActivity main) throws Exception {
        // The first hot-sale cell must be 快充数据线. Its image takes the tap, and the detail title is
        // awaited so callers get a loaded screen.
        final RecyclerView rv1 = main.findViewById(R.id.rv1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(rv1) > 0;
            }
        });
        View first = rv1.getChildAt(0);
        assertEquals("快充数据线", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        first.findViewById(R.id.iv).performClick();
        Activity d = follow(main);
        waitForText(d, R.id.title, "快充数据线");
        return d;
    }

    /** Each cell of a home grid shows its own item's title and price, and its tap opens that item. */
    private static void assertCells(MainActivity main, RecyclerView rv, JSONArray items) throws Exception {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i);
            // The adapter position, not the child index, picks the item, so cells match their data
            // even when child order differs from position.
            JSONObject item = items.getJSONObject(rv.getChildAdapterPosition(cell));
            assertEquals(item.getString("title"), ((TextView) cell.findViewById(R.id.tv)).getText().toString());
            // The price text is ¥ followed by the double as Java prints it: 19.9 gives ¥19.9.
            assertEquals("¥" + item.getDouble("price"), ((TextView) cell.findViewById(R.id.price)).getText().toString());
            cell.findViewById(R.id.iv).performClick();
            // getNextStartedActivity removes the intent it returns, so each cell's tap is checked
            // on its own.
            assertEquals(item.getString("id"), shadowOf(main).getNextStartedActivity().getStringExtra("orderId"));
        }
    }

    @Test
    public void homeShowsBannerAndGridsAndOpensDetailsAndSearch() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        homeFirstItem(main);
        // The banner's first child holds its pages, and three are expected.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(3, banner.getChildCount());
        assertEquals(6, count((RecyclerView) main.findViewById(R.id.rv1)));
        assertEquals(5, count((RecyclerView) main.findViewById(R.id.rv2)));
        // The window grows, shrinks and grows again: the hot-sale grid recycles cells and binds them anew.
        View window = main.getWindow().getDecorView();
        int w = window.getWidth(), h = window.getHeight();
        for (int height : new int[]{2 * h, h, 2 * h}) {
            window.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, w, height);
        }
        RecyclerView rv1 = main.findViewById(R.id.rv1);
        // All six hot-sale cells are laid out again after the last, taller pass.
        assertEquals(6, rv1.getChildCount());
        // Expected titles and prices come from the server's home/show answer: hotsale for rv1 and
        // selected for rv2.
        JSONObject home = new JSONObject(api("home/show")).getJSONObject("data");
        assertCells(main, rv1, home.getJSONArray("hotsale"));
        assertCells(main, (RecyclerView) main.findViewById(R.id.rv2), home.getJSONArray("selected"));
        click(main, R.id.ll);
        assertEquals(ProductScreeningActivity.class, follow(main).getClass());
    }

    @Test
    public void homeLeftBeforeItsAnswerIgnoresTheAnswer() throws Exception {
        loginDemo();
        synchronized (server) { // the server answers only once the main screen is gone
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Waits for the request sent while the screen was alive, then settles so the late answer
        // reaches the destroyed screen. The test passes if nothing throws.
        waitFor(() -> OkGo.client.dispatcher().runningCallsCount() == 0);
        settle();
    }

    @Test
    public void categoriesMenuSwitchesGridAndCategoryProductsSort() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_category);
        final ListView menu = main.findViewById(R.id.lv_menu);
        ListView grid = main.findViewById(R.id.lv_home);
        // The menu is filled from the server, so the test waits for its three categories. The
        // first is selected and its title is shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return menu.getCount() == 3;
            }
        });
        assertEquals("美妆洗护", text(main, R.id.tv_titile));
        assertEquals(3, grid.getCount());
        assertNotNull(findText(grid, "面部护理"));
        // Picking the second menu row replaces both the grid's content and the title.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        idle();
        assertEquals("食品生鲜", text(main, R.id.tv_titile));
        assertNull(findText(grid, "面部护理"));
        ((View) findText(grid, "休闲零食").getParent()).performClick();
        // The cell's parent took the click, so the product list is the next started screen.
        Activity list = follow(main);
        assertEquals(ProductScreeningActivity1.class, list.getClass());
        RecyclerView rv = list.findViewById(R.id.rv);
        // The default order puts 坚果礼盒 first. Sorting by row 3 reverses the two.
        waitForTitles(rv, "坚果礼盒", "手工牛肉干");
        sortBy(list, 3);
        // The tab label gets a trailing space after the chosen sort name.
        assertEquals("价格升序 ", text(list, R.id.cb_place));
        waitForTitles(rv, "手工牛肉干", "坚果礼盒");
        EditText box = list.findViewById(R.id.input);
        // Typing filters the list with no search button. Clearing the box restores the full list,
        // still in the chosen sort order.
        box.setText("牛肉");
        waitForTitles(rv, "手工牛肉干");
        box.setText("");
        waitForTitles(rv, "手工牛肉干", "坚果礼盒");
        rv.getChildAt(0).performClick();
        waitForText(follow(list), R.id.title, "手工牛肉干");
    }

    @Test
    public void searchListsSortsOpensAndShowsNothingForNoMatch() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.ll);
        Activity search = follow(main);
        // The search screen loads on open, so settle lets that answer land before typing.
        settle();
        RecyclerView rv = search.findViewById(R.id.rv);
        ((EditText) search.findViewById(R.id.input)).setText("洗");
        waitForTitles(rv, "面部精华液", "保湿洁面乳", "控油洗发水");
        sortBy(search, 3);
        // The same sort row as in the category test reverses the three matches here.
        waitForTitles(rv, "控油洗发水", "保湿洁面乳", "面部精华液");
        rv.getChildAt(1).performClick();
        waitForText(follow(search), R.id.title, "保湿洁面乳");
        ((EditText) search.findViewById(R.id.input)).setText("没有这种东西");
        waitForTitles(rv);
        // No match leaves the list with no adapter at all, not an empty one.
        assertNull(rv.getAdapter());
    }

    @Test
    public void detailsShowCollectAddToCartAndBuyNow() throws Exception {
        loginDemo();
        Activity d = homeFirstItem(launch(MainActivity.class));
        assertEquals("19.9元", text(d, R.id.price));
        assertEquals("商品库存:200", text(d, R.id.stock));
        assertEquals("商家:优选旗舰店", text(d, R.id.tv4));
        assertEquals("Type-C 快充，1米编织线", text(d, R.id.details));
        // The detail banner's first child holds three image pages, and the image list below has
        // two rows.
        assertEquals(3, ((ViewGroup) ((ViewGroup) d.findViewById(R.id.iv_good_detai_img)).getChildAt(0)).getChildCount());
        final ListView images = d.findViewById(R.id.rv1);
        assertEquals(2, images.getCount());
        // Waits until the second image row is laid out and its image has been set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return images.getChildCount() == 2 && ((ImageView) images.getChildAt(1)).getDrawable() != null;
            }
        });
        // Collecting shows a toast and relabels the button, and the server's collect list must
        // then hold the product.
        clickToast(d, R.id.ll1, "已收藏!");
        assertEquals("已收藏", text(d, R.id.save));
        assertTrue(api("collect/list").contains("快充数据线"));
        clickToast(d, R.id.rl1, "加入成功!");
        assertTrue(api("shoppingCart/showList").contains("快充数据线"));
        // Buy now skips the cart: the confirm screen totals one unit, 19.9.
        click(d, R.id.rl2);
        Activity order = follow(d);
        assertEquals(MyOrderActivity.class, order.getClass());
        waitForText(order, R.id.tv4, "合计:19.9元");
        assertNotNull(findText(order.findViewById(R.id.rv), "快充数据线"));
    }

    @Test
    public void detailsRefuseRepeatAndOverStockAndToggleCollect() throws Exception {
        loginDemo();
        Activity d = details("8", "32");
        // Four adds of product 8, whose stock shows 3: the first succeeds, the next two give the
        // already-added toast, and the fourth is refused for stock.
        waitForText(d, R.id.stock, "商品库存:3");
        clickToast(d, R.id.rl1, "加入成功!");
        clickToast(d, R.id.rl1, "已添加购物车");
        clickToast(d, R.id.rl1, "已添加购物车");
        clickToast(d, R.id.rl1, "无库存!");
        // Collect toggles: a second click uncollects, and the server's list loses the product.
        click(d, R.id.ll1);
        waitForText(d, R.id.save, "已收藏");
        click(d, R.id.ll1);
        waitForText(d, R.id.save, "收藏");
        assertFalse(api("collect/list").contains("便携榨汁杯"));
        // An unknown id leaves the title empty once its answer is in.
        Activity gone = details("99", "1");
        settle();
        assertEquals("", text(gone, R.id.title));
    }

    @Test
    public void collectionListsCollectedAndOpensDetails() throws Exception {
        loginDemo();
        // The product is collected through the API before the screen opens, so the list must show
        // it on load.
        api("collect/add", "commodityId", "4");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_mine);
        click(main, R.id.sj);
        Activity col = follow(main);
        assertEquals(MyCollectionActivity.class, col.getClass());
        final RecyclerView rv = col.findViewById(R.id.rv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(rv).contains("坚果礼盒");
            }
        });
        // Clicks the row at the index of the title among the laid-out rows.
        rv.getChildAt(titles(rv).indexOf("坚果礼盒")).performClick();
        Activity d = follow(col);
        waitForText(d, R.id.title, "坚果礼盒");
        // Details opened from the collection already show the collected label.
        assertEquals("已收藏", text(d, R.id.save));
    }
}
