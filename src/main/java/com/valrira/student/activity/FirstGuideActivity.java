/*
 * Draws a guide overlay: a white rectangle sized and placed from the launching Intent, with a tip
 * image stacked directly above it. The Intent must carry an int array "loc" with at least two
 * entries, plus "width" and "height". Tapping the root layout or pressing back closes the activity
 * with no transition animation.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libutil.DensityUtil;

public class FirstGuideActivity extends BaseActivity {


    @BindView(R.id.activity_first_guide)
    public RelativeLayout activityFirstGuide;

    @IdRes
    public int guideViewId=11;
    private int[] locs;

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_guide;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing "loc" extra yields null, and the indexing below then throws. Missing width or
        // height default to 0, which gives an invisible zero-size rectangle.
        locs = intent.getIntArrayExtra("loc");
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        View guideView=new View(this);
        guideView.setBackgroundColor(Color.WHITE);
        guideView.setId(guideViewId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        String key="mLocs[0]"+locs[0]+"mLocs[1]"+locs[1];
        // Top and left margins place the rectangle's top-left corner. For example, loc {40, 300}
        // puts it 40 px from the left and 300 px from the top of the root layout.
        params.setMargins(locs[0], locs[1], 0, 0);
        activityFirstGuide.addView(guideView, params);
        ImageView imageView=new ImageView(mContext);
        imageView.setImageResource(R.mipmap.tips_share);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The size is fixed at 125 by 100 dp, converted to pixels; these values override the
        // WRAP_CONTENT given to the constructor.
        params2.height= DensityUtil.dip2px(mContext,100);
        params2.width=DensityUtil.dip2px(mContext,125);
        // ABOVE aligns the image's bottom edge with the rectangle's top edge. This only works
        // because the rectangle was added with guideViewId first.
        params2.addRule(RelativeLayout.ABOVE,guideViewId);
        activityFirstGuide.addView(imageView,params2);
    }


    @OnClick(R.id.activity_first_guide)
    public void onViewClicked() {
        finish();
        // Passing 0 for both animations closes the overlay without any exit transition.
        overridePendingTransition(0,0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the overlay the same way a tap does and consumes the event; all other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
