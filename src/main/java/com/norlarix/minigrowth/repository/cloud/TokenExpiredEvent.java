package com.norlarix.minigrowth.repository.cloud;

/**
 * 作用：token过期的时候的状态
 */
public class TokenExpiredEvent {
}
