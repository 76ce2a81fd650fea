/*
 * Shows the commodities of a completed order as rows with title, price, quantity and a
 * Glide-loaded image, and removes the bottom divider from the final row. The holder's views come
 * from ButterKnife.bind. The constructor takes an Activity and keeps it as the Glide context.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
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
import com.example.dell.zfsc.Bean.CompletedListBean;
import com.example.dell.zfsc.R;

import java.util.List;

public class Rvv6Adapter extends RecyclerView.Adapter<Rvv6Adapter.ViewHolder> {

    private Context mContext;
    /**
     * final only fixes the reference; getItemCount still tolerates null and returns zero rows for
     * it.
     */
    private final List<CompletedListBean.DataBean.OrderCommoditiesBean> mList;
    private int mPosition;

    public Rvv6Adapter(Activity activity, List<CompletedListBean.DataBean.OrderCommoditiesBean> list, int position) {
        mContext = activity;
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
        // The empty-string suffix converts the price to text, so setText receives a CharSequence
        // whatever getPrice returns.
        holder.tv_price_value.setText(mList.get(position).getPrice()+"");
        holder.tv_edit_buy_number.setText("数量:"+mList.get(position).getCommodityNum());
        // A new Glide request into iv_photo supersedes the one left by the row's previous item.
        Glide.with(mContext).load(mList.get(position).getImgUrl()).into(holder.iv_photo);

        // For a single-item list, position 0 is also the last, so no divider shows; setting
        // VISIBLE in the other case matters because holders are reused.
        if(position == mList.size() - 1){
            holder.view_last.setVisibility(View.GONE);
        }else{
            holder.view_last.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Non-private fields let the binding class in this package write them during ButterKnife.bind.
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
