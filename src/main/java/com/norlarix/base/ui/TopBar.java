/*
 * Builds a white title bar from code as a FrameLayout 48 dp high. It holds a left icon, a centered
 * single-line title, a right icon and a 1 dp bottom divider. Each constructor creates and adds
 * these child views through initViews, and the setters afterwards only change their image, text,
 * listener or visibility. setRightText instead adds a separate text view over the right side each
 * time it is called.
 */
package com.norlarix.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 提供传统的标题栏，它支持
 * 1、标题
 * 2、左图标
 * 3、右图标
 */
public class TopBar extends FrameLayout {

    /**
     * 标题栏的高度
     */
    private int topBarHeight;

    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView rightTextView;
    private TextView titleView;
    private View divider;

    public TopBar(Context context) {
        super(context);
        initViews();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Sizes go through dp2px so the 48 dp height and 10 dp padding scale with screen density;
        // the bar's own params, set next, are what a parent sees when the bar is added from code
        // without params.
        topBarHeight = ConvertUtils.dp2px(48);
        int paddingRight = ConvertUtils.dp2px(10);
        //FrameLayout
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topBarHeight));
        setBackgroundColor(Color.WHITE);
        //左图标
        leftImageView = new ImageView(getContext());
        // The left icon gets 15 dp on its outer side and 10 dp elsewhere, which enlarges the
        // tappable area around the image.
        leftImageView.setPadding(ConvertUtils.dp2px(15), paddingRight, paddingRight, paddingRight);
        // Gravity LEFT combined with CENTER places the icon at the left edge, centered vertically.
        ViewGroup.LayoutParams beaconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams)beaconParams).gravity = Gravity.LEFT | Gravity.CENTER;
        leftImageView.setLayoutParams(beaconParams);
        //右图标
        rightImageView = new ImageView(getContext());
        rightImageView.setPadding(paddingRight, paddingRight, paddingRight, paddingRight);
        beaconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams)beaconParams).gravity = Gravity.RIGHT | Gravity.CENTER;
        rightImageView.setLayoutParams(beaconParams);
        //标题样式
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#1B1C2C"));
        titleView.setSingleLine();
        // The title is kept to one line of at most 12 ems and cut with an ellipsis at the end.
        titleView.setMaxEms(12);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        //标题布局参数
        beaconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topBarHeight);
        ((FrameLayout.LayoutParams)beaconParams).gravity =  Gravity.CENTER_HORIZONTAL;
        // The title spans the full bar height and is centered horizontally, while the text's own
        // CENTER gravity centers it vertically within that height.
        titleView.setLayoutParams(beaconParams);
        //底部分割线
        divider = new View(getContext());
        ViewGroup.LayoutParams param2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ConvertUtils.dp2px(1));
        ((FrameLayout.LayoutParams)param2).gravity = Gravity.BOTTOM;
        divider.setLayoutParams(param2);
        divider.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        // Children are added in this order, so the divider, added last, draws over the others
        // along the bottom edge.
        addView(leftImageView);
        addView(titleView);
        addView(rightImageView);
        addView(divider);
    }

    public void setTitle(int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftIcon(int icon, OnClickListener click) {
        leftImageView.setImageResource(icon);
        leftImageView.setOnClickListener(click);
    }

    public void setRightIcon(int icon, OnClickListener click) {
        rightImageView.setImageResource(icon);
        rightImageView.setOnClickListener(click);
    }

    public void setRightText(String text, OnClickListener click) {
        // Each call creates and adds a new text view; getRightTextView returns only the most
        // recent one.
        rightTextView = new TextView(getContext());
        rightTextView.setOnClickListener(click);
        rightTextView.setText(text);
        rightTextView.setGravity(Gravity.CENTER);
        // Uses the default scaled-pixel unit, unlike the title, which is sized in dp.
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#FED646"));
        rightTextView.setPadding(0,0, ConvertUtils.dp2px(15),0);
        FrameLayout.LayoutParams beaconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, topBarHeight);
        // Right gravity at full bar height; the text view sits over the right icon if one is set.
        beaconParams.gravity = Gravity.RIGHT;
        addView(rightTextView, beaconParams);

    }


    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setTopBarBg(int id) {
        // Takes a color resource id, not a color value.
        setBackgroundColor(getResources().getColor(id));
    }


    public void hide() {
        // GONE also frees the bar's space in the layout, unlike INVISIBLE.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setDividerVisible(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public View getDivider() {
        return divider;
    }
}
