/*
 * Checks that when the face engine's activation is refused, active reports false, and a full scan
 * over five baby photos leaves the data as it was. Only the baby that was already known remains,
 * and no photo is recorded. Unlike in DetectBabyTaskTest, test activation is not turned on here.
 */
package com.norlarix.minigrowth.repository.scan

import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.RepositoryManager
import com.norlarix.minigrowth.repository.service.ScanService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EngineLicenceTest {

    @get:Rule
    val scan = ScanRule()

    @Test
    fun activationIsRefusedSoTheScanFindsNothing() {
        var activated: Boolean? = null
        RepositoryManager.active(scan.owner) { activated = it }
        val known = scan.knownBaby()
        scan.putBabyPhotos(5)

        // ensureRunning starts the scan service, and runScanService runs it to its end before the
        // checks.
        ScanService.LAUNCHER.ensureRunning()
        scan.runScanService()

        // The value is compared with false, not null, so the active callback must have been
        // called.
        assertEquals(false, activated)
        assertEquals(listOf(known.id), scan.database.babyDao.queryAll().map { it.id })
        assertTrue(PhotoRepository.getInstance().queryAll().isEmpty())
    }
}
