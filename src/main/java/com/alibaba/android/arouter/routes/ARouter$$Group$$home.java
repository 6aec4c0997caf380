/*
 * Registers the single route "/home/main" of group "home", which opens MainActivity; ARouter calls
 * loadInto when a path in this group is first needed, after finding this class under "home" in the
 * root index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norlarix.minigrowth.MainActivity;

import java.util.Map;

/**
 * The routes of group "home", in the shape ARouter's annotation processor gives them.
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/home/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/main", "home", null, -1, -2147483648));
    }
}
