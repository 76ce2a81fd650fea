/*
 * Signs the user in with phone number and password. A tap on the login view trims and checks both
 * fields, then postByOkGo posts them. A reply with code 200 stores the token, user id, user name,
 * name and avatar URL in SharedPreferencesUtil, opens MainActivity and closes this screen. The
 * register and forget views open their own screens and leave this one on the back stack. gson and
 * perferncesUtils are created in initView and used from the request callback.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Base.BaseActivity;
import com.example.dell.zfsc.Bean.LoginBean;
import com.example.dell.zfsc.MainActivity;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LogingActivity extends BaseActivity {
    private EditText phone, pwd;
    private Button login;
    private TextView register, forget;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                String userphone = phone.getText().toString().trim();
                String userpassword = pwd.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(userphone) || TextUtils.isEmpty(userpassword)) {
                    Toast.makeText(this, "手机号和密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    postByOkGo(userphone, userpassword);
                }
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget:
                startActivity(new Intent(this, NewPasswordActivity.class));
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
        return R.layout.activity_loging;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        // Created here rather than at declaration. postByOkGo's callback reads both, so a login
        // request must come after initView.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        phone = (EditText) findViewById(R.id.phone);
        pwd = (EditText) findViewById(R.id.pwd);
        login = (Button) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.register);
        forget = (TextView) findViewById(R.id.forget);
    }

    @Override
    public void setListener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    private void postByOkGo(String userphone, String userpassword) {
        // Sends username and pwd as form parameters with caching off, so every attempt reaches the
        // server.
        OkGo.post("https://store.example/mall/admin/login")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("username", userphone)
                .params("pwd", userpassword)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LoginBean meet = gson.fromJson(s, LoginBean.class);
                        // Only code 200 logs in. Otherwise the server's own msg is shown and the
                        // fields keep their input.
                        if (meet.getCode() == 200) {
                            // These keys are the ones other screens read back; for example,
                            // AddConsigneeAddressActivity sends AppToken in a Bearer header and
                            // UserId as a parameter.
                            perferncesUtils.setValue("AppToken", meet.getData().getToken());
                            perferncesUtils.setValue("UserId", meet.getData().getUserId());
                            perferncesUtils.setValue("Username", meet.getData().getUsername());
                            perferncesUtils.setValue("Name", meet.getData().getName());
                            perferncesUtils.setValue("ImageUrl", meet.getData().getAvatar());
                            startActivity(new Intent(LogingActivity.this, MainActivity.class));
                            // finish() removes the login screen, so Back from MainActivity does
                            // not return to it.
                            finish();
                        } else {
                            Toast.makeText(LogingActivity.this, meet.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // onError covers requests that fail without a reply body to parse, such as
                        // no connection, and reports them with a fixed network message.
                        Toast.makeText(LogingActivity.this, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
