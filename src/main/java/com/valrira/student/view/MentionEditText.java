/*
 * Turns text that matches a per-tag regex into mentions. Each mention is colored and treated as
 * one unit for cursor placement and deletion. On every text change, updateMentionSpans rescans the
 * whole text and rebuilds both mentionRanges and the color spans. onSelectionChanged uses those
 * ranges to push a cursor out of a mention or to widen a selection over it. HackInputConnection
 * makes a backspace at a mention's end first select the whole mention, and the next backspace
 * delete it. The two share deletingMention and activeRange to carry that state between presses.
 * The watcher tells a listener when a single typed character equals a registered tag.
 */
package com.valrira.student.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.valrira.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式@人功能
 */
public class MentionEditText extends AppCompatEditText {
    public static final String DEFAULT_METION_TAG = "@";
    public static final String DEFAULT_MENTION_PATTERN = "@[\\u4e00-\\u9fa5\\w\\-]+\\u0020";//匹配规则,可以补充

    /**
     * Maps each tag to its compiled regex. MentionTextWatcher compares keys with one typed
     * character, so only one-character tags can ever notify the listener.
     */
    private Map<String, Pattern> patterns = new HashMap<>();
    private OnMentionInputListener mentionInputListener;
    //文本中已匹配的提及范围
    private List<Range> mentionRanges;
    /**
     * The mention that the first backspace selected whole. onSelectionChanged recognises this
     * exact selection and leaves it and deletingMention untouched.
     */
    private Range activeRange;
    /**
     * True between the backspace that selects a mention and the one that deletes it. Any text
     * change, or a cursor landing on a mention's end, clears it.
     */
    private boolean deletingMention;
    private int mentionColor;
    private Context context;
    /**
     * Stays set once a non-empty setText has posted it, so the cursor is moved to the end only
     * once for the life of the view.
     */
    private Runnable selectionRunnable;

    public MentionEditText(Context context) {
        super(context);
        init(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Runs only after the superclass constructor returns, so any callbacks TextView makes while
     * constructing see mentionRanges and patterns still null. That is why the scanning methods
     * check for null.
     */
    private void init(Context context) {
        this.context = context;
        this.mentionRanges = new ArrayList<>(5);
        setPattern(DEFAULT_METION_TAG, DEFAULT_MENTION_PATTERN);
        this.mentionColor = ContextCompat.getColor(context, R.color.font_blue); // 根据颜色的资源id获取颜色，该ID应该指向一个颜色值或颜色状态列表，返回的颜色int的值是ARGB顺序的
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);//设置屏蔽文本建议
        addTextChangedListener(new MentionTextWatcher());
    }


    public void setOnMentionInputListener(OnMentionInputListener mentionInputListener) {
        this.mentionInputListener = mentionInputListener;
    }

    /**
     * 设置@的特殊字符及其正则表达式，会清除已有的规则
     *
     * @param tag 标签
     */
    public void setPattern(String tag, String pattern) {
        patterns.clear();
        addPattern(tag, pattern);
    }

    /**
     * 获取匹配文字列表
     *
     * @param excludeMentionCharacter 是否去掉开头的标签字符
     * @return 符合条件的字符串列表
     */
    public List<String> getMentionList(boolean excludeMentionCharacter) {
        // Scans the current text afresh with every pattern instead of reading mentionRanges.
        // Duplicates are dropped, keeping first-seen order, and patterns are visited in HashMap
        // order. Exclusion drops exactly one leading character, so "@Tom " becomes "Tom " and
        // keeps its trailing space.
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) //如果此EditText为空 直接返回结果
            return result;
        for (Map.Entry<String, Pattern> entry : patterns.entrySet()) { //遍历特殊字符
            Matcher matcher = entry.getValue().matcher(getText().toString());
            while (matcher.find()) {
                String match = matcher.group();
                if (excludeMentionCharacter) {
                    match = match.substring(1);
                }
                if (!result.contains(match)) //没有就加入集合
                    result.add(match);
            }
        }
        return result;
    }

    /**
     * 获取指定标签的匹配文字列表
     *
     * @param excludeMentionCharacter 是否去掉开头的标签字符
     * @return 符合条件的字符串列表
     */
    public List<String> getMentionList(String tag, boolean excludeMentionCharacter) {
        // Same scan, limited to the pattern registered under tag. An unregistered tag yields an
        // empty list.
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) //如果此EditText为空 直接返回结果
            return result;
        for (Map.Entry<String, Pattern> entry : patterns.entrySet()) { //遍历特殊字符
            if (!entry.getKey().equals(tag)) {
                continue;
            }
            Matcher matcher = entry.getValue().matcher(getText().toString());
            while (matcher.find()) {
                String match = matcher.group();
                if (excludeMentionCharacter) {
                    match = match.substring(1);
                }
                if (!result.contains(match)) //没有就加入集合
                    result.add(match);
            }
            break;
        }
        return result;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //选择@后的关键字
        if (activeRange != null && activeRange.matchesExactly(selStart, selEnd)) {
            return;
        }

        // Containment is inclusive, so a cursor placed exactly on a mention's end cancels a
        // pending whole-mention delete.
        Range rangeOuter = findMentionContaining(selStart, selEnd);
        if (rangeOuter != null && rangeOuter.end == selEnd) {
            deletingMention = false;
        }

        // Only positions strictly inside a mention count. A cursor on a mention's start or end
        // stays where it is.
        Range range = findMentionOverlapping(selStart, selEnd);
        if (range == null) {
            return;
        }

        //光标或选择落在提及内部
        if (selStart == selEnd) {
            // 对于单个类型（非选择类型）选择，使用最近的边界
            setSelection(range.nearestEdge(selStart));
        } else {
            // 对于选择类型，扩展包含整个tag以选择
            if (selEnd < range.end) {
                setSelection(selStart, range.end);
            }
            if (selStart > range.start) {
                setSelection(range.start, selEnd);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The full rescan runs on every edit, so its cost grows with text length.
        updateMentionSpans();
    }

    public void setMentionTextColor(int mentionColor) {
        this.mentionColor = mentionColor;
    }


    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        // post defers the move until after setText and the current message finish, so the cursor
        // lands after the final text.
        if (selectionRunnable == null && !TextUtils.isEmpty(text)) { //使编辑文本光标自动显示到最后
            post(selectionRunnable = new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().length());
                }
            });
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection source = super.onCreateInputConnection(outAttrs);
        // Every connection the IME gets is wrapped, so its deletions pass through the mention
        // handling below.
        return new HackInputConnection(source, true, this);
    }

    public class Range {

        public int start;
        public int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Inclusive at both ends, so for range 3..8 a cursor at 3 or at 8 is inside.
         */
        public boolean contains(int selStart, int selEnd) {
            return start <= selStart &&
                    end >= selEnd;
        }

        public int nearestEdge(int pos) {
            // For range 3..8, position 5 gives 2 - 3 = -1 and picks 3, while position 6 gives 3 -
            // 2 = 1 and picks 8. An exact midpoint goes to the end.
            return pos - start - (end - pos) >= 0 ? end : start;
        }

        //选择范围与提及范围完全一致（不论方向）
        public boolean matchesExactly(int selStart, int selEnd) {
            return (start == selStart && end == selEnd) || (start == selEnd && end == selStart);
        }

        /**
         * Strict comparisons: for range 3..8 only selection edges at 4 through 7 overlap.
         */
        public boolean overlapsInside(int selStart, int selEnd) {
            return (selStart > start && selStart < end) ||
                    (selEnd > start && selEnd < end);
        }
    }

    private void updateMentionSpans() {
        // Any edit ends a pending whole-mention delete.
        deletingMention = false;
        if (mentionRanges != null) {
            mentionRanges.clear();
        }

        Editable text = getText();
        // patterns is still null during the superclass constructor, before field initializers run,
        // so this returns before mentionRanges.add could be reached.
        if (text == null || patterns == null || TextUtils.isEmpty(text.toString())) {
            return;
        }
        // Every ForegroundColorSpan in the text is removed, including ones not set here, before
        // matches are recolored.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(),
                ForegroundColorSpan.class); //得到指定范围内特殊标签的样式，全文，本文标签都有对应的class类型

        for (ForegroundColorSpan span : spans) {
            text.removeSpan(span);//移除原样式
        }

        String contentStr = text.toString();

        for (Map.Entry<String, Pattern> entry : patterns.entrySet()) { //遍历所有的特殊字符的表情
            Matcher matcher = entry.getValue().matcher(contentStr);
            int lastIndex = -1;
            while (matcher.find()) { //尝试查找多个匹配
                String match = matcher.group(); //返回找到的匹配
                int index;
                if (lastIndex != -1) {
                    // The match's position is found by searching its text from the end of the
                    // previous match. In "@A @A " the second "@A " is found from index 3, so each
                    // repeat maps to the next occurrence. lastIndex restarts for each pattern.
                    index = contentStr.indexOf(match, lastIndex);
                } else {
                    index = contentStr.indexOf(match);
                }
                lastIndex = index + match.length();
                text.setSpan(new ForegroundColorSpan(mentionColor), index, lastIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //在指定索引间设置特殊标签字体颜色
                mentionRanges.add(new Range(index, lastIndex)); //将特殊字符在文本中的起始下标位置和结尾下标位置实例化成一个Range对象，加入集合
            }
        }
    }


    /**
     * 查找包含选择范围的提及
     *
     * @param selStart 起始位置
     * @param selEnd   结束位置
     * @return 范围
     */
    private Range findMentionContaining(int selStart, int selEnd) {
        // Null only before init has run.
        if (mentionRanges == null) {// 范围列表尚未初始化
            return null;
        }
        for (Range range : mentionRanges) {
            if (range.contains(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }


    /**
     * 查找一个重叠情况
     * 找到一个标记，范围重叠的选择
     *
     * @param selStart 起始位置
     * @param selEnd   结束位置
     * @return 选中的范围
     */
    private Range findMentionOverlapping(int selStart, int selEnd) {
        if (mentionRanges == null) {
            return null;
        }
        for (Range range : mentionRanges) {
            if (range.overlapsInside(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * 拦截删除操作的InputConnection
     **/
    public class HackInputConnection extends InputConnectionWrapper {

        private EditText editText;

        public HackInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        /**
         * 将单字符删除转换为删除键事件，以便统一处理提及的删除。
         *
         * @param beforeLength 需要删除字符前面的长度。
         * @param afterLength  后续长度后需要删除。
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // IMEs that delete the character before the cursor through this call are turned into a
            // DEL key press, so the same mention logic applies. It returns true only if both the
            // down and up events are accepted. Other lengths pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        /**
         * 拦截删除键事件并删除整个提及。
         *
         * @param event 提交键事件
         * @return 是否吞下事件
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the DEL key-down is examined; the key-up and other keys go straight through.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                Range range = findMentionContaining(selectionStart,
                        selectionEnd);

                if (range == null) {
                    deletingMention = false;
                    return super.sendKeyEvent(event);
                }

                //第一次删除时先选中整个提及
                boolean newStart = !deletingMention && selectionStart != range.start;
                if (newStart) {
                    //设置提及的范围可以删除
                    deletingMention = true;
                    activeRange = range;

                    // The reversed arguments give the exact pair that matchesExactly checks, so
                    // onSelectionChanged returns early.
                    setSelection(range.end, range.start);
                    return true;
                }
                deletingMention = false;
            }

            return super.sendKeyEvent(event);
        }
    }

    public class MentionTextWatcher implements TextWatcher {

        private MentionTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count of 1 means one character was inserted or replaced, located at start. Deletions
            // report count 0.
            if (count == 1 && !TextUtils.isEmpty(s)) {//只能输入的时候才触发，删除字符是不触发的
                char charType = s.toString().charAt(start);
                for (Map.Entry<String, Pattern> entry : patterns.entrySet()) {
                    if (entry.getKey().equals(String.valueOf(charType))) {
                        if (mentionInputListener != null) {
                            mentionInputListener.onMentionCharacterInput(entry.getKey());
                        }
                        break; //仅判断关键字符如"@"
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * 添加自定义正则表达式，不要忘记添加特殊字符
     *
     * @param tag :特殊标签
     * @param pattern :正则表达式
     */
    public void addPattern(String tag, String pattern) {
        // A tag already present has its pattern replaced. Pattern.compile throws
        // PatternSyntaxException on a bad regex before the map is touched.
        patterns.put(tag, Pattern.compile(pattern));
    }

    /**
     * 监听事件
     */
    public interface OnMentionInputListener {
        /**
         * Called after the tag character is already in the text, with the matching key.
         */
        void onMentionCharacterInput(String tag);
    }
}
