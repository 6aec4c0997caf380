/*
 * An order's details as the server sends them; every field, times and credits included, stays a
 * string under its server name.
 */
package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep

@Keep
class OrderInfo(
        val order_status: String,
        val order_code: String,
        val express_name: String,
        val express_num: String,
        val address: String,
        val consignee: String,
        val mobile: String,
        val goods_name: String,
        val create_time: String,
        val delivery_time: String,
        val payment_name: String,
        val goods_credits: String,
        val img_url: String
)
