/*
 * RecyclerView adapter for the confirm-order screen. Each row is one shop, with its name, subtotal
 * and a LinearLayout filled with one commodity row per item. The static addGoods builds a
 * commodity row and the public static ItemHolder wraps item_order; RvAdapter2 uses both for its
 * own order rows. A null list yields no rows.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.Bean.ConfirmBean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * Confirm-order screen: one row per shop with its commodities and subtotal. ItemHolder and
 * addGoods are shared by the order list adapters (item_order rows).
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ItemHolder> {
    private final List<ConfirmBean.DataBean.ShopCartOrderDtosBean> dataList;
    private Activity mActivity;

    public RvAdapter(Activity mActivity, List<ConfirmBean.DataBean.ShopCartOrderDtosBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ConfirmBean.DataBean.ShopCartOrderDtosBean bean = dataList.get(position);
        holder.tv_store_name.setText("" + bean.getShopName());
        holder.tv_total.setText("小计:¥" + bean.getTotal());
        // The goods box is cleared before filling because a recycled holder still contains the
        // previous shop's rows.
        holder.ll_goods.removeAllViews();
        // getCommodities must not be null here, as the loop runs over it directly.
        for (ConfirmBean.DataBean.ShopCartOrderDtosBean.CommoditiesBean c : bean.getCommodities()) {
            addGoods(mActivity, holder.ll_goods, c.getImgUrl(), c.getTitle(), c.getPrice(), c.getCommodityNum());
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /** Adds one commodity row (item_detail_option) to box. */
    static void addGoods(Activity activity, LinearLayout box, String imgUrl, String title, double price, int num) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_detail_option, box, false);
        ((TextView) v.findViewById(R.id.tv_name)).setText("" + title);
        ((TextView) v.findViewById(R.id.tv_price_value)).setText(price + "");
        ((TextView) v.findViewById(R.id.tv_edit_buy_number)).setText("数量:" + num);
        Glide.with(activity).load(imgUrl).into((ImageView) v.findViewById(R.id.iv_photo));
        box.addView(v);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * RvAdapter leaves tv_status, tv_cancel and tv_action alone; RvAdapter2 sets the status
         * and action texts.
         */
        public TextView tv_store_name, tv_status, tv_total, tv_cancel, tv_action;
        public RecyclerView rv_goods;
        public LinearLayout ll_goods;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_cancel = itemView.findViewById(R.id.tv_cancel);
            tv_action = itemView.findViewById(R.id.tv_action);
            ll_goods = itemView.findViewById(R.id.ll_goods);
            rv_goods = itemView.findViewById(R.id.rv_goods);
            // rv_goods gets a vertical LinearLayoutManager with nested scrolling off, so it
            // scrolls with the outer list rather than on its own.
            rv_goods.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rv_goods.setNestedScrollingEnabled(false);
        }
    }
}
