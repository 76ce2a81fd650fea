package com.example.dell.zfsc.Bean;

import java.util.List;

/**
 * Collection list answer; each DataBean is a ColligateBean.DataBean plus a selection flag for the
 * list screen.
 */
public class AllList4Bean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A collected product: a search result's fields, plus the selection of the collection list. */
    public static class DataBean extends ColligateBean.DataBean {
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
