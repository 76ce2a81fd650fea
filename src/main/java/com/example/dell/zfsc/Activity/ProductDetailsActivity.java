/*
 * Loads one product's details from the mall server and lets the user add it to favourites, add it
 * to the shopping cart, or go straight to an order screen. onCreate reads the token and user id
 * from shared preferences and the product ids from the intent, binds the views, then posts the
 * detail request. The success callback fills the text views, banner and image list, and stores the
 * product id, category id, shop id, price and stock in fields. The click handlers build their
 * favourite, cart and buy-now requests from those fields, so until the detail response arrives the
 * fields still hold their defaults. Every request is tagged with the activity so onDestroy can
 * cancel them together.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.dell.zfsc.Adapter.ListmAdapter;
import com.example.dell.zfsc.Bean.CollectBean;
import com.example.dell.zfsc.Bean.ProductDetailsBean;
import com.example.dell.zfsc.Bean.ShoppingCartsBean;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.GlideRoundTransform;
import com.example.dell.zfsc.Utils.MyListView;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.example.dell.zfsc.flyn.Eyes;
import com.google.gson.Gson;
import com.hankkin.library.GradationScrollView;
import com.hankkin.library.NoScrollListView;
import com.hankkin.library.ScrollViewContainer;
import com.joanzapata.android.QuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back, favourite, add-to-cart and buy-now clicks in one switch on the view id; the
 * GradationScrollView listener is implemented with an empty body.
 */
public class ProductDetailsActivity extends AppCompatActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener {

    private XBanner xBanner;
    /**
     * Both objects are rebuilt from scratch on each buy-now click, so nothing carries over between
     * clicks.
     */
    private JSONObject jsonObject,objData;
    private JSONArray jsonArray = new JSONArray();

    private LinearLayout llOffset,ll1,ll2;
    private RelativeLayout llTitle,ll_good_detail,rl1,rl2;
    private GradationScrollView scrollView;
    private ScrollViewContainer container;
    private NoScrollListView nlvImgs;
    private XBanner iv;
    private TextView title,price,save,details,stock,tv1,tv2,tv4,tell;
    /**
     * cid and stccknumber come from the detail response: cid is sent with the favourite request,
     * and stccknumber is the parsed stock count that limits add-to-cart clicks.
     */
    private int height,width,cid,stccknumber;
    private double Price;
    private QuickAdapter<String> imgAdapter;
    private MyListView rv,rv1;
    private TextView tel;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * sid holds the product id as text and is sent as commodityId by every later request;
     * CollectType and ShoppingCartType are status strings where "1" selects the favourited and
     * in-cart appearance.
     */
    private String AppToken,UserId,orderId,Cid,Type1,CollectType,ShoppingCartType,stocknum,sid,type2;
    private List<String> imgsUrl;
    private ImageView iv_good_detai_back,ivCollectSelect,ivCollectUnSelect;
    //属性选择处的信息
    private TextView tvGoodTitle;
    private Gson gson;
    //是否收藏变量
    private int IdType = 0; //收藏0代表未收藏 1代表收藏
    private ScrollView sl;
    /**
     * img_list holds the banner image URLs; img_name_list holds the detail image list, which is
     * passed both to the banner and to the list adapter.
     */
    private List<String> img_list=new ArrayList<>();
    private List<String> img_name_list=new ArrayList<>();
    private List<String> imagelist=new ArrayList<>();
    /**
     * num counts add-to-cart clicks made in this activity instance and starts at 0.
     */
    private int ShopId,num=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before the layout is inflated.
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.activity_productdetails);
        super.onCreate(savedInstanceState);
        // Both values default to "", in which case the requests still send an Authorization header
        // of "Bearer " followed by nothing.
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("AppToken", "");
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        // The launching intent must carry extras containing "orderId" and "Cid"; if it carries no
        // extras at all, getExtras returns null and the next line throws a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        Cid= bundle.getString("Cid");
        scrollView = (GradationScrollView) findViewById(R.id.scrollView);
        xBanner = (XBanner) findViewById(R.id.iv_good_detai_img);
        llOffset = (LinearLayout) findViewById(R.id.ll_offset);
        title=(TextView)findViewById(R.id.title);
        price=(TextView)findViewById(R.id.price);
        save=(TextView)findViewById(R.id.save);
        ll1=(LinearLayout)findViewById(R.id.ll1);
        ll2=(LinearLayout)findViewById(R.id.ll2);
        rl1=(RelativeLayout)findViewById(R.id.rl1);
        rl2=(RelativeLayout)findViewById(R.id.rl2);
        rv=(MyListView)findViewById(R.id.rv);
        rv1=(MyListView)findViewById(R.id.rv1);
        sl = (ScrollView) findViewById(R.id.sl);
        iv_good_detai_back=(ImageView)findViewById(R.id.iv_good_detai_back);
        // Puts the inner ScrollView back at the top before any content is loaded.
        sl.scrollTo(0, 0);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        tv4=(TextView)findViewById(R.id.tv4);
        details=(TextView)findViewById(R.id.details);
        stock=(TextView)findViewById(R.id.stock);
        tell=(TextView)findViewById(R.id.tell);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        iv_good_detai_back.setOnClickListener(this);
        // The detail request runs last because its callback writes into the views bound above.
        postByOkGo();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelTag(this) cancels every request tagged with this activity, so none of their
        // callbacks run against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }



    /**
     * Returns the default display's height in pixels; unlike the width helper below, this one is
     * an instance method.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    //获取屏幕宽度
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onClick(View v) {
        // ll2 and rl1 through rl2 are registered as listeners in onCreate, but ll2 has no case
        // here and falls through to default.
        switch (v.getId()) {
            case R.id.iv_good_detai_back:
                this.finish();
                break;
            case R.id.ll1://收藏
                postByOkGo1();
                break;
            case R.id.rl1://加入购物车
                // num is incremented before the comparison, so with a stock of 3 the first three
                // clicks post a cart request and the fourth shows the out-of-stock toast. With a
                // stock of 0, or before the details have loaded, the first click is already
                // refused. The counter rises on every click whatever the server answers.
                num++;
                if(num>stccknumber){
                    Toast.makeText(ProductDetailsActivity.this, "无库存!", Toast.LENGTH_SHORT).show();
                }else {
                    postByOkGo2();
                }
                break;
            case R.id.rl2://立即购买
                try {
                    // Every value is stored as a string: a Price of 12.5 becomes "12.5", and
                    // commodityNum is always "1".
                    jsonObject = new JSONObject();
                    //商家id
                    jsonObject.put("shopId", "" + ShopId);
                    //商品id
                    jsonObject.put("commodityId",""+sid);
                    //商品价格
                    jsonObject.put("price",""+Price);
                    //每个商品数量+1....
                    jsonObject.put("commodityNum","1");
                    // The resulting payload has the form {"userId": ..., "orderConfirm": {shopId,
                    // commodityId, price, commodityNum}}.
                    objData = new JSONObject();
                    objData.put("userId",UserId);//用户ID
                    objData.put("orderConfirm",jsonObject);

                    // jsonArray is created at declaration and never reassigned in this class, so
                    // this branch runs on every buy-now click.
                    if (jsonArray != null) {
                        Intent intent = new Intent(this, MyOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // Concatenation calls JSONObject.toString, so the "DataJson" extra carries
                        // the compact JSON text rather than an object.
                        bundle.putString("DataJson", "" + objData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    Log.d("GZM_Log", "jsonObjectAll:" + jsonArray);
                } catch (JSONException e) {
                }

                break;
                default:
                    break;


        }

    }

    /**
     * Posts a favourite request for the current product. A code of 200 with type "true" switches
     * the label to favourited and sets IdType to 1; any other type resets both. Non-200 codes
     * leave the label unchanged.
     */
    private void postByOkGo1() {
        OkGo.<String>post("https://api.example/mall/collect/add")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("commodityId", ""+sid)
                .params("cid", ""+cid)
                .params("userId", ""+UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CollectBean meet = gson.fromJson(s,CollectBean.class);
                        if (meet.getCode() == 200) {
                            Type1 = meet.getType();
                            // TextUtils.equals is null-safe, so a missing type falls into the else
                            // branch and shows the product as not favourited.
                            if(TextUtils.equals("true", Type1)){
                                save.setText("已收藏");
                                Toast.makeText(ProductDetailsActivity.this, "已收藏!", Toast.LENGTH_SHORT).show();
                                IdType = 1;
                            }else {
                                IdType = 0;
                                save.setText("收藏");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Posts one unit of the current product to the cart. Code 200 reports success, code 1009
     * reports that the product is already in the cart, and any other code shows the failure toast.
     */
    private void postByOkGo2() {
        OkGo.<String>post("https://api.example/mall/shoppingCart/add")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("commodityId", ""+sid)
                .params("shopId",""+ShopId)
                .params("userId", ""+UserId)
                .params("commodityNum","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The try block also catches a malformed body or a null result from Gson,
                        // which would otherwise throw inside the callback.
                        try {
                            ShoppingCartsBean meet = gson.fromJson(s, ShoppingCartsBean.class);
                            if (meet.getCode() == 200) {
                                Toast.makeText(ProductDetailsActivity.this, "加入成功!", Toast.LENGTH_SHORT).show();
                            }else if (meet.getCode() == 1009) {
                                Toast.makeText(ProductDetailsActivity.this, "已添加购物车", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProductDetailsActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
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
     * Both lists are emptied before the request is sent, so calling this again replaces the images
     * instead of appending to them.
     */
    private void postByOkGo() {
                    img_list.clear();
                    img_name_list.clear();
        OkGo.<String>post("https://api.example/mall/commodityInfo/show")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("id", ""+orderId)
                .params("cid", ""+Cid)
                .params("userId", ""+UserId)
                .execute(new StringCallback() {
                    // setOutlineProvider and setClipToOutline below need API 21; the annotation
                    // only marks that requirement and does not check it at runtime.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ProductDetailsBean meet = gson.fromJson(s, ProductDetailsBean.class);
                        if (meet.getCode() == 200) {
                            title.setText(""+meet.getData().getTitle());
                            price.setText(meet.getData().getPrice()+"元");
                            cid=meet.getData().getCid();
                            sid=""+meet.getData().getId();
                            Price=meet.getData().getPrice();
                            ShopId=meet.getData().getShopId();
                            CollectType=meet.getData().getCollectStatus();
                            ShoppingCartType=meet.getData().getShoppingCartStatus();
                            imagelist=meet.getData().getImgdeDails();
                            stocknum=meet.getData().getNum();
                            // parseInt throws NumberFormatException if the server's num field is
                            // null or is not plain integer text, for example "12.0".
                            stccknumber=Integer.parseInt(stocknum);
                            tv4.setText("商家:"+meet.getData().getShopName());
                            tell.setText("商家咨询电话:"+meet.getData().getServicePhone());
                            details.setText(""+meet.getData().getItemDesc());
                            stock.setText("商品库存:"+stocknum);
                            // The image lists are copied element by element into the fields the
                            // banner and adapter read.
                            for (int i = 0; i < meet.getData().getImgs().size(); i++) {
                                img_list.add(meet.getData().getImgs().get(i));
                            }
                            for (int j=0;j<imagelist.size();j++){
                                img_name_list.add(imagelist.get(j));
                            }
                            // A new adapter is created for every successful response, wrapping
                            // img_name_list, the same list the banner receives.
                            ListmAdapter adapter=new ListmAdapter(ProductDetailsActivity.this,img_name_list);
                            rv1.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            //查询是否收藏状态显示
                            if(TextUtils.equals(CollectType,"1")){//已收藏
                                save.setText("已收藏");
                            }else {//未收藏
                                save.setText("收藏");
                            }
                            if(TextUtils.equals("1", ShoppingCartType)){
                                rl1.setBackgroundResource(R.mipmap.button_add_cart_notchoose);
                            }else {
                                rl1.setBackgroundResource(R.mipmap.button_add_cart);
                            }
                            // The banner receives the URL list as its data and img_name_list as
                            // its second argument.
                            xBanner.setData(img_list,img_name_list);
                            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                @Override
                                public void onItemClick(XBanner banner, Object model, View view, int position) {

                                }
                            });
                            // A round rect with radius 0 is just the view's own rectangle, so
                            // clipping to this outline trims content to the view's bounds.
                            xBanner.setOutlineProvider(new ViewOutlineProvider() {
                                @Override
                                public void getOutline(View view, Outline outline) {
                                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0);
                                }
                            });
                            xBanner.setClipToOutline(true);
                            // Each page loads the URL at its position in img_list through Glide,
                            // using GlideRoundTransform with a radius of 0.
                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    RequestOptions myOptions = new RequestOptions()
                                            .transform(new GlideRoundTransform(ProductDetailsActivity.this,0));
                                    Glide.with(ProductDetailsActivity.this).load(img_list.get(position)).apply(myOptions).into((ImageView) view);
                                }
                            });
                        } else if (meet.getCode() == 1010) {
                            Log.v("ShopingData", "商品已失效");
                        } else {
                            Toast.makeText(ProductDetailsActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network errors are passed to the superclass only, so the screen keeps its
                    // empty layout and no toast appears.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

}
