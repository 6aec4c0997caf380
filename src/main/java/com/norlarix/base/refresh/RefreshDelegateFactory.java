/*
 * Returns a new SmartRefreshDelegate, with its own layout, as the RefreshView for a context.
 */
package com.norlarix.base.refresh;

import android.content.Context;
import android.support.annotation.NonNull;

public class RefreshDelegateFactory {

    public static RefreshView create(@NonNull Context context) {
        return new SmartRefreshDelegate(context);

    }
}
