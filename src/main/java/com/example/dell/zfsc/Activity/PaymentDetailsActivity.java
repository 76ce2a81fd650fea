/*
 * Shows one order's details and lets the user act on it. initView reads the order id from the
 * launching intent, loads the saved token and user id, and calls postByOkGo, whose callback fills
 * the views and commodity list and chooses which action buttons show from the order status.
 * widgetClick sends button clicks either to another screen or to the cancel and receive requests,
 * which close this screen when the server reports success. Sid and Id are set by the detail
 * callback and read later by the tv7 click, so that click depends on the detail response having
 * arrived.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Adapter.PaymentDetailsListAdapter;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.CancelBean;
import com.example.dell.zfsc.Bean.ProductenQuiry1Bean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsActivity extends BaseActivityMvp {


    /**
     * type holds the order status as text from the detail response; orderId holds the "DataJson"
     * extra and is sent as the order id in all three requests.
     */
    private String type, orderId;
    private ImageView iv;
    private TextView tv1, title, allpay, tv2, tv3, tv5, tv6, tv7, tv9, tv10, tv11;
    private TextView tv_store_name;
    private LinearLayout ll, ll1;
    private JSONObject jsonObject;
    private RecyclerView rv;
    private RelativeLayout setting;
    private Gson gson;
    /**
     * cateList is replaced by the server's commodity list on each load, while footlist is the copy
     * handed to the adapter.
     */
    private List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> cateList = new ArrayList<>();
    private List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> footlist = new ArrayList<>();

    private SharedPreferencesUtil perferncesUtils;
    private String AppToken, UserId;
    /**
     * Shared across clicks; because tv7 always writes index 0, repeated clicks keep a
     * single-element array rather than growing it.
     */
    private JSONArray jsonArray = new JSONArray();
    private Date date;
    private int Cid;
    private String Sid;
    private int Id;
    private String OrderId ;
    private String expressName;
    private String expressNumber;

    @Override
    public void widgetClick(View v) {
        // Routes clicks from the four views registered in setListener by their ids.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.tv7:
                try {
                    // Builds a fresh payload per click from the shop id, first commodity id and
                    // user id; if no commodity was loaded, "" + null gives "null" for sid and Id
                    // stays 0, so cid is "0".
                    jsonObject = new JSONObject();
                    jsonObject.put("sid", "" + Sid);
                    jsonObject.put("cid", "" + Id);
                    jsonObject.put("uid", "" + UserId);
                    jsonObject.put("mas", "1");
                    jsonArray.put(0, jsonObject
                    );
                    if (jsonArray != null) {
                        Intent intent5 = new Intent(PaymentDetailsActivity.this, MyOrderActivity.class);
                        Bundle bundle5 = new Bundle();
                        // Concatenation turns the array into its JSON text, e.g.
                        // [{"sid":"5","cid":"12","uid":"7","mas":"1"}], which MyOrderActivity
                        // receives as a string extra.
                        bundle5.putString("DataJson", "" + jsonArray);
                        intent5.putExtras(bundle5);
                        startActivity(intent5);
                    }
                    Log.d("GZM_Log", "jsonObjectAll:" + jsonArray
                    );

                } catch (JSONException e) {

                }
                break;
            case R.id.tv9:
                // Cancels the order; tv9 is only visible for status 1.
                postByOkGo1();
                break;
            case R.id.tv10:
                //立即收货
                postByOkGo2();

                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Nothing in this class calls the presenter; every request here goes straight through
        // OkGo.
        return new LoginPresenter();
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        // Requires the launching intent to carry extras with a "DataJson" string; getExtras()
        // returning null would throw here.
        orderId = getIntent().getExtras().getString("DataJson");
        perferncesUtils = new SharedPreferencesUtil(this);
        // Both default to empty strings when nothing was saved, so the Authorization header then
        // becomes just "Bearer ".
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        title = (TextView) findViewById(R.id.name);
        allpay = (TextView) findViewById(R.id.allpay);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv9 = (TextView) findViewById(R.id.tv9);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        iv = (ImageView) findViewById(R.id.iv);
        rv = (RecyclerView) findViewById(R.id.rv);
        setting = (RelativeLayout) findViewById(R.id.setting);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll1 = (LinearLayout) findViewById(R.id.ll1);

        // This layout manager never scrolls vertically, and with nested scrolling also off the
        // list does not scroll by itself, leaving any scrolling to its enclosing layout.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv.setLayoutManager(manager);
        rv.setNestedScrollingEnabled(false);
        // Runs after every view lookup because the response callback writes straight into these
        // fields.
        postByOkGo();
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.paymentdetails_activity;
    }

    @Override
    public void setListener() {
        // Each registers the activity itself as listener, so their clicks arrive in widgetClick.
        setting.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv10.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void postByOkGo() {
        // NO_CACHE makes every open hit the network, and tag(this) marks the request with this
        // activity so it can be found by tag.
        OkGo.<String>post("https://shop.example/mall/orderDetail/enquiry")  //设置请求方式和请求url。
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("orderId", "" + orderId)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ProductenQuiry1Bean meet = gson.fromJson(s, ProductenQuiry1Bean.class);
                        // The status code is read from the JSON body; any other code leaves every
                        // view as laid out, with no message.
                        if (meet.getCode() == 200) {
                            cateList.clear();
                            footlist.clear();
                            // The clear above empties the previous list object, and this line then
                            // swaps in the server's list.
                            cateList = meet.getData().getOrderCommodities();
                            tv_store_name.setText(meet.getData().getShopName());
                            expressNumber = meet.getData().getExpressNumber();
                            expressName = meet.getData().getExpressName();
                            // TextUtils.isEmpty treats null and "" alike, hiding the express row;
                            // otherwise name "X" and number "123" display as "X-123".
                            if (TextUtils.isEmpty(expressNumber)){
                                ll1.setVisibility(View.GONE);
                            }else {
                                ll1.setVisibility(View.VISIBLE);
                                tv11.setText(expressName+"-"+expressNumber);
                            }
                            // Sid and Id are only set when at least one commodity exists, and Id
                            // always comes from the first item.
                            if (cateList.size() > 0) {
                                Sid = "" + meet.getData().getShopId();
                                Id = cateList.get(0).getCommodityId();
                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }

                                PaymentDetailsListAdapter chapterAdapter = new PaymentDetailsListAdapter(PaymentDetailsActivity.this, footlist);
                                // Must be called before setAdapter, since stable ids cannot change
                                // once the adapter has observers.
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);

                            }

                            // Converts the numeric status to text for comparison; statuses 1, 4
                            // and 0 show the action bar ll with different buttons, 2 and 3 hide
                            // it.
                            type = "" + meet.getData().getStatus();
                            // Status 1 shows tv7 and tv9 (open MyOrderActivity, cancel) and hides
                            // receive.
                            if (TextUtils.equals("1", type)) {
                                title.setText("待付款");
                                ll.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.VISIBLE);
                                tv9.setVisibility(View.VISIBLE);
                                tv10.setVisibility(View.GONE);

                            } else if (TextUtils.equals("2", type)) {

                                title.setText("已完成");
                                ll.setVisibility(View.GONE);

                            } else if (TextUtils.equals("3", type)) {

                                title.setText("待发货");
                                ll.setVisibility(View.GONE);
                            } else if (TextUtils.equals("4", type)) {

                                // Status 4 shows only tv10, which confirms receipt.
                                title.setText("待收货");
                                ll.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.GONE);
                                tv9.setVisibility(View.GONE);
                                tv10.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals("0", type)) {
                                // Status 0 keeps the bar visible but hides all three buttons.
                                title.setText("已取消");
                                ll.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.GONE);
                                tv9.setVisibility(View.GONE);
                                tv10.setVisibility(View.GONE);
                            } else {
                                // Any unlisted status detaches the commodity list and leaves the
                                // title and buttons as they were.
                                rv.setAdapter(null);
                            }
                            allpay.setText("¥" + meet.getData().getPayAmount());
                            // These assume the response has a delivery address; a null field
                            // inside it is shown as the text "null".
                            tv1.setText("" + meet.getData().getDeliveryAddress().getConsignee());
                            tv2.setText("" + meet.getData().getDeliveryAddress().getPhone());
                            tv3.setText("" + meet.getData().getDeliveryAddress().getDetailedAddress());
                            tv5.setText("" + meet.getData().getOrderNum());
                            String datas = meet.getData().getCreateTime();
                            tv6.setText("" + datas);
                            // The same icon is set for every status.
                            iv.setBackgroundResource(R.mipmap.icon_order_waiting_payment);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only delegates to OkGo's default handling; the user sees no message.
                        super.onError(call, response, e);
                    }
                });
    }

    private void postByOkGo1() {
        OkGo.<String>post("https://shop.example/mall/order/cancel")  //设置请求方式和请求url。
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", "" + orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CancelBean meet = gson.fromJson(s, CancelBean.class);

                        if (meet.getCode() == 200) {
                            Toast.makeText(PaymentDetailsActivity.this, "取消成功!", Toast.LENGTH_SHORT).show();
                            // Closes the screen after a successful cancel; on any other code it
                            // stays open silently.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
    private void postByOkGo2() {
        OkGo.<String>post("https://shop.example/mall/order/receive")  //设置请求方式和请求url。
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("orderId", ""+orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The receive response is parsed with the same CancelBean type, and only
                        // its code is checked.
                        CancelBean meet = gson.fromJson(s,CancelBean.class);

                        if (meet.getCode()==200){
                            Toast.makeText(PaymentDetailsActivity.this,"操作成功!",Toast.LENGTH_SHORT).show();

                            // On success the screen closes; the list it returns to is not
                            // refreshed from here.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

}
