/*
 * Shows the signed-in user's orders that are awaiting payment in a vertical list, and lets each
 * row either open the payment screen or cancel its order. The user id and bearer token are read
 * from shared preferences in lazyLoad and again in onResume, and both of those then call
 * postByOkGo. postByOkGo fetches the list, parses it with Gson and installs a new RvAdapter7 on
 * rv. Row clicks reach onItemActionClick: action 2 launches Pay1Activity, and any other action
 * calls postByOkGo2 to cancel the order. A cancel answered with code 200 calls postByOkGo again,
 * so the list is rebuilt from the server.
 */
package com.example.dell.zfsc.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Activity.Pay1Activity;
import com.example.dell.zfsc.Adapter.RvAdapter7;
import com.example.dell.zfsc.Adapter.ShoppingCar1Adapter;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.AllListBean;
import com.example.dell.zfsc.Bean.DelListBean;
import com.example.dell.zfsc.Bean.ShoppingCarData1Bean;
import com.example.dell.zfsc.Bean.ShoppingCarData2Bean;
import com.example.dell.zfsc.Bean.ShoppingCarDataBean;
import com.example.dell.zfsc.Bean.ShoppingCartBean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabFragment6 extends BaseFragment implements View.OnClickListener {
    private TextView tvTitlebarLeft, tvTitlebarCenter, tvTitlebarRight, tvTotalPrice;
    private ExpandableListView elvShoppingCar;
    private Button btnDelete, btnOrder;
    private RelativeLayout rlTotalPrice, rlNoContant, rl, setting;
    private ImageView ivNoContant;
    private ImageView ivSelectAll;
    private LinearLayout llSelectAll;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private List<AllListBean.DataBean> cateList = new ArrayList<>();
    private List<AllListBean.DataBean> footlist = new ArrayList<>();
    private RecyclerView rv;
    private RvAdapter7 mRvAdapter;
    /**
     * Empty string when the preference key is absent; re-read on every onResume so a login change
     * is picked up before the next request.
     */
    private String AppToken;
    private String UserId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private JSONArray jsonArray = new JSONArray();
    private JSONObject jsonObject;
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
    private List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> shoppingCartBeanLists = new ArrayList<>();
    private List<ShoppingCarData1Bean.DatasBean> Data = new ArrayList<>();
    /**
     * Replaced wholesale by each parsed list response, and the same list reference is handed to
     * the new RvAdapter7.
     */
    private List<ShoppingCarData2Bean.DataBean> datas = new ArrayList<>();
    private ShoppingCar1Adapter shoppingCarAdapter;
    private ArrayList<String> CatidList;
    private List<String> approverpidlevellist = new ArrayList<String>();
    private HashMap<String, String> data;
    private JSONObject objData;
    private String type;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void lazyLoad() {
        // gson and rv are only assigned here, but the request callbacks use both, so this setup
        // has to run before any response is handled.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        rv = (RecyclerView) findViewById(R.id.rv);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        data = new HashMap<>();
        data.clear();
        // Vertical orientation is also the LinearLayoutManager default, so this line only makes
        // the choice explicit.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        //RecyclerView滑动不顶部；
        rv.setFocusableInTouchMode(false);
        // onResume sends the same request, so the list is fetched again each time the fragment
        // resumes.
        postByOkGo();
    }

    @Override
    protected void initView(View mRootView) {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment6;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected void getLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This refreshes only the credentials; gson and rv still come from lazyLoad. If a response
        // arrives before lazyLoad has run, the resulting NullPointerException is caught in
        // onSuccess and only printed.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        postByOkGo();
    }

    //待付款列表加载数据
    private void postByOkGo() {
        // Sends userId as a form parameter with no Authorization header and with caching disabled,
        // so every call reaches the server. Tagging with this fragment lets OkGo cancel these
        // requests by tag.
        OkGo.<String>post("https://shop.example/mall/order/waitForPayList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        Log.v("s", s);
                        try {
                            // A malformed body makes Gson throw; the catch only prints the stack
                            // trace, so the previously shown list stays on screen.
                            ShoppingCarData2Bean meet = gson.fromJson(s, ShoppingCarData2Bean.class);
                            datas = meet.getData();
                            // A new adapter is built for every response, so the click listener has
                            // to be attached again each time or the refreshed rows would ignore
                            // taps.
                            mRvAdapter = new RvAdapter7(mActivity, datas);
                            rv.setAdapter(mRvAdapter);
                            mRvAdapter.notifyDataSetChanged();
                            mRvAdapter.setOnPlayClickListener(onItemActionClick);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Cancels one order by its id. Unlike the list request, this call sends the stored token as a
     * Bearer Authorization header.
     */
    private void postByOkGo2(String id) {
        //普通参数
        OkGo.<String>post("https://shop.example/mall/order/cancel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        try {
                            DelListBean meet = gson.fromJson(s, DelListBean.class);
                            int DelCode = meet.getCode();
                            // Code 200 shows a toast and reloads the list, so the cancelled
                            // order's new state comes from the server. Code 1000 shows an
                            // order-not-found toast. Every other code is only logged, with no
                            // toast.
                            if (DelCode == 200) {
                                Log.v("DelCode", "取消成功!");
                                Toast.makeText(mActivity, "取消成功!", Toast.LENGTH_SHORT).show();
                                postByOkGo();
                            } else if (DelCode == 1000) {
                                Toast.makeText(mActivity, "订单不存在!", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.v("DelCode", "删除失败!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    RvAdapter7.OnPlayClickListener onItemActionClick = new RvAdapter7.OnPlayClickListener() {
        @Override
        public void onItemClick(int i, String id, String stopid, String OrderNum, String PayAmount) {
            if (i == 2) {
                Intent intent5 = new Intent(mActivity, Pay1Activity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putString("Pay_mas", "" + PayAmount);
                bundle5.putString("User_id", "" + stopid);
                bundle5.putString("DataJson", "" + OrderNum);
                intent5.putExtras(bundle5);
                startActivity(intent5);
            } else {
                postByOkGo2(id);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings:
               mActivity.finish();
                break;
            case R.id.tv_titlebar_right:
                if (tvTitlebarRight.getText().toString().trim().equals("编辑")) {
                    tvTitlebarRight.setText("完成");
                    rlTotalPrice.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);

                } else {
                    tvTitlebarRight.setText("编辑");
                    rlTotalPrice.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                }

                break;
        }
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first back press (repeat count 0), so a dialog using this listener
            // is not dismissed by back; held-key repeats and all other keys are passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

}
