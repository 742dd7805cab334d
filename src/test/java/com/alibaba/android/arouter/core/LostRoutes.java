package com.alibaba.android.arouter.core;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: ARouter's degrade service, which hears every navigation to a path that has no
 * target in the build; it is put into ARouter's tables directly (they are package-private).
 */
public class LostRoutes implements DegradeService {
    public static final List<Postcard> LOST = new ArrayList<>();

    public static void install() {
        LOST.clear();
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/test/lost", "test", null, -1, Integer.MIN_VALUE);
        Warehouse.providersIndex.put(DegradeService.class.getName(), meta);
        Warehouse.routes.put("/test/lost", meta);
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        LOST.add(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
