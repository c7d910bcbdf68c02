/*
 * Holds one shared proxy of CJKTRouter for the login and forced-logout pages. init must be called
 * with a Router before getCJKTRouter, which returns null until then.
 */
package com.obvimex.librouter;

import android.content.Context;

import com.obvimex.libhttp.token.DialogLoginOutActivity;
import com.obvimex.librouter.annotation.Bundle;
import com.obvimex.librouter.annotation.TargetClass;
import com.valrira.student.activity.LoginNewActivity;

/**
 * 供各个库模块使用的全局路由（登录、强制退出提示），须在 Application 中 init
 */
public class RouterGlobalClient {

    public interface CJKTRouter {

        @TargetClass(LoginNewActivity.class)
        void goLoginActivity(Context context);

        @TargetClass(DialogLoginOutActivity.class)
        void goDialogLoginOutActivity(Context context, @Bundle("isOtherLogin") boolean isOtherLogin);
    }

    private static CJKTRouter cjktRouter;

    private RouterGlobalClient() {
    }

    public static void init(Router router) {
        cjktRouter = router.create(CJKTRouter.class);
    }

    public static CJKTRouter getCJKTRouter() {
        return cjktRouter;
    }
}
