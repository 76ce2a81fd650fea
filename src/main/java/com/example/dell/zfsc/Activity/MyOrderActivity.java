/*
 * Shows an order confirmation and submits it. The order parameters arrive as a DataJson extra and
 * are saved to preferences under Data. They are then posted to the confirm endpoint, whose reply
 * fills the item list, the total, and either the saved delivery address or an add-address prompt.
 * onResume reads DataJson back from preferences and confirms again, so coming back from the
 * address list refreshes the address shown. Submitting posts only the user id. On success with an
 * address known, it opens PayActivity with the order id, total and address id, then closes.
 * DeliveryAddress, AddressId and Total are set by the confirm reply and read when submitting.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.dell.zfsc.Adapter.RvAdapter;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.ConfirmBean;
import com.example.dell.zfsc.Bean.SubmitBean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyOrderActivity extends BaseActivityMvp {
    private RecyclerView rv;
    private LinearLayout ll_address,Add_address,Myaddress;
    private TextView tv1,tv2,tv3,tv4,tv10,address;
    /**
     * Address id from the last successful confirm reply, passed on to payment as Address_id.
     */
    private int AddressId;
    private List<ConfirmBean.DataBean.ShopCartOrderDtosBean> Data = new ArrayList<>();
    private JSONObject jSONObject;
    /**
     * Total from the last successful confirm reply, passed to payment as Pay_mas.
     */
    private double Total;
    /**
     * Set to 1 when a confirm reply has code 1020, and never reset in this class. While it is 1,
     * the submit tap skips the local missing-address check.
     */
    private int code;
    private double PayAmount;
    private String sid,cid,UserId,AppToken,DeliveryAddress;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private RvAdapter mRvAdapter;
    private RelativeLayout settings;
    private String DataJson;
    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.settings:
                finish();
                break;
            case R.id.tv10://提交订单
              // The local check blocks only when no 1020 reply has been seen and no address is
              // known. For example, code 0 with an empty address shows the toast. With code 1 the
              // request is sent, and the success callback checks the address again.
              if (code!=1 && TextUtils.isEmpty(DeliveryAddress)){
                  Toast.makeText(this, "您还没有填写收货地址", Toast.LENGTH_SHORT).show();
                  break;
              }
              postByOkGo2();
                break;
            case R.id.add_address://添加地址
                // On return, onResume confirms again, which reloads the delivery address shown on
                // this screen.
                startActivity(new Intent(this,ReceivingAddressListActivity.class));
                break;
        }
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
        return R.layout.my_order_activity;
    }
    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        perferncesUtils=new SharedPreferencesUtil(this);
        AppToken=perferncesUtils.getValue("AppToken","");
        UserId=perferncesUtils.getValue("UserId","");
        gson=new Gson();
        DataJson=getIntent().getExtras().getString("DataJson");
        // Stores the order parameters so onResume can read them back from preferences.
        perferncesUtils.setValue("Data",""+DataJson);
        rv=(RecyclerView)findViewById(R.id.rv);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        tv3=(TextView)findViewById(R.id.tv3);
        tv4=(TextView)findViewById(R.id.tv4);
        tv10=(TextView)findViewById(R.id.tv10);
        ll_address=(LinearLayout) findViewById(R.id.ll_address);
        Myaddress=(LinearLayout) findViewById(R.id.myaddress);
        address=(TextView)findViewById(R.id.add_address);
        settings=(RelativeLayout)findViewById(R.id.settings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setFocusableInTouchMode(false);
        postByOkGo1();
    }
    @Override
    protected void onResume() {
        super.onResume();
        perferncesUtils=new SharedPreferencesUtil(this);
        AppToken=perferncesUtils.getValue("AppToken","");
        UserId=perferncesUtils.getValue("UserId","");
        gson=new Gson();
        DataJson=perferncesUtils.getValue("Data","");
        postByOkGo1();
    }
    @Override
    public void setListener() {
        settings.setOnClickListener(this);
        tv10.setOnClickListener(this);
        address.setOnClickListener(this);
    }
    @Override
    public void doBusiness(Context mContext) {
    }
    private void postByOkGo1() {
        OkGo.<String>post("https://shop.example/mall/order/confirm")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer "+AppToken)
                .params("orderParams",DataJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A parse failure or a missing part of the reply, such as a null delivery
                        // address, is caught and printed, and the remaining screen updates are
                        // skipped.
                        try {
                            ConfirmBean meet = gson.fromJson(s,ConfirmBean.class);
                            if (meet.getCode()==200){
                                Data=meet.getData().getShopCartOrderDtos();
                                Total=meet.getData().getTotal();
                                tv4.setText("合计:"+meet.getData().getTotal()+"元");
                                // DeliveryAddress decides both the header shown below and whether
                                // submitting may go on to payment.
                                DeliveryAddress=meet.getData().getDeliveryAddress().getDetailedAddress();
                                AddressId=meet.getData().getDeliveryAddress().getAddressId();
                                // A non-empty detailed address switches to the filled address
                                // card; otherwise the add-address prompt is shown.
                                if (!TextUtils.isEmpty(DeliveryAddress)){
                                    Myaddress.setVisibility(View.VISIBLE);
                                    ll_address.setVisibility(View.GONE);
                                    tv1.setText(""+meet.getData().getDeliveryAddress().getConsignee());
                                    tv2.setText(""+meet.getData().getDeliveryAddress().getPhone());
                                    tv3.setText(""+meet.getData().getDeliveryAddress().getRegion());
                                }else{
                                    Myaddress.setVisibility(View.GONE);
                                    ll_address.setVisibility(View.VISIBLE);
                                }
                                // A new adapter is built with the reply's items on each successful
                                // confirm.
                                mRvAdapter = new RvAdapter(MyOrderActivity.this,Data);
                                rv.setAdapter(mRvAdapter);
                                mRvAdapter.notifyDataSetChanged();
                            }else if(meet.getCode()==1020){
                               // Code 1020 only sets the flag; nothing on screen changes.
                               code=1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
    //提交订单
    private void postByOkGo2() {
        // Only the user id is sent with the token; the order parameters are not part of this
        // request.
        OkGo.<String>post("https://shop.example/mall/order/submit")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer "+AppToken)
                .params("userId",UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SubmitBean meet = gson.fromJson(s,SubmitBean.class);
                        if (meet.getCode()==200){
                            try {
                                // Checked again using the value from the last confirm reply, so a
                                // submit let through by code 1 still stops here with a toast when
                                // no address is known.
                                if (!TextUtils.isEmpty(DeliveryAddress)){
                                    String OrderId=meet.getData().getOrderId();
                                    Intent intent = new Intent(MyOrderActivity.this,PayActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Every extra handed to payment is a string: for example, a
                                    // Total of 12.5 becomes "12.5", and AddressId becomes its
                                    // decimal text.
                                    bundle.putString("DataJson",""+DataJson);
                                    bundle.putString("Address_id",""+AddressId);
                                    bundle.putString("Pay_mas",""+Total);
                                    bundle.putString("User_id",""+UserId);
                                    bundle.putString("orderId",""+OrderId);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Finishing here means going back from payment skips this
                                    // confirmation screen.
                                    finish();
                                }else{
                                    Toast.makeText(MyOrderActivity.this, "您还没有填写收货地址", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            // Code 1020 shows the out-of-stock toast; every other non-200 code
                            // shows a generic order error.
                            if(meet.getCode()==1020){
                                Toast.makeText(MyOrderActivity.this, "购买失败,库存不足!", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(MyOrderActivity.this, "购买失败，订单异常!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network errors only run the base callback; the user sees no message.
                        super.onError(call, response, e);
                    }
                });
    }
}
