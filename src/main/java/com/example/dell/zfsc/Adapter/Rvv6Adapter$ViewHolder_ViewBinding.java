/*
 * Connects Rvv6Adapter.ViewHolder fields to views inside source. The constructor resolves six ids
 * and assigns the results, and unbind reverses this by nulling the fields and target. A missing
 * id, or a view of the wrong class for one of the five typed lookups, makes the constructor throw.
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

public class Rvv6Adapter$ViewHolder_ViewBinding<T extends Rvv6Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Rvv6Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price_key = Utils.findRequiredViewAsType(source, R.id.tv_price_key, "field 'tv_price_key'", TextView.class);
    target.tv_edit_buy_number = Utils.findRequiredViewAsType(source, R.id.tv_edit_buy_number, "field 'tv_edit_buy_number'", TextView.class);
    target.tv_price_value = Utils.findRequiredViewAsType(source, R.id.tv_price_value, "field 'tv_price_value'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    // view_last is fetched untyped, so any View class is accepted for it.
    target.view_last = Utils.findRequiredView(source, R.id.view_last, "field 'view_last'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is null only after an earlier unbind.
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
