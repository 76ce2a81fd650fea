/*
 * Base fragment that fixes the set-up order and adds lazy loading. onCreate makes the presenter
 * and reads the arguments; onCreateView inflates the layout and then runs initView, initData and
 * setListener. lazyLoad runs whenever the fragment becomes visible once its view and activity
 * exist, from onActivityCreated, setUserVisibleHint or onHiddenChanged. isPrepared is cleared in
 * onDestroyView, so no load starts without a view.
 */
package com.example.dell.zfsc.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;
    protected BasePresenter mPresenter;
    private boolean isPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other Context fails this cast.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        initDatas(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        initView(mRootView);
        initData();
        setListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Handles a fragment that is already visible when first created: a visibility hint that
        // arrived before the view existed was skipped, so it is checked again here.
        if (getUserVisibleHint() && !isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            // lazyLoad can run every time the page becomes visible again, not just once.
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    protected void initDatas() {
        initDatas(getArguments());
    }

    /**
     * Works only after onCreateView has set mRootView.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int setLayoutResouceId();

    protected abstract void initDatas(Bundle arguments);

    protected abstract void initView(View mRootView);

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void lazyLoad();

    protected abstract void getLoadData();
}
