/*
 * A text view that draws a ring around its centred text and fills an arc clockwise from the top as
 * progress moves. reStart resets progress to 0 or 100 by type and posts a task that steps it by
 * one every timeMillis/100 ms. Each step redraws the view and tells the listener, until progress
 * reaches 100 or 0. The colour, width and type setters redraw at once; a new timeMillis takes
 * effect at the next post.
 */
package com.example.dell.zfsc.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Countdown ring around its text: progress runs 0..100 (or back) over timeMillis. */
public class CircleProgressbar extends TextView {

    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private int outLineColor = 0xFF000000;
    private int inCircleColor = 0x00000000;
    private int progressColor = 0xFF0000FF;
    private int progressLineWidth = 8;
    private ProgressType mProgressType = ProgressType.COUNT;
    /**
     * The default of 3000 ms gives a 30 ms step, 100 steps in all.
     */
    private long timeMillis = 3000;
    private int progress;
    private int listenerWhat;
    private OnCountdownProgressListener mCountdownProgressListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.mCountdownProgressListener = listener;
    }

    public void reStart() {
        removeCallbacks(progressChangeTask);
        // Removing the pending task first keeps two chains from running at once after a repeated
        // call.
        progress = mProgressType == ProgressType.COUNT ? 0 : 100;
        // This uses integer division, so a timeMillis below 100 gives a delay of 0 and the steps
        // run as fast as the message queue allows.
        postDelayed(progressChangeTask, timeMillis / 100);
    }

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            progress += mProgressType == ProgressType.COUNT ? 1 : -1;
            invalidate();
            if (mCountdownProgressListener != null) {
                mCountdownProgressListener.onProgress(listenerWhat, progress);
            }
            // The check comes after the step, so the listener receives the last value, 100 or 0,
            // before the chain stops.
            if (progress > 0 && progress < 100) {
                postDelayed(progressChangeTask, timeMillis / 100);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle sits inside the smaller side, pulled in by the line width so the stroke is
        // not clipped. For example, a 100 px side and width 8 give radius 42.
        float radius = size / 2f - progressLineWidth;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(progressColor);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is in degrees, starting from the top (-90); progress 25 gives 90 degrees.
        canvas.drawArc(mArcRect, -90, 360 * progress / 100f, false, mPaint);
        // The text is drawn last, over the circle.
        super.onDraw(canvas);
    }
}
