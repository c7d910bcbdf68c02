/*
 * Shows the user's feedback entries in a list and opens a full-screen pager for an entry's images.
 * initView creates the list adapter and the pager adapter. initData fetches feedback and refills
 * the list adapter from its async callback. Tapping an image in a row rebuilds the pager's pages
 * from that entry's URLs, and back closes the pager before it closes the activity. The top bar's
 * right button opens SubmitFeedActivity, and onRestart reloads the list on return.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RVFeedbackAdapter;
import com.valrira.student.adapter.VpPhotoViewAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.photoview.PhotoView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.FeedbackBean;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity implements RVFeedbackAdapter.OnImageClickListener{

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.rv_feedback)
    public RecyclerView rvFeedback;
    @BindView(R.id.icon_blank)
    public IconTextView iconBlank;
    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.layout_blank)
    public RelativeLayout layoutBlank;
    @BindView(R.id.vp_photos)
    public ViewPager vpPhotos;

    /**
     * Created in initView and refilled by every successful initData response; null until initView
     * has run.
     */
    private RVFeedbackAdapter adapter;
    private VpPhotoViewAdapter photoAdapter;
    /**
     * The pager adapter receives this exact list, so onImageClick edits it in place and notifies
     * the adapter. Replacing the instance would leave the pager showing stale pages.
     */
    private List<PhotoView> photoViews=new ArrayList<>();
    /**
     * Exposes the activity's list adapter to other code; it returns null if called before
     * initView.
     */
    public static RVFeedbackAdapter getFeedbackAdapter(FeedbackActivity activity){
        return activity.adapter;
    }

    @Override
    public void bindListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this,SubmitFeedActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar to white as a side effect of supplying the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        // Requests feedback with the fixed arguments 1 and 10. The callback arrives later, so
        // adapter must already exist by then.
        mAPIService.getFeedback(1,10). enqueue(new HttpCallback<BaseResponse<FeedbackBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<FeedbackBean>> call, BaseResponse<FeedbackBean> response) {
                // With a count above zero, the blank placeholder is hidden and the list contents
                // are replaced. With a count of 0, only the placeholder is shown, and rows from an
                // earlier load stay in the adapter.
                if(response.getData().getCount()>0){
                    layoutBlank.setVisibility(View.GONE);
                    // Clearing first keeps a reload from onRestart from appending duplicates of
                    // rows already shown.
                    adapter.clearAll();
                    adapter.addALL(response.getData().getSuggest());
                    adapter.notifyDataSetChanged();
                }else{
                    layoutBlank.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the message passed to onError; the list and placeholder are left
                // unchanged.
                ToastUtil.showFail(msg);
            }
        });
    }

    @Override
    public void initView() {
        photoAdapter=new VpPhotoViewAdapter(photoViews);
        vpPhotos.setAdapter(photoAdapter);
        adapter=new RVFeedbackAdapter(mContext);
        adapter.setOnImageCLickListener(this);
        rvFeedback.setLayoutManager(new LinearLayoutManager(mContext));
        // Converts 8 dp to pixels for the divider thickness, so the gap looks the same across
        // screen densities.
        int space = DensityUtil.dip2px(mContext, 8);
        rvFeedback.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, space, getResources().getColor(R.color.divider_wide)));
        rvFeedback.setAdapter(adapter);
    }

    @Override
    public void onImageClick( List<String> imgUrls, int pos) {
        // Drops the pages of any previously opened entry before the new ones are added.
        photoViews.clear();
        for(String url:imgUrls){
            PhotoView image=new PhotoView(mContext);
            image.setBackgroundColor(Color.BLACK);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.enable();
            // MATCH_PARENT in both directions makes each page fill the pager, and CENTER_INSIDE
            // keeps the whole image visible within it.
            image.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mImageManager.loadUrlImageNoHolder(url,image);
            photoViews.add(image);

        }
        // Notifying after the list is fully built lets the pager pick up the new page count before
        // the current item is set.
        photoAdapter.notifyDataSetChanged();
        // Passing false jumps straight to the page without a scroll animation.
        vpPhotos.setCurrentItem(pos,false);
        vpPhotos.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the image pager is showing, back only hides it; a second back leaves the activity.
        if(vpPhotos.getVisibility()==View.VISIBLE){
            vpPhotos.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the list when the activity comes back to the front, for example after returning
        // from SubmitFeedActivity.
        initData();
    }
}
