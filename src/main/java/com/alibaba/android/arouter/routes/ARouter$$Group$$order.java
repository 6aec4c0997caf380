/*
 * Adds the three routes of group "order" to the map ARouter fills once a path in that group is
 * first used, keyed by full path; a second put with the same path would replace the first. The two
 * routes that take extras pass a map from extra name to a type code, while the goods-info route
 * passes null and declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norlarix.minigrowth.mine.activity.order.GoodsInfoActivity;
import com.norlarix.minigrowth.mine.activity.order.OrderActivity;
import com.norlarix.minigrowth.photo.activity.PhotoChooseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "order", in the shape ARouter's annotation processor gives them.
 */
public class ARouter$$Group$$order implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/order/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/order/order", "order", new HashMap<String, Integer>() {{
            put("goods", 10);
        }}, -1, -2147483648));
        atlas.put("/order/order/goods_info", RouteMeta.build(RouteType.ACTIVITY, GoodsInfoActivity.class, "/order/order/goods_info", "order", null, -1, -2147483648));
        // Declares the same "goods" extra as "/order/order", plus "img_number" and
        // "img_number_min", which share one type code with each other.
        atlas.put("/order/order/choose_photo", RouteMeta.build(RouteType.ACTIVITY, PhotoChooseActivity.class, "/order/order/choose_photo", "order", new HashMap<String, Integer>() {{
            put("goods", 10);
            put("img_number", 8);
            put("img_number_min", 8);
        }}, -1, -2147483648));
    }
}
