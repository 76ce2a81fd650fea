/*
 * Shows the signed-in user's collected items. On setup the screen posts the user id with a bearer
 * token to the collect list endpoint. On a 200 reply it fills a vertical RecyclerView through
 * HangAirAdapter4. Tapping a row opens ProductDetailsActivity with that item's id and cid as
 * string extras. The list is fetched once during setup, and the back area only finishes the
 * screen.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.dell.zfsc.Adapter.HangAirAdapter4;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.AllList4Bean;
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

public class MyCollectionActivity extends BaseActivityMvp {
    private RecyclerView rv;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken,UserId;
    private RelativeLayout setting;
    /**
     * cateList receives the reply's list, and footlist is the copy that backs the adapter and the
     * click handler.
     */
    private List<AllList4Bean.DataBean> cateList = new ArrayList<>();
    private List<AllList4Bean.DataBean> footlist = new ArrayList<>();
    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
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
        return R.layout.mycollection_activity;
    }
    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        setting=(RelativeLayout)findViewById(R.id.setting);
        perferncesUtils=new SharedPreferencesUtil(this);
        AppToken=perferncesUtils.getValue("AppToken","");
        UserId=perferncesUtils.getValue("UserId","");
        gson=new Gson();
        rv=(RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        // The request starts after the RecyclerView has its layout manager, so the adapter set in
        // the callback can lay out rows right away.
        postByOkGo();
    }
    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }
    @Override
    public void doBusiness(Context mContext) {
    }
    private void postByOkGo() {
        OkGo.<String>post("https://shop.example/mall/collect/list")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer "+AppToken)
                .params("userId",""+UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AllList4Bean meet = gson.fromJson(s,AllList4Bean.class);
                        // A non-200 code leaves the current list and adapter as they were.
                        if (meet.getCode()==200){
                            cateList.clear();
                            footlist.clear();
                            // cateList now points at the reply's list, so the clear above only
                            // emptied the previous list object.
                            cateList=meet.getData();
                            if(cateList.size()>0){
                                // Copies each entry into footlist, which was cleared above, so it
                                // holds exactly the latest reply's items in the same order.
                                for(int j = 0; j<cateList.size(); j++){
                                    footlist.add(cateList.get(j));
                                }
                                // A new adapter is created on every successful load rather than
                                // refreshing an existing one.
                                HangAirAdapter4 chapterAdapter = new HangAirAdapter4(MyCollectionActivity.this,footlist);
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                                chapterAdapter.setOnItemClickListener(new HangAirAdapter4.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onClick(View view, HangAirAdapter4.ViewName viewName, int position) {
                                        // Position indexes footlist, the same list the adapter was
                                        // built from, so the tapped row and the ids passed on
                                        // match.
                                        int Cid=footlist.get(position).getCid();
                                        String Id=""+footlist.get(position).getId();
                                        Intent intent = new Intent(MyCollectionActivity.this,ProductDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The item's id is passed under the key orderId and its
                                        // cid under Cid, both as strings.
                                        bundle.putString("orderId",""+Id);
                                        bundle.putString("Cid",""+Cid);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                // An empty reply removes any earlier adapter so no old rows remain
                                // on screen.
                                rv.setAdapter(null);
                            }
                            rv.setItemAnimator(null);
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
