/*
 * Adds the one route of group "mine", "/mine/flower" to FlowerActivity, to the map ARouter fills
 * on demand; the root index lists this class under "mine". The route declares no typed extras, so
 * its params map is null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norlarix.minigrowth.mine.activity.order.FlowerActivity;

import java.util.Map;

/**
 * The routes of group "mine", in the shape ARouter's annotation processor gives them.
 */
public class ARouter$$Group$$mine implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mine/flower", RouteMeta.build(RouteType.ACTIVITY, FlowerActivity.class, "/mine/flower", "mine", null, -1, -2147483648));
    }
}
