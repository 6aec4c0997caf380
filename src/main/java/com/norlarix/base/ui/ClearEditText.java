/*
 * Extends an AppCompat edit text with a clear icon and, when the input type carries the password
 * variation bit, a show/hide password icon at the right edge with the clear icon to its left. The
 * icons are drawn in onDraw rather than set as compound drawables, placed in onSizeChanged, and
 * hit-tested in this class's own touch handler. That handler is registered on the superclass,
 * while the public setOnTouchListener and setOnFocusChangeListener only store the caller's
 * listeners for forwarding. A text watcher on itself shows the clear icon whenever the text is
 * non-empty.
 */
package com.norlarix.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norlarix.base.R;

/**
 * Android ClearEditText
 * 自定义eText处理了一些EditText无法实现的功能~如:焦点的处理、清除按钮、密码显示/隐藏等
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable showPasswordIcon;
    private Drawable hidePasswordIcon;
    private Drawable clearIcon;

    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private boolean passwordToggleEnabled;
    private boolean clearIconShown;
    /**
     * Right padding most recently added for the icons, kept so onSizeChanged replaces its own
     * share instead of stacking it on each resize.
     */
    private int iconPaddingRight;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化图标
     */
    private void init(Context context) {
        showPasswordIcon = ContextCompat.getDrawable(context, R.drawable.ic_input_password_show);
        hidePasswordIcon = ContextCompat.getDrawable(context, R.drawable.ic_input_password_hide);
        // The bounds are square, using the intrinsic height for both sides, and start at the
        // origin; onSizeChanged moves them to their final spot and copies them to the hide icon.
        showPasswordIcon.setBounds(0, 0, showPasswordIcon.getIntrinsicHeight(),
                showPasswordIcon.getIntrinsicHeight());
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_input_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());

        // Runs after the superclass constructor, so an input type set from layout attributes is
        // already in place when the password bit is checked.
        updatePasswordFlag();
        setClearIconVisible(false);
        // The superclass setters are used because this class overrides them to only store an
        // outside listener, so touch and focus events reach this class first.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int gap = dpToPx(10);
        // Example at density 2 with a 48 px icon on a 600 x 100 px view: the gap is 20, so the
        // clear icon sits at left 532, top 26.
        int left = w - clearIcon.getIntrinsicWidth() - gap;
        int top = (h - clearIcon.getIntrinsicHeight()) / 2;
        clearIcon.getBounds().offsetTo(left, top);
        int extraPaddingRight = clearIcon.getIntrinsicWidth() + gap;
        if (passwordToggleEnabled) {
            showPasswordIcon.getBounds().offsetTo(left, top);
            hidePasswordIcon.setBounds(showPasswordIcon.getBounds());
            // With the toggle enabled, the password icon takes the rightmost slot and the clear
            // icon shifts left by one icon and one gap, from 532 to 464 in the example, and the
            // extra padding grows to 136.
            clearIcon.getBounds().offset(-showPasswordIcon.getIntrinsicWidth() - gap, 0);
            extraPaddingRight += showPasswordIcon.getIntrinsicWidth() + gap;
        }
        // Right padding grows by the icon slots, once, so that text never runs under the icons.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - iconPaddingRight + extraPaddingRight,
                getPaddingBottom());
        // Example: a starting right padding of 16 becomes 16 - 0 + 136 = 152; a second resize
        // gives 152 - 136 + 136 = 152, so the total stays fixed.
        iconPaddingRight = extraPaddingRight;
    }

    /**
     * Bounds由于是固定值，为了让手机不同屏幕分辨率情况下UI的一致性，需要做个dp2px的转换
     */
    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5, which casts to 26.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void updatePasswordFlag() {
        int type = getInputType();
        // The flag is only ever set here, never cleared; the visible-password variation shares
        // this bit, so switching to the shown state keeps the toggle enabled.
        if ((type & InputType.TYPE_TEXT_VARIATION_PASSWORD) > 0) {
            passwordToggleEnabled = true;
        }
    }

    private boolean isPasswordShown() {
        return getInputType() == 0x91;
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        updatePasswordFlag();
        // Shows the clear icon again after a type change when text exists; an empty field keeps
        // its current icon state.
        if (getText().length() > 0) {
            setClearIconVisible(true);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        //密码可现可隐Icon的Touch事件处理
        if (passwordToggleEnabled && showPasswordIcon.getBounds().contains(x, y)) {
            // Down and move events in the icon area are consumed too, so the toggle fires once per
            // tap, on release, and the text field does not also react to that touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The cursor end is read before the type change and set again afterwards, so the
                // caret stays where it was.
                int selectionEnd = getSelectionEnd();
                if (isPasswordShown()) {//隐藏密码
                    setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {//显示密码
                    setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                setSelection(selectionEnd);
            }
            return true;//该Touch事件response完成
        }
        //清除图标的Touch事件处理
        if (clearIcon.getBounds().contains(x, y)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The error is cleared before the text; emptying the text also hides the clear
                // icon through onTextChanged.
                setError(null);
                setText("");
            }
            return true;
        }
        // Touches outside both icons go to the caller's listener if one was set; returning false
        // lets the edit text handle them normally.
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Being final, this override cannot be replaced by a subclass, so the clear icon follows
        // the text length: shown for any non-empty text, hidden when empty.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置清除图标的显示与隐藏
     */
    private void setClearIconVisible(boolean shown) {
        this.clearIconShown = shown;
        // Only requests a redraw; onDraw reads the flag to decide whether to paint the clear icon.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Translating by the scroll offset keeps the icons fixed to the visible area while long
        // text scrolls the canvas.
        canvas.translate(getScrollX(), getScrollY());
        if (clearIconShown) {
            clearIcon.draw(canvas);
        }
        if (passwordToggleEnabled) {
            // The icon drawn follows the current input type, so it flips with each toggle without
            // extra state.
            if (isPasswordShown()) {
                showPasswordIcon.draw(canvas);
            } else {
                hidePasswordIcon.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //拦截返回操作，避免拦截软键盘后键盘和页面同时退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        // The key is still passed to the superclass, so back keeps its normal handling after focus
        // is dropped.
        return super.onKeyPreIme(keyCode, event);
    }
}
