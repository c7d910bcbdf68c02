/*
 * Shows one message passed in through intent extras, turning an embedded anchor tag into a
 * tappable "点击查看" link that opens the video detail screen. initView reads the extras, and
 * handlerMessage strips the anchor and appends the link text. The pick methods scan the original,
 * untouched message for ids. getSpanned then attaches a click span to each copy of the link text,
 * carrying the ids that were found. A message with no anchor is shown as plain text.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//消息详情
public class NewsDetailActivity extends OldBaseActivity {
    private Typeface iconTypeface;
    private TextView iconBack;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvNews;
    private TextView tvTime;

    /**
     * 处理消息（去掉超链接）
     *
     * @param message
     */
    private String handlerMessage(String message) {
        // Stays null when no anchor matches, and initView takes that as the signal to show the
        // message unchanged.
        String str = null;
        Pattern pattern = Pattern.compile("\\<a.*?\\</a>");
        Matcher m = pattern.matcher(message);
        while (m.find()) {
            String url = m.group();
            // Each pass starts again from the unmodified message, so the result has only the last
            // matched anchor text removed (every identical copy of it), with the link text
            // appended; e.g. "新作业<a href=x>go</a>" gives "新作业点击查看".
            String temp = message.replace(url, "");
            str = temp + "点击查看";
        }
        return str;
    }

    /**
     * 提出消息中的数字
     *
     * @param message
     */
    private String pickNumeric(String message) {
        String str = null;
        // Matches a digit run that holds at least one nonzero digit, so "0" and "000" are skipped
        // while "007" and "100" match whole; the last run wins, e.g. "a 0 b 12 c 34" returns "34".
        Pattern p = Pattern.compile("[0-9]*[1-9][0-9]*");
        Matcher m = p.matcher(message);
        while (m.find()) {
            str = m.group();
            // The parsed value is not used; a run beyond int range, e.g. "3000000000", fails to
            // parse and is ignored.
            try {
                Integer.parseInt(str);
            } catch (NumberFormatException ignored) {
            }
        }
        return str;
    }

    /**
     * 提出消息中的参数
     *
     * @param message
     */
    private String pickVideoId(String message) {
        String str = null;
        //正则表达式规则
        String regex = "video_id=(\\d+)";
        //编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher result = pattern.matcher(message);
        while (result.find()) {
            str = result.group();
            // The full match still begins with the 9-character prefix "video_id=", so cutting 9
            // characters leaves the digits; "video_id=42" gives "42". With several matches the
            // last one is returned, and null means none.
            str = str.substring(9, str.length());
        }
        return str;
    }

    /**
     * 构造Span
     *
     * @param msg
     */
    private SpannableStringBuilder getSpanned(String msg, final String cId, final String vId) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(msg);                //构造一个SpannableString对象通过要显示的文本
        String patternStr = "点击查看";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            String s = matcher.group();
            String g = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF1997EB);//点击查看颜色
            // A tap first clears the selection highlight, then passes the captured ids as the
            // "cid" and "vid" extras; vid is null when initView found no chapter id.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clearSpanHighlight(NewsDetailActivity.this, widget);
                    //根据视频编号启动视频详情界面
                    Intent i = new Intent(NewsDetailActivity.this, VideoDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("cid", cId);
                    b.putString("vid", vId);
                    i.putExtras(b);
                    startActivity(i);
                }
            };
            spannable.setSpan(clickableSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);       //设置点击事件
            spannable.setSpan(foregroundColorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); //设置前景色
        }
        return spannable;
    }

    private void initView() {
        //iconfont字体
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        iconBack = ((TextView) findViewById(R.id.icon_back));
        iconBack.setTypeface(iconTypeface);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvNews = (TextView) findViewById(R.id.tv_news);
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText("消息详情");

        // getExtras must be non-null, and message must be non-null, because handlerMessage feeds
        // it straight into a regex matcher.
        String type = getIntent().getExtras().getString("type");
        String message = getIntent().getExtras().getString("message");
        String time = getIntent().getExtras().getString("time");

        String message2 = handlerMessage(message);
        if (message2 != null) {
            // Ids are picked from the original message, not message2, so digits inside the removed
            // anchor, such as in its href, are still found.
            String vid = pickNumeric(message);
            String cid = pickChapterId(message);
            String mid = pickVideoId(message);
            String str = message2;
            // With a chapter id, the link carries the chapter id and the video id; otherwise the
            // last numeric run anywhere in the message is passed as the first id and the second is
            // null.
            if (cid != null) {
                SpannableStringBuilder spannable = getSpanned(str, cid, mid);
                tvNews.setText(spannable);
                // LinkMovementMethod routes taps to the ClickableSpan; without it the link text
                // would be colored but not clickable.
                tvNews.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                SpannableStringBuilder spannable = getSpanned(str, vid, null);
                tvNews.setText(spannable);
                tvNews.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            tvNews.setText(message);
        }

        tvType.setText(type + ":");
        tvTime.setText(time);

        //返回按钮点击后结束界面
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public static void clearSpanHighlight(NewsDetailActivity activity, View v) {
        activity.clearHighlight(v);
    }

    /**
     * Sets the highlight to transparent so a tapped link does not stay shaded; a view that is not
     * a TextView is left alone.
     */
    private void clearHighlight(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Same scan as pickVideoId for "chapter_id=": the 11-character prefix is cut, so
     * "chapter_id=5" gives "5"; the last match wins and null means no chapter id.
     */
    private String pickChapterId(String message) {
        String str = null;
        String regex = "chapter_id=(\\d+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher result = pattern.matcher(message);
        while (result.find()) {
            str = result.group();
            str = str.substring(11, str.length());
        }
        return str;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
