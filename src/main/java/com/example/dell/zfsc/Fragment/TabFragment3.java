/*
 * Shows the user's cart grouped by shop in an expandable list, with an edit mode for deleting
 * goods and a checkout path to the order screen. Each load or resume runs SetData, which rereads
 * the token and user id, binds the views, builds a new adapter and requests the cart list. The
 * list reply replaces Data and goes through initExpandableListViewData, which shows either the
 * list or the empty view. Deleting runs from the adapter callback through initDelete and a
 * confirmation dialog, updates the list on screen, then sends a delete request whose reply
 * triggers a reload. Checkout arrives through onItemClick, which packs the chosen goods into JSON
 * for MyOrderActivity.
 */
package com.example.dell.zfsc.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Activity.MyOrderActivity;
import com.example.dell.zfsc.Adapter.ShoppingCarAdapter;
import com.example.dell.zfsc.Base.BaseFragment;
import com.example.dell.zfsc.Base.BasePresenter;
import com.example.dell.zfsc.Bean.DelListBean;
import com.example.dell.zfsc.Bean.ShoppingCarDataBean;
import com.example.dell.zfsc.Bean.ShoppingCartBean;
import com.example.dell.zfsc.Mvp.LoginPresenter;
import com.example.dell.zfsc.R;
import com.example.dell.zfsc.Utils.RoundCornerDialog;
import com.example.dell.zfsc.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's play-click listener so the adapter can hand the selected goods back
 * through onItemClick.
 */
public class TabFragment3 extends BaseFragment implements View.OnClickListener,ShoppingCarAdapter.OnPlayClickListener {
	private Button btnDelete;
	private Button btnOrder;
	/**
	 * Rebuilt on each checkout, so goods from an earlier checkout never carry over.
	 */
	private JSONArray jsonArray = new JSONArray();
	private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<ShoppingCartBean>();
	private List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> shoppingCartBeanLists = new ArrayList<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean>();

	private ShoppingCarAdapter shoppingCarAdapter;
	private ExpandableListView elvShoppingCar;
	private TextView tvTitlebarRight;
	private TextView tvTitlebarCenter;
	private TextView tvTitlebarLeft;
	private RelativeLayout rl;
	private RelativeLayout rlTotalPrice;
	private Button btn_order;


	private ImageView ivSelectAll;
	private LinearLayout llSelectAll;
	private TextView tvTotalPrice;

	private RelativeLayout rlNoContant;
	private ImageView ivNoContant;

	private SharedPreferencesUtil perferncesUtils;
	private String AppToken;
	private String UserId;
	private Gson gson;
	private List<ShoppingCarDataBean.DatasBean> datas;
	/**
	 * Holds the latest cart list from the server; initDelete reads the selection flags from it. It
	 * starts empty, so a delete before the first reply finds nothing selected.
	 */
	private List<ShoppingCarDataBean.DatasBean> Data = new ArrayList<>();
	private HashMap<String, String> data;
	/**
	 * Recreated on each initDelete call and only written to the log.
	 */
	private ArrayList<String> CatidList;
	private JSONObject jsonObject;
	private JSONObject objData;

	@Override
	protected BasePresenter createPresenter() {
		return new LoginPresenter();
	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.activity_shopping;
	}

	@Override
	protected void lazyLoad() {
		// lazyLoad and onResume both run the full setup, so each call builds a new adapter and
		// sends a new list request.
		SetData();
	}


	@Override
	public void onResume() {
		super.onResume();
		SetData();
	}

	private void SetData() {
		// The token and user id are reread on every pass, so the request headers follow whatever
		// is stored at that moment.
		perferncesUtils = new SharedPreferencesUtil(mActivity);
		AppToken = perferncesUtils.getValue("AppToken", "");
		UserId = perferncesUtils.getValue("UserId", "");
		gson = new Gson();
		data = new HashMap<>();
		data.clear();
		elvShoppingCar = (ExpandableListView)findViewById(R.id.elv_shopping_car);
		tvTitlebarRight = (TextView)findViewById(R.id.tv_titlebar_right);
		tvTitlebarRight.setOnClickListener(this);
		rlNoContant = (RelativeLayout) findViewById(R.id.rl_no_contant);
		rl = (RelativeLayout)findViewById(R.id.rl);
		rlTotalPrice = (RelativeLayout) findViewById(R.id.rl_total_price);
		btnOrder = (Button) findViewById(R.id.btn_order);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		ivSelectAll = (ImageView) findViewById(R.id.iv_select_all);
		llSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvTitlebarCenter = (TextView) findViewById(R.id.tv_titlebar_center);
		ivNoContant = (ImageView) findViewById(R.id.iv_no_contant);
		tvTitlebarLeft = (TextView) findViewById(R.id.tv_titlebar_left);
		// The views must be bound first because the adapter constructor receives them. The adapter
		// must exist before postByOkGo1, because its reply calls shoppingCarAdapter.setData.
		initExpandableListView();
		postByOkGo1();
		initDatas();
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

	/**
	 * 添加数据
	 * @param datas
	 */
	private void initExpandableListViewData(List<ShoppingCarDataBean.DatasBean> datas) {
		// 判断是否有数据
		if (datas != null && datas.size() > 0) {
			// The listener is attached again on each reload so checkout clicks on the new data
			// reach onItemClick.
			shoppingCarAdapter.setData(datas);
			shoppingCarAdapter.setOnPlayClickListener(this);
			// Expands every shop group so all goods are visible without tapping.
			for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
				elvShoppingCar.expandGroup(i);
			}
			// 消费分组点击事件,使分组保持展开
			elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					// Returning true consumes the group click, so a group can never collapse.
					return true;
				}
			});
			// 将没有数据时的界面隐藏;
			tvTitlebarRight.setVisibility(View.VISIBLE);
			tvTitlebarRight.setText("编辑");
			rlNoContant.setVisibility(View.GONE);
			elvShoppingCar.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			rlTotalPrice.setVisibility(View.VISIBLE);
			btnOrder.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);
		} else {
			// Covers both a null and an empty list: the edit button and the list are hidden and
			// the empty view is shown.
			tvTitlebarRight.setVisibility(View.GONE);
			rlNoContant.setVisibility(View.VISIBLE);
			elvShoppingCar.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
		}
	}
	/**
	 * 删除商品
	 */
	private void initDelete(ArrayList<String> tempGoods1) {
		// Builds datasTemp, a copy of the cart without the selected goods. A shop whose own flag
		// is set is dropped whole. Otherwise the shop is cloned, and only its unselected goods are
		// put back. Example: shop A selected, shop B with b1 selected and b2 not, gives datasTemp
		// = [B with b2] and hasSelect true.
		boolean hasSelect = false;
		// 数据集合
		List<ShoppingCarDataBean.DatasBean> datasTemp = new ArrayList<>();
		CatidList = new ArrayList<String>();
		for (int i = 0; i < Data.size(); i++) {
			List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> goods = Data.get(i).getGoods();
			boolean isSelect_shop = Data.get(i).getIsSelect_shop();
			if (isSelect_shop) {
				hasSelect = true;
				Log.v("postion", i+"");
			} else {
				datasTemp.add(Data.get(i).clone());
				// The clone gets a fresh goods list, so the adds below go into the new list and
				// not into the list of the shop held in Data.
				datasTemp.get(datasTemp.size() - 1).setGoods(new ArrayList<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean>());
				for (int y = 0; y < goods.size(); y++) {
					ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goodsBean = goods.get(y);
					boolean isSelect = goodsBean.getIsSelect();
					if (isSelect) {
						hasSelect = true;
					} else {
						datasTemp.get(datasTemp.size() - 1).getGoods().add(goodsBean);
					}
				}
			}
		}
		// tempGoods1 (ids supplied by the adapter) is what goes to the server; datasTemp only
		// drives the screen until the reload.
		if (hasSelect) {
			showDeleteDialog(datasTemp,tempGoods1);
			Log.v("CatidList====id======", CatidList+"");
		} else {
			Toast.makeText(mActivity, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 是否删除
	 */
	private void showDeleteDialog(final List<ShoppingCarDataBean.DatasBean> datasTemp, final ArrayList<String> tempGoods1) {
		// Outside touches are disabled and the back key is swallowed, so only the confirm or
		// cancel button closes the dialog.
		View view = View.inflate(mActivity, R.layout.dialog_two_btn, null);
		final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(mActivity, 0, 0,
				view, R.style.RoundCornerDialog);
		roundCornerDialog.show();
		roundCornerDialog.setCanceledOnTouchOutside(false);
		roundCornerDialog.setOnKeyListener(keylistener);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		TextView tv_logout_confirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
		TextView tv_logout_cancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
		tv_message.setText("确定要删除商品吗？");
		tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				roundCornerDialog.dismiss();
				// Shows the trimmed list at once, then sends the delete. The reload that follows
				// the server reply replaces this local view.
				datas = datasTemp;
				// 当没有数据时,设置编辑按钮不可见
				initExpandableListViewData(datas);
				postByOkGo2(tempGoods1);

			}
		});
		tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				roundCornerDialog.dismiss();
			}
		});
	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes the first back-key event so the dialog stays open. Auto-repeated back
			// events and other keys are passed on.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};


	@Override
	protected void initView(View mRootView) {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * initExpandableListView
	 *
	 */
	private void initExpandableListView() {
		try {
			// The adapter receives the select-all, total-price, order and delete views from this
			// fragment.
			shoppingCarAdapter = new ShoppingCarAdapter(mActivity, llSelectAll, ivSelectAll,
					btnOrder, btnDelete, rlTotalPrice, tvTotalPrice);
			elvShoppingCar.setAdapter(shoppingCarAdapter);
			shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
				@Override
				public void onDelete(ArrayList<String> tempGoods1) {
					// Forwards the adapter's list of ids for the goods to delete.
					initDelete(tempGoods1);
				}
			});
			shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
				@Override
				public void onChangeCount(String goods_id) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The mode is decided by comparing the button text. The edit label switches to delete
		// mode, hiding the total and order button. Any other text switches back to checkout mode.
		switch (v.getId()) {
			case R.id.tv_titlebar_right:
				// 当按钮是编辑的时候,点击后变为完成
				if (tvTitlebarRight.getText().toString().trim().equals("编辑")) {
					tvTitlebarRight.setText("完成");
					rlTotalPrice.setVisibility(View.GONE);
					btnOrder.setVisibility(View.GONE);
					btnDelete.setVisibility(View.VISIBLE);
				} else {
					tvTitlebarRight.setText("编辑");
					rlTotalPrice.setVisibility(View.VISIBLE);
					btnOrder.setVisibility(View.VISIBLE);
					btnDelete.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * The ids are sent as URL parameters. Success, failure and network error all end in
	 * postByOkGo1, so the screen returns to the server's view of the cart.
	 */
	private void postByOkGo2(ArrayList<String> tempGoods1) {
		OkGo.post("https://shop.example/mall/shoppingCart/del")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.headers("Authorization", "Bearer " + AppToken)
				.addUrlParams("ids",tempGoods1)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// A code of 200 is treated as a successful delete. Both branches only log
						// and reload.
						DelListBean meet = gson.fromJson(s, DelListBean.class);
						if (meet.getCode() == 200) {
							Log.v("DelCode", "删除成功!");
							postByOkGo1();
						} else {
							Log.v("DelCode", "删除失败!");
							postByOkGo1();
						}
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						postByOkGo1();
					}
				});
	}

	/**
	 * NO_CACHE makes every call hit the network, so a reload after a delete shows the current
	 * cart.
	 */
	private void postByOkGo1() {
		OkGo.post("https://shop.example/mall/shoppingCart/showList")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.headers("Authorization", "Bearer " + AppToken)
				.params("userId", UserId + "")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// A reply that fails to parse is caught here. Data and the screen then
						// keep their previous state. onError below does nothing beyond the default
						// either.
						try {
							ShoppingCarDataBean meet = gson.fromJson(s, ShoppingCarDataBean.class);
							Data = meet.getDatas();
							initExpandableListViewData(Data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
					}
				});
	}

	private void postByOkGo3() {
		OkGo.post("https://shop.example/mall/shoppingCart/del")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.headers("Authorization", "Bearer " + AppToken)
				.params("ids", "")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// The reply is parsed, and nothing is done with the result.
						DelListBean bean = gson.fromJson(s, DelListBean.class);
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
					}
				});
	}
	@Override
	public void onItemClick(int type, List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> tempGoods) {
		// Type 5 is ignored. Any other type is treated as an order request for the given goods.
		switch (type) {
			case 5:
				break;
			default://生成订单；
				SetData(tempGoods);
				break;
		}
	}
	/**
	 * Builds {"userId":..., "catParams":[...]} with each number turned into a string. For example,
	 * one item with count 2 and cat id 17 gives [{"commodityNum":"2","catId":"17"}]. The result
	 * goes to MyOrderActivity as the string extra "DataJson".
	 */
	private void SetData(List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> tempGoods) {
		try {
			jsonArray = new JSONArray();
			for(int j = 0; j < tempGoods.size(); j++){
				jsonObject = new JSONObject();
				jsonObject.put("commodityNum",tempGoods.get(j).getCommodityNum()+"");
				jsonObject.put("catId",tempGoods.get(j).getCatId()+"");
				// Putting at index j keeps the array in the same order as tempGoods.
				jsonArray.put(j,jsonObject);
			}
			objData = new JSONObject();
			objData.put("userId",UserId);
			objData.put("catParams",jsonArray);
			Log.v("GZM",objData.toString());
			if(jsonArray != null){
				Intent intent5 = new Intent(mActivity, MyOrderActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("DataJson",objData+"");
				intent5.putExtras(bundle5);
				startActivity(intent5);
			}

		} catch (JSONException e) {

		}
	}



}
