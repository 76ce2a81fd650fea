// Stand-in for com.hankkin.library.ScrollViewContainer: a vertical container stacking its (scroll view) pages.
package com.hankkin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollViewContainer extends LinearLayout {
    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
