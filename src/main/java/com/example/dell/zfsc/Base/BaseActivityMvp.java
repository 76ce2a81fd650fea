/*
 * Creates the presenter before BaseActivity.onCreate runs, so mPresenter is already set when
 * initView, setListener and doBusiness are called.
 */
package com.example.dell.zfsc.Base;

import android.os.Bundle;

public abstract class BaseActivityMvp extends BaseActivity {

    protected BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract BasePresenter createPresenter();
}
