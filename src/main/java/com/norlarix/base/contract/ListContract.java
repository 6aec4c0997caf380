/*
 * ContentView whose data, whether replaced or appended, is a list of T.
 */
package com.norlarix.base.contract;

import java.util.List;

public interface ListContract<T> extends ContentView<List<T>> {
}
