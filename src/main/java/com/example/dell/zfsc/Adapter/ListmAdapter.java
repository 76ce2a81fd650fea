/*
 * ListView adapter that loads one product detail image URL per row with Glide.
 */
package com.example.dell.zfsc.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.R;

import java.util.List;

/**
 * The product's detail images, one full-width image per row.
 */
public class ListmAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<String> list;

    public ListmAdapter(Activity mActivity, List<String> list) {
        this.mActivity = mActivity;
        this.list = list;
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
            // The root of item_image must be an ImageView, because getView casts the row view
            // itself to one.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_image, parent, false);
        }
        // The image is loaded on every call, including for recycled rows, so Glide replaces the
        // old image with the URL at this position.
        Glide.with(mActivity).load(list.get(position)).into((ImageView) convertView);
        return convertView;
    }
}
