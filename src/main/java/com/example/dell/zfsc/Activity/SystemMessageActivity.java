/*
 * Shows the signed-in user's notification messages. initView reads the stored token and user
 * fields, sets up a vertical list with dividers, and posts to the notify endpoint with the token
 * in a Bearer Authorization header. A 200 code fills the list with a new adapter, or shows the
 * empty state if there are no messages. A 401 clears all stored preferences and sends the user to
 * login. Any other code, or a transport error, shows the failure state, whose retry calls onReLoad
 * to reread preferences and fetch again.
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
import android.widget.RelativeLayout;

import com.example.dell.zfsc.Adapter.MessageAdapter;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.MesssgeBean;
import com.example.dell.zfsc.Mvp.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.LinearItemDecoration;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class SystemMessageActivity extends BaseActivityMvp implements LoadingLayout.OnRetryLoadListener {

    private RecyclerView rv;
    /**
     * Replaced by the parsed response list on each successful load.
     */
    private List<MesssgeBean.DataBean> cateList = new ArrayList<>();
    /**
     * Filled entry by entry from cateList and handed to the adapter.
     */
    private List<MesssgeBean.DataBean> footlist = new ArrayList<>();
    private RelativeLayout setting;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String UserId;
    private String Username;
    private String App_token;
    private LoadingLayout mLoadingLayout;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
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
        return R.layout.message_notification_activity;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        Username = perferncesUtils.getValue("Username", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        rv = (RecyclerView) findViewById(R.id.rv);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        rv.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.addItemDecoration(new LinearItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Replaces the manager set a few lines above; this second one is the one the list keeps.
        rv.setLayoutManager(manager);
        mLoadingLayout.setOnRetryLoadListener(this);
        // The first fetch runs as soon as the views are ready, before setListener wires the back
        // button.
        GetMessages();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        
    }

    private void GetMessages() {
        // Sends a multipart body with no fields; the Authorization header alone identifies the
        // user.
        OkGo.post("https://store.example/mall/message/notify")
                .tag(this)
                .headers("Authorization", "Bearer " + App_token)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("GZM_image", s);
                        MesssgeBean meet = gson.fromJson(s, MesssgeBean.class);
                        // The numeric code is turned into a string for the comparison, so a code
                        // of 200 matches "200".
                        if (TextUtils.equals("200", meet.getCode() + "")) {
                            mLoadingLayout.loadComplete();
                            // Both lists are emptied first. cateList is then pointed at the parsed
                            // list, so the clear leaves footlist empty before it is refilled.
                            cateList.clear();
                            footlist.clear();
                            cateList = meet.getData();
                            if (cateList.size() > 0) {
                                // Copies every parsed entry in order, so two messages in the
                                // response become two rows.
                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }
                                MessageAdapter chapterAdapter = new MessageAdapter(SystemMessageActivity.this, footlist);
                                // A new adapter is built on each successful load and replaces any
                                // previous one on the list.
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                            } else {
                                mLoadingLayout.showEmpty();
                            }
                        } else if (TextUtils.equals("401", meet.getCode() + "")) {
                            // clearData removes all stored values, the token included, before the
                            // login screen opens and this screen finishes.
                            perferncesUtils.clearData();
                            startActivity(new Intent(SystemMessageActivity.this, LogingActivity.class));
                            finish();
                        } else {
                            mLoadingLayout.loadFailure();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Logs the exception and shows the failure state, which offers the retry
                        // that leads to onReLoad.
                        Log.v("GZM_e", e + "");
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Retry handler registered in initView. It rereads the token and user fields from preferences,
     * so a newly stored token is used, then repeats the request.
     */
    @Override
    public void onReLoad() {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        Username = perferncesUtils.getValue("Username", "");
        GetMessages();
    }
}
