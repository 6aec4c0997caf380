/*
 * Event carrying one flag, isOldUser, which is false unless the sender sets it.
 */
package com.norlarix.minigrowth.mine.event

class UserLoginEvent(val isOldUser: Boolean = false)
