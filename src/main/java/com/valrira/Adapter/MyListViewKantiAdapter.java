/*
 * Shows quiz questions as rows: a title, right and wrong counts with a finish time, the question
 * HTML in a WebView, and options A–D. The options are coloured from the row's "answer" and
 * "quanswer" values, and an explanation panel can be expanded. Rows come from a list of string
 * maps keyed by vtitle, question, answer, quanswer, description and similar names. Before loading,
 * parseText turns each $…$ formula in the question into an img tag pointing at a remote LaTeX
 * renderer. reloadlistView replaces or appends rows in the shared list.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义ListView适配器
 */
public class MyListViewKantiAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Kept by reference; reloadlistView edits this same list.
     */
    private List<Map<String, String>> list = null;
    private BitmapUtils bitmapUtils = null;
    private Context context;

    public MyListViewKantiAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        this.context =context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_kanti, parent, false);
            // ViewHolder fields are filled from their @ViewInject ids, which must exist in
            // item_listview_kanti.
            ViewUtils.inject(mHolder, convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.textView_kanti_title.setText(list.get(position).get("vtitle"));
        String r_nums = list.get(position).get("r_nums");
        String w_nums = list.get(position).get("w_nums");
        String update_time = list.get(position).get("update_time");
        mHolder.textView_kanti_prompt.setText("做对" + r_nums + "次,做错" + w_nums + "次 完成时间:" + update_time);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mHolder.webView_kanti_question.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mHolder.webView_kanti_question.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        mHolder.webView_kanti_question.setWebChromeClient(new WebChromeClient());
        String htmlString = list.get(position).get("question");
        String newString = parseText(htmlString);
        // A null base URL leaves no origin for resolving relative paths, so image sources must be
        // absolute, which is how parseText writes them.
        mHolder.webView_kanti_question.loadDataWithBaseURL(null, newString, "text/html", "utf-8", null);
        // A letter equal to "answer" gets shape_2, otherwise one equal to "quanswer" gets shape_3,
        // otherwise shape_0. Both marked cases get white text and the rest get #009dd9, and
        // shape_2 wins when both keys hold the same letter. For example, answer "B" and quanswer
        // "C" style B as shape_2, C as shape_3, and A and D as shape_0. Both keys must be present,
        // because equals is called on them.
        mHolder.textView_kanti_a.setBackgroundResource(list.get(position).get("answer").equals("A") ? R.drawable.textview_shape_2 : (list.get(position).get("quanswer").equals("A") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0));
        mHolder.textView_kanti_b.setBackgroundResource(list.get(position).get("answer").equals("B") ? R.drawable.textview_shape_2 : (list.get(position).get("quanswer").equals("B") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0));
        mHolder.textView_kanti_c.setBackgroundResource(list.get(position).get("answer").equals("C") ? R.drawable.textview_shape_2 : (list.get(position).get("quanswer").equals("C") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0));
        mHolder.textView_kanti_d.setBackgroundResource(list.get(position).get("answer").equals("D") ? R.drawable.textview_shape_2 : (list.get(position).get("quanswer").equals("D") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0));
        mHolder.textView_kanti_a.setTextColor(list.get(position).get("answer").equals("A") ? Color.parseColor("#FFFFFF") : (list.get(position).get("quanswer").equals("A") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9")));
        mHolder.textView_kanti_b.setTextColor(list.get(position).get("answer").equals("B") ? Color.parseColor("#FFFFFF") : (list.get(position).get("quanswer").equals("B") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9")));
        mHolder.textView_kanti_c.setTextColor(list.get(position).get("answer").equals("C") ? Color.parseColor("#FFFFFF") : (list.get(position).get("quanswer").equals("C") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9")));
        mHolder.textView_kanti_d.setTextColor(list.get(position).get("answer").equals("D") ? Color.parseColor("#FFFFFF") : (list.get(position).get("quanswer").equals("D") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9")));
        mHolder.textView_kanti_a2.setText(list.get(position).get("A"));
        mHolder.textView_kanti_b2.setText(list.get(position).get("B"));
        mHolder.textView_kanti_c2.setText(list.get(position).get("C"));
        mHolder.textView_kanti_d2.setText(list.get(position).get("D"));
        mHolder.textView_kanti_jiexineirong.setText(list.get(position).get("description"));
        // The explanation is collapsed on every bind, so a recycled row that was expanded for
        // another item starts closed.
        mHolder.linearlayout_kanti_description.setVisibility(View.GONE);

        final String s = list.get(position).get("sid");
        final String s1 =list.get(position).get("vid");
        // The final copy lets the listener reach this row's views. The listener is replaced on
        // each bind, so it always toggles the panel for the row's current item.
        final ViewHolder holder = mHolder;
        mHolder.button_kanti_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between VISIBLE and GONE; any other state, such as INVISIBLE, becomes
                // VISIBLE.
                holder.linearlayout_kanti_description.setVisibility(holder.linearlayout_kanti_description.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            }
        });
        mHolder.button_kanti_tostudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;
    }

    /**
     * 将$包围的公式替换为公式图片
     * @param inputStr 公式前后要添加$符号
     * @return 替换后的html字符串
     */
    private String parseText(String inputStr)
    {
        // The match is non-greedy, so "$a$ and $b$" gives two matches, $a$ and $b$, rather than
        // one span across both. A lone $ is left untouched.
        Pattern fomulaPattern = Pattern.compile("\\$.*?\\$");
        Matcher fomulaMatcher = fomulaPattern.matcher(inputStr);
        // The matcher keeps scanning the original string even though inputStr is reassigned below,
        // because it was built from the old value.
        while (fomulaMatcher.find()) {
            String Fomulastring = fomulaMatcher.group()+"";
            String Fomulastring2 = Fomulastring.replaceAll("\\$", "\\\\\\$").replaceAll("\\^", "\\\\\\^")
                    .replaceAll("\\{", "\\\\\\{").replaceAll("\\}", "\\\\\\}").replaceAll("\\&", "\\\\\\&")
                    .replaceAll("\\!", "\\\\\\!").replaceAll("\\\\sqrt", "\\\\\\\\\\sqrt").replaceAll("\\\\dfrac", "\\\\\\\\\\dfrac")
                    ;
            Log.i("公式字符串da", Fomulastring);
            Log.i("公式字符串da", Fomulastring2);
            // Drops the enclosing dollars, replaces ÷ with /, and percent-encodes the rest for the
            // query string. For example, $a^2$ becomes a%5E2.
            String fomulastring = Uri.encode(Fomulastring.substring(1, Fomulastring.length()-1).
                    replaceAll("÷", "/"));
            Log.i("公式字符串", fomulastring);
            // Pattern.quote makes the formula match literally, and replaceAll rewrites every copy
            // at once, so later matches of a repeated formula find nothing left to replace. The
            // encoded text contains no $ or backslash, so it is taken literally in the
            // replacement.
            inputStr = inputStr.replaceAll(Pattern.quote(Fomulastring), "<img style=\"-webkit-user-select: none\" " +
                    "src=\"http://latex.codecogs.com/gif.latex?"+fomulastring+"\">");
            Log.i("公式字符串", inputStr);
        }
        return inputStr;
    }

    /**
     * isClear true replaces all rows and false appends them; the notify makes the ListView bind
     * the rows again.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> data, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * The plain letter views carry the answer colouring, and the matching *2 views hold the option
     * texts.
     */
    class ViewHolder {
        @ViewInject(R.id.textView_kanti_title)
        private TextView textView_kanti_title;
        @ViewInject(R.id.webView_kanti_question)
        private WebView webView_kanti_question;
        @ViewInject(R.id.textView_kanti_prompt)
        private TextView textView_kanti_prompt;
        @ViewInject(R.id.textView_kanti_a)
        private TextView textView_kanti_a;
        @ViewInject(R.id.textView_kanti_a2)
        private TextView textView_kanti_a2;
        @ViewInject(R.id.textView_kanti_b)
        private TextView textView_kanti_b;
        @ViewInject(R.id.textView_kanti_b2)
        private TextView textView_kanti_b2;
        @ViewInject(R.id.textView_kanti_c)
        private TextView textView_kanti_c;
        @ViewInject(R.id.textView_kanti_c2)
        private TextView textView_kanti_c2;
        @ViewInject(R.id.textView_kanti_d)
        private TextView textView_kanti_d;
        @ViewInject(R.id.textView_kanti_d2)
        private TextView textView_kanti_d2;
        @ViewInject(R.id.button_kanti_answer)
        private Button button_kanti_answer;
        @ViewInject(R.id.linearlayout_kanti_description)
        private LinearLayout linearlayout_kanti_description;
        @ViewInject(R.id.textView_kanti_jiexineirong)
        private TextView textView_kanti_jiexineirong;
        @ViewInject(R.id.button_kanti_tostudy)
        private Button button_kanti_tostudy;

    }
}
