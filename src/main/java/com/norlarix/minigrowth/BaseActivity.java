package com.norlarix.minigrowth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * <p><strong>功能描述</strong>：创建一个BaseActivity</p>
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only defers to AppCompatActivity; no shared setup happens here.
        super.onCreate(savedInstanceState);

    }
}
