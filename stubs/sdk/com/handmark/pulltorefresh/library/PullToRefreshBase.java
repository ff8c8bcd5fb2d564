// Replaces the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
// written from its callers: a vertical layout around a scrolling view. At the view's top the user
// pulls down to refresh, at its end pulls up to load more (every caller sets Mode.BOTH); the row
// that appears shows the state and stays until the caller calls onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final TextView footer;
    private final T refreshableView;
    private final int trigger;
    private final int touchSlop;
    private OnRefreshListener2<T> listener;
    private float downY;
    private TextView pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The XML attributes go only to LinearLayout here; the PullToRefresh library reads its own
        // ptr attributes, such as the mode, from them.
        super(context, attrs);
        setOrientation(VERTICAL);
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = indicator(context);
    }

    private TextView indicator(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Both ways are always on: BOTH is the only mode. */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        show(header, 0, "");
        show(footer, 0, "");
    }

    private void show(TextView row, int height, String text) {
        row.setText(text);
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && pulling == null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && isReadyForPullStart()) {
                pulling = header;
            } else if (-dy > touchSlop && isReadyForPullEnd()) {
                pulling = footer;
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null) {
            return false;
        }
        boolean down = pulling == header;
        int height = (int) Math.max(0, (down ? 1 : -1) * (ev.getY() - downY) / 2);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            show(pulling, height, height >= trigger ? "松开刷新" : down ? "下拉刷新" : "上拉加载更多");
        } else if (ev.getAction() == MotionEvent.ACTION_UP && height >= trigger) {
            refreshing = true;
            show(pulling, trigger, down ? "正在刷新..." : "正在加载...");
            pulling = null;
            if (listener != null) {
                if (down) {
                    listener.onPullDownToRefresh(this);
                } else {
                    listener.onPullUpToRefresh(this);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            show(pulling, 0, "");
            pulling = null;
        }
        return true;
    }
}
