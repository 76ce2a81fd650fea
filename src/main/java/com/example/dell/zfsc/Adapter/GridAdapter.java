/*
 * Fills grid cells inflated from fragment1_add with the entries of a PageBean.DataBean.HotsaleBean
 * list. Each cell shows a title, a ¥-prefixed price and a Picasso-loaded image. RecyclerView first
 * calls onCreateViewHolder, which inflates a cell and caches its child views. It then calls
 * onBindViewHolder for each visible position, and getItemCount bounds those positions by the list
 * size. Tapping the image calls the registered OnPlayClickListener with type 1, the bound position
 * and the item id converted to a string.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.zfsc.Bean.PageBean;
import com.example.dell.zfsc.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * Stored by reference as passed in. Binding indexes into it by position, and getItemCount
     * reports its size.
     */
    private final List<PageBean.DataBean.HotsaleBean> data;

    public GridAdapter(Activity mActivity, List<PageBean.DataBean.HotsaleBean> data) {
        this.mActivity = mActivity;
        this.data = data;
    }
    private List<String> list;
    /**
     * Looks up the child views of the newly inflated cell and stores them on its ViewHolder;
     * onBindViewHolder writes to the holder it is given.
     */
    @Override
    public GridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1_add, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv = view.findViewById(R.id.tv);
        viewHolder.price = view.findViewById(R.id.price);
        viewHolder.iv = view.findViewById(R.id.iv);
        viewHolder.ll = view.findViewById(R.id.ll);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GridAdapter.ViewHolder holder, final int position) {
        // When getTitle returns null, string concatenation makes the cell read null rather than
        // throwing.
        holder.tv.setText(data.get(position).getTitle()+"");
        holder.price.setText("¥"+data.get(position).getPrice());
        // Picasso runs only when there is a non-empty URL; otherwise iv is cleared, so a recycled
        // cell does not keep the picture of the item it showed before.
        if(data.get(position).getImgUrl()!=null && !data.get(position).getImgUrl().isEmpty()){
            Picasso.with(mActivity).load(data.get(position).getImgUrl()+"").into(holder.iv);
        }else{
            holder.iv.setImageDrawable(null);
        }

        // A fresh click listener is attached on each bind. It closes over the final position
        // argument, so a tap reports the index from the most recent bind of this cell.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick!=null){
                    // This adapter always passes 1 as the type, and the id is turned into a String
                    // by appending "".
                    onItemPlayClick.onItemClick(1,position,data.get(position).getId()+"");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private TextView price;
        private ImageView iv;
        private LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Null until setOnPlayClickListener runs, and the null check in the click handler makes taps
     * no-ops until then.
     */
    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int type, int po, String id);
    }
}
