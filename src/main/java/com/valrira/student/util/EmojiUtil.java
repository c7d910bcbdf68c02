/*
 * Builds a complete emoji keyboard view for one EditText and edits that text when an emoji is
 * tapped. The constructor runs in a fixed order: emoji file names are read from the face/static
 * assets, the pageViews list is created, initPager inflates the layout, attaches a VPEmojiAdapter
 * built over that list and finds the dot container, and initPages then adds one RecyclerView grid
 * and one dot per page before notifying the adapter. Each grid's RvEmojiAdapter is given this
 * object as its click listener, and onItemClick either inserts a [cjkt-NNN-cjkt] text tag drawn as
 * a bitmap ImageSpan or deletes text before the cursor, treating a whole tag as one unit.
 * getLayout returns the built view for the caller to place.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valrira.student.R;
import com.valrira.student.adapter.RvEmojiAdapter;
import com.valrira.student.adapter.VPEmojiAdapter;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.view.OnRecylerViewItemClickListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil implements RvEmojiAdapter.OnItemClickListener {
    /**
     * Asset path that onItemClick compares against to recognise the delete key.
     */
    public static final String DELECT_COUNTENANCE = "face/static/emotion_del_normal.png";
    private EditText editText;
    private Context context;
    private LayoutInflater inflater;

    private LinearLayout dotsContainer;
    private VPEmojiAdapter pagerAdapter;
    private List<RecyclerView> pageViews;
    private View emojiLayout;
    //表情资源名
    private List<String> emojiNames;

    private int columns = 6;     // 每行显示多少个表情
    private int rows = 4;        //显示多少行
    /**
     * The fixed parts "[cjkt-" and "-cjkt]" take 12 characters, so only a tag with a three-digit
     * number is exactly this long.
     */
    private final int emojiTagLength = 15;  //eg: [cjkt-014-cjkt]

    public EmojiUtil(Context context, EditText editText) {
        this.context = context;
        // Must run before initPages, whose page count and slicing read emojiNames.
        loadEmojiNames(context);//加载表情名
        this.editText = editText;
        pageViews = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // initPager sets dotsContainer and pagerAdapter, which initPages uses, so these two calls
        // cannot be swapped.
        initPager(context);
        initPages(context);
    }

    /**
     * @param page 当前页
     * @return 圆点图片
     */
    private ImageView createDot(int page) {
        View view = inflater.inflate(R.layout.dot_image, null);
        ImageView dot = (ImageView) view.findViewById(R.id.face_dot);
        // The dot's view id is its page index.
        dot.setId(page);
        return dot;
    }

    /**
     * @return pages需要
     */
    private int getPageCount() {
        int emojiCount = emojiNames.size();
        // Each page holds columns * rows - 1 = 23 emojis, leaving one cell for the delete key, so
        // this is the ceiling of count / 23: 46 emojis give 2 pages, 50 give 3.
        return emojiCount % (columns * rows - 1) == 0 ? emojiCount / (columns * rows - 1)
                : emojiCount / (columns * rows - 1) + 1;
    }

    /**
     * 初始化表情页面 emojiPages
     *
     * @param context
     */
    private void initPages(Context context) {
        int pageCount = getPageCount();
        int j;
        for (int page = 0; page < pageCount; page++) {
            // ViewGroup.LayoutParams takes raw pixel values, so each dot is 16 by 16 pixels.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            dotsContainer.addView(createDot(page), params);
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayoutManager lm = new GridLayoutManager(context, columns);
            recyclerView.setLayoutManager(lm);
            RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(context,
                    LinearLayoutManager.VERTICAL, 10, Color.WHITE);
            recyclerView.addItemDecoration(recyclerViewDivider);
            BaseRvAdapter<String, RvEmojiAdapter.EmojiViewHolder> adapter = new RvEmojiAdapter(context, this);
            recyclerView.setAdapter(adapter);
            pageViews.add(recyclerView);
            List<String> EmojiList = new ArrayList<>();
            j = page + 1;
            // Page p takes names from 23 * p up to 23 * (p + 1), capped at the list size; with 50
            // names, page 2 gets indexes 46 to 49, four emojis.
            EmojiList.addAll(emojiNames.subList((columns * rows - 1) * page, j * (columns * rows - 1) > emojiNames.size() ? emojiNames.size() : (columns * rows - 1) * j));
            //每页添加一个删除表情
            EmojiList.add("emotion_del_normal.png");
            adapter.addALL(EmojiList);
            recyclerView.addOnItemTouchListener(new OnRecylerViewItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    super.onItemClick(vh);
                }
            });

        }
        // pageViews was filled after the pager adapter was built from it, so the adapter is told
        // the data changed.
        pagerAdapter.notifyDataSetChanged();
        // Marks the first page's dot as current; this needs at least one page, so the asset folder
        // must hold emojis besides the delete icon.
        dotsContainer.getChildAt(0).setSelected(true);

    }

    /**
     * 加载表情资源 emojiNames
     *
     * @param context
     */
    private void loadEmojiNames(Context context) {
        try {
            // Created before the listing, so a failed listing leaves an empty list rather than
            // null.
            emojiNames = new ArrayList<>();
            String[] strings = context.getAssets().list("face/static");
            for (int i = 0; i < strings.length; i++) {
                emojiNames.add(strings[i]);
            }
            // The delete icon lives in the same folder but is appended to every page instead, so
            // it is removed before the page count is taken.
            emojiNames.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化viewpager
     */

    private void initPager(Context context) {
        //表情分为6列4行 每页23个表情 最后一个为删除键
        //整个表情 包括一个viewpager 和一排点
        emojiLayout = inflater.inflate(R.layout.layout_emoji, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        emojiLayout.setLayoutParams(params);
        ViewPager pager = (ViewPager) emojiLayout.findViewById(R.id.vp_emoji);
        pagerAdapter = new VPEmojiAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        dotsContainer = (LinearLayout) emojiLayout.findViewById(R.id.ll_emoji);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                    dotsContainer.getChildAt(i).setSelected(false);
                }
                // Clears every dot first so exactly one stays selected; dots are added in page
                // order, so child pos is the dot of page pos.
                dotsContainer.getChildAt(pos).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    public View getLayout() {
        return emojiLayout;
    }

    /**
     * 查看点击的是否是表情
     * <p>
     * 1,点击的是表情增加到指定位置
     * 2,点击的是删除键 执行删除
     *
     * @param assetsString "face/static/emotion_del_normal.png"
     */


    @Override
    public void onItemClick(String assetsString) {
        //点击删除键时 直接删除
        if (assetsString.equals(DELECT_COUNTENANCE)) {
            deleteEmojiAtCursor();
            return;
        }

        //点击表情时 在当前光标插入表情
        SpannableStringBuilder spannableStringBuilder = buildEmojiSpan(assetsString);
        insertText(spannableStringBuilder);
    }

    private void insertText(CharSequence text) {
        int start = Selection.getSelectionStart(editText.getText());
        int end = Selection.getSelectionEnd(editText.getText());
        if (start != end) {
            // A selected range is removed first so the emoji replaces it.
            editText.getText().replace(start, end, "");
        }
        // Read again after the replace, since removing the range moves the selection end to its
        // start.
        int selection = Selection.getSelectionEnd(editText.getText());
        editText.getText().insert(selection, text);
        CharSequence content = editText.getText().toString();
    }

    /**
     * eg:face/static/emotion_008.png>>[cjkt-008-cjkt]
     *
     * @param assetsString
     * @return
     */
    private SpannableStringBuilder buildEmojiSpan(String assetsString) {
        SpannableStringBuilder spanEmojiString = new SpannableStringBuilder();
        try {
            // Characters 16 to 18 of the given path become the three-character number inside the
            // tag.
            String emojiNo = assetsString.substring(16, 19);
            String emojiKey = "[cjkt-" + emojiNo + "-cjkt]";
            spanEmojiString.append(emojiKey);
            InputStream open = context.getAssets().open(assetsString);
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            open.close();
            // The ImageSpan covers the whole tag, so the text holds the tag while the view draws
            // the bitmap; if any step above throws, whatever was appended so far is returned,
            // possibly without an image.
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
            // A cursor at 0 has nothing before it to delete.
            if (end > 0) {
                if (end == start) {
                    //光标处如果是表情 需要删除15位
                    if (isEmojiTagBeforeCursor(end)){
                        // Removes the whole tag so no partial tag text is left behind.
                        editText.getText().delete(end - emojiTagLength,end);
                    }else {
                        editText.getText().delete(end - 1, end);
                    }
                } else {
                    // With a selection, the selected range is deleted whether or not it holds
                    // emoji tags.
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
            // Only the last 15 characters before the cursor are tested, e.g. text ending in
            // [cjkt-014-cjkt] at the cursor matches; tags with other digit counts are never
            // recognised.
            String emojiTag = content.substring(content.length() - emojiTagLength, content.length());
            String regex = "\\[cjkt-([0-9]+)-cjkt\\]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(emojiTag);
            return matcher.matches();
        }
        return false;
    }

}
