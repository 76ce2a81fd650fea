package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.dell.zfsc.Base.BaseActivityMvp;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.AddconsigBean;
import com.example.dell.zfsc.Bean.JsonBean;
import com.example.dell.zfsc.Presenter.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.GetJsonDataUtil;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/** 新增收货地址: 与修改收货地址同一表单, 内容为空 */
public class AddConsigneeAddressActivity extends BaseActivityMvp {
    private TextView cd_adress, save;
    private EditText names, tel, all_address;
    private LinearLayout sj5;
    private ImageView iv;
    private int defaults = 0;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken, UserId;
    private RelativeLayout setting;
    private String parameter1, parameter2, parameter3, parameter4;
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.sj5:
                if (defaults == 1) {
                    defaults = 0;
                    iv.setBackgroundResource(R.mipmap.icon_login_uncheck);
                } else {
                    defaults = 1;
                    iv.setBackgroundResource(R.mipmap.icon_choice_selection);
                }
                break;
            case R.id.cd_adress:
                initOptionPicker();
                break;
            case R.id.save:
                parameter1 = names.getText().toString();
                parameter2 = tel.getText().toString();
                parameter3 = cd_adress.getText().toString();
                parameter4 = all_address.getText().toString();
                if (TextUtils.isEmpty(parameter1) || TextUtils.isEmpty(parameter2) || TextUtils.isEmpty(parameter3) || TextUtils.isEmpty(parameter4)) {
                    Toast.makeText(this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    postByOkGo();
                }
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
        return R.layout.modifyconsignee_activity;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        setting = (RelativeLayout) findViewById(R.id.setting);
        names = (EditText) findViewById(R.id.names);
        tel = (EditText) findViewById(R.id.tel);
        all_address = (EditText) findViewById(R.id.all_address);
        cd_adress = (TextView) findViewById(R.id.cd_adress);
        save = (TextView) findViewById(R.id.save);
        sj5 = (LinearLayout) findViewById(R.id.sj5);
        iv = (ImageView) findViewById(R.id.iv);
        initJsonData();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        cd_adress.setOnClickListener(this);
        sj5.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    private void postByOkGo() {
        OkGo.<String>post("http://shop.example/mall/deliveryAddress/add")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId, new boolean[0])
                .params("consignee", parameter1, new boolean[0])
                .params("phone", parameter2, new boolean[0])
                .params("region", parameter3, new boolean[0])
                .params("detailedAddress", parameter4, new boolean[0])
                .params("status", "" + defaults, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AddconsigBean meet = gson.fromJson(s, AddconsigBean.class);
                        if (meet.getCode() == 200) {
                            Toast.makeText(AddConsigneeAddressActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AddConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                cd_adress.setText(options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2) + "-" + options3Items.get(options1).get(options2).get(options3));
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSelectOptions(15, 0, 1)
                .setBgColor(Color.WHITE)
                .isCenterLabel(true)
                .setTitleColor(getResources().getColor(R.color.line3))
                .setSubmitColor(getResources().getColor(R.color.line3))
                .setCancelColor(getResources().getColor(R.color.line3))
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                CityList.add(jsonBean.get(i).getCityList().get(c).getName());
                ArrayList<String> City_AreaList = new ArrayList<>();
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                detail.add(gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
