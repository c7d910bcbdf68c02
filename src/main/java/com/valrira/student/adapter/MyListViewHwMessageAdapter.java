/*
 * Binds homework-message rows from a list of string maps, showing an icon in a font loaded from
 * assets, the "content" text (greyed when "status" is "1") and "create_time". getView inflates a
 * row once, injects its views into a ViewHolder stored as the row's tag, and rebinds every field
 * on reuse. reloadlistView changes the caller's list in place and then tells the list view to
 * redraw. Section lookups use the first character of each row's "subject" as the section number.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyListViewHwMessageAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater = null;
    /**
     * Held by reference, so reloadlistView clears and appends to the same list object the caller
     * passed in.
     */
    private List<Map<String, String>> list = null;//传递过来的需要显示的列表数据
    private Context context;
    /**
     * Loaded once in the constructor and applied to each row's icon view, so binding never reopens
     * the font asset.
     */
    private Typeface iconfont;

    public MyListViewHwMessageAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        this.context = context;

        iconfont = Typeface.createFromAsset(this.context.getAssets(), "iconfont/iconfont.ttf");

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
        // The id is just the position, so it changes when rows are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_xxlistview_classmessage, parent, false);
            ViewUtils.inject(holder, convertView);
            // Saves the content view's original colors from the layout, so a recycled row that was
            // greyed for a status-1 item can be reset; without this a reused view would stay grey.
            holder.contentColors = ViewHolder.getContent(holder).getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewHolder.getIcon(holder).setTypeface(iconfont);
        ViewHolder.getContent(holder).setText(list.get(position).get("content"));
        // "status" must be present, since equals is called on it; "1" gives grey rgb(153,153,153),
        // and any other value restores the saved colors.
        if(list.get(position).get("status").equals("1")){
            ViewHolder.getContent(holder).setTextColor(Color.rgb(153,153,153));
        } else {
            ViewHolder.getContent(holder).setTextColor(holder.contentColors);
        }
        ViewHolder.getTime(holder).setText(list.get(position).get("create_time"));

        return convertView;
    }

    //重新加载列表
    public void reloadlistView(Collection<? extends Map<String, String>> data, boolean isClear) {
        // isClear true replaces all rows with data; false appends data after the existing rows.
        if (isClear) list.clear();
        list.addAll(data);
        this.notifyDataSetChanged();
    }


    /**
     * Each pass starts again from the original str, so r ends as str with every copy of the last
     * matched anchor removed plus 点击查看; for "see <a href=x>go</a>" it returns "see 点击查看", and with
     * no anchor it returns null.
     */
    private String findHtml(String str) {
        String r = null;
        String regEx = "\\<a.*?\\</a>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            r = str.replace(m.group(), "") + "点击查看";
        }
        return r;
    }

    /**
     * Returns the last run of digits that holds a nonzero digit: for "a12b0c305" the matches are
     * "12" and "305" ("0" alone cannot match), so it returns "305". A run too large for an int
     * makes parseInt throw.
     */
    private String findNum(String str) {
        String r = null, m = null;
        String regEx = "[0-9]*[1-9][0-9]*";
        Pattern p = Pattern.compile(regEx);
        Matcher mm = p.matcher(str);
        while (mm.find()) {
            r = mm.group();
            m = m + Integer.parseInt(r);
        }
        return r;
    }

    /**
     * Sets a transparent highlight color on TextViews; other view types are left unchanged.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Colors each 点击查看 in the text rgb(0,157,217); for "abc点击查看" the span covers 3 to 7.
     * EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored.
     */
    private SpannableStringBuilder handler(final String string, final int ID) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        String regEx = "点击查看";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);
        while (m.find()) {
            String r = m.group();
            String r2 = m.group();
            int start = m.start();
            int end = m.end();
            String d = start + "";
            String d2 = end + "";
            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0, 157, 217)), start, end, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static class ViewHolder {
        private ColorStateList contentColors;
        @ViewInject(R.id.textView_homeworkMessage_icon)
        private TextView icon;
        @ViewInject(R.id.textView_homeworkMessage_title)
        private TextView title;
        @ViewInject(R.id.textView_homeworkMessage_content)
        private TextView content;
        @ViewInject(R.id.textView_homeworkMessage_time)
        private TextView time;

        public static TextView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        public static TextView getContent(ViewHolder holder) {
            return holder.content;
        }

        public static TextView getTime(ViewHolder holder) {
            return holder.time;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose "subject" starts with the character whose code
        // equals section; a subject starting with 'M' matches section 77, and -1 means no row
        // matched.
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
    public int getSectionForPosition(int position) {
        // Returns the first character's code as the section, the same number getPositionForSection
        // compares against.
        return list.get(position).get("subject").charAt(0);
    }
}
