/*
 * Shows course packages as list rows with a banner image, buyer, course, video and exercise
 * counts, a description and two prices, and wires each row to either a detail screen or an order
 * flow. The constructor fixes the image height from the screen width and prepares a Volley
 * ImageLoader on a queue shared by every instance. getView then binds each row through a cached
 * ViewHolder. Tapping the buy button posts a submit-order request and, on success, opens the
 * confirm screen with the returned order id. Tapping the row body opens the detail screen with the
 * package id.
 */
package com.valrira.student.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.model.CJKTPackage;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

import retrofit2.Call;

@SuppressLint("NewApi")
public class ListViewPackageAdapter extends ArrayAdapter<CJKTPackage>
{
    private RequestQueue     mQueue       = null;
    private ImageLoader      mImageLoader = null;
    private LinearLayout.LayoutParams lp_pic;
    private Typeface         iconfont;
    private Context          context;
    private String           token;
    private String           rawCookies;
    private String           csrf_code_key;
    private String           csrf_code_value;
    /**
     * Created lazily by getSharedQueue and kept for the life of the process; the method is
     * synchronized on the class, so two adapters built at once cannot create two queues.
     */
    private static RequestQueue sSharedQueue = null;

    private static synchronized RequestQueue getSharedQueue(Context context)
    {
        if (sSharedQueue == null)
        {
            sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sSharedQueue;
    }

    public ListViewPackageAdapter(Context context, List<CJKTPackage> packagelist)
    {
        super(context, 0, packagelist);
        // All adapters share one Volley queue built on the application context. The ImageLoader
        // pairs that queue with BitmapCache for the row images.
        this.mQueue = getSharedQueue(context);
        // Each adapter gets its own BitmapCache, so cached bitmaps are not shared between adapter
        // instances even though the request queue is.
        this.mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        // Cookies, the CSRF pair and the token are copied once from the Login preferences here;
        // this instance does not see later edits to those preferences, and a missing key leaves
        // its field null.
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        this.rawCookies = preferences.getString("Cookies", null);
        this.csrf_code_key = preferences.getString("csrf_code_key", null);
        this.csrf_code_value = preferences.getString("csrf_code_value", null);
        this.token = preferences.getString("token", null);

        Point size = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        // Image height is 0.56 of the screen width less the pixels DensityUtil.dip2px returns for
        // 30; with a 1080-pixel width and 90 from dip2px, (1080 - 90) * 0.56 = 554.4, truncated to
        // 554.
        int height = (int) ((width - DensityUtil.dip2px(context, 30.0F)) * 0.56);
        // One LayoutParams object is handed to every row's image view, so all package images share
        // the same full width and fixed height.
        lp_pic = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        iconfont = IconFont.getInstance();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View       view;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the root's layout_ attributes are not applied; the image
            // size is forced through lp_pic just below.
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_package, null);

            viewHolder.title = (TextView) view.findViewById(R.id.tv_title);

            viewHolder.packageImage = (NetworkImageView) view.findViewById(R.id.image_package);
            viewHolder.packageImage.setLayoutParams(lp_pic);

            viewHolder.peopleIcon = (TextView) view.findViewById(R.id.icon_people);
            viewHolder.peopleIcon.setTypeface(iconfont);
            viewHolder.buyer = (TextView) view.findViewById(R.id.tv_buyer);

            viewHolder.courseIcon = (TextView) view.findViewById(R.id.icon_course);
            viewHolder.courseIcon.setTypeface(iconfont);
            viewHolder.course = (TextView) view.findViewById(R.id.tv_course);
            viewHolder.video = (TextView) view.findViewById(R.id.tv_video);

            viewHolder.exerciseIcon = (TextView) view.findViewById(R.id.icon_exercise);
            viewHolder.exerciseIcon.setTypeface(iconfont);
            viewHolder.exercise = (TextView) view.findViewById(R.id.tv_exercise);

            viewHolder.desc = (TextView) view.findViewById(R.id.tv_desc);

            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.yprice = (TextView) view.findViewById(R.id.tv_yprice);
            // Strike-through is set once when the row is built and recycled rows keep it, so only
            // the text needs updating on each bind.
            viewHolder.yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.yprice.getPaint().setAntiAlias(true);

            viewHolder.buyButton = (Button) view.findViewById(R.id.btn_buy);
            viewHolder.content = (LinearLayout) view.findViewById(R.id.layout_content);

            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final CJKTPackage item = getItem(position);

        viewHolder.title.setText(item.title);
        viewHolder.buyer.setText(item.buyer_num + "人已购买");

        // 图片请求
        String img = item.img;
        viewHolder.packageImage.setImageUrl(img, mImageLoader);
        viewHolder.packageImage.setDefaultImageResId(R.mipmap.default_img);
        viewHolder.packageImage.setErrorImageResId(R.mipmap.default_img);

        viewHolder.course.setText("课程" + item.course_num + "个");
        viewHolder.video.setText("视频" + item.video_num + "集");
        viewHolder.exercise.setText("习题" + item.question_num + "题");

        viewHolder.desc.setText(item.desc);
        viewHolder.price.setText(item.price);
        viewHolder.yprice.setText("超级币" + item.yprice);

        // Both branches set text, colour, background and clickability, so a recycled row never
        // keeps the other state's look.
        if (item.is_buy == 1)
        {
            viewHolder.buyButton.setText("已购买");
            viewHolder.buyButton.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.buyButton.setBackgroundResource(R.drawable.btn_edge_up);
            viewHolder.buyButton.setClickable(false);
        }
        else
        {
            viewHolder.buyButton.setText("购买");
            viewHolder.buyButton.setTextColor(Color.rgb(25, 151, 235));
            viewHolder.buyButton.setBackgroundResource(R.drawable.btn_roundrect_blue_stoke_angle10_selector);
            viewHolder.buyButton.setClickable(true);

            // The listener captures this bind's item, so a reused button posts the id of the
            // package now shown, not the one the row was first built for.
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    String id = item.id;
                    buyPackage(id);
                }
            });
        }

        // The row body opens the detail screen whatever the purchase state, passing the package id
        // under the sid key.
        viewHolder.content.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                String id = item.id;
                Intent intent = new Intent(context, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", id);// id就是sid
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private void buyPackage(final String package_id)
    {
        // Only the package id is sent, and the other two arguments are empty strings. The request
        // runs asynchronously, and one of the two callbacks below reports the result.
        RetrofitClient.getAPIService().postSubmitOrder("", package_id, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> msg) {
                // The order id from the response data is turned into a string and passed as the id
                // extra, so the confirm screen receives the created order rather than the package.
                String order_id = String.valueOf(msg.getData().getId());
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", order_id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }


        });
    }

    public class ViewHolder
    {
        public TextView       title;
        public NetworkImageView packageImage;
        public TextView       peopleIcon;
        public TextView       buyer;
        public TextView       courseIcon;
        public TextView       course;
        public TextView       video;
        public TextView       exerciseIcon;
        public TextView       exercise;
        public TextView       desc;
        public TextView       price;
        public TextView       yprice;
        public Button         buyButton;
        public LinearLayout   content;

        private ViewHolder() {}
    }
}
