/*
 * Copies the launching intent's "goods", "img_number" and "img_number_min" extras into the
 * matching fields of a PhotoChooseActivity, which must call ARouter inject before it reads them.
 */
package com.norlarix.minigrowth.photo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.minigrowth.repository.cloud.api.Goods

class `PhotoChooseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException if the target is not a PhotoChooseActivity.
        val substitute = target as PhotoChooseActivity
        // Unlike the two string fields, goods gets null when the extra is absent.
        substitute.goods = substitute.intent.getParcelableExtra<Goods>("goods")
        // A missing extra keeps the field's default "0".
        substitute.imgNumber = substitute.intent.getStringExtra("img_number") ?: substitute.imgNumber
        substitute.imgNumberMin = substitute.intent.getStringExtra("img_number_min") ?: substitute.imgNumberMin

    }
}
