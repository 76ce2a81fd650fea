package com.example.dell.zfsc.Adapter;

import android.app.Activity;

import com.example.dell.zfsc.Bean.AllList4Bean;

import java.util.List;

/** My collection's rows: the same rows as the search results. */
public class HangAirAdapter4 extends HangAirAdapter3 {

    /**
     * Only narrows the list type; all binding is HangAirAdapter3's.
     */
    public HangAirAdapter4(Activity mActivity, List<AllList4Bean.DataBean> list) {
        super(mActivity, list);
    }
}
