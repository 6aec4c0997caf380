/*
 * Matches image entries against saved filter rules by building a rule string from the entry and
 * comparing it with the stored value. The generators also turn entries and face photos into the
 * rule strings that get stored.
 */
package com.norlarix.minigrowth.repository.filter

import com.norlarix.minigrowth.repository.model.ImageEntry
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.data.FilterRule
import com.norlarix.minigrowth.repository.data.LocalFilterRule

object ScanFilter {

    const val TYPE_HASH = "hash"
    const val TYPE_PATH_MODIFIED = "path_modified"

    fun verify(rule: LocalFilterRule, imageEntry: ImageEntry): Boolean {
        return verifyValue(rule.type, rule.rule, imageEntry)
    }

    fun verify(rule: FilterRule, imageEntry: ImageEntry): Boolean {
        return verifyValue(rule.type, rule.rule, imageEntry)
    }

    // An empty rule never matches.
    private fun verifyValue(type: String, value: String, imageEntry: ImageEntry): Boolean {
        return value.isNotEmpty() && generateRule(type, imageEntry) == value
    }

    fun generateRule(type: String, imageEntry: ImageEntry): String {
        // Unknown types give an empty string, which verifyValue rejects, so such rules never
        // match.
        return when (type) {
            // Path and modified are joined with no separator, e.g. path "/a/b.jpg" with modified
            // 123 gives "/a/b.jpg123".
            TYPE_PATH_MODIFIED -> imageEntry.path + imageEntry.modified
            TYPE_HASH -> imageEntry.hash
            else -> ""
        }
    }

    /**
     * Must build strings the same way as the ImageEntry overload, or rules built from photos will
     * not match under verify.
     */
    fun generateRule(type: String, photo: FacePhoto): String {
        return when (type) {
            TYPE_PATH_MODIFIED -> photo.path + photo.modified
            TYPE_HASH -> photo.hash
            else -> ""
        }
    }
}
