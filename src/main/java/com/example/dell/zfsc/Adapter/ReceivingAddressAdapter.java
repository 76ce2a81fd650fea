/*
 * Binds receiving addresses to rows that show consignee, phone, detailed address and a selection
 * icon chosen by the entry's status. Each bind attaches fresh listeners to three layouts in the
 * row. A click on ll1, ll2 or ll3 calls the OnPlayClickListener with code 1, 2 or 3, the bound
 * position and the entry's address id as text. The listener is set with setOnPlayClickListener,
 * and clicks are ignored while it is null.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.zfsc.Bean.ReceiptBean;
import com.example.dell.zfsc.R;

import java.util.List;

public class ReceivingAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }
    public static interface OnPlayClickListener {
        /**
         * which is 1, 2 or 3 for ll1, ll2 and ll3; addressId is whatever getAddressId returns,
         * turned into text.
         */
        void onItemClick(int which,int position,String addressId);
    }
    private Context context;
    /**
     * Held by reference; the click listeners read from it at click time, so the list must still
     * hold the bound entry at that index.
     */
    private final List<ReceiptBean.DataBean> dataList;
    public ReceivingAddressAdapter(Activity activity, List<ReceiptBean.DataBean> dataList) {
       this.context = activity;
        this.dataList = dataList;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.receivingaddresslist_add, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder vh = (ItemHolder) holder;

        vh.itemView.setTag(position);

        vh.tv1.setText(""+dataList.get(position).getConsignee());
        vh.tv2.setText(""+dataList.get(position).getPhone());
        vh.tv3.setText(""+dataList.get(position).getDetailedAddress());
        String status = dataList.get(position).getStatus();
        // Only the exact string 1 selects the chosen icon; null, empty or any other status gets
        // the unchecked one. Both branches set a background, so a recycled row never keeps the
        // previous row's icon.
        if (TextUtils.equals("1",status)) {
            vh.iv.setBackgroundResource(R.mipmap.icon_login_choose);
        }else {
            vh.iv.setBackgroundResource(R.mipmap.icon_login_uncheck);
        }

        // The listeners are replaced on every bind and capture this bind's position; if the list
        // changes without the row being rebound, a click reports the old index and reads dataList
        // at it.
        vh.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    // The address id is read when the click happens, not when the row is bound.
                    onItemPlayClick.onItemClick(1, position,""+dataList.get(position).getAddressId());
                }
            }
        });
        vh.ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(2, position,""+dataList.get(position).getAddressId());
                }
            }
        });
        vh.ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(3, position,""+dataList.get(position).getAddressId());
                }
            }
        });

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
        final int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
            }
        }

    }

    /**
     * tv1, tv2 and tv3 hold the name, tel and address views, iv holds the selection icon, and ll1
     * to ll3 are the three click targets.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView zt;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        public TextView tv6;
        public TextView tv9;
        public TextView sqr;
        public TextView tvPractise;
        private LinearLayout ll1;
        private LinearLayout ll2;
        private LinearLayout ll3;
        public ItemHolder(View v) {
            super(v);
            ll1 = (LinearLayout) v.findViewById(R.id.ll1);
            ll2 = (LinearLayout) v.findViewById(R.id.ll2);
            ll3 = (LinearLayout) v.findViewById(R.id.ll3);
            tv1 = (TextView) v.findViewById(R.id.name);
            tv2 = (TextView) v.findViewById(R.id.tel);
            tv3 = (TextView) v.findViewById(R.id.address);
            iv = (ImageView) v.findViewById(R.id.iv);
        }
    }


    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, ViewName viewName, int position);

    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }


}
