/*
 * Binds the courses of a course package into two row layouts, chosen per row by whether the course
 * has been bought. getViewTypeCount and getItemViewType tell the list which layout each row uses,
 * so a recycled row is reused only within the same layout. getView inflates that layout once,
 * keeps its views in a ViewHolder tag, then sets text, images and click handlers on every bind.
 * Rows for unbought courses have a buy button that calls buyCourse, which submits an order over
 * Retrofit and, on success, opens the order confirmation screen. Images load through a Volley
 * queue shared by every instance of the adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.model.Course;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SubmitOrderBean;

import java.util.List;

import retrofit2.Call;

/**
 * 课程包中的课程Adapter
 */
public class MyListViewPackageCourseAdapter extends ArrayAdapter<Course> {


    private ImageLoader mImageLoader;
    private RequestQueue mQueue = null;
    /**
     * Created on the first construction and reused by every later instance, so all these adapters
     * share one Volley queue.
     */
    private static RequestQueue sharedRequestQueue = null;
    /**
     * Icon font loaded from assets in the constructor and applied to the icon TextViews when a row
     * is inflated.
     */
    private Typeface iconfont;
    /**
     * The context given to the constructor; click handlers and the order callback use it to start
     * activities.
     */
    private Context context;


    /**
     * Login values read from the "Login" preferences when the adapter is built; each is null when
     * its key is absent.
     */
    private String rawCookies;
    private String csrf_code_key;
    private String csrf_code_value;
    private String token;


    public MyListViewPackageCourseAdapter(Context context, List<Course> courselist) {
        super(context, 0, courselist);
        if (sharedRequestQueue == null) {
            // Built from the application context rather than the passed context, so the static
            // queue does not hold on to the passed context.
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sharedRequestQueue;
        // Each adapter gets its own ImageLoader and BitmapCache on top of the shared queue.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        this.context = context;

        SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        rawCookies = sharedPreferences.getString("Cookies", null);
        csrf_code_key = sharedPreferences.getString("csrf_code_key", null);
        csrf_code_value = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
    }

    /**
     * Submits an order for course cid with two empty extra arguments; the call is enqueued, so the
     * result arrives later in one of the callback methods.
     */
    private void buyCourse(String cid) {
        RetrofitClient.getAPIService().postSubmitOrder(cid,"","")
                .enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        // On failure only a toast with the returned message is shown; no screen is
                        // opened.
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call,BaseResponse<SubmitOrderBean> response) {
                        // The order id from the response data is passed on as a string under the
                        // key "id"; for example, id 42 becomes the extra "42".
                        String order_id = String.valueOf(response.getData().getId());
                        Intent intent = new Intent(context, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",order_id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so the list keeps a separate
        // recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Course course = getItem(position);
        // is_buy 0 means not bought and selects type 0; any other value, not only 1, selects the
        // bought layout, type 1.
        if (course.is_buy == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is set; the other stays null and is not
        // read.
        ViewHolder vh_nobuy = null;
        ViewHolder vh_havebuy = null;

        int type = getItemViewType(position);
        final Course course = getItem(position);
        // A new row is inflated only when no recycled view is supplied; because view types are
        // declared, a supplied view was built for the same type and its tag holds the matching
        // holder.
        if (convertView == null) {
            switch (type) {
                case 0:     //未成单
                    vh_nobuy = new ViewHolder();
                    // Unbought layout: the holder fills the title, image, icons, counts, price and
                    // the three clickable areas, while the progress, precision and credits fields
                    // stay null.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_course_nobuy, null);
                    vh_nobuy.titleText = (TextView) convertView.findViewById(R.id.textView_courseCenter_title);
                    vh_nobuy.picImage = (NetworkImageView) convertView.findViewById(R.id.imageView_courseCenter_pic);
                    vh_nobuy.toWatchAllIcon = (TextView) convertView.findViewById(R.id.textView_courseCenter_toWatchAllIcon);
                    // The icon glyphs need the icon font, which is set once at inflation rather
                    // than on each bind.
                    vh_nobuy.toWatchAllIcon.setTypeface(iconfont);
                    vh_nobuy.favourableIcon = (TextView) convertView.findViewById(R.id.textView_courseCenter_favourableIcon);
                    vh_nobuy.exercisesIcon = (TextView) convertView.findViewById(R.id.icon_exercise);
                    vh_nobuy.exercisesIcon.setTypeface(iconfont);
                    vh_nobuy.favourableIcon.setTypeface(iconfont);

                    vh_nobuy.toWatchAllText = (TextView) convertView.findViewById(R.id.textView_courseCenter_toWatchAll);
                    vh_nobuy.favourableText = (TextView) convertView.findViewById(R.id.textView_courseCenter_favourable);
                    vh_nobuy.islearningText = (TextView) convertView.findViewById(R.id.textView_courseCenter_islearning);
                    vh_nobuy.videoText = (TextView) convertView.findViewById(R.id.textView_courseCenter_videos);
                    vh_nobuy.exerciseText = (TextView) convertView.findViewById(R.id.textView_courseCenter_questions);
                    vh_nobuy.priceText = (TextView) convertView.findViewById(R.id.textView_courseCenter_price);
                    vh_nobuy.topLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_courseCenter_top);
                    vh_nobuy.midLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_courseCenter_mid);
                    vh_nobuy.toBuyButton = (TextView) convertView.findViewById(R.id.textView_courseCenter_toBuy);

                    convertView.setTag(vh_nobuy);
                    break;
                case 1:     //成单
                    vh_havebuy = new ViewHolder();
                    // Bought layout: the image view has a different id from the unbought layout,
                    // and the progress bars, precision, credits and second price views are also
                    // looked up.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_course_havebuy, null);
                    vh_havebuy.titleText = (TextView) convertView.findViewById(R.id.textView_courseCenter_title);
                    vh_havebuy.picImage = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    vh_havebuy.toWatchAllIcon = (TextView) convertView.findViewById(R.id.textView_courseCenter_toWatchAllIcon);
                    vh_havebuy.toWatchAllIcon.setTypeface(iconfont);
                    vh_havebuy.precisionIcon = (TextView) convertView.findViewById(R.id.textView_myCourse_precisionIcon);
                    vh_havebuy.precisionIcon.setTypeface(iconfont);
                    vh_havebuy.creditsIcon = (TextView) convertView.findViewById(R.id.textView_myCourse_creditsIcon);
                    vh_havebuy.creditsIcon.setTypeface(iconfont);
                    vh_havebuy.exercisesIcon = (TextView) convertView.findViewById(R.id.textView_myCourse_exercisesIcon);
                    vh_havebuy.exercisesIcon.setTypeface(iconfont);

                    vh_havebuy.toWatchAllText = (TextView) convertView.findViewById(R.id.textView_courseCenter_toWatchAll);
                    vh_havebuy.precisionText = (TextView) convertView.findViewById(R.id.textView_myCourse_precision);
                    vh_havebuy.creditsText = (TextView) convertView.findViewById(R.id.textView_myCourse_credits);
                    vh_havebuy.videoText = (TextView) convertView.findViewById(R.id.textView_myCourse_video);
                    vh_havebuy.exerciseText = (TextView) convertView.findViewById(R.id.textView_myCourse_exercises);
                    vh_havebuy.priceText = (TextView) convertView.findViewById(R.id.textView_courseCenter_price);
                    vh_havebuy.yPriceText = (TextView) convertView.findViewById(R.id.textView_courseCenter_yprice);

                    vh_havebuy.videoProgressText = (TextView) convertView.findViewById(R.id.textView_myCourse_videoProgress);
                    vh_havebuy.subProgressText = (TextView) convertView.findViewById(R.id.textView_myCourse_subProgress);
                    vh_havebuy.videoProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_myCourse_video);
                    vh_havebuy.subProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_myCourse_sub);

                    vh_havebuy.topLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_courseCenter_top);
                    vh_havebuy.midLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_courseCenter_mid);
                    vh_havebuy.toBuyButton = (TextView) convertView.findViewById(R.id.textView_courseCenter_toBuy);

                    convertView.setTag(vh_havebuy);
                    break;
            }
        } else {
            if (type == 0) {
                vh_nobuy = (ViewHolder) convertView.getTag();
            } else if (type == 1) {
                vh_havebuy = (ViewHolder) convertView.getTag();
            }
        }
        // Every value and listener is set on every bind, because a recycled row still shows the
        // previous course.
        if (type == 0) {
            vh_nobuy.picImage.setImageUrl(course.img, mImageLoader);
            vh_nobuy.titleText.setText(course.title);
            vh_nobuy.toWatchAllText.setText("查看" + course.videos + "集视频");
            vh_nobuy.favourableText.setText("喜欢（" + course.posts + "）");
            vh_nobuy.islearningText.setText(course.buyers);

            // total_videos is a string and is parsed before the comparison; for example, total
            // "20" with videos 8 shows 视频8集（20集连载，更新至第8集）, while total "8" shows only 视频8集.
            if (Integer.parseInt(course.total_videos) > course.videos) {
                vh_nobuy.videoText.setText("视频" + course.videos + "集（" + course.total_videos + "集连载，更新至第" + course.videos + "集）");
            } else {
                vh_nobuy.videoText.setText("视频" + course.videos + "集");
            }
            vh_nobuy.exerciseText.setText("习题：" + course.q_num + "题");
            vh_nobuy.priceText.setText(course.price);

            // Listeners are replaced on every bind and capture the final course variable, so a
            // click acts on the course the row shows now, not on one bound earlier.
            vh_nobuy.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the course detail screen with the course id as the string extra "cid".
                    Intent intentCourseDetailNoBuy = new Intent(context, CourseDetailActivity.class);
                    Bundle bundleCID = new Bundle();
                    bundleCID.putString("cid", course.id);
                    intentCourseDetailNoBuy.putExtras(bundleCID);
                    context.startActivity(intentCourseDetailNoBuy);
                }
            });

            vh_nobuy.midLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video list with cid and cname; unlike the bought layout, no
                    // v_position is sent.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.id);
                    bundle.putString("cname", course.title);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            vh_nobuy.toBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the order request; the confirmation screen opens only after the
                    // server responds with success.
                    buyCourse(course.id);
                }
            });
        } else if (type == 1) {
            vh_havebuy.picImage.setImageUrl(course.img, mImageLoader);
            vh_havebuy.titleText.setText(course.title);
            vh_havebuy.toWatchAllText.setText("查看" + course.videos + "集视频");
            vh_havebuy.precisionText.setText("准确率：" + course.right_rate);
            vh_havebuy.creditsText.setText("积分：" + course.cridits_num + "分");
            vh_havebuy.videoText.setText("视频" + course.videos + "集");
            vh_havebuy.exerciseText.setText("习题：" + course.q_num + "题");
            vh_havebuy.priceText.setText(course.price);
            // yprice is shown after a 超级币 prefix, while price is shown as given.
            vh_havebuy.yPriceText.setText("超级币" + course.yprice);
            // Each bar's maximum is the total and its progress the completed count; for example, 3
            // of 10 videos fills the bar to 3/10 and shows the text "3/10", and the question bar
            // works the same way with q_num.
            vh_havebuy.videoProgressBar.setMax(course.videos);
            vh_havebuy.videoProgressBar.setProgress(course.complete_video_num);
            vh_havebuy.subProgressBar.setMax(course.q_num);
            vh_havebuy.subProgressBar.setProgress(course.complete_question_num);
            vh_havebuy.videoProgressText.setText(course.complete_video_num + "/" + course.videos);
            vh_havebuy.subProgressText.setText(course.complete_question_num + "/" + course.q_num);


            // Same detail screen and "cid" extra as the unbought layout's top area.
            vh_havebuy.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            vh_havebuy.midLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入视频列表
                    Intent intentVideo = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.id);
                    bundle.putString("cname", course.title);
                    bundle.putInt("v_position", 0);
                    intentVideo.putExtras(bundle);
                    context.startActivity(intentVideo);
                }
            });

            // In the bought layout the buy area acts like the middle area: it opens the video list
            // at position 0 instead of ordering.
            vh_havebuy.toBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入视频列表
                    Intent intentVideo = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.id);
                    bundle.putString("cname", course.title);
                    bundle.putInt("v_position", 0);
                    intentVideo.putExtras(bundle);
                    context.startActivity(intentVideo);
                }
            });
        }

        return convertView;
    }

    /**
     * One holder class serves both layouts; each layout fills only the fields it looks up, and the
     * rest stay null.
     */
    public class ViewHolder {
        public NetworkImageView picImage;
        public TextView titleText;
        public TextView toWatchAllText;
        public TextView videoText;
        public TextView precisionText;
        public TextView creditsText;
        public TextView exerciseText;
        public TextView priceText;
        public TextView yPriceText;

        public TextView videoProgressText;
        public TextView subProgressText;
        public ProgressBar videoProgressBar;
        public ProgressBar subProgressBar;

        public TextView toWatchAllIcon;
        public TextView favourableIcon;
        public TextView precisionIcon;
        public TextView exercisesIcon;
        public TextView creditsIcon;

        public TextView favourableText;
        public TextView islearningText;
        public TextView unusedText;
        public TextView toBuyButton;

        public RelativeLayout topLayout;
        public RelativeLayout midLayout;
    }

}
