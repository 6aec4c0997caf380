/*
 * Home screen that first checks for permissions, a verified account and at least one baby; if any
 * is missing it redirects and finishes. Once past these checks, it builds a drawer with a photo
 * list beside three tab fragments. It listens on RxBus for token expiry, login and photo events,
 * and watches external images so the scan, upload and sync services keep running. Subscriptions go
 * through addDisposable, and the image observer is unregistered in onDestroy.
 */
package com.norlarix.minigrowth

import android.content.Intent
import android.database.ContentObserver
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.norlarix.base.BaseActivity
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.tab.MimeFragment
import com.norlarix.minigrowth.mine.TabMineFragment
import com.norlarix.minigrowth.mine.event.UserLoginEvent
import com.norlarix.minigrowth.photo.TabPhotoFragment
import com.norlarix.minigrowth.photo.adapter.PhotoNavAdapter
import com.norlarix.minigrowth.photo.event.PhotoEvent
import com.norlarix.minigrowth.plugin.BabyFlutterActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.TokenExpiredEvent
import com.norlarix.minigrowth.repository.service.ScanService
import com.norlarix.minigrowth.repository.service.SyncService
import com.norlarix.minigrowth.repository.service.UploadService
import com.norlarix.minigrowth.util.PermissionManager

@Route(path = "/home/main")
class MainActivity : BaseActivity() {

    /**
     * Tab order is 0 photos, 1 MimeFragment, 2 mine; selectTab indices refer to this list.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Built with the activity as its context. PhotoEvent and selectBaby update it, and initView
     * attaches it to the drawer's RecyclerView.
     */
    private val photoAdapter: PhotoNavAdapter = PhotoNavAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a redirect nothing below runs, so a finishing activity gets no views,
        // subscriptions or observer.
        if (checkPage()) return
        initView()
        addDisposable(RxBus.getDefault()
            .toObservable(TokenExpiredEvent::class.java)
            // every request the expired token made posts one; the first signs out
            .filter { AccountManager.getInstance().isVerified() }
            .subscribe {
                // Clears the account and local database, then relaunches MainActivity so checkPage
                // runs again against the cleared state.
                AccountManager.getInstance().clear()
                BabyRepository.getInstance().clearDatabase()
                launch(MainActivity::class.java)
            })

        addDisposable(RxBus.getDefault()
            .toObservable(UserLoginEvent::class.java)
            .subscribe {
                // An old user gets a fresh home screen by finishing and relaunching. Otherwise
                // only syncServices runs, which starts upload and sync when the account is
                // verified.
                if (it.isOldUser) {
                    finish()
                    launch(MainActivity::class.java)
                } else {
                    syncServices()
                }
            })

        addDisposable(RxBus.getDefault()
            .toObservable(PhotoEvent::class.java)
            .subscribe {
                photoAdapter.updateTimestamp(it.timestamp)
            })

        // Services start once here; imageObserver repeats this on each change it receives.
        syncServices()
        // With notifyForDescendants false, only changes reported on this exact URI or its
        // ancestors reach onChange, not changes on descendant item URIs.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            false,
            imageObserver
        )
    }

    /**
     * Returns true once it has redirected and finished. Checks run in order: permissions, then
     * verification, then babies. A verified user lacking permissions therefore sees the permission
     * screen first.
     */
    private fun checkPage(): Boolean {
        if (PermissionManager.hasAll().not()) {
            startActivity(Intent(this@MainActivity, OpenPermissionActivity::class.java))
            finish()
            return true
        }

        val accountManager = AccountManager.getInstance()
        if (!accountManager.isVerified()) {
            BabyFlutterActivity.BabyFlutterLauncher.openLogin(this)
            finish()
            return true
        }

        if (BabyRepository.getInstance().queryAllBaby().isEmpty()) {
            BabyFlutterActivity.BabyFlutterLauncher.openSetup(this)
            finish()
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        contentResolver.unregisterContentObserver(imageObserver)
    }

    /**
     * Handler() binds to the looper of the thread that constructs the activity, the main thread,
     * so onChange and syncServices run there.
     */
    private val imageObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            syncServices()
        }
    }

    /**
     * An intent reaching this existing instance reruns the checks and restarts the services; views
     * and subscriptions are not rebuilt.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (checkPage()) return
        syncServices()
    }

    /**
     * ScanService is kept running even when signed out; upload and sync start only for a verified
     * account.
     */
    private fun syncServices() {
        ScanService.LAUNCHER.ensureRunning()
        val accountManager = AccountManager.getInstance()
        if (accountManager.isVerified()) {
            UploadService.LAUNCHER.start()
            SyncService.LAUNCHER.start()
        }
    }

    private fun initView() {
        // tints the fake status bar above the drawer
        BarUtils.setStatusBarColor4Drawer(
            this@MainActivity,
            findViewById(R.id.drawer_layout),
            findViewById(R.id.fake_status_bar),
            ContextCompat.getColor(this, android.R.color.white),
            0,
            false
        )
        findViewById<LinearLayout>(R.id.nav_view).run {
            val params = layoutParams
            // Drawer width is a third of the screen plus 10dp. On a 1080px screen at density 3,
            // that is 360 + 30 = 390px.
            params.width = (ScreenUtils.getScreenWidth() / 3) + SizeUtils.dp2px(10f)
            layoutParams = params
        }
        // Top padding equal to the status bar height keeps drawer content below the bar.
        findViewById<LinearLayout>(R.id.nav_view).setPadding(
            0,
            BarUtils.getStatusBarHeight(),
            0,
            0
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).run {
            // A transparent scrim leaves the content behind an open drawer undimmed.
            setScrimColor(Color.TRANSPARENT)
        }
        fragments.add(TabPhotoFragment())
        fragments.add(MimeFragment())
        fragments.add(TabMineFragment())
        // Adds all three fragments with index 0 shown and the others hidden, so switching tabs
        // only toggles visibility.
        FragmentUtils.add(supportFragmentManager, fragments, R.id.container, 0)
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).run {
            // No branch selects index 1. Returning true marks any tapped item as selected.
            setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.menu_photo -> selectTab(0)
                    R.id.menu_mine -> selectTab(2)
                }
                true
            }
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).run {
            // A null tint list shows the menu icons in their own colours.
            itemIconTintList = null
        }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = photoAdapter
        }
    }

    /**
     * Shows fragments[index] and hides the rest. The drawer can open only on the photo tab (index
     * 0) and is locked closed elsewhere.
     */
    private fun selectTab(index: Int) {
        FragmentUtils.showHide(index, fragments)
        if (index > 0) {
            findViewById<DrawerLayout>(R.id.drawer_layout)
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            findViewById<DrawerLayout>(R.id.drawer_layout)
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    /**
     * babyId is set before the date call; isBirthday chooses which adapter method receives date.
     */
    fun selectBaby(babyId: String, isBirthday: Boolean, date: Long) {
        photoAdapter.babyId = babyId
        if (isBirthday) {
            photoAdapter.showBirthday(date)
        } else {
            photoAdapter.showDate(date)
        }
    }

    /**
     * Public so code holding this activity can open or close the start-edge drawer.
     */
    fun toggleDrawer() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }
    }

    /**
     * Back closes an open drawer first; only when it is shut does default back handling run.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
