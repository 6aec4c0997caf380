/*
 * Shows cloud photos in a three-column grid and lets the user tick from imgNumberMin to imgNumber
 * of them, then routes to the order screen with the ticked ids. onViewCreated does the setup in
 * order: it fills the route fields, sets up the top bar and grid, and observes the repository so
 * that mPhotoList and the adapter are rebuilt on each emission. It also subscribes to bus events
 * for saving, deleting and finishing. operaCheckList updates mCheckList, the title count and the
 * right button's enabled state together, and clickImg opens a full-screen viewer.
 */
package com.norlarix.minigrowth.photo.activity

import android.arch.lifecycle.Observer
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.norlarix.base.rx.RxBus
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.PhotoViewerDeleteConsumer
import com.norlarix.minigrowth.photo.PhotoViewerSaveConsumer
import com.norlarix.minigrowth.photo.adapter.PhotoChooseAdapter
import com.norlarix.minigrowth.photo.event.PhotoChooseFinishEvent
import com.norlarix.minigrowth.photo.model.PhotoEditInfo
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.cloud.api.Goods
import com.norlarix.minigrowth.util.PhotoViewerLoader
import com.wanglu.photoviewerlibrary.PhotoViewer
import com.wanglu.photoviewerlibrary.PhotoViewerDeleteEvent
import com.wanglu.photoviewerlibrary.PhotoViewerSaveEvent
import kotlinx.android.synthetic.main.activity_photo_choose.*
import java.util.LinkedList

@Route(path = "/order/order/choose_photo")
class PhotoChooseActivity : TopBarActivity() {


    @JvmField
    @Autowired(name = "goods")
    var goods: Goods? = null

    @JvmField
    @Autowired(name = "img_number")
    var imgNumber = "0"

    @JvmField
    @Autowired(name = "img_number_min")
    var imgNumberMin = "0"

    private var mPhotoList: MutableList<PhotoEditInfo> = ArrayList()
    /**
     * Stays null until the first non-null repository emission, which is why operaCheckList calls
     * it with ?.
     */
    private var photoChooseAdapter: PhotoChooseAdapter? = null

    private var mAdapters = LinkedList<DelegateAdapter.Adapter<*>>()

    /**
     * 选择的图片集合
     */
    private var mCheckList = ArrayList<String>()

    override fun onGetLayoutId(): Int {
        return R.layout.activity_photo_choose
    }


    override fun onViewCreated() {
        super.onViewCreated()

        // Must run before setTopTitle(0) so the title shows the passed imgNumber rather than the
        // default "0".
        ARouter.getInstance().inject(this)


        //返回箭头图标
        setBackIcon(R.mipmap.ic_nav_back)
        // 标题-默认
        setTopTitle(0)
        //右侧文本按钮

        getTopBar().setRightText("确定") {
            // With imgNumberMin "0", only this check stops an empty submit.
            if (mCheckList.isEmpty()) {
                showToast("没有选择照片！")
                return@setRightText
            }

            // With the cap in operaCheckList, navigation goes ahead with imgNumberMin to imgNumber
            // photos selected. A non-numeric imgNumberMin makes toInt throw here.
            if (mCheckList.size < imgNumberMin.toInt()) {
                showToast("最少选择" + imgNumberMin + "张")
                return@setRightText
            }

            // Sends the goods, the ticked photo ids in tick order, and a fixed goods_type of 0.
            buildRoute("/order/order")
                    .withParcelable("goods", goods)
                    .withStringArrayList("photo_list", mCheckList)
                    .withInt("goods_type", 0)
                    .navigation()

        }

        getTopBar().getRightTextView().setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.slt_btn_color))

        // Starts disabled; only operaCheckList turns it back on, once the selection reaches
        // imgNumberMin.
        getTopBar().getRightTextView().setEnabled(false)



        // Three columns per row.
        val layoutManager = GridLayoutManager(this, 3)

        recyclerView.layoutManager = layoutManager

        PhotoRepository.getInstance().observeCloudAll().observe(this, Observer { facePhotos ->
            if(facePhotos != null){
                // Each non-null emission replaces every PhotoEditInfo and sets a fresh adapter,
                // but mCheckList is left as it is.
                mPhotoList.clear()
                for (facePhoto in facePhotos) {
                    val info = PhotoEditInfo(facePhoto = facePhoto)
                    mPhotoList.add(info)
                }

                photoChooseAdapter = PhotoChooseAdapter(this@PhotoChooseActivity, mPhotoList)
                recyclerView.adapter = photoChooseAdapter
            }
        })

        // Rx事件订阅
        val photoSaveSubscription = RxBus.getDefault().toObservable(PhotoViewerSaveEvent::class.java)
                .subscribe { event -> PhotoViewerSaveConsumer.accept(event, getActivity(), this) }
        addDisposable(photoSaveSubscription)

        val photoDeleteSubscription = RxBus.getDefault().toObservable(PhotoViewerDeleteEvent::class.java)
                .subscribe { event ->
                    PhotoViewerDeleteConsumer.accept(event, mPhotoList.map { p -> p.facePhoto }, this)

                }
        addDisposable(photoDeleteSubscription)

        // Any PhotoChooseFinishEvent posted on the bus closes this screen.
        val photoChooseFinishEventSubscription = RxBus.getDefault().toObservable(PhotoChooseFinishEvent::class.java)
                .subscribe { finish() }
        addDisposable(photoChooseFinishEventSubscription)

    }

    /**
     * 更新标题
     * @param checkImg 已选择的数量
     */
    fun setTopTitle(checkImg: Int) {
        // For example, checkImg 2 with imgNumber "5" gives "选择照片制作(2/5)".
        setTitleText("选择照片制作($checkImg/$imgNumber" + ")")
    }

    /**
     * 选择/取消选择图片
     * @param photoEditInfo  选择图片model
     * @param isAdd 是否选中
     */
    fun operaCheckList(photoEditInfo: PhotoEditInfo, isAdd: Boolean) {

        // A non-numeric imgNumber makes toInt throw on any tick.
        if (isAdd) {  // 判断是否达到最大可选择个数
            mCheckList.add(photoEditInfo.facePhoto.id)
            // The id is added first and the size then checked, so a pick that would pass
            // imgNumber is undone. With imgNumber "3", the fourth pick makes size 4, so it is
            // removed, unticked and the grid redrawn.
            if (mCheckList.size >= imgNumber.toInt() + 1) {
                mCheckList.remove(photoEditInfo.facePhoto.id)
                photoEditInfo.isCheck = false
                photoChooseAdapter?.notifyDataSetChanged()
                showMessage("本次最多能选择" + imgNumber + "张照片")
                return
            }
        } else {   // 移除取消选择的图片
            // ArrayList.remove drops the first matching id and does nothing if the id is absent.
            mCheckList.remove(photoEditInfo.facePhoto.id)
        }

        // 更新标题
        setTopTitle(mCheckList.size)

        // The button is enabled only once the selection reaches imgNumberMin.
        getTopBar().getRightTextView().setEnabled(mCheckList.size >= imgNumberMin.toInt())

    }

    /**
     * Opens the viewer on pathList at index, with recyclerView as the thumbnail view and
     * PhotoViewerLoader loading the images.
     */
    fun clickImg(pathList: ArrayList<String>, index: Int) {

        PhotoViewer.create(pathList)
                .setPosition(index).setInitialIndex(index)
                .setThumbnailView(recyclerView).setImageLoader(PhotoViewerLoader)
                .start(this)
    }


}
