package com.norlarix.minigrowth.repository.cloud.api

import com.norlarix.minigrowth.repository.cloud.RetrofitFactory
import com.norlarix.minigrowth.repository.prefs.Preferences

object ApiFactory {

    /**
     * The base URL is read from preferences on each call, so a changed URL affects only APIs
     * created afterwards.
     */
    fun createUserApi(enableScheduler: Boolean = true): UserApi {
        return RetrofitFactory.createRetrofit(Preferences.getApp().baseUrl, enableScheduler)
                .create(UserApi::class.java)
    }

    fun createBabyApi(enableScheduler: Boolean = true): BabyApi {
        return RetrofitFactory.createRetrofit(Preferences.getApp().baseUrl, enableScheduler)
                .create(BabyApi::class.java)
    }

}
