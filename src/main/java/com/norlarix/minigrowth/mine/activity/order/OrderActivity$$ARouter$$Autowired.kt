/*
 * Copies the "goods" Parcelable extra from the launching Intent into OrderActivity.goods.
 * OrderActivity runs it by calling ARouter.getInstance().inject(this) in onViewCreated, so goods
 * stays null until that call.
 */
package com.norlarix.minigrowth.mine.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.norlarix.minigrowth.repository.cloud.api.Goods

// Fills the @Autowired fields of OrderActivity; ARouter finds this class by its name.
class `OrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as OrderActivity
        // If the Intent has no "goods" extra, goods is set to null.
        substitute.goods = substitute.intent.getParcelableExtra<Goods>("goods")
    }
}
