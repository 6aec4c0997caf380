/*
 * Observes ScanProgressLiveData on ScanRule's resumed owner while a scan runs over three photos,
 * and checks the exact sequence of current/total/isScanning values it publishes.
 */
package com.norlarix.minigrowth.repository.scan

import android.arch.lifecycle.Observer
import com.arcsoft.face.FaceEngine
import com.norlarix.minigrowth.repository.livedata.ScanProgressLiveData
import com.norlarix.minigrowth.repository.service.ScanService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanProgressTest {

    @get:Rule
    val scan = ScanRule()

    @Test
    fun theScanPublishesItsProgress() {
        FaceEngine.setTestActivated(true)
        scan.knownBaby()
        scan.putBabyPhotos(3)
        val seen = ArrayList<String>()
        ScanProgressLiveData(scan.context).observe(scan.owner, Observer {
            seen.add("${it!!.current}/${it.total} ${it.isScanning}")
        })

        ScanService.LAUNCHER.ensureRunning()
        scan.runScanService()

        // The first value, 0/0 false, comes before the scan starts. After it comes one value per
        // photo, and the last one reports that scanning has stopped.
        assertEquals(listOf("0/0 false", "1/3 true", "2/3 true", "3/3 false"), seen)
    }
}
