/*
 * Bottom sheet that shares one ShareModel to WeChat, WeChat Moments, QQ or Qzone. The model starts
 * with a logo icon and a default title and content. Callers can override fields through the
 * chained setters before the dialog is shown. Each platform item passes the model to ShareManager
 * and then dismisses the dialog.
 */
package com.norlarix.minigrowth.mine.dialog

import android.app.Activity
import com.norlarix.base.ui.BaseBottomDialog
import com.norlarix.minigrowth.R
import com.norlarix.share.ShareManager
import com.norlarix.share.ShareModel
import kotlinx.android.synthetic.main.dialog_share.*

class ShareDialog(private var context: Activity): BaseBottomDialog(context) {
    private var shareModel = ShareModel()

    init {
        shareModel.iconResId = R.mipmap.ic_logo_share
        shareModel.title = "宝宝在小成长又有新照片啦！"
        shareModel.content = "分享给最亲的人~"
        // singleText is built once from the defaults, so a later setTitle does not change it; call
        // setSingleText to keep the two in step.
        shareModel.singleText = "${shareModel.title}${shareModel.content}"
    }

    fun setTitle(title: String): ShareDialog {
        shareModel.title = title
        return this
    }

    // Unlike the other setters this one accepts null, which clears the image.
    fun setImgUrl(imgUrl: String?): ShareDialog {
        shareModel.imageUrl = imgUrl
        return this
    }

    fun setShareUrl(url: String): ShareDialog {
        shareModel.url = url
        return this
    }

    fun setSingleText(text: String): ShareDialog {
        shareModel.singleText = text
        return this
    }

    override fun onDialogCreated(dialog: BaseBottomDialog) {
        super.onDialogCreated(dialog)

        dialog.setTitle("分享至")

        close.setOnClickListener{
            dismiss()
        }

        item_wx.setOnClickListener{
            ShareManager.shareToWechat(context, shareModel)
            dismiss()
        }

        item_wx_circle.setOnClickListener{
            ShareManager.shareToWechatMoments(context, shareModel)
            dismiss()
        }

        item_qq.setOnClickListener{
            ShareManager.shareToQQ(context, shareModel)
            dismiss()
        }

        item_qqzone.setOnClickListener{
            ShareManager.shareToQzone(context, shareModel)
            dismiss()
        }
    }

    override fun onGetDialogViewId(): Int {
        return R.layout.dialog_share
    }
}
