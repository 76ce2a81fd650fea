/*
 * Lists orders waiting for payment in item_order rows, with goods rows built through
 * RvAdapter.addGoods, and shows both the cancel button and the pay button. A single listener
 * serves both buttons and picks the type from the clicked view's id. It then calls the registered
 * OnPlayClickListener with the order id, shop id, order number and amount. getItemCount treats a
 * null list as empty.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dell.zfsc.Bean.ShoppingCarData2Bean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * Orders waiting for payment; "取消订单" reports type 1, "去付款" type 2.
 */
public class RvAdapter7 extends RecyclerView.Adapter<RvAdapter.ItemHolder> {
    private final List<ShoppingCarData2Bean.DataBean> dataList;
    private Activity mActivity;

    public RvAdapter7(Activity mActivity, List<ShoppingCarData2Bean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public RvAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RvAdapter.ItemHolder holder, int position) {
        final ShoppingCarData2Bean.DataBean bean = dataList.get(position);
        holder.tv_store_name.setText("" + bean.getShopName());
        holder.tv_status.setText("待付款");
        holder.tv_total.setText("合计:¥" + bean.getPayAmount());
        // Recycled holders still hold the previous order's goods rows, so they are removed before
        // this order's commodities are added.
        holder.ll_goods.removeAllViews();
        for (ShoppingCarData2Bean.DataBean.OrderCommoditiesBean c : bean.getOrderCommodities()) {
            RvAdapter.addGoods(mActivity, holder.ll_goods, c.getImgUrl(), c.getTitle(), c.getPrice(), c.getCommodityNum());
        }
        holder.tv_cancel.setVisibility(View.VISIBLE);
        holder.tv_action.setVisibility(View.VISIBLE);
        holder.tv_action.setText("去付款");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    // Only a view with the tv_action id gives type 2. Any other view using this
                    // listener, which here is only the cancel button, gives type 1.
                    onItemPlayClick.onItemClick(v.getId() == R.id.tv_action ? 2 : 1, "" + bean.getId(),
                            "" + bean.getShopId(), bean.getOrderNum(), "" + bean.getPayAmount());
                }
            }
        };
        holder.tv_cancel.setOnClickListener(click);
        holder.tv_action.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows, so onBindViewHolder is never asked for a position.
        return dataList == null ? 0 : dataList.size();
    }

    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, String id, String stopid, String OrderNum, String PayAmount);
    }
}
