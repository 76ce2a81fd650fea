/*
 * Runs the registration screen. Tapping the code button needs a phone number; it then starts a
 * 20-second countdown that locks the button and posts the phone number to the SMS endpoint.
 * Tapping the register area needs all five fields filled; it then posts them to the register
 * endpoint. Views are looked up in initView and wired in setListener, and every tap is handled in
 * widgetClick. Both responses are parsed with the shared Gson instance into a bean whose code
 * picks the outcome. Only a register code of 200 closes the screen.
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

import com.example.dell.zfsc.Base.BaseActivity;
import com.example.dell.zfsc.Bean.RegiBean;
import com.example.dell.zfsc.Bean.SendMsgBean;
import com.example.dell.zfsc.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {

    private RelativeLayout setting;
    private LinearLayout login;
    private RelativeLayout msg;
    private String username;
    private String userpassword;
    private String userphone;
    private String usermsg;
    /**
     * Created in initView before any listener is attached, so both response callbacks can parse
     * with it.
     */
    private Gson gson;
    /**
     * Holds the repeated password read in widgetClick; send takes the pwdRepeat value from this
     * field rather than from its last parameter.
     */
    private String userpasswordtranslate;
    private EditText pwd2;
    private Button msg_time;
    /**
     * Counts down from 20000 ms with a tick every 1000 ms. Integer division in onTick drops the
     * fraction, so 15400 ms left shows as 15. The timer is final and created with the activity, so
     * onDestroy can always cancel it.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(20000, 1000);//  20000-20s 倒计时的总时间     1000-1s 调用onTick（） 的时间间隔
    //倒计时的内部类

    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call    to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}    is called.
         * @param countDownInterval The interval along the way to receive     {@link #onTick(long)} callbacks.
         */

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }


        @Override
        public void onTick(long millisUntilFinished) {

            // Set on every tick rather than once at start, so the button stays locked for the
            // whole countdown.
            msg_time.setClickable(false);// 设置不可点击
            msg_time.setText(millisUntilFinished / 1000 + "s后获取");// 设置倒计时时间
        }

        @Override
        public void onFinish() {

            // Restores the retry label and clickability once the 20 seconds are up, so a new code
            // can be requested.
            msg_time.setText("重新获取验证码");
            msg_time.setClickable(true);// 重新获得点击

        }
    }


    /**
     * Handles clicks for the views registered in setListener; only setting, login and msg_time
     * have cases here.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.login:
                // Each value is trimmed before the check, so a field holding only spaces counts as
                // empty.
                username = name.getText().toString().trim();
                userpassword = pwd.getText().toString().trim();
                userphone = phone.getText().toString().trim();
                usermsg = phone_num.getText().toString().trim();
                userpasswordtranslate = pwd2.getText().toString().trim();
                // If any one of the five fields is empty, a toast is shown and no request is sent.
                if (username.equals("") || userpassword.equals("") || userphone.equals("") || usermsg.equals("") || userpasswordtranslate.equals("")) {
                    Toast.makeText(this, "输入选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    send(username, userpassword, userphone, usermsg,userpasswordtranslate);
                }
                break;
            case R.id.msg_time:
                // This local shadows the userphone field, so requesting a code leaves the field
                // unchanged.
                String userphone = phone.getText().toString().trim();
                if (userphone.equals("")){
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request and whatever its outcome, so a
                    // failed send still locks the button for 20 seconds.
                    myCountDownTimer.start();
                    sendMsg(userphone);
                }
                break;
        }
    }

    /**
     * Posts the phone number as a multipart form field, tagged with this activity. A parsed code
     * of 200 shows the sent toast, any other code shows the busy toast, and a transport error
     * shows the network toast.
     */
    private void sendMsg(String userphone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", userphone);
        OkGo.post("https://store.example/mall/sms/send")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SendMsgBean meet = gson.fromJson(s, SendMsgBean.class);
                        if (meet.getCode() == 200) {
                            Toast.makeText(RegisterActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "短信验证码发送忙,请稍后再试!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(RegisterActivity.this, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Maps the form onto server keys: the typed name goes under name, the phone under username,
     * and the SMS code under vcode.
     */
    private void send(String username, String userpassword, String userphone, String usermsg,String userpasswordRepeat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", username);
        params.put("username",userphone);
        params.put("pwd", userpassword);
        // Read from the field set in widgetClick, which must assign it before this call.
        params.put("pwdRepeat", userpasswordtranslate);
        params.put("vcode", usermsg);
        OkGo.post("https://store.example/mall/admin/register")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RegiBean meet = gson.fromJson(s, RegiBean.class);
                        // Code 200 closes the screen. Codes 1001, 1002, 1003 and 1006 each show a
                        // toast for an already-registered phone, mismatched passwords, a wrong
                        // code and a bad phone format. Any other code shows nothing.
                        if (meet.getCode() == 200) {
                            finish();
                            Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                        } else if (meet.getCode() == 1001) {
                            Toast.makeText(RegisterActivity.this, "手机号已被注册！", Toast.LENGTH_SHORT).show();
                        } else if (meet.getCode() == 1002) {
                            Toast.makeText(RegisterActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                        } else if (meet.getCode() == 1003) {
                            Toast.makeText(RegisterActivity.this, "验证码不正确！", Toast.LENGTH_SHORT).show();
                        } else if (meet.getCode() == 1006) {
                            Toast.makeText(RegisterActivity.this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Transport failures show the cannot-connect toast, and the form stays as
                    // typed.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(RegisterActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Assigned in initView along with the other views; widgetClick reads their text.
     */
    private EditText name;
    private EditText pwd;
    private EditText phone;
    private EditText phone_num;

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
        return R.layout.activity_register;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        // Built here, before setListener attaches any click, so no request can complete before it
        // exists.
        gson = new Gson();
        setting = (RelativeLayout) findViewById(R.id.setting);
        login = (LinearLayout) findViewById(R.id.login);
        msg = (RelativeLayout) findViewById(R.id.msg);
        name = (EditText) findViewById(R.id.name);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd2 = (EditText) findViewById(R.id.pwd2);
        phone = (EditText) findViewById(R.id.phone);
        phone_num = (EditText) findViewById(R.id.phone_num);
        msg_time = (Button) findViewById(R.id.msg_time);
    }

    /**
     * Makes this activity the click listener for four views; msg has no case in widgetClick, so
     * its clicks have no effect.
     */
    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        login.setOnClickListener(this);
        msg.setOnClickListener(this);
        msg_time.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Cancels the countdown so that onTick and onFinish stop updating msg_time after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCountDownTimer.cancel();
    }
}
