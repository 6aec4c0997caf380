/*
 * Shows one photo page per baby in a pager, under a collapsing header with the current baby's
 * name, age, sex icon and avatar, plus a second avatar that jumps to another page. The
 * repository's baby list drives the pager and header: the shared babyList is refilled on each
 * update, and the adapter is rebuilt only when the count changes. Pages report their photos back
 * through updatePhotos, which sets the photo count, the upload icon and the trim flag used by the
 * more menu. Scan progress toggles a label, and the app bar offset slides a title image in and
 * out. Every click handler and update reads babyList at viewPager.currentItem.
 */
package com.norlarix.minigrowth.photo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norlarix.base.BaseFragment
import com.norlarix.base.ui.ViewUtils
import com.norlarix.base.image.transform.CircleBorderTransform
import com.norlarix.base.util.toSafeLong
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.MainActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.dialog.LoginDialog
import com.norlarix.minigrowth.photo.activity.BabyInfoActivity
import com.norlarix.minigrowth.photo.activity.PhotoUploadActivity
import com.norlarix.minigrowth.photo.dialog.MorePopup
import com.norlarix.minigrowth.photo.fragment.BabyPhotoFragment
import com.norlarix.minigrowth.plugin.BabyFlutterActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.instance
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.livedata.ScanProgressLiveData
import com.norlarix.minigrowth.util.IconSetter
import com.norlarix.minigrowth.util.formattedAge
import kotlin.math.abs
import kotlinx.android.synthetic.main.tab_fragment_photo.*

@SuppressLint("SetTextI18n")
class TabPhotoFragment : BaseFragment() {

    // Each page is a BabyPhotoFragment built from the baby id at that index. getItemPosition
    // returns POSITION_NONE, so every notifyDataSetChanged drops all existing pages and rebuilds
    // them.
    class PagerFragmentAdapter(fm: FragmentManager, var babyList: List<Baby>) : FragmentPagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            return BabyPhotoFragment.newInstance(babyList[i].id)
        }

        /**
         * FragmentPagerAdapter tags its fragments by this id, so a fragment stays tied to a baby's
         * id hash rather than to its position.
         */
        override fun getItemId(position: Int): Long {
            return babyList[position].id.hashCode().toLong()
        }

        override fun getCount() = babyList.size

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    // mScrollY is the absolute app bar offset; mTotalScrolled is the same value capped at the
    // border computed in initView.
    private var mTotalScrolled: Int = 0
    private var mScrollY: Int = 0

    // Set by updatePhotos when the current baby has photos, and passed to MorePopup.
    private var isShowTrim = false
    private var isTitleShown = false

    // The same list object is given to the adapter, so clearing and refilling it here also changes
    // the adapter's data.
    private val babyList = mutableListOf<Baby>()

    override fun onGetLayoutView() {
        super.onGetLayoutView()

        // The status bar is made fully transparent so the header draws behind it, and the title
        // layout gets a top margin of the status bar height.
        activity?.let { BarUtils.setStatusBarAlpha(it, 0) }
        BarUtils.addMarginTopEqualStatusBarHeight(layout_title)
        initView()

        BabyRepository.instance.observeAllBaby().observe(this, android.arch.lifecycle.Observer {
            // An empty list with a verified account means there is no baby yet, so the setup
            // screen opens and the host activity finishes.
            if (it.isNullOrEmpty()) {
                // Signed out (an expired token), MainActivity's gate opens the login page instead.
                if (!AccountManager.getInstance().isVerified()) return@Observer
                BabyFlutterActivity.BabyFlutterLauncher.openSetup(mContext)
                finishActivity()
                return@Observer
            }
            // Both flags are computed before the list is cleared. If the count stays the same,
            // only the header is refreshed and the pages are not rebuilt.
            val needChange = babyList.size != it.size

            // When the count goes from 1 to 2, the pager moves to the second page after the
            // rebuild.
            val twoByOne = babyList.size == 1 && it.size == 2

            babyList.clear()
            babyList.addAll(it)
            if (needChange) {
                val adapter = PagerFragmentAdapter(childFragmentManager, babyList)
                viewPager.adapter = adapter
                adapter.notifyDataSetChanged()

                if (twoByOne) {
                    viewPager.currentItem = 1
                }
            }
            // The list is known to be non-empty here, so indexing by currentItem in updateBabyInfo
            // has data to read.
            updateBabyInfo(false)
        })

        // While a scan runs, the progress label replaces the photo count label.
        ScanProgressLiveData(mContext).observe(this, android.arch.lifecycle.Observer {
            it ?: return@Observer
            ViewUtils.visible(tv_scan_progress, it.isScanning)
            ViewUtils.setGone(tv_photo_num, it.isScanning)
            tv_scan_progress.text = "正在识别相册(${it.current}/${it.total})"
        })
    }

    fun setAppBarLayoutExpanded(expanded: Boolean) {
        appBarLayout.setExpanded(expanded)
    }

    // Fills the header from the current page's baby. A birthday that parses to a number goes to
    // MainActivity.selectBaby with true. Otherwise updatePhotos supplies a date later.
    fun updateBabyInfo(animated: Boolean) {
        val baby = babyList[viewPager.currentItem]
        tv_name.text = baby.name
        tv_birthday.text = baby.formattedAge()

        IconSetter.setLeftIcon(tv_name, if (baby.sex == "F") R.mipmap.ic_female else R.mipmap.ic_male)

        val birthdayInMillis = baby.birthday?.toSafeLong()
        if (birthdayInMillis != null) {
            (activity as MainActivity).selectBaby(baby.id, true, birthdayInMillis)
        }
        var glideRequest = GlideApp.with(this)
                .load(baby.avatar)
                .placeholder(R.mipmap.ic_avator_circle)
                .transform(CircleBorderTransform(Color.WHITE, 1.5f))
        if (animated) {
            glideRequest = glideRequest.transition(DrawableTransitionOptions().crossFade(500))
        }
        glideRequest.into(iv_head)

        // the small avatar shows the baby at the mirrored position of the current page
        val otherIndex = babyList.size - viewPager.currentItem - 1
        // Example: with 3 babies, page 0 gives otherIndex 2 and page 1 gives 1, which equals the
        // current page, so the small avatar is hidden. With a single baby, 1 - 0 - 1 = 0, so it is
        // also hidden.
        when (otherIndex) {
            viewPager.currentItem -> {
                iv_head_more.visibility = View.GONE
            }
            else -> {
                iv_head_more.visibility = View.VISIBLE

                val babyMore = babyList[otherIndex]
                var glideRequest = GlideApp.with(this)
                        .load(babyMore.avatar)
                        .transform(CircleBorderTransform(Color.WHITE, 2.0f))
                        .placeholder(R.mipmap.ic_avator_circle)
                if (animated) {
                    glideRequest = glideRequest.transition(DrawableTransitionOptions().crossFade(500))
                }
                glideRequest.into(iv_head_more)

                // Tapping the small avatar switches the pager to that baby's page.
                iv_head_more.setOnClickListener {
                    viewPager.currentItem = otherIndex
                }
            }
        }
    }

    // Calls for a baby that is not on the current page are ignored.
    fun updatePhotos(baby: Baby, photos: List<FacePhoto>) {
        if (babyList[viewPager.currentItem].id == baby.id) {
            isShowTrim = photos.isNotEmpty()
            tv_photo_num.text = "共有${photos.size}张照片"

            // With no birthday, the date given to selectBaby is the last photo's timestamp, or the
            // current time if there are no photos.
            if (babyList[viewPager.currentItem].birthday == null) {
                (activity as MainActivity).run {
                    if (photos.isEmpty()) {
                        selectBaby(baby.id, false, System.currentTimeMillis())
                    } else {
                        selectBaby(baby.id, false, photos.last().timestamp)
                    }
                }
            }

            // all() is true on an empty list, so no photos shows the plain upload icon. Any photo
            // not in the cloud shows the flagged icon.
            iv_upload.setImageResource(if (photos.all { it.isCloud }) {
                R.mipmap.ic_upload
            } else {
                R.mipmap.ic_upload_flag
            })
        }
    }

    private fun initView() {
        tv_name.setOnClickListener(login())
        iv_head.setOnClickListener(login())

        iv_calendar.setOnClickListener { (activity as MainActivity).toggleDrawer() }
        // Signed-in users get the more menu for the current baby; others see the login dialog.
        iv_more.setOnClickListener {
            if (AccountManager.getInstance().isVerified()) {
                val baby = babyList[viewPager.currentItem]
                val popup = MorePopup(mContext as Activity, baby.id, babyList.size, isShowTrim)
                popup.show(iv_more)
            } else {
                activity?.let {
                    LoginDialog(it).show()
                }
            }
        }
        iv_upload.setOnClickListener {
            if (AccountManager.getInstance().isVerified()) {
                val baby = babyList[viewPager.currentItem]
                val intent = Intent(mContext, PhotoUploadActivity::class.java)
                intent.putExtra("baby_id", baby.id)
                startActivity(intent)
            } else {
                activity?.let {
                    LoginDialog(it).show()
                }
            }
        }

        // The border is the offset past which the top layout has scrolled under the title bar.
        // Example: top 600 px, title 150 px and status bar 60 px give 390, so an offset of -400
        // shows the title.
        val border = SizeUtils.getMeasuredHeight(layout_top) - SizeUtils.getMeasuredHeight(layout_title) - BarUtils.getStatusBarHeight()

        // The title image is as tall as the title bar plus the status bar, because the title
        // layout sits below the transparent status bar.
        iv_title.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.getMeasuredHeight(layout_title) + BarUtils.getStatusBarHeight())

        // The title image starts hidden and only slides in once the offset passes the border.
        iv_title.hide()
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            mScrollY = abs(i)
            mTotalScrolled = if (mScrollY > border) border else mScrollY
            when {
                mScrollY > border -> {
                    // The flag, set by the last animation started, keeps each offset callback
                    // from restarting it; the visibility changes only when a hide ends.
                    if (!isTitleShown) {
                        isTitleShown = true
                        iv_title.show()
                    }
                }
                else -> {
                    if (isTitleShown) {
                        isTitleShown = false
                        iv_title.hide()
                    }
                }
            }
        })
    }

    // Each call returns a new listener. Signed-in users open the baby info screen with the current
    // baby's id and avatar; others see the login dialog.
    private fun login(): (View) -> Unit = {
        if (AccountManager.getInstance().isVerified()) {
            val baby = babyList[viewPager.currentItem]
            val intent = Intent(mContext, BabyInfoActivity::class.java)
            intent.putExtra("extra_baby_id", baby.id)
            intent.putExtra("extra_baby_avater", baby.avatar)
            mContext.startActivity(intent)
        } else {
            activity?.let {
                LoginDialog(it).show()
            }
        }
    }

    // Slides the view up by its own measured height over 500 ms and sets it to GONE when the slide
    // ends.
    private fun View.hide() {
        animate()
                .translationY(-SizeUtils.getMeasuredHeight(this).toFloat())
                .setInterpolator(LinearInterpolator())
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        this@hide.visibility = View.GONE
                    }
                })
                .start()
    }

    // Makes the view visible as the slide starts, then eases it back to zero translation over 500
    // ms.
    private fun View.show() {
        animate()
                .translationY(0f)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        this@show.visibility = View.VISIBLE
                    }
                })
                .start()
    }

    override fun onGetLayoutId(): Int {
        return R.layout.tab_fragment_photo
    }
}
