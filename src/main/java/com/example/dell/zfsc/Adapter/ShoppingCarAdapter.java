/*
 * Renders a shopping cart as an expandable list, with one group per shop and one child per goods
 * line, and keeps the selection flags on the beans themselves. Every change to selection or
 * quantity ends in the overridden notifyDataSetChanged. That call redraws the rows and recomputes
 * the host's select-all icon, total and settle count from the current selection. The constructor
 * wires the bottom bar: select-all toggles every shop, settle passes the selected goods to
 * OnPlayClickListener, and delete passes their catIds to OnDeleteListener. Until setData supplies
 * a list, the bar sees an empty selection.
 */
package com.example.dell.zfsc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dell.zfsc.Bean.ShoppingCarDataBean;
import com.example.dell.zfsc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping cart grouped by shop. Drives the fragment's bottom bar: select all, total price,
 * settle (OnPlayClickListener with the selected goods) and delete (OnDeleteListener with their catIds).
 */
public class ShoppingCarAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, load images through Glide and show toasts.
     */
    private final Context context;
    /**
     * These bar views belong to the host layout. The adapter writes to them only inside
     * notifyDataSetChanged, so they always reflect the latest selection.
     */
    private final ImageView ivSelectAll;
    private final Button btnOrder;
    private final TextView tvTotalPrice;
    /**
     * Null until setData is called. getGroupCount then reports zero groups, so no row view is
     * requested before data arrives.
     */
    private List<ShoppingCarDataBean.DatasBean> data;

    public ShoppingCarAdapter(Context context, LinearLayout llSelectAll, ImageView ivSelectAll, Button btnOrder,
                              Button btnDelete, RelativeLayout rlTotalPrice, TextView tvTotalPrice) {
        this.context = context;
        this.ivSelectAll = ivSelectAll;
        this.btnOrder = btnOrder;
        this.tvTotalPrice = tvTotalPrice;
        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard is needed because isSelectAll walks the list without checking it for
                // null.
                if (data == null) {
                    return;
                }
                // If every goods line is already selected, this clears the whole cart; otherwise
                // it selects everything. An empty cart counts as not all selected, so a tap there
                // sets only the shop flags.
                boolean select = !isSelectAll();
                for (ShoppingCarDataBean.DatasBean shop : data) {
                    selectShop(shop, select);
                }
                notifyDataSetChanged();
            }
        });
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> tempGoods = getSelectGoods();
                // An empty selection, including the case where no data has been set yet, shows a
                // toast and skips the listener.
                if (tempGoods.isEmpty()) {
                    Toast.makeText(ShoppingCarAdapter.this.context, "请选择要购买的商品", Toast.LENGTH_SHORT).show();
                } else if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(1, tempGoods);
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the catIds of the selected lines. The listener is called even with an
                // empty list, and the adapter removes nothing itself.
                ArrayList<String> tempGoods1 = new ArrayList<>();
                for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods : getSelectGoods()) {
                    tempGoods1.add("" + goods.getCatId());
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(tempGoods1);
                }
            }
        });
    }

    /**
     * Replaces the list reference and refreshes both the rows and the bottom bar in one step.
     */
    public void setData(List<ShoppingCarDataBean.DatasBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Keeps the shop flag and every goods flag of that shop equal.
     */
    private void selectShop(ShoppingCarDataBean.DatasBean shop, boolean select) {
        shop.setIsSelect_shop(select);
        for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods : shop.getGoods()) {
            goods.setIsSelect(select);
        }
    }

    /**
     * Returns false at the first unselected line, and true only when at least one line exists and
     * none is unselected. Example: shops holding (selected, selected) and (selected) give true,
     * while an empty cart gives false because count stays 0.
     */
    private boolean isSelectAll() {
        int count = 0;
        for (ShoppingCarDataBean.DatasBean shop : data) {
            for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods : shop.getGoods()) {
                if (!goods.getIsSelect()) {
                    return false;
                }
                count++;
            }
        }
        return count > 0;
    }

    /**
     * Collects the selected lines in shop order, then line order. Returns an empty list when data
     * is null.
     */
    private List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> getSelectGoods() {
        List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> list = new ArrayList<>();
        for (int i = 0; data != null && i < data.size(); i++) {
            for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods : data.get(i).getGoods()) {
                if (goods.getIsSelect()) {
                    list.add(goods);
                }
            }
        }
        return list;
    }

    /** Refreshes the rows and the bottom bar (select-all icon, total price, count). */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Sums price times quantity over the selected lines only. Example: 2 × 12.5 plus 1 × 3.0
        // gives 28.0, shown as "合计:¥28.00". The settle button then shows 2, because it counts
        // lines, not units.
        double total = 0;
        List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> selected = getSelectGoods();
        for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods : selected) {
            total += goods.getPrice() * goods.getCommodityNum();
        }
        // data is checked first because isSelectAll needs a non-null list.
        ivSelectAll.setImageResource(data != null && isSelectAll() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        tvTotalPrice.setText("合计:¥" + String.format("%.2f", total));
        btnOrder.setText("结算(" + selected.size() + ")");
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A shop whose goods list is null counts as having no children.
        return data.get(groupPosition).getGoods() == null ? 0 : data.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions only, and hasStableIds returns false, so the list does not treat them
        // as stable across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are reused without a holder, so their views are looked up again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_group, parent, false);
        }
        final ShoppingCarDataBean.DatasBean shop = data.get(groupPosition);
        ImageView ivSelect = convertView.findViewById(R.id.iv_select);
        ((TextView) convertView.findViewById(R.id.tv_store_name)).setText("" + shop.getShopName());
        ivSelect.setImageResource(shop.getIsSelect_shop() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // A new listener is created per bind and captures the shop now shown, so a reused row
        // toggles the right shop.
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShop(shop, !shop.getIsSelect_shop());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final ShoppingCarDataBean.DatasBean shop = data.get(groupPosition);
        final ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean goods = shop.getGoods().get(childPosition);
        // Every displayed field and listener is reset on each bind, because a reused child row may
        // have shown another goods line.
        holder.ivSelect.setImageResource(goods.getIsSelect() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        holder.tvName.setText("" + goods.getTitle());
        holder.tvPrice.setText("¥" + goods.getPrice());
        holder.tvNum.setText("" + goods.getCommodityNum());
        Glide.with(context).load(goods.getImgUrl()).into(holder.ivPhoto);
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the line is toggled, the shop flag is recomputed as true only when every
                // line in the shop is selected. Unchecking one line clears the shop check;
                // checking the last unchecked line sets it.
                goods.setIsSelect(!goods.getIsSelect());
                boolean all = true;
                for (ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean g : shop.getGoods()) {
                    all = all && g.getIsSelect();
                }
                shop.setIsSelect_shop(all);
                notifyDataSetChanged();
            }
        });
        View.OnClickListener count = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons: the tv_add id adds one, and any other view
                // subtracts one.
                int num = goods.getCommodityNum() + (v.getId() == R.id.tv_add ? 1 : -1);
                // Example: at quantity 1, subtract gives 0, and the tap is ignored without a
                // message.
                if (num < 1) {
                    return;
                }
                // goods.getNum() is the upper bound. With quantity 3 and getNum() 3, adding gives
                // 4, so the toast shows and the quantity stays at 3.
                if (num > goods.getNum()) {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bean is updated and the total refreshed before the listener is told the
                // changed line's catId. The new count is available only from the bean.
                goods.setCommodityNum(num);
                notifyDataSetChanged();
                if (mChangeCountListener != null) {
                    mChangeCountListener.onChangeCount("" + goods.getCatId());
                }
            }
        };
        holder.tvAdd.setOnClickListener(count);
        holder.tvSubtract.setOnClickListener(count);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stored in the child row's tag so that reused rows skip the view lookups.
     */
    static class ChildViewHolder {
        ImageView ivSelect, ivPhoto;
        TextView tvName, tvPrice, tvNum, tvAdd, tvSubtract;

        ChildViewHolder(View v) {
            ivSelect = v.findViewById(R.id.iv_select);
            ivPhoto = v.findViewById(R.id.iv_photo);
            tvName = v.findViewById(R.id.tv_name);
            tvPrice = v.findViewById(R.id.tv_price);
            tvNum = v.findViewById(R.id.tv_num);
            tvAdd = v.findViewById(R.id.tv_add);
            tvSubtract = v.findViewById(R.id.tv_subtract);
        }
    }

    /**
     * Package-private and null until set; while it is null, settle taps with a selection do
     * nothing.
     */
    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public interface OnPlayClickListener {
        void onItemClick(int type, List<ShoppingCarDataBean.DatasBean.ShopCartCommpditiesBean> tempGoods);
    }

    /**
     * While this is null, delete taps build the id list but report it to no one.
     */
    private OnDeleteListener mDeleteListener;
    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(ArrayList<String> tempGoods1);
    }

    /**
     * While this is null, quantity changes still update the bean and the total but are reported to
     * no one.
     */
    private OnChangeCountListener mChangeCountListener;
    public void setOnChangeCountListener(OnChangeCountListener listener) {
        mChangeCountListener = listener;
    }

    public interface OnChangeCountListener {
        void onChangeCount(String goods_id);
    }
}
