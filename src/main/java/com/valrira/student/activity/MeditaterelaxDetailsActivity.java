/*
 * Plays one meditation track, chosen by the id passed in the launching intent, and shows its
 * cover, title and elapsed time. initView reads the id; initData requests the track info, fills in
 * the cover and title, then sets the audio source and prepares the player asynchronously. Once
 * prepared, playback starts and a Timer reports the position every second. The timer task runs off
 * the main thread and hands the formatted text to progressHandler, which updates the screen. The
 * play button toggles pause and resume through the playing flag, and onDestroy cancels the
 * request, the timer and pending messages before releasing the player.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.model.PlayMeditationInfoBean;
import com.obvimex.libutil.ConstantData;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeditaterelaxDetailsActivity extends BaseActivity {
    @BindView(R.id.meditaterelax_btn)
    public ImageButton meditaterelax_btn;
    @BindView(R.id.meditatere_back)
    public ImageView meditatere_back;
    @BindView(R.id.meditaterelax_title)
    public TextView meditaterelax_title;
    @BindView(R.id.meditaterelax_time)
    public TextView meditaterelax_time;
    private String mediaId;
    /**
     * Starts as true because the track begins playing as soon as it is prepared, so the first tap
     * pauses.
     */
    public boolean playing = true;

    private String audioSource;
    public MediaPlayer mediaPlayer = new MediaPlayer();
    private Timer timer;
    private Call<PlayMeditationInfoBean> infoCall;


    /**
     * Created on the thread that constructs the activity, so the messages it receives are handled
     * there and may touch views.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 carries a time string from the timer task; other messages are passed
            // on untouched.
            if (msg.what==1) {
                String time = msg.obj.toString();
                meditaterelax_time.setText(time);
                // When playback has stopped on its own, for example at the end of the track, the
                // next tick resets the button to the same icon used after a pause.
                if (!mediaPlayer.isPlaying()) {
                    meditaterelax_btn.setBackgroundResource(R.drawable.meditatere_open);
                }
            }
            super.handleMessage(msg);
        }

    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_meditaterelax_details;
    }

    @Override
    public void initData() {
         infoCall = mAPIService.getPlayMeditationInfo(mediaId);
         infoCall.enqueue(new Callback<PlayMeditationInfoBean>() {
                     @Override
                     public void onResponse(Call<PlayMeditationInfoBean> call, Response<PlayMeditationInfoBean> response) {
                         PlayMeditationInfoBean bean =response.body();
                         // A response with no body leaves the screen unchanged.
                         if (bean == null) {
                             return;
                         }
                         PlayMeditationInfoBean.DataBean dataBean = bean.getData();
                        String pic_url=dataBean.getPic_url();
                         String title=dataBean.getTitle();
                         Glide.with(MeditaterelaxDetailsActivity.this).load(pic_url).into(meditatere_back);
                         meditaterelax_title.setText(title);
                         audioSource=dataBean.getSource();
                         try {
                             mediaPlayer.setDataSource(audioSource);
                             // prepareAsync() loads the source off the main thread; start and the
                             // timer only run once the track is prepared.

                             timer = new Timer();
                             // Converts the player position to mm:ss; for example, 125400 ms gives
                             // 2 minutes and 5400 ms, which rounds to 5 seconds, producing 02:05.
                             final TimerTask task = new TimerTask() {
                                 @Override
                                 public void run() {
                                     String time = "";
                                     long millis = mediaPlayer.getCurrentPosition();
                                     long minute = millis / 60000;
                                     long second = Math.round((float) (millis % 60000) / 1000);
                                     if (minute < 10) {
                                         time = time + "0";
                                     }
                                     time = time + minute + ":";
                                     if (second < 10) {
                                         time = time + "0";
                                     }
                                     time = time + second;
                                     Message message = new Message();
                                     message.what = 1;
                                     message.obj = time + "";
                                     // sendMessage moves the update onto the handler's thread,
                                     // since this task runs on the Timer's own thread.
                                     progressHandler.sendMessage(message);

                                 }
                             };
                             mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                 @Override
                                 public void onPrepared(MediaPlayer mp) {
                                     mp.start();
                                     // The first tick comes one second after playback starts, then
                                     // one every second until the timer is cancelled in onDestroy.
                                     timer.schedule(task, 1000, 1000);
                                 }
                             });
                             mediaPlayer.prepareAsync();
                         }catch (IOException e){
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void onFailure(Call<PlayMeditationInfoBean> call, Throwable t) {

                     }
                 });
                 meditaterelax_btn.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // playing decides which way the tap goes; a pause happens only if the
                         // player is actually playing, otherwise the flag stays true and the tap
                         // does nothing.
                         if (playing) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying(    )) {
                                mediaPlayer.pause();
                                meditaterelax_btn.setBackgroundResource(R.drawable.meditatere_open);
                                playing = false;
                            }
                        } else {
                             if (mediaPlayer != null) {
                                 mediaPlayer.start();
                                 meditaterelax_btn.setBackgroundResource(R.drawable.meditatere_stop);
                                 playing = true;
                             }
                         }
                     }
                 });
    }
    @Override
    public void initView() {
        getIntent();
        // mediaId is null until this runs, and initData sends it in the info request.
        mediaId =getIntent().getStringExtra("id");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Returning with resultCode TO_WEBVIEW_CODE repeats the info request.
         if (resultCode==ConstantData.TO_WEBVIEW_CODE){
             initData();
         }
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the call and the timer and clearing the handler queue before release stops
        // scheduled work from reaching the views or the released player.
        if (infoCall != null) {
            infoCall.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        progressHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }


}
