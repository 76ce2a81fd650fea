/*
 * RecyclerView divider decoration that adds nothing to the DividerItemDecoration it extends.
 */
package com.example.dell.zfsc.Utils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

public class LinearItemDecoration extends DividerItemDecoration {

    public LinearItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
