/*
 * Dialog built with the given theme style that shows the given layout view, with its window placed
 * at the centre of the screen.
 */
package com.example.dell.zfsc.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setGravity(Gravity.CENTER);
    }
}
