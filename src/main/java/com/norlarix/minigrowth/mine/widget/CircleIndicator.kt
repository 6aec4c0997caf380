/*
 * Shows a horizontal row of dots, one per image, and keeps the dot for the pager's current page
 * marked as selected. setIndicator adds the dots, and setViewPager hooks the pager so each page
 * selection sets isSelected on the child with the same index. Call setIndicator first, because the
 * first dot is marked only if it already exists when setViewPager runs.
 */
package com.norlarix.minigrowth.mine.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.cloud.api.GoodItemImg

class CircleIndicator @JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setIndicator(list: List<GoodItemImg>) {
        // One image gets no dots, so the row stays empty. Only the list's size is used. Each call
        // adds dots after any already present.
        if (list.size > 1) {
            for (i in list) {
                val c = TextView(context)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.leftMargin = SizeUtils.dp2px(5f)
                c.layoutParams = lp
                c.setBackgroundResource(R.drawable.slt_indicator_circle)
                addView(c)
            }
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The page index is used directly as the child index, so page 2 selects the third
                // dot.
                notifyItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        viewPager.currentItem = 0
        // A pager already on page 0 reports no selection, so its dot is marked here.
        notifyItem(0)
    }

    // Marks only the dot at the given page as selected.
    private fun notifyItem(position: Int) {
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            c.isSelected = i == position
        }
    }
}
