/*
 * Runs a verification-code button as a four-state machine of init, loading, counting and retry,
 * each with its own text, text color and optional background. A click in the init or retry state
 * first asks an optional interceptor; if the click is not intercepted, the button moves to
 * counting. Counting starts a one-second countdown posted on the view's own message queue, and
 * reaching zero switches the button to retry. Clicks in the loading and counting states do
 * nothing, and loading is reached only through a direct setState call. Layout attributes replace
 * the default texts, colors, duration and backgrounds during construction.
 */
package com.norlarix.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.norlarix.base.R;

/**
 * Android SecurityCodeButton
 * 用于短信验证码获取功能按钮效果(获取/获取中/重新获取/倒计时)
 */
public class SecurityCodeButton extends AppCompatTextView implements View.OnClickListener {
    public static final int STATE_INIT = 0;//未发送验证码的初始状态
    public static final int STATE_LOADING = 1;//正在发送验证码的状态
    public static final int STATE_COUNTING = 2;//验证码已经发出去的状态
    public static final int STATE_RETRY = 3;//倒计时结束, 重新发送的状态

    public static final int DEFAULT_COUNT_DOWN = 90;//默认倒数时间

    /**
     * Optional; when set and it returns true, the click leaves the state unchanged.
     */
    private ClickInterceptor securityCodeListener;

    /**
     * Drawable resource ids where 0 means none; setState then leaves the current background as it
     * is.
     */
    private int normalBackgroundRes;//正常的背景
    private int pressedBackgroundRes;//按下的背景
    private int initTextColor = Color.WHITE;
    private int countDownTextColor = Color.parseColor("#aeaeae");

    private int state = STATE_INIT;
    private String initText = "点击获取";
    private String loadingText = "获取中...";
    private String countDownText = "{count}S";//其中{count}是可替换数字标签
    private String retryText = "重新获取";
    /**
     * Seconds a countdown starts from; setCountDown affects only countdowns started afterwards.
     */
    private int countDown = DEFAULT_COUNT_DOWN;
    private int remainingSeconds = 0;
    /**
     * Incremented by each startCountDown; a pending tick whose captured id differs belongs to an
     * older countdown and stops.
     */
    private int countDownId;

    public SecurityCodeButton(Context context) {
        super(context);
        // With no attributes, the default texts and text colors are kept and no background is set.
        applyAttributes(null);
    }

    public SecurityCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public SecurityCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * 读取布局中的属性信息
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable
                    .SecurityCodeButton);
            // Each text attribute falls back to the current default when absent, so missing
            // attributes keep the built-in strings.
            initText = array.getString(R.styleable.SecurityCodeButton_scb_init_text) != null ?
                    array.getString(R.styleable.SecurityCodeButton_scb_init_text) : initText;
            loadingText = array.getString(R.styleable.SecurityCodeButton_scb_loading_text) != null ?
                    array.getString(R.styleable.SecurityCodeButton_scb_loading_text) : loadingText;
            countDownText = array.getString(R.styleable.SecurityCodeButton_scb_count_down_text) !=
                    null ? array.getString(R.styleable.SecurityCodeButton_scb_count_down_text) :
                    countDownText;
            retryText = array.getString(R.styleable.SecurityCodeButton_scb_retry_text) != null ?
                    array.getString(R.styleable.SecurityCodeButton_scb_retry_text) : retryText;
            // Missing count and color attributes fall back to the same values the fields were
            // initialized with.
            countDown = array.getInt(R.styleable.SecurityCodeButton_scb_count_down,
                    DEFAULT_COUNT_DOWN);
            normalBackgroundRes = array.getResourceId(R.styleable.SecurityCodeButton_scb_bg_normal,
                    0);
            pressedBackgroundRes = array.getResourceId(R.styleable.SecurityCodeButton_scb_bg_pressed,
                    0);
            initTextColor = array.getColor(R.styleable.SecurityCodeButton_scb_init_text_color,
                    ContextCompat.getColor(getContext(), android.R.color.white));
            countDownTextColor = array.getColor(R.styleable
                    .SecurityCodeButton_scb_count_down_text_color, Color.parseColor("#aeaeae"));
            array.recycle();
        }
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        // Entering the init state here applies the text, color and normal background chosen above.
        setState(STATE_INIT);
    }

    /**
     * 设置按钮状态
     */
    public void setState(int state) {
        // The value is stored before the switch, so the countdown tick, which checks state, sees
        // it at once. Values outside the four constants are stored but change nothing on screen.
        this.state = state;
        switch (this.state) {
            case STATE_INIT:
                setTextColor(initTextColor);
                setText(initText);
                if (normalBackgroundRes != 0) {
                    setBackground(ContextCompat.getDrawable(getContext(), normalBackgroundRes));
                }
                break;
            case STATE_LOADING:
                setTextColor(countDownTextColor);
                setText(loadingText);
                if (pressedBackgroundRes != 0) {
                    setBackground(ContextCompat.getDrawable(getContext(), pressedBackgroundRes));
                }
                break;
            case STATE_COUNTING:
                setTextColor(countDownTextColor);
                // The countdown sets its first text right away; entering this state again restarts
                // the count from the full duration.
                startCountDown();
                if (pressedBackgroundRes != 0) {
                    setBackground(ContextCompat.getDrawable(getContext(), pressedBackgroundRes));
                }
                break;
            case STATE_RETRY:
                setTextColor(initTextColor);
                setText(retryText);
                if (normalBackgroundRes != 0) {
                    setBackground(ContextCompat.getDrawable(getContext(), normalBackgroundRes));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the init and retry states respond to clicks, so tapping during loading or a running
        // countdown does not restart it.
        switch (state) {
            case STATE_INIT:
                if (securityCodeListener != null && securityCodeListener.interceptClick()) {
                    return;
                }
                setState(STATE_COUNTING);
                break;
            case STATE_RETRY:
                if (securityCodeListener != null && securityCodeListener.interceptClick()) {
                    return;
                }
                setState(STATE_COUNTING);
                break;
        }
    }

    public interface ClickInterceptor {
        /**
         * 点击事件拦截器
         *
         * @return true: 消费此次点击事件, false: 继续响应点击事件
         */
        boolean interceptClick();
    }

    private void startCountDown() {
        remainingSeconds = countDown;
        // The incremented id is captured so the posted runnable belongs to this countdown only.
        final int id = ++countDownId;
        // The full count shows at once, and each later tick first decrements. With 90, the text
        // goes 90S, 89S and on down to 1S, and the tick that reaches 0 switches to retry after 90
        // seconds.
        updateCountDownText();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop stops at its next tick once the state is no longer STATE_COUNTING, or
                // once a later countdown has started.
                if (state != STATE_COUNTING || id != countDownId) {
                    return;
                }
                remainingSeconds--;
                // Using <= also ends a count of 0 or less: with 0 the text shows 0S, and the first
                // tick, at -1, switches to retry.
                if (remainingSeconds <= 0) {
                    setState(STATE_RETRY);
                    return;
                } else {
                    // The next tick is posted before the text updates; the retry branch returns
                    // without posting, which ends the loop.
                    postDelayed(this, 1000);
                }
                updateCountDownText();
            }
        }, 1000);
    }

    private void updateCountDownText() {
        // String.replace swaps every {count} occurrence; a template without the tag is shown
        // unchanged.
        setText(countDownText.replace("{count}", String.valueOf(remainingSeconds)));
    }

    public void setOnSecurityCodeListener(ClickInterceptor listener) {
        securityCodeListener = listener;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
