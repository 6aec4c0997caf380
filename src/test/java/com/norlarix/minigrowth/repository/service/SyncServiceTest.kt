/*
 * Puts a baby with hasSync = true and one face into a newly signed-up user's database, then starts
 * SyncService by hand. The test waits for a SyncBabyEvent on RxBus as the sign that the sync is
 * over. It then checks that the face is no longer returned as unsynced and that the server's login
 * data lists the baby with that face id.
 */
package com.norlarix.minigrowth.repository.service

import android.graphics.Rect
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.StandardFace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncServiceTest {

    @Test
    fun unsyncedBabiesAndFacesAreSentAndMarkedSynced() {
        CloudTesting.start()
        val userId = signUp()
        val repository = BabyRepository.getInstance()
        // a baby the user picked from the scan, with its face, not on the server yet
        val baby = Baby("baby-sync-$userId", name = "团团", hasSync = true)
        repository.babyDao.insert(baby)
        repository.faceDao.insert(StandardFace("face-$userId", baby.id, byteArrayOf(7), "hash", null, 1L, Rect(0, 0, 9, 9), 0, 1))
        val events = mutableListOf<SyncBabyEvent>()
        val subscription = RxBus.getDefault().toObservable(SyncBabyEvent::class.java).subscribe { events.add(it) }

        SyncService.LAUNCHER.start()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // Robolectric only queues started services, so the test creates this one and delivers its
        // start command itself.
        Robolectric.buildService(SyncService::class.java, intent).create().startCommand(0, 1)

        waitFor { events.isNotEmpty() }
        assertTrue(repository.faceDao.queryNotSyncByBabyIds(listOf(baby.id)).isEmpty())
        // single() requires the server to hold exactly one baby for this user.
        val onServer = await(UserRepository.getInstance().login(userId, "1")).single().data.babyInfo.single()
        assertEquals("face-$userId", onServer.babyFace!!.single().faceId)
        subscription.dispose()
    }
}
