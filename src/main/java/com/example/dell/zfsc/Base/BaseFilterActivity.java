/*
 * Shows filter options as a drop-down list under a tab, paired with the CheckBox that opened it.
 * Checking a box unchecks the others and opens a new popup. Unchecking closes the popup, and any
 * dismissal unchecks the box, which keeps the box and the popup in step. Only one popup is tracked
 * at a time, and OkGo requests tagged with the activity are cancelled on destroy.
 */
package com.example.dell.zfsc.Base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.dell.zfsc.Bean.PlaceBean;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterActivity extends AppCompatActivity {

    /**
     * The popup currently or most recently shown; it is replaced on each show.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    public void filterTabToggle(boolean isChecked, View showView, List<String> showMes,
                                AdapterView.OnItemClickListener listener, CheckBox showBox, CheckBox... otherBoxes) {
        if (isChecked) {
            // Unchecking the other tab boxes first leaves the opening box as the only one checked.
            for (CheckBox box : otherBoxes) {
                box.setChecked(false);
            }
            showPopListView(showView, showMes, listener, showBox);
        } else {
            hidePopListView();
        }
    }

    public void filterTabToggleT(boolean isChecked, View showView, List<PlaceBean> showMes,
                                 AdapterView.OnItemClickListener listener, CheckBox showBox, CheckBox... otherBoxes) {
        // Maps each PlaceBean to its filter text in order, so positions reported to the click
        // listener match indexes into showMes.
        List<String> items = new ArrayList<>();
        for (PlaceBean bean : showMes) {
            items.add(bean.getFilterStr());
        }
        filterTabToggle(isChecked, showView, items, listener, showBox, otherBoxes);
    }

    private void showPopListView(View showView, List<String> items, AdapterView.OnItemClickListener listener, final CheckBox showBox) {
        // Closes any popup still open so the new list replaces it rather than stacking on top.
        hidePopListView();
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        // The final true makes the popup focusable, so it takes touches and key events while it is
        // open.
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecks the opening box however the popup closes: by an outside tap, by the
                // back key or through hidePopListView.
                showBox.setChecked(false);
            }
        });
        mPopupWindow.showAsDropDown(showView);
    }

    public void hidePopListView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
