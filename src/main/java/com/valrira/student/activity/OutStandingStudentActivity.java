/*
 * Shows a ranking of students for one video. It reads a video id from the launching intent,
 * requests the rank list, puts the first three entries into a three-slot podium at the top and
 * hands the rest to a RecyclerView adapter. initView resolves the podium views and creates the
 * adapter, and the callback in initData then writes into them, so initView must have run before a
 * response arrives.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvViedoRankAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoRankBean;

import java.util.List;

import retrofit2.Call;

public class OutStandingStudentActivity extends BaseActivity {


    @BindView(R.id.activity_out_standing_student)
    public LinearLayout activityOutStandingStudent;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    /**
     * Holds the entries ranked below third and also receives the current user's id from the
     * response.
     */
    private RvViedoRankAdapter videoRankAdapter;
    /**
     * Podium views, all assigned in initView from the children of llTop and written only by
     * fillRankItem.
     */
    private TextView goldNick;
    private TextView goldCredits;
    private ImageView goldAvatar;
    private TextView silverNick;
    private TextView silverCredits;
    private ImageView silverAvatar;
    private TextView bronzeCredits;
    private TextView bronzeNick;
    private ImageView bronzeAvatar;
    private ImageView silverMedal;
    private ImageView goldMedal;
    private ImageView bronzeMedal;
    @BindView(R.id.rv_videorank)
    public RecyclerView rvVideorank;

    /**
     * Writes one podium slot: index 0 is gold, 1 silver and 2 bronze, and any other index matches
     * no case and changes nothing. Credits are appended, so any text already in the credits view
     * stays in front of them. The avatar is loaded as a circle from the entry, and the medal from
     * a fixed resource.
     */
    private void fillRankItem(VideoRankBean.RankBean data, int i) {
        switch (i) {
            case 0:     //金
                goldCredits.append(formatCredits(data.getCredits()));
                goldNick.setText(data.getNick());
                mImageManager.loadCircleImage(data.getAvatar(), goldAvatar);
                mImageManager.loadResImage(R.mipmap.gold_medal, goldMedal);
                break;
            case 1:     //银
                silverCredits.append(formatCredits(data.getCredits()));
                silverNick.setText(data.getNick());
                mImageManager.loadCircleImage(data.getAvatar(), silverAvatar);
                mImageManager.loadResImage(R.mipmap.silver_medal, silverMedal);
                break;
            case 2:         //铜
                bronzeCredits.append(formatCredits(data.getCredits()));
                bronzeNick.setText(data.getNick());
                mImageManager.loadCircleImage(data.getAvatar(), bronzeAvatar);
                mImageManager.loadResImage(R.mipmap.bronze_medal, bronzeMedal);
                break;
        }
    }

    /**
     * Covers the whole string with a 15 dip size span and a bold span, each running from 0 to its
     * length; the inclusive flags let text inserted at either edge take the same style. credits
     * must not be null, since its length is read.
     */
    private SpannableString formatCredits(String credits) {
        SpannableString msp = null;
        msp = new SpannableString(credits);
        msp.setSpan(new AbsoluteSizeSpan(15, true), 0, credits.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);   //设置文字
        msp.setSpan(new StyleSpan(Typeface.BOLD), 0, credits.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);   //设置粗体 style

        return msp;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_standing_student;
    }

    @Override
    public void initData() {
        // getExtras() is read without a check, so the activity must be started with extras that
        // hold "vid".
        String vid = getIntent().getExtras().getString("vid");
        mAPIService.getVideoRankData(vid, 1).enqueue(new HttpCallback<BaseResponse<VideoRankBean>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showFail(errMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<VideoRankBean>> call, BaseResponse<VideoRankBean> response) {
                // Nothing on screen changes when data is null or the rank list is null or empty.
                VideoRankBean data = response.getData();
                if (data != null) {
                    List<VideoRankBean.RankBean> rankList = data.getRank();
                    if (rankList != null && rankList.size() != 0) {
                        videoRankAdapter.set(data.getUser_id());    //将用户的id传递到adapter
                        // With five entries, the first three go to gold, silver and bronze, and
                        // the last two stay in the list for the adapter.
                        if (rankList.size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                fillRankItem(rankList.get(i), i);   //填充前三名到顶部布局
                            }
                            // Removing index 0 three times drops the entries that were at 0, 1 and
                            // 2. This must follow the fill loop, which reads them by index.
                            for (int j = 0; j < 3; j++) {
                                rankList.remove(0);     //前三的排名已经填充到上部分 把他们移除掉
                            }
                        } else {
                            // With one or two entries only gold, or gold and silver, are filled,
                            // and the other slots keep their layout content. Clearing the list
                            // then leaves the adapter nothing to add.
                            for (int i = 0; i < rankList.size(); i++) {
                                fillRankItem(rankList.get(i), i);
                            }
                            rankList.clear();
                        }
                        // The adapter gets only the entries below third, followed by a full
                        // refresh.
                        videoRankAdapter.addALL(rankList);
                        videoRankAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }


    @Override
    public void initView() {
        // Child 0 of llTop is the silver slot, child 1 gold and child 2 bronze, so gold sits in
        // the middle. Every child uses the same four view ids, so each lookup is scoped to its
        // child.
        silverNick = llTop.getChildAt(0).findViewById(R.id.tv_nick);
        silverCredits = llTop.getChildAt(0).findViewById(R.id.tv_credits);
        silverAvatar = llTop.getChildAt(0).findViewById(R.id.iv_avatar);
        silverMedal = llTop.getChildAt(0).findViewById(R.id.iv_medal);
        goldNick = llTop.getChildAt(1).findViewById(R.id.tv_nick);
        goldCredits = llTop.getChildAt(1).findViewById(R.id.tv_credits);
        goldAvatar = llTop.getChildAt(1).findViewById(R.id.iv_avatar);
        goldMedal = llTop.getChildAt(1).findViewById(R.id.iv_medal);
        bronzeNick = llTop.getChildAt(2).findViewById(R.id.tv_nick);
        bronzeCredits = llTop.getChildAt(2).findViewById(R.id.tv_credits);
        bronzeAvatar = llTop.getChildAt(2).findViewById(R.id.iv_avatar);
        bronzeMedal = llTop.getChildAt(2).findViewById(R.id.iv_medal);

        // The adapter shows its rows in a vertical list.
        videoRankAdapter = new RvViedoRankAdapter(mContext);
        rvVideorank.setLayoutManager(new LinearLayoutManager(mContext));
        rvVideorank.setAdapter(videoRankAdapter);
    }

    @Override
    public void bindListener() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
