// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which is not
// available from any registry. A small working replacement with only the members this app calls:
// a FrameLayout around one scrolling target; pulling the target down while it is at its top
// starts a refresh, and the refresh header is shown at the top while refreshing.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View headerView;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private int swipeStyle;

    /** How far, in pixels, the finger must move down to start a refresh (60dp). */
    private final float pullThreshold;
    private float downY;
    private boolean pulled;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Stored only; this stand-in has one style. */
    public void setSwipeStyle(int style) {
        swipeStyle = style;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true starts a refresh and calls the refresh listener; false just ends it. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** true starts loading more and calls the load-more listener, when loading more is enabled;
     *  false just ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && !loadMoreEnabled) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** Replaces the header shown at the top while refreshing. */
    public void setRefreshHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP);
        if (view.getLayoutParams() != null) {
            params.height = view.getLayoutParams().height;
        }
        view.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        addView(view, params);
    }

    /** The scrolling child: the first child that is not the refresh header. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /** Watches every gesture before the children get it, so a list that keeps the gesture to
     *  itself (requestDisallowInterceptTouchEvent) still lets a pull start a refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Keeps a gesture that no child took coming to this layout, so it can still be followed. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /** Starts a refresh once the finger has moved down far enough while the target is at its top
     *  (it cannot scroll up), at most once per gesture. */
    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulled && !refreshing && ev.getY() - downY > pullThreshold) {
                    View target = getTarget();
                    if (target == null || !target.canScrollVertically(-1)) {
                        pulled = true;
                        setRefreshing(true);
                    }
                }
                break;
        }
    }
}
