/*
 * Edits an existing delivery address. On setup the screen reads the token and user id from shared
 * preferences and the address id from the launching intent. It also loads a province, city and
 * area tree from a bundled JSON asset into three parallel lists that feed a three-level region
 * picker. Tapping save checks that name, phone, region and detail are filled, then posts them with
 * the default flag to the update endpoint and reports the result in a toast. initJsonData runs
 * during setup, so the option lists are filled before the picker can open.
 */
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

public class ModifyConsigneeAddressActivity extends BaseActivityMvp {
    private TextView cd_adress,save;
    private EditText names,tel,all_address;
    private LinearLayout sj5;
    private ImageView iv;
    /**
     * Default-address flag sent as status: 1 goes with the checked icon and 0 with the unchecked
     * icon. It starts at 1.
     */
    private int defaults=1;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken, username,UserId,AddressId;
    private RelativeLayout setting;
    /**
     * Form values captured on each save tap and read by postByOkGo when it builds the request.
     */
    private String parameter1,parameter2,parameter3,parameter4,parameter5;
    /**
     * Parallel picker data: options1Items holds provinces, options2Items.get(i) holds the city
     * names of province i, and options3Items.get(i).get(c) holds the area names of city c in
     * province i. The indexes must line up, because the selection callback reads all three lists
     * with the same indexes.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.sj5:
                // Flips between 1 and 0. For example, from the initial 1 the first tap gives 0 and
                // the unchecked icon, and a second tap gives 1 and the checked icon again.
                if(defaults==1){
                    defaults=0;
                    iv.setBackgroundResource(R.mipmap.icon_login_uncheck);
                }else {
                    defaults=1;
                    iv.setBackgroundResource(R.mipmap.icon_choice_selection);
                }
                break;
            case R.id.cd_adress:
                initOptionPicker();
                break;
            case R.id.save://保存
                // Fields are read at tap time, so edits made after a failed check are picked up on
                // the next tap.
                parameter1=names.getText().toString();
                parameter2=tel.getText().toString();
                parameter3=cd_adress.getText().toString();
                parameter4=all_address.getText().toString();
                // The region counts as empty while the label still shows its original prompt text,
                // since only a confirmed picker selection overwrites it. An empty name, phone or
                // detail also stops the request.
                if (TextUtils.equals("",parameter1)||TextUtils.equals("",parameter2)||TextUtils.equals("请选择地区",parameter3)||TextUtils.equals("",parameter4)){
                    Toast.makeText(this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                }else {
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
        // Token and user id come from preferences; a missing key yields an empty string.
        perferncesUtils=new SharedPreferencesUtil(this);
        AppToken=perferncesUtils.getValue("AppToken","");
        // The caller must pass an AddressId extra. It identifies the record that the update
        // request targets.
        AddressId=getIntent().getExtras().getString("AddressId");
        UserId=perferncesUtils.getValue("UserId","");
        gson=new Gson();
        setting=(RelativeLayout)findViewById(R.id.setting);
        names=(EditText)findViewById(R.id.names);
        tel=(EditText)findViewById(R.id.tel);
        all_address=(EditText)findViewById(R.id.all_address);
        cd_adress=(TextView)findViewById(R.id.cd_adress);
        save=(TextView)findViewById(R.id.save);
        sj5=(LinearLayout)findViewById(R.id.sj5);
        iv=(ImageView)findViewById(R.id.iv);
        // Builds the picker data once, synchronously, during setup, so it is ready before the
        // region field can be tapped.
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
        // Sends the form as POST parameters with a bearer token and no caching. Tagging with the
        // activity lets OkGo find or cancel the request by that tag.
        OkGo.<String>post("https://shop.example/mall/deliveryAddress/update")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer "+AppToken)
                .params("userId",UserId)
                .params("consignee",parameter1)
                .params("phone",parameter2)
                .params("region",parameter3)
                .params("detailedAddress",parameter4)
                .params("status", ""+defaults)
                .params("addressId", ""+AddressId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only the reply's code picks the toast: 200 means saved and any other
                        // code shows failure. The screen stays open either way.
                        AddconsigBean meet = gson.fromJson(s,AddconsigBean.class);
                        if(meet.getCode()==200){
                            Toast.makeText(ModifyConsigneeAddressActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ModifyConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ModifyConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A new picker is built on every tap, so each open starts from the preset wheel positions
     * rather than the last choice.
     */
    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the chosen province, city and area with hyphens, taken from the three
                // parallel lists. For example, indexes (0,1,2) give the name of province 0, then
                // city 1 of that province, then area 2 of that city. This label text is later sent
                // as region.
                cd_adress.setText(options1Items.get(options1).getPickerViewText()+"-"+options2Items.get(options1).get(options2)+"-"+options3Items.get(options1).get(options2).get(options3));
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSelectOptions(15,0,1)
                .setBgColor(Color.WHITE)
                .isCenterLabel(true)
                .setTitleColor(getResources().getColor(R.color.line3))
                .setSubmitColor(getResources().getColor(R.color.line3))
                .setCancelColor(getResources().getColor(R.color.line3))
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this,"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, a city-name list and a matching list of area lists are built side by
        // side, so index c means the same city in both.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                // Added once per city, including cities whose area list holds only the blank
                // entry, so the area level always has as many entries as the city level.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


    }
    /**
     * Parses JSON array text one element at a time with Gson. If the text is not a JSON array or
     * an element fails to convert, the exception is printed and the entities parsed so far are
     * returned. The result may be empty but is never null.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
