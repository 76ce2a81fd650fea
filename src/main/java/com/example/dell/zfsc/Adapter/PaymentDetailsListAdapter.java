/*
 * RecyclerView adapter that lists an order's commodities as item_detail_option rows. Each row
 * shows the name, price, quantity and an image loaded by Glide, and the divider under the last row
 * is hidden.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.Bean.ProductenQuiry1Bean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * Commodities of the order shown on the order details screen.
 */
public class PaymentDetailsListAdapter extends RecyclerView.Adapter<PaymentDetailsListAdapter.ItemHolder> {
    private final List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> dataList;
    private Activity mActivity;

    public PaymentDetailsListAdapter(Activity mActivity, List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.tv_name.setText("" + dataList.get(position).getTitle());
        // The price is shown as its plain string value, with no currency sign.
        holder.tv_price_value.setText(dataList.get(position).getPrice() + "");
        holder.tv_edit_buy_number.setText("数量:" + dataList.get(position).getCommodityNum());
        Glide.with(mActivity).load(dataList.get(position).getImgUrl()).into(holder.iv_photo);
        // The check compares against the current size: with 3 rows, the divider is hidden at
        // position 2 and shown at 0 and 1. Since it runs at bind time, a row that stops being last
        // shows its divider only after it is bound again.
        holder.view_last.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        TextView tv_name, tv_edit_buy_number, tv_price_value;
        View view_last;

        public ItemHolder(View itemView) {
            // Views are looked up once per holder and reused on every bind.
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_edit_buy_number = itemView.findViewById(R.id.tv_edit_buy_number);
            tv_price_value = itemView.findViewById(R.id.tv_price_value);
            view_last = itemView.findViewById(R.id.view_last);
        }
    }
}
