/*
 * Process-wide holder for a Router and the UIRouter it generates; init must run before
 * getUIRouter, which returns null until then.
 */
package com.valrira.student.router;

import com.obvimex.librouter.Router;

/**
 * FileName: RouterClient
 */
public class RouterClient {
    private RouterClient() {
    }

    /**
     * The nested holder class is initialised on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static class SingleRouter {
        public static final RouterClient INSTANCE = new RouterClient();
    }

    public static RouterClient getRouter() {
        return SingleRouter.INSTANCE;
    }

    public Router mRouter;
    public UIRouter mUiRouter;

    public static UIRouter getUIRouter() {
        return getRouter().mUiRouter;
    }

    public void init(Router router) {
        mRouter = router;
        mUiRouter = router.create(UIRouter.class);
    }
}
