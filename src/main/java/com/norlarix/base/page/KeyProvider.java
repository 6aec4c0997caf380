/*
 * Declares one method for types that can supply a string key.
 */
package com.norlarix.base.page;

public interface KeyProvider {
    String getKey();
}
