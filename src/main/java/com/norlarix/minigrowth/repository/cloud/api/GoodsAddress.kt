/*
 * A Parcelable address for the exchange order: four strings are written and read back in the same
 * order, and changing one side without the other shifts every later field.
 */
package com.norlarix.minigrowth.repository.cloud.api

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

@Keep
class GoodsAddress(
        val id: String,
        val consignee: String,
        val mobile: String,
        val address: String
) : Parcelable {

    /**
     * A null string in the parcel throws here rather than yielding an address with missing fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(consignee)
        parcel.writeString(mobile)
        parcel.writeString(address)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GoodsAddress> {
        override fun createFromParcel(parcel: Parcel) = GoodsAddress(parcel)

        override fun newArray(size: Int) = arrayOfNulls<GoodsAddress>(size)
    }
}
