/*
 * Adds nothing to ShoppingCarAdapter. Its constructor passes every bottom-bar view straight to the
 * parent, so selection, totals and the settle, delete and count callbacks behave exactly as they
 * do there.
 */
package com.example.dell.zfsc.Adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cart adapter as declared by the to-pay tab; behaves like ShoppingCarAdapter.
 */
public class ShoppingCar1Adapter extends ShoppingCarAdapter {
    public ShoppingCar1Adapter(Context context, LinearLayout llSelectAll, ImageView ivSelectAll, Button btnOrder,
                               Button btnDelete, RelativeLayout rlTotalPrice, TextView tvTotalPrice) {
        super(context, llSelectAll, ivSelectAll, btnOrder, btnDelete, rlTotalPrice, tvTotalPrice);
    }
}
