/*
 * Runs a fixed start-up order for subclasses: read the intent extras, obtain the content view,
 * apply HuaWeiVirtualButton, then call initView, setListener and doBusiness. Every click this
 * activity receives as a listener is routed to widgetClick. On destroy, OkGo requests tagged with
 * the activity are cancelled.
 */
package com.example.dell.zfsc.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.lzy.okgo.OkGo;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected View mContextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, so initParms must accept null.
        initParms(getIntent().getExtras());
        View view = bindView();
        // A non-null bindView result wins; bindLayout is inflated only when bindView returns null.
        mContextView = view != null ? view : LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        HuaWeiVirtualButton();
        initView(mContextView, savedInstanceState);
        setListener();
        doBusiness(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the requests tagged with this activity instance.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public abstract void widgetClick(View v);

    protected abstract void HuaWeiVirtualButton();

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int bindLayout();

    protected abstract void initView(View mContextView, Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void doBusiness(Context mContext);
}
