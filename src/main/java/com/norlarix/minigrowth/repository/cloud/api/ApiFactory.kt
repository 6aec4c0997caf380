/*
 * Builds Retrofit service interfaces for the user and baby endpoints, reading the base URL from
 * app preferences on every call.
 */
package com.norlarix.minigrowth.repository.cloud.api

import com.norlarix.minigrowth.repository.cloud.ApiClient
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory

object ApiFactory {

    /**
     * enableScheduler goes to ApiClient unchanged, and a base URL changed in preferences applies
     * to the next create.
     */
    fun createUserApi(enableScheduler: Boolean = true): UserApi {
        return ApiClient.getRetrofit(PreferencesFactory.getAppPreferences().baseUrl, enableScheduler)
                .create(UserApi::class.java)
    }

    fun createBabyApi(enableScheduler: Boolean = true): BabyApi {
        return ApiClient.getRetrofit(PreferencesFactory.getAppPreferences().baseUrl, enableScheduler)
                .create(BabyApi::class.java)
    }

}
