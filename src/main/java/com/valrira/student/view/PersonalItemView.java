/*
 * A reusable list row that inflates its own layout and fills an optional icon, a title and an
 * optional description from the piIcon, piTitle and piDescribe XML attributes. The attributes are
 * read once in the three-argument constructor, which the other two constructors delegate to. An
 * icon resource of 0 hides the icon view. The setters and getDescrible then read or change the
 * same child views at runtime.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;

public class PersonalItemView extends RelativeLayout {
    private ImageView ivIcon;
    private TextView tvItemTitle;
    private TextView tvRight;
    private TextView tvDescribe;
    /**
     * describe, title and iconResId only hold attribute values while the constructor runs; after
     * that the child views hold the state.
     */
    private String describe;
    private String title;
    private int iconResId;

    public PersonalItemView(Context context) {
        this(context,null);
    }

    public String getDescrible(){
        // Reads the text straight from the description view, so it reflects both the XML value and
        // any later setTvDescribe call.
        return tvDescribe.getText().toString();
    }

    public void setIvIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setTvDescribe(String des) {
        tvDescribe.setText(des);
    }

    public void setTvItemTitle(String title) {
        tvItemTitle.setText(title);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_personal_item,this,true);
        ivIcon = findViewById(R.id.iv_icon);
        tvItemTitle = findViewById(R.id.tv_item_title);
        tvRight = findViewById(R.id.tv_right);
        tvDescribe = findViewById(R.id.tv_describe);
        // Resolving through the theme lets the attributes come from XML, the style named by
        // defStyleAttr, or the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PersonalItemView,defStyleAttr,0);
        // getIndexCount counts only the attributes actually present, so the switch sees just the
        // values that were set.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            // styleable indices: 0 = describe, 1 = icon, 2 = title
            switch (index){
                case R.styleable.PersonalItemView_piDescribe:
                    describe = typedArray.getString(index);
                    break;
                case R.styleable.PersonalItemView_piIcon:
                    // A reference that is missing or unresolvable yields 0, and the check below
                    // treats that as having no icon.
                    iconResId = typedArray.getResourceId(index,0);
                    break;
                case R.styleable.PersonalItemView_piTitle:
                    title = typedArray.getString(index);
                    break;
            }
        }
        typedArray.recycle();
        // GONE rather than INVISIBLE, so a row without an icon gives up the icon's space in the
        // layout.
        if (iconResId!=0){
            setIvIcon(iconResId);
        }else {
            ivIcon.setVisibility(GONE);
        }
        setTvItemTitle(title);
        // Applied only when given, so the layout's own default description text stays otherwise.
        if (describe!=null){
            tvDescribe.setText(describe);
        }
    }
}
