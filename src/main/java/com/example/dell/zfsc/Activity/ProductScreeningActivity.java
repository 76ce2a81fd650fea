/*
 * Shows a product list that can be searched and sorted. Three filter tabs (sort order, category,
 * time window) open pop-up lists through the base class, and the search text plus the chosen sort
 * drive a POST search whose results fill the RecyclerView. initDate builds the fixed option lists,
 * initView reads the saved token and wires the views and listeners, and postByOkGo sends the
 * request. The fields param (keyword) and type (sort code) are shared state: typing and sort picks
 * write them, and each request reads both. Tapping a result opens the product detail screen with
 * that item's ids.
 */
package com.example.dell.zfsc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.dell.zfsc.Adapter.HangAirAdapter3;
import com.example.dell.zfsc.Base.BaseFilterActivity;
import com.example.dell.zfsc.Bean.ColligateBean;
import com.example.dell.zfsc.Bean.PlaceBean;
import com.example.dell.zfsc.Bean.TimeBean;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProductScreeningActivity extends BaseFilterActivity implements TextWatcher, View.OnClickListener {
    LinearLayout mPlaceAll;
    CheckBox mPlaceCb;

    LinearLayout mTypeAll;
    CheckBox mTypeCb;

    LinearLayout mTimeAll;
    CheckBox mTimeCb;
    /**
     * Sort options for the first tab; a pick at index i sets type to i + 1.
     */
    List<PlaceBean> mPopBeens = new ArrayList<>();//综合
    List<String> mTypes = new ArrayList<>();
    List<TimeBean> mTimes = new ArrayList<>();
    List<String> mTimeStr = new ArrayList<>();
    private RecyclerView rv;
    private EditText input;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    private Gson gson;
    /**
     * Starts at 1 to match the first sort entry, which is also the tab's starting choice.
     */
    private int type = 1;//综合排序
    /**
     * Keyword sent with each search; this non-empty start value is what the first requests use.
     */
    private String param = "部";
    /**
     * Holds the data list of the latest successful response; footlist below is the copy handed to
     * the adapter.
     */
    private List<ColligateBean.DataBean> cateList = new ArrayList<>();
    private List<ColligateBean.DataBean> footlist = new ArrayList<>();
    private ImageView settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDate must run before initView so the option lists exist when a tab opens. initView
        // must run before any response arrives, because onSuccess uses gson and rv, which it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsreeing);
        initDate();
        initView();
        postByOkGo();

    }

    private void initDate() {
        PlaceBean mPopBeen = new PlaceBean("综合排序");
        PlaceBean mPopBeen1 = new PlaceBean("信用排序 ");
        PlaceBean mPopBeen2 = new PlaceBean("销量排序 ");
        PlaceBean mPopBeen3 = new PlaceBean("价格升序 ");
        PlaceBean mPopBeen4 = new PlaceBean("价格降序");


        mPopBeens.add(mPopBeen);
        mPopBeens.add(mPopBeen1);
        mPopBeens.add(mPopBeen2);
        mPopBeens.add(mPopBeen3);
        mPopBeens.add(mPopBeen4);

        mTypes.add("美食");
        mTypes.add("电影");
        mTypes.add("化妆品");
        mTypes.add("衣服");
        mTypes.add("玩具");
        mTypes.add("电器");
        mTypes.add("装饰");
        mTypes.add("超市");

        TimeBean mTime2 = new TimeBean("1天内", "去玩");
        TimeBean mTime3 = new TimeBean("3天内", "去购物");
        TimeBean mTime4 = new TimeBean("10天内", "去旅行");
        TimeBean mTime5 = new TimeBean("30天内", "去赚钱");
        mTimes.add(mTime2);
        mTimes.add(mTime3);
        mTimes.add(mTime4);
        mTimes.add(mTime5);
        // Builds the time labels in the same order as mTimes, so a pop-up position indexes both
        // lists alike.
        for (TimeBean mTime : mTimes) {
            mTimeStr.add(mTime.getTimeStr());
        }
    }

    private void initView() {
        perferncesUtils = new SharedPreferencesUtil(this);
        // Falls back to an empty string when no token is stored, so the header then carries only
        // the "Bearer " prefix.
        AppToken = perferncesUtils.getValue("AppToken", "");

        UserId = perferncesUtils.getValue("UserId", "");


        gson = new Gson();
        mPlaceAll = (LinearLayout) findViewById(R.id.ll_place_tab);
        mPlaceCb = (CheckBox) findViewById(R.id.cb_place);
        mTypeAll = (LinearLayout) findViewById(R.id.ll_type);
        mTypeCb = (CheckBox) findViewById(R.id.cb_type);
        mTimeAll = (LinearLayout) findViewById(R.id.ll_time);
        mTimeCb = (CheckBox) findViewById(R.id.cb_time);
        settings = (ImageView) findViewById(R.id.settings);
        settings.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(this);

        rv.setLayoutManager(layoutManager);


        // param is non-empty at this point, so the else branch runs. Both branches send the same
        // request and differ only in the keyword fallback.
        if(TextUtils.isEmpty(param)) {
            param = "洗护";
            postByOkGo();
        }else{
            postByOkGo();
        }
        // Tapping anywhere on the tab row flips its checkbox, which fires that box's
        // checked-change listener below, so the row and the box act the same.
        mPlaceAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaceCb.isChecked()) {
                    mPlaceCb.setChecked(false);
                } else {
                    mPlaceCb.setChecked(true);
                }
            }
        });

        mTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTypeCb.isChecked()) {
                    mTypeCb.setChecked(false);
                } else {
                    mTypeCb.setChecked(true);
                }
            }
        });

        mTimeAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTimeCb.isChecked()) {
                    mTimeCb.setChecked(false);
                } else {
                    mTimeCb.setChecked(true);
                }
            }
        });

        mPlaceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opens or closes the sort pop-up according to isChecked. The toggled box is
                // passed first and the other two boxes follow, the same order the other tabs use.
                filterTabToggleT(isChecked, mPlaceAll, mPopBeens,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                hidePopListView();
                                mPlaceCb.setText(mPopBeens.get(position).getFilterStr());
                                // Maps the list position to the sort code sent as "id": position 3
                                // (fourth entry) gives type 4. A position outside 0 to 4 keeps the
                                // previous type.
                                if(position==0){
                                    type = 1;
                                }else if(position==1){
                                    type = 2;
                                }else if(position==2){
                                    type = 3;
                                }else if(position==3){
                                    type = 4;
                                }
                                else if(position==4){
                                    type = 5;
                                }
                                // Re-reads the search box so a sort change searches the current
                                // text. If the box is empty, the keyword falls back to the same
                                // default the field starts with.
                                param = input.getText().toString().trim();
                                if(TextUtils.isEmpty(param)) {
                                    param = "部";
                                    postByOkGo();
                                }else{
                                    postByOkGo();
                                }
                            }
                        }, mPlaceCb, mTypeCb, mTimeCb);


            }
        });

        mTypeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterTabToggle(isChecked, mTypeAll, mTypes, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hidePopListView();
                        // A category pick only relabels its tab. It does not change param or type,
                        // so no new search is sent.
                        mTypeCb.setText(mTypes.get(position));
                    }
                }, mTypeCb, mPlaceCb, mTimeCb);
            }
        });

        mTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterTabToggle(isChecked, mTimeAll, mTimeStr, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hidePopListView();
                        // A time pick likewise only sets the tab text, taken from mTimeStr at the
                        // same position.
                        mTimeCb.setText(mTimeStr.get(position));
                    }
                }, mTimeCb, mPlaceCb, mTypeCb);
            }
        });
    }

    private void postByOkGo() {
        // Snapshot of the keyword this request was sent with, compared in onSuccess against the
        // keyword current when the reply lands.
        final String keyword = param;
        OkGo.post("https://shop.example/mall/search/colligate")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("param", "" + param)
                .params("id", "" + type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Drops replies to outdated text. Typing "a" then "ab" sends two requests;
                        // if the "a" reply arrives after param became "ab", it is ignored. Only
                        // the keyword is compared, not type.
                        if (!keyword.equals(param)) {
                            return; // answer to an earlier search text
                        }
                        ColligateBean meet = gson.fromJson(s, ColligateBean.class);

                        // Any code other than 200 leaves the current list and adapter as they are.
                        if (meet.getCode() == 200) {
                            // footlist is emptied before the refill so results never pile up
                            // across searches; cateList is then replaced by the response's own
                            // list.
                            cateList.clear();
                            footlist.clear();
                            cateList = meet.getData();
                            if (cateList.size() > 0) {
                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }
                                // A new adapter is built over footlist for each successful
                                // response, replacing the old one.
                                HangAirAdapter3 chapterAdapter = new HangAirAdapter3(ProductScreeningActivity.this, footlist);
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);
                                chapterAdapter.setOnItemClickListener(new HangAirAdapter3.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onClick(View view, HangAirAdapter3.ViewName viewName, int position) {

                                                    // position indexes meet.getData() directly. That
                                                    // works because footlist was copied from it in the
                                                    // same order.
                                                    Intent intent = new Intent(ProductScreeningActivity.this, ProductDetailsActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("Cid", "" + meet.getData().get(position).getCid());
                                                    bundle.putString("orderId", "" + meet.getData().get(position).getId());
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }

                                });
                            }else{
                                // An empty result removes the adapter, so the list shows nothing
                                // instead of the previous results.
                                rv.setAdapter(null);
                            }



                            // Disables item animations for the list after each successful
                            // response.
                            rv.setItemAnimator(null);

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or server failures only show a toast; the list from the last
                        // success stays on screen.
                        Toast.makeText(ProductScreeningActivity.this, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit of the search box sends a new search. An empty box falls back to a different
        // default keyword than the sort tab uses.
        param = input.getText().toString().trim();
        if(TextUtils.isEmpty(param)) {
            param = "洗护";
            postByOkGo();
        }else{
            postByOkGo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The settings icon acts as a back button and closes this screen.
            case R.id.settings:
                ProductScreeningActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
