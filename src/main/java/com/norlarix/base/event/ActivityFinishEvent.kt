package com.norlarix.base.event

/**
 * 这是一个消息变量，只是传达一个信号。
 */
class ActivityFinishEvent
