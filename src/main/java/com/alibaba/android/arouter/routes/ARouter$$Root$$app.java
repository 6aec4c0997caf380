/*
 * Maps each group name to the class that loads its routes, so ARouter can load a group's routes
 * only when one of its paths is first used; each key matches the group named in that class's
 * routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, in the shape ARouter's annotation processor gives them.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("home", ARouter$$Group$$home.class);
        routes.put("order", ARouter$$Group$$order.class);
        routes.put("mine", ARouter$$Group$$mine.class);
        routes.put("set", ARouter$$Group$$set.class);
    }
}
