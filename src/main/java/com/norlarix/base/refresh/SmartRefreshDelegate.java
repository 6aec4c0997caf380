/*
 * Adapts a SmartRefreshLayout to RefreshView and supplies a header drawing a ring of dots. The
 * delegate creates and owns the layout, installs the header, turns load-more off and registers
 * itself as library listener, forwarding refreshes to whatever RefreshListener is set.
 * MasterRefreshHeader widens its ring with the pull in onPulling; once refreshing starts, onDraw
 * animates it from a repeating alpha animation until onFinish.
 */
package com.norlarix.base.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshDelegate implements RefreshView, OnRefreshListener {
    private RefreshListener listener;
    private SmartRefreshLayout layout;

    public SmartRefreshDelegate(@NonNull Context context) {
        layout = new SmartRefreshLayout(context);
        layout.setRefreshHeader(new MasterRefreshHeader(context));
        layout.setEnableLoadmore(false);
        // Registering the delegate itself lets the RefreshListener be set, replaced or cleared
        // later without touching the layout.
        layout.setOnRefreshListener(this);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            layout.autoRefresh();
        } else {
            // Unlike RefreshDelegateView, no zero delay is passed, so the library's default finish
            // applies.
            layout.finishRefresh();
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        layout.setEnableRefresh(enable);
    }

    @Override
    public void addContentView(View contentView) {
        layout.addView(contentView);
    }

    @Override
    public ViewGroup getRefreshView() {
        return layout;
    }

    @Override
    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshes arriving with no listener set are dropped.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    static class MasterRefreshHeader extends View implements RefreshHeader {

        private static final int FULL_CIRCLE = 360;
        /**
         * Part of the pull beyond a full circle, in degrees; 0 until the pull passes 100%.
         */
        private float overflowAngle;
        private RectF arcBounds;
        private AlphaAnimation alphaAnimation;
        /**
         * Degrees, 0 to 360, over which the dots spread; set by onPulling and, while refreshing,
         * by onDraw.
         */
        private float sweepAngle;
        private boolean refreshing;
        /**
         * Flipped on each repeat, so it is true on the passes where the reversed animation runs
         * alpha from 0 back to 1.
         */
        private boolean reverse;
        private final Transformation transformation;

        private int dotCount = 10;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path path;

        public MasterRefreshHeader(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(com.blankj.utilcode.util.ConvertUtils.dp2px(2.0F));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.parseColor("#9E9E9E"));
            path = new Path();
            transformation = new Transformation();
            // Used only as a clock: it is not applied to the view, onDraw samples its alpha.
            alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    reverse = !reverse;
                }
            });
            alphaAnimation.setDuration(800);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces an exact 60 dp height whatever the parent offers; the width spec passes
            // unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(com.blankj.utilcode.util.ConvertUtils.dp2px(60.0F), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void setPrimaryColors(@ColorInt int... colors) {
        }

        @Override
        @NonNull
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
            // A square of the header height, centred horizontally, shrunk 18 dp per side: height
            // 60 dp gives 24 dp wide, a 12 dp radius. onDraw reads arcBounds, so this must run
            // before the header draws.
            int center = getMeasuredWidth() / 2;
            arcBounds = new RectF(center - height / 2, 0, center + height / 2, height);
            int offset = com.blankj.utilcode.util.ConvertUtils.dp2px(18.0F);
            arcBounds.inset(offset, offset);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onHorizontalDrag(float percent, int offset, int height) {
        }

        @Override
        public void onPulling(float percent, int offset, int height, int extendHeight) {
            // Example: percent 0.5 gives a 180° sweep; percent 1.3 gives 468°, clamped to 360 with
            // overflowAngle 108.
            sweepAngle = percent * FULL_CIRCLE;
            if (sweepAngle > FULL_CIRCLE) {
                overflowAngle = sweepAngle - FULL_CIRCLE;
                sweepAngle = FULL_CIRCLE;
            } else {
                overflowAngle = 0;
            }
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
            refreshing = true;
            // Restarts the cycle: reverse is cleared so the first pass rotates, and the start time
            // uses the same System.currentTimeMillis clock onDraw samples.
            alphaAnimation.reset();
            this.reverse = false;
            alphaAnimation.setStartTime(System.currentTimeMillis());
        }

        @Override
        public void onReleasing(float percent, int offset, int height, int extendHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            // Clearing the flag stops onDraw requesting frames; the ring keeps its last sweep.
            refreshing = false;
            return 0;
        }

        @Override
        @NonNull
        public View getView() {
            return this;
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.save();
            if (refreshing) {
                // Requesting the next frame from inside onDraw keeps the animation going while
                // refreshing is true.
                postInvalidateOnAnimation();
                alphaAnimation.getTransformation(System.currentTimeMillis(), transformation);
                // Forward pass: alpha falls 1→0, the canvas turns 0 to -360° and the sweep
                // shrinks, e.g. alpha 0.25 gives -270° and 90°. Reverse pass: no rotation while
                // the sweep grows back.
                if (!reverse) {
                    canvas.rotate((1 - transformation.getAlpha()) * -FULL_CIRCLE, arcBounds.centerX(), arcBounds.centerY());
                }
                sweepAngle = transformation.getAlpha() * FULL_CIRCLE;
            }
            drawSpinner(canvas);
            canvas.restore();
        }

        private void drawSpinner(Canvas canvas) {
            drawDotRing(canvas);
        }

        private void drawDotRing(Canvas canvas) {
            // Dot i sits at i × sweep / dotCount, counter-clockwise on screen because y is
            // subtracted. A 360° sweep spaces 10 dots 36° apart; 180° gives 18° apart in a half
            // ring; 0 stacks all dots at the rightmost point.
            float perSweepAngle = (float) (sweepAngle * (Math.PI / 180) / dotCount);
            //β = sweepAngle/N * n ,N表示总圆点个数，n为圆点index。   y = sinβ * width/2, x=cosβ * height/2。
            for (int i = 0; i < dotCount; i++) {
                double beta = perSweepAngle * i;
                float startY = arcBounds.centerY() - (float) Math.sin(beta) * arcBounds.width() / 2;
                float startX = arcBounds.centerX() + (float) Math.cos(beta) * arcBounds.height() / 2;
                // The 2 dp round stroke cap draws each point as a small filled circle.
                canvas.drawPoint(startX, startY, paint);
            }
        }
    }
}
