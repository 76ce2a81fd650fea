/*
 * Exercises the Mine tab against the local shop server: its entry links, logout, avatar upload
 * from the album and the camera, the delivery address list and forms, and the system messages
 * screen. Each test logs in with the demo account and reaches the tab through the launch screen
 * via mine(). The address tests share the server's address list, which holds one default address;
 * the first address test puts it back to one entry at the end. addresses() and api() read and
 * change that list directly, to check what the screens sent.
 */
package com.example.dell.zfsc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.dell.zfsc.Activity.AboutActivity;
import com.example.dell.zfsc.Activity.AddConsigneeAddressActivity;
import com.example.dell.zfsc.Activity.CustomerActivity;
import com.example.dell.zfsc.Activity.LogingActivity;
import com.example.dell.zfsc.Activity.ModifyConsigneeAddressActivity;
import com.example.dell.zfsc.Activity.MyCollectionActivity;
import com.example.dell.zfsc.Activity.OrderListActivity;
import com.example.dell.zfsc.Activity.ReceivingAddressListActivity;
import com.example.dell.zfsc.Activity.StartActivity;
import com.example.dell.zfsc.Activity.SystemMessageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends ShopTestBase {

    @Test
    public void mineShowsNameAndOpensEachEntry() throws Exception {
        Activity main = mine();
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.name)).getText().toString());
        int[] ids = {R.id.sj, R.id.sj5, R.id.sj10, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4};
        Class<?>[] screens = {MyCollectionActivity.class, SystemMessageActivity.class, ReceivingAddressListActivity.class,
                OrderListActivity.class, OrderListActivity.class, OrderListActivity.class, OrderListActivity.class};
        // Each click queues exactly one start, and reading it right away keeps ids and screens
        // paired by index.
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Activity about = open(main, R.id.sj19);
        assertEquals(AboutActivity.class, about.getClass());
        assertNotNull(findText(about.getWindow().getDecorView(), "版本号：1.0"));
        click(about, R.id.setting);
        assertTrue(about.isFinishing());
        Activity customer = open(main, R.id.sj9);
        assertEquals(CustomerActivity.class, customer.getClass());
        assertNotNull(findText(customer.getWindow().getDecorView(), "客服电话"));
        // Logging out opens the login screen and empties the stored token; open with id 0 only
        // follows the start the click already queued.
        click(main, R.id.sj1);
        assertEquals(LogingActivity.class, open(main, 0).getClass());
        assertEquals("", prefs().getValue("AppToken", ""));
    }

    @Test
    public void avatarFromAlbumAndCameraIsUploadedAndShown() throws Exception {
        // Granting storage and camera permissions up front keeps both the album and the camera
        // paths from stopping at a permission request.
        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity main = mine();
        ImageView head = main.findViewById(R.id.heard_image);
        final byte[] album = png(0xff0000);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the album bytes for this uri, which the result intent below
        // returns as the picked image.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(album));
        Intent pick = choose(main, R.id.choosePhoto);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        uploaded(album, head);

        Intent take = choose(main, R.id.takePhoto);
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.dell.zfsc.FileProvider", out.getAuthority());
        byte[] photo = png(0x0000ff);
        // The camera result carries no data, so the photo is written where the output uri points:
        // the external cache dir, under the uri's last path segment.
        Files.write(new File(context().getExternalCacheDir(), out.getLastPathSegment()).toPath(), photo);
        shadowOf(main).receiveResult(take, Activity.RESULT_OK, null);
        uploaded(photo, head);
        Object shown = head.getDrawable();
        // A cancelled camera result must leave the avatar's drawable as it was.
        shadowOf(main).receiveResult(choose(main, R.id.takePhoto), Activity.RESULT_CANCELED, null);
        assertTrue("a cancelled photo replaces the avatar", head.getDrawable() == shown);

        String url = prefs().getValue("ImageUrl", "");
        shadowOf(main).clearNextStartedActivities(); // the start screen's permission request
        // Logs out and back in; the avatar must then load from the kept ImageUrl and not stay on
        // the launcher placeholder.
        Activity login = open(main, R.id.sj1);
        login(login, "13800000000", "123456");
        waitForStart(login);
        Activity again = open(login, 0);
        click(again, R.id.tab_mine);
        ImageView back = again.findViewById(R.id.heard_image);
        waitFor(() -> back.getDrawable() != null && shadowOf(back.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        assertEquals(url, prefs().getValue("ImageUrl", ""));
    }

    @Test
    public void addressesListAddEditDefaultDelete() throws Exception {
        Activity list = open(mine(), R.id.sj10);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rows(rv) == 1);
        assertNotNull(findText(rv, "科技园路1号"));

        Activity add = open(list, R.id.save);
        assertEquals(AddConsigneeAddressActivity.class, add.getClass());
        fill(add, "张三", "13900000001", "滨海大道8号");
        String region = pickRegion(add);
        click(add, R.id.sj5);
        click(add, R.id.save);
        waitForToast("保存成功!");
        assertTrue(add.isFinishing());
        // The list reloads on resume, so resuming it by hand brings in the new entry.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> rows(rv) == 2 && findText(rv, "滨海大道8号") != null);
        JSONObject a = addresses().getJSONObject(1);
        // The new address sits at index 1, after the seed address, and is stored with status "0".
        assertEquals("张三|13900000001|" + region + "|0", a.getString("consignee") + "|" + a.getString("phone") + "|"
                + a.getString("region") + "|" + a.getString("status"));

        row(rv, 1).findViewById(R.id.ll2).performClick();
        Activity edit = follow(list);
        assertEquals(ModifyConsigneeAddressActivity.class, edit.getClass());
        fill(edit, "李四", "13900000002", "后海大道9号");
        pickRegion(edit);
        click(edit, R.id.save);
        waitForToast("保存成功!");
        // After the edit, the edited entry has status "1" and the seed entry "0", so only one
        // entry carries "1".
        assertEquals("李四|1|0", addresses().getJSONObject(1).getString("consignee") + "|"
                + addresses().getJSONObject(1).getString("status") + "|" + addresses().getJSONObject(0).getString("status"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> findText(rv, "后海大道9号") != null);

        Object shown = rv.getAdapter();
        // ll1 gives the seed row status "1" again; the count stays at two, so the reload is
        // detected as a new adapter object.
        row(rv, 0).findViewById(R.id.ll1).performClick();
        waitForToast("设置成功!");
        waitFor(() -> rv.getAdapter() != shown); // the list reloads
        assertEquals("1", addresses().getJSONObject(0).getString("status"));
        row(rv, 1).findViewById(R.id.ll3).performClick();
        waitForToast("删除成功!");
        waitFor(() -> rows(rv) == 1);
        assertEquals(1, addresses().length());

        JSONObject last = addresses().getJSONObject(0);
        // Deleting through the server and then resuming shows that an empty result leaves no rows.
        api("/mall/deliveryAddress/del", "addressId", last.getString("addressId")); // removed elsewhere
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> rows(rv) == 0);
        assertEquals(0, rv.getChildCount());
        // Adds an address with the last entry's fields, so the list again holds one address.
        api("/mall/deliveryAddress/add", "consignee", last.getString("consignee"), "phone", last.getString("phone"),
                "region", last.getString("region"), "detailedAddress", last.getString("detailedAddress"));
    }

    @Test
    public void addressFormRefusesEmptyFieldsAndDefaultDelete() throws Exception {
        Activity list = open(mine(), R.id.sj10);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rows(rv) == 1);
        // Deleting the default address is refused with a toast, and the list stays as it is.
        row(rv, 0).findViewById(R.id.ll3).performClick();
        waitForToast("默认地址禁止删除!");
        Activity add = open(list, R.id.save);
        // The add form stays open while the edit form opens from the list behind it, and both get
        // the same checks.
        row(rv, 0).findViewById(R.id.ll2).performClick();
        Activity edit = follow(list);
        for (Activity form : new Activity[]{add, edit}) {
            refused(form);
            fill(form, "王五", "13900000003", "深南大道1号");
            refused(form); // no region chosen
        }
        // Neither refused form saved anything: there is still one address, the demo user's.
        assertEquals(1, addresses().length());
        assertEquals("演示用户", addresses().getJSONObject(0).getString("consignee"));
    }

    @Test
    public void systemMessagesEmptyListedAndRetryAfterFailure() throws Exception {
        Activity main = mine();
        Activity msg = open(main, R.id.sj5);
        waitFor(() -> shown(msg, "暂无数据"));
        // Confirming and submitting an order through the API produces a message that the retried
        // load must show.
        api("/mall/order/confirm", "orderParams", "{\"orderConfirm\":{\"commodityId\":1,\"commodityNum\":1}}");
        api("/mall/order/submit");
        String good = System.getProperty("shop.server");
        // Pointing the server property at port 1 on localhost makes the next load fail; restoring
        // it before the retry lets that retry succeed.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        Activity again = open(main, R.id.sj5);
        waitFor(() -> shown(again, "加载失败"));
        System.setProperty("shop.server", good);
        findText(again.findViewById(R.id.loading_layout), "加载失败").performClick();
        waitFor(() -> findText(again.findViewById(R.id.rv), "订单已提交") != null);
        // 129.0 is the amount for one unit of commodity 1, the same figure the pay screen shows in
        // OrdersTest.
        assertTrue(shown(again, "应付129.0元"));
    }

    // ---------------------------------------------------------------- helpers

    private Activity mine() throws Exception {
        prefs().setValue("Privacy", "true");
        loginDemo();
        // Follows the real start: consent and token are in place, the six-second delay runs, and
        // then the Mine tab is selected.
        StartActivity start = launch(StartActivity.class);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Activity main = follow(start);
        click(main, R.id.tab_mine);
        return main;
    }

    /** Clicks id (0: none) and starts the screen it asked for. */
    private Activity open(Activity from, int id) {
        // 0 skips the click, for screens whose start an earlier step already queued.
        if (id != 0) {
            click(from, id);
        }
        return follow(from);
    }

    private Intent choose(Activity main, int id) {
        // Tapping the avatar opens a chooser dialog; id picks album or camera in it, and the
        // intent that choice started is returned.
        click(main, R.id.heard_image);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private void uploaded(byte[] image, ImageView head) throws Exception {
        Object before = head.getDrawable();
        String old = prefs().getValue("ImageUrl", "");
        // Waits for both a new ImageUrl and a new drawable, since either one alone could be left
        // over from the previous upload.
        waitFor(() -> !old.equals(prefs().getValue("ImageUrl", "")) && head.getDrawable() != null && head.getDrawable() != before);
        // Downloading the stored url must give back exactly the bytes sent, so the image reaches
        // the server unchanged.
        assertArrayEquals(image, new OkHttpClient().newCall(new Request.Builder()
                .url(prefs().getValue("ImageUrl", "")).build()).execute().body().bytes());
    }

    private static byte[] png(int rgb) throws Exception {
        // An 8x8 image with one coloured pixel; different colours give different bytes, which lets
        // uploaded tell the two avatars apart.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int rows(RecyclerView rv) {
        // A list with no adapter yet counts as empty.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int i) {
        // Measuring and laying out at 1080x1920 creates the view holders;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void fill(Activity form, String name, String tel, String address) {
        ((EditText) form.findViewById(R.id.names)).setText(name);
        ((EditText) form.findViewById(R.id.tel)).setText(tel);
        ((EditText) form.findViewById(R.id.all_address)).setText(address);
    }

    private static String pickRegion(Activity form) {
        click(form, R.id.cd_adress);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(findText(picker.getWindow().getDecorView(), "城市选择"));
        // Confirms the picker without changing its selection.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        idle();
        String region = ((TextView) form.findViewById(R.id.cd_adress)).getText().toString();
        // The region is written into the field as three non-empty parts joined by dashes, such as
        // "a-b-c".
        assertTrue(region, region.matches("[^-]+-[^-]+-[^-]+"));
        return region;
    }

    private static void refused(Activity form) throws Exception {
        // Resetting toasts keeps an earlier identical toast from satisfying the wait.
        ShadowToast.reset();
        click(form, R.id.save);
        waitForToast("必选项不能为空！");
    }

    private static boolean shown(Activity a, String text) {
        TextView t = findText(a.findViewById(R.id.loading_layout), text);
        // A match also has to be visible, not just present in the loading layout.
        return t != null && t.isShown();
    }

    private static JSONArray addresses() throws Exception {
        return new JSONObject(api("/mall/deliveryAddress/addressList")).getJSONArray("data");
    }

    private static String api(String path, String... kv) throws Exception {
        return post(path, kv);
    }
}
