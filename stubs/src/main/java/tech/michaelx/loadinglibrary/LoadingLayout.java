// Stand-in for LoadingLayout (tech.michaelx.loadinglibrary.LoadingLayout): wraps its content and shows a loading spinner,
// an empty note or a tap-to-retry error in its place.
package tech.michaelx.loadinglibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Toggles child visibility through show: spinner while loading, centered message when empty or
 * failed, content once loadComplete runs; tapping the message after loadFailure, with a listener
 * set, shows the spinner and calls onReLoad.
 */
public class LoadingLayout extends FrameLayout {
    public interface OnRetryLoadListener {
        void onReLoad();
    }

    private final ProgressBar progress;
    private final TextView message;
    private OnRetryLoadListener retryListener;
    private boolean failed;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!failed || retryListener == null) return;
                failed = false;
                show(progress);
                retryListener.onReLoad();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(progress);
    }

    public void setOnRetryLoadListener(OnRetryLoadListener listener) {
        retryListener = listener;
    }

    public void loadComplete() {
        show(null);
    }

    public void showEmpty() {
        failed = false;
        message.setText("暂无数据");
        show(message);
    }

    public void loadFailure() {
        failed = true;
        message.setText("加载失败，点击重试");
        show(message);
    }

    /** Shows the given state view, or the content when state is null. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == progress || child == message;
            child.setVisibility((isState ? child == state : state == null) ? VISIBLE : GONE);
        }
    }
}
