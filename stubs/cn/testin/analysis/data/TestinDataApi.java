/*
 * Stand-in for Testin's TestinDataApi (cn.testin.analysis, not served; its crash and analytics service
 * can't be had here): init takes the app key and the configuration and sends nothing.
 */
package cn.testin.analysis.data;

import android.content.Context;

public final class TestinDataApi {
    private TestinDataApi() {
    }

    public static void init(Context context, String key, TestinDataConfig dataConfig) {
    }
}
