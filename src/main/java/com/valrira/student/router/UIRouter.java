/*
 * Declares navigation calls as interface methods. RouterClient.init obtains an implementation via
 * router.create(UIRouter.class), and each method's annotations give the target activity, the
 * extras key for each argument and, where present, a request code.
 */
package com.valrira.student.router;

import android.content.Context;

import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;
import com.obvimex.librouter.annotation.Bundle;
import com.obvimex.librouter.annotation.RequestCode;
import com.obvimex.librouter.annotation.TargetClass;
import com.obvimex.libutil.ConstantData;

/**
 * FileName: UIRouter
 */
public interface UIRouter {


    /**
     * The id here is keyed "Vid" with a capital V, while goExerciseOnline uses "vid"; the
     * receiving activity must read the exact key.
     */
    @TargetClass(VideoDetailActivity.class)
    void goVideoDetail(Context context, @Bundle("cid") String cid, @Bundle("Vid") String Vid);

    @RequestCode(ExerciseOnlineActivity.REQUESTCODE_EXERCISE_ONLINE)
    @TargetClass(ExerciseOnlineActivity.class)
    void goExerciseOnline(Context context, @Bundle("vid") int vid, @Bundle("from") String from);

    /**
     * All goWebView overloads target the same activity and share the "jump_url" key; each declares
     * only the extras named by its own parameters.
     */
    @TargetClass(WebDisActivity.class)
    void goWebView(Context context, @Bundle("jump_url") String url, @Bundle("title") String title, @Bundle("description") String description, @Bundle("image_url") String iconUrl, @Bundle("jump_type") String open_form);

    @TargetClass(WebDisActivity.class)
    void goWebView(Context context, @Bundle("jump_url") String url);

    @RequestCode(ConstantData.TO_WEBVIEW_CODE)
    @TargetClass(WebDisActivity.class)
    void goWebViewForResult(Context context, @Bundle("jump_url") String url, @Bundle("title") String title, @Bundle("description") String description, @Bundle("image_url") String iconUrl, @Bundle("jump_type") String open_form);

    @TargetClass(WebDisActivity.class)
    void goWebView(Context context, @Bundle("jump_url") String url, @Bundle("jump_to_view") boolean isToView);
}
