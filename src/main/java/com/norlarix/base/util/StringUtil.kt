/*
 * Formats number strings with thousands separators.
 */
package com.norlarix.base.util

import android.text.TextUtils

object StringUtil {

    /**
     * A leading minus sign and any fractional part are set aside and put back after the integer
     * digits are grouped; empty input is returned unchanged.
     */
    fun formatAddComma(str : String) : String {
        if (TextUtils.isEmpty(str)) {
            return str
        } else {
            var string = str
            var isNegative = false

            if(string.startsWith("-")) {
                string = string.substring(1)
                isNegative = true
            }

            var rightPart : String? = null

            if (string.indexOf('.') != -1) {

                rightPart = string.substring(string.indexOf('.'))
                string = string.substring(0, string.indexOf('.'))
            }
            var stringBuilder = StringBuilder(string)
            // Insert a comma after every third digit, counting from the right
            stringBuilder.reverse()
            // In the reversed digits a comma goes at index 3 and then every 4, since each inserted
            // comma shifts the rest by one: "1234567" reversed is "7654321", which becomes
            // "765,432,1" and reverses back to "1,234,567".
            run {
                var i = 3
                while (i < stringBuilder.length) {
                    stringBuilder.insert(i, ',')
                    i += 4
                }
            }
            stringBuilder.reverse()

            if (isNegative) {
                stringBuilder.insert(0, '-')
            }
            if (rightPart != null) {
                stringBuilder.append(rightPart)
            }
            return stringBuilder.toString()

        }
    }
}
