/*
 * Feeds a ListView of messages between the user and teachers from string maps, one per row.
 * getView shows the reply count "r_count", then picks the avatar and a three-part heading by
 * "type": "1" shows the student's avatar and "你对 ... 说:", "2" shows the teacher's avatar and "...
 * 对你说:". When "teacher_name" is empty or the text "null", "某老师" stands in for the name. The list
 * passed in is kept by reference, so reloadlistView edits it and then calls notifyDataSetChanged.
 * SectionIndexer methods map rows by the first character of "subject", and private helpers extract
 * numbers, replace anchor tags and colour "点击查看".
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

public class MyListViewTMessageAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list = null;
    private Typeface iconfont;
    private Context context;
    public MyListViewTMessageAdapter(Context context, List<Map<String, String>> list) {
        super();
        this.list = list;
        this.context=context;
        // The icon font is loaded from assets once per adapter and applied to each bound row's
        // answer icon.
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
        // Linear scan for the first row whose subject begins with the char code sectionIndex; -1
        // when nothing matches.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).get("subject").charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Needs a non-null, non-empty subject in every row, since the section is the code of its
        // first character.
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
        // With no recycled row, inflate one without attaching it to parent, let ViewUtils fill the
        // holder, and store it in the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_listview_teachermessage, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Applied on each bind, so both fresh and recycled rows render the answer icon in the icon
        // font.
        ViewHolder.getAnswerIcon(holder).setTypeface(iconfont);

        // The count string is shown as it is, without parsing.
        ViewHolder.getAnswerNum(holder).setText(list.get(position).get("r_count"));
        String teshiName=list.get(position).get("teacher_name");
        // "type" must be non-null. A value other than "1" or "2" leaves the avatar and the three
        // heading views as the recycled row last showed them.
        if(list.get(position).get("type").equals("1")){
            Picasso.with(context).load(list.get(position).get("student_avatar")).transform(new TransformCircle()).into(ViewHolder.getAvatar(holder));
            ViewHolder.getTitle(holder).setText("你对");
            // An empty name, or the literal text "null", shows "某老师" with the shorter suffix; e.g.
            // type "1" with no name reads "你对 某老师 说:", and with name X reads "你对 X 老师说:".
            if(TextUtils.isEmpty(teshiName)||teshiName.equals("null")){
                ViewHolder.getTitle2(holder).setText("某老师");
                ViewHolder.getTitle3(holder).setText("说:");
            }else{
            ViewHolder.getTitle2(holder).setText(teshiName);
            ViewHolder.getTitle3(holder).setText("老师说:");
            }
        }else if(list.get(position).get("type").equals("2")){
            // The avatar key is "teacer_avatar", as the row maps spell it.
            Picasso.with(context).load(list.get(position).get("teacer_avatar")).transform(new TransformCircle()).into(ViewHolder.getAvatar(holder));
            // The first heading is cleared so a recycled type-"1" row does not keep its "你对".
            ViewHolder.getTitle(holder).setText("");
            if(TextUtils.isEmpty(teshiName)||teshiName.equals("null")){
                ViewHolder.getTitle2(holder).setText("某老师");
                ViewHolder.getTitle3(holder).setText("对你说:");
            }else{
                ViewHolder.getTitle2(holder).setText(teshiName);
                ViewHolder.getTitle3(holder).setText("老师对你说:");
            }
        }
        // Content and time are set for every row, whatever its type.
        ViewHolder.getContent(holder).setText(list.get(position).get("content"));
        ViewHolder.getTime(holder).setText(list.get(position).get("create_time"));
        return view;
    }

    public static class ViewHolder {
        @ViewInject(R.id.textView_teacherMessage_answerNum)
        private TextView answerNum;
        public static TextView getAnswerNum(ViewHolder holder) {
            return holder.answerNum;
        }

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

    /**
     * With delete true the rows are replaced by the collection's maps; with false they are
     * appended after the current rows.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> collection, boolean delete) {
        if (delete) {
            list.clear();
        }
        list.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Returns the last digit run that holds a nonzero digit, or null if none; "a12b007c0" gives
     * "007", since a lone "0" does not match. Parsing each match as an int throws
     * NumberFormatException for a run beyond the int range.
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
     * Returns null when s has no <a ...</a> element; otherwise the text with the matched link
     * removed and "点击查看" appended, so "see <a href=x>here</a>" becomes "see 点击查看". The lazy .*?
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
     * Each "点击查看" in str gets a rgb(0, 157, 217) foreground span; EXCLUSIVE_EXCLUSIVE keeps text
     * later inserted at either edge of a span uncoloured.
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
     * TextViews get a transparent highlight colour so selected or pressed text shows no tint; any
     * other view is left unchanged.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(context.getResources().
                    getColor(android.R.color.transparent));
    }
}
