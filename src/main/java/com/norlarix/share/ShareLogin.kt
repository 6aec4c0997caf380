package com.norlarix.share

/**
 * The account a third-party sign-in returns.
 */
class ShareLogin(val nickname: String?, val userID: String?, val icon: String?)
