/*
 * Runs a prize-wheel draw. It reads the remaining draw count and an id from the intent, then loads
 * the names list and the wheel image. On each tap of the start image it spins the wheel while
 * asking the server for the result. The result's prize id and the wheel group from the list
 * response together pick a stop angle. After a fixed spin time the wheel turns to that angle, and
 * then a dialog shows the prize. The close icon, the dialog button and the back key each return
 * the current remaining count to the caller with result code 25.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.MyListViewLotteryAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyListView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LotteryListBean;
import com.obvimex.libhttp.model.LotteryResultBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LotteryActivity extends BaseActivity {
    /**
     * These view fields are filled from the ids in their annotations by
     * LotteryActivity_ViewBinding.
     */
    @BindView(R.id.image_bg)
    public ImageView imageBg;
    @BindView(R.id.icon_close)
    public IconTextView iconClose;
    @BindView(R.id.image_pan)
    public ImageView imagePan;
    @BindView(R.id.image_start)
    public ImageView imageStart;
    @BindView(R.id.layout_pan)
    public RelativeLayout layoutPan;
    @BindView(R.id.ListView_lotteryname)
    public MyListView ListViewLotteryname;
    @BindView(R.id.layout_namelist)
    public LinearLayout layoutNamelist;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;


    /**
     * Loaded once in initView and reused for every spin. Its listener is replaced on each draw
     * that returns a prize and removed on a failed request.
     */
    private Animation panAnimation;
    /**
     * Stop angle in degrees for the current draw. It keeps its last value when a prize id matches
     * no case.
     */
    private int panAngle = 0;
    private AlertDialog resultDialog;
    /**
     * Draws left. It is read from the intent, decremented only when a draw returns a prize, and
     * sent back on every exit.
     */
    private int remainingLotteryCount;
    /**
     * Shared with lotteryAdapter, so adding to it and then notifying refreshes the list.
     */
    private List<LotteryListBean.LotlistBean> nameList;
    private MyListViewLotteryAdapter lotteryAdapter;
    private String vid;
    /**
     * Wheel group from the list response, 0 until that response arrives. It selects both the wheel
     * image and the table that maps ids to angles.
     */
    private int groupType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    public void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        //根据屏幕宽度动态设置背景图的高度
        int bgHeight = (int) (size.x*0.9);
        // The width stays full and only the height follows the 0.9 ratio. For example, 1080 pixels
        // wide gives 972 pixels tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,bgHeight);
        imageBg.setImageBitmap(mImageManager.readBitMap(this,R.mipmap.lottery_bg));
        imageBg.setLayoutParams(layoutParams);

        //转盘旋转动画，抽奖结果返回后再计算停止角度
        panAnimation = AnimationUtils.loadAnimation(this,R.anim.anim_lottery_rotate);
        panAnimation.setInterpolator(new LinearInterpolator());//匀速旋转
    }

    @Override
    public void initData() {
        // The intent must carry extras. A missing hasLotteryCount reads as 0, so the start button
        // then only shows the no-draws toast.
        Bundle bundle = getIntent().getExtras();
        remainingLotteryCount = bundle.getInt("hasLotteryCount");
        vid = bundle.getString("vid");
        nameList = new ArrayList<LotteryListBean.LotlistBean>();
        lotteryAdapter = new MyListViewLotteryAdapter(mContext,nameList);
        ListViewLotteryname.setAdapter(lotteryAdapter);
        // The list request runs asynchronously, so groupType stays 0 until its response arrives.
        loadLotteryList(vid);
    }

    @Override
    public void bindListener() {
        // Closing hands the current count back to the caller before finishing.
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("hasLotteryCount",remainingLotteryCount);
                String message = "剩余抽奖数"+remainingLotteryCount;
                data.putExtras(bundle);
                // Result code 25 is used by every exit here, with the count stored under the key
                // hasLotteryCount.
                setResult(25,data);
                finish();
            }
        });

        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spin starts before the request, so the wheel moves while waiting for the
                // result. With no draws left, nothing spins and no request is sent.
                if (remainingLotteryCount > 0) {
                    imagePan.startAnimation(panAnimation);
                    requestLotteryResult(vid);
                }else {
                    ToastUtil.showWrong("您的抽奖资格已用完");
                }

            }
        });
    }

    /**
     * 加载抽奖名单
     * @param vid
     */
    private void loadLotteryList(String vid) {
        // On failure only a toast appears; the names list and the wheel image stay as they were.
        mAPIService.getLotteryListData(vid).enqueue(new HttpCallback<BaseResponse<LotteryListBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LotteryListBean>> call, BaseResponse<LotteryListBean> response) {
                LotteryListBean bean = response.getData();
                List<LotteryListBean.LotlistBean> data = bean.getLotlist();
                // An empty or missing list leaves the names untouched, but the wheel group is
                // still read below.
                if(data!=null && data.size()!=0){
                    // A five-name response shows only entries 0, 1 and 2; three or fewer names are
                    // all copied.
                    if(data.size()>3){
                        //如果名单数量大于3个，只展示前3个
                        nameList.add(data.get(0));
                        nameList.add(data.get(1));
                        nameList.add(data.get(2));
                    }else {
                        nameList.addAll(data);
                    }

                    lotteryAdapter.notifyDataSetChanged();
                }

                // A group other than 1, 2 or 3 leaves the wheel view's image unchanged, and draws
                // then use a random angle.
                groupType = bean.getGroups();
                switch (groupType){
                    case 1 :
                        imagePan.setImageBitmap(mImageManager.readBitMap(LotteryActivity.this,R.mipmap.lottery_wheel1));
                        break;

                    case 2 :
                        imagePan.setImageBitmap(mImageManager.readBitMap(LotteryActivity.this,R.mipmap.lottery_wheel2));
                        break;

                    case 3 :
                        imagePan.setImageBitmap(mImageManager.readBitMap(LotteryActivity.this,R.mipmap.lottery_wheel3));
                        break;

                }
            }
        });
    }

    /**
     * 请求抽奖结果
     * @param vid
     */
    private void requestLotteryResult(String vid) {
        mAPIService.getLotteryResultData(vid).enqueue(new HttpCallback<BaseResponse<LotteryResultBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // The listener is removed before clearing, so clearing the spin does not run a
                // stop sequence left over from an earlier draw.
                panAnimation.setAnimationListener(null);
                imagePan.clearAnimation();
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<LotteryResultBean>> call, final BaseResponse<LotteryResultBean> response) {
                LotteryResultBean lotteryResultBean = response.getData();
                // Without a prize object nothing else happens here: the count is kept and no stop
                // is scheduled.
                if(lotteryResultBean != null && lotteryResultBean.getLots() != null) {
                    LotteryResultBean.LotsBean lotsBean = lotteryResultBean.getLots();
                    // The draw counts as used as soon as the server reports a prize, before any
                    // animation plays.
                    remainingLotteryCount--;
                    final String name = lotsBean.getName();
                    int id = lotsBean.getId();
                    //根据奖品id计算转盘停止角度
                    if(groupType==1){
                        // Each group uses ten consecutive ids. The first id maps to 0–17 degrees,
                        // and each next id maps to a 36-degree band that starts at 306 and steps
                        // down by 36. For example, id 24 gives 234 plus a random 0–35, so the
                        // angle falls in 234–269 degrees.
                        switch (id){
                            case 21 : panAngle = (int)(Math.random()*18);break;
                            case 22 : panAngle = (int)(Math.random()*36)+306;break;
                            case 23 : panAngle = (int)(Math.random()*36)+270;break;
                            case 24 : panAngle = (int)(Math.random()*36)+234;break;
                            case 25 : panAngle = (int)(Math.random()*36)+198;break;
                            case 26 : panAngle = (int)(Math.random()*36)+162;break;
                            case 27 : panAngle = (int)(Math.random()*36)+126;break;
                            case 28 : panAngle = (int)(Math.random()*36)+90;break;
                            case 29 : panAngle = (int)(Math.random()*36)+54;break;
                            case 30 : panAngle = (int)(Math.random()*36)+18;break;
                        }

                    }else if(groupType==2){
                        // Same layout as group 1, here for ids 1–10. For example, id 2 lands in
                        // 306–341.
                        switch (id){
                            case 1 : panAngle = (int)(Math.random()*18);break;
                            case 2 : panAngle = (int)(Math.random()*36)+306;break;
                            case 3 : panAngle = (int)(Math.random()*36)+270;break;
                            case 4 : panAngle = (int)(Math.random()*36)+234;break;
                            case 5 : panAngle = (int)(Math.random()*36)+198;break;
                            case 6 : panAngle = (int)(Math.random()*36)+162;break;
                            case 7 : panAngle = (int)(Math.random()*36)+126;break;
                            case 8 : panAngle = (int)(Math.random()*36)+90;break;
                            case 9 : panAngle = (int)(Math.random()*36)+54;break;
                            case 10 : panAngle = (int)(Math.random()*36)+18;break;
                        }
                    }else if(groupType==3){
                        // Same layout again, here for ids 11–20. For example, id 20 lands in
                        // 18–53.
                        switch (id){
                            case 11 : panAngle = (int)(Math.random()*18);break;
                            case 12 : panAngle = (int)(Math.random()*36)+306;break;
                            case 13 : panAngle = (int)(Math.random()*36)+270;break;
                            case 14 : panAngle = (int)(Math.random()*36)+234;break;
                            case 15 : panAngle = (int)(Math.random()*36)+198;break;
                            case 16 : panAngle = (int)(Math.random()*36)+162;break;
                            case 17 : panAngle = (int)(Math.random()*36)+126;break;
                            case 18 : panAngle = (int)(Math.random()*36)+90;break;
                            case 19 : panAngle = (int)(Math.random()*36)+54;break;
                            case 20 : panAngle = (int)(Math.random()*36)+18;break;
                        }
                    }else{
                        // An unknown group, including 0 when the list has not loaded yet, gives
                        // any angle from 0 to 358.
                        panAngle = (int)(Math.random()*359);
                    }

                    //动画结束后，再设置转盘旋转角度
                    panAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            //匀速旋转动画
                            RotateAnimation rotateAnimation = new RotateAnimation(0,panAngle, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                            // The rotation runs from 0 to panAngle about the wheel's centre, so
                            // the stop position depends only on panAngle and not on where the spin
                            // was cut off.
                            rotateAnimation.setDuration(1000);
                            rotateAnimation.setFillAfter(true);//保持动画结束位置

                            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    //显示结果dialog
                                    Handler handler = new Handler();
                                    // After the wheel settles there is a further one-second pause
                                    // before the result dialog opens.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            showLotteryResult(name);
                                        }
                                    }, 1000);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            imagePan.setAnimation(rotateAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    //清除一开始的转动效果，触发停止角度的动画
                    Handler handler = new Handler();
                    // The spin is cut 3 seconds after the response arrives, not after the tap.
                    // Adding the 1-second rotation and the 1-second pause, the dialog appears
                    // about 5 seconds after the response.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            imagePan.clearAnimation();
                        }
                    }, 3000);
                }

            }
        });
    }

    /**
     * 展示抽奖结果
     * @param name 奖品名
     */
    private void showLotteryResult(String name) {
        // A new dialog is built on every call and stored in resultDialog so the OK button can
        // dismiss it.
        resultDialog = new AlertDialog.Builder(this).create();
        Window window = resultDialog.getWindow();
        // The dialog is shown only while the activity is not finishing, but its window is
        // configured either way.
        if (!this.isFinishing()) {
            resultDialog.show();
        }
        window.setContentView(R.layout.alertdialog_lottery_result);
        //获取屏幕的宽
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 84% of the display width. For example, a 1080-pixel display gives
        // 907 pixels.
        layoutParams.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(layoutParams);

        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        ImageView imageStatus = (ImageView) window.findViewById(R.id.image_status);
        TextView tvResult = (TextView) window.findViewById(R.id.tv_result);
        TextView tvPrize = (TextView) window.findViewById(R.id.tv_prize);

        // Only a name exactly equal to the 谢谢参与 text shows the losing image and message. Every
        // other name is shown as a win, with the name as the prize.
        if(!name.equals("谢谢参与")){
            imageStatus.setImageBitmap(mImageManager.readBitMap(LotteryActivity.this,R.mipmap.lottery_result_laugth));
            tvResult.setText("恭喜你抽中了");
            tvPrize.setText(name);

        }else {
            imageStatus.setImageBitmap(mImageManager.readBitMap(LotteryActivity.this,R.mipmap.lottery_result_cry));
            tvResult.setText("差一点点哦~下次继续");
            tvPrize.setText("");
        }

        // OK returns the updated count, closes the dialog if it is still showing, and finishes the
        // activity.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("hasLotteryCount",remainingLotteryCount);
                String message = "剩余抽奖数"+remainingLotteryCount;
                data.putExtras(bundle);
                setResult(25,data);
                if( resultDialog!=null && resultDialog.isShowing()){
                    resultDialog.dismiss();
                }
                LotteryActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key returns the same count and result code as the other exits, then the default
        // back handling finishes the activity.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("hasLotteryCount",remainingLotteryCount);
        String message = "剩余抽奖数"+remainingLotteryCount;
        data.putExtras(bundle);
        setResult(25,data);
        super.onBackPressed();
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
