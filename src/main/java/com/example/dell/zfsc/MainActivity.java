/*
 * Shows a main screen with four text tabs, each tied to one fragment shown in the same container.
 * initView builds the tabs and fragments and selects the first. setListener routes tab clicks to
 * widgetClick, which finds the clicked tab and calls select. select hides the current fragment
 * before showing the next, so at most one is visible. setListener reads tabs, so it has to run
 * after initView.
 */
package com.example.dell.zfsc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.dell.zfsc.Base.BaseActivity;
import com.example.dell.zfsc.Fragment.TabFragment1;
import com.example.dell.zfsc.Fragment.TabFragment2;
import com.example.dell.zfsc.Fragment.TabFragment3;
import com.example.dell.zfsc.Fragment.TabFragment4;

public class MainActivity extends BaseActivity {
    private TextView[] tabs;
    private Fragment[] fragments;
    /**
     * -1 means no fragment is shown yet, so the first select hides nothing.
     */
    private int current = -1;

    @Override
    public void widgetClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_category),
                (TextView) findViewById(R.id.tab_cart), (TextView) findViewById(R.id.tab_mine)};
        fragments = new Fragment[]{new TabFragment1(), new TabFragment2(), new TabFragment3(), new TabFragment4()};
        select(0);
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added to the container only on its first selection and is afterwards only
        // shown or hidden, so it is never added twice.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        // commitNow applies the change at once, before the tab colors and current are updated.
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.grzx : R.color.login_text));
        }
        current = index;
    }

    @Override
    public void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
