package com.norlarix.minigrowth.mine.event

/**
 * The address at this position of the address list was chosen for the order.
 */
class AddressChangeEvent(val position: Int)
