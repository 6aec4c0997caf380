/*
 * Makes a good Parcelable so it can travel in an intent. Images are written as a list of their
 * urls and rebuilt into GoodItemImg on reading, so the field order in writeToParcel and in the
 * Parcel constructor must stay the same.
 */
package com.norlarix.minigrowth.repository.cloud.api

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

/**
 * A good that can be exchanged for flowers; handed to the order screen as the "goods" extra.
 */
@Keep
class Goods(
        val id: Int,
        val goods_name: String,
        val goods_credits: String,
        val imgs: List<GoodItemImg>
) : Parcelable {

    /**
     * A null string in the parcel throws here, because every field is non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!.map { GoodItemImg(it) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(goods_name)
        parcel.writeString(goods_credits)
        parcel.writeStringList(imgs.map { it.img_url })
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Goods> {
        override fun createFromParcel(parcel: Parcel) = Goods(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Goods>(size)
    }
}

@Keep
class GoodItemImg(val img_url: String)
