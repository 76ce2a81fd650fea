/*
 * Home tab that reads the stored token and user id, posts to the home endpoint, and builds the
 * page from a code-200 response. The page is a rounded image banner plus two scroll-disabled
 * three-column grids, one of hot-sale products and one of selected products. postByOkGo clears the
 * banner and grid lists before each request. The success callback refills those lists and only
 * then calls GetData, which attaches fresh adapters over HotsaleList and SelectedList. Tapping a
 * grid item opens ProductDetailsActivity with the item's id and a Cid looked up by position in the
 * matching list. Tapping the ll row opens ProductScreeningActivity.
 */
package com.example.dell.zfsc.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.zfsc.Activity.ProductDetailsActivity;
import com.example.dell.zfsc.Activity.ProductScreeningActivity;
import com.example.dell.zfsc.Adapter.Grid1Adapter;
import com.example.dell.zfsc.Adapter.GridAdapter;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.PageBean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.AverageGapItemDecoration;
import com.example.dell.zfsc.Utils.GlideRoundTransform;
import com.example.dell.zfsc.Utils.MyGridLayoutManager;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TabFragment1 extends BaseFragment implements View.OnClickListener {

    private XBanner xBanner, xbanner;
    /**
     * Banner image URLs, index-aligned with img_name; the banner's image loader reads from this
     * list by position.
     */
    private ArrayList<String> img_list = new ArrayList<>();
    private ArrayList<String> data = new ArrayList<>();
    private RecyclerView rv1, rv2;
    private LinearLayout ll;
    private ScrollView slv;
    /**
     * Figure, Hotsale and Selected hold the raw lists from the latest response, and their contents
     * are copied into HotsaleList and SelectedList for the adapters.
     */
    private List<PageBean.DataBean.FigureBean> Figure = new ArrayList<>();
    private ArrayList<String> img_name = new ArrayList<>();
    private List<PageBean.DataBean.HotsaleBean> Hotsale = new ArrayList<>();
    /**
     * Backs the rv1 adapter; it is cleared before each request and refilled on success.
     */
    private List<PageBean.DataBean.HotsaleBean> HotsaleList = new ArrayList<>();
    private List<PageBean.DataBean.SelectedBean> Selected = new ArrayList<>();
    /**
     * Backs the rv2 adapter under the same clear-then-refill cycle as HotsaleList.
     */
    private List<PageBean.DataBean.SelectedBean> SelectedList = new ArrayList<>();
    private GridAdapter Adapter, adapter;
    private Grid1Adapter Adapter1;
    private Unbinder unbinder;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    private Gson gson;
    private AverageGapItemDecoration GapItem, GapItem1;
    /**
     * position indexes HotsaleList to fetch the Cid; any exception, such as a position outside the
     * list, is printed and the tap then opens nothing.
     */
    GridAdapter.OnPlayClickListener onItemActionClick = new GridAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick(int i, int position, String id) {
            try {
                int Cid = HotsaleList.get(position).getCid();

                Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Both values travel as strings under the keys "orderId" and "Cid".
                bundle.putString("orderId", "" + id);
                bundle.putString("Cid", "" + Cid);
                intent.putExtras(bundle);
                startActivity(
                        intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same as the hot-sale handler, but the Cid is looked up in SelectedList.
     */
    Grid1Adapter.OnPlayClickListener onItemActionClick1 = new Grid1Adapter.OnPlayClickListener() {
        @Override
        public void onItemClick(int i, int position, String id) {
            try {
                int Cid = SelectedList.get(position).getCid();
                Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", id);
                bundle.putString("Cid", "" + Cid);
                intent.putExtras(bundle);
                startActivity(
                        intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void lazyLoad() {
        // The token and user id must be read before postByOkGo, because the request uses them for
        // its Authorization header and userId parameter.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        data.clear();
        // Views are looked up before the request is sent, since the success callback writes into
        // xBanner, rv1 and rv2.
        ll = (LinearLayout) findViewById(R.id.ll);
        xBanner = (XBanner) findViewById(R.id.xbanner);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        rv2 = (RecyclerView) findViewById(R.id.rv2);
        slv = (ScrollView) findViewById(R.id.slv);
        // Scrolls the page back to the top each time the tab lazily loads.
        slv.scrollTo(0, 0);
        postByOkGo();
        hideSoftInput();
        // ADJUST_RESIZE makes the window shrink rather than pan when the keyboard opens.
        mActivity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ll.setOnClickListener(this);


    }

    @Override
    protected void initView(View mRootView) {

    }

    /**
     * Creates new adapters over the current lists on every call, so it must run after the lists
     * are filled. Scrolling is disabled on both grids and nested scrolling is turned off, so the
     * whole page moves inside the outer ScrollView.
     */
    private void GetData() {
        // 3 is the span count, so the items are laid out three per row.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(mActivity, 3);
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        Adapter = new GridAdapter(mActivity, HotsaleList);
        rv1.setAdapter(Adapter);

        GapItem = new AverageGapItemDecoration(5f, 5f, 5f);
        // The decoration is added only when rv1 has none, so repeated reloads do not stack extra
        // 5f gaps.
        if (rv1.getItemDecorationCount() == 0) {
            rv1.addItemDecoration(GapItem);
        }
        rv1.setLayoutManager(layoutManager);
        rv1.setHasFixedSize(true);
        rv1.setNestedScrollingEnabled(false);
        Adapter.setOnPlayClickListener(onItemActionClick);

        // A second layout manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        MyGridLayoutManager layoutManagers = new MyGridLayoutManager(mActivity, 3);
        layoutManagers.setScrollEnabled(false);
        layoutManagers.setOrientation(OrientationHelper.VERTICAL);
        Adapter1 = new Grid1Adapter(mActivity, SelectedList);
        rv2.setAdapter(Adapter1);

        // Selected grid gets the same 5f spacing as rv1.
        GapItem1 = new AverageGapItemDecoration(5f, 5f, 5f);
        if (rv2.getItemDecorationCount() == 0) {
            rv2.addItemDecoration(GapItem1);
        } else {
            rv2.removeItemDecoration(GapItem1);
        }

        rv2.setLayoutManager(layoutManagers);
        rv2.setHasFixedSize(true);
        rv2.setNestedScrollingEnabled(false);
        Adapter1.setOnPlayClickListener(onItemActionClick1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // The keyboard is hidden only when some view holds focus with a window token and the input
        // method reports itself active.
        View v = getActivity().getCurrentFocus();
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = manager.isActive();
            if (isOpen) {
                manager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment1;
    }

    @Override
    protected void initDatas(Bundle arguments) {

    }

    @Override
    protected void getLoadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the search row opens the product screening screen.
            case R.id.ll: //搜索

                startActivity(new Intent(
                        mActivity,
                        ProductScreeningActivity.class
                ));

                break;
        }
    }

    /**
     * The suppression covers the outline calls below, ViewOutlineProvider and setClipToOutline,
     * which need API 21.
     */
    @SuppressLint("NewApi")
    private void postByOkGo() {
        // The lists are emptied before each request, so a reload refills them rather than
        // appending duplicates.
        HotsaleList.clear();
        SelectedList.clear();
        img_list.clear();
        img_name.clear();
        OkGo.post(
                "https://mall-api.example/mall/home/show"
        )
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken) //配置单个请求头
                .params("userId", UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any code other than 200 leaves the page unchanged, with the banner and
                        // grid lists still empty from the clear above.
                        PageBean meet = gson.fromJson(s, PageBean.class);

                        if (meet.getCode() == 200) {
                            Figure = meet.getData().getFigure(); //轮播
                            Hotsale = meet.getData().getHotsale();
                            Selected = meet.getData().getSelected();

                            // Items are copied into the adapter-backed lists rather than the lists
                            // being replaced, so the list objects that the adapters hold stay the
                            // same.
                            for (int j = 0; j < Hotsale.size(); j++) {
                                HotsaleList.add(Hotsale.get(j));
                            }

                            for (int j = 0; j < Selected.size(); j++) {
                                SelectedList.add(Selected.get(j));
                            }

                            // Each figure adds one URL and one title at the same index, so the
                            // banner's pictures and captions stay paired.
                            for (int i = 0; i < Figure.size(); i++) {
                                img_list.add(Figure.get(i).getImg_url());
                                img_name.add(Figure.get(i).getTitle());
                            }


                            xBanner.setData(img_list, img_name);
                            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                @Override
                                public void onItemClick(XBanner banner, Object model, View view,
                                        int position) {

                                }

                            });
                            //设置轮播图的圆角
                            xBanner.setOutlineProvider(new ViewOutlineProvider() {
                                @Override
                                public void getOutline(View view, Outline outline) {
                                    // Rounds the banner's outline with a 30-pixel radius; the
                                    // outline only trims the drawing once clipping is enabled on
                                    // the following line.
                                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                                            30f);
                                }

                            });

                            xBanner.setClipToOutline(true);

                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view,
                                        int position) {

                                    // Each banner image is also rounded by GlideRoundTransform
                                    // with 10, then loaded from img_list at the banner's position.
                                    RequestOptions myOptions = new RequestOptions()
                                            .transform(
                                                    new GlideRoundTransform(mActivity, 10)
                                            ); //圆角
                                    Glide.with(mActivity).load(img_list.get(position))
                                            .apply(myOptions)
                                            .into((ImageView) view);
                                }

                            });

                            // Grids are built only after the lists are filled, so the first layout
                            // already shows the response's items.
                            GetData();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request only shows a toast, leaving the lists empty.
                        Toast.makeText(mActivity, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();

                    }

                });

    }


}
