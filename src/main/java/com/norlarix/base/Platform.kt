/*
 * Holds the platform type code as a string constant.
 */
package com.norlarix.base

object Platform {
    const val type: String = "1"
}
