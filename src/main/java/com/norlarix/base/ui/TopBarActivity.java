/*
 * Wraps each layout passed to setContentView(int) in a vertical LinearLayout with a TopBar above
 * it, then forwards title, icon and background calls to that bar. The bar exists only after
 * setContentView(int) has run, so the other methods need that call first.
 */
package com.norlarix.base.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlarix.base.BaseActivity;

/**
 * 带有标题栏的BaseActivity类
 * <p>
 * 提供一系列简单的标题菜单API
 *
 */
public class TopBarActivity extends BaseActivity {

    private TopBar topBar;

    @Override
    public void setContentView(int layoutResID) {
        View baseView = View.inflate(context, layoutResID, null);
        topBar = new TopBar(context);

        LinearLayout child = new LinearLayout(context);
        // The inflated layout is given MATCH_PARENT on both axes, so in the vertical LinearLayout
        // it fills the space left below the bar.
        baseView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        child.setOrientation(LinearLayout.VERTICAL);
        child.addView(topBar);
        child.addView(baseView);
        super.setContentView(child);
    }

    /**
     * 给标题左加回退键
     */
    public void setBackIcon(int icon) {
        topBar.setLeftIcon(icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back icon closes this activity.
                finish();
            }
        });
    }

    /**
     * 给标题左加任意键
     */
    public void setLeftIcon(int icon, View.OnClickListener onClick) {
        topBar.setLeftIcon(icon, onClick);
    }

    /**
     * 设置Title Text
     */
    public void setTitleText(String title) {
        topBar.setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The CharSequence is turned into the String the bar takes; the Activity's own setTitle is
        // not called.
        topBar.setTitle(String.valueOf(title));
    }

    @Override
    public void setTitle(int titleId) {
        topBar.setTitle(titleId);
    }

    public void setTopBarBackground(int id) {
        topBar.setTopBarBg(id);
    }

    public TopBar getTopBar() {
        return topBar;
    }

    public void setTopBarTransparent() {
        topBar.setBackgroundColor(Color.TRANSPARENT);
    }
}
