/*
 * Handles the method calls that Flutter sends on the "flutter_baby_plugin/receive" channel,
 * choosing a branch by method name. Every branch works on the one Activity captured at
 * registration, and several end by finishing it or opening MainActivity. Answers go back through
 * result: directly for getToken and getDeviceId, later from inside the QQ and WeChat login
 * callbacks, and as notImplemented for unknown names. The avatar branch passes a token request
 * through UploadSuccessFilter into UploadResultConsumer, which performs the upload and then
 * changes the head image.
 */
package com.norlarix.minigrowth.plugin

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.norlarix.base.BaseActivity
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.MainActivity
import com.norlarix.minigrowth.WebActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.api.LoginResult
import com.norlarix.minigrowth.repository.utils.DeviceIdHelper
import com.norlarix.minigrowth.util.ToastUtil
import com.norlarix.share.ShareLogin
import com.norlarix.share.ShareUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class FlutterPluginReceive private constructor(private val activity: Activity) : MethodChannel.MethodCallHandler {
    companion object {

        /**
         * Builds the channel on the registrar's messenger and attaches a fresh handler bound to
         * registrar.activity(), so that same activity is used for every later call.
         */
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), "flutter_baby_plugin/receive")
            channel.setMethodCallHandler(FlutterPluginReceive( registrar.activity()));
        }
    }

    /**
     * Sent back to Flutter as "thirdType": "loginQQ" sets it to "3" and "loginWeixin" to "1", so
     * each reply carries its own platform's type.
     */
    private var loginType = "1"

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "showToast" -> ToastUtil.show(call.arguments.toString())
			"getToken" -> {
				// Reads the token twice, once to test it and once for the reply. With no token the
				// reply is just {"isSuccess": false}; otherwise it also carries "token".
				if (AccountManager.getInstance().getToken() != null) {
					result.success(mapOf("isSuccess" to true,
							"token" to AccountManager.getInstance().getToken()))
				} else {
					result.success(mapOf("isSuccess" to false))
				}
			}
            "getDeviceId" -> result.success(DeviceIdHelper.getOrCreateDeviceId())
            "userProtocol" -> WebActivity.start(activity,"https://app.example/userUsageAgreement.htm")
            "userPrivacy" -> WebActivity.start(activity,"https://app.example/userPrivacyAgreement.htm")
            "setUserInfo" -> { }
            "finish" -> activity.finish()
            "createAlbum" -> {
                // Expects a list of at least two items, the baby's gender first and birthday second,
                // as BabyRepository.createAlbum takes them. Any other shape is ignored.
                if (call.arguments is List<*>) {
                    // Each element is turned into text with toString, so a non-string value such
                    // as the number 1 arrives in createAlbum as "1".
                    val args = call.arguments as List<*>
                    if (args.size > 1) {
                        val gender = args[0].toString()
                        val birthday = args[1].toString()
                        // A BaseActivity gets the lifecycle-bound transformer; any other activity
                        // gets plain ioToMain.
                        val transformer = if (activity is BaseActivity)
                            RxSchedulers.bindLifecycle<BaseResp<Any>>(activity)
                        else RxSchedulers.ioToMain<BaseResp<Any>>()
                        BabyRepository.getInstance().createAlbum(gender, birthday)
                            .compose(transformer)
                            .subscribe {
                                // Only a successful response finishes this screen and opens
                                // MainActivity; a failed one leaves the screen as it is.
                                if (it.isSuccess){
                                    activity.finish()
                                    activity.startActivity(
                                        Intent(activity, MainActivity::class.java))
                                }
                            }
                    }
                }
            }
            "setUserAvatar" -> {
                val userAvatarPath = call.arguments.toString()
                if (userAvatarPath.isEmpty()) {
                } else {
                    // local file path -> remote object key of the avatar
                    val map = mutableMapOf<String,String>()
                    // The key path is built from the logged-in user's id. For example, userId 42
                    // gives "user_42/avatar/user_avatar".
                    map[userAvatarPath] = "user_${AccountManager.getInstance().getUserInfo().userId}/avatar/user_avatar"
                    if (map.isEmpty()) {
                    } else {
                        // Fetches an upload token. Only responses passing UploadSuccessFilter
                        // reach the upload; a failed request uploads nothing.
                        UserRepository.getInstance().applyToken()
                            .compose(RxSchedulers.ioToMain())
                            .filter(UploadSuccessFilter)
                            .subscribe(UploadResultConsumer(map), {})
                    }
                }
            }
            "setUserInfoOfLogin" -> {
                if (call.arguments is Map<*, *>) {
                    // The argument map is converted to JSON and read back, so Gson fills
                    // LoginResult from matching key names.
                    val result = GsonUtils.fromJson(GsonUtils.toJson(call.arguments), LoginResult::class.java)
                    // Stored baby data is switched only when the login result carries babies. The
                    // user is logged in before MainActivity starts and this activity finishes.
                    if (result.babyInfo.isNotEmpty()) {
                        BabyRepository.getInstance().switchBabyData(result.babyInfo)
                    }
                    AccountManager.getInstance().login(result.userInfo)
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
            "loginQQ" -> {
                // The callback reads the field when it fires, not its value at this point. The
                // reply therefore carries whatever loginType holds at that moment.
                loginType = "3"
                ShareUtils.loginQQ(activity,object:ShareUtils.onGetLoginResultCallBack{
                    override fun onGetResult(share: ShareLogin) {
                        // Replies with the nickname, third-party id, login type and icon of the
                        // platform account.
                        result.success(mapOf("userName" to share.nickname, "thirdId" to share.userID, "thirdType" to loginType, "headImg" to share.icon))
                    }

                    override fun onCancel() {

                    }
                })
            }
            "loginWeixin" -> {
                loginType = "1"
                ShareUtils.loginWX( activity, object:ShareUtils.onGetLoginResultCallBack{
                override fun onGetResult(share: ShareLogin) {
                    result.success(mapOf("userName" to share.nickname, "thirdId" to share.userID, "thirdType" to loginType, "headImg" to share.icon))
                }

                override fun onCancel() {

                }
            })
            }
            else -> result.notImplemented()
        }
    }
}
