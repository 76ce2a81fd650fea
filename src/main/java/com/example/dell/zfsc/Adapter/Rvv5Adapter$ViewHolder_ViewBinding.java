/*
 * Binds the views of one Rvv5Adapter.ViewHolder. The constructor finds each view in source by id
 * and stores it in the matching holder field, and unbind sets those fields and target back to
 * null. Each lookup throws when the id is missing or, for the typed lookups, when the view has a
 * different class.
 */
package com.example.dell.zfsc.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dell.zfsc.R;

public class Rvv5Adapter$ViewHolder_ViewBinding<T extends Rvv5Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Rvv5Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price_key = Utils.findRequiredViewAsType(source, R.id.tv_price_key, "field 'tv_price_key'", TextView.class);
    target.tv_edit_buy_number = Utils.findRequiredViewAsType(source, R.id.tv_edit_buy_number, "field 'tv_edit_buy_number'", TextView.class);
    target.tv_price_value = Utils.findRequiredViewAsType(source, R.id.tv_price_value, "field 'tv_price_value'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.view_last = Utils.findRequiredView(source, R.id.view_last, "field 'view_last'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_price_key = null;
    target.tv_edit_buy_number = null;
    target.tv_price_value = null;
    target.iv_photo = null;
    target.view_last = null;

    this.target = null;
  }
}
