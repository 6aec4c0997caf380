/*
 * Sets the app up the way its start does and gives the cloud tests helpers for network state,
 * server address, sign-up and waiting. Requests are made from the test thread, but their results
 * arrive through the Robolectric main looper. For that reason await and waitFor idle that looper
 * in a loop instead of blocking. offline and reach change the base URL setting and drop the
 * repositories' static instances, so the next getInstance builds them on the new address. start
 * must run before the other helpers in each test, because they rely on the app state, the URL and
 * the network it sets.
 */
package com.norlarix.minigrowth.repository.cloud

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.norlarix.base.AppContext
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.RepositoryManager
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory
import com.norlarix.stub.server.AppServer
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** The app set up as its start does it, pointed at the server replacement, with empty tables. */
object CloudTesting {

    /**
     * The base URL is written after RepositoryManager.init and before any request is made.
     * Clearing the three tables through babyDao gives every test empty local baby, face and photo
     * tables.
     */
    fun start(): AppServer {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        RepositoryManager.init(app)
        PreferencesFactory.getAppPreferences().baseUrl = AppServer.get().baseUrl()
        network(wifi = true)
        BabyRepository.getInstance().babyDao.run {
            clearBabyTable()
            clearStandardFaceTable()
            clearFacePhotoTable()
        }
        return AppServer.get()
    }

    /** The device on Wi-Fi (as the tests run unless they say otherwise), on mobile data or on neither. */
    fun network(wifi: Boolean, mobile: Boolean = !wifi) {
        // Builds a shadow NetworkInfo whose detailed state and plain state are both CONNECTED or
        // both DISCONNECTED; 0 is the subtype and true marks the network as available.
        fun info(type: Int, on: Boolean) = ShadowNetworkInfo.newInstance(
            if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
            if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile))
        // When both networks are on, Wi-Fi is the active one; when neither is on, the active
        // network is null, which is how the device looks offline. network(wifi = false) leaves
        // mobile on by default, so mobile becomes active.
        connectivity.setActiveNetworkInfo(if (wifi || mobile) info(if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE, true) else null)
    }

    /**
     * Runs the block with the server out of reach, as with no network, and waits for its requests
     * to fail. An error that no subscriber takes would crash the app, so it fails the test.
     */
    fun offline(block: () -> Unit) {
        // A CopyOnWriteArrayList because the handler can be called on a background thread while
        // the test thread reads the list.
        val crashes = CopyOnWriteArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        // ServerSocket(0) takes a free local port and use closes it at once, so the URL points at
        // a port where nothing listens and requests fail with a connection error.
        reach(ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" })
        try {
            block()
            // Ten rounds of idling the main looper with 20 ms pauses, about 200 ms, give the
            // failing requests time to deliver their errors before the crashes are checked.
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        } finally {
            // The finally block puts back the AppServer address and the default error handling
            // even when block throws, so one failing test does not leave later tests offline.
            reach(AppServer.get().baseUrl())
            RxJavaPlugins.setErrorHandler(null)
        }
        // Any caught errors are printed in the assertion message.
        assertTrue(crashes.toString(), crashes.isEmpty())
    }

    /** Points the base URL setting at the address; the repositories build their APIs on it anew. */
    private fun reach(baseUrl: String) {
        PreferencesFactory.getAppPreferences().baseUrl = baseUrl
        for (repository in listOf(UserRepository::class.java, BabyRepository::class.java)) {
            // Reflection sets each repository's static instance field to null, so the next
            // getInstance creates a new repository that reads the new URL.
            repository.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** A new user registered and logged in; returns its user id. */
    fun signUp(): String {
        val userId = UUID.randomUUID().toString()
        // The assertion shows the server's message when registration fails; AccountManager.login
        // then makes later requests carry this user's token.
        val registered = await(UserRepository.getInstance().register(userId, "妈妈", "", "1")).single()
        assertTrue(registered.message, registered.isSuccess)
        AccountManager.getInstance().login(registered.data.userInfo)
        return userId
    }

    /** Subscribes and runs the main looper until the observable ends; returns its values. */
    fun <T> await(observable: Observable<T>): List<T> {
        val values = CopyOnWriteArrayList<T>()
        var error: Throwable? = null
        var done = false
        // Both the error path and the completion path set done. The error is stored and rethrown
        // on the test thread as an AssertionError that carries the original cause.
        observable.subscribe({ values.add(it) }, { error = it; done = true }, { done = true })
        waitFor { done }
        error?.let { throw AssertionError(it) }
        return values
    }

    fun waitFor(condition: () -> Boolean) {
        // Checks the condition, idles the main looper and sleeps 10 ms, for up to 10 seconds;
        // after that check throws IllegalStateException("timed out"). A condition that is already
        // true returns at once without idling the looper.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
