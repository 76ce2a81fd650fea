/*
 * Lists the commodities of one order, each row showing title, price, a quantity line and an image
 * loaded with Glide. ButterKnife.bind fills the ViewHolder fields, and the divider view_last is
 * hidden on the last row only.
 */
package com.example.dell.zfsc.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.Bean.AllOrderListBean;
import com.example.dell.zfsc.R;

import java.util.List;

public class Rvv5Adapter extends RecyclerView.Adapter<Rvv5Adapter.ViewHolder> {

    private Context mContext;
    private List<AllOrderListBean.DataBean.OrderCommoditiesBean> mList;
    private int mPosition;

    public Rvv5Adapter(Context context, List<AllOrderListBean.DataBean.OrderCommoditiesBean> list, int position) {
        mContext = context;
        mList = list;
        mPosition = position;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_name.setText(mList.get(position).getTitle());
        // Appending an empty string turns the price into text whatever its type, so setText gets a
        // CharSequence.
        holder.tv_price_value.setText(mList.get(position).getPrice()+"");
        holder.tv_edit_buy_number.setText("数量:"+mList.get(position).getCommodityNum());
        // Glide ties the load to mContext and replaces any earlier request into this ImageView, so
        // a recycled row does not end up with another item's image.
        Glide.with(mContext).load(mList.get(position).getImgUrl()).into(holder.iv_photo);

        // With three items, position 2 hides the divider while positions 0 and 1 show it; the else
        // branch restores visibility on recycled holders.
        if(position == mList.size() - 1){
            holder.view_last.setVisibility(View.GONE);
        }else{
            holder.view_last.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * The fields are package-private because the binding class in this package assigns them
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_edit_buy_number)
        TextView tv_edit_buy_number;
        @BindView(R.id.tv_price_key)
        TextView tv_price_key;
        @BindView(R.id.tv_price_value)
        TextView tv_price_value;
        @BindView(R.id.view_last)
        View view_last;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
