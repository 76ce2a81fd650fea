/*
 * Shows a list of AllList4Bean.DataBean items, each with an image, title and price, plus a per-row
 * check image that appears only outside mode 0. notifyAdapter either replaces or appends to the
 * backing list and then redraws every row. setEditMode switches the check images on or off; when
 * they are shown, each uses the checked or unchecked icon according to the item's isSelect flag.
 * Taps on the check image and on tv3 go to the registered OnItemClickListener with the tapped
 * row's current position, the whole list and a type code of 1 or 2.
 */
package com.example.dell.zfsc.DeleItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.zfsc.Bean.AllList4Bean;
import com.example.dell.zfsc.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {

    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * 0 (MYLIVE_MODE_CHECK) hides the check images; any other value shows them.
     */
    int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private int secret = 0;
    private String title = "";
    /**
     * Backing list for every row, read by getItemCount and onBindViewHolder and handed to the
     * click listener.
     */
    private List<AllList4Bean.DataBean> mMyLiveList = new ArrayList<>();

    public MineRadioAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新适配器UI
     */
    public void notifyAdapter(List<AllList4Bean.DataBean> myLiveList, boolean isAdd,
            CollectionActvity mActivity) {
        // A replace keeps the caller's list object itself, so a later append with isAdd true adds
        // to that same list.
        if (!isAdd) {
            mMyLiveList = myLiveList;
        } else {
            mMyLiveList.addAll(myLiveList);
        }
        notifyDataSetChanged();
    }

    /**
     * 返回当前直播列表
     */
    public List<AllList4Bean.DataBean> getMyLiveList() {
        // If notifyAdapter was given null, an empty list is swapped in here so callers always get
        // a non-null list.
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_live, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final AllList4Bean.DataBean myLive = mMyLiveList.get(holder.getAdapterPosition());
        holder.tv1.setText(myLive.getTitle());
        // Concatenating an empty string turns the price into text before it reaches setText.
        holder.tv2.setText(myLive.getPrice() + "");
        // Rows are recycled, so an empty or null URL clears the image rather than leaving the
        // picture of a previously bound item.
        if (!TextUtils.isEmpty(mMyLiveList.get(position).getImgUrl())) {
            Picasso.with(context).load("" + mMyLiveList.get(position).getImgUrl()).into(holder.iv);
        } else {
            holder.iv.setImageDrawable(null);
        }
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            if (myLive.isSelect()) {
                holder.mCheckBox.setImageResource(R.mipmap.ic_checked);
            } else {
                holder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
            }
        }

        // Listeners are rebuilt on each bind and read getAdapterPosition at click time, so the
        // reported position follows later inserts or removals; type 1 marks a check-image tap.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before rows can be tapped.
                mOnItemClickListener
                        .onItemClickListener(holder.getAdapterPosition(), mMyLiveList, 1);
            }
        });

        // Type 2 marks a tap on tv3.
        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener
                        .onItemClickListener(holder.getAdapterPosition(), mMyLiveList, 2);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Every row is rebound so each check image's visibility and icon match the new mode at once.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        /**
         * The whole list is passed so the receiver can look up or change the item at pos itself.
         */
        void onItemClickListener(int pos, List<AllList4Bean.DataBean> mMyLiveList, int type);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;

        private RelativeLayout mRootView;
        private ImageView mCheckBox;


        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.iv);
            this.tv1 = (TextView) itemView.findViewById(R.id.tv1);
            this.tv2 = (TextView) itemView.findViewById(R.id.tv2);
            this.tv3 = (TextView) itemView.findViewById(R.id.tv3);
            this.mRootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            this.mCheckBox = (ImageView) itemView.findViewById(R.id.check_box);
        }
    }
}
