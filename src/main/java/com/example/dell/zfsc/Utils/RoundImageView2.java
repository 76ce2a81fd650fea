/*
 * Clips drawing to the largest circle centred in the view, with the image center-cropped first so
 * it fills that circle. The clip path is rebuilt on each draw, so it follows size changes.
 */
package com.example.dell.zfsc.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView that shows its image cut to a circle. */
public class RoundImageView2 extends ImageView {

    /**
     * Reused across draws and reset each time, so onDraw allocates no Path.
     */
    private final Path path = new Path();

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side: a 200 by 120 view gets a circle of radius 60
        // centred at (100, 60).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from affecting anything drawn
        // on this canvas later.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
