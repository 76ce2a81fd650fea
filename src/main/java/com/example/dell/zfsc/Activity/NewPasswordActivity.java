/*
 * Lets a user reset a password by phone. widgetClick routes taps either to sendMsg or to send.
 * sendMsg asks the server to text a verification code and starts a 60-second countdown on the code
 * button. send posts the phone number, the code and both password entries to the change-password
 * endpoint. Both requests run through OkGo, with callbacks that parse the reply using the shared
 * Gson instance and show the outcome as a toast. The views and Gson are set up in initView and
 * used by the click and callback code, and the countdown timer lives as long as the activity and
 * is cancelled in onDestroy.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.NewPasswordBean;
import com.example.dell.zfsc.Bean.SendMsgBean;
import com.example.dell.zfsc.Mvp.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class NewPasswordActivity extends BaseActivityMvp {
    private LinearLayout login;
    private RelativeLayout msg, setting;
    private Button msg_time;
    private EditText phone, phone_num, pwd, pwds;

    private Gson gson;
    private String App_token;
    private SharedPreferencesUtil perferncesUtils;
    private String passwords;
    private String password;
    private String phonenumber;
    private String phonenum;
    /**
     * Counts down 60000 ms in steps of 1000 ms, so the code button stays locked for one minute
     * after each code request.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.login:
                // Values are trimmed, so an entry of only spaces counts as empty and is rejected
                // by the check below; these fields are then handed to send.
                phonenumber = phone.getText().toString().trim();
                phonenum = phone_num.getText().toString().trim();
                password = pwd.getText().toString().trim();
                passwords = pwds.getText().toString().trim();
                // All four entries must be non-empty; whether the two passwords match is not
                // compared here, and a mismatch is reported only through the reply handled in
                // send.
                if (!phonenumber.equals("") && !phonenum.equals("") && !password.equals("") && !passwords.equals("")) {
                    send(phonenumber, phonenum, password, passwords);
                } else {
                    Toast.makeText(NewPasswordActivity.this, "不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.msg_time:
                // This local value shadows the phonenumber field, so requesting a code does not
                // change the value that send uses.
                String phonenumber = phone.getText().toString().trim();
                if (phonenumber.equals("")) {
                    Toast.makeText(NewPasswordActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The countdown starts before the request is sent, so the button is locked even if
                // the request then fails.
                myCountDownTimer.start();
                sendMsg(phonenumber);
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
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_newpassword;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Reads the stored token with an empty default when nothing has been saved under that key.
        App_token = perferncesUtils.getValue("App_token", "");

        login = (LinearLayout) findViewById(R.id.login);//登录
        setting = (RelativeLayout) findViewById(R.id.setting);//返回
        msg = (RelativeLayout) findViewById(R.id.msg);
        msg_time = (Button) findViewById(R.id.msg_time);//获取短信验证码
        phone = (EditText) findViewById(R.id.phone);//手机号
        phone_num = (EditText) findViewById(R.id.phone_num);//验证码
        pwd = (EditText) findViewById(R.id.pwd);//登录密码
        pwds = (EditText) findViewById(R.id.pwds);//确认密码
    }

    @Override
    public void setListener() {
        login.setOnClickListener(this);
        setting.setOnClickListener(this);
        msg.setOnClickListener(this);
        msg_time.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button once the activity is
        // destroyed.
        myCountDownTimer.cancel();
    }

    /**
     * 短信验证码
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * Called about once per second with the time left; integer division drops the remainder,
         * so 59999 ms shows as "59s后获取".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is re-applied on every tick, so the button cannot start a second
            // request while the count runs.
            msg_time.setClickable(false);
            msg_time.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            // After the last tick the label changes to a retry prompt and the button accepts taps
            // again.
            msg_time.setText("重新获取验证码");
            msg_time.setClickable(true);
        }
    }

    /**
     * Posts the phone number as a multipart form; the reply code picks the toast: 200 confirms
     * sending, 1006 shows the server's own msg text, and any other code shows nothing.
     */
    private void sendMsg(final String userphone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", userphone);
        OkGo.<String>post("https://mall.example/mall/sms/send")//
                .tag(this)
                .params(params)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String result, Call call, Response response) {
                                 SendMsgBean meet = gson.fromJson(result, SendMsgBean.class);
                                 if (meet.getCode() == 200) {
                                     Toast.makeText(NewPasswordActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                                 } else if (meet.getCode() == 1006) {
                                     Toast.makeText(NewPasswordActivity.this, meet.getMsg().toString().trim(), Toast.LENGTH_SHORT).show();
                                 }
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 // Any transport or HTTP failure gets a generic poor-signal toast,
                                 // while the countdown started in widgetClick keeps running.
                                 Toast.makeText(NewPasswordActivity.this, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }
                         }
                );
    }


    /**
     * The verification code goes out as vcode and the two password entries as newPwd and
     * newPwdRepeat; NO_CACHE makes OkGo skip its cache for this request.
     */
    private void send(String phonenumber, String phonenum, String password, String passwords) {
        OkGo.<String>post("https://mall.example/mall/admin/changePwd")//
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("username", phonenumber)
                .params("newPwd", password)
                .params("newPwdRepeat", passwords)
                .params("vcode", phonenum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // A body that is not valid JSON is caught below and reported as a
                            // failed change.
                            NewPasswordBean meet = gson.fromJson(s, NewPasswordBean.class);

                            // Only code 200 closes the screen; each listed error code shows its
                            // own toast and leaves the form filled in for another try, and any
                            // unlisted code falls to the generic failure toast.
                            if (meet.getCode() == 200) {
                                Toast.makeText(NewPasswordActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                                finish();

                            } else if (meet.getCode() == 1001) {
                                Toast.makeText(NewPasswordActivity.this, "手机号已被注册！", Toast.LENGTH_SHORT).show();

                            } else if (meet.getCode() == 1003) {
                                Toast.makeText(NewPasswordActivity.this, "验证码不正确！", Toast.LENGTH_SHORT).show();
                            } else if (meet.getCode() == 1002) {
                                Toast.makeText(NewPasswordActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(NewPasswordActivity.this, "修改密码失败!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(NewPasswordActivity.this, "修改密码失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures go only to the base callback, so the user sees no toast
                        // for them.
                        super.onError(call, response, e);
                    }
                });

    }
}
