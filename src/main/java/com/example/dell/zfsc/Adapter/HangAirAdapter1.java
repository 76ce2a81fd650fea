/*
 * Shows a list of AllListBean.DataBean orders as rows inflated from tabfragment1_listview. Each
 * row has a title, a price labelled 价格:, a status label in tv3 and a Picasso-loaded image.
 * onBindViewHolder writes the row's position into the tags of both the row view and its ll
 * container. ItemHolder registers the adapter itself as the click listener for both views, once
 * per holder. onClick reads the position back from the tapped view's tag; for the ll container, it
 * forwards that position to the OnRecyclerViewItemClickListener with ViewName.PRACTISE.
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

import com.example.dell.zfsc.Bean.AllListBean;
import com.example.dell.zfsc.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HangAirAdapter1 extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Kept as passed in. getItemCount returns its size, and each bind reads it by index, so the
     * caller must notify the adapter after changing it.
     */
    private final List<AllListBean.DataBean> dataList;
    private Activity mActivity;

    public HangAirAdapter1(Activity mActivity, List<AllListBean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabfragment1_listview, parent, false);

        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // These tags are the only way onClick learns the position, because one shared listener
        // receives just the view. They are rewritten on every bind because holders are reused for
        // other positions.
        itemHolder.itemView.setTag(position);
        itemHolder.ll.setTag(position);

        // Appending "" turns a null status into "null", which matches no case. Codes 0 and 5 share
        // a label. Code 6, null and any unknown code clear tv3.
        String type = dataList.get(position).getStatus()+"";
        if(TextUtils.equals("0",type)){
            itemHolder.tv3.setText("已取消");
        }else if(TextUtils.equals("1",type)){
            itemHolder.tv3.setText("待付款");
        }else if(TextUtils.equals("2",type)){
            itemHolder.tv3.setText("待发货");
        }else if(TextUtils.equals("3",type)){
            itemHolder.tv3.setText("待收货");
        }else if(TextUtils.equals("4",type)){
            itemHolder.tv3.setText("已完成");
        }else if(TextUtils.equals("5",type)){
            itemHolder.tv3.setText("已取消");
        }else{
            itemHolder.tv3.setText("");
        }

        itemHolder.tv1.setText(""+dataList.get(position).getTitle());
        // The price is concatenated after the 价格: label, so a null price object would show as
        // null.
        itemHolder.tv2.setText("价格:"+dataList.get(position).getPrice());

        // Picasso runs only when there is a non-empty URL (an empty one makes it throw); otherwise
        // iv is cleared.
        if(!TextUtils.isEmpty(dataList.get(position).getImgUrl())){
            Picasso.with(mActivity).load(""+dataList.get(position).getImgUrl()).into(itemHolder.iv);
        }else{
            itemHolder.iv.setImageDrawable(null);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever it moves in the list.
        return position;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null until setOnItemClickListener is called; onClick checks it and ignores taps while it is
     * null.
     */
    private HangAirAdapter1.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, HangAirAdapter1.ViewName viewName, int potion);
    }
    public static enum ViewName {
        ITEM,
        PRACTISE,
    }

    public void setOnItemClickListener(HangAirAdapter1.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public class ItemHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv19;
        private ImageView iv;
        private LinearLayout ll;

        public ItemHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            iv = itemView.findViewById(R.id.iv);
            ll = itemView.findViewById(R.id.ll);
            tv4 = itemView.findViewById(R.id.tv4);
            // Registered once per holder rather than per bind; the tags written in
            // onBindViewHolder tell the shared handler which row was tapped.
            itemView.setOnClickListener(HangAirAdapter1.this);
            ll.setOnClickListener(HangAirAdapter1.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position that onBindViewHolder stored in the tag, so this relies on
        // the view having been bound.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // One handler serves every row, so it tells the tapped views apart by their view id.
            switch (v.getId()) {
                case R.id.ll:
                    mOnItemClickListener.onClick(v, HangAirAdapter1.ViewName.PRACTISE, position);
                    break;
            }
        }
    }
}
