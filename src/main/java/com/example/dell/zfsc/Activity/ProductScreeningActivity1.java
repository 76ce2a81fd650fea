/*
 * Lists the products of one category and lets the user sort and search them. On creation it fills
 * the fixed option lists for the three filter tabs, then reads the stored token and the category
 * id from the launching intent, and fetches the first page of results. The sort tab and every edit
 * of the search box change the shared fields type and param, then call postByOkGo again. The
 * response fills the RecyclerView, and tapping a row opens ProductDetailsActivity with that item's
 * Cid and id. A response is shown only if param still equals the keyword it was sent with.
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

public class ProductScreeningActivity1 extends BaseFilterActivity implements TextWatcher, View.OnClickListener {
    /**
     * Sort options for the first tab; their order matters because an item's position is turned
     * into the type value sent to the server.
     */
    List<PlaceBean> mPopBeens = new ArrayList<>();
    List<String> mTypes = new ArrayList<>();
    List<TimeBean> mTimes = new ArrayList<>();
    /**
     * Only the first string of each TimeBean, collected in initDate, because the time tab is given
     * plain strings rather than the beans.
     */
    List<String> mTimeStr = new ArrayList<>();
    LinearLayout mPlaceAll;
    LinearLayout mTypeAll;
    LinearLayout mTimeAll;
    CheckBox mPlaceCb;
    CheckBox mTypeCb;
    CheckBox mTimeCb;
    private RecyclerView rv;
    private ImageView settings;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private String AppToken;
    private String UserId;
    private String orderId;
    private String Cid;
    private EditText input;
    /**
     * Sort code sent as the param field; starts at 1 for the first sort option and stays in 1 to
     * 5, position plus one.
     */
    private int type = 1;
    /**
     * Trimmed search text sent as keyword; empty means no keyword filter.
     */
    private String param = "";

    /**
     * Replaced by each successful response's list; footlist receives copies of its elements and is
     * the list handed to the adapter.
     */
    private List<ColligateBean.DataBean> cateList = new ArrayList<>();
    private List<ColligateBean.DataBean> footlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsreeing);
        // initDate runs before initView so the option lists are full before any tab can open them.
        initDate();
        initView();
    }

    private void initDate() {
        PlaceBean placeBean1 = new PlaceBean("综合排序");
        PlaceBean placeBean2 = new PlaceBean("信用排序 ");
        PlaceBean placeBean3 = new PlaceBean("销量排序 ");
        PlaceBean placeBean4 = new PlaceBean("价格升序 ");
        PlaceBean placeBean5 = new PlaceBean("价格降序");
        mPopBeens.add(placeBean1);
        mPopBeens.add(placeBean2);
        mPopBeens.add(placeBean3);
        mPopBeens.add(placeBean4);
        mPopBeens.add(placeBean5);
        mTypes.add("美食");
        mTypes.add("电影");
        mTypes.add("化妆品");
        mTypes.add("衣服");
        mTypes.add("玩具");
        mTypes.add("电器");
        mTypes.add("装饰");
        mTypes.add("超市");
        TimeBean timeBean1 = new TimeBean("1天内", "去玩");
        TimeBean timeBean2 = new TimeBean("3天内", "去购物");
        TimeBean timeBean3 = new TimeBean("10天内", "去旅行");
        TimeBean timeBean4 = new TimeBean("30天内", "去赚钱");
        mTimes.add(timeBean1);
        mTimes.add(timeBean2);
        mTimes.add(timeBean3);
        mTimes.add(timeBean4);
        for (TimeBean bean : mTimes) {
            mTimeStr.add(bean.getTimeStr());
        }
    }

    private void initView() {
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras: getExtras() returns null when there are none,
        // and this line would then throw.
        orderId = bundle.getString("orderId");
        Cid = bundle.getString("Cid");
        mPlaceAll = findViewById(R.id.ll_place_tab);
        mPlaceCb = findViewById(R.id.cb_place);
        mTypeAll = findViewById(R.id.ll_type);
        mTypeCb = findViewById(R.id.cb_type);
        mTimeAll = findViewById(R.id.ll_time);
        mTimeCb = findViewById(R.id.cb_time);
        settings = findViewById(R.id.settings);
        settings.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        input = findViewById(R.id.input);
        input.addTextChangedListener(this);
        // First fetch uses the default type 1 and the empty keyword.
        if (TextUtils.isEmpty(param)) {
            postByOkGo();
        } else {
            postByOkGo();
        }
        rv.setLayoutManager(manager);
        // Tapping anywhere on a tab flips its checkbox, and the checkbox's own listener opens or
        // closes that tab's list.
        mPlaceAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlaceCb.isChecked()) {
                    mPlaceCb.setChecked(false);
                } else {
                    mPlaceCb.setChecked(true);
                }

            }
        });
        mTypeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTypeCb.isChecked()) {
                    mTypeCb.setChecked(false);
                } else {
                    mTypeCb.setChecked(true);
                }

            }
        });
        mTimeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTimeCb.isChecked()) {
                    mTimeCb.setChecked(false);
                } else {
                    mTimeCb.setChecked(true);
                }
            }
        });
        /**
         * 排序筛选
         */
        mPlaceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                // The tab's checked state, layout, options and item listener go to
                // filterTabToggleT, followed by the three checkboxes with this tab's own first.
                filterTabToggleT(isChecked, mPlaceAll, mPopBeens, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        hidePopListView();
                        mPlaceCb.setText(mPopBeens.get(position).getFilterStr());
                        // Maps position to the sort code: for example, tapping the fourth option
                        // (position 3) sets type to 4.
                        if (position == 0) {
                            type = 1;
                        } else if (position == 1) {
                            type = 2;
                        } else if (position == 2) {
                            type = 3;
                        } else if (position == 3) {
                            type = 4;
                        } else if (position == 4) {
                            type = 5;
                        }
                        // Re-reads the search box so a new sort keeps the keyword that is
                        // currently typed.
                        param = input.getText().toString().trim();
                        if (TextUtils.isEmpty(param)) {
                            param = "";
                            postByOkGo();
                        } else {
                            postByOkGo();
                        }
                    }
                }, mPlaceCb, mTypeCb, mTimeCb);
            }

        });

        /**
         * 行业筛选
         */

        mTypeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                // Picking a category or a time only changes the tab's label; neither value goes
                // into the request.
                filterTabToggle(isChecked, mTypeAll,
                        mTypes, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                hidePopListView();
                                mTypeCb.setText(mTypes.get(position));
                            }

                        }, mTypeCb, mPlaceCb, mTimeCb);
            }

        });

        /**
         * 时间筛选
         */

        mTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                filterTabToggle(isChecked, mTimeAll,
                        mTimeStr, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                hidePopListView();
                                mTimeCb.setText(mTimeStr.get(position));
                            }

                        }, mTimeCb, mPlaceCb, mTypeCb);
            }

        });
    }


    private void postByOkGo() {
        // Snapshot of the keyword for this request. Typing "a" then "ab" sends two requests; if
        // the "a" reply arrives after param has become "ab", the check in onSuccess drops it.
        final String keyword = param;
        // Sends type, Cid and keyword as form fields. "" + Cid yields the text "null" when the
        // intent had no Cid.
        OkGo.post("https://api.store.example/mall/categorizeSort/colligate")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("param", "" + type)
                .params("id", "" + Cid)
                .params("keyword", "" + param)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!keyword.equals(param)) {
                            return; // answer to an earlier search text
                        }
                        // Only code 200 changes the screen; any other code leaves the current list
                        // as it is.
                        ColligateBean meet = gson.fromJson(s, ColligateBean.class);


                        if (meet.getCode() == 200) {

                            cateList.clear();
                            footlist.clear();

                            // cateList now points at the response's own list, so footlist is
                            // rebuilt from it element by element.
                            cateList = meet.getData();

                            if (cateList.size() > 0) {

                                for (int j = 0; j < cateList.size(); j++) {

                                    footlist.add(cateList.get(j));
                                }
                                // A new adapter is built for every response instead of updating
                                // the old one.
                                HangAirAdapter3 chapterAdapter = new HangAirAdapter3(ProductScreeningActivity1.this, footlist);
                                chapterAdapter.setHasStableIds(true);
                                chapterAdapter.notifyDataSetChanged();
                                rv.setAdapter(chapterAdapter);

                                chapterAdapter.setOnItemClickListener(new HangAirAdapter3.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onClick(View view, HangAirAdapter3.ViewName viewName, int position) {

                                        Intent intent = new Intent(ProductScreeningActivity1.this, ProductDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Reads from meet, the response this adapter was built
                                        // from; footlist holds the same elements in the same
                                        // order, so position matches the tapped row.
                                        bundle.putString("Cid", "" + meet.getData().get(position).getCid());
                                        bundle.putString("orderId", "" + meet.getData().get(position).getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // An empty result clears the list instead of showing stale rows.
                                rv.setAdapter(null);
                            }
                            rv.setItemAnimator(null);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network failure the previous results stay on screen.
                        Toast.makeText(ProductScreeningActivity1.this, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, so each keystroke sends a request; the keyword check in onSuccess
        // keeps only the reply for the latest text.
        param = input.getText().toString().trim();
        if (TextUtils.isEmpty(param)) {
            param = "";
            postByOkGo();
        } else {
            postByOkGo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The settings view works as the back button here and closes the screen.
            case R.id.settings:
                finish();
                break;
            default:

                break;
        }
    }

}
