/*
 * Shows a user's orders on five pages in a NoScrollViewPager, with a row of five tab labels and an
 * indicator line under each. widgetClick hands each clicked view's id to select. select resolves
 * the highlight and grey colours, greys every label through clearAll, colours the tapped one,
 * moves the pager and shows only that tab's line. initView builds the five pages once and may jump
 * to page 1, 2 or 3, based on the "index" extra of the starting intent. A page change made by
 * swiping does not update the labels, since the pager listener's methods are empty.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.zfsc.Adapter.ShoppingAdapter;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Fragment.TabFragment5;
import com.example.dell.zfsc.Fragment.TabFragment6;
import com.example.dell.zfsc.Fragment.TabFragment7;
import com.example.dell.zfsc.Fragment.TabFragment8;
import com.example.dell.zfsc.Fragment.TabFragment9;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 我的订单
 */

public class OrderListActivity extends BaseActivityMvp {

    /**
     * Tab containers in pager order: ll_nopay, ll_all, ll_all3, ll_all4 and ll_all5 map to pages 0
     * to 4.
     */
    private LinearLayout ll_nopay, ll_all, ll_all3, ll_all4, ll_all5;
    private NoScrollViewPager vp;
    /**
     * tvNopay, tvAll, tvAll3, tvAll4 and tvAll5 are the tab labels whose colour marks the
     * selection; tv1 to tv5 are the indicator lines, one per page.
     */
    private TextView tvNopay, tv1, tv2, tv3, tv4, tv5, tvAll, tvAll3, tvAll4, tvAll5;
    /**
     * Index from 0 to 4 of the page last chosen through select.
     */
    private int clickPosition;
    /**
     * Resolved colour values for highlight and grey; clearAll reads black, so select sets both
     * before calling it.
     */
    private int tagerine, black;
    private RelativeLayout add, setting;


    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {
        select(v.getId());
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
        return R.layout.activity_task;
    }

    /**
     * Only passes the intent on; the start page comes from the intent read in initView, so a later
     * intent does not change the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {


        vp = (NoScrollViewPager) this.findViewById(R.id.vp);
        tvNopay = (TextView) this.findViewById(R.id.tv_nopay);

        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        tv5 = (TextView) this.findViewById(R.id.tv5);

        tvAll = (TextView) this.findViewById(R.id.tv_all);
        tvAll3 = (TextView) this.findViewById(R.id.tv_all3);
        tvAll4 = (TextView) this.findViewById(R.id.tv_all4);
        tvAll5 = (TextView) this.findViewById(R.id.tv_all5);

        ll_nopay = (LinearLayout) this.findViewById(R.id.ll_nopay);
        ll_all = (LinearLayout) this.findViewById(R.id.ll_all);
        ll_all3 = (LinearLayout) this.findViewById(R.id.ll_all3);
        ll_all4 = (LinearLayout) this.findViewById(R.id.ll_all4);
        ll_all5 = (LinearLayout) this.findViewById(R.id.ll_all5);

        add = (RelativeLayout) this.findViewById(R.id.add);
        setting = (RelativeLayout) this.findViewById(R.id.setting);

        Intent intent = getIntent();
        // May be null when the extra is missing; TextUtils.equals accepts null, so no branch below
        // matches and the pager stays on page 0.
        String type = intent.getStringExtra("index");

        //新建一个Fragment集合用来装载Fragment页面
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.clear();
        FragmentManager fm = getSupportFragmentManager();

        // The order of the add calls fixes the page indexes, from TabFragment5 at page 0 to
        // TabFragment9 at page 4, and both select's indexes and the tab ids rely on this order.
        TabFragment5 allOrdersFragment = new TabFragment5();
        TabFragment6 toPayFragment = new TabFragment6();
        TabFragment7 toShipFragment = new TabFragment7();
        TabFragment8 toReceiveFragment = new TabFragment8();
        TabFragment9 completedFragment = new TabFragment9();

        list.add(allOrdersFragment);
        list.add(toPayFragment);
        list.add(toShipFragment);
        list.add(toReceiveFragment);
        list.add(completedFragment);

        //创建ViewPager适配器
        ShoppingAdapter adapter = new ShoppingAdapter(fm, list);

        vp.setAdapter(adapter);
        vp.setNoScroll(false);
        //页面监听
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Example: index "2" colours tvAll3, greys the other four labels and opens page 2
        // (TabFragment7); only colours change here, so the indicator lines keep the visibility the
        // layout gives them.
        if (TextUtils.equals(type, "1")) {
            //点击选中变橙色
            tagerine = getResources().getColor(R.color.grzx);
            //点击后变灰色
            black = getResources().getColor(R.color.login_text);
            tvAll.setTextColor(tagerine);
            tvAll3.setTextColor(black);
            tvAll4.setTextColor(black);
            tvAll5.setTextColor(black);

            tvNopay.setTextColor(black);
            vp.setCurrentItem(1);

        } else if (TextUtils.equals(type, "2")) {
            //点击选中变橙色
            tagerine = getResources().getColor(R.color.grzx);
            //点击后变灰色
            black = getResources().getColor(R.color.login_text);
            tvAll.setTextColor(black);
            tvAll3.setTextColor(tagerine);
            tvAll4.setTextColor(black);
            tvAll5.setTextColor(black);
            tvNopay.setTextColor(black);
            vp.setCurrentItem(2);


        } else if (TextUtils.equals(type, "3")) {
            //点击选中变橙色
            tagerine = getResources().getColor(R.color.grzx);
            //点击后变灰色
            black = getResources().getColor(R.color.login_text);
            tvAll.setTextColor(black);
            tvAll3.setTextColor(black);
            tvAll4.setTextColor(tagerine);
            tvAll5.setTextColor(black);
            tvNopay.setTextColor(black);
            vp.setCurrentItem(3);

        }


    }

    /**
     * Takes a view id from widgetClick; the labels 0 to 4 let a page index pick the same tab as
     * its container's id. Each tab case calls clearAll, records the index, colours one label, sets
     * the pager page and makes exactly one of tv1 to tv5 visible.
     */
    private void select(int position) {
        //点击选中变橙色
        tagerine = getResources().getColor(R.color.grzx);
        //点击后变灰色
        black = getResources().getColor(R.color.login_text);
        switch (position) {
            case R.id.ll_nopay:
            case 0:
                clearAll();
                clickPosition = 0;
                tvNopay.setTextColor(tagerine);
                vp.setCurrentItem(0);
                //显示当前选中的线条，隐藏其他线条
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                break;
            case R.id.ll_all:
            case 1:
                clearAll();
                clickPosition = 1;
                tvAll.setTextColor(tagerine);
                vp.setCurrentItem(1);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                break;
            case R.id.ll_all3:
            case 2:
                clearAll();
                clickPosition = 2;
                tvAll3.setTextColor(tagerine);
                vp.setCurrentItem(2);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                break;
            case R.id.ll_all4:
            case 3:
                clearAll();
                clickPosition = 3;
                tvAll4.setTextColor(tagerine);
                vp.setCurrentItem(3);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                tv4.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_all5:
            case 4:
                clearAll();
                clickPosition = 4;
                tvAll5.setTextColor(tagerine);
                vp.setCurrentItem(4);
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.VISIBLE);
                break;
            // Tapping setting closes the screen; any other id, such as add, matches no case and
            // leaves the tabs unchanged.
            case R.id.setting:
                finish();
                break;
        }

    }

    /**
     * Greys all five labels so that only the caller's choice ends up coloured; it also registers
     * the activity as add's click listener again, as setListener already does.
     */
    public void clearAll() {
        tvAll.setTextColor(black);
        tvAll3.setTextColor(black);
        tvNopay.setTextColor(black);
        tvAll4.setTextColor(black);
        tvAll5.setTextColor(black);
        add.setOnClickListener(this);

    }


    /**
     * Every tab container, add and setting get this activity as their click listener.
     */
    @Override
    public void setListener() {
        ll_nopay.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        ll_all3.setOnClickListener(this);
        ll_all4.setOnClickListener(this);
        ll_all5.setOnClickListener(this);
        add.setOnClickListener(this);
        setting.setOnClickListener(this);


    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
