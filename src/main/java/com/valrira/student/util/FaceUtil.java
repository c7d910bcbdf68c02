/*
 * Fills a ViewPager and dot container supplied by the caller with emoji pages, and edits an
 * EditText when an emoji is tapped. Construction does all the work: initFacePages reads the emoji
 * file names from the face/static assets, drops the delete icon, splits the rest into pages of 23,
 * and builds one GridView and one dot per page. Each grid's click listener then inserts a
 * [cjkt-NNN-cjkt] tag drawn as a bitmap span, or deletes text before the cursor, treating a whole
 * tag as one unit. No page-change listener is registered here, so this class itself only ever
 * selects the first dot.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valrira.student.R;
import com.valrira.student.adapter.FaceGVAdapter;
import com.valrira.student.adapter.FaceVPAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtil {
    private int columns = 6;     // 每行显示多少个表情
    private int rows = 4;        //显示多少行

    //表情资源名
    private List<String> emojiNames;
    private EditText editText;
    private Context context;
    /**
     * Counts insertions made through insertText; it is only incremented in this class.
     */
    private int insertCount;

    private final int emojiTagLength = 15;  //eg: [cjkt-014-cjkt]


    public FaceUtil(EditText etDiscuss, Context context, ViewPager faceViewpager, LinearLayout faceDotsContainer) {
        this.editText = etDiscuss;
        this.context = context;
        initFacePages(faceViewpager, faceDotsContainer);
    }


    public void getFaceNum() {
    }


    /**
     * 初始化表情元数据 将表情数量分成每个页面显示 有多少个页面
     */
    private void initFacePages(ViewPager faceViewpager, LinearLayout faceDotsContainer) {
        List<View> pageView = new ArrayList<View>();
        // 表情分为6列4行 每页23个表情加一个删除键
        try {
            // Created before the listing, so a failed listing leaves an empty list rather than
            // null.
            emojiNames = new ArrayList<>();
            String[] strings = context.getAssets().list("face/static");
            for (int i = 0; i < strings.length; i++) {
                emojiNames.add(strings[i]);
            }
            //删除键 其实也是表情图 但不应该直接显示出来
            emojiNames.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 计算表情页数
        int emojiCount = emojiNames.size();
        int page;
        // Ceiling of emojiCount / 23, since each 6 by 4 page keeps one cell for the delete key: 46
        // emojis give 2 pages, 50 give 3.
        if (emojiCount % (columns * rows - 1) == 0) {
            page = emojiCount / (columns * rows - 1);
        } else {
            page = emojiCount / (columns * rows - 1) + 1;
        }
        for (int i = 0; i < page; i++) {
            pageView.add(createFaceGrid(i));
            // Raw pixel size, 16 by 16 per dot.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            faceDotsContainer.addView(createDot(i), params);
        }
        FaceVPAdapter vpAdapter = new FaceVPAdapter(pageView);
        faceViewpager.setAdapter(vpAdapter);
        // Selects the first dot; this needs at least one page and a container that started empty,
        // so that child 0 is page 0's dot.
        faceDotsContainer.getChildAt(0).setSelected(true);
    }


    /**
     * 每一页表情使用一个GridView
     *
     * @return
     */
    private View createFaceGrid(int i) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.face_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);

        List<String> EmojiList = new ArrayList<>();
        // Page i takes names from 23 * i up to 23 * (i + 1), capped at the list size, so the last
        // page may hold fewer emojis.
        EmojiList.addAll(emojiNames.subList((columns * rows - 1) * i, (i + 1) * (columns * rows - 1) > emojiNames.size() ? emojiNames.size() : (columns * rows - 1) * (i + 1)));

        //每页添加一个删除表情
        EmojiList.add("emotion_del_normal.png");
        FaceGVAdapter faceGVAdapter = new FaceGVAdapter(EmojiList, context);
        gv.setAdapter(faceGVAdapter);
        gv.setNumColumns(columns);

        // 单击表情执行的操作 删除键另外处理
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LinearLayout linearLayout = (LinearLayout) view;
                    // Takes each cell to be a LinearLayout whose second child is a TextView
                    // holding the asset name; any other layout throws and is caught below.
                    TextView textView = (TextView) linearLayout.getChildAt(1);
                    String png = textView.getText().toString();
                    // The delete key is recognised by substring, so the name may carry any path
                    // prefix.
                    if (!png.contains("emotion_del_normal")) {
                        SpannableStringBuilder spannableStringBuilder = buildEmojiSpan(png);
                        insertText(spannableStringBuilder);
                    } else {
                        deleteEmojiAtCursor();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gv;
    }

    private void insertText(CharSequence text) {
        int start = Selection.getSelectionStart(editText.getText());
        int end = Selection.getSelectionEnd(editText.getText());
        if (start != end) {
            // A selected range is removed first so the emoji replaces it; the selection end is
            // then read again because the removal moves it to the range start.
            editText.getText().replace(start, end, "");
        }
        int selection = Selection.getSelectionEnd(editText.getText());
        editText.getText().insert(selection, text);
        CharSequence content = editText.getText().toString();
        insertCount++;
    }

    /**
     * eg:face/static/emotion_008.png>>[cjkt-008-cjkt]
     *
     * @param png
     * @return
     */
    private SpannableStringBuilder buildEmojiSpan(String png) {
        SpannableStringBuilder spanEmojiString = new SpannableStringBuilder();
        try {
            // Characters 16 to 18 of png become the number inside the tag.
            String emojiNo = png.substring(16, 19);
            String emojiKey = "[cjkt-" + emojiNo + "-cjkt]";
            spanEmojiString.append(emojiKey);
            InputStream open = context.getAssets().open(png);
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            open.close();
            // The span covers the whole tag, so the text keeps the tag while the bitmap is drawn;
            // on an exception the partly built builder is returned.
            spanEmojiString.setSpan(new ImageSpan(context, bitmap), spanEmojiString.length() - emojiKey.length(), spanEmojiString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanEmojiString;
    }

    /**
     * 删除表情 此处认定[cjkt-xyz-cjkt], 15位长度 文本以如下方式存储，bitmap 作为span 附加在[cjkt-xyz-cjkt]串上
     */
    private void deleteEmojiAtCursor() {
        //------此方法在EditText.getText().length-0的时候不会删除
        if (editText.getText().length() != 0) {
            int end = Selection.getSelectionEnd(editText.getText());
            int start = Selection.getSelectionStart(editText.getText());
            // Nothing is deleted with the cursor at 0; a selection is deleted as a whole,
            // otherwise a whole 15-character tag or a single character goes.
            if (end > 0) {
                if (end == start) {
                    //光标处如果是表情 需要删除15位
                    if (isEmojiTagBeforeCursor(end)) {
                        editText.getText().delete(end - emojiTagLength, end);
                    } else {
                        editText.getText().delete(end - 1, end);
                    }
                } else {
                    editText.getText().delete(start, end);
                }
            }
        }


    }

    /**
     * 判断当前光标前 是否表情
     *
     * @param end 光标位置
     * @return true 是表情
     */
    private boolean isEmojiTagBeforeCursor(int end) {
        //[cjkt-014-cjkt]
        String content = editText.getText().toString().substring(0, end);
        if (content.length() >= emojiTagLength) {
            // Only the exact 15 characters before the cursor are tested, so only tags with a
            // three-digit number are recognised.
            String emojiTag = content.substring(content.length() - emojiTagLength, content.length());
            String regex = "\\[cjkt-([0-9]+)-cjkt\\]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(emojiTag);
            return matcher.matches();
        }
        return false;
    }


    /**
     * @param size 页码
     * @return 选项卡小圆点
     */
    private ImageView createDot(int size) {
        LayoutInflater inflater = (LayoutInflater)
                context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //先得到xml然后再得到image
        View view = inflater.inflate(R.layout.dot_image, null);
        ImageView dot = (ImageView) view.findViewById(R.id.face_dot);
        // The dot's view id is its page index.
        dot.setId(size);
        return dot;

    }



}
