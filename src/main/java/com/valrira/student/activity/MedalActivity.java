/*
 * Shows the student's basic and special medals in two three-column grids and opens a detail dialog
 * when a medal is tapped. initView builds both adapters over the initially empty lists, inflates
 * the dialog layout into a DialogHolder, and prepares the dialog and its animation. bindListener
 * uses that holder, so it depends on initView having run first. initData fetches the medal data,
 * swaps the server lists into basicMedals and specialMedals, updates the two counters and hands
 * the lists to the adapters. The tap handlers read those fields at click time, so they index the
 * same lists the adapters display.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvMedalAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MedalData;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MedalActivity extends BaseActivity {
    /**
     * Both lists start empty so the adapters can be created before the request returns; onSuccess
     * replaces the references rather than filling these instances.
     */
    private List<MedalData.MedalBean.BaseMedalBean>basicMedals=new ArrayList<>();
    private List<MedalData.MedalBean.BaseMedalBean>specialMedals=new ArrayList<>();
    private RvMedalAdapter specialAdapter,basicAdapter;
    private MyDailogBuilder dialogBuilder;
    private AlertDialog detailDialog;
    private DialogHolder dialogHolder;
    private Animation showAnimation;
    private MedalData medalData;
    @BindView(R.id.rv_base) public RecyclerView rvBase;
    @BindView(R.id.rv_special)public RecyclerView rvSpecial;
    @BindView(R.id.tv_basic_num) public TextView tvBasicNum;
    @BindView(R.id.tv_special_num) public TextView tvSpecialNum;
    @Override
    public int getLayoutId() {
        // Returning the layout also colors the status bar white.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_medal;
    }

    @Override
    public void bindListener() {
        rvBase.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvBase) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position is used directly as an index into the list of the tapped
                // grid.
                int poisition = vh.getLayoutPosition();
                showMedalDetail(basicMedals,poisition);
            }
        });

        rvSpecial.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSpecial) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int poisition = vh.getLayoutPosition();
                showMedalDetail(specialMedals,poisition);
            }
        });

        // dialogHolder is created in initView, so this line throws a NullPointerException if
        // bindListener runs earlier.
        dialogHolder.ivShowBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The glow image is visible only for owned medals, so this tap can dismiss the
                // dialog only when an owned medal is shown.
                if (detailDialog!=null&&detailDialog.isShowing()){
                    detailDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void initData() {
        mAPIService.getMedal().enqueue(new HttpCallback<BaseResponse<MedalData>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail("获取勋章失败，请退出重试");
            }

            @Override
            public void onSuccess(Call<BaseResponse<MedalData>> call, BaseResponse<MedalData> medalDataBaseResponse) {
                medalData=medalDataBaseResponse.getData();
                basicMedals=medalData.getMedal().getBasic();
                specialMedals=medalData.getMedal().getSpecial();
                // Only entries whose isown equals 1 count as earned basic medals.
                int basicNum=0;
                for (MedalData.MedalBean.BaseMedalBean basicMedal :basicMedals ) {
                    if (basicMedal.getIsown()==1){
                        basicNum+=1;
                    }
                }
                tvBasicNum.setText("(已获得"+basicNum+"枚)");
                // The special count is the total from getCounts minus the earned basic count; for
                // example, a total of 7 with 3 earned basic medals shows 4 special ones.
                int specialNim=medalData.getCounts()-basicNum;
                tvSpecialNum.setText("(已获得"+(specialNim)+"枚)");
                // upData is given the new lists because the adapters were built on the old empty
                // ones.
                basicAdapter.upData(basicMedals);
                specialAdapter.upData(specialMedals);
            }
        });

    }

    @Override
    public void initView() {
        basicAdapter =new RvMedalAdapter(mContext,basicMedals,1);
        rvBase.setAdapter(basicAdapter);
        // Three columns per row with vertical scrolling, and a white 28dp divider converted to
        // pixels for the screen density.
        rvBase.setLayoutManager(new GridLayoutManager(mContext,3, StaggeredGridLayoutManager.VERTICAL,false));
        rvBase.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext,28.0f), Color.WHITE));

        specialAdapter=new RvMedalAdapter(mContext,specialMedals,2);
        rvSpecial.setAdapter(specialAdapter);
        rvSpecial.setLayoutManager(new GridLayoutManager(mContext,3, StaggeredGridLayoutManager.VERTICAL,false));
        rvSpecial.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext,28.0f), Color.WHITE));

        // The dialog view is inflated once without a parent and reused for every medal; each
        // showMedalDetail call only rewrites its contents.
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.dialog_medal_detail,null,false);
        dialogHolder=new DialogHolder(dialogView);
        dialogBuilder=new MyDailogBuilder(mContext)
                .setCustomView(dialogView,true)
                .setWidth(1.0f)
                .create();
        // Loaded once and restarted on the glow image each time an owned medal is shown.
        showAnimation= AnimationUtils.loadAnimation(mContext,R.anim.medal_dialof_bg_anim);
        LinearInterpolator lin =new LinearInterpolator();
        showAnimation.setInterpolator(lin);//匀速
    }

    //展示勋章详情
    private void showMedalDetail(List<MedalData.MedalBean.BaseMedalBean> medalList, int poisition) {
        MedalData.MedalBean.BaseMedalBean medalBean= medalList.get(poisition);
        dialogHolder.tvMedalDes.setText(medalBean.getDesc());
        dialogHolder.tvName.setText(medalBean.getName());

        // The icon is looked up in the arrMedal resource array by the medal's id, not by its list
        // position, so ids have to fall inside that array.
        TypedArray arr = mContext.getResources().obtainTypedArray(R.array.arrMedal);
        //拿到id对应的图标
        Drawable drawable = arr.getDrawable(medalBean.getId());

        dialogHolder.ivMedal.setImageDrawable(drawable);

        // Owned medals get the enabled icon, the normal background and the animated glow; others
        // get a disabled icon, the missing-medal background and no glow.
        if (medalBean.getIsown()==1){
            dialogHolder.ivMedal.setEnabled(true);
            dialogHolder.contianer.setBackgroundResource(R.mipmap.medal_dialog_bg);
            dialogHolder.ivShowBg.setVisibility(View.VISIBLE);
            dialogHolder.ivShowBg.setImageResource(R.mipmap.medal_dialog_show_bg);
            dialogHolder.ivShowBg.startAnimation(showAnimation);
        }else {
            dialogHolder.ivMedal.setEnabled(false);
            dialogHolder.contianer.setBackgroundResource(R.mipmap.miss_medal_dialog_bg);
            dialogHolder.ivShowBg.setVisibility(View.GONE);
        }
        // The dialog returned by show is kept so the glow tap listener can dismiss it.
        detailDialog=dialogBuilder.show();
    }

    //    In order to use butterKnife in dialog
    public static class DialogHolder{
        @BindView(R.id.iv_show_bg)
        public ImageView ivShowBg;
        @BindView(R.id.iv_medal)
        public ImageView ivMedal;
        @BindView(R.id.tv_medal_des)
        public TextView tvMedalDes;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.rl_container)
        public RelativeLayout contianer;
        public DialogHolder(View view){
            // Binding goes through MedalActivity$DialogHolder_ViewBinding, which requires every
            // annotated id to exist in the inflated view.
            ButterKnife.bind(this,view);
        }
    }
}
