/*
 * Binds question-review rows: title, a right/wrong count line, the question HTML in a WebView with
 * $...$ formulas turned into LaTeX image tags, four option badges colored from "answer" and
 * "quanswer", the option texts, and a collapsible analysis panel. getView inflates a row once,
 * caches injected views in a ViewHolder tag, and on each bind reinstalls the WebView client,
 * settings and click listeners, so a recycled row keeps nothing from its previous item.
 * reloadlistView changes the caller's list in place and then notifies the list view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.ADFilterTool;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyListViewKantiAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Held by reference; reloadlistView mutates this same list object.
     */
    private List<Map<String, String>> list = null;//传递过来的需要显示的列表数据
    private BitmapUtils bitmapUtils = null;
    private Context context;

    public MyListViewKantiAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //重写getCount()，getItem()，getItemId()，getView()方法
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable across reloads.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_listview_kanti, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row map is read by fixed keys; "answer" and "quanswer" must be non-null because
        // equals is called on them.
        ViewHolder.getTitle(holder).setText(list.get(position).get("vtitle"));
        String rCount = list.get(position).get("r_nums");//回答正确次数
        String wCount = list.get(position).get("w_nums");//回答错误次数
        String time = list.get(position).get("update_time");

        // With r_nums "3", w_nums "1" and update_time "t" this shows "做对3次,做错1次 完成时间:t"; a missing
        // value prints as "null".
        ViewHolder.getPrompt(holder).setText("做对" + rCount + "次,做错" + wCount + "次" + " " + "完成时间:" + time);

        // Set on every bind, replacing whatever client a recycled WebView had.
        ViewHolder.getQuestion(holder).setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lowercased before the ADFilterTool check, and the lowercased form is
                // what goes on to the default handling.
                String lowCaseUrl = url.toLowerCase();
                if (ADFilterTool.hasAd(context, lowCaseUrl)) {
                    // When the check matches, WebView gets a response with no mime type, encoding
                    // or data instead of fetching the resource.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, lowCaseUrl);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-object overload forwards to the string overload so both paths go
                // through the same filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });
        String defaultUserAgent = WebSettings.getDefaultUserAgent(context); //获取该WebView的默认的User-Agent格式
        // The user agent becomes the device default followed by whatever
        // ADFilterTool.getRandomString(500) returns, reset on each bind.
        ViewHolder.getQuestion(holder).getSettings().setUserAgentString(defaultUserAgent + ADFilterTool.getRandomString(500));
        //WebView默认的是不支持js的,这样就可以在webView里面支持js了
        WebSettings webSettings = ViewHolder.getQuestion(holder).getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);// 使Webview支持Javascript
        webSettings.setBuiltInZoomControls(true);
        ViewHolder.getQuestion(holder).setWebChromeClient(new WebChromeClient());//这些代码为了使js生效

        String html1 = parseText(list.get(position).get("question"));
        // The base URL is null, so only absolute URLs resolve; the formula images from parseText
        // use an absolute src and still load.
        ViewHolder.getQuestion(holder).loadDataWithBaseURL(null, html1, "text/html", "utf-8", null);

        // answer is checked first: with answer "B" and quanswer "C", B gets shape_2, C gets
        // shape_3, and A and D get shape_0; if both name the same letter, shape_2 wins.
        ViewHolder.getOptionA(holder).setBackgroundResource(list.get(position).get("answer").equals("A") ? R.drawable.textview_shape_2 : list.get(position).get("quanswer").equals("A") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0);
        ViewHolder.getOptionB(holder).setBackgroundResource(list.get(position).get("answer").equals("B") ? R.drawable.textview_shape_2 : list.get(position).get("quanswer").equals("B") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0);
        ViewHolder.getOptionC(holder).setBackgroundResource(list.get(position).get("answer").equals("C") ? R.drawable.textview_shape_2 : list.get(position).get("quanswer").equals("C") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0);
        ViewHolder.getOptionD(holder).setBackgroundResource(list.get(position).get("answer").equals("D") ? R.drawable.textview_shape_2 : list.get(position).get("quanswer").equals("D") ? R.drawable.textview_shape_3 : R.drawable.textview_shape_0);
        // A badge named by either answer or quanswer gets white text; all others get #009dd9.
        ViewHolder.getOptionA(holder).setTextColor(list.get(position).get("answer").equals("A") ? Color.parseColor("#FFFFFF") : list.get(position).get("quanswer").equals("A") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9"));
        ViewHolder.getOptionB(holder).setTextColor(list.get(position).get("answer").equals("B") ? Color.parseColor("#FFFFFF") : list.get(position).get("quanswer").equals("B") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9"));
        ViewHolder.getOptionC(holder).setTextColor(list.get(position).get("answer").equals("C") ? Color.parseColor("#FFFFFF") : list.get(position).get("quanswer").equals("C") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9"));
        ViewHolder.getOptionD(holder).setTextColor(list.get(position).get("answer").equals("D") ? Color.parseColor("#FFFFFF") : list.get(position).get("quanswer").equals("D") ? Color.parseColor("#FFFFFF") : Color.parseColor("#009dd9"));

        ViewHolder.getOptionAContent(holder).setText(list.get(position).get("A"));
        ViewHolder.getOptionBContent(holder).setText(list.get(position).get("B"));
        ViewHolder.getOptionCContent(holder).setText(list.get(position).get("C"));
        ViewHolder.getOptionDContent(holder).setText(list.get(position).get("D"));
        ViewHolder.getAnalysis(holder).setText(list.get(position).get("description"));
        // Collapsed on every bind so a recycled row never shows the previous item's open panel; an
        // opened panel therefore closes again once its row is rebound.
        ViewHolder.getDescription(holder).setVisibility(View.GONE);

        final String sid = list.get(position).get("sid");
        final String vid = list.get(position).get("vid");
        // 答案解析按钮：切换解析区域的显示
        final ViewHolder finalHolder = holder;
        // The listener holds this bind's holder, so it toggles the panel in the same row view;
        // rebinding replaces it.
        ViewHolder.getAnswerButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHolder.getDescription(finalHolder).getVisibility() == View.VISIBLE) {
                    ViewHolder.getDescription(finalHolder).setVisibility(View.GONE);
                } else {
                    ViewHolder.getDescription(finalHolder).setVisibility(View.VISIBLE);
                }
            }
        });

        ViewHolder.getStudyButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    //重新加载列表
    public void reloadlistView(Collection<? extends Map<String, String>> data, boolean isClear) {
        // isClear true replaces all rows; false appends.
        if (isClear) list.clear();
        list.addAll(data);
        // Needed so the list view asks again for getCount and getView after the data change.
        this.notifyDataSetChanged();
    }

    /**
     * Replaces each $...$ span with an img tag whose src is the url prefix plus the inner LaTeX.
     * For example, "$x^2$" becomes an img tag whose src ends in gif.latex?x%5E2 (the formula URL-encoded).
     */
    private String parseText(String inputStr) {
        // The lazy .*? stops at the next $, so "$a$ and $b$" yields two matches rather than one
        // spanning both; a lone $ with no partner stays as plain text.
        Pattern p = Pattern.compile("\\$.*?\\$");
        String msg = inputStr;
        Matcher m = p.matcher(msg);
        // Formula text is appended URL-encoded after the ?, so for "$a+b$" the inner "a+b" is
        // encoded before being added.
        String url = "http://latex.codecogs.com/gif.latex?";
        // The matcher scans the original text while msg is rewritten. Because replace swaps
        // every copy of a formula at once, a later duplicate match finds nothing left to replace.
        while (m.find()) {
            String str = "";
            str += m.group();
            // The matched text and the replacement are both used literally. In the replacement, ÷
            // becomes /, and backslashes are kept as they are.
            msg = msg.replace(str, "<img style=\"-webkit-user-select: none\" src=\"" + url + Uri.encode(str.substring(1, str.length() - 1).replace("÷", "/")) + "\">");
        }
        return msg;
    }

    /**
     * Fields are filled by ViewUtils.inject from the annotated ids when a row is first inflated;
     * the static getters are how getView reaches them.
     */
    public static class ViewHolder {
        @ViewInject(R.id.textView_kanti_title)
        private TextView title;
        @ViewInject(R.id.textView_kanti_prompt)
        private TextView prompt;
        @ViewInject(R.id.webView_kanti_question)
        private WebView question;
        @ViewInject(R.id.textView_kanti_a)
        private TextView optionA;
        @ViewInject(R.id.textView_kanti_a2)
        private TextView optionAContent;
        @ViewInject(R.id.textView_kanti_b)
        private TextView optionB;
        @ViewInject(R.id.textView_kanti_b2)
        private TextView optionBContent;
        @ViewInject(R.id.textView_kanti_c)
        private TextView optionC;
        @ViewInject(R.id.textView_kanti_c2)
        private TextView optionCContent;
        @ViewInject(R.id.textView_kanti_d)
        private TextView optionD;
        @ViewInject(R.id.textView_kanti_d2)
        private TextView optionDContent;
        @ViewInject(R.id.linearlayout_kanti_description)
        private LinearLayout description;
        @ViewInject(R.id.textView_kanti_jiexineirong)
        private TextView analysis;

        @ViewInject(R.id.button_kanti_answer)
        private Button answerButton;
        @ViewInject(R.id.button_kanti_tostudy)
        private Button studyButton;

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView getPrompt(ViewHolder holder) {
            return holder.prompt;
        }

        public static TextView getOptionCContent(ViewHolder holder) {
            return holder.optionCContent;
        }

        public static TextView getOptionDContent(ViewHolder holder) {
            return holder.optionDContent;
        }

        public static TextView getAnalysis(ViewHolder holder) {
            return holder.analysis;
        }

        public static LinearLayout getDescription(ViewHolder holder) {
            return holder.description;
        }

        public static Button getAnswerButton(ViewHolder holder) {
            return holder.answerButton;
        }

        public static Button getStudyButton(ViewHolder holder) {
            return holder.studyButton;
        }

        public static WebView getQuestion(ViewHolder holder) {
            return holder.question;
        }

        public static TextView getOptionA(ViewHolder holder) {
            return holder.optionA;
        }

        public static TextView getOptionB(ViewHolder holder) {
            return holder.optionB;
        }

        public static TextView getOptionC(ViewHolder holder) {
            return holder.optionC;
        }

        public static TextView getOptionD(ViewHolder holder) {
            return holder.optionD;
        }

        public static TextView getOptionAContent(ViewHolder holder) {
            return holder.optionAContent;
        }

        public static TextView getOptionBContent(ViewHolder holder) {
            return holder.optionBContent;
        }
    }
}
