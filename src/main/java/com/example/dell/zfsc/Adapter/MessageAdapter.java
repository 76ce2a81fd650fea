/*
 * RecyclerView adapter that binds each system message's title, creation time and content into an
 * item_message row.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.zfsc.Bean.MesssgeBean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * System messages: title, time and content.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemHolder> {
    /**
     * The caller's list itself, not a copy. getItemCount reads its size on each call.
     */
    private final List<MesssgeBean.DataBean> dataList;
    private Activity mActivity;

    public MessageAdapter(Activity mActivity, List<MesssgeBean.DataBean> list) {
        this.mActivity = mActivity;
        dataList = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Prefixing "" turns a null field into the text "null" rather than failing, e.g. a message
        // without a title shows null.
        holder.tv1.setText("" + dataList.get(position).getTitle());
        holder.tv2.setText("" + dataList.get(position).getCreateTime());
        holder.tv3.setText("" + dataList.get(position).getContent());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv1, tv2, tv3;

        public ItemHolder(View itemView) {
            // The holder's generic field names map to tv_title, tv_time and tv_content, in that
            // order.
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_title);
            tv2 = itemView.findViewById(R.id.tv_time);
            tv3 = itemView.findViewById(R.id.tv_content);
        }
    }
}
