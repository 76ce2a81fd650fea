/*
 * Plain screen on activity_customer whose only control is the setting view, which closes the
 * activity when tapped. initView looks the view up and setListener registers the activity as its
 * click listener, so widgetClick's finish() depends on both having run. AboutActivity reuses this
 * screen by calling super.initView.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.dell.zfsc.Base.BaseActivity;
import com.example.dell.zfsc.R;

public class CustomerActivity extends BaseActivity {
    private RelativeLayout setting;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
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
        return R.layout.activity_customer;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        setting = (RelativeLayout) findViewById(R.id.setting);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
