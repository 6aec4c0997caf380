/*
 * Image view whose height follows its measured width divided by a ratio, e.g. width 300 with ratio
 * 1.5 gives height 200. setAspectSize sets the ratio and records a separate width that only
 * getRealWidth and getRealHeight use.
 */
package com.norlarix.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按宽高比计算高度的ImageView
 */

public class AspectImageView extends AppCompatImageView {
  private float ratio = 1f;
  private int realWidth;

  public AspectImageView(Context context) {
    super(context);
  }

  public AspectImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The parent's measured width is kept and only the height is replaced, so the height spec passed
   * in is ignored.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / ratio));
  }

  public void setAspectSize(int width, float ratio) {
    realWidth = width;
    // Layout is requested only when the ratio changes; a new width alone never triggers a new
    // measure.
    if (ratio != this.ratio) {
      this.ratio = ratio;
      requestLayout();
    }
  }

  public int getRealWidth() {
    return realWidth;
  }

  public int getRealHeight() {
    return (int) (realWidth / ratio);
  }

  @Override public void setImageDrawable(@Nullable Drawable drawable) {
    super.setImageDrawable(drawable);
  }

  public float getRatio() {
    return ratio;
  }
}
