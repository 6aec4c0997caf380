/*
 * Checks uploading against the AppServer that CloudTesting starts. Before each test a user signs
 * up and creates one album, and the album's baby id is kept. Tests insert FacePhoto rows pointing
 * at generated files and start UploadService by hand. A row counts as uploaded once its cloudUrl
 * is set, and stored bytes are read back from the server. tearDown destroys the service and clears
 * PhotoService's pause flag, set through a static call, so one test's pause is not seen by the
 * next. Other tests cover the network watchdog, mobile-data gating and the avatar path.
 */
package com.norlarix.minigrowth.repository.service

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.CompoundButton
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.activity.set.SetAccountVideoActivity
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.base.rx.RxBus
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.minigrowth.plugin.UploadResultConsumer
import com.norlarix.minigrowth.plugin.UploadSuccessFilter
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.utils.NetWatchdogUtils
import com.norlarix.stub.server.AppServer
import com.tencent.bugly.Bugly
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val photoDao get() = BabyRepository.getInstance().photoDao
    private lateinit var server: AppServer
    private lateinit var babyId: String
    private var service: ServiceController<UploadService>? = null

    @Before
    fun setUp() {
        server = CloudTesting.start()
        signUp()
        await(BabyRepository.getInstance().createAlbum("1", "2020-01-02"))
        babyId = BabyRepository.getInstance().queryAllBaby().single().id
    }

    @After
    fun tearDown() {
        service?.destroy()
        PhotoService.setPaused(false)
    }

    private fun file(size: Int) = File(app.cacheDir, UUID.randomUUID().toString())
        .apply { writeBytes(ByteArray(size) { it.toByte() }) }

    private fun photo(size: Int) = FacePhoto(id = UUID.randomUUID().toString(), babyId = babyId,
        localPath = file(size).path, photoHash = UUID.randomUUID().toString())
        .also { photoDao.insertFacePhoto(it) }

    /** UploadService as MainActivity starts it. */
    private fun startService() {
        UploadService.LAUNCHER.start()
        val intent = shadowOf(app).nextStartedService
        service = Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 1)
    }

    private fun uploaded() = photoDao.getFacePhotosByBabyId(babyId).filter { it.cloudUrl != null }

    @Test
    fun photosOfASyncedBabyAreUploadedIntoTheStore() {
        val photos = listOf(photo(30_000), photo(100))
        val events = mutableListOf<PhotoService.UploadChangedEvent>()
        val subscription = RxBus.getDefault().toObservable(PhotoService.UploadChangedEvent::class.java).subscribe { events.add(it) }

        startService()

        waitFor { uploaded().size == 2 }
        for (photo in photoDao.getFacePhotosByBabyId(babyId)) {
            // Each stored object must equal the file of the row it belongs to, matched by photo id
            // rather than by position.
            assertArrayEquals(File(photos.single { it.id == photo.id }.localPath).readBytes(), server.`object`(photo.cloudUrl))
        }
        assertTrue(PhotoService.getUploadList(babyId).isEmpty())
        assertTrue(events.isNotEmpty())
        subscription.dispose()
    }

    @Test
    fun uploadingPausesAndResumes() {
        photo(1000)
        PhotoService.setPaused(true)
        startService()
        // The test waits until the paused service has listed the photo, so the later no-upload
        // check can't pass just because nothing was queued yet.
        waitFor { PhotoService.UploadState.ready && PhotoService.getUploadList(babyId).size == 1 }
        // Thirty rounds of main-looper work with 10 ms sleeps give an upload the time to happen if
        // the pause did not hold.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(uploaded().isEmpty())
        assertFalse(PhotoService.isUploading())

        PhotoService.setPaused(false)
        // isUploading must already be true when setPaused(false) returns.
        assertTrue(PhotoService.isUploading())
        waitFor { uploaded().size == 1 }
    }

    @Test
    fun aDisconnectStopsTheUpload() {
        startService()
        waitFor { PhotoService.isUploading() }
        CloudTesting.network(wifi = false, mobile = false)

        // The broadcast is sent by hand and the main looper is idled, so the receivers run before
        // the assertion.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(PhotoService.isUploading())
    }

    @Test
    fun theWatchdogTellsEachChangeOnceWithTheNetworkTheDeviceIsOn() {
        val calls = mutableListOf<String>()
        val watchdog = NetWatchdogUtils(app)
        watchdog.setListener(object : NetWatchdogUtils.NetworkListener {
            override fun onReconnected(networkAvailable: Boolean) { calls.add("reconnected") }
            override fun onDisconnected() { calls.add("disconnected") }
            override fun onWifiConnected() { calls.add("wifi") }
            override fun onMobileConnected() { calls.add("mobile") }
        })
        watchdog.register()
        fun change(wifi: Boolean, mobile: Boolean): List<String> {
            calls.clear()
            CloudTesting.network(wifi, mobile)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
            return calls.toList()
        }

        assertEquals(listOf("reconnected", "wifi"), change(wifi = true, mobile = false))
        assertEquals(listOf("reconnected", "mobile"), change(wifi = false, mobile = true))
        // calls is cleared before each change, so each list holds only what that one broadcast
        // caused. Going online reports reconnected and then the network type, and going offline
        // reports only disconnected.
        assertEquals(listOf("disconnected"), change(wifi = false, mobile = false))
        watchdog.unregister()
    }

    /** Hands the running service, after the 1 s the reconnect waits, the commands the app sent it. */
    private fun deliver() {
        // The main looper's clock is advanced 2 s so delayed tasks run. Every start command those
        // tasks queued is then fed to the running service with startId 2. Fifty rounds of 20 ms
        // let the background work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // generateSequence stops at the first null, once no started service is left in the queue.
        generateSequence { shadowOf(app).nextStartedService }.forEach { service!!.withIntent(it).startCommand(0, 2) }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun onMobileDataNothingIsSentUntilTheSwitchIsTurnedOn() {
        // Only wifi is given, so mobile keeps the default of CloudTesting.network.
        CloudTesting.network(wifi = false)
        photo(100)
        startService() // the app's start
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        deliver()
        UploadService.LAUNCHER.launch() // a photo the scan found
        deliver()
        assertTrue(uploaded().isEmpty())
        // Neither the app's start nor the scan's launch may upload on mobile data, and the upload
        // state must not be started.
        assertFalse(PhotoService.UploadState.started)

        // 照片设置's switch turned on
        val settings = Robolectric.buildActivity(SetAccountVideoActivity::class.java).setup().get()
        settings.findViewById<CompoundButton>(R.id.switch_4g).performClick()
        // The test waits for the stored value before delivering, so the commands that follow see
        // autoUpload == "T".
        waitFor { AccountManager.getInstance().userInfo.autoUpload == "T" }
        deliver()
        waitFor { uploaded().size == 1 }
    }

    @Test
    fun theAvatarIsUploadedAndBecomesTheHeadImage() {
        val avatar = file(2000)
        val map = mapOf(avatar.path to "user_avatar_" + UUID.randomUUID())

        Bugly.applicationContext = app // as the app's start sets it
        // as FlutterPluginReceive's setUserAvatar does it
        UserRepository.getInstance().applyToken()
            .compose(RxSchedulers.ioToMain())
            .filter(UploadSuccessFilter)
            .subscribe(UploadResultConsumer(map))

        var headImg: String? = null
        waitFor {
            headImg = await(UserRepository.getInstance().getUserInfo()).single().data.headImg
            // getUserInfo is polled until headImg points into the store, because the upload and
            // the profile change finish in the background.
            headImg!!.startsWith(server.storeUrl())
        }
        assertArrayEquals(avatar.readBytes(), server.`object`(headImg))
        assertEquals(server.storeUrl() + "/minigrowth/" + map.values.single(), headImg)

        // offline after the token, the picture reaches the store and the head image stays
        val proof = await(UserRepository.getInstance().applyToken()).single()
        val next = mapOf(file(100).path to "user_avatar_" + UUID.randomUUID())
        CloudTesting.offline {
            // A proof fetched while online goes straight to the consumer, so no token request is
            // made inside the offline block.
            UploadResultConsumer(next).accept(proof)
            waitFor { server.`object`(server.storeUrl() + "/minigrowth/" + next.values.single()) != null }
        }
        assertEquals(headImg, await(UserRepository.getInstance().getUserInfo()).single().data.headImg)
    }
}
