/*
 * Adds no behaviour of its own. Passing the comment list to the parent constructor gives hot
 * discussions the same rows as the parent adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;

import com.obvimex.libhttp.model.VideoCommentBeanNew;

import java.util.List;

/**
 * 视频详情页“热门讨论”列表。热门讨论与普通讨论是同一种评论，行的显示、点赞和进入讨论详情
 * 都与 VideoDetailNormalDiscussAdapter 相同。
 */
public class VideoDetailHotDiscussAdapter extends VideoDetailNormalDiscussAdapter {

    public VideoDetailHotDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> commentList) {
        super(context, commentList);
    }
}
