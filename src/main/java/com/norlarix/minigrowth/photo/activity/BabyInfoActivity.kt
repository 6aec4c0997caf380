/*
 * Shows one locally stored baby's profile so it can be edited or deleted. onViewCreated reads the
 * baby id from the intent, loads the record from BabyRepository, fills the views and wires every
 * listener. Tapping OK checks the name and birthday and turns the birthday into a millisecond
 * string. If a new avatar was picked (onActivityResult sets isModify), it runs applyToken, then
 * upload, then submit; otherwise it calls submit directly. The fields sex, name, birthday and
 * profilePhoto are written by the listeners and read by submit, which on success copies them back
 * into the local baby record and saves it.
 */
package com.norlarix.minigrowth.photo.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.load.Transformation
import com.norlarix.base.BaseActivity
import com.norlarix.base.image.transform.CircleBorderTransform
import com.norlarix.base.network.BaseResp
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.dialog.BabyDeleteDialog
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.service.ScanService
import com.norlarix.minigrowth.repository.utils.upload.UploadManager
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BabyInfoActivity : BaseActivity() {

    /**
     * Holds the birthday currently chosen. It is seeded from the stored birthday and gives the
     * date picker its starting date.
     */
    private var calendar: Calendar = Calendar.getInstance(Locale.CHINA)

    /**
     * Upload credential returned by applyToken and passed on to upload.
     */
    private var uploadProof: UploadProof? = null

    /**
     * Becomes true only after the gallery returns an image. It decides whether OK goes through the
     * upload path and whether submit sends profilePhoto.
     */
    private var isModify = false

    /**
     * Assigned only when the repository finds the id, so it stays uninitialized if onViewCreated
     * returns early.
     */
    private lateinit var baby: Baby

    //性别
    private var sex = ""

    //宝宝id
    private var babyID = ""

    /**
     * Local path of the picked image until an upload succeeds, then the returned URL. loadAvatar
     * overwrites it each time it runs.
     */
    private var profilePhoto: String? = null

    //生日
    private var birthday = ""

    //宝宝名称
    private var name: String = ""

    override fun onViewCreated() {
        super.onViewCreated()
        BarUtils.setStatusBarAlpha(this, 0)

        babyID = intent.getStringExtra("extra_baby_id")

        val storedBaby = BabyRepository.getInstance().queryBabyById(babyID)
        // Returning here skips all the listener setup below, so no button on the screen gets a
        // handler.
        if (storedBaby == null) {
            return
        }
        baby = storedBaby
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            BabyDeleteDialog(this, object : BabyDeleteDialog.BabyDelCallback {
                override fun onDelete() {
                    // Deletes on the server and closes the screen only when the response succeeds;
                    // otherwise it shows the server's message.
                    addDisposable(BabyRepository.getInstance().deleteBaby(babyID)
                        .compose(RxSchedulers.bindLifecycle<BaseResp<Any>>(this@BabyInfoActivity))
                        .subscribe(object : Consumer<BaseResp<Any>> {
                            @Throws(Exception::class)
                            override fun accept(
                                resp: BaseResp<Any>
                            ) {
                                if (resp.isSuccess) {
                                    finish()
                                } else {
                                    showMessage(resp.message)
                                }
                            }
                        })
                    )

                }
            }).show()
        }

        //加载头像
        profilePhoto = baby.avatar
        // loadAvatar also writes profilePhoto again, with the same value.
        loadAvatar(profilePhoto)

        //设置性别
        sex = baby.sex.toString()
        // Any value other than "F", including null, selects the boy option and normalizes sex to
        // "M".
        if (baby.sex == "F") {
            findViewById<TextView>(R.id.tv_sex_girl).isSelected = true
            sex = "F"
        } else {
            findViewById<TextView>(R.id.tv_sex_boy).isSelected = true
            sex = "M"
        }

        //设置名称
        findViewById<EditText>(R.id.et_name).setText(baby.name)

        //设置出生日期
        if (baby.birthday != null) {
            // The birthday is stored as epoch milliseconds in a string and shown as yyyy-MM-dd. A
            // non-numeric value would make parseLong throw NumberFormatException.
            findViewById<TextView>(R.id.tv_birthday).text = TimeUtils.millis2String(
                java.lang.Long.parseLong(
                    if (baby.birthday != null) baby.birthday else "0"
                ), SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            )
            // Seeding the calendar makes the picker open on the stored date rather than today.
            calendar.timeInMillis = if (baby.birthday != null) java.lang.Long.parseLong(
                baby.birthday
            ) else 0
        }
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@BabyInfoActivity)
            // DatePickerDialog months are zero-based, like Calendar.MONTH, so they pass through
            // unchanged; for example, March arrives as 2.
            val dialog = DatePickerDialog(this@BabyInfoActivity,
                { picker, year, month, dayOfMonth ->
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                    findViewById<TextView>(R.id.tv_birthday).text =
                        TimeUtils.date2String(calendar.time,
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        )
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                    Calendar.DAY_OF_MONTH
                )
            )
            dialog.show()
        }

        // The two sex labels act as a radio pair: tapping the already selected one does nothing.
        findViewById<TextView>(R.id.tv_sex_girl).setOnClickListener {
            if (!findViewById<TextView>(R.id.tv_sex_girl).isSelected) {
                findViewById<TextView>(R.id.tv_sex_girl).isSelected = true
                findViewById<TextView>(R.id.tv_sex_boy).isSelected = false
                sex = "F"
            }
        }

        findViewById<TextView>(R.id.tv_sex_boy).setOnClickListener {
            if (!findViewById<TextView>(R.id.tv_sex_boy).isSelected) {
                findViewById<TextView>(R.id.tv_sex_boy).isSelected = true
                findViewById<TextView>(R.id.tv_sex_girl).isSelected = false
                sex = "M"
            }
        }

        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // Opens a single-image gallery with camera, circular crop and compression at quality
            // 80. The result comes back in onActivityResult under CHOOSE_REQUEST.
            PictureSelector
                .create(this@BabyInfoActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .compress(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .freeStyleCropEnabled(true)
                .isGif(true)
                .isCamera(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .previewImage(false)
                .cropCompressQuality(80)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        findViewById<TextView>(R.id.ok).setOnClickListener {
            name = findViewById<EditText>(R.id.et_name).text.toString()
            // Only the length is checked, so a name made only of spaces passes.
            if (name.length == 0) {
                showMessage("宝贝姓名不能为空")
                return@setOnClickListener

            }
            birthday = findViewById<TextView>(R.id.tv_birthday).text.toString()
            // The text is empty only when the baby had no stored birthday and none was picked.
            if (birthday.length == 0) {
                showMessage("宝贝生日不能为空")
                return@setOnClickListener

            }

            birthday = TimeUtils.string2Millis(birthday, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).toString()

            // Only a newly picked avatar needs an upload credential and an upload before the
            // profile is saved.
            if (isModify) {
                applyToken()
            } else {
                submit()
            }

        }

    }

    /**
     * 申请上传凭证
     */
    private fun applyToken() {
        // Continues to upload only when the credential's statusCode is "200". Otherwise it shows
        // an error and dismisses a loading indicator that has not been shown yet.
        addDisposable(
            UserRepository.getInstance()
                .applyToken()
                .compose(RxSchedulers.bindLifecycle<BaseResp<UploadProof>>(this@BabyInfoActivity))
                .subscribe(object : Consumer<BaseResp<UploadProof>> {
                    @Throws(Exception::class)
                    override fun accept(
                        resp: BaseResp<UploadProof>
                    ) {
                        uploadProof = resp.data

                        if (uploadProof?.statusCode == "200") {
                            upload(uploadProof, babyID)
                        } else {
                            showMessage("保存失败，请重试")
                            dismissLoading()
                        }
                    }
                })
        )
    }

    /**
     * 上传头像
     */
    private fun upload(uploadProof: UploadProof?, babyID: String?) {

        // This indicator is dismissed by submit, onFailure or onCancel, whichever ends the chain.
        showLoading()

        val uploadManager = UploadManager.getInstance()

        // Maps the local file to a remote key built from the user id and baby id; for example,
        // user id 42 and baby "b1" give "user_42/avatar/b1".
        uploadManager.upload(
            context,
            uploadProof,
            mapOf(Pair(profilePhoto!!, "user_" + AccountManager.getInstance().userInfo.userId + "/avatar/" + babyID)),
            object : UploadManager.UploadCallback {

                override fun onStart() {

                }

                override fun onSuccess(url: String) {
                    // Replacing the local path with the URL before submit means the server
                    // receives the uploaded address, not a device path.
                    profilePhoto = url
                    submit()
                }

                override fun onFailure(): UploadProof? {
                    dismissLoading()
                    showMessage("保存失败，请重试")
                    return null
                }

                override fun onCancel() {

                    dismissLoading()
                }

            }
        )
    }

    /**
     * 保存宝宝信息
     */
    private fun submit() {

        // Sends the avatar only when isModify is true; otherwise null is passed, so only the name,
        // sex and birthday are submitted.
        addDisposable(
            BabyRepository.getInstance()
                .completeBabyInfo(
                    babyID, name, sex, birthday,
                    if (isModify) profilePhoto else null
                )
                .compose(RxSchedulers.bindLifecycle<BaseResp<Any>>(this@BabyInfoActivity))
                .subscribe(object : Consumer<BaseResp<Any>> {
                    @Throws(Exception::class)
                    override fun accept(
                        resp: BaseResp<Any>
                    ) {
                        // On success the local record is made to match what was sent. A failed
                        // response changes nothing locally and only dismisses the loading
                        // indicator.
                        if (resp.isSuccess) {
                            if (isModify) baby.avatar =
                                profilePhoto
                            baby.birthday = birthday
                            baby.sex = sex
                            baby.name = name
                            BabyRepository.getInstance().saveBaby(baby)
                            finish()

                            // Starts ScanService after the screen is finished and the record is
                            // saved.
                            ScanService.LAUNCHER.start()
                        }
                        dismissLoading()
                    }
                })
        )
    }


    /**
     * Only a RESULT_OK from the picture selector changes anything. It takes the first selected
     * item's compressed path, marks the avatar as modified, and previews it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 图片选择结果回调
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList =
                        PictureSelector.obtainMultipleResult(data)
                    val media = selectList[0]
                    isModify = true
                    loadAvatar(media.compressPath)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Draws the avatar in a circle with a translucent dark border and a white label, showing a
     * placeholder while it loads.
     */
    private fun loadAvatar(path: String?) {
        profilePhoto = path.toString()
        GlideApp.with(this)
            .load(path)
            .placeholder(R.mipmap.ic_avator_circle)
            .transforms(
                *arrayOf<Transformation<Bitmap>>(
                    CircleBorderTransform(Color.parseColor("#33000000"), "点击修改", Color.WHITE)
                )
            )
            .into(findViewById<ImageView>(R.id.iv_avatar))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared UploadManager instance when this screen is destroyed.
        UploadManager.getInstance().release()
    }

    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    override fun onGetLayoutId(): Int {
        return R.layout.activity_baby_info_set
    }

}
