/*
 * Shows every order in item_order rows and hands each order's commodities to an Rvv5Adapter on the
 * row's inner RecyclerView. The status label and action text come from two parallel tables indexed
 * by the order's status. One shared click listener serves the cancel button, the action button and
 * the whole row. It tells them apart by view id and by identity, then calls the registered
 * OnPlayClickListener.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dell.zfsc.Bean.AllOrderListBean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * All orders, commodities through Rvv5Adapter. "取消订单" (to pay only) reports type 1; the action
 * button reports type 2 with the order status as num (1 pay, 4 confirm receipt, else details); a tap on
 * the row reports num 0 (details) for any order.
 */
public class RvAdapter5 extends RecyclerView.Adapter<RvAdapter.ItemHolder> {
    /**
     * Indexed by status from 0 to 4. ACTION must keep the same length and order, because a status
     * is checked only against STATUS.length before both arrays are read.
     */
    private static final String[] STATUS = {"已取消", "待付款", "已完成", "待发货", "待收货"};
    private static final String[] ACTION = {"查看详情", "去付款", "查看详情", "查看详情", "确认收货"};
    private final List<AllOrderListBean.DataBean> dataList;
    private Activity mActivity;

    public RvAdapter5(Activity mActivity, List<AllOrderListBean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public RvAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final RvAdapter.ItemHolder holder, int position) {
        final AllOrderListBean.DataBean bean = dataList.get(position);
        final int status = bean.getStatus();
        holder.tv_store_name.setText("" + bean.getShopName());
        holder.tv_total.setText("合计:¥" + bean.getPayAmount());
        // A new Rvv5Adapter is built on each bind, so the inner list always shows the commodities
        // of the order now bound to this recycled row.
        holder.rv_goods.setAdapter(new Rvv5Adapter(mActivity, bean.getOrderCommodities(), position));
        // Example: status 4 shows the receipt label with the confirm action. Status 5 or -1 falls
        // outside the tables, so the label is blank and the action button is hidden.
        boolean known = status >= 0 && status < STATUS.length;
        holder.tv_status.setText(known ? STATUS[status] : "");
        holder.tv_action.setVisibility(known ? View.VISIBLE : View.GONE);
        holder.tv_action.setText(known ? ACTION[status] : "");
        // Visibility is set both ways on every bind because a recycled holder may still show the
        // cancel button left over from a status 1 order.
        holder.tv_cancel.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    // Type is 1 only for a view with the tv_cancel id. num is 0 for the row itself
                    // and the status otherwise, so a row tap on a status 4 order reports 0 while
                    // its action button reports 4.
                    onItemPlayClick.onItemClick(v.getId() == R.id.tv_cancel ? 1 : 2, "" + bean.getShopId(),
                            "" + bean.getPayAmount(), bean.getOrderNum(), v == holder.itemView ? 0 : status, "" + bean.getId());
                }
            }
        };
        holder.tv_cancel.setOnClickListener(click);
        holder.tv_action.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, String stopid, String PayAmount, String id, int num, String ids);
    }
}
