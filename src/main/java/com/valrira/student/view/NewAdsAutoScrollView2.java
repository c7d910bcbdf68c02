package com.valrira.student.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valrira.student.R;
import com.obvimex.libhttp.model.NewSchoolmationBean;

import java.util.List;

/**
 * Vertical news ticker that shows the titles of the school information list, one at a time. Two
 * TextViews are reused: showNext writes the next title into the hidden one before flipping. A
 * click reports the index of the title on screen together with the list.
 */
public class NewAdsAutoScrollView2 extends ViewFlipper {
    private TextView firstText;
    private TextView secondText;
    private List<NewSchoolmationBean.DataBean> dataList;
    private OnItemClickListener itemClickListener;
    private int currentPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position, List<NewSchoolmationBean.DataBean> dataBean);
    }

    public NewAdsAutoScrollView2(Context context) {
        this(context, null);
    }

    public NewAdsAutoScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(getContext(), R.anim.anim_viewflipper_in);
        setOutAnimation(getContext(), R.anim.anim_viewflipper_out);
        setFlipInterval(2000);
        firstText = createTitleView(context);
        secondText = createTitleView(context);
        addView(firstText);
        addView(secondText);
    }

    private TextView createTitleView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF333333);
        return textView;
    }

    public void setData(List<NewSchoolmationBean.DataBean> list) {
        this.dataList = list;
        // Flipping needs two items; with fewer the titles stay as they are.
        if (dataList != null && dataList.size() >= 2) {
            currentPosition = 0;
            setDisplayedChild(0);
            firstText.setText(list.get(0).getTitle());
            secondText.setText(list.get(1).getTitle());
            if (!isFlipping()) {
                startFlipping();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(currentPosition, dataList);
            }
        });
    }

    @Override
    public void showNext() {
        if (dataList == null || dataList.size() == 0) {
            super.showNext();
            return;
        }
        currentPosition = (currentPosition + 1) % dataList.size();
        // The child about to be shown is the one not on screen now.
        TextView next = getDisplayedChild() == 0 ? secondText : firstText;
        next.setText(dataList.get(currentPosition).getTitle());
        super.showNext();
    }
}
