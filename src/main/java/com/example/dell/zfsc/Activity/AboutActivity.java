/*
 * Shows the about screen: CustomerActivity's back-button behaviour on the activity_about layout,
 * plus a label showing the installed version name.
 */
package com.example.dell.zfsc.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.dell.zfsc.R;

/** 关于: the same plain screen as CustomerActivity, with the version shown. */
public class AboutActivity extends CustomerActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        // super.initView looks up the setting view that the inherited setListener and widgetClick
        // rely on.
        super.initView(mContextView, savedInstanceState);
        TextView version = (TextView) findViewById(R.id.version);
        try {
            version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
