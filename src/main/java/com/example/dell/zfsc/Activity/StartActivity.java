/*
 * Runs the launch screen. A circular 5-second countdown plays, and once it reports progress 100,
 * or the skip view is tapped, the screen either shows a privacy consent dialog or moves on. With a
 * stored app token it moves on to the main screen; without one it goes to the login screen.
 * Consent is kept under the Privacy preference key. Declining opens a second dialog: its cancel
 * closes this screen and clears the key, and its confirm reopens the first dialog. isClick keeps
 * the countdown from routing again once skip or destroy has happened. Storage, phone and camera
 * permissions are requested without acting on the answer.
 */
package com.example.dell.zfsc.Activity;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dell.zfsc.Base.BaseActivity;
import com.example.dell.zfsc.MainActivity;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.CircleProgressbar;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.Cookie;

import rx.Subscription;

public class StartActivity extends BaseActivity {

    private CircleProgressbar mCircleProgressbar;
    /**
     * Set by a skip tap or by onDestroy; after that, the listener's progress-100 branch does
     * nothing.
     */
    private boolean isClick = false;
    private String stuname;
    private String phone;
    private String usernames;
    private PersistentCookieStore Cookies;
    private List<Cookie> allCookies;
    private Cookie myCookies;
    private String IMToken;
    private String userId;
    private String cid;
    private String sid;
    private String myuserId;
    private String IMtoken;
    private boolean mIsSupportedBade = true;
    private Subscription subscribe;
    /**
     * Refreshed from the AppToken preference by GetSpData. An empty value or the text "null" means
     * no signed-in user.
     */
    private String App_token;
    private Gson gson;
    private String smack;
    private String Tell;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Read once in initView and not updated when consent is given, so the listener always sees the
     * startup value.
     */
    private String Privacy;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_red_skip:
                // Calls the listener directly with progress 100 before setting isClick, so the
                // skip routes at once and the timer's own later 100 is ignored.
                progressListener.onProgress(1, 100);
                isClick = true;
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
        return R.layout.activity_start;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as handled so a countdown callback arriving after destruction opens no
        // dialog and starts no activity.
        isClick = true;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        IMToken = perferncesUtils.getValue("IMToken", "");
        Tell = perferncesUtils.getValue("tell","");
        GetSpData();
        mCircleProgressbar = (CircleProgressbar) findViewById(R.id.tv_red_skip);
        mCircleProgressbar.setOutLineColor(Color.TRANSPARENT);
        mCircleProgressbar.setInCircleColor(Color.parseColor("#505559"));
        mCircleProgressbar.setProgressColor(Color.parseColor("#1BB079"));
        mCircleProgressbar.setProgressLineWidth(5);
        mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT);
        // Sets a 5000 ms countdown in COUNT mode; reStart starts it even before the branch below
        // decides whether a listener is attached.
        mCircleProgressbar.setTimeMillis(5000);
        mCircleProgressbar.setOnClickListener(this);
        mCircleProgressbar.reStart();
        Privacy = perferncesUtils.getValue("Privacy", "");
        // Without stored consent, the dialog shows at once and no countdown listener is attached,
        // so only the dialog buttons or a skip tap can move the flow on.
        if (TextUtils.isEmpty(Privacy)) {
            ShowPrivacy();
        } else {
            mCircleProgressbar.setCountdownProgressListener(1, progressListener);
            checkPermissionRequest(this);
        }
    }

    /**
     * The custom layout is set after show(), because the dialog builds its own content on first
     * show. If the window is null, the dialog stays open with none of these buttons wired.
     */
    private void ShowPrivacy() {
        final AlertDialog builder1 = new AlertDialog.Builder(this).create();
        builder1.show();
        if (builder1.getWindow() == null) return;
        builder1.getWindow().setContentView(R.layout.pop_user1);
        TextView msg = (TextView) builder1.findViewById(R.id.tv_msg);
        Button cancle = (Button) builder1.findViewById(R.id.btn_cancle);
        Button sure = (Button) builder1.findViewById(R.id.btn_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
                // Declining does not exit right away; it swaps this dialog for the second-chance
                // dialog.
                ShowPrivacy1();
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in an external viewer through ACTION_VIEW, and the dialog
                // stays open.
                Uri uris = Uri.parse("http://store.example/mall.html");
                final Intent intent1 = new Intent(Intent.ACTION_VIEW, uris);
                startActivity(intent1);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
                // Stores "true" before routing, so the next launch skips the dialog and attaches
                // the countdown listener instead.
                perferncesUtils.setValue("Privacy", "true");
                GetJurisdiction();
            }
        });
    }

    /**
     * Second-chance dialog. Cancel finishes the activity and resets Privacy to empty, so consent
     * is asked again on the next launch. Sure reopens the first dialog. Its message view gets a
     * listener that does nothing.
     */
    private void ShowPrivacy1() {
        final AlertDialog builder1 = new AlertDialog.Builder(this).create();
        builder1.show();
        if (builder1.getWindow() == null) return;
        builder1.getWindow().setContentView(R.layout.pop_user2);
        TextView msg = (TextView) builder1.findViewById(R.id.tv_msg);
        Button cancle = (Button) builder1.findViewById(R.id.btn_cancle);
        Button sure = (Button) builder1.findViewById(R.id.btn_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
                finish();
                perferncesUtils.setValue("Privacy", "");
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
                ShowPrivacy();
            }
        });
    }

    /**
     * Only channel 1 at progress 100 acts, and only while isClick is false. With consent on record
     * it routes through GetJurisdiction; otherwise it reopens the consent dialog.
     */
    private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {

        @Override
        public void onProgress(int what, int progress) {
            switch (what) {
                case 1: {
                    if (progress == 100) {
                        if (!isClick) {
                            if (TextUtils.isEmpty(Privacy)) {
                                ShowPrivacy();
                            } else {
                                GetJurisdiction();
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    private void GetSpData() {
        App_token = perferncesUtils.getValue("AppToken", "");
    }


    /**
     * Asks a launcher content provider, through its change_badge call, to show num on the app
     * icon. Any exception, such as when no such provider exists, sets mIsSupportedBade to false.
     */
    public void setBadgeNum(int num) {
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", getApplicationContext().getPackageName());
            bunlde.putString("class", "com.chaychan.bottombarlayout.Activity.StartActivity");
            bunlde.putInt("badgenumber", num);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/ba" +
                    " dge/"), "change_badge", null, bunlde);
        } catch (Exception e) {
            mIsSupportedBade = false;
        }
    }

    /**
     * Rereads AppToken so the choice uses the value stored now. A token that is neither empty nor
     * "null" opens MainActivity; otherwise the login screen opens. Both branches finish this
     * screen, so Back does not return to it.
     */
    public void GetJurisdiction() {
            GetSpData();
            checkPermissionRequest(this);
            if (!App_token.equals("") && !App_token.equals("null")) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(StartActivity.this, LogingActivity.class);
                startActivity(intent);
                finish();
            }
    }


    /**
     * Asks for four permissions in one request. The result consumer is empty, so nothing here
     * waits for or depends on the user's answers.
     */
    public void checkPermissionRequest(StartActivity view) {

        RxPermissions rxPermissions = new RxPermissions(view);
        rxPermissions.setLogging(true);
        //请求权限全部结果
        rxPermissions
                .request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CALL_PHONE, CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                });


    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
