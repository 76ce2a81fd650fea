/*
 * An order list tab. lazyLoad reads the token and user id from preferences and sets up the
 * RecyclerView, then postByOkGo fetches all orders for the user; onResume repeats that fetch. Each
 * fetch builds a new RvAdapter5 whose click callback, onItemActionClick, cancels an order,
 * confirms receipt, or opens a payment or detail activity. The cancel and receipt calls send the
 * bearer token and, on code 200, call postByOkGo again so the list shows the change.
 */
package com.example.dell.zfsc.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.dell.zfsc.Activity.Pay1Activity;
import com.example.dell.zfsc.Activity.PaymentDetailsActivity;
import com.example.dell.zfsc.Adapter.RvAdapter5;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.AllOrderListBean;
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

import okhttp3.Call;
import okhttp3.Response;

public class TabFragment5 extends BaseFragment {

    private String AppToken;
    private String UserId;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson = new Gson();
    private RecyclerView rv;
    /**
     * cateList takes the response list itself; footlist is a copy that backs the adapter.
     */
    private List<AllOrderListBean.DataBean> cateList = new ArrayList<>();
    private List<AllOrderListBean.DataBean > footlist = new ArrayList<>();
    @Override
    protected void initView(View mRootView) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment5;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void lazyLoad() {
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson=new Gson();
        // rv is looked up here, and the fetch callback writes its adapter.
        rv=(RecyclerView)findViewById(R.id.rv);
        //以下为RecyclerView的基本用法
        //设置布局管理器
        LinearLayoutManager managers = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(managers);
        postByOkGo();
    }

    @Override
    protected void getLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning from a started payment or detail activity
        // shows the current list.
        postByOkGo();
    }

    //获取全部订单
    private void postByOkGo() {

        // Sent with userId only and no token header; NO_CACHE makes OkGo bypass its cache.
        OkGo.post("https://shop-api.example/mall/order/allList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId",""+UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        final AllOrderListBean meet = gson.fromJson(s, AllOrderListBean.class);
                        if (meet.getCode()== 200) {
                            // Both lists are cleared, then cateList is replaced by the response
                            // list and copied into footlist. An empty result sets a null adapter
                            // so the old rows disappear.
                            cateList.clear();
                            footlist.clear();
                            cateList=meet.getData();
                            if (cateList.size()>0){
                                for (int j=0;j<cateList.size();j++){
                                    footlist.add(cateList.get(j));
                                }
                                // A new adapter with stable ids is built on each fetch and gets
                                // the shared click listener.
                                RvAdapter5 chapterAdapter = new RvAdapter5(mActivity, footlist);
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                                chapterAdapter.setOnPlayClickListener(onItemActionClick);
                            }else {
                                rv.setAdapter(null);
                            }
                            // With the item animator off, swapping adapters shows no change
                            // animation.
                            rv.setItemAnimator(null);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });

    }


    //RecyclerView条目点击事件
    RvAdapter5.OnPlayClickListener onItemActionClick = new RvAdapter5.OnPlayClickListener() {


        // i == 1 takes priority over num and cancels order id. Otherwise num chooses the action:
        // 0, 2 and 3 open PaymentDetailsActivity with ids as DataJson, 1 opens Pay1Activity, and 4
        // confirms receipt of ids. Any other value does nothing.
        @Override
        public void onItemClick(int i, String stopid, String PayAmount, String id, int num, String ids) {
            if (i==1){
                Toast.makeText(mActivity,""+id,Toast.LENGTH_SHORT).show();
                postByOkGo2(""+id);
            }
            else if (num==0){
                Intent intent = new Intent(mActivity,PaymentDetailsActivity.class);
                Bundle b=new Bundle();
                b.putString("DataJson",""+ids);
                intent.putExtras(b);
                startActivity(intent);
            }else if (num==1){
                // For example, PayAmount 12.5, stopid 7 and id 30 give the extras Pay_mas 12.5,
                // User_id 7 and DataJson 30.
                Intent intent = new Intent(mActivity,Pay1Activity.class);
                Bundle b=new Bundle();
                b.putString("Pay_mas",""+PayAmount);
                b.putString("User_id",""+stopid);
                b.putString("DataJson",""+id);
                intent.putExtras(b);
                startActivity(intent);
            }else if (num==3){
                Intent intent = new Intent(mActivity,PaymentDetailsActivity.class);
                Bundle b=new Bundle();
                b.putString("DataJson",""+ids);
                intent.putExtras(b);
                startActivity(intent);
            }else if (num==4){
                postByOkGo4(ids);
            }else if (num==2){
                Intent intent = new Intent(mActivity,PaymentDetailsActivity.class);
                Bundle b=new Bundle();
                b.putString("DataJson",""+ids);
                intent.putExtras(b);
                startActivity(intent);

            }
        }
    };
    /**
     * 取消订单
     *
     */
    private void postByOkGo2(String id) {

        OkGo.post("https://shop-api.example/mall/order/cancel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)//要取消的订单id
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parsing is wrapped so that a malformed reply is only printed.
                        try {
                            final DelListBean meet = gson.fromJson(s, DelListBean.class);
                            if (meet.getCode()==200){
                                Log.v("DelCode","取消成功!");
                                Toast.makeText(mActivity,"取消成功!",Toast.LENGTH_SHORT).show();
                                // A successful cancel reloads the whole list.
                                postByOkGo();
                            }else {
                                Log.v("DelCode","删除失败!");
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
    /**
     * 确认收货，成功后刷新列表
     */
    private void postByOkGo4(String id) {
        OkGo.post("https://shop-api.example/mall/order/receive")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)//订单id
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        final DelListBean meet = gson.fromJson(s, DelListBean.class);
                        if (meet.getCode()==200){
                            Log.v("DelCode","取消成功!");
                            Toast.makeText(mActivity,"操作成功!",Toast.LENGTH_SHORT).show();

                            // Token and user id are read again from preferences before the list is
                            // reloaded.
                            AppToken = perferncesUtils.getValue("AppToken", "");
                            UserId = perferncesUtils.getValue("UserId", "");
                            postByOkGo();
                        }else {
                            Log.v("DelCode","删除失败!");
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }
    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }
}
