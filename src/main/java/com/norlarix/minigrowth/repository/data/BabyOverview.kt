/*
 * Pairs a Baby with its photo count in one mutable holder.
 */
package com.norlarix.minigrowth.repository.data

class BabyOverview(
    var baby: Baby,
    var photoCount: Int
)
