/*
 * Lists the user's orders that are awaiting receipt and lets the user confirm that an order was
 * received. Setup and the first load happen in initView, while lazyLoad is left empty; onResume
 * re-reads the credentials and loads again. A response with code 200 is copied into footlist and
 * shown through a new RvAdapter3, and an empty result clears the list. Row action 2 posts a
 * receive request carrying the Bearer token, and success triggers a reload.
 */
package com.example.dell.zfsc.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.dell.zfsc.Adapter.RvAdapter3;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.Collect1Bean;
import com.example.dell.zfsc.Bean.DelListBean;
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

public class TabFragment8 extends BaseFragment {
    //待收货

    private List<Collect1Bean.DataBean> cateList = new ArrayList<>();
    private List<Collect1Bean.DataBean> footlist = new ArrayList<>();
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    private RecyclerView rv1;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View mRootView) {
        // gson and rv1 are assigned only here, and both request callbacks depend on them.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        rv1 = (RecyclerView) findViewById(R.id.rv);

        final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        rv1.setLayoutManager(manager);

        // onResume sends the same request, so the list is fetched again on every resume.
        postByOkGo();
    }

    @Override
    public void onResume() {
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        postByOkGo();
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

    }

    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected void getLoadData() {

    }

    private void postByOkGo() {
        OkGo.<String>post("https://shop.example/mall/order/waitForCollectList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        // Parsing here is not wrapped in try/catch, so an exception from Gson
                        // propagates out of onSuccess.
                        Collect1Bean meet = gson.fromJson(s, Collect1Bean.class);
                        int cod = meet.getCode();
                        // Any code other than 200 leaves the current list and adapter untouched.
                        if (cod == 200) {
                            cateList.clear();
                            footlist.clear();
                            // cateList now refers to the response's own list. footlist gets a copy
                            // of its elements, and the adapter works on that copy.
                            cateList = meet.getData();
                            // For example, three orders fill footlist with three entries and a new
                            // adapter is installed; zero orders set a null adapter, which blanks
                            // the view.
                            if (cateList.size() > 0) {
                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }
                                RvAdapter3 chapterAdapter = new RvAdapter3(mActivity, footlist);
                                // RecyclerView only accepts a stable-ids change before the adapter
                                // has observers, so this call must come before setAdapter.
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv1.setAdapter(chapterAdapter);
                                chapterAdapter.setOnPlayClickListener(onItemActionClick);
                            } else {
                                rv1.setAdapter(null);
                            }
                            // With item animations off, swapping in a new adapter does not animate
                            // the rows.
                            rv1.setItemAnimator(null);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Confirms receipt of one order by its id, sending the stored token as a Bearer Authorization
     * header.
     */
    private void postByOkGo2(String id) {
        //普通参数
        OkGo.<String>post("https://shop.example/mall/order/receive")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        DelListBean meet = gson.fromJson(s, DelListBean.class);
                        int DelCode = meet.getCode();
                        // Code 200 shows a toast and reloads, so the list matches the server's new
                        // state. Other codes are only logged.
                        if (DelCode == 200) {
                            Log.v("DelCode", "取消成功!");
                            Toast.makeText(mActivity, "操作成功!", Toast.LENGTH_SHORT).show();
                            postByOkGo();
                        } else {
                            Log.v("DelCode", "删除失败!");
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    RvAdapter3.OnPlayClickListener onItemActionClick = new RvAdapter3.OnPlayClickListener() {
        @Override
        public void onItemClick(int i, String stopid, String id, String OrderNum) {
            if (i == 2) {
                postByOkGo2(stopid);
            }
        }
    };
}
