/*
 * Lets wrapper adapters hand back the adapter they wrap.
 */
package com.norlarix.base.widget;

import android.support.v7.widget.RecyclerView;

/**
 * 提供被包装的原始Adapter
 */

public interface AdapterSource {
  RecyclerView.Adapter getWrappedAdapter();
}
