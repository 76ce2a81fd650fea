/*
 * Lists completed orders in item_order rows with a fixed status label and the total. Each order's
 * commodities go to a fresh Rvv6Adapter on the row's inner RecyclerView. The action button becomes
 * a details link whose tap goes to the registered OnPlayClickListener with type 2, the order id,
 * the amount as text and the order number. Without a listener, taps are ignored.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dell.zfsc.Bean.CompletedListBean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * Completed orders, commodities through Rvv6Adapter; "查看详情" reports type 2 with the order id.
 */
public class RvAdapter6 extends RecyclerView.Adapter<RvAdapter.ItemHolder> {
    private final List<CompletedListBean.DataBean> dataList;
    private Activity mActivity;

    public RvAdapter6(Activity mActivity, List<CompletedListBean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public RvAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RvAdapter.ItemHolder holder, int position) {
        final CompletedListBean.DataBean bean = dataList.get(position);
        holder.tv_store_name.setText("" + bean.getShopName());
        holder.tv_status.setText("已完成");
        holder.tv_total.setText("合计:¥" + bean.getPayAmount());
        // A new inner adapter per bind keeps a recycled row from showing the commodities of the
        // order it held before.
        holder.rv_goods.setAdapter(new Rvv6Adapter(mActivity, bean.getOrderCommodities(), position));
        holder.tv_action.setVisibility(View.VISIBLE);
        holder.tv_action.setText("查看详情");
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    // The amount reaches the listener as text built from the double, so 28.5
                    // arrives as "28.5".
                    onItemPlayClick.onItemClick(2, "" + bean.getId(), "" + bean.getPayAmount(), bean.getOrderNum());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null until setOnPlayClickListener is called; the click handler skips the call in that case.
     */
    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, String stopid, String PayAmount, String OrderNum);
    }
}
