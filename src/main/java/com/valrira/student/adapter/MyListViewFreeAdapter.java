/*
 * Builds the free-course ListView, where each row shows a title, a rating count, a learner count
 * and a share icon drawn with an icon font loaded from the app assets. Rows come from maps keyed
 * by "title", "favourable", "islearning", "id", "img" and "subject". The adapter holds the list by
 * reference, and reloadlistView changes it in place before notifying the view. Tapping the share
 * icon opens a bottom dialog with four share targets, each handing the row's title, a link built
 * from its id, and its image to ShareUtil. The adapter also acts as a SectionIndexer keyed on the
 * first character of "subject".
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyListViewFreeAdapter extends BaseAdapter implements
        SectionIndexer {

    private static final String SHARE_STR = "天上掉馅饼啦，蓝鲸学堂课程免费你体验，好课不容错过";
    private List<Map<String, String>> list = null;
    private LayoutInflater inflater = null;
    private Typeface iconfont;
    private Activity context;
    private RequestQueue mQueue = null;
    /**
     * Static so every adapter instance shares one Volley queue; it is created once, from the
     * application context, so it does not keep an Activity alive.
     */
    private static RequestQueue sharedRequestQueue = null;
    private ImageLoader mImageLoader = null;
    private AlertDialog shareBuilder;

    public MyListViewFreeAdapter(Activity context, List<Map<String, String>> list) {
        this.list = list;
        this.context = context;
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sharedRequestQueue;
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        iconfont = Typeface.createFromAsset(context.getAssets(),
                "iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Compares the size bits of screenLayout: a normal phone reports SIZE_NORMAL (2), which is
     * below SIZE_LARGE (3), so it counts as not a tablet.
     */
    private boolean isTablet() {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void showshareWindow(final String title, final String url,
                                 final String imageUrl) {
        // Each call creates a new dialog and overwrites shareBuilder, so the cancel handler
        // dismisses the most recent dialog.
        shareBuilder = new AlertDialog.Builder(context).create();
        Window window = shareBuilder.getWindow();
        // The content view is set after show() because the AlertDialog installs its own layout
        // when first shown and would replace an earlier one.
        shareBuilder.show();
        window.setContentView(R.layout.alertdialog_share);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Stretching the window to the display width and anchoring it to the bottom makes the
        // dialog a full-width sheet at the screen's bottom edge.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        LinearLayout wechatLayout = (LinearLayout) window
                .findViewById(R.id.layout_wechat);
        LinearLayout momentLayout = (LinearLayout) window
                .findViewById(R.id.layout_moment);
        LinearLayout qqLayout = (LinearLayout) window
                .findViewById(R.id.layout_qq);
        LinearLayout qonzeLayout = (LinearLayout) window
                .findViewById(R.id.layout_qonze);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBuilder.dismiss();
            }
        });
        // The wechat and moment layouts call the same method with 1 and 0 as the sixth argument,
        // as do the qq and qonze layouts below. The dialog stays open after a share tap; only
        // cancel dismisses it.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeChat(context, title, SHARE_STR, url,
                        imageUrl, 1, 5);
            }
        });
        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToWeChat(context, title, SHARE_STR, url,
                        imageUrl, 0, 5);
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(context, title, SHARE_STR, url, imageUrl,
                        1, 5);
            }
        });
        qonzeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(context, title, SHARE_STR, url, imageUrl,
                        0, 5);
            }
        });
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans linearly and returns the first row whose "subject" starts with the character whose
        // code equals section; for example, 77 matches a subject starting with 'M'. Returns -1
        // when none matches, and each subject must be non-empty.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).get("subject");
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code itself as the section, so it pairs with
        // getPositionForSection: a subject starting with 'M' gives 77.
        return list.get(position).get("subject").charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_freecourse,
                    parent, false);
            // xUtils fills the @ViewInject fields of the holder from the inflated row.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置播放按钮type
        holder.playText.setTypeface(iconfont);

        holder.title.setText(list.get(position).get("title"));
        // On phones the title is capped at 10 ems; tablets keep the layout's width.
        if (!isTablet()) {
            holder.title.setMaxEms(10);
        }

        // 设置点赞文字
        holder.favourableText.setText(
                "好评 (" + list.get(position).get("favourable")
                        + ")");

        // 设置学习人数
        holder.learningText.setText( list.get(position).get("islearning") + "人在学");

        holder.shareIcon.setTypeface(iconfont);
        // The listener is replaced on every bind, so a recycled row shares the row currently at
        // this position.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshareWindow(
                        list.get(position).get("title"),
                        "http://mobile.app.example/#index?video_id="
                                + list.get(position).get("id"),
                        list.get(position).get("img"));
            }
        });
        return convertView;
    }

    /**
     * With isClear true the contents are replaced; otherwise the new maps are appended. Either way
     * the caller's list object is changed in place, since the adapter holds it by reference.
     */
    public void reloadlistView(
            Collection<? extends Map<String, String>> collence,
            boolean isClear) {
        if (isClear) {
            this.list.clear();
        }
        this.list.addAll(collence);
        this.notifyDataSetChanged();
    }

    public class ViewHolder {
        @ViewInject(R.id.textView_freeCourse_play)
        private TextView playText;
        @ViewInject(R.id.textView_freeCourse_title)
        private TextView title;
        @ViewInject(R.id.textView_freeCourse_favourable)
        private TextView favourableText; // 显示好评数
        @ViewInject(R.id.tv_learning)
        private TextView learningText; // 显示学习人数
        @ViewInject(R.id.icon_share)
        private TextView shareIcon;
    }
}
