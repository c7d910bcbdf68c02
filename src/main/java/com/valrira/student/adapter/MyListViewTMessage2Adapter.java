/*
 * Feeds a ListView of messages between the user and teachers from string maps. getView picks the
 * avatar and a three-part heading by "r_type": "1" shows the student's avatar with "你对 <teacher>
 * 老师说:", "2" shows the teacher's avatar with "<teacher> 老师对你说:". It then sets "r_content" and
 * "r_create_time". The list passed in is kept by reference; reloadlistView edits it and calls
 * notifyDataSetChanged, while the SectionIndexer methods map rows by the first character of
 * "subject". Private helpers pull a number from text, swap an anchor tag for "点击查看", colour that
 * phrase, and clear a TextView's highlight colour.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libutil.image.TransformCircle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyListViewTMessage2Adapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list = null;
    private Typeface iconfont;
    private Context context;
    public MyListViewTMessage2Adapter(Context context, List<Map<String, String>> list) {
        super();
        this.list = list;
        this.context=context;
        // The icon font is read from assets once per adapter and then applied to the answer icon
        // of every row bound in getView.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first row whose subject's first char code equals sectionIndex, or -1 when no
        // row matches.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).get("subject").charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every subject must be non-null and non-empty, since the section is its first character's
        // code.
        return list.get(position).get("subject").charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // With no recycled row, inflate one without attaching it to parent, fill the holder, and
        // keep it in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_listview_teachermessage2, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, so new and recycled rows alike draw the answer icon in the icon font.
        ViewHolder.getAnswerIcon(holder).setTypeface(iconfont);
        // r_type must be non-null. Any value other than "1" or "2" leaves the avatar and all three
        // heading views as the recycled row last had them.
        if(list.get(position).get("r_type").equals("1")){
            Picasso.with(context).load(list.get(position).get("student_avatar")).transform(new TransformCircle()).into(ViewHolder.getAvatar(holder));
            ViewHolder.getTitle(holder).setText("你对");
            ViewHolder.getTitle2(holder).setText(list.get(position).get("teacher_name"));
            ViewHolder.getTitle3(holder).setText("老师说:");
        }else if(list.get(position).get("r_type").equals("2")){
            // The avatar key is "teacer_avatar", as the row maps spell it.
            Picasso.with(context).load(list.get(position).get("teacer_avatar")).transform(new TransformCircle()).into(ViewHolder.getAvatar(holder));
            // Clearing the first heading matters because a recycled type-"1" row would otherwise
            // still show "你对".
            ViewHolder.getTitle(holder).setText("");
            ViewHolder.getTitle2(holder).setText(list.get(position).get("teacher_name"));
            ViewHolder.getTitle3(holder).setText("老师对你说:");
        }
            // Content and time are set for every row, whatever its r_type.
            ViewHolder.getContent(holder).setText(list.get(position).get("r_content"));
        ViewHolder.getTime(holder).setText(list.get(position).get("r_create_time"));
        return view;
    }

    public static class ViewHolder {
        @ViewInject(R.id.textView_teacherMessage_answerNum)
        private TextView answerNum;

        @ViewInject(R.id.textView_teacherMessage_answerIcon)
        private TextView answerIcon;
        public static TextView getAnswerIcon(ViewHolder holder) {
            return holder.answerIcon;
        }

        @ViewInject(R.id.iamgeView_teacherMessage_avatar)
        private ImageView avatar;
        public static ImageView getAvatar(ViewHolder holder) {
            return holder.avatar;
        }

        @ViewInject(R.id.textView_teacherMessage_title)
        private TextView title;
        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        @ViewInject(R.id.textView_teacherMessage_title2)
        private TextView title2;
        public static TextView getTitle2(ViewHolder holder) {
            return holder.title2;
        }

        @ViewInject(R.id.textView_teacherMessage_title3)
        private TextView title3;
        public static TextView getTitle3(ViewHolder holder) {
            return holder.title3;
        }

        @ViewInject(R.id.textView_teacherMessage_content)
        private TextView content;
        public static TextView getContent(ViewHolder holder) {
            return holder.content;
        }

        @ViewInject(R.id.textView_teacherMessage_time)
        private TextView time;
        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }
    }

    public void reloadlistView(Collection<? extends Map<String, String>> collection, boolean delete) {
        if (delete) {
            list.clear();
        }
        list.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Returns the last run of digits that contains a nonzero digit, or null if none; for
     * "a12b007c0" it returns "007", because a lone "0" does not match. Each match is also parsed
     * as an int, so a run beyond the int range throws NumberFormatException.
     */
    private String findNum(String s) {
        Pattern pattern = Pattern.compile("[0-9]*[1-9][0-9]*");
        Matcher matcher = pattern.matcher(s);
        String num = null;
        while (matcher.find()) {
            num = matcher.group();
            int i = Integer.parseInt(num);
        }
        return num;
    }

    /**
     * Returns null when s holds no <a ...</a> element; otherwise the text with the matched link
     * removed and "点击查看" appended, e.g. "see <a href=x>here</a>" becomes "see 点击查看". The lazy .*?
     * ends each match at the first closing tag after its opening tag.
     */
    private String findHtml(String s) {
        Pattern pattern = Pattern.compile("\\<a.*?\\</a>");
        Matcher matcher = pattern.matcher(s);
        String result = null;
        while (matcher.find()) {
            String link = matcher.group();
            result = s.replace(link, "") + "点击查看";
        }
        return result;
    }

    /**
     * Colours each occurrence of "点击查看" in str with rgb(0, 157, 217); EXCLUSIVE_EXCLUSIVE keeps
     * text later inserted at either edge of a span uncoloured.
     */
    private SpannableStringBuilder handler(String str,final int id) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        Pattern pattern = Pattern.compile("点击查看");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String group = matcher.group();
            final String url=matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0, 157, 217));
            spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Only TextViews are changed: their highlight colour becomes transparent so selected or
     * pressed text shows no tinted background; any other view is left as it is.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(context.getResources().
                    getColor(android.R.color.transparent));
    }
}
