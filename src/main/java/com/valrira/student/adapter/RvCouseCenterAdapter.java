/*
 * Lists courses in a RecyclerView, keeping either all courses or only those of one module, chosen
 * once in the constructor. Each bound row shows the course's counts and prices and switches its
 * buttons on purchase state. A bought course gets a learning button that opens the video page.
 * Other courses get a cart toggle, which calls the listener and flips the course's in-cart flag in
 * place, and a buy button that submits an order. A buy tapped while logged out stores the course
 * id in pendingCid and opens login, and buyAfterLogin later submits that stored id. The context
 * must be a BaseActivity for orders and a CourseCenterActivity for row clicks.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.LoginNewActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libutil.ConstantData;

import java.util.List;

import retrofit2.Call;

@Deprecated
public class RvCouseCenterAdapter extends BaseRvAdapter<ChapterData.CourseBean,RvCouseCenterAdapter.ViewHolder> {

    /**
     * Receives add and remove calls from the cart button. Logged-in cart clicks call it without a
     * null check, so it must be non-null whenever that button can be tapped.
     */
    private ChangeShopCarListener shopCarListener;
    /**
     * Course id of a buy tapped while logged out. Only the buy click sets it, and buyAfterLogin
     * reads it but does not reset it.
     */
    private String pendingCid;

    /**
     * Each cart click passes the course and that row's cover ImageView.
     */
    public interface ChangeShopCarListener{
        void addShopCar(ChapterData.CourseBean courseBean, ImageView ivDrawable);

        void delShopCar(ChapterData.CourseBean courseBean, ImageView ivDrawable);
    }

    /**
     * ChangeShopCarListener with the callbacks named onAdd and onRemove: addShopCar is passed on
     * to onAdd and delShopCar to onRemove.
     */
    public static abstract class OnShopCarListener implements ChangeShopCarListener {
        public abstract void onAdd(ChapterData.CourseBean courseBean, ImageView ivDrawable);

        public abstract void onRemove(ChapterData.CourseBean courseBean, ImageView ivDrawable);

        @Override
        public void addShopCar(ChapterData.CourseBean courseBean, ImageView ivDrawable) {
            onAdd(courseBean, ivDrawable);
        }

        @Override
        public void delShopCar(ChapterData.CourseBean courseBean, ImageView ivDrawable) {
            onRemove(courseBean, ivDrawable);
        }
    }
    /**
     * A moudle of -1 keeps every course. Any other value keeps only courses whose mid parses to
     * that number, in list order. For example, mids "1", "2", "1" with moudle 1 keep the first and
     * third courses. A mid that is not a number makes parseInt throw here.
     */
    public RvCouseCenterAdapter(Context mContext, List<ChapterData.CourseBean> mList, int moudle, ChangeShopCarListener listener) {
        super(mContext);
        shopCarListener = listener;
        if(moudle==-1){
            addALL(mList);
        }else{
            for(ChapterData.CourseBean b:mList){
                if (Integer.parseInt(b.getMid()) == moudle){
                    add(b);
                }
            }
        }
    }

    /**
     * Intended for the host to call once login has finished; it does nothing if no buy was
     * deferred.
     */
    public void buyAfterLogin() {
        if (pendingCid != null) {
            submitOrder(pendingCid);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position){
        final ChapterData.CourseBean bean = mList.get(position);
        String title = bean.getTitle();
        String pic_url = bean.getPic_url();//封面
        String videos = bean.getVideos();//查看视频数
        String total_videos = bean.getTotal_videos();//视频数
        String q_num = bean.getQ_num();//试题数
        String like = bean.getLike();//人喜欢
        int buyers = bean.getBuyers();//人购买
        String price = bean.getPrice();//价格
        String yprice = bean.getYprice();//超级币
        mImageManager.loadUrlImage( pic_url,holder.ivPic);
        holder.tvTitle.setText(title);
        holder.tvLook.setText("查看" + videos + "集视频");
        holder.tvVideo.setText("视频：" + total_videos + "集");
        holder.tvExerc.setText("习题：" + q_num + "题");
        holder.tvLikeAndBuy.setText(like + "人喜欢 | " + buyers + "人购买");
        holder.tvPrice.setText(price);
        holder.tvCjbOldPrice.setText("超级币：" + yprice);
        // Strikes through the old super-coin price. setFlags replaces every flag on the paint with
        // this single flag.
        holder.tvCjbOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //是否购买过课程
        if (bean.getHave_buy()==1){
            holder.tvAddShoppingcar.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.GONE);
            holder.tvLearning.setVisibility(View.VISIBLE);
            // Listeners are set again on each bind so they capture this position's bean rather
            // than a recycled row's old one.
            holder.tvLearning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid",bean.getCid());
                    bundle.putString("cname", bean.getTitle());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.tvAddShoppingcar.setVisibility(View.VISIBLE);
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.tvLearning.setVisibility(View.GONE);
            //判断是否添加购物车
            if(bean.getIn_cart()==1){
                holder.tvAddShoppingcar.setText("移除购物车");
                holder.tvAddShoppingcar.setTextColor(mContext.getResources().getColor(R.color.font_82));
                holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_gray_sel);
            }else{
                holder.tvAddShoppingcar.setText("加入购物车");
                holder.tvAddShoppingcar.setTextColor(mContext.getResources().getColor(R.color.font_ff));
                holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_orange_sel);
            }

            //加入购物车点击事件
            holder.tvAddShoppingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at click time, not at bind time, so a row bound while
                    // logged out works once the user logs in.
                    if(!APP.isLogin()){
                        Intent intent = new Intent(mContext, LoginNewActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        // Reads the bean's current flag, which the branches below flip. Repeated
                        // taps therefore alternate between remove and add without a rebind. The
                        // flag and the style change right after the listener call, whatever the
                        // listener does.
                        if (bean.getIn_cart()==1) {
                            //购物车中移除，显示加入购物车
                            shopCarListener.delShopCar(bean, holder.ivPic);
                            holder.tvAddShoppingcar.setText("加入购物车");
                            holder.tvAddShoppingcar.setTextColor(mContext.getResources().getColor(R.color.font_ff));
                            holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_orange_sel);
                            bean.setIn_cart(0);
                        } else {
                            shopCarListener.addShopCar(bean, holder.ivPic);
                            holder.tvAddShoppingcar.setText("移除购物车");
                            holder.tvAddShoppingcar.setTextColor(mContext.getResources().getColor(R.color.font_82));
                            holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_gray_sel);
                            bean.setIn_cart(1);
                        }
                    }
                }
            });

            //直接购买
            holder.tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!APP.isLogin()){
                        // Stores the id so buyAfterLogin can submit this course once login
                        // returns.
                        pendingCid = bean.getCid();
                        Intent intent = new Intent(mContext, LoginNewActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        submitOrder(bean.getCid());
                    }
                }
            });
        }
        //查看详情
        holder. tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,CourseDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cid",bean.getCid());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Tapping the content area opens the video page for a result. The cast means this adapter
        // must be hosted by a CourseCenterActivity, or the tap throws ClassCastException.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",bean.getCid());
                bundle.putString("cname",bean.getTitle());
                intent.putExtras(bundle);
                ((CourseCenterActivity)mContext).startActivityForResult(intent, ConstantData.VEDIO_DETAIL_REQUEST_CODE);
            }
        });

    }

    /**
     * Shows a loading window, posts the order for one course id, and hides the window in both
     * callbacks. On failure, error code 40009 gets a fixed retry message and any other code shows
     * the server's message. On success it opens order confirmation with the new order id. The cast
     * needs mContext to be a BaseActivity.
     */
    private void submitOrder(String cid) {//提交订单
        ((BaseActivity)mContext).showLoadWindow("正在提交...");
        RetrofitClient.getAPIService().postSubmitOrder(cid,null,"")
                .enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ((BaseActivity) mContext).hideLoadWindow();
                        if (code==40009){
                            ToastUtil.showWrong("请求失败请重试");
                        }else {
                            ToastUtil.showFail(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> body) {
                        ((BaseActivity) mContext).hideLoadWindow();
                        // getData() is used without a null check, so success is expected to always
                        // carry order data.
                        int id = body.getData().getId();
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The int id is passed as a string, so an id of 57 becomes "57".
                        bundle.putString("id", id + "");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_couse_center, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The views are filled by ButterKnife.bind in the constructor through the generated binding
     * class. The fields must stay non-private for that binding class to assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_look)
        public TextView tvLook;
        @BindView(R.id.tv_icon)
        public IconTextView tvIcon;
        @BindView(R.id.iv_pic)
        public ImageView ivPic;
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_exerc)
        public TextView tvExerc;
        @BindView(R.id.tv_like_and_buy)
        public TextView tvLikeAndBuy;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.tv_cjb)
        public TextView tvCjb;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        public TextView tvCjbOldPrice;
        @BindView(R.id.tv_buy)
        public TextView tvBuy;
        @BindView(R.id.tv_learning)
        public TextView tvLearning;
        @BindView(R.id.tv_add_shoppingcar)
        public TextView tvAddShoppingcar;
        public ViewHolder(View convertView) {
            super(convertView);
            //使用ButterKnife，需要调用bind方法传入view
            ButterKnife.bind(this,convertView);
        }
    }
}
