/*
 * Category tab with a left menu of module titles and a right list of category entries that stay in
 * step. initView reads the stored credentials, attaches adapters over menuList and homeList,
 * installs the listeners and then requests the category endpoint. On code 200, each DataBean adds
 * its title to menuList, itself to homeList and its index to showTitle, so menu item i maps to
 * right-hand row i. Tapping a menu item jumps the right list to that row, and scrolling the right
 * list highlights the menu item whose row is first visible. Tapping an entry opens
 * ProductScreeningActivity1, and tapping ll opens ProductScreeningActivity.
 */
package com.example.dell.zfsc.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.zfsc.Activity.ProductScreeningActivity;
import com.example.dell.zfsc.Activity.ProductScreeningActivity1;
import com.example.dell.zfsc.Adapter.HomeAdapter;
import com.example.dell.zfsc.Adapter.MenuAdapters;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.CommodityClassificationBean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TabFragment2 extends BaseFragment implements View.OnClickListener {

    private ListView lv_menu;
    private TextView tv_title;
    private ListView lv_home;
    private LinearLayout ll;
    private MenuAdapters menuAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Maps a menu index to its row in lv_home. It stays null until the first successful response,
     * and each category fills one row, so each value equals its index.
     */
    private List<Integer> showTitle;
    private List<String> menuList = new ArrayList<String>();
    private List<CommodityClassificationBean.DataBean> homeList = new ArrayList<>();
    /**
     * Index of the currently highlighted menu item; the scroll listener updates the menu only when
     * this changes.
     */
    private int currentItem = 0;

    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    private Gson gson;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    @SuppressLint("RestrictedApi")
    protected void initView(View mRootView) {
        Fresco.initialize(mActivity);
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();

        // Both lists are cleared before the request so that running initView again does not
        // duplicate the categories.
        homeList.clear();
        menuList.clear();

        lv_menu = (ListView) findViewById(R.id.lv_menu);
        tv_title = (TextView) findViewById(R.id.tv_titile);
        lv_home = (ListView) findViewById(R.id.lv_home);
        menuAdapter = new MenuAdapters(mActivity, menuList);
        lv_menu.setAdapter(menuAdapter);
        ll = (LinearLayout) findViewById(R.id.ll);

        homeAdapter = new HomeAdapter(mActivity, homeList);
        lv_home.setAdapter(homeAdapter);

        ll.setOnClickListener(this);

        homeAdapter.setOnPlayClickListener(onItemActionClick);

        lv_home.requestFocus();
        //菜单项点击监听
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {


                // Marks the tapped item as selected and invalidates the list so the highlight is
                // redrawn. The right list then jumps to that category's row.
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();
                tv_title.setText(menuList.get(position));
                lv_home.setSelection(showTitle.get(position));
            }

        });
        //lv_home滚动监听
        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // onScroll also fires when the list is idle, for example after layout or a
                // setSelection call, and those calls are ignored here.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // For example, if row 3 is first visible, indexOf returns 3 and menu item 3 is
                // highlighted; a row missing from showTitle gives -1 and is skipped.
                int current = showTitle.indexOf(firstVisibleItem);//找出索引
                if (currentItem != current && current >= 0) {
                    currentItem = current;
                    tv_title.setText(menuList.get(currentItem));
                    menuAdapter.setSelectItem(currentItem);
                    menuAdapter.notifyDataSetInvalidated();
                }
            }
        });
        postByOkGo();

    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment2;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected void getLoadData() {

    }


    private void postByOkGo() {

        OkGo.post(
                "https://mall-api.example/mall/item/itemcat"
        )
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + "") //配置单个请求头
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {

                            CommodityClassificationBean meet = gson.fromJson(
                                    s,
                                    CommodityClassificationBean.class
                            );

                            if (meet.getCode() == 200) {
                                // A fresh showTitle is built for each response, while menuList and
                                // homeList keep whatever they already held and are appended to.
                                showTitle = new ArrayList<Integer>();
                                for (int i = 0; i < meet.getData().size(); i++) {
                                    CommodityClassificationBean.DataBean dataBean = meet.getData()
                                            .get(i);
                                    menuList.add(dataBean.getModuleTitle());
                                    showTitle.add(i);
                                    homeList.add(dataBean);
                                }
                                // The title starts on the first category. An empty data list
                                // throws here, and the catch below swallows it.
                                tv_title.setText(meet.getData().get(0).getModuleTitle());
                                menuAdapter.notifyDataSetChanged();
                                homeAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            // Any parse or read failure is only printed, and the page keeps its
                            // current content.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);


                    }

                });


    }

    /**
     * The tapped entry's title is sent under "orderId" and its id under "Cid".
     */
    HomeAdapter.OnPlayClickListener onItemActionClick = new HomeAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick(int i, int position, String title, String id) {

            Intent intent = new Intent(
                    mActivity,
                    ProductScreeningActivity1.class
            );
            Bundle bundle = new Bundle();
            bundle.putString("orderId", title);
            bundle.putString("Cid", "" + id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the search row opens the product screening screen.
            case R.id.ll:
                startActivity(new Intent(
                        mActivity,
                        ProductScreeningActivity.class
                ));


                break;
        }
    }
}
