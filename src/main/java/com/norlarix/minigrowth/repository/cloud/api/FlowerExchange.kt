/*
 * One page of exchange orders as the server returns it; FlowerExchangeItem keeps the server's
 * field names and string values.
 */
package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep

/** One page of the user's exchange orders. */
@Keep
class FlowerExchange(val list: MutableList<FlowerExchangeItem>)

@Keep
class FlowerExchangeItem(
        val goods_name: String,
        val create_time: String,
        val order_status: String,
        val order_id: String
)
