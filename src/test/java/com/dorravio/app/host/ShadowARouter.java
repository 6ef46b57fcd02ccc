package com.dorravio.app.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * ARouter keeps its routes in static fields, which outlive an Application, while the host makes a
 * new Application for every test: each init starts from a clean router, as a new process would.
 */
@Implements(ARouter.class)
public class ShadowARouter {
    private static boolean initialised;

    @Implementation
    protected static void init(Application application) {
        if (initialised) {
            ARouter.getInstance().destroy();
        }
        reflector(ARouterReflector.class).init(application);
        initialised = true;
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
