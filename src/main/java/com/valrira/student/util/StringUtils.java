/*
 * Text helpers for display strings. Several methods build SpannableStringBuilders that color,
 * resize or make clickable parts of a string; others use regular expressions to pull anchors, href
 * values and numeric ids out of HTML-like text. getString writes "{XXXX}" hex placeholders for
 * certain chars and getEmoji turns them back, after parseTextFace has replaced face codes with img
 * tags. findHtml appends the same "点击查看" literal that handler searches for. The rest adjusts
 * letter spacing or measures views, with SpacingSpan as the span that setSingleLineLetterSpace
 * attaches.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.WebDisActivity;

import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public class StringUtils {

    /**
     * True for null or a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Colors the characters from begin (inclusive) to end (exclusive); indices outside the text
     * make setSpan throw. With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge does not
     * take the color.
     */
    public static SpannableStringBuilder addColorInString(String text, int color, int begin, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        builder.setSpan(foregroundColorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The pattern puts a backslash before word, so word's first character is read in its escaped
     * form, which suits a single symbol such as "%". Because the group repeats, consecutive copies
     * form one match. Each match gets a color span and a RelativeSizeSpan scaled by radio, e.g.
     * 1.5 for half again as large.
     */
    public static SpannableStringBuilder addColorForString(String text, String word, int color, float radio) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("(\\" + word + ")*");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int begin = matcher.start();
            int end = matcher.end();
            String matchStr = "start" + begin + "end" + end;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(radio);

            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            builder.setSpan(foregroundColorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(relativeSizeSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
    //取出html所有链接
    public static String clearHtml(String input) {

        // The match is non-greedy, so each "<a ... </a>" pair is matched on its own instead of one
        // match running from the first opening tag to the last closing tag. '.' does not match
        // line breaks, so an anchor split across lines is left in place.
        String match="\\<a.*?\\</a>";
        Pattern pattern=Pattern.compile(match);
        Matcher matcher=pattern.matcher(input);
        String output = input;

        while (matcher.find()) {
            // replace removes every copy of the matched text, not just this one, while the matcher
            // keeps scanning the original input.
            output=output.replace(matcher.group(),"");
        }
        return output;
    }
    //添加颜色和链接跳转
    public static SpannableStringBuilder handler(final Context mContext, String text, final String cid, final String vid, final String jumpUrl) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("点击查看");
        Matcher matcher = pattern.matcher(text);

        while(matcher.find()) {
            String clickString = matcher.group();
            int begin = matcher.start();
            int end = matcher.end();

            ForegroundColorSpan colorSpan=new ForegroundColorSpan(0xFF1997EB);
            ClickableSpan clickableSpan=new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The target is chosen at click time. A jumpUrl containing "/groupbuying"
                    // opens WebDisActivity with jump_url; any other opens VideoDetailActivity with
                    // cid and vid. jumpUrl must not be null when the span is clicked.
                    if (jumpUrl.contains("/groupbuying")){
                        Intent intent=new Intent(mContext, WebDisActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("jump_url",jumpUrl);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent=new Intent(mContext, VideoDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("cid",cid);
                        bundle.putString("vid",vid);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            };
            builder.setSpan(clickableSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Returns the value of the last href="..." in input, or null if there is none. substring(6,
     * length-1) drops the six characters of href=" and the closing quote, e.g. href="a.html" gives
     * a.html.
     */
    public static String findHref(String input) {
        String match="href=\".*?\"";
        Pattern pattern=Pattern.compile(match);
        Matcher matcher=pattern.matcher(input);
        String output = null;
        while (matcher.find()) {
            output=matcher.group().substring(6,matcher.group().length()-1);
        }
        return output;
    }
    //去掉html链接，并在末尾加上“点击查看”
    public static String findHtml(String input) {
        String match="\\<a.*?\\</a>";
        Pattern pattern=Pattern.compile(match);
        Matcher matcher=pattern.matcher(input);
        String output = input;
        boolean found = false;
        while (matcher.find()) {
            output=output.replace(matcher.group(),"");
            found = true;
        }
        return found ? output+"点击查看" : null;
    }
    /**
     * Returns the last run of digits that holds at least one non-zero digit, with leading zeros
     * kept; runs of zeros alone never match. E.g. "a0 b007 c12" gives "12", and "x 0 y 007" gives
     * "007".
     */
    public static String findNum(String txt) {
        String output = null;

        Pattern p = Pattern.compile("[0-9]*[1-9][0-9]*");//正则表达式

        Matcher matcher = p.matcher(txt);
        while (matcher.find()) {
            output=matcher.group();
            String num=""+new BigInteger(output);
        }
        return output;
    }

    /**
     * Returns the digits after the last "video_id=" in txt, or null. substring(9) drops the nine
     * characters of "video_id=", e.g. "?video_id=42&x=1" gives "42".
     */
    public static String findVideoID(String txt) {
        String output = null;
        //正则表达式
        Pattern p = Pattern.compile("video_id=(\\d+)");

        Matcher matcher = p.matcher(txt);
        while (matcher.find()) {
            output=matcher.group();
            String msg="findVideoID"+output;
            output= matcher.group().substring(9, matcher.group().length());
        }
        return output;
    }
    /**
     * Works the same way for the last "chapter_id=", whose eleven characters are dropped by
     * substring(11).
     */
    public static String findChapterID(String txt) {
        String output = null;
        //正则表达式
        Pattern p = Pattern.compile("chapter_id=(\\d+)");

        Matcher matcher = p.matcher(txt);
        while (matcher.find()) {
            output=matcher.group();
            String msg="findChapterID"+output;
            output= matcher.group().substring(11, matcher.group().length());
        }
        return output;
    }

    /**
     * 还原字符串中的unicode转义及制表、换行等转义字符
     */
    public static String decodeUnicode(String theString) {
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        int x = 0;
        while (x < len) {
            char ch = theString.charAt(x++);
            if (ch == '\\') {
                ch = theString.charAt(x++);
                if (ch == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        ch = theString.charAt(x++);
                        switch (ch) {
                            case '0': case '1': case '2': case '3': case '4':
                            case '5': case '6': case '7': case '8': case '9':
                                // Each digit shifts the value left four bits, one hex place; e.g.
                                // "0041" gives 0, 0, 4 and then 0x41.
                                value = (value << 4) + ch - '0';
                                break;
                            case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            default:
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    if (ch == 't') {
                        ch = '\t';
                    } else if (ch == 'r') {
                        ch = '\r';
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 'f') {
                        ch = '\f';
                    }
                    outBuffer.append(ch);
                }
            } else {
                outBuffer.append(ch);
            }
        }
        return outBuffer.toString();
    }

    /**
     * 把表情转成字符串
     */
    public static String getString(String text) {
        String result="";

        // Chars for which isInvalidXmlChar returns true become "{XXXX}" with four uppercase hex
        // digits, and all others are copied. Checked on a single char, that means control chars
        // other than NUL, tab, LF and CR, surrogate halves (0xD800–0xDFFF), and 0xFFFE and 0xFFFF.
        int len1 = text.length();
        String hex = "";
        for (int i = 0; i < len1; i++) {
            char ch = text.charAt(i);
            if (isInvalidXmlChar(ch)) {
                // The char's UTF-16 code unit in hex (an emoji gives two, one per surrogate half),
                // which getEmoji turns back into the char.
                hex=String.format("%04X", (int) ch);
                hex="{"+hex+"}";
                result+=hex;

            }else {
                result+=ch;
            }

            hex="";
        }
        return result;

    }
    /**
     * Returns false for NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD, and true
     * for every other char.
     */
    private static boolean isInvalidXmlChar(char ch) {
        if ((ch == 0x0) ||
                (ch == 0x9) ||
                (ch == 0xA) ||
                (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF))
                ) {
            return false;
        }
        return true;
    }

    /**
     * Encodes one char as UTF-8 through a one-char CharBuffer. The flip sets the buffer's limit to
     * that char before encode reads it.
     */
    public static byte[] getByte(char c) {
        byte[] bytes = null;
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(1);
        cb.put(c);
        ((Buffer) cb).flip();
        ByteBuffer bb = cs.encode(cb);
        bytes = bb.array();
        return bytes;
    }

    /**
     * String转换为Emojicon
     */
    public static String getEmoji(Context context,String input) {
        // Runs parseTextFace first, then replaces each "{XXXX}" placeholder with the char of that
        // hex code. getString's output therefore reverses: "{D83D}{DE00}" becomes the same two
        // surrogate halves, which again form one character. A placeholder whose content is not hex
        // prints a trace and stays as it is.
        String to=parseTextFace(input);
        //截取大括号{}
        String match="\\{(.*?)\\}";
        Pattern pattern=Pattern.compile(match);
        Matcher matcher=pattern.matcher(to);
        String aa,ss;
        while (matcher.find()) {
            aa=matcher.group().toString();
            ss=aa.substring(1,aa.length()-1);

            try {
                ss.getBytes();
                char char1 = (char)Integer.parseInt(ss, 16);
                // The matcher keeps scanning the string as it was before any replacement, while
                // replace edits the new copy. Every copy of a repeated placeholder is therefore
                // replaced on its first match.
                to=to.replace(aa,String.valueOf(char1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return to;
    }
    /**
     * 获取表情的名称
     * @param textface string格式 形如:[cjkt-14-cjkt]
     * @return  替换成img标签后的字符串
     */
    public static String parseTextFace(String textface) {
        // Each "[cjkt-N-cjkt]" code becomes an img tag sized 24px by 24px. substring(6, length-6)
        // strips "[cjkt-" and "-cjkt]", six characters each. Numbers below 107 are zero-padded to
        // three digits and use a .gif name, e.g. 5 gives f005.gif. Other numbers keep their digits
        // and use .png, e.g. 120 gives f120.png. A number too large for int makes the whole result
        // "".
        String match="\\[cjkt-([0-9]+)-cjkt\\]";
        Pattern pattern=Pattern.compile(match);
        Matcher matcher=pattern.matcher(textface);
        int parseInt;
        String aa,ss;
        while (matcher.find()) {
            aa=matcher.group().toString();
            ss=aa.substring(6,aa.length()-6);
            try {
                parseInt=Integer.parseInt(ss);
                if (parseInt<107){
                    if (ss.length()==1){
                        ss="00"+ss;
                    }else if (ss.length()==2){
                        ss="0"+ss;
                    }

                    textface = textface.replace(aa, "<img src=\"http://static.example/images/qqface/f" + ss + ".gif\" style=\"width:24px;height:24px;\">");

                } else {
                    textface = textface.replace(aa, "<img src=\"http://static.example/images/qqface/f" + ss + ".png\" style=\"width:24px;height:24px;\">");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                textface="";
                return textface;

            }
        }
        return textface;
    }

    /**
     * 设置字间距
     */
    public static void setLetterSpace(TextView textView, float letterSpacing){
        // On API 21 and up this calls TextView.setLetterSpacing, whose unit is ems. Older versions
        // insert scaled spaces instead, so the same number does not give the same spacing on the
        // two paths.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setLetterSpaceAbove21(textView, letterSpacing);
        }else{
            setLetterSpaceBelow21(textView, letterSpacing);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setLetterSpaceAbove21(TextView textView, float letterSpacing) {
        if(textView != null){
            textView.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * Rebuilds the text with a space between every pair of chars and scales each inserted space
     * horizontally by letterSpacing with ScaleXSpan. The spaces sit at odd indices, so the loop
     * steps by 2; e.g. "abc" becomes "a b c" with spans at 1 and 3. The view's text is replaced,
     * so earlier spans are lost and getText afterwards includes the spaces. Nothing happens for a
     * null view, empty text or zero spacing.
     */
    public static void setLetterSpaceBelow21(TextView textView, float letterSpacing) {
        if(textView != null && !TextUtils.isEmpty(textView.getText()) && (0!=letterSpacing)){
            char [] textCharArray = textView.getText().toString().toCharArray() ;
            StringBuilder sb = new StringBuilder();
            boolean isFirstChar = true ;
            int start = 1;
            for(char c : textCharArray){
                if(isFirstChar){
                    isFirstChar = false ;
                }else{
                    sb.append(" ");
                }
                sb.append(c);
            }

            SpannableString spannableString = new SpannableString(sb.toString());
            //在插入的空格上添加字体间隔
            if ((sb.toString().length()>1)){
                while (start<sb.toString().length()){
                    spannableString.setSpan(new ScaleXSpan(letterSpacing), start, start+1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start=start+2;
                }
            }
            textView.setText(spannableString);
        }
    }

    /**
     * 用于设置TextView为一行时按钮的字间距
     */
    public static void setSingleLineLetterSpace(TextView textView,int letterSpacing){
        // Wraps the text in one SpacingSpan that takes over its drawing. The span ends one char
        // before the end of the text, so the last char is drawn normally with no gap after it.
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new SpacingSpan(letterSpacing), 0, textView.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 为部分String加上颜色变化
     * @param radio 缩放大小
     */
    public static SpannableStringBuilder addColorForWithNumString(String text,  int color,float radio) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Each run of consecutive digits gets a color span and a RelativeSizeSpan of radio; e.g.
        // in "Q12 of 30", both "12" and "30" are recolored and resized.
        Pattern pattern = Pattern.compile("(\\d)*");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int begin = matcher.start();
            int end = matcher.end();
            String matchStr = "start" + begin + "end" + end;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(radio);

            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            builder.setSpan(foregroundColorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(relativeSizeSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
    /**
     * Measures with UNSPECIFIED specs, so the result is the width the view asks for with no limit
     * from a parent. Calling measure overwrites the view's measured size until the next layout
     * pass.
     */
    public static int getTextViewWidth(TextView textView) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int width =textView.getMeasuredWidth();
        return width;
    }
    /**
     * Same as getTextViewWidth, for any View.
     */
    public static int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width =view.getMeasuredWidth();
        return width;
    }

    //自定义ReplacementSpan类
    public static class SpacingSpan extends ReplacementSpan {
        private float spacing;
        public SpacingSpan(float spacing) {
            this.spacing =spacing;
        }
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return (int) ((end - start) * spacing + paint.measureText(text, start, end));
        }
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            while (start<end) {
                // Each char is drawn at the running x, then x moves by that char's own width plus
                // spacing, which adds up to the total that getSize reports.
                canvas.drawText(text, start, start + 1, x, y, paint);
                x += paint.measureText(text, start, start + 1) + spacing;
                start++;
            }
        }
    }

}
