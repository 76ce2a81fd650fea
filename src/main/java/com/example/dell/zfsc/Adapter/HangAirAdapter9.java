/*
 * Shows one row per AllListBean entry, with a status label, the entry's title, a price line and an
 * image loaded by Picasso. ItemHolder looks up the row views and makes this adapter the click
 * listener of the row and of its ll layout; onBindViewHolder tags both views with the bound
 * position. When ll is clicked, onClick reads that tag and reports it with ViewName.PRACTISE to
 * the listener given to setOnItemClickListener, if any.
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

public class HangAirAdapter9 extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Only the reference is kept, and getItemCount reads its size on each call, so an empty list
     * gives no rows and onBindViewHolder is not called.
     */
    private final List<AllListBean.DataBean> dataList;

    public HangAirAdapter9(Activity mActivity, List<AllListBean.DataBean> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabfragment9_listview, parent, false);
        return new ItemHolder(v);
    }
    /**
     * Used only as the context Picasso loads with in onBindViewHolder.
     */
    private Activity mActivity;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder vh = (ItemHolder) holder;
        vh.itemView.setTag(position);
        vh.ll.setTag(position);
        String status = dataList.get(position).getStatus();
        // Statuses 0 and 5 share a label; 6, null and unknown values clear tv3, so a recycled row
        // does not keep what it showed before.
        if (TextUtils.equals("0",status)) {
            vh.tv3.setText("已取消");
        } else if (TextUtils.equals("1",status)) {
            vh.tv3.setText("待付款");
        } else if (TextUtils.equals("2",status)) {
            vh.tv3.setText("待发货");
        } else if (TextUtils.equals("3",status)) {
            vh.tv3.setText("待收货");
        } else if (TextUtils.equals("4",status)) {
            vh.tv3.setText("已完成");
        } else if (TextUtils.equals("5",status)) {
            vh.tv3.setText("已取消");
        } else {
            vh.tv3.setText("");
        }
        vh.tv1.setText(""+dataList.get(position).getTitle());
        // Unlike the Collect1Bean rows, the price comes from the entry itself rather than from a
        // commodity list.
        vh.tv2.setText("价格:"+ dataList.get(position).getPrice());
        // Picasso runs only when there is a non-empty URL (an empty one makes it throw); otherwise
        // iv is cleared.
        if (!TextUtils.isEmpty(dataList.get(position).getImgUrl())) {
            Picasso.with(mActivity).load(""+dataList.get(position).getImgUrl()).into(vh.iv);
        } else {
            vh.iv.setImageDrawable(null);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag set in onBindViewHolder; it holds the position from the
        // row's last bind, not a freshly computed adapter position.
        final int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // Only a click whose view id is R.id.ll is forwarded; clicks on the row root pass
            // through the switch without a match.
            switch (v.getId()) {
                case R.id.ll:
                    mOnItemClickListener.onClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

    /**
     * An inner class rather than a static one, so its constructor can hand HangAirAdapter9.this to
     * setOnClickListener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv5;
        public TextView tv3;
        public TextView tv4;
        public TextView tv6;
        public TextView tv7;
        public TextView tv19;
        public View view;
        private ImageView iv;
        private LinearLayout ll;

        public ItemHolder(View v) {
            super(v);
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
            tv3 = (TextView) v.findViewById(R.id.tv3);
            iv = (ImageView) v.findViewById(R.id.iv);
            ll = (LinearLayout) v.findViewById(R.id.ll);
            tv4 = (TextView) v.findViewById(R.id.tv4);
            View root = v;
            root.setOnClickListener(HangAirAdapter9.this);
            ll.setOnClickListener(HangAirAdapter9.this);

        }
    }


    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * viewName names the part of the row that was clicked, and position is the tag value read
         * in onClick.
         */
        void onClick(View view, ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

}
