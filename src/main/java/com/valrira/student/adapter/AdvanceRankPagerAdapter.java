/*
 * Shows a swipeable set of ranking cards, one per UserInfo entry, and each card pairs a user's
 * avatar, nick and credits with subject-specific labels and an icon. The ViewPager asks getCount
 * for the number of pages and calls instantiateItem to build a page, which inflates, fills and
 * attaches the page view. It calls destroyItem to detach a page. The returned view itself is the
 * page key, so isViewFromObject only needs an identity check. The user list is kept by reference
 * and read at call time.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valrira.student.R;
import com.valrira.student.model.UserInfo;
import com.valrira.student.util.PhotoUtil;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdvanceRankPagerAdapter extends PagerAdapter {
    private List<UserInfo> userList;
    private Context context;
    private LayoutInflater inflater = null;

    public AdvanceRankPagerAdapter(Context context, List<UserInfo> userList) {
        this.context = context;
        this.userList = userList;
        // The inflater is looked up once from the context and reused for every page this adapter
        // builds.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds and removing it
        // undoes that call's addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Read live from the shared list, so a caller that changes the list must call
        // notifyDataSetChanged for the pager to see the new count.
        return userList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the layout params come from the container, while the
        // view is attached only after all its fields are filled.
        View view = inflater.inflate(R.layout.item_viewpager_advancer, container, false);
        TextView tvNick = view.findViewById(R.id.tv_nick);
        TextView tvSubject = view.findViewById(R.id.tv_subject);
        TextView tvCridits = view.findViewById(R.id.tv_cridits);
        TextView tvHonor = view.findViewById(R.id.tv_honor);
        ImageView imageAvatar = view.findViewById(R.id.image_avatar);
        ImageView imageSubject = view.findViewById(R.id.image_subject);
        UserInfo userInfo = userList.get(position);
        // The subject code picks the labels and icon below; for example code 2 shows the math
        // labels and icon_advance_math, and a code with no case leaves those three views as the
        // layout inflates them.
        int type = userInfo.subject;
        tvNick.setText(userInfo.nick);
        tvCridits.setText(userInfo.cridits);
        // Picasso loads the avatar asynchronously and crops it to a circle with TransformCircle
        // before it reaches the view.
        Picasso.with(context).load(userInfo.avatar).transform(new TransformCircle()).into(imageAvatar);
        switch (type) {
            case 0:
                tvSubject.setText("周积分增长");
                tvHonor.setText("超级进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_supper));
                break;
            case 1://语文
                tvSubject.setText("语文周积分增长");
                tvHonor.setText("语文进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_chinese));
                break;
            case 2: //数学
                tvSubject.setText("数学周积分增长");
                tvHonor.setText("数学进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_math));
                break;
            case 3://英语
                tvSubject.setText("英语周积分增长");
                tvHonor.setText("英语进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_english));
                break;
            case 4://物理
                tvSubject.setText("物理周积分增长");
                tvHonor.setText("物理进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_physical));
                break;
            case 5://化学
                tvSubject.setText("化学周积分增长");
                tvHonor.setText("化学进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_chemistry));
                break;
            case 7://高中数学
                tvSubject.setText("高中数学周积分增长");
                tvHonor.setText("高中数学进步达人");
                imageSubject.setImageBitmap(PhotoUtil.readBitMap(context, R.mipmap.icon_advance_heighmath));
                break;
        }
        // The page must be in the container and returned as the key, because destroyItem removes
        // this same object and isViewFromObject matches on it.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

}
