/*
 * Adds the single route "/set/set", opening SetActivity, for group "set"; ARouter reaches this
 * class through the "set" entry of the root index the first time a path in that group is
 * requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norlarix.minigrowth.mine.activity.set.SetActivity;

import java.util.Map;

/**
 * The routes of group "set", in the shape ARouter's annotation processor gives them.
 */
public class ARouter$$Group$$set implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/set/set", RouteMeta.build(RouteType.ACTIVITY, SetActivity.class, "/set/set", "set", null, -1, -2147483648));
    }
}
