/*
 * ListView adapter for the left-hand category menu. Each row is a TextView. The row whose position
 * equals selectItem gets the white background and grzx text colour, and the others use bg and
 * login_text.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.zfsc.R;

import java.util.List;

/**
 * Left category menu; the row at selectItem is highlighted.
 */
public class MenuAdapters extends BaseAdapter {

    private Activity mActivity;
    private List<String> list;
    /**
     * Position of the highlighted row. It starts at 0, so the first category is marked.
     */
    private int selectItem = 0;

    public MenuAdapters(Activity mActivity, List<String> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    public void setSelectItem(int selectItem) {
        // Only stores the value. Rows repaint with the new highlight on their next getView, such
        // as after notifyDataSetChanged.
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_menu, parent, false);
        }
        TextView tv = (TextView) convertView;
        tv.setText(list.get(position));
        // Both branches set both colours, so a recycled row that was highlighted loses the
        // highlight.
        if (position == selectItem) {
            tv.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            tv.setTextColor(mActivity.getResources().getColor(R.color.grzx));
        } else {
            tv.setBackgroundColor(mActivity.getResources().getColor(R.color.bg));
            tv.setTextColor(mActivity.getResources().getColor(R.color.login_text));
        }
        return convertView;
    }
}
