/*
 * Shows a baby's photos grouped by day so the user can select some and then delete them, share
 * them or change their date. Photo lists arrive from a repository observer into setData, which
 * rebuilds the day groups and keeps earlier selections by photo id. It then gives a single
 * DelegateAdapter one header adapter and one item adapter for each group. checkList is the shared
 * selection: operaCheckList adds and removes entries, initTopRightTv empties it, and the delete,
 * time and share actions all read it. The top-right cancel text is enabled only while checkList
 * holds at least one photo.
 */
package com.norlarix.minigrowth.photo.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.base.util.DialogUtils
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.dialog.ShareDialog
import com.norlarix.minigrowth.photo.adapter.DateHeaderAdapter
import com.norlarix.minigrowth.photo.adapter.PhotoItemAdapter
import com.norlarix.minigrowth.photo.model.PhotoEdit
import com.norlarix.minigrowth.photo.model.PhotoEditInfo
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.service.PhotoService
import com.norlarix.minigrowth.util.DateFormats
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

/**
 * 照片编辑界面，删除、分享、设置时间
 */
class PhotoTrimActivity : TopBarActivity() {

    /**
     * Set in onViewCreated; setData reaches it through null-safe calls.
     */
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Day groups, rebuilt by every setData call in the order each day first appears in the
     * observed list.
     */
    private var photoGroups: MutableList<PhotoEdit> = ArrayList()
    /**
     * Holds header and item adapters in turn, one pair per day group; setData reads the previous
     * item adapters for selection state before it clears this list.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    /**
     * Photos currently selected; the delete, time and share buttons refuse to run while it is
     * empty.
     */
    private var checkList: MutableList<FacePhoto> = ArrayList()

    /**
     * Reused by the date picker callback, which sets only year, month and day, so the time of day
     * stays as it was when this field was created.
     */
    private var calendar: Calendar = Calendar.getInstance(Locale.CHINA)

    override fun onGetLayoutId(): Int = R.layout.activity_photo_trim

    override fun onViewCreated() {
        super.onViewCreated()
        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("所有照片")

        // Cancel unticks every item in every photo item adapter, then empties the selection and
        // disables this button.
        topBar.setRightText("取消", View.OnClickListener {
            //取消后需要把里面的数据变为false
            adapters.filterIsInstance<PhotoItemAdapter>()
                .forEach {
                    it.clearCheck()
                }
            //清空checklist并设置topbar 按钮不可用
            initTopRightTv()
        })
        // A colour state list lets the text colour follow the enabled flag that the selection code
        // toggles.
        topBar.rightTextView.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.slt_btn_color))

        setupClickListeners()

        val layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        delegateAdapter = DelegateAdapter(layoutManager, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = delegateAdapter

        // The same extra is read again when sharing, so this id selects both the observed photos
        // and the share target.
        val babyId = intent.getStringExtra("baby_id")

        // Bound to this activity's lifecycle; each non-null list rebuilds all groups and adapters.
        PhotoRepository.getInstance().observeByBabyId(babyId).observe(this@PhotoTrimActivity, Observer {
            if (it != null) {
                setData(it)
            }
        })
    }


    /**
     * 设置数据并且根据数据分组
     */
    private fun setData(list: List<FacePhoto>) {
        // An empty list closes the screen.
        if (list.isEmpty()) {
            finish()
        }
        photoGroups.clear()
        //清空选中列表
        initTopRightTv()

        // Snapshot of the old items, taken before the adapters are replaced, so a photo that was
        // selected before this rebuild stays selected when its id comes back.
        val tempList = mutableListOf<PhotoEditInfo>()
        adapters.filterIsInstance<PhotoItemAdapter>()
            .forEach {
                tempList.addAll(it.items)
            }

        // Grouping example: photos from 09:00 and 21:00 on one day format to the same
        // DateFormats.yyyy_MM_dd string and join one group, while a photo from the next day starts
        // a new group after it.
        list.forEach { photo ->
            var dateGroupFound = false
            //取出date
            val dateStr = TimeUtils.millis2String(photo.orderDate, DateFormats.yyyy_MM_dd)
            photoGroups.forEach {
                if (StringUtils.equals(it.date, dateStr)) {
                    //如果组别中已经存在该日期
                    val photoEdit = PhotoEditInfo(facePhoto = photo)
                    val info = tempList.find { x ->
                        x.facePhoto.id == photo.id
                    }
                    // A photo missing from the snapshot starts unselected. Selected photos are
                    // added to checkList again because initTopRightTv emptied it above.
                    photoEdit.isCheck = info?.isCheck ?: false

                    if(photoEdit.isCheck){
                        checkList.add(photo)
                    }
                    it.photos.add(photoEdit)
                    dateGroupFound = true
                    // Only leaves this group's lambda, not the loop over groups; the flag is what
                    // stops a second group from being created.
                    return@forEach
                }
            }
            //如果没有这个日期 则进行重新创建
            if (!dateGroupFound) {
                val group = PhotoEdit()
                group.date = dateStr
                val photoEdit = PhotoEditInfo(facePhoto = photo)
                val info = tempList.find { x ->
                    x.facePhoto.id == photo.id
                }
                photoEdit.isCheck = info?.isCheck ?: false

                if(photoEdit.isCheck){
                    checkList.add(photo)
                }

                group.photos.add(photoEdit)
                photoGroups.add(group)
            }
        }

        // Restored selections can be acted on, as operaCheckList allows.
        topBar.rightTextView.isEnabled = checkList.size > 0

        // The old adapters are dropped only after the snapshot above has been read from them.
        adapters.clear()
        photoGroups.forEachIndexed { _, group ->
            //头部日期
            val dateList = ArrayList<String>()
            dateList.add(group.date)
            // Each header adapter gets a one-element list holding its group's date.
            adapters.add(DateHeaderAdapter(this@PhotoTrimActivity, dateList))
            //图片数据
            val itemAdapter = PhotoItemAdapter(this@PhotoTrimActivity, group.photos)
            adapters.add(itemAdapter)
        }

        // Replaces every section at once and redraws the list.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }


    /**
     * 清理checkList
     */
    fun initTopRightTv() {
        // Empties the selection only; the tick flags on items are left to callers such as the
        // cancel handler, which clears them first.
        checkList.clear()
        topBar.rightTextView.isEnabled = false
    }

    /**
     * 操作checklist
     */
    fun operaCheckList(facePhoto: FacePhoto, isAdd: Boolean) {
        // There is no duplicate check: adding one photo twice keeps two entries, and remove drops
        // only the first equal entry.
        if (isAdd) {
            checkList.add(facePhoto)
        } else {
            checkList.remove(facePhoto)
        }
        //非空时右上角按钮可用
        topBar.rightTextView.isEnabled = checkList.size > 0
    }


    @SuppressLint("NewApi")
    private fun setupClickListeners() {

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {

            // Also checks photoGroups, so nothing runs before the first list has arrived.
            if (checkList.isEmpty() || photoGroups.isEmpty()) {
                showMessage("请选择照片")
                return@setOnClickListener
            }

            DialogUtils.show(this@PhotoTrimActivity, "确定删除此文件吗？", "这些照片将从小成长的\"云相册\"中删除。", "删除", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {

                    // Cloud photos are deleted on the server first. They leave the local
                    // repository only in the success callback, which also clears the selection.
                    val cloudList = checkList.filter {
                        it.isCloud
                    }

                    if (cloudList.isNotEmpty()) {

                        addDisposable(UserRepository.getInstance()
                                .deleteBabyPhoto(cloudList.map {
                                    it.id
                                }.toTypedArray())
                                .compose(RxSchedulers.applySchedulers(this@PhotoTrimActivity))
                                .compose(RxSchedulers.bindLifecycle(this@PhotoTrimActivity))
                                .subscribe {
                                    cloudList.forEach {
                                        PhotoRepository.getInstance().deletePhoto(it)
                                    }
                                    //清理编辑
                                    initTopRightTv()
                                    dialog?.dismiss()
                                })
                    }

                    // Photos that were never uploaded are removed through PhotoService and the
                    // repository straight away, without waiting for the server call above.
                    val locList = checkList.filter {
                        !it.isCloud
                    }
                    //未上传到云端的照片
                    val entityIds = locList.map {
                        it.id
                    }
                    PhotoService.removePhotos(entityIds)

                    locList.forEach {
                        PhotoRepository.getInstance().deletePhoto(it)
                    }

                }
            })
        }

        findViewById<TextView>(R.id.tv_time).setOnClickListener {

            if (checkList.isEmpty() || photoGroups.isEmpty()) {
                showMessage("请选择照片")
                return@setOnClickListener
            }

            //获取第一张图片的时间进行设置
            val facePhoto = checkList[0]
            //只取时间
            val year = TimeUtils.millis2String(facePhoto.orderDate, DateFormats.yyyy)
            val month = TimeUtils.millis2String(facePhoto.orderDate, DateFormats.mm)
            val day = TimeUtils.millis2String(facePhoto.orderDate, DateFormats.dd)

            // DatePickerDialog counts months from 0, so the formatted month is lowered by one, and
            // the listener's m goes into Calendar.MONTH unchanged; for example, a formatted 03
            // opens the picker on index 2.
            DatePickerDialog(this@PhotoTrimActivity,
                    DatePickerDialog.OnDateSetListener { _, y, m, d ->
                        calendar.set(Calendar.YEAR, y)
                        calendar.set(Calendar.MONTH, m)
                        calendar.set(Calendar.DAY_OF_MONTH, d)
                        operaItemTime(calendar.timeInMillis)
                    },
                    year.toInt(),
                    month.toInt() - 1,
                    day.toInt())
                    .show()

        }

        findViewById<TextView>(R.id.tv_share).setOnClickListener {

            if (checkList.isEmpty() || photoGroups.isEmpty()) {
                showMessage("请选择照片")
                return@setOnClickListener
            }
            // Sharing needs every selected photo to be on the cloud, so a single local photo
            // blocks the whole share.
            val hasLocal = checkList.any { !it.isCloud }
            if (hasLocal) {
                showMessage("分享只能选择已上传到云端的图片")
                return@setOnClickListener
            }

            // Builds a comma-separated id list; for example, ids 5, 8 and 13 become "5,8,13".
            var count = 0
            val stringBuilder = StringBuilder()
            checkList.forEach {
                if (count > 0) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(it.id)
                count++
            }

            val babyId = intent.getStringExtra("baby_id")

            addDisposable(UserRepository.getInstance()
                    .addShareBabyPhoto(stringBuilder.toString(), babyId)
                    .compose(RxSchedulers.applySchedulers(this@PhotoTrimActivity))
                    .compose(RxSchedulers.bindLifecycle(this@PhotoTrimActivity))
                    .subscribe {
                        // The share dialog opens only when the response carries a non-empty URL.
                        if (ObjectUtils.isNotEmpty(it.data.url)) {
                            // 分享成功，弹出对话框
                            val baby = BabyRepository.getInstance().queryBabyById(babyId)
                            // Falls back to 宝宝 when the baby is not found or its name is empty.
                            var name = "宝宝"
                            if (ObjectUtils.isEmpty(baby?.name)) {
                                name = "宝宝"
                            } else if (baby != null) {
                                name = baby.name ?: "宝宝"
                            }
                            val shareTitle = "${name}在小成长又有新照片啦！"
                            ShareDialog(this@PhotoTrimActivity)
                                    .setTitle(shareTitle)
                                    .setShareUrl(it.data.url)
                                    .setSingleText(shareTitle + "分享给最亲的人")
                                    .setImgUrl(baby?.avatar)
                                    .show()
                        }
                    })
        }
    }


    /**
     * 操作确定的时间
     */
    private fun operaItemTime(time: Long) {
        //如果点击的时间大于今天，则不可以设置
        if (time > TimeUtils.getNowMills()) {
            showMessage("您选的时间不能超过今天")
            return
        }

        // Only cloud photo ids go to the server. When there are none, every selected photo is
        // updated locally at once and the selection is kept.
        val cloudList = checkList.filter {
            it.isCloud
        }.map {
            it.id
        }
        if (cloudList.isEmpty()) {
            checkList.forEach {
                it.orderDate = time
                PhotoRepository.getInstance().update(it)
            }
        } else {
            // When any cloud photo is selected, the local update of all selected photos, local
            // ones included, waits for the server's success callback, which then clears the
            // selection. The time is sent as a millisecond string.
            addDisposable(UserRepository.getInstance()
                    .updateBabyPhotoTime(cloudList.toTypedArray(), time.toString())
                    .compose(RxSchedulers.applySchedulers(this@PhotoTrimActivity))
                    .compose(RxSchedulers.bindLifecycle(this@PhotoTrimActivity))
                    .subscribe {
                        checkList.forEach {
                            it.orderDate = time
                            PhotoRepository.getInstance().update(it)
                        }
                        //清理编辑
                        initTopRightTv()
                    })
        }
    }

}
