/*
 * Collects a new delivery address in the modify-address form and posts it to the server's
 * deliveryAddress/add endpoint. widgetClick handles every tap. The default-address toggle and any
 * view other than save go on to the parent's handling. Only the save view checks the four fields
 * and sends the request. The request authenticates with the token and user id that LogingActivity
 * stores in SharedPreferencesUtil. The activity closes itself only when the reply's code is 200.
 */
package com.example.dell.zfsc.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Bean.AddconsigBean;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/** 新增收货地址: 修改收货地址的表单, 保存到 deliveryAddress/add */
public class AddConsigneeAddressActivity extends ModifyConsigneeAddressActivity {
    /**
     * Default flag sent as the status parameter: 1 or 0, starting at 1 and flipped by each sj5
     * tap.
     */
    private int defaults = 1;

    @Override
    public void initParms(Bundle parms) {
        // Overrides without calling super and sets the intent's AddressId extra to an empty
        // string, so any later read of that extra gets an empty id rather than one passed by the
        // caller.
        getIntent().putExtra("AddressId", "");
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        super.initView(mContextView, savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("新增收货地址");
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.sj5) {
            // 1 - defaults flips between 1 and 0. The tap still falls through to the parent's
            // handling below, since sj5 is not the save view.
            defaults = 1 - defaults;
        }
        if (v.getId() != R.id.save) {
            super.widgetClick(v);
            return;
        }
        String names = text(R.id.names), tel = text(R.id.tel), region = text(R.id.cd_adress), address = text(R.id.all_address);
        // The region counts as unset while it still shows the placeholder 请选择地区. The other three
        // fields count as unset only when exactly empty, so a name made only of spaces passes.
        if (TextUtils.equals("", names) || TextUtils.equals("", tel) || TextUtils.equals("请选择地区", region) || TextUtils.equals("", address)) {
            Toast.makeText(this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferencesUtil perferncesUtils = new SharedPreferencesUtil(this);
        OkGo.<String>post("https://shop.example/mall/deliveryAddress/add")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + perferncesUtils.getValue("AppToken", ""))
                .params("userId", perferncesUtils.getValue("UserId", ""))
                .params("consignee", names)
                .params("phone", tel)
                .params("region", region)
                .params("detailedAddress", address)
                .params("status", "" + defaults)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only code 200 counts as saved. Any other code, like a failed request in
                        // onError, keeps the form open with its input.
                        if (new Gson().fromJson(s, AddconsigBean.class).getCode() == 200) {
                            Toast.makeText(AddConsigneeAddressActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AddConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(AddConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }
}
