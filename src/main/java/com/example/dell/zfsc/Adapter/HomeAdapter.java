/*
 * ListView adapter for the category screen: each row shows one module's title and fills a
 * GridLayout with one cell per sub-category. getView reuses rows through a ViewHolder kept in the
 * view's tag and rebuilds the grid's cells on every call. A cell tap goes to the single
 * OnPlayClickListener with type 1, the row position, the item's title and its id as a string.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.Bean.CommodityClassificationBean;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * One row per category module: its title and a three-column grid of sub-categories.
 */
public class HomeAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<CommodityClassificationBean.DataBean> dataList;

    public HomeAdapter(Activity mActivity, List<CommodityClassificationBean.DataBean> dataList) {
        this.mActivity = mActivity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and their views looked up only once. Recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home, parent, false);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.gl = convertView.findViewById(R.id.gl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText("" + dataList.get(position).getModuleTitle());
        // Clearing first is needed because a recycled row still holds the previous module's cells,
        // which would otherwise stay in front of the new ones.
        holder.gl.removeAllViews();
        List<CommodityClassificationBean.DataBean.ItemsBean> items = dataList.get(position).getItems();
        // A null items list leaves the grid empty instead of failing.
        for (int j = 0; items != null && j < items.size(); j++) {
            final CommodityClassificationBean.DataBean.ItemsBean item = items.get(j);
            View cell = LayoutInflater.from(mActivity).inflate(R.layout.item_home_grid, holder.gl, false);
            ((TextView) cell.findViewById(R.id.tv)).setText("" + item.getTitle());
            Glide.with(mActivity).load(item.getImgUrl()).into((ImageView) cell.findViewById(R.id.iv));
            // A column spec with weight 1 and a width of 0 makes the cells of a row share its
            // width equally. For example, with three columns in a 360-pixel grid, each cell gets
            // 120 pixels whatever its content.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            cell.setLayoutParams(lp);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemPlayClick != null) {
                        // item and position are captured per cell, so each cell reports its own
                        // title and id. The id is sent as a string, e.g. 15 becomes "15".
                        onItemPlayClick.onItemClick(1, position, item.getTitle(), "" + item.getId());
                    }
                }
            });
            holder.gl.addView(cell);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        GridLayout gl;
    }

    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int i, int position, String title, String id);
    }
}
