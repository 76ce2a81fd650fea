/*
 * Lists the user's completed orders and opens a detail screen for a chosen order. initData reads
 * the credentials and sets up gson and rv, and lazyLoad then requests the list. A response with
 * code 200 is copied into footlist and shown through a new RvAdapter6, and an empty result clears
 * the list. Row action 2 starts PaymentDetailsActivity with that row's id.
 */
package com.example.dell.zfsc.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.dell.zfsc.Activity.PaymentDetailsActivity;
import com.example.dell.zfsc.Adapter.RvAdapter6;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.CompletedListBean;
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

public class TabFragment9 extends BaseFragment {
    //已完成订单
    private List<CompletedListBean.DataBean> cateList = new ArrayList<>();
    private List<CompletedListBean.DataBean> footlist = new ArrayList<>();
    private RecyclerView rv;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onResume() {
        // Unlike the other order tabs, resuming does not refetch; the list stays as last loaded
        // until lazyLoad runs again.
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        // Depends on initData having set gson, rv and UserId before this call; otherwise the
        // userId is sent as "null", and the callback fails when it uses gson or rv.
        postByOkGo();
    }

    @Override
    protected void initView(View mRootView) {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment5;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Credentials are read once here, so a later login change is not picked up by this tab.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        rv = (RecyclerView) findViewById(R.id.rv);

        final LinearLayoutManager managers = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(managers);
    }

    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected void getLoadData() {

    }

    private void postByOkGo() {
        // Sends only userId, with no Authorization header and caching disabled.
        OkGo.<String>post("https://shop.example/mall/order/completedList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        CompletedListBean meet = gson.fromJson(s, CompletedListBean.class);
                        int cod = meet.getCode();
                        // Any code other than 200 leaves the current list as it is.
                        if (cod == 200) {
                            cateList.clear();
                            footlist.clear();
                            cateList = meet.getData();
                            // For example, two orders put two entries in footlist and install a
                            // new adapter; an empty list sets a null adapter, which blanks the
                            // view.
                            if (cateList.size() > 0) {
                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }
                                RvAdapter6 chapterAdapter = new RvAdapter6(mActivity, footlist);
                                // Has to be set before setAdapter, because RecyclerView rejects a
                                // stable-ids change once the adapter has observers.
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                                chapterAdapter.setOnPlayClickListener(onItemActionClick);
                            } else {
                                // Removing the adapter is what clears the rows when the response
                                // holds no orders.
                                rv.setAdapter(null);
                            }
                            rv.setItemAnimator(null);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    RvAdapter6.OnPlayClickListener onItemActionClick = new RvAdapter6.OnPlayClickListener() {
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
