/*
 * Lists the user's orders that are awaiting shipment and opens a detail screen for a chosen order.
 * lazyLoad reads the credentials, creates gson and rv and then requests the list. onResume
 * re-reads the credentials and requests the list again. Each response is parsed into AllList1Bean
 * and shown through a newly built RvAdapter2. Row action 2 starts PaymentDetailsActivity with that
 * row's id.
 */
package com.example.dell.zfsc.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.dell.zfsc.Activity.PaymentDetailsActivity;
import com.example.dell.zfsc.Adapter.RvAdapter2;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.AllList1Bean;
import com.example.dell.zfsc.Bean.AllListBean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class TabFragment7 extends BaseFragment {
    //待发货

    private List<AllListBean.DataBean> cateList = new ArrayList<>();
    private List<AllListBean.DataBean> footlist = new ArrayList<>();
    private RecyclerView rv;
    private RvAdapter2 mRvAdapter;
    private List<AllList1Bean.DataBean> datas = new ArrayList<>();
    private String AppToken;
    private String UserId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void lazyLoad() {
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        rv = (RecyclerView) findViewById(R.id.rv);

        // With no orientation given, LinearLayoutManager lays the rows out vertically.
        final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(manager);

        postByOkGo();
    }

    @Override
    public void onResume() {
        // The response callback uses gson and rv from lazyLoad. If a response arrives before those
        // are set, the NullPointerException is caught and printed, and nothing is shown.
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        postByOkGo();
    }

    @Override
    protected void initView(View mRootView) {

    }

    @Override
    protected int setLayoutResouceId() {
        // This layout is shared with the other order tabs and has to contain R.id.rv.
        return R.layout.fragment5;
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

    private void postByOkGo() {
        // Sends only userId, with no Authorization header and caching disabled.
        OkGo.<String>post("https://shop.example/mall/order/waitForDeliverList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        try {
                            // A parse failure is caught below and only printed, which leaves the
                            // earlier adapter in place.
                            AllList1Bean meet = gson.fromJson(s, AllList1Bean.class);
                            datas = meet.getData();
                            // A fresh adapter is created for each load, so the click listener is
                            // attached to it again.
                            mRvAdapter = new RvAdapter2(mActivity, datas);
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

    RvAdapter2.OnPlayClickListener onItemActionClick = new RvAdapter2.OnPlayClickListener() {


        @Override
        public void onItemClick(int i, String stopid, String PayAmount, String OrderNum) {
            if (i == 2) {
                Intent intent5 = new Intent(mActivity, PaymentDetailsActivity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putString("DataJson", "" + stopid);
                intent5.putExtras(bundle5);
                startActivity(intent5);
            }


        }

    };


}
