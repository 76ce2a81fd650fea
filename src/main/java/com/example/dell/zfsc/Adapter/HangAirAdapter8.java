/*
 * Fills a RecyclerView with one row per Collect1Bean entry, showing a status label, the shop name,
 * and the price and image of the entry's first commodity. ItemHolder makes this adapter the click
 * listener of the row and of its ll layout, and onBindViewHolder tags both views with the bound
 * position. When ll is clicked, onClick reads that tag and passes it with ViewName.PRACTISE to the
 * listener given to setOnItemClickListener, if one is set.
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

import com.example.dell.zfsc.Bean.Collect1Bean;
import com.example.dell.zfsc.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HangAirAdapter8 extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Only the reference is stored, so the caller's later changes to the list show up at the next
     * getItemCount or bind call; RecyclerView still needs a notify call before it rebinds.
     */
    private final List<Collect1Bean.DataBean> dataList;

    public HangAirAdapter8(Activity mActivity, List<Collect1Bean.DataBean> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Activity mActivity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's own size params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabfragment_listview, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder vh = (ItemHolder) holder;
        // Both views get the bound position as their tag because either one may be the view that
        // reaches onClick, which reads the tag of the clicked view.
        vh.itemView.setTag(position);
        vh.ll.setTag(position);
        // Concatenating with an empty string turns getStatus into text whatever its type, so it
        // can be compared with the string keys below.
        String s = ""+dataList.get(position).getStatus();
        // Statuses 0 and 5 both show the same label, and 6 or any other value clears tv3, so a
        // recycled row does not keep its previous text.
        if (TextUtils.equals("0",s)) {
            vh.tv3.setText("已取消");
        } else if (TextUtils.equals("1",s)) {
            vh.tv3.setText("待付款");
        } else if (TextUtils.equals("2",s)) {
            vh.tv3.setText("待发货");
        } else if (TextUtils.equals("3",s)) {
            vh.tv3.setText("待收货");
        } else if (TextUtils.equals("4",s)) {
            vh.tv3.setText("已完成");
        } else if (TextUtils.equals("5",s)) {
            vh.tv3.setText("已取消");
        } else {
            vh.tv3.setText("");
        }
        vh.tv1.setText(""+dataList.get(position).getShopName());
        // The row shows the price and picture of its entry's first commodity; Picasso runs only
        // when there is a non-empty URL (an empty one makes it throw), otherwise iv is cleared.
        vh.tv2.setText("价格:"+ dataList.get(position).getOrderCommodities().get(0).getPrice());
        // get(0) here and on the price line needs each entry to have at least one commodity; an
        // empty commodity list throws IndexOutOfBoundsException while binding.
        if (!TextUtils.isEmpty(dataList.get(position).getOrderCommodities().get(0).getImgUrl())) {
            Picasso.with(mActivity).load(""+dataList.get(position).getOrderCommodities().get(0).getImgUrl()).into(vh.iv);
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
        // The cast unboxes the Integer tag stored in onBindViewHolder, so it is the position from
        // the row's last bind.
        final int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.ll:
                    mOnItemClickListener.onClick(v, ViewName.PRACTISE, position);
                    break;
            }
        }
    }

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
            root.setOnClickListener(HangAirAdapter8.this);
            ll.setOnClickListener(HangAirAdapter8.this);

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
