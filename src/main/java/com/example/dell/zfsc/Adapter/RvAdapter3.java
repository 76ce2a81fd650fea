/*
 * Binds each order that is waiting for receipt into the shared item_order row held by
 * RvAdapter.ItemHolder. It fills in the shop name, a fixed status label, the payment total and one
 * goods row per commodity through RvAdapter.addGoods. The action button becomes the receipt
 * confirmation, and a tap on it goes to whichever OnPlayClickListener was set last; with none set,
 * taps do nothing.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dell.zfsc.Bean.Collect1Bean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * Orders waiting for receipt; "确认收货" reports type 2 with the order id.
 */
public class RvAdapter3 extends RecyclerView.Adapter<RvAdapter.ItemHolder> {
    /**
     * Held by reference, not copied, so the host must call the adapter's notify methods after
     * changing this list.
     */
    private final List<Collect1Bean.DataBean> dataList;
    private Activity mActivity;

    public RvAdapter3(Activity mActivity, List<Collect1Bean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public RvAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RvAdapter.ItemHolder holder, int position) {
        final Collect1Bean.DataBean bean = dataList.get(position);
        holder.tv_store_name.setText("" + bean.getShopName());
        holder.tv_status.setText("待收货");
        holder.tv_total.setText("合计:¥" + bean.getPayAmount());
        // Holders are recycled, so the goods rows of the order previously bound here are cleared
        // first; otherwise they would pile up under this order's goods.
        holder.ll_goods.removeAllViews();
        for (Collect1Bean.DataBean.OrderCommoditiesBean c : bean.getOrderCommodities()) {
            RvAdapter.addGoods(mActivity, holder.ll_goods, c.getImgUrl(), c.getTitle(), c.getPrice(), c.getCommodityNum());
        }
        holder.tv_action.setVisibility(View.VISIBLE);
        holder.tv_action.setText("确认收货");
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 tells the listener that this is the receipt action for this order.
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(2, "" + bean.getId(), "" + bean.getId(), bean.getOrderNum());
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
     * Package-private and null until setOnPlayClickListener is called, which is why the click
     * handler checks it.
     */
    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, String stopid, String id, String OrderNum);
    }
}
