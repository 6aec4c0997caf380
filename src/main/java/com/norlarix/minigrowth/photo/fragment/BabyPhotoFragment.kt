/*
 * Shows one baby's photo grid inside a parent TabPhotoFragment and keeps it in step with
 * repository LiveData and RxBus events. onGetLayoutView resolves the baby from the id that
 * newInstance stored, builds a six-column grid and then wires the observers. Photo list changes
 * refresh the adapter, the cached mPhotoList and the parent tab. Navigation, sync, add-photo and
 * viewer events drive scrolling, reloading, picking and saving or deleting. Scrolling posts the
 * top item's timestamp back onto the bus, and a broadcast receiver re-runs the new-baby check.
 * Picked images come back through onActivityResult and are handed to PhotoRepository.addPhotos.
 */
package com.norlarix.minigrowth.photo.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.norlarix.base.BaseFragment
import com.norlarix.base.rx.RxBus
import com.norlarix.base.ui.show
import com.norlarix.base.util.toSafeLong
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.PhotoViewerDeleteConsumer
import com.norlarix.minigrowth.photo.PhotoViewerSaveConsumer
import com.norlarix.minigrowth.photo.TabPhotoFragment
import com.norlarix.minigrowth.photo.adapter.PhotoContentAdapter
import com.norlarix.minigrowth.photo.dialog.NewBabyDialog
import com.norlarix.minigrowth.photo.event.AddBabyPhotoEvent
import com.norlarix.minigrowth.photo.event.PhotoNavClickEvent
import com.norlarix.minigrowth.photo.event.PhotoScrollEvent
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.BroadcastManager
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.instance
import com.norlarix.minigrowth.repository.model.ImageEntry
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.livedata.ScanProgressLiveData
import com.norlarix.minigrowth.repository.service.SyncBabyEvent
import com.norlarix.minigrowth.util.PhotoViewerLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.wanglu.photoviewerlibrary.PhotoViewer
import com.wanglu.photoviewerlibrary.PhotoViewerDeleteEvent
import com.wanglu.photoviewerlibrary.PhotoViewerSaveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_baby_photo.*
import java.io.File

/**
 * 一个宝宝的相册Fragment,在[TabPhotoFragment]中复用
 */
class BabyPhotoFragment : BaseFragment() {

    companion object {
        /**
         * The id is stored under "extra_baby_id", the same key that onGetLayoutView reads; a
         * fragment built without it returns from setup before any view is wired.
         */
        fun newInstance(babyId: String): BabyPhotoFragment {
            val photoFragment = BabyPhotoFragment()
            val bundle = Bundle()
            bundle.putString("extra_baby_id", babyId)
            photoFragment.arguments = bundle
            return photoFragment
        }

    }

    /**
     * Assigned only in onGetLayoutView when the id resolves to a baby; setUserVisibleHint guards
     * with isInitialized, while the bus filters, showPhoto and addPhotos read it directly.
     */
    private lateinit var mBaby: Baby
    /**
     * A copy of the latest list emitted by the photo LiveData; showPhoto, the delete consumer and
     * the parent tab all read this copy rather than the adapter.
     */
    private var mPhotoList: MutableList<FacePhoto> = mutableListOf()
    var newBabyDialog: NewBabyDialog? = null

    override fun onGetLayoutId(): Int = R.layout.fragment_baby_photo

    override fun onGetLayoutView() {
        super.onGetLayoutView()
        val babyId = arguments?.getString("extra_baby_id") ?: return
        val findBaby = BabyRepository.instance.queryBabyById(babyId)
        if (findBaby != null) {
            mBaby = findBaby
        }
        else {
            // 没找到宝宝,直接退出
            return
        }

        val adapter = PhotoContentAdapter(this)
        // Each row has 6 spans and each item's spanSize picks how many it takes, so spanSize 6
        // fills a row and spanSize 2 puts three items side by side.
        val layoutManager = GridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                return item.spanSize
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Every emission replaces the cached list, feeds the adapter with the current baby and
        // refreshes the parent tab, so all three see the same photos.
        PhotoRepository.instance.observeByBabyId(babyId).observe(this, Observer {
            if (it != null) {
                mPhotoList.clear()
                mPhotoList.addAll(it)
                adapter.update(it, mBaby)

                val tab = getTabPhotoFragment()
                if (tab != null) {
                    tab.updatePhotos(mBaby, mPhotoList)
                }

                // The empty layout is shown when the list is empty and hidden otherwise.
                layout_empty.show(it.isEmpty())
            }
        })
        BabyRepository.instance.observeBabyById(babyId).observe(this, Observer {
            // A missing baby or birthday yields a null birthday for the adapter.
            adapter.birthday = it?.birthday?.toSafeLong()
        })

        // The item with the clicked timestamp is scrolled to 60dp below the top, and the parent is
        // told whether it is the first position; a negative position means no match and nothing
        // happens.
        subscribe(RxBus.getDefault().toObservable(PhotoNavClickEvent::class.java).filter { it.babyId == mBaby.id }.subscribe { event ->
            val timestamp = event.item.timestamp
            val findPositionByTimestamp = adapter.findPositionByTimestamp(timestamp)
            if (findPositionByTimestamp >= 0) {
                layoutManager.scrollToPositionWithOffset(findPositionByTimestamp, SizeUtils.dp2px(60F))
                // 如果是第一项
                val tabPhotoFragment = getTabPhotoFragment()
                if (tabPhotoFragment != null) {
                    tabPhotoFragment.updateBabyInfo(findPositionByTimestamp == 0)
                }
            }
        })

        // The handler touches the adapter, so it is moved to the main thread; if the baby can no
        // longer be found, the old mBaby is kept after the redraw.
        subscribe(RxBus.getDefault()
                .toObservable(SyncBabyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter.notifyDataSetChanged()
                    val newBaby = BabyRepository.instance.queryBabyById(babyId) ?: return@subscribe
                    mBaby = newBaby
                    adapter.update(mPhotoList, mBaby)
                })

        subscribe(RxBus.getDefault().toObservable(AddBabyPhotoEvent::class.java)
                .filter { it.babyId == mBaby.id }
                .subscribe { event ->
                    onCameraClick(event.isCamera)
                })

        subscribe(RxBus.getDefault().toObservable(PhotoViewerSaveEvent::class.java).filter { it.babyId == mBaby.id }.subscribe { event ->
            PhotoViewerSaveConsumer.accept(event, mContext, this)
        })

        // Unlike the save event, deletes are not filtered by baby id, so every instance passes the
        // event with its own mPhotoList to the consumer.
        subscribe(RxBus.getDefault().toObservable(PhotoViewerDeleteEvent::class.java).subscribe { event ->
            PhotoViewerDeleteConsumer.accept(event, mPhotoList, this)
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findFirstVisibleItemPosition returns a negative value when nothing is visible,
                // and that case posts no event.
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition >= 0) {
                    val item = adapter.getItem(firstVisibleItemPosition)
                    RxBus.getDefault().post(PhotoScrollEvent(item.timestamp))
                }
            }
        })

        //监听新宝宝
        mContext.registerReceiver(newBabyReceiver, IntentFilter(BroadcastManager.ACTION_PHOTO_ADD))
        // The check runs once here and again on each ACTION_PHOTO_ADD broadcast.
        checkNewBaby()

        ScanProgressLiveData(mContext).observe(this, Observer {
            if(it==null){
                return@Observer
            }
            // The empty-state text shows scan progress as current/total, e.g. "(3/10)", and the
            // no-photos message once the progress is empty.
            tv_empty.text = if(it.isEmpty) {
                "暂未找到任何宝宝照片~"
            } else {
                "正在识别相册(${it.current}/${it.total})"
            }
        })
    }

    private val newBabyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            checkNewBaby()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If setup returned before registering the receiver, unregisterReceiver throws, and that
        // exception is swallowed here.
        try {
            mContext.unregisterReceiver(newBabyReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * 判断是否发现新宝宝
     */
    private fun checkNewBaby() {
        // Dialogs appear only while the parent is shown and this page is the visible one;
        // parentFragment is asserted non-null, so this fragment must be nested.
        if (parentFragment!!.isHidden || !userVisibleHint) {
            return
        }
        // A dialog already on screen blocks a second one.
        if (newBabyDialog != null && newBabyDialog!!.isShowing) {
            return
        }
        // A null from queryMatchingBaby means no matching baby, so no dialog is shown.
        val targetBaby = BabyRepository.instance.queryMatchingBaby(mBaby) ?: return
        newBabyDialog = NewBabyDialog(mContext, mBaby, targetBaby)
        newBabyDialog?.show()
    }

    /**
     * Whenever this page becomes visible, the tab header is pointed at this baby's photos and the
     * new-baby check runs again; a page whose baby is not loaded (yet) has nothing to show.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val photoFragment = getTabPhotoFragment()
        if (isVisibleToUser && photoFragment != null && ::mBaby.isInitialized) {
            photoFragment.updatePhotos(mBaby, mPhotoList)
            photoFragment.updateBabyInfo(true)
            checkNewBaby()
        }
    }

    private fun getTabPhotoFragment(): TabPhotoFragment? {
        return parentFragment as? TabPhotoFragment
    }

    /**
     * 查看大图
     * @param position RecyclerView中的item位置
     */
    fun showPhoto(photo: FacePhoto, position: Int) {
        val photoUrls = ArrayList<String>()
        var index = 0

        // Every cached photo contributes its URL, with null becoming an empty string, and index
        // ends at the list position whose id matches; with no match it stays 0.
        mPhotoList.forEachIndexed { i, item ->
            photoUrls.add(item.url.orEmpty())
            if (photo.id == item.id) {
                index = i
            }
        }
        // setPosition gets the grid position passed by the caller, and setInitialIndex gets the
        // index in the URL list built above.
        PhotoViewer.create(photoUrls)
                .setBabyId(mBaby.id)
                .setPosition(position)
                .setInitialIndex(index)
                .setThumbnailView(recyclerView)
                .setImageLoader(PhotoViewerLoader)
                .start(this)
    }

    fun onCameraClick(isCamera: Boolean) {
        // Camera mode takes a single shot, while gallery mode allows up to 99 images; both report
        // back under CHOOSE_REQUEST.
        if (isCamera) {
            // The request code must match the check in onActivityResult, or the picked photos are
            // ignored.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                    .isCamera(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        else {
            //打开相册
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(99)
                    .isCamera(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results from other requests are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) {
            return
        }
        val selectList = PictureSelector.obtainMultipleResult(data)
        // A null or empty selection adds nothing.
        if (selectList.isNullOrEmpty()) {
            return
        }
        addPhotos(selectList)
    }

    /**
     * 给宝宝添加新照片
     */
    private fun addPhotos(photoList: MutableList<LocalMedia>) {
        val entries = mutableListOf<ImageEntry>()
        // Each picked item becomes an ImageEntry with its path, the file's last-modified time, its
        // width and its height; File.lastModified returns 0 for a path that does not exist.
        for (img in photoList) {
            val path = img.path
            val file = File(path)
            entries.add(ImageEntry(
                    img.path,
                    file.lastModified(),
                    img.width,
                    img.height))
        }
        // The entries are handed to the repository under this baby's id; the grid refreshes only
        // when the photo LiveData observed in onGetLayoutView emits again.
        PhotoRepository.instance.addPhotos(mBaby.id, entries)
    }

}
