/*
 * Builds a centred horizontal row of single-character input boxes (13 by default), and getText()
 * joins their contents in child order. Each box keeps only its newest character. Typing a
 * character moves focus to the next box. A delete key-down clears the box and moves focus to the
 * previous one. Each box finds its neighbours through its current child index, so the group's
 * children must all be SingleEditText and stay in order.
 */
package com.obvimex.libraryzxing.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.obvimex.libraryzxing.R;

public class SingleEditTextViewGroup extends LinearLayout {
    public Context context;
    /**
     * This default is used by the XML constructor, and the length constructor uses it too before
     * rebuilding.
     */
    private int boxCount = 13;// sn码长度
    public SingleEditTextViewGroup(Context context, int length) {
        // The two-argument constructor has already built boxCount (13) boxes, so they are removed
        // and rebuilt with the new length.
        this(context, null);
        boxCount=length;
        // 按新的长度重建输入框
        removeAllViews();
        setupEditTexts();
    }

    public SingleEditTextViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setupEditTexts();
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 4dp at density 2.75 gives
     * 11.0+0.5, so 11px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取输入框的值
     */
    public String getText() {
        String result="";
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setupEditTexts adds only SingleEditText children.
            SingleEditText input=(SingleEditText) getChildAt(i);
            result=result+input.getText().toString();
        }
        return result;
    }

    private void setupEditTexts() {
        setGravity(Gravity.CENTER);
        for (int i = 0; i < boxCount; i++) {
            final SingleEditText editText = new SingleEditText(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dip2px(context, 4), 0, dip2px(context, 4), 0);
            addView(editText, layoutParams);

            SingleEditText.setTextChangedListener(editText, new OnSingleTextChangedListener() {
                @Override
                public void onNext() {
                    // In the last box onNext does nothing, so focus stays there.
                    int index=indexOfChild(editText);
                    String ss="onNext"+index;
                    if (index !=getChildCount()-1) {
                        editText.clearFocus();
                        ((SingleEditText) getChildAt(index + 1)).requestFocus();
                    }
                }

                @Override
                public void onPrevious() {
                    int index=indexOfChild(editText);
                    String ss="onPrevious"+index;
                    // In the first box onPrevious does nothing, so focus stays there.
                    if (index !=0) {
                        editText.clearFocus();
                        ((SingleEditText) getChildAt(index - 1)).requestFocus();
                    }
                }
            });
        }
    }

    public class SingleEditText extends AppCompatEditText {
        public OnSingleTextChangedListener listener;

        public static void setTextChangedListener(SingleEditText view, OnSingleTextChangedListener listener) {
            view.attachChangedListener(listener);
        }

        public SingleEditText(Context context) {
            super(context);
            // The length cap of 2 leaves room for a second typed character, which the text watcher
            // then reduces to just the newest one.
            setFilters(new InputFilter[]{new CharInputFilter(SingleEditTextViewGroup.this.context.getString(R.string.filter_vcode)), new InputFilter.LengthFilter(2)});
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            addTextChangedListener(new SingleCharTextWatcher());
            selectEndOnFocus();
            setCursorVisible(false);//不可见光标
            setTextColor(getResources().getColor(R.color.white_focus_blue_seletor));
            setTextSize(18);
            setBackgroundResource(R.drawable.bg_stoke_gray_focused_blue);
            setGravity(Gravity.CENTER);
        }

        //当输入框中字符串改变之后的回调
        public class SingleCharTextWatcher implements TextWatcher {
            /**
             * Set in onTextChanged and read in afterTextChanged for the same edit.
             */
            public boolean deleting;
            public CharSequence lastValidText;

            /**
             * 输入框文本改变后触发
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                // s.toString() 为改变后的文本，lastValidText 为最近一次输入的字符
                if (!s.toString().equals(lastValidText.toString())) {
                    if (!deleting) {
                        setText(lastValidText);
                    }
                }
            }

            /**
             * 输入框文本改变时触发
             *
             * @param str    改变后的文本
             * @param begin  发生变化的开始位置
             * @param before 被替换的旧字符数
             * @param count  替换之后的新字符数
             */
            @Override
            public void onTextChanged(CharSequence str, int begin, int before, int count) {
                //backspace
                deleting = count < before;
                if (!deleting) {
                    // Takes only the newly inserted characters: begin to begin+count-before.
                    lastValidText = str.subSequence(begin, begin + count - before);
                }
            }


            /**
             * 输入框文本改变前触发
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        }
        //自定义的Input过滤器
        public class CharInputFilter extends LoginFilter.UsernameFilterGeneric {
        private String allowedChars;

            public CharInputFilter(String digits) {
                this.allowedChars = digits;
            }

        }

        /**
         * 获取焦点时将选择位置移到尾部
         */
        private void selectEndOnFocus() {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Puts the cursor after the existing text so the next keystroke appends to
                        // it, which is the case the watcher trims to one character.
                        setSelection(getText().length());
                    }
                }
            });
        }

        /**
         * 添加监听事件
         *
         * @param listener
         */
        private void attachChangedListener(OnSingleTextChangedListener listener) {
            this.listener = listener;
                if (listener != null) {
                // The key listener is only installed when a listener is supplied.
                setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Clears this box even if it is not empty, then moves back. Returning
                        // false lets the key event continue to the default handling.
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            setText("");
                            SingleEditText.this.listener.onPrevious();
                        }
                        return false;
                    }
                });
            }
        }
        /**
         * 文字变化时的回调
         * @param text
         * @param start
         * @param lengthBefore 代表旧内容字符数
         * @param lengthAfter  代表新内容字符长度
         */
        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            // The null check also covers calls made while the EditText is still being built,
            // before any listener is attached. Typing into a box that holds one character also
            // advances focus, because appending to "A" arrives as lengthBefore 0 and lengthAfter
            // 1.
            if (listener != null&&lengthBefore == 0&&lengthAfter == 1) {
                listener.onNext();
            }
        }
        /**
         * 接受触控事件
         * @param event
         * @return
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true consumes every touch, so the default EditText touch handling does not
            // run. Focus and the soft keyboard are handled here instead.
            requestFocus();
            InputMethodManager imm=(InputMethodManager)SingleEditTextViewGroup.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.viewClicked(this);//通知输入法视图被点击
            imm.showSoftInput(this, 0);//弹出键盘
            return true;
        }

    }

    //文字变化时的回调
    public interface OnSingleTextChangedListener {
        void onNext();

        void onPrevious();
    }
}
