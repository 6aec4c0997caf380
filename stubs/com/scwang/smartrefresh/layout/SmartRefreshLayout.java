/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
 * library): a FrameLayout hosting its content over a pull-down header. Pulling the content down
 * past the header's height, or autoRefresh(), reports onRefresh to the listener; finishRefresh
 * moves the content back. It has no load-more footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * The kernel handed to the header in onLayout has no methods, so a header cannot move or
     * redraw this layout through it, unlike the library's RefreshKernel.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    /**
     * Only stored, never read: there is no footer, so setEnableLoadmore changes nothing here,
     * unlike the library, where it turns pulling up to load more on or off.
     */
    private boolean enableLoadmore = true;
    private int reboundDuration = 300;
    private int headerHeight;
    private float downY;
    private float offset;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        headerHeight = 0;
        // Index 0: the content draws over the header and uncovers it as it moves down.
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.getView().setVisibility(INVISIBLE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setReboundDuration(int duration) {
        reboundDuration = duration;
    }

    public boolean autoRefresh() {
        if (!enableRefresh || state == RefreshState.Refreshing || header == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            setState(RefreshState.RefreshFinish);
            // The header always gets success as true, since no failed finish can be asked for
            // here, unlike the library, whose finishRefresh can pass a failure on to onFinish.
            postDelayed(this::rebound, header.onFinish(this, true));
        }, delayed);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null && header.getView().getMeasuredHeight() != headerHeight) {
            headerHeight = header.getView().getMeasuredHeight();
            header.onInitialized(kernel, headerHeight, headerHeight * 2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (getContent() == null || !getContent().canScrollVertically(-1))) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    dragging = true;
                    // Half the finger's travel, down to the header's resting place at most twice over.
                    moveSpinner(Math.min(Math.max(0, event.getY() - downY) / 2, headerHeight * 2));
                    float percent = offset / headerHeight;
                    header.onPulling(percent, (int) offset, headerHeight, headerHeight * 2);
                    setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && state == RefreshState.ReleaseToRefresh) {
                    header.onReleased(this, headerHeight, headerHeight * 2);
                    startRefresh();
                } else if (dragging && state == RefreshState.PullDownToRefresh) {
                    header.onReleasing(0, 0, headerHeight, headerHeight * 2);
                    rebound();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canPull() {
        return enableRefresh && header != null && headerHeight > 0
                && (state == RefreshState.None || state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh);
    }

    private void startRefresh() {
        moveSpinner(headerHeight);
        setState(RefreshState.Refreshing);
        header.onStartAnimator(this, headerHeight, headerHeight * 2);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void rebound() {
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(reboundDuration)
                    .withEndAction(() -> header.getView().setVisibility(INVISIBLE)).start();
        }
        offset = 0;
        setState(RefreshState.None);
    }

    private void moveSpinner(float offset) {
        this.offset = offset;
        // Shown only while uncovered, since the content may have no background of its own.
        header.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (oldState != newState && header != null) {
            header.onStateChanged(this, oldState, newState);
        }
    }

    /**
     * The first child that is not the header.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (header == null || getChildAt(i) != header.getView()) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
