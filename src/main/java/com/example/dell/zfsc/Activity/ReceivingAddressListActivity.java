/*
 * Shows the user's delivery addresses and lets them add one, edit one, delete one or mark one as
 * the default. GetAddressList posts the user id with the stored token and rebuilds the
 * RecyclerView from the reply. It runs from initView and again in onResume, so the list is current
 * after returning from the add or modify screens. Adapter callbacks are sent to onItemActionClick
 * by action type. Setting a default reloads the whole list. A delete removes only its own row from
 * footlist, which the adapter shares. A 401 reply erases stored preferences and sends the user to
 * the login screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Adapter.ReceivingAddressAdapter;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.ReceiptBean;
import com.example.dell.zfsc.Bean.SetdefaultBean;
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

public class ReceivingAddressListActivity extends BaseActivityMvp {
    private RelativeLayout setting;
    private RecyclerView rv;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private String AppToken;
    private String UserId;
    private ReceivingAddressAdapter chapterAdapter;
    private TextView save;
    private List<ReceiptBean.DataBean> cateList = new ArrayList<>();
    /**
     * The adapter's data list; deletions edit it in place by position, so it must stay in the same
     * order as the rows shown.
     */
    private List<ReceiptBean.DataBean> footlist = new ArrayList<>();


    @Override
    public void widgetClick(View v) {
        // Handles the two views registered in setListener: save opens the add-address screen and
        // setting closes this one.
        switch (v.getId()) {

            case R.id.save:
                startActivity(new Intent(this, AddConsigneeAddressActivity.class));
                break;
            case R.id.setting:
                finish();
                break;

            default:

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
        return R.layout.recrivingaddress_activity;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();

        setting = findViewById(R.id.setting);
        save = findViewById(R.id.save);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        GetAddressList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the token and user id again on each resume, so requests use the current login
        // values.
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        GetAddressList();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void GetAddressList() {

        // Sent as multipart form data with only the user id; the token goes in the Authorization
        // header.
        OkGo.post("https://api.store.example/mall/deliveryAddress/addressList")
                .tag(this)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("GZM_image", s);
                        ReceiptBean meet = gson.fromJson(s, ReceiptBean.class);

                        if (meet.getCode() == 200) {

                            cateList.clear();
                            footlist.clear();
                            // cateList now points at the response's list; footlist gets its
                            // elements so the adapter holds a separate list that deletions can
                            // change.
                            cateList = meet.getData();

                            if (cateList.size() > 0) {

                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }
                                chapterAdapter = new ReceivingAddressAdapter(ReceivingAddressListActivity.this, footlist);

                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();

                                rv.setAdapter(chapterAdapter);
                                // Each new adapter needs the action listener again, because the
                                // previous adapter is thrown away.
                                chapterAdapter.setOnPlayClickListener(onItemActionClick);
                            } else {
                                rv.setAdapter(null);
                            }


                        } else if (meet.getCode() == 401) {

                            // clearData empties the stored preferences, token included; finish()
                            // keeps Back from returning to this screen without a login.
                            perferncesUtils.clearData();
                            startActivity(new Intent(ReceivingAddressListActivity.this, LogingActivity.class));
                            finish();
                        }

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        Log.v("GZM_e", "" + e);
                        // The exception text is shown to the user as it stands.
                        Toast.makeText(ReceivingAddressListActivity.this, "失败！" + e, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Action codes from the adapter: 1 sets the default address, 2 opens the edit screen with the
     * address id, and 3 deletes.
     */
    ReceivingAddressAdapter.OnPlayClickListener onItemActionClick = new ReceivingAddressAdapter.OnPlayClickListener() {

        @Override
        public void onItemClick(int actionType, int position, String addressId) {

            if (actionType == 1) {

                postByOkGo(addressId);

            } else if (actionType == 2) {
                Intent intent = new Intent(ReceivingAddressListActivity.this, ModifyConsigneeAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("AddressId", "" + addressId);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (actionType == 3) {
                // Status "1" marks the default address, which may not be deleted; TextUtils.equals
                // also treats a null status as not default.
                if (TextUtils.equals(footlist.get(position).getStatus(), "1")) {
                    Toast.makeText(ReceivingAddressListActivity.this, "默认地址禁止删除!", Toast.LENGTH_SHORT).show();
                } else {
                    DelByOkGo(addressId, position);
                }

            }
        }
    };

    /**
     * Marks addressId as the default. On success the whole list is reloaded, because the flag can
     * also change on the address that was the default before.
     */
    private void postByOkGo(String addressId) {

        OkGo.post("https://api.store.example/mall/deliveryAddress/setdefault")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .params("addressId", "" + addressId)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        SetdefaultBean meet = gson.fromJson(s, SetdefaultBean.class);

                        if (meet.getCode() == 200) {


                            Toast.makeText(ReceivingAddressListActivity.this, "设置成功!", Toast.LENGTH_SHORT).show();
                            GetAddressList();
                        } else {

                            Toast.makeText(ReceivingAddressListActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ReceivingAddressListActivity.this, "设置失败!", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Deletes addressId on the server. On success it removes the row at position locally without
     * reloading, so position must still point at the same entry in footlist.
     */
    private void DelByOkGo(String addressId, int position) {

        OkGo.post("https://api.store.example/mall/deliveryAddress/del")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .params("addressId", "" + addressId)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        SetdefaultBean meet = gson.fromJson(s, SetdefaultBean.class);

                        if (meet.getCode() == 200) {
                            Toast.makeText(ReceivingAddressListActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();

                            footlist.remove(position);
                            // notifyItemRemoved animates the removal; notifyDataSetChanged then
                            // rebinds every row so the positions later rows report match footlist
                            // again.
                            chapterAdapter.notifyItemRemoved(position);
                            chapterAdapter.notifyDataSetChanged();

                        } else {

                            Toast.makeText(ReceivingAddressListActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ReceivingAddressListActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
