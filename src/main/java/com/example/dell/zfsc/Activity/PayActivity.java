/*
 * Shows an order number and amount, and pays the order through PaymentService when the pay view is
 * tapped. initParms reads the order id and amount from the extras, initView writes them into the
 * two labels, and widgetClick passes the same values to PaymentService.pay. A successful result
 * shows a toast and calls onPaid, which subclasses override. A failure shows the service's message
 * and keeps the screen open.
 */
package com.example.dell.zfsc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfsc.Base.BaseActivity;
import com.example.dell.zfsc.R;

import paystub.PaymentService;

public class PayActivity extends BaseActivity {
    private RelativeLayout setting;
    private TextView order_num, pay_amount, pay;
    private String orderId, PayMas;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.pay:
                PaymentService.pay(orderId, PayMas, new PaymentService.Callback() {
                    @Override
                    public void onResult(boolean paid, String msg) {
                        if (paid) {
                            Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // onPaid decides where to go next. Pay1Activity replaces it with a
                            // plain finish().
                            onPaid();
                        } else {
                            Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /** 新订单支付后打开待发货列表 */
    protected void onPaid() {
        Intent intent = new Intent(this, OrderListActivity.class);
        // The extra is the string "2", not an int.
        intent.putExtra("index", "2");
        startActivity(intent);
        finish();
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void initParms(Bundle parms) {
        // orderId comes from the orderId extra, falling back to DataJson when that key is absent.
        // With neither key present it is null, and the label reads 订单号：null.
        orderId = parms.getString("orderId", parms.getString("DataJson"));
        PayMas = parms.getString("Pay_mas");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        setting = (RelativeLayout) findViewById(R.id.setting);
        order_num = (TextView) findViewById(R.id.order_num);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        pay = (TextView) findViewById(R.id.pay);
        order_num.setText("订单号：" + orderId);
        pay_amount.setText("¥" + PayMas);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
