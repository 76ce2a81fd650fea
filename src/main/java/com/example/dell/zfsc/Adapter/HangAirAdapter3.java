/*
 * RecyclerView adapter that shows goods as item_goods rows with title, price and image, and
 * reports row taps to one registered listener. Each holder registers the adapter itself as the
 * click listener of its ll view. onBindViewHolder stores the row position as that view's tag, and
 * onClick reads the tag back and forwards it with ViewName.PRACTISE. The list is typed with a
 * wildcard so lists of ColligateBean.DataBean subtypes, such as HangAirAdapter4's, can be shown
 * unchanged.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.zfsc.Bean.ColligateBean;
import com.example.dell.zfsc.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HangAirAdapter3 extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The caller's list itself, not a copy; changes to it show only after the adapter is notified.
     */
    private final List<? extends ColligateBean.DataBean> dataList;
    private Activity mActivity;

    public HangAirAdapter3(Activity mActivity, List<? extends ColligateBean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // The tag is refreshed on every bind, so a recycled holder reports its current position,
        // not the one it was created for.
        itemHolder.ll.setTag(position);
        itemHolder.tv1.setText(""+dataList.get(position).getTitle());
        itemHolder.tv2.setText("¥"+dataList.get(position).getPrice());
        // An empty or null URL clears the image, so a recycled row does not keep the previous
        // product's picture.
        if(!TextUtils.isEmpty(dataList.get(position).getImgUrl())){
            Picasso.with(mActivity).load(""+dataList.get(position).getImgUrl()).into(itemHolder.iv);
        }else{
            itemHolder.iv.setImageDrawable(null);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, ViewName viewName, int position);
    }
    public static enum ViewName {
        ITEM,
        PRACTISE,
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv1, tv2;
        private ImageView iv;
        private LinearLayout ll;

        public ItemHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            iv = itemView.findViewById(R.id.iv);
            ll = itemView.findViewById(R.id.ll);
            ll.setOnClickListener(HangAirAdapter3.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder. With no listener set, the tap is
        // ignored.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(v, ViewName.PRACTISE, position);
        }
    }
}
